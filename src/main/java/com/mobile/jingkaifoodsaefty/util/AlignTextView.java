package com.mobile.jingkaifoodsaefty.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的TextView（布局中使用）
 */
public class AlignTextView extends TextView {

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
