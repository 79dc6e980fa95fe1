/*
 * Shows one enterprise's details screen for the public client and plays live video from its camera
 * channels. On creation it requests the enterprise record, and the reply fills companyInfo, the
 * certificate image lists and the channel list. Playing a channel runs as a chain: a channel
 * lookup request, validation into videoChannel, an SDK host logon, an asynchronous start callback
 * that opens the real-time stream, and a first-frame callback that turns on sound, counts the play
 * and starts a per-play time limit. logonFd, playFd and the limit timer are shared by every path
 * that stops video, and each of those paths stops the stream before logging off the host. Other
 * taps open detail, check, staff, evaluation, report or login screens, send like requests, or
 * switch stream quality and orientation.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.CommomDialog;
import com.mobile.jingkaifoodsaefty.base.MyApplication;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.util.CompanyLikeUtil;
import com.mobile.jingkaifoodsaefty.util.ConverterLocation;
import com.mobile.jingkaifoodsaefty.util.DateUtils;
import com.mobile.jingkaifoodsaefty.util.GPSUtil;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.NetUtils;
import com.mobile.jingkaifoodsaefty.util.ScreenUtils;
import com.mobile.jingkaifoodsaefty.util.StatusBarUtil;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.util.VideoPlayUtils;
import com.mobile.jingkaifoodsaefty.view.company.personManager.PersonManagerViewController;
import com.mobile.jingkaifoodsaefty.view.login.LoginController;
import com.mobile.jingkaifoodsaefty.view.publicclient.dailymanager.DailyInfoController;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.Evaluation;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.mobile.jingkaifoodsaefty.vo.VideoChannel;
import com.mobile.wiget.business.BusinessController;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共端企业（商铺）信息界面
 */
public class MfrmPublicCompanyInfoController extends BaseController implements MfrmPublicCompanyInfoView.MfrmPublicCompanyInfoViewDelegate, OnResponseListener, BusinessController.MainNotifyListener, LikeCompanyServer.LikeCompanyServerDelegate {
    /**
     * View that owns the video surface, the channel list and the buttons; it calls back into this
     * controller through the delegate set in onCreateFunc.
     */
    private MfrmPublicCompanyInfoView mfrmPublicCompanyInfoView;

    /**
     * 通道信息
     */
    private VideoChannel videoChannel = new VideoChannel();

    /**
     * Channels parsed from the enterprise reply, in server order; indexes passed in from the view
     * point into this list, and entries with state 1 are online.
     */
    private List<VideoChannel> videoChannelList = new ArrayList<VideoChannel>();

    /**
     * 登录标识
     */
    private int logonFd = -1;

    /**
     * 播放标识
     */
    private int playFd = -1;
    /**
     * 定时器
     */
    private Timer timer;

    /**
     * 视频码流类型，0代表高清，1代表标准
     */
    private int streamType = 1;

    /**
     * From [1:点击切换码流操作；2:播放自动回调]
     */
    private int from;

    /**
     * Server ret value that checkChannelInfo reports as no permission.
     */
    private static final int E0016 = -16;
    /**
     * HD and SD are the two values that onClickStream toggles in streamType, which startRealPlay
     * passes to the SDK as the stream type.
     */
    private static final int HD = 0;
    private static final int SD = 1;

    /**
     * Request ids passed to NetWorkServer and echoed back as what in onSucceed, onFailed and
     * onFinish; getChannelItem sends the literal 0 and onFinish tests the literal 1, so changing
     * these values means changing those call sites too.
     */
    private final int GET_CHANNEL_INFO = 0;
    private final int GET_COMPANY_INFO = 1;

    /**
     * Id sent as enterpriseId in getCompanyInfo; no request is sent when it is null or empty.
     */
    private String companyId;
    /**
     * Replaced by the object from the intent in getBundleData, then filled in place by
     * analysisCompanyInfo and passed on to other screens.
     */
    private CompanyInfo companyInfo = new CompanyInfo();
    private List<String> rcjcList = new ArrayList<String>();
    /**
     * Rebuilt by analysisCompanyInfo with exactly two entries: the qualification image first and
     * the business licence second, with an empty string where an image is missing.
     */
    private ArrayList<String> zzzmList = new ArrayList<String>();
    /**
     * Quantification images from the reply; analysisCompanyInfo leaves at least one entry, an
     * empty string when the reply has none.
     */
    private ArrayList<String> lhdjList = new ArrayList<String>();
    private List<String> ryjkzList = new ArrayList<String>();

    /**
     * Cancel sign attached to the enterprise request.
     */
    private Object cancelObject = new Object();
    /**
     * Logged-in user, or null; several handlers read it again from LoginUtils, and its role type
     * decides play limits and report access.
     */
    private User user;
    private List<Evaluation> evaluations = new ArrayList<Evaluation>();

    /**
     * Used only by playCatchPictureSound, which does nothing while this is null.
     */
    private MediaPlayer mediaAudioPlayer = null;
    private MyHandler myHandler;
    /**
     * isChangeStreem is true between a stream-quality switch and the next first-frame callback;
     * isChangeStreemPlay then tells startTimesTimer to resume from the saved elapsed second
     * instead of zero.
     */
    private boolean isChangeStreem;
    private boolean isChangeStreemPlay;

