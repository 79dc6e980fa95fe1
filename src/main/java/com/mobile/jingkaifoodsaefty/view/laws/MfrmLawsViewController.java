/*
 * Activity listing laws. On creation it sends a NoHttp string request for the first page of ten
 * items and fills MfrmLawsView with the result. Row taps open MfrmLawsDetailViewController with
 * the chosen LawsInfo, and pull-to-refresh repeats the request. In the callbacks, onStart shows
 * progress unless refreshing, onSucceed parses the JSON, onFailed maps the exception to a toast,
 * and onFinish clears progress and refresh state. Every request carries cancelObject, so onDestroy
 * cancels them together.
 */
package com.mobile.jingkaifoodsaefty.view.laws;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.LawsInfo;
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

public class MfrmLawsViewController extends BaseController implements MfrmLawsView.MfrmLawsViewDelegate
        ,OnResponseListener{

    private MfrmLawsView lawsView;

    /**
     * Replaced on each successful parse. Row positions index into it, so it must match the list
     * the adapter shows.
     */
    private ArrayList<LawsInfo> lawsInfos = null;

    /**
     * Tag set on each request so that cancelBySign in onDestroy can find all pending requests.
     */
    private Object cancelObject = new Object();

    /**
     * True only from a pull-to-refresh until onFinish. It keeps onStart from showing the full
     * progress bar over the refresh animation.
     */
    private boolean refreshList = false;

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

        setContentView(R.layout.activity_laws_controller);

        lawsView = (MfrmLawsView)findViewById(R.id.activity_laws_view);
        lawsView.setDelegate(this);

        lawsInfos = new ArrayList<>();
        getLawsList();

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickLawsItem(int position) {

        // A negative position, a position past the list end or a null entry is logged and ignored
        // instead of opening the detail screen.
        if(position < 0) {
            L.e("onClickLawsItem--position < 0");
        }else if(lawsInfos == null || position >= lawsInfos.size()) {
            L.e("onClickLawsItem--position out of range");
        }else {

            LawsInfo lawsInfo = lawsInfos.get(position);
            if(lawsInfo == null) {
                L.e("onClickLawsItem--lawsinfo == null");
            }else {

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The detail screen reads this same "lawsInfo" key in its getBundleData.
                bundle.putSerializable("lawsInfo",lawsInfo);
                intent.setClass(this,MfrmLawsDetailViewController.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }

        }

    }

    @Override
    public void onClickRefreshLawsList() {
        refreshList = true;
        getLawsList();
        // The refresh animation ends here at once, before any response arrives, and again in
        // onFinish.
        lawsView.endRefreshLayout();
    }

    private void getLawsList() {

        User user = LoginUtils.getUserInfo(this);
        // With no logged-in user there is no server address, so nothing is sent and the refresh
        // animation is stopped.
        if(user == null) {
            L.e("user == null");
            lawsView.endRefreshLayout();
        }else {

            NetWorkServer netWorkServer = NetWorkServer.getInstance();
            Request<String> laws = new StringRequest("http://"+ user.getServerIp()
                    +":"+user.getServerPort() + "/NetVideo/rest/newsBulletin/query");

            laws.setCancelSign(cancelObject);
            // Asks for status "1" items with paging on, ten per page, page 1; no later page is
            // ever requested.
            laws.add("currentUserId",user.getUserID());
            laws.add("status","1");
            laws.add("needPage","true");
            laws.add("pageSize",10);
            laws.add("pageNum",1);

            // The 0 passed here returns as the what argument in each callback, and this screen
            // ignores it.
            netWorkServer.add(0,laws,this);

        }

    }

    @Override
    public void onStart(int what) {
        if(!refreshList) {
            lawsView.circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void onSucceed(int what, Response response) {

        // Only HTTP 200 is parsed; any other code reaching onSucceed shows the network error
        // toast.
        if(response.responseCode() == 200) {

            String result = (String) response.get();
            checkLawsResult(result);

        }else {
            T.showShort(this,R.string.network_error);
        }

    }

    @Override
    public void onFailed(int what, Response response) {

        Exception exception = response.getException();
        // Each known exception type picks its own toast. Anything else, including a null
        // exception, falls back to the generic failure message.
        if(exception instanceof NetworkError) {
            T.showShort(this,R.string.network_error);
        }else if(exception instanceof UnKnownHostError) {
            T.showShort(this,R.string.network_unknown_host_error);
        } else if(exception instanceof SocketTimeoutException) {
            T.showShort(this,R.string.network_socket_timeout_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(this,R.string.network_error);
        } else {
            T.showShort(this,R.string.get_data_fail);
        }

    }

    @Override
    public void onFinish(int what) {

        // Runs after both success and failure, so the progress bar is hidden and refreshList reset
        // either way.
        lawsView.circleProgressBarView.hideProgressBar();
        lawsView.endRefreshLayout();
        refreshList = false;

    }

    private void checkLawsResult(String result) {

        if(result == null || "".equals(result)) {
            L.e("result == null");
            T.showShort(this,R.string.get_data_fail);
        }else {

            JSONObject jsonObject ;

            try {

                jsonObject = new JSONObject(result);
                // Expects a body such as {"ret":"0","content":[{"id":"7","caption":"..."}]}. A
                // missing or empty ret, a nonzero ret or a missing content leaves the list
                // unchanged and shows no message.
                if(jsonObject.has("ret") && jsonObject.getString("ret") != null && !"".equals(jsonObject.getString("ret"))) {

                    int ret = Integer.parseInt(jsonObject.getString("ret"));
                    if(ret == 0) {

                        if(jsonObject.has("content")) {

                            // If analysisLawsInfo returns null, reloadDate ignores it, but
                            // lawsInfos becomes null and later row taps are logged as out of
                            // range.
                            lawsInfos = analysisLawsInfo(jsonObject.getJSONArray("content"));
                            lawsView.reloadDate(lawsInfos);
                            lawsView.endRefreshLayout();


                        }

                    }

                }

            } catch (JSONException e) {

                // Reached for malformed JSON, and also when a content item lacks "id" or
                // "caption".
                T.showShort(this,R.string.get_data_fail);
                lawsView.endRefreshLayout();
                lawsView.circleProgressBarView.hideProgressBar();
                e.printStackTrace();

            }

        }

    }

    private ArrayList<LawsInfo> analysisLawsInfo(JSONArray jsonArray) throws JSONException {

        // This local list shadows the field; only the caller assigns the field.
        ArrayList<LawsInfo> lawsInfos = new ArrayList<>();

        if(jsonArray == null) {

            L.e("jsonArray == null");
            return null;

        }else {

            // An empty array shows the failure toast yet still returns an empty list.
            if(jsonArray.length() == 0) {
                T.showShort(this,R.string.get_data_fail);
            }

            for (int i = 0;i < jsonArray.length();i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                LawsInfo lawsInfo = new LawsInfo();

                // A null element ends parsing and returns null, discarding the items already read.
                if(jsonObject == null) {
                    return null;
                }

                lawsInfo.setStrId(jsonObject.getString("id"));
                lawsInfo.setStrLawsUrl("http://www.baidu.com");
                lawsInfo.setStrLawsName(jsonObject.getString("caption"));
                // Only id and caption come from the JSON. Every item gets the same fixed URL and
                // industry code "1", so each row shows the same icon.
                lawsInfo.setIndustryId("1");
                lawsInfos.add(lawsInfo);

            }

            return lawsInfos;

        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Cancels every queued or running request tagged with cancelObject when the activity goes
        // away.
        NetWorkServer.getInstance().cancelBySign(cancelObject);

    }
}
