/*
 * Shows one news item as a web page inside the embedded WebView, handling timeouts and load
 * errors. getBundleData builds the page URL from the logged-in user's server IP and port plus the
 * news id, and onCreateFunc wires the view and starts loading through initWebView. Each page start
 * arms a 20-second Timer whose task sends a message to mHandler; if the page is still under 100
 * percent when it arrives, loading is stopped and a timeout toast shown, while onPageFinished and
 * onReceivedError cancel it. loadError lets onNetChange reload when Wi-Fi or mobile data returns,
 * until onDestroy sets firstAct.
 */
package com.mobile.jingkaifoodsaefty.view.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.NetUtils;
import com.mobile.jingkaifoodsaefty.util.StatusBarUtil;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.NewsBanner;
import com.mobile.jingkaifoodsaefty.vo.User;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 新闻公告详情
 *
 */
public class MfrmNewsDateilController extends BaseController implements MfrmNewsDetailView.NewsDetailViewDelegate {

    /**
     * Deserialized from the "newsDetail" extra; only its news id is used, to build startUrl.
     */
    private NewsBanner newsBanner;
    private MfrmNewsDetailView newsDetailView;
    /**
     * Stays null when extras, user, IP or port are missing, and initWebView then shows the no-data
     * text. onPageStarted overwrites it with every started URL, so a retry reloads the last page
     * started.
     */
    private String startUrl;
    private String title;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Milliseconds handed to Timer.schedule: 20000 gives a 20-second window per page start.
     */
    private long timeout = 20000;
    /**
     * Set only in onDestroy, where it stops onNetChange from reloading a destroyed screen.
     */
    private boolean firstAct = false;
    private boolean loadError = false;
    /**
     * Compared exactly, case included, with the text from the last '.' of a URL, so ".DOC" or
     * "file.doc?x=1" do not match.
     */
    public static final String FILE_URL_DOC = ".doc";
    public static final String FILE_URL_DOCX = ".docx";
    public static final String FILE_URL_XLS = ".xls";
    public static final String FILE_URL_XLSX = ".xlsx";
    public static final String FILE_URL_PPT = ".ppt";
    public static final String FILE_URL_TXT = ".txt";
    public static final String FILE_URL_RAR = ".rar";
    public static final String FILE_URL_ZIP = ".zip";
    public static final String FILE_URL_GZ = ".gz";
    public static final String FILE_URL_BZ2 = ".bz2";
    /**
     * 请求超时
     */
    private static final int STOP_REQUEST_WEBVIEW = 0x00;
    /**
     * 网络断开的error code
     */
    private static final int NETWORK_DISCONNECT = -2;
    /**
     * Created on the main thread in onCreateFunc, so the timeout message sent from the Timer
     * thread is handled where the WebView may be touched.
     */
    private Handler mHandler;

