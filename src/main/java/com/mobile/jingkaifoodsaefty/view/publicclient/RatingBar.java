package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 五星评分条：setStar 显示分数；设置了监听后点击星星即评分并回调（只显示分数的评分条不拦截点击）
 */
public class RatingBar extends LinearLayout implements View.OnClickListener {
    private static final int STAR_COUNT = 5;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(android.R.drawable.star_off);
            star.setTag(i);
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setStar(float starCount) {
        int count = Math.round(starCount);
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < count ? android.R.drawable.star_on : android.R.drawable.star_off);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
        for (int i = 0; i < STAR_COUNT; i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        float ratingCount = (Integer) v.getTag() + 1;
        setStar(ratingCount);
        onRatingChangeListener.onRatingChange(ratingCount);
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
