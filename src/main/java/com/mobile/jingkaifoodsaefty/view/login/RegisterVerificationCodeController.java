/*
 * Second step of the flow. It receives phoneNum, userId and type from RegisterPhoneController,
 * runs a 60-tick resend countdown, checks the typed code with the server and opens
 * RegisterPasswordController on success. A Timer thread decrements getValicateCodeTime once a
 * second and posts the value to MyHandler, which updates RegisterVerificationCodeView and sets
 * reSendtag. The view's delegate calls reach checkVerificationNum and getVerificationNum, and each
 * posts a request with its own id to NetWorkServer. onSucceed and onFailed pick their handling and
 * messages by that id. Both requests carry cancelObject, which onDestroy passes to cancelBySign.
 */
package com.mobile.jingkaifoodsaefty.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册的验证码页面
 */

public class RegisterVerificationCodeController extends BaseController implements RegisterVerificationCodeView.RegisterVerificationCodeViewDelegate,OnResponseListener {

    private RegisterVerificationCodeView registerVerificationCodeView;
    private String phoneNum;
    /**
     * Empty unless type was 2 on the previous screen. Here it is only forwarded to
     * RegisterPasswordController.
     */
    private String userId;

    private int type = -1;
    /**
     * Request ids 11 and 12 let onSucceed and onFailed tell a resend apart from a code check.
     */
    private static final int GET_VERIFICATION_NUM = 11;

    /**
     * Message what used for countdown ticks; MyHandler ignores any other value.
     */
    private static final int UPDATE_VALIDATE_CODE = 0;
    private static final int CHECK_VERIFICATION_NUM = 12;
    // 获取验证码倒计时的计时器
    private Timer getValicateCodeTimer;
    // 获取验证码的时间秒
    private int getValicateCodeTime = 60;

    private Object cancelObject = new Object();

    //handler更新验证码倒计时
    private MyHandler myHandler;

