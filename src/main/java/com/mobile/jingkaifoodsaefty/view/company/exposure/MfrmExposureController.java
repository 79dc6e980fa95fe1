/*
 * Fetches a page address from the logged-in user's server and shows that page in the exposure
 * WebView, with a 20-second load timeout. onCreateFunc binds the view and calls getUrl, which
 * sends a request through NetWorkServer. The OnResponseListener callbacks toggle the progress bar,
 * and on a 200 reply checkExposureResult parses the JSON and loads the sParam address. The inner
 * WebViewClient starts a Timer when a page starts and stops it when the page finishes or fails; if
 * the Timer fires, mHandler stops the load on the main thread. onNetChange retries while no
 * address is held, and onDestroy cancels the request and the timer.
 */
package com.mobile.jingkaifoodsaefty.view.company.exposure;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.NetUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmExposureController extends BaseController implements MfrmExposuresView.MfrmExposureViewDelegate, OnResponseListener {
    MfrmExposuresView exposuresView;
    /**
     * 20000 ms gives a page 20 seconds between onPageStarted and onPageFinished before the timeout
     * message is sent.
     */
    private long timeout = 20000;  //超时时间（ms）
    /**
     * The timer and its task are replaced together by startTimer and cleared together by stopTimer
     * and onDestroy, so at most one timeout is pending.
     */
    private Timer timer;
    private TimerTask timerTask;
    private Handler mHandler;
    /**
     * Message code the timer task sends to mHandler; handleMessage acts on no other code.
     */
    private static final int STOP_REQUEST_WEBVIEW = 0;
    /**
     * onReceivedError compares the error code with this value to choose the network-error toast
     * over the generic failure toast.
     */
    private static final int NETWORK_DISCONNECT = -2;

    /**
     * Tag set on the address request so onDestroy can cancel it through cancelBySign.
     */
    private Object cancelObject = new Object();
    /**
     * Stays empty until a reply with a non-empty sParam arrives; onNetChange checks it before
     * retrying.
     */
    private String url = "";
    /**
     * Set to true in onDestroy so a network change that arrives later does not start a new
     * request.
     */
    private boolean firstAct = false;
    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exposure_controller);
        exposuresView = (MfrmExposuresView) findViewById(R.id.activity_exposure_view);
        exposuresView.setDelegate(this);
        getUrl();
        // The handler runs on the thread that creates it here, so the Timer's background thread
        // reaches the WebView only by sending it a message.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == STOP_REQUEST_WEBVIEW) {
                    //加载超过预设值
                    if (exposuresView.exposureWebView.getProgress() < 100) {
                        // Only an unfinished page counts as timed out, and a page at 100 percent
                        // is left alone. stopTimer also hides the progress bar before runnable
                        // shows the timeout toast.
                        stopTimer();
                        //提示网络连接超时
                        mHandler.post(runnable);
                    }
                }

            }
        };
    }



    @Override
    public void onNetChange(int netMobile) {
        // A new request is made only while the activity is alive, the new state is Wi-Fi or mobile
        // data, and no address is held yet; once url is set, later network changes do nothing
        // here.
        super.onNetChange(netMobile);
        //网络已连接且尚未取得地址时重新请求
        if(firstAct==false && (netMobile==NetUtils.NETWORK_WIFI||netMobile==NetUtils.NETWORK_MOBILE) && (url==null || "".equals(url))){
            getUrl();
        }

    }

    /**
     * With no stored user it logs, shows a toast and sends nothing. The address is built from the
     * user's server IP and port, and the reply comes back through onStart, onSucceed or onFailed,
     * then onFinish, with what 0.
     */
    private void getUrl() {
        String getPeopleUrl;
        User user = LoginUtils.getUserInfo(this);
        if (user == null) {
            L.e("user == null");
            T.showShort(this,R.string.get_data_error);
            return;
        }
        // Hides the no-data text before a new attempt so a message from an earlier failure does
        // not remain.
        exposuresView.setNoDataView(false);
        //动态获取系统IP地址和端口号
        getPeopleUrl = "http://" + user.getServerIp()+":"+ user.getServerPort() +"/NetVideo/rest/systemInfo/getSystemInfo";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> peoPleRequest = new StringRequest(getPeopleUrl);
        peoPleRequest.setCancelSign(cancelObject);
        peoPleRequest.add("systemId","YOUR_SYSTEM_ID");
        netWork.add(0,peoPleRequest,MfrmExposureController.this);
    }

    @Override
    public void onStart(int what) {
        exposuresView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response response) {

        // Only HTTP 200 is parsed; any other code is shown as a network error along with the
        // no-data text.
        if(response.responseCode() == 200){
            String result = (String) response.get();
            checkExposureResult(result);
        }else {
            exposuresView.setNoDataView(true);
            T.showShort(this,R.string.network_error);
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // Every failure shows the no-data text, and the exception type picks the toast.
        // NetworkError and ConnectException share the network-error message, and any other type
        // falls back to the generic data error.
        Exception exception = response.getException();
        exposuresView.setNoDataView(true);
        if (exception instanceof NetworkError) {// 断网
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        } else {
            T.showShort(this, R.string.get_data_error);
        }

    }

    @Override
    public void onFinish(int what) {
        exposuresView.circleProgressBarView.hideProgressBar();
    }

    /**
     * Loads the page only for a reply like {"ret":0,"content":{"sParam":...}} with a non-empty
     * sParam, which is also kept in url. A ret other than 0 shows no-data. A reply without ret, or
     * with ret 0 but no content, changes nothing on screen. Text that is not JSON ends in the
     * catch, which hides the progress bar.
     */
    private void checkExposureResult(String result) {
        if (result == null || "".equals(result)) {
            L.e("result == null");
            T.showShort(this,R.string.exposure_no_data);
            exposuresView.setNoDataView(true);
            return;
        }
        try {
            JSONObject jsonResult = new JSONObject(result);
            if(jsonResult.has("ret")){
                int ret = jsonResult.getInt("ret");
                if(ret ==0){
                    if(jsonResult.has("content")){
                        JSONObject exporeDate = jsonResult.getJSONObject("content");
                        if(exporeDate != null){
                            // optString returns an empty string when sParam is absent, so a
                            // missing key reaches the no-data branch below.
                            url = exporeDate.optString("sParam");
                            if(url!=null&&!"".equals(url)){
                                exposuresView.exposureWebView.loadUrl(url);
                                exposuresView.exposureWebView.setWebViewClient(new WebViewClient());
                                exposuresView.exposureWebView.setWebChromeClient(new WebChromeClient());
                            }else {
                                T.showShort(this,R.string.exposure_no_data);
                                exposuresView.setNoDataView(true);
                            }
                        }
                    }
                }else {
                    exposuresView.setNoDataView(true);
                    T.showShort(this,R.string.exposure_no_data);
                }

            }

        } catch (JSONException e) {
            exposuresView.circleProgressBarView.hideProgressBar();
            T.showShort(this,R.string.loading_failed);
            e.printStackTrace();
        }
    }

    /**
     * mHandler posts this when the timeout fires while the page is still loading.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            exposuresView.exposureWebView.stopLoading();
            T.showShort(MfrmExposureController.this, R.string.request_timeout_error);
            exposuresView.circleProgressBarView.hideProgressBar();
        }
    };

    /**
     * Each page start shows the progress bar and restarts the timer; finishing or a load error
     * cancels it.
     */
    class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            exposuresView.circleProgressBarView.showProgressBar();
            super.onPageStarted(view, url, favicon);
            startTimer();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            stopTimer();
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Cancelling here means no timeout toast follows the error toast.
            stopTimer();
            if (errorCode == NETWORK_DISCONNECT) {
                T.showShort(MfrmExposureController.this, R.string.network_error);
            } else {
                T.showShort(MfrmExposureController.this, R.string.get_data_fail);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Cancels any pending timer first so each page start gets one fresh timeout. The task runs on
     * the Timer's own thread and only sends a message to mHandler.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                mHandler.sendEmptyMessage(STOP_REQUEST_WEBVIEW);
            }
        };
        timer.schedule(timerTask, timeout);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        // The null check makes stopTimer log and skip the progress bar when it was not found,
        // instead of throwing.
        if(exposuresView.circleProgressBarView==null){
            L.e("exposuresView.circleProgressBarView == null");
        }else {
            exposuresView.circleProgressBarView.hideProgressBar();
        }

    }

    @Override
    public void onClickBack() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the activity as gone so onNetChange stops retrying. Cancelling the request and the
        // timer here means no new reply or timeout message is sent afterwards.
        firstAct = true;
        NetWorkServer.getInstance().cancelBySign(cancelObject);
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }


}
