/*
 * Lets a logged-in user score a company on three ratings and post a text review to the server
 * configured for that user. The activity reads the company from its launch extras and inflates the
 * evaluation view. It registers itself as the view's delegate, so publish and back taps come back
 * here. Publishing queues one string request on the NetWorkServer singleton with this activity as
 * listener. onStart and onFinish then toggle the view's progress ring, and onSucceed or onFailed
 * pick a toast. Every request carries cancelObject so onDestroy can cancel it.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.StatusBarUtil;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmUserEvalController extends BaseController
        implements MfrmUserEvalView.MfrmEvaluationViewDelegate, OnResponseListener {

    private MfrmUserEvalView mfrmUserEvalView;
    /**
     * Set in getBundleData from the "company" extra; onCreateFunc passes it to the view and
     * onclickPublish reads its id, so both rely on it being filled first.
     */
    private CompanyInfo companyInfo;

    /**
     * Request id handed back as "what" to the listener callbacks below, none of which branch on it
     * here.
     */
    private static final int PUBLISH_EVAL = 1;

    /**
     * Cancel sign shared by every request this activity sends, so onDestroy can drop them in one
     * call.
     */
    private Object cancelObject = new Object();

    @Override
    protected void getBundleData() {
        companyInfo = (CompanyInfo) getIntent().getExtras().getSerializable("company");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // Window feature requests must come before setContentView, so this block runs first; on
        // KitKat and later it lays the content under a transparent status bar with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().requestFeature( Window.FEATURE_NO_TITLE);
            getWindow().getDecorView().setFitsSystemWindows(true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(R.layout.fragment_user_eval_controller);

        mfrmUserEvalView = (MfrmUserEvalView) findViewById(R.id.fragment_user_eval_view);
        // The delegate is set before initData so the view's click callbacks already reach this
        // activity.
        mfrmUserEvalView.setDelegate(this);
        mfrmUserEvalView.initData(companyInfo);
    }

    @Override
    public void onclickPublish(String hjStr, String cpStr, String fwStr, String desc) {
        User user = LoginUtils.getUserInfo(this);

        // Without a logged-in user there is no server address or user id, so the publish is
        // dropped after a log line.
        if (null == user){
            L.e("user == null");
            return;
        }

        // Only the review text is checked; the three scores are sent as whatever text the view's
        // rating labels hold.
        if (TextUtils.isEmpty(desc)){
            T.showShort(this, R.string.eval_content_short);
            return;
        }

        String getCompanysUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() +
                "/NetVideo/rest/enterpriseEvaluate/addEvaluate?";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getCompanysUrl);
        request.setCancelSign(cancelObject);

        // hjStr, cpStr and fwStr go out as envirScore, foodScore and serviceScore, alongside the
        // company id as shopId.
        request.add("shopId", companyInfo.getId());
        request.add("userId", user.getUserID());
        request.add("envirScore", hjStr);
        request.add("foodScore", cpStr);
        request.add("serviceScore", fwStr);
        request.add("evaluateContent", desc);

        netWork.add(PUBLISH_EVAL, request, this);
    }

    @Override
    public void onclickBack() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, then the key is still passed on to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onclickBack();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart(int what) {
        mfrmUserEvalView.showProgress();
    }

    @Override
    public void onSucceed(int what, Response response) {
        // A response that did not succeed gets the publish-failed toast without parsing the body.
        if (!response.isSucceed()) {
            T.showShort(this, R.string.publish_falied);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response.get().toString());
            // ret 0 means success and -4004 gets its own message. A body with no "ret" fails
            // has(), and optInt then gives 0, which is not -4004, so it lands in
            // evaluation_failed.
            if (jsonObject.has("ret") && 0 == jsonObject.optInt("ret")) {
                T.showShort(this, R.string.evaluation_succeed);
                // Calling onDestroy directly cancels requests under cancelObject before
                // onclickBack finishes the screen.
                this.onDestroy();
                this.onclickBack();
            }else if (jsonObject.optInt("ret") == -4004){
                T.showShort(this, R.string.no_open_publish);
            }
            else {
                T.showShort(this, R.string.evaluation_failed);
            }

        } catch (JSONException e) {
            // A body that is not a JSON object is reported as a failed evaluation.
            e.printStackTrace();
            T.showShort(this, R.string.evaluation_failed);
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // NetworkError and ConnectException share one message. Anything else, including a null
        // exception, gets the generic failure toast.
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {
            T.showShort(this, R.string.network_error);

        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);

        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);

        } else if (exception instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        } else {
            T.showShort(this, R.string.evaluation_failed);
        }
    }

    @Override
    public void onFinish(int what) {
        // Paired with onStart so the progress ring is hidden whether the request succeeded or
        // failed.
        mfrmUserEvalView.hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any request still queued or running under this activity's sign.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }
}
