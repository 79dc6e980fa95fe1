/*
 * Drives the chrome of a video playback screen: a SurfaceView that the caller renders into, a
 * loading splash, a message line, and a floating title bar with back, resolution and snapshot
 * controls. Taps on the controls arrive through BaseView's onClickListener and go to a
 * MfrmVidePlayViewDelegate, which does the actual back, stream switch and capture work, so this
 * view only changes visibility and text. Each tap also restarts a java.util.Timer that hides the
 * title bar and snapshot button after ten seconds, and the hide runs back on the UI thread through
 * the hosting Activity. The splash is shown by startSolashView and hidden again when SplashView
 * reports the end of its animation through onSetAnimationEnd.
 */
package com.mobile.jingkaifoodsaefty.view.company.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放；显示视频播放界面，只是ui界面显示
 */
public class MfrmVideoPlayView extends BaseView implements SplashView.MdlgSplashViewDelegate {
    /**
     * Loading overlay; this view registers itself as its delegate so the overlay can be hidden
     * when its animation finishes.
     */
    private SplashView splashView;
    private RelativeLayout videoplayRl;
    private TextView videoPlayMessageTxt;
    private RelativeLayout videoPlayTitleRl;
    private LinearLayout goBackLl;
    private Button changeResolutionBtn;
    private ImageView catchPictureImg;
    /**
     * At most one timer is live at a time; it is replaced on every tap and is null whenever no
     * hide is pending.
     */
    private Timer levitationBtnTimer;//悬浮的按钮隐藏时间控制器
    private SurfaceView videoPlaySv;

    private static final int HD = 0;//表示高清视频
    private static final int SD = 1;//表示标清视频
    /**
     * In milliseconds, as Timer.schedule expects, so 10 * 1000 = 10000 ms.
     */
    private static final int DELAY_GONE = 10 * 1000;//10秒后隐藏悬浮的按钮

