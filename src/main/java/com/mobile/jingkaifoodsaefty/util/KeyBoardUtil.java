package com.mobile.jingkaifoodsaefty.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {
	/**
	 * 隐藏输入法
	 * @param context 上下文对象
	 * @param editTexts 需要隐藏输入法的EditText
     */
	public static void closeSoft(Context context, EditText... editTexts){
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		for(EditText editText: editTexts){
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