    @Override
    protected void getBundleData() {
        // Without extras no field is set and startUrl stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            newsBanner = (NewsBanner) bundle.getSerializable("newsDetail");
            User user = LoginUtils.getUserInfo(this);
            // A URL needs a non-empty server IP and a nonzero port; otherwise a failure toast is
            // shown and startUrl stays null.
            if (user!=null&& user.getServerIp() != null && !"".equals(user.getServerIp())) {
                if (user.getServerPort() == 0) {
                    T.showShort(this, R.string.newsList_request_fail);
                } else {
                    startUrl = "http://" + user.getServerIp()
                            + ":" + user.getServerPort()
                            + "/FMM/templates/WfrmOneNewsInfo_Test.html?newsId=" + newsBanner.getNewsID();

                    title = bundle.getString("title");
                }
            } else {
                T.showShort(this, R.string.newsList_request_fail);
            }
        }

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // requestFeature must come before setContentView, which is why this window setup runs
        // first.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().requestFeature(1);
            getWindow().getDecorView().setFitsSystemWindows(true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtil.setStatusBarColor(MfrmNewsDateilController.this, 0);
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(R.layout.activity_news_detail_controller);
        newsDetailView = (MfrmNewsDetailView) findViewById(R.id.news_detail_view);
        newsDetailView.setDelegate(this);

        // Relies on startUrl from getBundleData and on newsDetailView found just above.
        initWebView();
        newsDetailView.initData(title);

        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Progress under 100 means the page never finished; stopTimer hides the spinner
                // before the runnable stops loading and shows the timeout toast.
                if (msg.what == STOP_REQUEST_WEBVIEW) {
                    if (newsDetailView.mWebView.getProgress() < 100) {
                        // 超时机制
                        stopTimer();
                        mHandler.post(runnable);
                    }
                }
            }
        };
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Reloads only while the activity is alive, a failure was recorded, and the new network is
        // Wi-Fi or mobile.
        if (!firstAct && (netMobile == NetUtils.NETWORK_WIFI || netMobile == NetUtils.NETWORK_MOBILE) && loadError) {
            initWebView();
        }
    }

    private void initWebView() {
        if (startUrl == null || "".equals(startUrl)) {
            // Marking the failure lets a later network change call this method again.
            loadError = true;
            newsDetailView.setNoDataView(true);
        } else {
            // Each call installs fresh client objects, replacing those of an earlier attempt.
            newsDetailView.mWebView.loadUrl(startUrl);
            // Resolves to the inner WebViewClient class below, not android.webkit.WebViewClient,
            // since the inner name shadows it.
            newsDetailView.mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 证书错误时取消加载
                    handler.cancel();
                }
            });
            newsDetailView.mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Network images blocked in MfrmNewsDetailView.initViews are allowed only once
                    // the page reaches 100 percent, so text appears first.
                    if (newProgress == 100) {
                        // 页面加载完成后再加载网络图片
                        newsDetailView.mWebView.getSettings().setBlockNetworkImage(false);
                    }
                }
            });
        }
    }

    /**
     * 请求超时
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            newsDetailView.mWebView.stopLoading();
            T.showShort(MfrmNewsDateilController.this,
                    R.string.request_timeout_error);
            newsDetailView.circleProgressBarView.hideProgressBar();
        }

    };

    /**
     * Shows the spinner and arms the timeout on every page start, and turns known document and
     * archive links into a dialog.
     */
    class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            newsDetailView.circleProgressBarView.showProgressBar();
            int dotIndex = url.lastIndexOf('.');
            String result = dotIndex >= 0 ? url.substring(dotIndex) : "";
            if (FILE_URL_DOC.equals(result)
                    || FILE_URL_DOCX.equals(result)
                    || FILE_URL_XLS.equals(result)
                    || FILE_URL_XLSX.equals(result)
                    || FILE_URL_PPT.equals(result)
                    || FILE_URL_TXT.equals(result)
                    || FILE_URL_RAR.equals(result)
                    || FILE_URL_ZIP.equals(result)
                    || FILE_URL_GZ.equals(result)
                    || FILE_URL_BZ2.equals(result)) {
                // The method goes on after the dialog: startUrl is still updated and the timeout
                // is armed for this URL.
                view.stopLoading();
                showDialog();
            }
            startUrl = url;
            super.onPageStarted(view, url, favicon);
            // startTimer replaces any pending timer, so each redirect restarts the 20-second
            // window.
            startTimer();//开启请求超时处理
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            stopTimer();//停止请求超时处理
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Enables the onNetChange retry; a disconnect only toasts, while other codes also show
            // the no-data text.
            loadError = true;
            stopTimer();
            if (errorCode == NETWORK_DISCONNECT) {
                T.showShort(MfrmNewsDateilController.this, R.string.network_error);
            } else {
                newsDetailView.setNoDataView(true);
                T.showShort(MfrmNewsDateilController.this, R.string.get_data_fail);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * One OK button that only dismisses; nothing is downloaded.
     */
    protected void showDialog() {
        AlertDialog.Builder logOutDialog = new AlertDialog.Builder(this);
        logOutDialog.setMessage(R.string.web_download_not_suport);
        logOutDialog.setTitle(R.string.user_dialog_title);

        logOutDialog.setPositiveButton(R.string.select_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        logOutDialog.show();
    }

    private void startTimer() {
        timerTask = new TimerTask() {
            public void run() {
                mHandler.sendEmptyMessage(STOP_REQUEST_WEBVIEW);
            }
        };
        // Cancels the old timer first, so at most one timeout is pending.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(timerTask, timeout);// 指定时间内没返回则超时
    }

    private void stopTimer() {
        // Works when no timer is running; the spinner is hidden either way.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        if (newsDetailView.circleProgressBarView == null) {
            L.e("newsDetailView.circleProgressBarView == null");
        } else {
            newsDetailView.circleProgressBarView.hideProgressBar();
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so a network change after destruction cannot reload, and stopTimer drops any
        // pending timeout.
        firstAct = true;
        loadError = false;
        stopTimer();
    }
}
