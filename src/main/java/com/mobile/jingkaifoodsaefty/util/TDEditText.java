package com.mobile.jingkaifoodsaefty.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可禁止输入表情的EditText
 */
public class TDEditText extends EditText {

    public TDEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param enable    是否允许输入表情
     * @param maxLength 最大长度
     */
    public void setEmojiEnable(boolean enable, int maxLength) {
        if (enable) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(maxLength)});
        }
    }

    // 过滤表情字符
    private InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = new StringBuilder();
            boolean changed = false;
            int i = start;
            while (i < end) {
                int codePoint = Character.codePointAt(source, i);
                int count = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    changed = true;
                } else {
                    sb.append(source, i, i + count);
                }
                i += count;
            }
            return changed ? sb.toString() : null;
        }
    };

    private static boolean isEmoji(int codePoint) {
        return codePoint >= 0x1F000
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D || codePoint == 0xFE0F
                || Character.getType(codePoint) == Character.SURROGATE;
    }
}
