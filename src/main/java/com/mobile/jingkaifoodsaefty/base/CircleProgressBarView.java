package com.mobile.jingkaifoodsaefty.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中的圆形进度条
 */
public class CircleProgressBarView extends FrameLayout {

    public CircleProgressBarView(Context context) {
        this(context, null);
    }

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showProgressBar() {
        setVisibility(VISIBLE);
    }

    public void hideProgressBar() {
        setVisibility(GONE);
    }
}
