package com.mobile.jingkaifoodsaefty.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入的最大长度
 */
public class MaxLimitTextWatcher implements TextWatcher {
    private EditText editText;
    private int maxLen;

    public MaxLimitTextWatcher(EditText editText, int maxLen) {
        this.editText = editText;
        this.maxLen = maxLen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = editText.getText();
        if (editable.length() > maxLen) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            editText.setText(editable.toString().substring(0, maxLen));
            editable = editText.getText();
            if (selEndIndex > editable.length()) {
                selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
