/*
 * Stores the given context and string list as passed, without copying the list, and does nothing
 * else with them.
 */
package com.mobile.jingkaifoodsaefty.base;

import android.content.Context;

import java.util.List;

public class ExpandTabAdapter {
    private Context mContext;
    private List<String> mTextArray;

    public ExpandTabAdapter(Context context, List<String> textArray) {
      mContext = context;
      mTextArray = textArray;
    }
}
