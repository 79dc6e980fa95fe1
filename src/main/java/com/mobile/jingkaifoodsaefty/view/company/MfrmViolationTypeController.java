/*
 * Runs the screen for choosing violation types, and returns the chosen ones to the screen that
 * started it. It reads the earlier choice from the "list" extra, wires up MfrmViolationTypeView,
 * and asks the server named in the logged-in user's record for all types. The reply is parsed into
 * ViolationType objects, and any whose id matches an earlier choice are pre-selected before the
 * view shows them. On save, the view's selected items go back as the activity result under the
 * same "list" key. The network callbacks drive the view's progress bar and turn each failure kind
 * into a toast. checkUrlResult reads listArr, so the bundle must be read before the reply arrives.
 */
package com.mobile.jingkaifoodsaefty.view.company;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.mobile.jingkaifoodsaefty.vo.ViolationType;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类 名 称：MfrmViolationTypeController
 * 类 描 述：违法类型控制器
 */
public class MfrmViolationTypeController extends BaseController implements MfrmViolationTypeView.MfrmViolationTypeViewDelegate, OnResponseListener {
    private MfrmViolationTypeView mfrmViolationTypeView;
    /**
     * Marks this screen's requests with one cancel sign, so the network library can cancel them
     * together.
     */
    private Object cancelObject = new Object();
    /**
     * Types chosen earlier and passed in by the caller; used only to pre-select matching entries
     * of the fetched list.
     */
    private List<ViolationType> listArr;
    /**
     * Result code sent with the chosen list; the caller finds the list under the key "list".
     */
    private int RESULT_CODE = 1;
    private List<ViolationType> violationTypes;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            L.e("null == bundle");
        } else {
            // If the extra is absent, listArr stays null and nothing is pre-selected.
            listArr = (List) bundle.getSerializable("list");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_violation_type_controller);
        mfrmViolationTypeView = (MfrmViolationTypeView) findViewById(R.id.activity_violation_type_view);
        mfrmViolationTypeView.setDelegate(this);
        // The fetch starts as soon as the view and its delegate are in place.
        getViolationTypes();
    }

    private void getViolationTypes() {
        User user = LoginUtils.getUserInfo(this);
        // With no stored user, no request is sent, so the list stays empty and the progress bar
        // never appears.
        if (null != user) {
            // The endpoint is built from the user's saved server address and port, so each login
            // can point at a different server.
            String url = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/eventSign/queryViolationType";
            NetWorkServer netWorkServer = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(url);
            request.setCancelSign(cancelObject);
            // Request id 0; this controller gets the onStart, onSucceed or onFailed, and onFinish
            // callbacks.
            netWorkServer.add(0, request, this);
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSave(List<ViolationType> list) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The view always builds this list as a new ArrayList, so the cast to Serializable holds.
        bundle.putSerializable("list", (Serializable) list);
        intent.putExtras(bundle);
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public void onStart(int what) {
        // Uses the view's public progress bar; onFinish hides it again.
        mfrmViolationTypeView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response response) {
        try {
            // Only HTTP 200 is parsed; any other code shows the generic network error.
            if (response.responseCode() == 200) {
                String result = (String) response.get();
                if (null == result || "".equals(result)) {
                    T.showShort(this, R.string.violation_type_get_failed);
                } else {
                    JSONObject jsonObject = new JSONObject(result);
                    // A body without "ret" is dropped silently, with no toast and no list.
                    if (!jsonObject.has("ret")) {
                        return;
                    } else {
                        // A ret of 0 means success. Any other value shows the fetch-failed toast.
                        // A success reply without "content" shows nothing.
                        if (0 == jsonObject.getInt("ret")) {
                            if (jsonObject.has("content")) {
                                violationTypes = checkUrlResult(jsonObject.getJSONArray("content"));
                                if (null != violationTypes) {
                                    mfrmViolationTypeView.reloadData(violationTypes);
                                }
                            }
                        } else {
                            T.showShort(this, R.string.violation_type_get_failed);
                        }
                    }
                }
            } else {
                T.showShort(this, R.string.network_error);
            }
        } catch (JSONException e) {
            T.showShort(this, R.string.network_error);
            e.printStackTrace();
        }
    }

    /**
     * Makes one ViolationType per array element, copying "id" and "caption" only when present. It
     * then marks as selected every fetched entry whose id equals the id of an earlier choice.
     * Example: earlier choice ids "3"; fetched ids "1","3" gives only the second entry selected. A
     * null array returns null, and the caller then skips the reload.
     */
    private List<ViolationType> checkUrlResult(JSONArray array) throws JSONException {
        List<ViolationType> list;
        if (null == array || 0 > array.length()) {
            L.e("array == null || array.length() < 0");
            return null;
        }
        JSONObject jsonObject;
        list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            jsonObject = array.getJSONObject(i);
            ViolationType violationType = new ViolationType();
            if (jsonObject.has("id"))
                violationType.setViolationId(jsonObject.getString("id"));
            if (jsonObject.has("caption"))
                violationType.setDescription(jsonObject.getString("caption"));
            list.add(violationType);
        }
        if (null != listArr && listArr.size() > 0) {
            for (ViolationType selete : listArr) {
                for (ViolationType vule : list) {
                    // Ids are compared as strings with equals, so "3" and "03" do not match.
                    if (selete.getViolationId().equals(vule.getViolationId())) {
                        vule.setSelected(true);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onFailed(int what, Response response) {
        // Each exception type maps to its own message. Network and connect failures share the
        // generic network message, and anything else gets the fetch-failed text.
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) {// 请求超时
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (exception instanceof ConnectException) {// 连接失败
            T.showShort(this, R.string.network_error);
        } else {
            T.showShort(this, R.string.violation_type_get_failed);
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after success or failure alike, so the spinner is hidden in both cases.
        mfrmViolationTypeView.circleProgressBarView.hideProgressBar();
    }
}
