/*
 * Activity that shows one law's page in a WebView. getBundleData builds the page URL from the
 * passed LawsInfo and the logged-in user's server address, and onCreateFunc loads it. Each page
 * start launches a 20-second timer that stops loading if progress has not reached 100, and page
 * finish or error cancels it and hides the progress bar. A failed load sets loadError, so a later
 * switch to Wi-Fi or mobile data reloads the page.
 */
package com.mobile.jingkaifoodsaefty.view.laws;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.NetUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.LawsInfo;
import com.mobile.jingkaifoodsaefty.vo.User;

import java.util.Timer;
import java.util.TimerTask;

public class MfrmLawsDetailViewController extends BaseController implements MfrmLawsDetailView.MfrmLawsDetailViewDelegate {

    private MfrmLawsDetailView lawsDetailView;
    private LawsInfo lawsInfo;

    private String startUrl;

    private Timer timer;

    private Handler mHandler;

    private TimerTask timerTask;

    /**
     * Time in milliseconds before a still-loading page is stopped: 20 * 1000 = 20000, that is 20
     * seconds.
     */
    private long timeout = 20*1000;

    /**
     * Set only in onDestroy; while false, network changes may trigger a reload.
     */
    private boolean firstAct = false;   //判断是否是第一次进入或重新进入当前Activity

    /**
     * Set by a missing URL or a WebView error; it lets onNetChange retry initWebView.
     */
    private boolean loadError = false;          //判断加载WebView是否加载失败

    private static final int STOP_REQUEST_WEBVIEW = 0;

    private static final int NETWORK_DISCONNECT = -2;   //网络没有连接

    @Override
    protected void getBundleData() {
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        // The caller must put a serializable LawsInfo under the key "lawsInfo"; its id becomes the
        // newsId query parameter.
        lawsInfo = (LawsInfo) bundle.getSerializable("lawsInfo");

        User user = LoginUtils.getUserInfo(this);
        if(user != null && user.getServerIp() != null && !"".equals(user.getServerIp())) {
            // A port of 0 shows the failure toast and leaves startUrl null, so initWebView later
            // reports failure and sets loadError.
            if(user.getServerPort() == 0){
                T.showShort(this, R.string.newsList_request_fail);
                return;
            }
            startUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/FMM/templates/WfrmOneNewsInfo_Test.html"
                    + "?newsId=" + lawsInfo.getStrId();
        }else {
            T.showShort(this, R.string.newsList_request_fail);
        }
    }

    /**
     * 重写此方法，进行网络连接状况的检测与反馈
     * @param netConnect
     */
    @Override
    public void onNetChange(int netConnect) {
        super.onNetChange(netConnect);
        // Reloads only while the activity is alive and only after a failed load. A connection with
        // no earlier error changes nothing.
        if(!firstAct){
            if((netConnect == NetUtils.NETWORK_WIFI || netConnect == NetUtils.NETWORK_MOBILE) && loadError){
                //网络已连接且之前加载失败，重新加载
                initWebView();
            }
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

        setContentView(R.layout.activity_laws_detail_controller);

        lawsDetailView = (MfrmLawsDetailView)findViewById(R.id.activity_laws_detail_view);
        lawsDetailView.setDelegate(this);

        initWebView();

        // The TimerTask runs on the Timer's own thread and only sends a message. This handler, on
        // the main thread, checks progress and stops the WebView there.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case STOP_REQUEST_WEBVIEW:
                        // Progress below 100 means the page is still loading when the timeout
                        // fires; a page already at 100 is left alone.
                        if (lawsDetailView.lawsWebView.getProgress() < 100) {
                            //停止计时器
                            stopTimer();
                            //页面加载超时，停止装载webview控件
                            mHandler.post(runnable);
                        }
                        break;
                }
            }
        };

    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        if(startUrl != null && !"".equals(startUrl)) {
            lawsDetailView.lawsWebView.loadUrl(startUrl);
            // The inner WebViewClient below drives the timer and progress bar; the plain
            // WebChromeClient adds no handling of its own.
            lawsDetailView.lawsWebView.setWebViewClient(new WebViewClient());
            lawsDetailView.lawsWebView.setWebChromeClient(new WebChromeClient());
        }else{
            //初始化数据失败，在网络改变onNetChange（）对其进行重新初始化
            loadError = true;
            T.showShort(this, R.string.get_data_fail);
        }
    }

    /**
     * 开始计时
     */
    private void startTimer() {
        // A cancelled java.util.Timer cannot be scheduled again. So each call cancels any earlier
        // Timer and builds a fresh Timer and task.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(STOP_REQUEST_WEBVIEW);
            }
        };
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(timerTask, timeout);
    }

    /**
     * 停止计时
     */
    private void stopTimer() {
        // Clearing the fields makes a second call skip the cancel, while the progress bar is
        // hidden on every call.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        if(lawsDetailView.circleProgressBarView == null){
            L.e("newsDetailView.circleProgressBarView == null");
        }else {
            lawsDetailView.circleProgressBarView.hideProgressBar();
        }
    }

    /**
     * 超时响应函数，当WebView加载超时时调用
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //webview请求超时则停止装载webview 并提示用户
            lawsDetailView.lawsWebView.stopLoading();
            // Runs on the main thread because the handler posts it, so it may touch the WebView
            // and show a toast.
            T.showShort(MfrmLawsDetailViewController.this, R.string.request_timeout_error);
            lawsDetailView.circleProgressBarView.hideProgressBar();
        }
    };

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the activity as gone so onNetChange stops reloading, then cancels any pending
        // timeout.
        firstAct = true;
        loadError = false;
        stopTimer();
    }

    //自定义WebViewClient在加载时期可以对用户操作、操作结果进行处理
    class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //开始加载页面
            lawsDetailView.circleProgressBarView.showProgressBar();
            super.onPageStarted(view, url, favicon);
            startTimer();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 加载完成
            stopTimer();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //加载错误
            loadError = true;

            stopTimer();
            // An error code equal to NETWORK_DISCONNECT shows the network message; every other
            // code shows the generic fetch failure.
            if(errorCode == NETWORK_DISCONNECT){
                T.showShort(MfrmLawsDetailViewController.this, R.string.network_error);
            }else{
                T.showShort(MfrmLawsDetailViewController.this, R.string.get_data_fail);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
