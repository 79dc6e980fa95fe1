/*
 * Collects a phone number, asks the server to send a verification code to it, and opens
 * RegisterVerificationCodeController once the server accepts. RegisterPhoneView calls onClickNext
 * through its delegate interface. getVerificationNum then posts a request to the shared
 * NetWorkServer with this object as listener. The NoHttp callbacks onStart and onFinish toggle the
 * progress circle, while onSucceed and onFailed read the reply. The phoneNum field is stored
 * before the request so checkResult can forward it, and the request carries cancelObject so
 * onDestroy can pass it to cancelBySign.
 */
package com.mobile.jingkaifoodsaefty.view.login;

import android.content.Intent;
import android.os.Bundle;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：注册获取手机号
 */

public class RegisterPhoneController extends BaseController implements RegisterPhoneView.RegisterPhoneViewDelegate ,OnResponseListener {

    private RegisterPhoneView registerPhoneView;
    /**
     * Stays -1 until getBundleData reads the "type" extra. It sets the view's title, is sent to
     * the server, steers checkResult and is forwarded to the next screen.
     */
    private int type = -1;

    /**
     * Request id passed to NetWorkServer.add and handed back as what in the callbacks, so
     * onSucceed only parses replies to this request.
     */
    private static final int GET_VERIFICATION_NUM = 10;
    private String phoneNum;

    /**
     * Cancel sign given to each request through setCancelSign; onDestroy passes the same object to
     * cancelBySign.
     */
    private Object cancelObject = new Object();

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", -1);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_phone_controller);
        registerPhoneView = (RegisterPhoneView) findViewById(R.id.activitiy_register_phone_view);
        // Registering as delegate routes the view's close and next clicks to onClickClose and
        // onClickNext.
        registerPhoneView.setDelegate(this);
        registerPhoneView.initData(type);
    }

    @Override
    public void onClickClose() {
        finish();
    }

    @Override
    public void onClickNext(String num) {
        // Kept in a field because checkResult, which runs later from the response callback, needs
        // the number to start the next screen.
        this.phoneNum = num;
        getVerificationNum(phoneNum,type);
    }

    /**
     * id is empty unless type is 2, where it comes from the reply's content.id and becomes the
     * userId extra.
     */
    private void goToNext(String num,String id) {
        Intent intent = new Intent(this, RegisterVerificationCodeController.class);
        intent.putExtra("phoneNum", num);
        intent.putExtra("userId", id);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 发送验证码
     */
    private void getVerificationNum(String num,int type) {
        User user = LoginUtils.getUserInfo(this);
        // Without stored user info no request is sent and no message is shown.
        if (user != null){
            // Host and port come from the stored user's getServerTrueIp and getServerPort.
            String url = "http://" + user.getServerTrueIp() + ":" + user.getServerPort()
                    + "/NetVideo/rest/user/getVerificationCodeMsg";
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(url);
            request.setCancelSign(cancelObject);
            request.add("phoneNumber", num);
            // jurisdictionType is fixed at 3, the same value the resend request in
            // RegisterVerificationCodeController sends.
            request.add("jurisdictionType", 3);
            request.add("type", type);
            netWork.add(GET_VERIFICATION_NUM, request, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    @Override
    public void onStart(int what) {
        registerPhoneView.isShowCircle(true);
    }

    @Override
    public void onSucceed(int what, Response response) {
        try {
            // A status other than 200, or any exception while reading or handling the body, ends
            // with get_verification_code_failed passed to T.showShort.
            if (response.responseCode() == 200) {
                if (what == GET_VERIFICATION_NUM) {
                    String result = (String) response.get();
                    checkResult(result);
                }
            }else {
                T.showShort(this, R.string.get_verification_code_failed);
            }
        }catch (Exception e){
            T.showShort(this, R.string.get_verification_code_failed);
        }
    }

    private void checkResult(String result) {
        if (result == null) {
            T.showShort(this, R.string.get_verification_code_failed);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject == null) {
                    T.showShort(this, R.string.get_verification_code_failed);
                } else {
                    // optInt yields 0 when "ret" is absent, so a reply without it is handled as
                    // success.
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        String num = "";
                        // For type 2 the reply must carry a non-empty content.id. For example,
                        // {"ret":0,"content":{"id":"42"}} forwards "42", while a missing content
                        // or an empty id stops here with get_verification_code_failed.
                        if (type == 2){
                            JSONObject content = jsonObject.optJSONObject("content");
                            if (content == null){
                                T.showShort(this, R.string.get_verification_code_failed);
                                return;
                            }
                            num = content.optString("id");
                            if (TextUtils.isEmpty(num)){
                                T.showShort(this, R.string.get_verification_code_failed);
                                return;
                            }
                        }
                        goToNext(phoneNum,num);
                    } else if (ret == -313) {
                        T.showShort(this, R.string.error_phone_have);
                    } else if (ret == -11) {
                        T.showShort(this, R.string.error_phone_no_have);
                    } else if (ret == -61) {
                        // ret -61 gets pt_no_public_role only for type 1; for any other type this
                        // branch passes nothing to T.showShort.
                        if (type == 1) {
                            T.showShort(this, R.string.pt_no_public_role);
                        }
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

    @Override
    public void onFailed(int what, Response response) {
        // NetworkError, UnKnownHostError and SocketTimeoutException each map to their own string;
        // any other exception falls back to get_verification_code_failed.
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);
        }else {
            T.showShort(this, R.string.get_verification_code_failed);
        }
    }

    @Override
    public void onFinish(int what) {
        registerPhoneView.isShowCircle(false);
    }
}