    /**
     * True once the countdown has reached 0. It is passed to the view with every tick.
     */
    private boolean reSendtag = false;

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent != null){
            type = intent.getIntExtra("type",-1);
            phoneNum = intent.getStringExtra("phoneNum");
            userId = intent.getStringExtra("userId");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verification_code_controller);
        registerVerificationCodeView = (RegisterVerificationCodeView)findViewById(R.id.register_verification_code_view);
        registerVerificationCodeView.setDelegate(this);
        registerVerificationCodeView.initData(phoneNum);
        // The handler must exist before the timer starts, because the first tick runs at once and
        // posts to myHandler. Built with no Looper argument, it handles messages on the thread
        // running onCreateFunc, so ticks from the Timer thread update the view there.
        myHandler = new MyHandler();
        // The countdown starts on arrival because the previous screen opens this one only after
        // the server reported the code as sent.
        initGetValicateCodeTimer();
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_VALIDATE_CODE:
                    String strValidateCode = "";
                    // arg1 is the remaining count. For example, 59 shows "59 s" with reSendtag
                    // false, while 0 shows send_verification_code with reSendtag true.
                    if (msg.arg1 != 0) {
                        strValidateCode = msg.arg1 + " s";
                        reSendtag = false;
                    } else {
                        strValidateCode = getResources().getString(R.string.send_verification_code);
                        reSendtag = true;
                    }

                    registerVerificationCodeView.updateValicateCode(strValidateCode,reSendtag);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化计时器
     */
    private void initGetValicateCodeTimer() {
        // The null check keeps a second timer from starting while one is still counting.
        if (getValicateCodeTimer == null) {
            getValicateCodeTimer = new Timer();
            // With delay 0 and period 1000 ms, the first run takes the count from 60 to 59 at
            // once. The 60th run, about 59 s later, sends 0, cancels and clears the timer, and
            // resets the count to 60 for the next send.
            getValicateCodeTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // 每次执行时间减一秒
                    getValicateCodeTime--;
                    Message message = new Message();
                    message.what = UPDATE_VALIDATE_CODE;
                    message.arg1 = getValicateCodeTime;
                    myHandler.sendMessage(message);
                    if (getValicateCodeTime == 0) {
                        if (getValicateCodeTimer != null) {
                            getValicateCodeTimer.cancel();
                            getValicateCodeTimer = null;
                        }
                        getValicateCodeTime = 60;
                    }
                }
            }, 0, 1000);
        }
    }


    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickNext(String verificationCode) {
        checkVerificationNum(verificationCode);
    }

    /**
     * Passes phoneNum, userId and type on unchanged.
     */
    private void goToNext(){
        Intent intent = new Intent(this,RegisterPasswordController.class);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("userId", userId);
        intent.putExtra("type",type);
        startActivity(intent);
    }


    /**
     * 检查验证码
     */
    private void checkVerificationNum(String verificationCode){
        // Codes that are empty or shorter than 4 characters, such as "123", are rejected locally
        // with input_verification_code. "1234" or longer goes to the server.
        if (TextUtils.isEmpty(verificationCode))
            T.showShort(this, R.string.input_verification_code);
        else if (verificationCode.length() < 4){
            T.showShort(this, R.string.input_verification_code);
        } else {
            User user = LoginUtils.getUserInfo(this);
            // With no stored user nothing is sent and no message is shown.
            if (user != null){
                String url = "http://" + user.getServerTrueIp() + ":" + user.getServerPort()
                        + "/NetVideo/rest/user/checkVerificationCode";
                NetWorkServer netWork = NetWorkServer.getInstance();
                Request<String> request = new StringRequest(url);
                request.setCancelSign(cancelObject);
                request.add("code", verificationCode);
                request.add("phoneNumber", phoneNum);
                request.add("type",type);
                // The id CHECK_VERIFICATION_NUM sends the reply to checkVerificationResult.
                netWork.add(CHECK_VERIFICATION_NUM, request, this);
            }
        }
    }

    @Override
    public void onClickGetVerificationCodeAgain(String phoneNum) {
        getVerificationNum(phoneNum);
    }

    /**
     * 发送验证码
     */
    private void getVerificationNum(String phoneNum) {
        // Acts only once the countdown has finished and cleared the timer, so taps during the
        // count do nothing. The countdown restarts before the user lookup and the request.
        if (getValicateCodeTimer == null) {
            initGetValicateCodeTimer();

            User user = LoginUtils.getUserInfo(this);
            if (user != null){
                String url = "http://" + user.getServerTrueIp() + ":" + user.getServerPort()
                        + "/NetVideo/rest/user/getVerificationCodeMsg";
                NetWorkServer netWork = NetWorkServer.getInstance();
                Request<String> request = new StringRequest(url);
                request.setCancelSign(cancelObject);
                request.add("phoneNumber", phoneNum);
                request.add("jurisdictionType", 3);
                request.add("type",type);
                netWork.add(GET_VERIFICATION_NUM, request, this);
            }
        }
    }

    @Override
    public void onStart(int what) {
        registerVerificationCodeView.isShowCircle(true);
    }

    @Override
    public void onSucceed(int what, Response response) {
        try {
            // Status codes and exceptions are mapped by request id: a failed resend gives
            // get_verification_code_failed and a failed check gives verification_code_error.
            if (response.responseCode() == 200) {
                if (what == GET_VERIFICATION_NUM) {
                    String result = (String) response.get();
                    checkResult(result);
                }else if (what == CHECK_VERIFICATION_NUM) {
                    String result = (String) response.get();
                    checkVerificationResult(result);
                }
            }else {
                if (what == GET_VERIFICATION_NUM)
                    T.showShort(this, R.string.get_verification_code_failed);
                else if (what == CHECK_VERIFICATION_NUM)
                    T.showShort(this, R.string.verification_code_error);
            }
        }catch (Exception e){
            if (what == GET_VERIFICATION_NUM)
                T.showShort(this, R.string.get_verification_code_failed);
            else if (what == CHECK_VERIFICATION_NUM)
                T.showShort(this, R.string.verification_code_error);
        }
    }

    private void checkResult(String result) {
        // TextUtils.isEmpty covers both null and "" replies.
        if (TextUtils.isEmpty(result)) {
            T.showShort(this, R.string.get_verification_code_failed);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject == null) {
                    T.showShort(this, R.string.get_verification_code_failed);
                } else {
                    // A missing ret reads as 0 through optInt and is treated as a code that was
                    // sent.
                    int ret = jsonObject.optInt("ret");
                    // A resend only reports its result; staying on this screen, the user enters
                    // the new code.
                    if (ret == 0) {
                        T.showShort(this, R.string.vericode_have_send);
                    } else if (ret == -313) {
                        T.showShort(this, R.string.error_phone_have);
                    } else if (ret == -11) {
                        T.showShort(this, R.string.error_phone_no_have);
                    } else {
                        T.showShort(this, R.string.get_verification_code_failed);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                T.showShort(this, R.string.get_verification_code_failed);
            }
        }
    }

    private void checkVerificationResult(String result) {
        if (TextUtils.isEmpty(result)) {
            T.showShort(this, R.string.verification_code_error);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject == null) {
                    T.showShort(this, R.string.verification_code_error);
                } else {
                    int ret = jsonObject.optInt("ret");
                    // Only ret 0 advances to the password screen. -41 maps to
                    // verification_code_invalid and every other value to verification_code_error.
                    if (ret == 0) {
                        goToNext();
                    } else if (ret == -41) {
                        T.showShort(this, R.string.verification_code_invalid);
                    } else {
                        T.showShort(this, R.string.verification_code_error);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                T.showShort(this, R.string.verification_code_error);
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // A null response yields a null exception. It matches none of the instanceof tests and
        // falls through to the messages chosen by request id.
        Exception exception = response == null ? null : response.getException();
        if (exception instanceof NetworkError) {
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);
        }else if (what == CHECK_VERIFICATION_NUM){
            T.showShort(this, R.string.verification_code_error);
        }else if (what == GET_VERIFICATION_NUM){
            T.showShort(this, R.string.get_verification_code_failed);
        }
    }

    @Override
    public void onFinish(int what) {
        // Hides the circle that onStart showed, for either request.
        registerVerificationCodeView.isShowCircle(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same sign every request of this screen was given.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }
}
