/*
 * Fetches per-type alarm counts for one company over a range of days from a server whose address
 * comes from the stored login, parses the JSON reply into AlarmInfo items, and hands them to
 * MfrmCompanyAlarmView. getBundleData supplies companyId. onCreateFunc wires the view, reads its
 * default days and sends the first request, and onClickCheckBtn sends a new request with days the
 * user picked. The network callbacks run in the order onStart, then onSucceed or onFailed, then
 * onFinish: they show and hide the progress bar and report errors. firstInside decides whether a
 * network failure also replaces the screen with the no-data message.
 */
package com.mobile.jingkaifoodsaefty.view.company.companyAlarm;

import android.os.Bundle;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.AlarmInfo;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmCompanyAlarmController extends BaseController implements MfrmCompanyAlarmView.AlarmListViewDelegate, OnResponseListener {

    /**
     * This request code is passed with the request and comes back as what in every callback.
     */
    private static final int GET_DATA_RESULT = 0 ;
    private String companyId;

    private MfrmCompanyAlarmView companyAlarmView;
    /**
     * Every request from this screen carries this one shared sign, so they can be cancelled
     * together by it.
     */
    private Object cancelObject = new Object();
    private String startAlarmTime, endAlarmTime;
    private ArrayList<AlarmInfo> alarmInfos = null;
    /**
     * Stays true until the user runs a query, so only a failure of the first automatic load blanks
     * the screen for network-type errors.
     */
    private boolean firstInside;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key leaves companyId null, and getCompanyAlarm then only logs and sends
            // nothing.
            companyId = (String) bundle.getSerializable("companyId");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_alarm_controller);
        companyAlarmView = (MfrmCompanyAlarmView) findViewById(R.id.company_alarm_view);
        companyAlarmView.setDelegate(this);
        firstInside = true ;

        //获取时间
        startAlarmTime = companyAlarmView.getStartTime();
        endAlarmTime = companyAlarmView.getEndTime();

        getCompanyAlarm();

    }

    private void getCompanyAlarm() {
        User user = LoginUtils.getUserInfo(this);
        // A missing user, an empty server IP or port 0 shows an error toast and sends nothing; an
        // empty companyId only logs.
        if (user == null || user.getServerIp() == null || "".equals(user.getServerIp())) {
            T.showShort(this, R.string.get_data_error);
        } else if (user.getServerPort() == 0) {
            T.showShort(this, R.string.get_data_error);
        } else {
            if (companyId == null || "".equals(companyId)) {
                L.e("companyId == null");
            } else {
                NetWorkServer netWork = NetWorkServer.getInstance();
                Request<String> request = new StringRequest("http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/enterpriseForm/getAlarmStaByAlarmType");
                request.setCancelSign(cancelObject);
                request.add("startTime", startAlarmTime + " 00:00:00");
                request.add("endTime", endAlarmTime + " 23:59:59");
                request.add("areaId", companyId);
                request.add("currentUserId", user.getUserID());
                // The call returns at once; results arrive later through the OnResponseListener
                // methods, tagged with GET_DATA_RESULT.
                netWork.add(GET_DATA_RESULT, request, this);
            }
        }
    }


    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickCheckBtn(String startTime, String endTime) {
        //重新获取设备报警数据
        firstInside = false ;

        startAlarmTime = startTime;
        endAlarmTime = endTime;
        getCompanyAlarm();
    }


    @Override
    public void onStart(int what) {
        companyAlarmView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response response) {
        int code = response.responseCode();
        // Only HTTP 200 is parsed; any other code shows the no-data message and a generic error.
        if (code == 200) {

            String result = (String) response.get();
            //分析JSOn数据处理


            switch(what){
                case GET_DATA_RESULT :
                    alarmInfos = analyzeAlarmListData(result);
                    // A null result also follows a ret other than 0, so that case shows
                    // get_data_error from the parser and then company_no_alarm here.
                    if (alarmInfos == null || alarmInfos.size() <= 0) {
                        T.showShort(this, R.string.company_no_alarm);
                        showErrorMessage();
                    } else {
                        companyAlarmView.setAlarmDataList(alarmInfos);
                    }
                    break;
                default:
                    break;
            }
         } else {
            //Request success but response fail.
            showErrorMessage();
            T.showShort(this, R.string.get_data_error);

        }
    }

    private ArrayList<AlarmInfo> analyzeAlarmListData(String result) {
        // Returns null for an empty body or a ret other than 0. It returns an empty list when ret
        // is absent, and a partial list when parsing fails midway: if the third of three items is
        // malformed, the first two are kept.
        ArrayList<AlarmInfo> alarmInfos = null;
        if (result == null || "".equals(result)) {
            L.e("result == null");
        } else {
            alarmInfos = new ArrayList<AlarmInfo>();
            try {
                JSONObject jsonResult = new JSONObject(result);
                if (jsonResult.has("ret")) {
                    int ret = jsonResult.getInt("ret");
                    if (ret == 0) {
                        // getJSONArray throws JSONException if content is missing or is not an
                        // array, and the catch below handles it.
                        JSONArray alarmLsit = jsonResult.getJSONArray("content");
                        if (alarmLsit == null || "".equals(alarmLsit)) {
                            L.e("alarmLsit == null");
                            showErrorMessage();
                            T.showShort(this, R.string.alarm_no_data);
                            alarmInfos = null;
                        } else {
                            for (int i = 0; i < alarmLsit.length(); i++) {
                                AlarmInfo alarmInfo = new AlarmInfo();
                                JSONObject jsonCompany = (JSONObject) alarmLsit.get(i);
                                alarmInfo.setAlarmtType(jsonCompany.optString("eventType"));
                                alarmInfo.setAlarmName(jsonCompany.optString("caption"));
                                // Missing fields fall back to an empty string or 0 instead of
                                // throwing.
                                alarmInfo.setAlarmCount(jsonCompany.optInt("value"));
                                alarmInfos.add(alarmInfo);
                            }
                        }
                    } else {
                        showErrorMessage();
                        T.showShort(this, R.string.get_data_error);
                        alarmInfos = null;
                    }
                }
            } catch (JSONException e) {
                T.showShort(this, R.string.get_data_error);
                e.printStackTrace();
            }
        }

        return alarmInfos;
    }

    @Override
    public void onFailed(int what, Response response) {

        Exception exception = response.getException();

        if(firstInside){
            showErrorMessage();
        }

        // Known network exceptions show a specific toast. Any other failure of the alarm request
        // also shows the no-data message, whatever firstInside is.
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {// 请求超时
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {// 连接异常
            T.showShort(this, R.string.network_error);
        } else {
            if (what == GET_DATA_RESULT) {
                showErrorMessage();
                T.showShort(this, R.string.get_data_error);
            }
        }
    }

    private void showErrorMessage(){
        companyAlarmView.showNoDataMessage(1);
    }

    @Override
    public void onFinish(int what) {
        if (companyAlarmView.circleProgressBarView == null) {
            L.e("companyAlarmView.circleProgressBarView == null");
        } else {
            companyAlarmView.circleProgressBarView.hideProgressBar();
        }
    }
}
