package com.mobile.jingkaifoodsaefty.view.company.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 视频画面上的过渡遮罩：showAnimation 淡出，结束时通知代理
 */
public class SplashView extends ImageView {
    private MdlgSplashViewDelegate delegate;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(MdlgSplashViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void showAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (delegate != null) {
                    delegate.onSetAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    public interface MdlgSplashViewDelegate {
        void onSetAnimationEnd();
    }
}