    /**
     * Elapsed play seconds saved by onClickStream, so a quality switch does not restart the time
     * limit.
     */
    private int second;
    private int comeFrom = 0;
    /**
     * True while the landscape layout is shown; onKeyDown uses it to turn Back into a return to
     * portrait.
     */
    private boolean isLand;
    private boolean isPause;
    /**
     * Index of the channel that is playing, or -1; closeVedioPlay resets it when the stop
     * succeeds, so the same channel can be started again.
     */
    private int lastPosition = -1;

    /**
     * Timer that hands orientation back to the sensor two seconds after a forced rotation.
     */
    private Timer changeOrientationTimer;
    private LikeCompanyServer likeCompanyServer;
    /**
     * finishLike is false while a like request is pending, and onClickLikeTime holds when the last
     * request was sent; onClickLike checks both to throttle taps.
     */
    private boolean finishLike = true;
    private long onClickLikeTime = 0;

    private final int MAX_PLAY_VIDEO_SECONDS = 100;

    /**
     * Created in onCreateFunc on the main thread, so it handles messages there; the time-limit
     * timer ticks on its own thread and posts message 100 here so the view is only touched on the
     * main thread.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Sent when seconds[0] reaches the configured maximum: shows the limit in a toast,
                // stops the stream, restores the play button and logs off the host, so the next
                // play starts from a fresh logon.
                case 100:
                    int max = VideoPlayUtils.getVideoPlayMaxDuration(getApplicationContext());
                    T.showShort(getApplicationContext(), getString(R.string.company_video_paly_max_seconds) + max + getString(R.string.company_video_paly_max_seconds_end));
                    closeVedioPlay();
                    mfrmPublicCompanyInfoView.setVideoPlayImg(true);
                    mfrmPublicCompanyInfoView.setVideoPlayMessage("");
                    if (logonFd != -1) {
                        BusinessController.getInstance().sdkLogoffHost(logonFd);
                        logonFd = -1;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads both keys from the intent: companyInfo replaces the default object and companyId
     * becomes the id for the server request; with no extras both keep their defaults.
     */
    @Override
    protected void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {

            companyInfo = (CompanyInfo) bundle.getSerializable("companyInfo");

            companyId = bundle.getString("companyId");
        }


    }

    /**
     * On KitKat and later the window draws behind a transparent status bar with light-mode icons;
     * the screen is kept on for video, this controller registers as view delegate and SDK
     * listener, then loads the user and like state and starts the enterprise request.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().getDecorView().setFitsSystemWindows(true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }

        setContentView(R.layout.activity_public_company_info_controller);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mfrmPublicCompanyInfoView = (MfrmPublicCompanyInfoView) this.findViewById(R.id.activity_public_company_info_view);
        mfrmPublicCompanyInfoView.setDelegate(this);
        BusinessController.getInstance().setMainNotifyListener(this);
        myHandler = new MyHandler();

        user = LoginUtils.getUserInfo(this);

        if (null != user) {
            mfrmPublicCompanyInfoView.setTitle(user.getRoleType());
        }

        // The liked state comes from local storage keyed by enterprise id, and the like count
        // comes from the object passed in until the server reply replaces it.
        boolean isLike = CompanyLikeUtil.getCompanyLike(this, companyInfo.getId());
        mfrmPublicCompanyInfoView.setLikeImage(isLike);
        mfrmPublicCompanyInfoView.setLikeNumber(companyInfo.getShopStar());

        getCompanyInfo();
    }

    /**
     * Registers again as the SDK listener each time the screen comes back to the front, and
     * schedules the return to sensor orientation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BusinessController.getInstance().setMainNotifyListener(this);

        changeOrientationSet();
    }

    /***
     * 两秒中后方向切换设置为自动获取
     */
    public void changeOrientationSet() {
        // Any pending orientation timer is cancelled first, so only the latest request runs.
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }

        // After 2000 ms the orientation goes back to the sensor, undoing the fixed orientation set
        // by onClickFullScreens.
        changeOrientationTimer = new Timer();
        changeOrientationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 2000);
    }

    // 切换全屏状态
    private void toggleFullscreen(boolean fullscreen) {
        // Sets or clears FLAG_FULLSCREEN on the current window attributes, hiding the status bar
        // in landscape and showing it again in portrait.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(attrs);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Back in landscape goes to portrait and consumes the key; otherwise default handling
        // runs, which can close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.isLand) {
                onClickFullScreens(false);
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * 获取企业（商铺）信息
     */
    private void getCompanyInfo() {
        // With no network only the video message changes; with no user a failure toast is shown;
        // otherwise the progress bar is shown, and onFinish hides it for request id 1.
        if (!NetUtils.isConnected(this)) {
            mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.network_error));
        } else {
            if (null == user) {
                T.showShort(this, R.string.company_get_info_failed);
            } else {
                mfrmPublicCompanyInfoView.circleProgressBarView.showProgressBar();

                // Endpoint built from the logged-in user's server address and port.
                String url = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/enterprise/getEnterpriseInfo";

                // 创建联网操作对象
                NetWorkServer netWork = NetWorkServer.getInstance();

                // 得到请求对象
                Request<String> request = new StringRequest(url);

                // 设置请求参数
                request.add("currentUserId", user.getUserID());
                // "".endsWith(companyId) is true only when companyId is empty, so this returns
                // without sending for a null or empty id.
                if (null == companyId || "".endsWith(companyId)) {
                    return;
                }
                request.add("enterpriseId", companyId);

                // 添加标识号
                request.setCancelSign(cancelObject);

                // 发送请求
                netWork.add(GET_COMPANY_INFO, request, this);
            }
        }
    }

    @Override
    public void onClickBack() {
        this.finish();
    }

    /**
     * 拍摄画面
     */
    public String catchCapture() {
        // Returns the saved picture path, or null when there are no channels or nothing is
        // playing.
        String pic_path = null;

        if (videoChannelList == null || videoChannelList.size() == 0) {
            return null;
        }

        if (playFd == -1) {
            L.e("playFd == -1");
        } else {
            // The file name uses the current time in milliseconds, so repeated captures get
            // different files; the SDK writes the current frame there.
            pic_path = AppMacro.PICTURE_PATH + System.currentTimeMillis() + "-video.jpg";
            int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, pic_path);

            if (ret != 0) {
                T.showShort(this, R.string.company_catch_picture_failed);
            } else {
                mfrmPublicCompanyInfoView.startSolashView();
                playCatchPictureSound();

                T.showShort(this, R.string.please_view_the_pictures_in_the_album);

                // The media scanner broadcast adds the new file to the gallery, which the toast
                // above tells the user to check.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(pic_path);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                sendBroadcast(intent);
            }
        }

        return pic_path;
    }

    /**
     * 播放拍摄照片声音
     */
    private void playCatchPictureSound() {
        // The shutter sound plays only when a player exists and the system stream volume is above
        // zero; if it is already playing it is rewound to the start instead of started again.
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);

        if (mediaAudioPlayer != null && current > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    @Override
    public void onClickStream() {
        // A switch needs a network, a channel list and a running stream; the existing logon is
        // kept, so only the play handle is stopped and restarted.
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, R.string.network_error);
        } else if (null == videoChannelList || videoChannelList.size() == 0) {
            T.showShort(this, R.string.video_is_no_play);
        } else if (playFd == -1) {
            T.showShort(this, R.string.video_is_no_play);
        } else {
            closeVedioPlay();
            mfrmPublicCompanyInfoView.setVideoPlayMessage(getString(R.string.company_video_play_loading));
            // Marks the switch so the first-frame callback does not count a new play, and saves
            // elapsed seconds so the limit carries on: after 30 of 100 seconds, the new stream
            // gets 70 more.
            isChangeStreem = true;
            second = seconds[0];
            // Toggles between HD (0) and SD (1); from 1 tells the first-frame callback to show the
            // quality toast.
            if (streamType == HD) {
                streamType = SD;
                startRealPlay(1);
            } else if (streamType == SD) {
                streamType = HD;
                startRealPlay(1);
            }
        }
    }

    /**
     * 关闭视频播放
     */
    public void closeVedioPlay() {
        //停止播放定时器
        if (timer != null) {
            // The limit timer is cancelled before stopping, so it stops counting once play ends.
            timer.cancel();
            timer = null;
        }

        if (playFd != -1) {
            // playFd and lastPosition are reset only when the SDK reports success; on failure they
            // keep their values.
            int ret = BusinessController.getInstance().sdkRealplayStop(playFd);
            if (ret != 0) {
                L.e("playstop failed");
            } else {
                playFd = -1;
                lastPosition = -1;
            }
        }
    }

    private void startRealPlay(int from) {
        // from records who started play: 1 for a quality switch, 2 for the SDK start callback; the
        // first-frame handler reads it.
        this.from = from;
        SurfaceView surface = mfrmPublicCompanyInfoView.getSurfView();
        RealPlayInfo info = new RealPlayInfo();
        info.factory_index = 1;
        info.m_iStream_type = streamType;
        // The surface view's id is passed as the window handle, alongside the surface itself.
        info.m_lHwnd = surface.getId();
        // The channel number from the lookup reply is passed plus one, so ch 0 becomes channel 1.
        info.m_iChannel = videoChannel.getChannelNum() + 1;

        // Uses the handle from LoginHost; -1 means the start failed, and only a message is shown.
        playFd = BusinessController.getInstance().sdkRealplayStart(logonFd, info, surface);
        if (playFd == -1) {
            mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.company_video_play_failed));
        }
    }

    /**
     * Entry point for playing a channel: checks and daily limits happen here, and the stream
     * itself starts later through the channel lookup and the SDK callbacks.
     */
    @Override
    public void onClickVideoPlay(int postition) {
        if (null == videoChannelList || videoChannelList.size() == 0) {
            //设备为空
            T.showShort(this, R.string.no_device);
            return;
        }

        User user = LoginUtils.getUserInfo(this);
        if (null == user) {
            return;
        }

        // Index -1 means pick the first online channel in list order; an index passed in must
        // itself be online.
        if (postition == -1) {

            for (int i = 0; i < videoChannelList.size(); i++) {
                if (videoChannelList.get(i).getState() == 1) {
                    postition = i;
                    break;
                }
            }

            if (postition == -1) {
                T.showShort(this, R.string.device_is_offonline);
                return;
            }

        } else {
            if (videoChannelList.get(postition).getState() != 1) {
                T.showShort(this, R.string.device_is_offonline);
                return;
            }
        }


        //当天内播放超过定义次数，不允许再点击播放
        if (user.getRoleType() == 0 || user.getRoleType() == 3 || user.getRoleType() == 4) {
            // Role types 0, 3 and 4 have a daily play count. The stored count applies only if the
            // saved date is today; otherwise the count is reset to 0 and today's date is saved.
            // With a maximum of 5 and 5 plays today, the tap is refused and any stream and logon
            // are closed.
            String date = VideoPlayUtils.getPublicVideoPlayDate(this);
            //上次播放日期是否为今天
            boolean flag = judgeTimeRangeOfOneDay(date);
            if (flag) {
                //今日内是否有达到次数上限
                int maxCount = VideoPlayUtils.getVideoPlayMaxCount(this);
                int curCount = VideoPlayUtils.getVideoPlayCurCount(this, user.getUserID());
                if (curCount >= maxCount) {
                    T.showShort(this, R.string.company_video_paly_max_count);
                    mfrmPublicCompanyInfoView.setVideoPlayImg(true);
                    mfrmPublicCompanyInfoView.setVideoPlayMessage("");
                    closeVedioPlay();
                    if (logonFd != -1) {
                        BusinessController.getInstance().sdkLogoffHost(logonFd);
                        logonFd = -1;
                    }
                    return;
                }
            } else {
                VideoPlayUtils.saveVideoPlayCurCount(this, 0, user.getUserID());
                //当日首次存储日期
                VideoPlayUtils.savePublicVideoPlayDate(this, DateUtils.format(new Date(), "yyyy-MM-dd"));
            }

        }

        // Tapping the channel that is already playing does nothing; otherwise the old stream and
        // logon are closed, and the new channel is looked up, which leads through checkChannelInfo
        // to a fresh logon.
        if (playFd == -1 || lastPosition != postition) {
            lastPosition = postition;
            mfrmPublicCompanyInfoView.startPlay();
            mfrmPublicCompanyInfoView.updateChannelList(postition);
            videoChannel = videoChannelList.get(postition);
            closeVedioPlay();
            if (logonFd != -1) {
                BusinessController.getInstance().sdkLogoffHost(logonFd);
                logonFd = -1;
            }
            mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getResources().getString(R.string.company_video_play_loading));
            this.getChannelItem(postition);
        }
    }

    /***
     * 判断给出的日期是否为今天，是返回true，否则（含为空）返回false
     *
     * @param str 录入的时间日期
     * @return
     */
    private boolean judgeTimeRangeOfOneDay(String str) {

        // Null or empty dates count as not today, so with no saved date the counter is reset.
        return null != str && !"".equals(str) && DateUtils.isToday(str);

    }

    /**
     * A one-element array, so the anonymous TimerTask can change the elapsed seconds;
     * onClickStream reads it to save progress.
     */
    int seconds[] = new int[]{0};
    /**
     * 开启播放时间计算timer
     */
    private void startTimesTimer(final int maxDeration) {
        // After a quality switch counting resumes from the saved second, otherwise from zero; the
        // flag is cleared so the next play starts from zero.
        if (isChangeStreemPlay) {
            seconds[0] = second;
            isChangeStreemPlay = false;
        } else {
            seconds[0] = 0;
        }

        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        // Each play gets a new Timer, which ticks once a second starting one second after
        // scheduling.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // When the count reaches maxDeration the task posts message 100, cancels its own
                // timer and resets the count; with a maximum of 100 that happens on the hundredth
                // tick.
                seconds[0]++;
                if (seconds[0] >= maxDeration) {
                    myHandler.sendEmptyMessage(100);
                    timer.cancel();
                    timer = null;
                    seconds[0] = 0;
                }
            }
        };

        timer.schedule(timerTask, 1000, 1000);
    }

    /***
     * 获取通道信息
     *
     * @param pos
     */
    private void getChannelItem(int pos) {
        // Needs a network, a user and a channel id on videoChannel, which onClickVideoPlay set
        // from the same list entry just before; the reply comes back to onSucceed as request 0,
        // the GET_CHANNEL_INFO id.
        if (!NetUtils.isConnected(this)) {
            mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.network_error));
            T.showShort(this, R.string.network_error);
        } else {
            user = LoginUtils.getUserInfo(this);

            if (null == user) {
                mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.company_video_play_get_data_failed));
                return;
            }

            if (null == videoChannel.getChannelId() || "".equals(videoChannel.getChannelId())) {
                mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.company_video_play_get_data_failed));
                return;
            }

            String url = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/obj/getItemById";

            // 创建联网操作对象
            NetWorkServer netWork = NetWorkServer.getInstance();

            // 得到请求对象
            Request<String> request = new StringRequest(url);

            // 设置请求参数
            request.add("userId", user.getUserID());
            request.add("objId", videoChannelList.get(pos).getChannelId());

            // 发送请求
            netWork.add(0, request, this);
        }
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String str, int arg, Object obj) {
        switch (cmd) {
            // 启动实时播放回调
            case 3: {
                // Command 3 follows the host logon started by LoginHost and starts the stream with
                // from 2.
                startRealPlay(2);
                break;
            }

            // Commands 4 and 14 only show the play-failure message.
            case 4: {
                mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.company_video_play_failed));
                break;
            }

            case 14: {
                mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.company_video_play_failed));
                break;
            }

            // 画面开始播放：更新界面、打开声音、统计次数并开启计时
            case 40: {


                // Command 40 is the first frame: clears the message and shows the current stream
                // type on the resolution button, then opens sound; a sound failure only logs and
                // shows a toast.
                mfrmPublicCompanyInfoView.setVideoPlayMessage("");
                mfrmPublicCompanyInfoView.setChangeResolutionBtn(streamType);
                int ret = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
                if (ret != 0) {
                    L.e("sdkRealplay audio open failed");
                    T.showShort(this, getString(R.string.company_video_sound_failed));
                }

                // Roles other than 0, 3 and 4 have no count or time limit, so handling ends here
                // for them.
                if (user.getRoleType() != 0 && user.getRoleType() != 3 && user.getRoleType() != 4) {
                    break;
                }

                // A new play adds one to today's stored count; a quality switch does not.
                if (!isChangeStreem) {
                    isChangeStreemPlay = false;
                    int curCount = VideoPlayUtils.getVideoPlayCurCount(this, user.getUserID());
                    curCount++;
                    VideoPlayUtils.saveVideoPlayCurCount(this, curCount, user.getUserID());
                }


                // The quality toast is shown only for a user-requested switch (from 1);
                // isChangeStreemPlay then tells startTimesTimer to resume from the saved second.
                if (isChangeStreem) {
                    if (from == 1) {
                        if (streamType == 0) {
                            T.showShort(this, R.string.switch_video_play_high_hd);
                        } else {
                            T.showShort(this, R.string.switch_video_play_high_sd);
                        }
                    }

                    isChangeStreemPlay = true;
                    isChangeStreem = false;
                }

                // Maximum play seconds come from VideoPlayUtils, the same value the limit toast
                // reports.
                int maxDeration = VideoPlayUtils.getVideoPlayMaxDuration(this);

                //开启播放时间限制timer
                startTimesTimer(maxDeration);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onStart(int what) {

    }

    /**
     * Only HTTP 200 bodies are parsed; other codes show the failure for the channel or enterprise
     * request.
     */
    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {

            case GET_CHANNEL_INFO: {
                if (response.responseCode() == 200) {
                    String str = (String) response.get();
                    checkChannelInfo(str);
                } else {
                    mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.company_video_play_get_data_failed));
                }
            }
            break;

            case GET_COMPANY_INFO: {
                if (response.responseCode() == 200) {
                    String str = (String) response.get();
                    analysisCompanyInfo(str);
                } else {
                    T.showShort(this, R.string.company_get_info_failed);
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Takes the landscape branch when the orientation matches either landscape constant or the
        // measured width is greater than the height, switching the view and hiding the status bar;
        // portrait undoes both; any other value leaves the layout and isLand unchanged.
        if (newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                || ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this)) {
            mfrmPublicCompanyInfoView.toLand();
            toggleFullscreen(true);
            isLand = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mfrmPublicCompanyInfoView.toPort();
            toggleFullscreen(false);
            isLand = false;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 获取企业（商铺）信息
     *
     * @param result
     */
    private void analysisCompanyInfo(String result) {
        // A usable reply has a non-empty ret equal to 0 and a content object; every other case,
        // including a JSON error, shows the failure toast.
        if (null == result || "".equals(result)) {
            L.e("result == null");
            T.showShort(this, R.string.company_get_info_failed);
        } else {
            try {
                JSONObject jsonResult = new JSONObject(result);
                if (!jsonResult.has("ret") || null == jsonResult.getString("ret") || "".equals(jsonResult.getString("ret"))) {
                    T.showShort(this, R.string.company_get_info_failed);
                } else {
                    int ret = Integer.parseInt(jsonResult.getString("ret"));
                    if (ret != 0) {
                        T.showShort(this, R.string.company_get_info_failed);
                    } else {
                        JSONObject jsonObject = jsonResult.getJSONObject("content");

                        JSONArray channelJsonArray = jsonObject.optJSONArray("channelList");
                        jsonObject.optJSONArray("dailyImgList");
                        jsonObject.optJSONArray("healthCertificateImgList");

                        String qualificationImgUrl = jsonObject.optString("qualificationImg");
                        String restaurantBusinessLicense = jsonObject.optString("restaurantBusinessLicenseUrl");
                        String enterprisePicUrl = jsonObject.optString("enterprisePicUrl");
                        companyInfo.setEnterpriseImgUrl(enterprisePicUrl);
                        companyInfo.setCurrentLevel(jsonObject.optString("appraiseLevel"));
                        companyInfo.setCurrentLevelId(jsonObject.optString("appraiseLevelId"));
                        companyInfo.setLevelImageUrl(jsonObject.optString("appraiseImg"));

                        companyInfo.setLevelYearImageUrl(jsonObject.optString("appraiseImgYear"));
                        companyInfo.setCurrentLevelYear(jsonObject.optString("appraiseLevelYear"));
                        companyInfo.setCurrentLevelYearId(jsonObject.optString("appraiseLevelIdYear"));

                        String restaurantIntroduction = jsonObject.optString("restaurantIntroduction");
                        companyInfo.setRestaurantIntroduction(restaurantIntroduction);
                        companyInfo.setOpenEvaluate(jsonObject.optString("openEvaluate"));

                        JSONArray quantificationJsonArray = jsonObject.optJSONArray("quantificationImgList");
                        // Channels are appended to videoChannelList and handed to the view before
                        // the image lists are built.
                        this.saveChannelListInfo(channelJsonArray);

                        // The list always ends with two entries in fixed positions, qualification
                        // then licence, with an empty string where an image is missing.
                        if (zzzmList == null) {
                            zzzmList = new ArrayList<String>();
                        } else {
                            zzzmList.clear();
                        }
                        if (!TextUtils.isEmpty(qualificationImgUrl)) {
                            zzzmList.add(qualificationImgUrl);
                        } else {
                            zzzmList.add("");
                        }

                        if (!TextUtils.isEmpty(restaurantBusinessLicense)) {
                            zzzmList.add(restaurantBusinessLicense);
                        } else {
                            zzzmList.add("");
                        }


                        if (lhdjList == null) {
                            lhdjList = new ArrayList<String>();
                        } else {
                            lhdjList.clear();
                        }
                        // The loop ends at once when the array is missing.
                        for (int i = 0; quantificationJsonArray != null && i < quantificationJsonArray.length(); i++) {
                            String imgUrl = quantificationJsonArray.optString(i);
                            lhdjList.add(imgUrl);
                        }

                        // An empty string is added when no images came back, so the list is never
                        // empty.
                        if (lhdjList.size() <= 0) {
                            lhdjList.add("");
                        }


                        companyInfo.setAddress(jsonObject.optString("address"));

                        companyInfo.setCurrentLevel(jsonObject.optString("appraiseLevel"));
                        companyInfo.setCurrentLevelId(jsonObject.optString("appraiseLevelId"));
                        companyInfo.setLevelImageUrl(jsonObject.optString("appraiseImg"));
                        companyInfo.setLevelYearImageUrl(jsonObject.optString("appraiseImgYear"));
                        companyInfo.setCurrentLevelYear(jsonObject.optString("appraiseLevelYear"));
                        companyInfo.setCurrentLevelYearId(jsonObject.optString("appraiseLevelIdYear"));

                        // Coordinates are read from lnt and lat, converted by
                        // ConverterLocation.translateGPS, and stored from the converted point.
                        double longitude = jsonObject.optDouble("lnt");
                        double latitude = jsonObject.optDouble("lat");

                        LatLng companyLatLng = ConverterLocation.translateGPS(latitude, longitude);
                        companyInfo.setLatitude(companyLatLng.latitude);
                        companyInfo.setLongitude(companyLatLng.longitude);


                        // Distance is computed only when none was set already, for example one
                        // carried in the intent object; getDistance can return null.
                        if (TextUtils.isEmpty(companyInfo.getDistance())) {
                            String distance = getDistance(companyLatLng);
                            companyInfo.setDistance(distance);
                        }

                        companyInfo.setPhoneNum(jsonObject.optString("telephone"));
                        companyInfo.setDescription(jsonObject.optString("restaurantIntroduction"));

                        companyInfo.setFoodSafetyLeader(jsonObject.optString("foodSafetyLeader"));
                        companyInfo.setRestaurantManager(jsonObject.optString("restaurantManager"));
                        companyInfo.setCheckData(jsonObject.optString("dailyNewestTime"));
                        companyInfo.setCaption(jsonObject.optString("restaurantCaption"));
                        // The like count from the server replaces the one shown at creation.
                        companyInfo.setShopStar(jsonObject.optInt("shopStar"));

                        if (null != mfrmPublicCompanyInfoView) {
                            mfrmPublicCompanyInfoView.setLikeNumber(companyInfo.getShopStar());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                T.showShort(this, R.string.company_get_info_failed);
            }
        }
    }

    @Override
    public void onClickRestaurantInfo() {
        // companyId is copied into the object first, then the object and both image lists go to
        // CompanyInfoActivity.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        companyInfo.setId(companyId);
        bundle.putSerializable("companyInfo", companyInfo);
        bundle.putStringArrayList("lhdjList", lhdjList);
        bundle.putStringArrayList("zzzmList", zzzmList);
        intent.putExtras(bundle);
        intent.setClass(this, CompanyInfoActivity.class);
        startActivity(intent);
    }


    /**
     * 每日检查
     */
    @Override
    public void onClickPersonnelDailyCheck() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The enterprise id is added only when a user is logged in; showInfo is always true.
        if (null != user)
            bundle.putString("companyId", companyInfo.getId());

        bundle.putBoolean("showInfo", true);
        intent.putExtras(bundle);
        intent.setClass(this, DailyInfoController.class);
        startActivity(intent);
    }

    @Override
    public void onClickPersonManager() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Opens staff management in view mode for this enterprise id.
        bundle.putBoolean("showInfo", true);
        bundle.putString("companyId", companyInfo.getId());
        intent.putExtras(bundle);
        intent.setClass(this, PersonManagerViewController.class);
        startActivity(intent);
    }

    @Override
    public void onClickComplaint() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Opens the evaluation list with the whole enterprise object.
        bundle.putSerializable("company", companyInfo);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmEvaluationListController.class);
        startActivity(intent);
    }

    @Override
    public void onClickUsrReport() {
        user = LoginUtils.getUserInfo(this);

        // Only role types 3 and 1 may report; they get a capture of the current frame, or a null
        // path when nothing plays, along with the enterprise. Others get a dialog whose confirm
        // button opens login with jumpToLogin 4.
        if (null != user && (user.getRoleType() == 3 || user.getRoleType() == 1)) {
            String imgUrl = catchCapture();

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("restaurantId", companyInfo.getId());
            bundle.putSerializable("company", companyInfo);
            bundle.putString("imgUrl", imgUrl);
            intent.putExtras(bundle);
            intent.setClass(this, MfrmUserReportController.class);
            startActivity(intent);
        } else {
            final CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
            commomDialog.show();
            commomDialog.setTitle(getResources().getString(R.string.is_login));
            commomDialog.setPositiveButton(getResources().getString(R.string.goto_login));
            commomDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("jumpToLogin", 4);
                    intent.putExtras(bundle);
                    intent.setClass(MfrmPublicCompanyInfoController.this, LoginController.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onClickLike(boolean like) {
        boolean time;
        // A request is sent only when more than 2000 ms have passed since the last one and the
        // previous request has finished. Otherwise a tip is shown and the view's like image is
        // reset to !like; for example, a second tap 1500 ms after the first is refused.
        if (System.currentTimeMillis() - onClickLikeTime > 2000) {
            time = true;
        } else {
            time = false;
        }


        if (time && finishLike) {
            if (null == likeCompanyServer) {
                // The server object is created once and reports back through getFailed and
                // getFinish.
                likeCompanyServer = new LikeCompanyServer();
                likeCompanyServer.setDelegate(this);
            }
            likeCompanyServer.setCompanyLike(companyInfo.getId(), like);
            // finishLike stays false until getFinish runs.
            finishLike = false;
            onClickLikeTime = System.currentTimeMillis();
        } else {
            T.showShort(this, R.string.company_info_like_tips);
            if (null != mfrmPublicCompanyInfoView) {
                mfrmPublicCompanyInfoView.setLikeImage(!like);
            }
        }
    }

    /**
     * 拨打电话
     *
     * @param num
     */
    private void onClickTel(final String num) {
        // Asks for confirmation, then opens the dialler with num filled in; ACTION_DIAL does not
        // place the call itself.
        final CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
        commomDialog.show();
        commomDialog.setTitle(getResources().getString(R.string.sure_to_talk_phone));
        commomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Value of online that marks a channel as playable (state 1).
     */
    private int VIDEO_ONLINE = 1;

    /**
     * Appends one channel per array element without clearing the list; when a field is missing the
     * JSON error is printed and the partly filled channel is still added, so indexes stay aligned
     * with the array.
     */
    private void saveChannelListInfo(JSONArray jsonArray) {
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            VideoChannel videoChannel = new VideoChannel();
            try {
                JSONObject json = jsonArray.getJSONObject(i);
                videoChannel.setChannelId(json.getString("id"));
                videoChannel.setChannelCaption(json.getString("caption"));
                if (json.getInt("online") == VIDEO_ONLINE) {
                    videoChannel.setState(1);
                } else {
                    videoChannel.setState(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            videoChannelList.add(videoChannel);
        }

        // The view receives the whole list after parsing, even when the array was null.
        mfrmPublicCompanyInfoView.showVideoList(videoChannelList);
    }

    /**
     * ret 0 with valid content leads to LoginHost; ret -16 shows a no-permission message and
     * toast; anything else, or a parse error, shows the data-failure message.
     */
    private void checkChannelInfo(String result) {
        if (null == result || "".equals(result)) {
            L.e("result == null");
            mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.company_video_play_get_data_failed));
        } else {
            try {
                JSONObject jsonResult = new JSONObject(result);
                if (!jsonResult.has("ret") || null == jsonResult.getString("ret") || "".equals(jsonResult.getString("ret"))) {
                    mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.company_video_play_get_data_failed));
                } else {
                    int ret = Integer.parseInt(jsonResult.getString("ret"));

                    if (ret == 0) {
                        if (this.saveChannelInfo(jsonResult) == 0) {
                            mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.company_video_play_loading));
                            LoginHost();
                        } else {
                            mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.company_video_play_get_data_failed));
                        }
                    } else {

                        if (ret == E0016) {
                            mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.no_permission));
                            T.showShort(this, R.string.no_permission);
                        } else {
                            mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.company_video_play_get_data_failed));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.company_video_play_get_data_failed));
            }
        }
    }

    /***
     * 保存通道信息
     *
     * @param result
     * @return
     */
    private int saveChannelInfo(JSONObject result) {
        // Returns 0 only when content is a type 5 item with caption, ch and parentId, whose
        // parentItem is type 4 with its own parentId, and a user is logged in; any missing step
        // returns -1.
        if (null == result || "".equals(result)) {
            L.e("result == null");
            return -1;
        } else {
            if (!result.has("content")) {
                L.e("!result.has(content)");
                return -1;
            } else {
                try {
                    JSONObject jsonObject = result.getJSONObject("content");

                    if (!jsonObject.has("typeId") || jsonObject.getInt("typeId") != 5) {
                        return -1;
                    }

                    if (!jsonObject.has("caption")) {
                        return -1;
                    }

                    // Fields are written into videoChannel as each check passes, so a later
                    // failure leaves the earlier fields changed.
                    videoChannel.setChannelCaption(jsonObject.getString("caption"));

                    if (!jsonObject.has("ch")) {
                        return -1;
                    }

                    videoChannel.setChannelNum(jsonObject.getInt("ch"));

                    if (!jsonObject.has("parentId")) {
                        return -1;
                    }

                    // The item's parentId becomes the host id, and below the parent item's
                    // parentId becomes the device id; LoginHost uses both.
                    videoChannel.setHostId(jsonObject.getString("parentId"));

                    if (!jsonObject.has("parentItem")) {
                        return -1;
                    }

                    jsonObject = jsonObject.getJSONObject("parentItem");
                    if (!jsonObject.has("typeId") || jsonObject.getInt("typeId") != 4) {
                        return -1;
                    }

                    if (!jsonObject.has("parentId")) {
                        return -1;
                    }

                    videoChannel.setDevId(jsonObject.getString("parentId"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    return -1;
                }
            }
        }

        // The logon address comes from the logged-in user: CMS id, true server IP and CMS port.
        if (null != user) {
            videoChannel.setClientSupId(user.getStrCmsId());
            videoChannel.setClientSupIp(user.getServerTrueIp());
            videoChannel.setClientSupPort(user.getCmsPort());
            return 0;

        }

        return -1;
    }

    /**
     * Logs on to the host by dev_id with type 2; success shows up later, when MainNotifyFun
     * receives command 3 and starts the stream.
     */
    private void LoginHost() {
        LogonParaMsInfo params = getLoginInfoForPlay();

        logonFd = BusinessController.getInstance().sdkLogonHostByType(params.dev_id, 2, params);

        if (logonFd == -1) {
            mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.company_video_play_failed));
        }
    }

    private LogonParaMsInfo getLoginInfoForPlay() {
        // Builds the logon parameters from the fields saveChannelInfo filled; res_type and
        // module_s are fixed at 1.
        LogonParaMsInfo paraMs = new LogonParaMsInfo();
        paraMs.res_type = 1;
        paraMs.client_sup_id = videoChannel.getClientSupId();
        paraMs.module_s = 1;
        paraMs.dev_id = videoChannel.getHostId();
        paraMs.dev_sup_id = videoChannel.getDevId();
        paraMs.client_sup_ip = videoChannel.getClientSupIp();
        paraMs.client_sup_port = videoChannel.getClientSupPort();

        return paraMs;
    }

    @Override
    public void onFailed(int what, Response response) {
        // A network failure shows the same messages as a non-200 reply.
        switch (what) {
            case GET_CHANNEL_INFO: {
                mfrmPublicCompanyInfoView.setVideoPlayMessage(this.getString(R.string.company_video_play_get_data_failed));
            }
            break;

            case GET_COMPANY_INFO: {
                T.showShort(this, R.string.company_get_info_failed);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onFinish(int what) {
        // Request 1 is GET_COMPANY_INFO, the request that showed the progress bar.
        if (what == 1) {
            mfrmPublicCompanyInfoView.circleProgressBarView.hideProgressBar();
        }
    }

    @Override
    public void onClickFullScreens(boolean isLand) {
        // Forces landscape (0) or portrait (1) and switches the view layout at once;
        // changeOrientationSet then hands control back to the sensor after two seconds, so the
        // user can rotate again.
        if (isLand) {
            setRequestedOrientation(0);
            mfrmPublicCompanyInfoView.toLand();
        } else {
            setRequestedOrientation(1);
            mfrmPublicCompanyInfoView.toPort();
        }
        changeOrientationSet();
    }

    private String getDistance(LatLng companyLatLng) {
        // Returns null when the enterprise point is missing or at 0,0, or when no device position
        // can be read.
        if (null == companyLatLng || (companyLatLng.longitude == 0 && companyLatLng.latitude == 0)) {
            return null;
        }

        // The device position is cached in the static AppMacro fields; 0,0 there means not yet
        // known, so GPS is read only then.
        if (AppMacro.LATITUDE == 0 && AppMacro.LONGITUDE == 0) {
            double[] gpsPosition = GPSUtil.getGPSConfi(MyApplication.getInstance());

            if (gpsPosition == null) {
                return null;
            }

            AppMacro.LATITUDE = gpsPosition[0];
            AppMacro.LONGITUDE = gpsPosition[1];
        }

        LatLng myLatLng = new LatLng(AppMacro.LATITUDE, AppMacro.LONGITUDE);

        // 构造DecimalFormat对象, 并设置小数点位数.
        DecimalFormat df = new DecimalFormat("#.##");
        // DistanceUtil returns metres; dividing by 1000 and formatting with #.## gives kilometres
        // with at most two decimals, so 12345.6 m becomes 12.35.
        return df.format(DistanceUtil.getDistance(myLatLng, companyLatLng) / 1000);
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops the stream and limit timer, restores the play button and logs
        // off the host, so after returning the user must tap play again.
        isPause = true;
        if (playFd != -1) {

            closeVedioPlay();
        }
        mfrmPublicCompanyInfoView.setVideoPlayImg(true);
        mfrmPublicCompanyInfoView.setVideoPlayMessage("");
        if (logonFd != -1) {
            BusinessController.getInstance().sdkLogoffHost(logonFd);
            logonFd = -1;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels both timers, stops any stream, logs off and clears the SDK listener, so
        // callbacks no longer reach this screen.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
        closeVedioPlay();

        if (logonFd != -1) {
            BusinessController.getInstance().sdkLogoffHost(logonFd);
            logonFd = -1;
        }

        BusinessController.getInstance().setMainNotifyListener(null);
    }

    @Override
    public void getFailed() {
        // A failed like request shows the company as not liked.
        if (null != mfrmPublicCompanyInfoView) {
            mfrmPublicCompanyInfoView.setLikeImage(false);
        }
    }

    @Override
    public void getFinish() {
        // Called when a like request ends, letting the next one through onClickLike.
        finishLike = true;
    }
}