    public MfrmVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Because the layout is attached to this view, inflate returns this view, so the
        // findViewById calls on view search the inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.activity_company_video_play_view, this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        splashView = (SplashView) view.findViewById(R.id.video_splash_view);
        // The delegate is set before anything can start the splash, so onSetAnimationEnd can
        // always hide it again.
        splashView.setDelegate(this);
        // The splash stays hidden until startSolashView is called.
        splashView.setVisibility(GONE);
        videoplayRl = (RelativeLayout) view.findViewById(R.id.rl_video_play);
        videoPlayMessageTxt = (TextView) view.findViewById(R.id.txt_video_play_message);
        videoPlayTitleRl = (RelativeLayout) view.findViewById(R.id.rl_video_play_title_bar);
        goBackLl = (LinearLayout) view.findViewById(R.id.ll_video_play_back);
        changeResolutionBtn = (Button) view.findViewById(R.id.btn_video_play_change_resolution);
        catchPictureImg = (ImageView) view.findViewById(R.id.img_company_catch);
        videoPlaySv = (SurfaceView) view.findViewById(R.id.sv_video_play);
    }

    @Override
    protected void addListener() {
        // All five controls share the single onClickListener dispatch below, which tells them
        // apart by view id.
        videoPlayTitleRl.setOnClickListener(this);
        goBackLl.setOnClickListener(this);
        changeResolutionBtn.setOnClickListener(this);
        catchPictureImg.setOnClickListener(this);
        videoPlaySv.setOnClickListener(this);
    }

    /**
     * 获取播放视频view
     */
    public SurfaceView getSurfView() {
        // Handed to the caller so the player output can be drawn onto this surface.
        return videoPlaySv;
    }

    /**
     * 开始显示进度框
     */
    public void startSolashView() {
        // The visibility check only skips a redundant set; the animation is started on every call.
        if (splashView.getVisibility() == GONE)
            splashView.setVisibility(VISIBLE);

        splashView.showAnimation();
    }

    /**
     * 设置悬停按钮
     *
     * @param terue 设置是否为显示
     */
    public void setIsShowTitle(boolean terue) {
        if (terue) {
            videoPlayTitleRl.setVisibility(VISIBLE);
            // Raises the bar above its siblings, including the video surface, so it is drawn on
            // top of the picture.
            videoPlayTitleRl.bringToFront();
            catchPictureImg.setVisibility(VISIBLE);
        } else {
            videoPlayTitleRl.setVisibility(GONE);
            catchPictureImg.setVisibility(GONE);
        }
    }

    /**
     * 显示错误信息
     */
    public void setVideoPlayMessage(String strMessage) {
        if (strMessage == null) {
            videoPlayMessageTxt.setText("");
        }
        videoPlayMessageTxt.setText(strMessage);
    }

    @Override
    protected void onClickListener(View v) {
        // Tapping the title bar keeps it shown and restarts the ten second countdown; tapping the
        // video toggles it, showing it when hidden and hiding it at once when shown.
        switch (v.getId()) {
            case R.id.rl_video_play_title_bar:
                OnClickChangeStatus(true);
                break;
            case R.id.ll_video_play_back:
                // The delegate is optional; without a MfrmVidePlayViewDelegate a back tap does
                // nothing.
                if (delegate instanceof MfrmVidePlayViewDelegate) {
                    ((MfrmVidePlayViewDelegate) delegate).OnClickBack();
                }
                break;
            case R.id.sv_video_play:
                OnClickChangeStatus(videoPlayTitleRl.getVisibility() == GONE);
                break;
            case R.id.btn_video_play_change_resolution:
                if (delegate instanceof MfrmVidePlayViewDelegate) {
                    ((MfrmVidePlayViewDelegate) delegate).OnClickSetStream();
                }
                // The resolution tap also restarts the countdown, so the bar stays up for another
                // ten seconds after the switch.
                OnClickChangeStatus(true);
                break;
            case R.id.img_company_catch:
                if (delegate instanceof MfrmVidePlayViewDelegate) {
                    ((MfrmVidePlayViewDelegate) delegate).onClickCatchPictrue();
                }
                // A snapshot tap likewise keeps the controls on screen for a further ten seconds.
                OnClickChangeStatus(true);
                break;

        }
    }

    /**
     * 单击事件，处理显示隐藏悬浮按钮
     *
     * @param state 是否显示悬浮按钮
     */
    private void OnClickChangeStatus(boolean state) {
        // Any pending hide is cancelled first so only one countdown runs; for example, taps at 0 s
        // and 8 s hide the bar at 18 s, not at 10 s.
        if (levitationBtnTimer != null) {
            levitationBtnTimer.cancel();
            levitationBtnTimer = null;
        }
        if (state) {
            setIsShowTitle(true);
            levitationBtnTimer = new Timer();
            levitationBtnTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's background thread, so the views are
                    // changed through runOnUiThread; the cast needs the view's context to be an
                    // Activity, or a ClassCastException is thrown.
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setIsShowTitle(false);
                            // Clearing the field here, on the UI thread, leaves it null once the
                            // hide has fired, matching the no-pending-hide state.
                            if (levitationBtnTimer != null) {
                                levitationBtnTimer.cancel();
                                levitationBtnTimer = null;
                            }
                        }
                    });
                }
            }, DELAY_GONE);
        } else {
            setIsShowTitle(false);
        }
    }


    /**
     * Implemented by the screen's host to carry out the three control actions; every call is
     * skipped when the delegate is absent.
     */
    public interface MfrmVidePlayViewDelegate {
        /**
         * 点击返回按钮执行的代码
         */
        public void OnClickBack();

        /**
         * 单击设置高标清
         */
        public void OnClickSetStream();

        /**
         * Called when the snapshot button is tapped.
         */
        public void onClickCatchPictrue();
    }

    /**
     * 设置高标清按钮的显示
     */
    public void setChangeResolutionBtn(int type) {
        // 0 (HD) shows the high-definition label and 1 (SD) the standard one; any other value
        // leaves the button text unchanged.
        switch (type) {
            case HD://高清
                changeResolutionBtn.setText(R.string.company_video_play_high_hd);
                break;
            case SD://标清
                changeResolutionBtn.setText(R.string.company_video_play_high_sd);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSetAnimationEnd() {
        // Called by SplashView when its animation ends; hides the overlay if it is still showing.
        if (splashView.getVisibility() != GONE)
            splashView.setVisibility(GONE);
    }
}
