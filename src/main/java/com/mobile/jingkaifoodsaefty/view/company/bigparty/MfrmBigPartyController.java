/*
 * Pages through a company's big-party records from the server and lets the user open one in a
 * detail screen. getBigPartyInfo sends a paged request, and the response callbacks clear the list
 * on a pull refresh. checkPartyResult then parses the JSON, analysisPartyInfo appends the page to
 * partyArrayList, and the list is handed to the view. The refreshList and loadMoreList flags are
 * set before a request and reset in onFinish, while pageNo advances only after a full page.
 */
package com.mobile.jingkaifoodsaefty.view.company.bigparty;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.NetUtils;
import com.mobile.jingkaifoodsaefty.vo.BigPartyInfo;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmBigPartyController extends BaseController implements MfrmBigPartyView.MfrmBigPartyViewDelegate, OnResponseListener {
    /**
     * Sent as objType in every query.
     */
    private static final int NODE_TYPE_COMPANY = 326;
    private static final int FIRST_PAGE = 1;
    /**
     * Rows per page; a reply with fewer rows is treated as the last page, so pageNo is not
     * advanced.
     */
    private static final int PAGE_SIZE = 10;

    private MfrmBigPartyView bigPartyView;
    private CompanyInfo companyInfo;
    private ArrayList<BigPartyInfo> partyArrayList;
    /**
     * Tag put on every request so onDestroy can cancel all pending ones in one call.
     */
    private Object cancelObject = new Object();
    private int pageNo = FIRST_PAGE;
    /**
     * Row count of the previous reply, used to drop a short page that was already appended before
     * that page is fetched again.
     */
    private int lastCount = 0;
    /**
     * refreshList and loadMoreList record what started the current request; firstAct becomes true
     * in onDestroy and blocks network-change reloads after that.
     */
    private boolean refreshList = false, loadMoreList = false, firstAct = false;

    @Override
    protected void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null) {
            // The company whose parties are listed; without it every query stops at the no-data
            // view.
            companyInfo = (CompanyInfo) bundle.getSerializable("companyInfo");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_bigparty_controller);
        bigPartyView = (MfrmBigPartyView) findViewById(R.id.activity_bigparty_view);
        bigPartyView.setDelegate(this);
        partyArrayList = new ArrayList<>();
        getBigPartyInfo(FIRST_PAGE);
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // When the device is back on Wi-Fi or mobile data and nothing has loaded yet, the first
        // page is requested again.
        if(!firstAct && ((netMobile == NetUtils.NETWORK_WIFI) || (netMobile == NetUtils.NETWORK_MOBILE))) {
            if(partyArrayList == null || partyArrayList.size() <= 0) {
                getBigPartyInfo(FIRST_PAGE);
            }
        }
    }

    /**
     * The parameter shadows the pageNo field; callers pass FIRST_PAGE or the field. Each early
     * return ends the refresh indicator itself, because no request is sent and so no onFinish will
     * follow.
     */
    private void getBigPartyInfo(int pageNo) {
        User user = LoginUtils.getUserInfo(this);
        if(user == null) {
            L.e("user == null");
            bigPartyView.endRefreshLayout();
            bigPartyView.setNoDataView(true);
            return;
        }

        if(companyInfo == null) {
            bigPartyView.setNoDataView(true);
            bigPartyView.endRefreshLayout();
            return;
        }

        if(companyInfo.getId() == null || "".equals(companyInfo.getId())) {
            bigPartyView.setNoDataView(true);
            bigPartyView.endRefreshLayout();
            return;
        }

        bigPartyView.setNoDataView(false);

        // The address is built from the logged-in user's server IP and port.
        final String getBigPartyUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/activitie/query";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getBigPartyUrl);
        request.setCancelSign(cancelObject);
        request.add("pageNum", pageNo);
        request.add("pageSize", PAGE_SIZE);
        request.add("objType", NODE_TYPE_COMPANY);
        request.add("organizerId", companyInfo.getId());
        request.add("userId", user.getUserID());
        request.add("needPage", "true");

        // The request id 0 is not checked by any callback.
        netWork.add(0, request, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        firstAct = true;
        // Cancels every request still pending under cancelObject.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    @Override
    public void onStart(int what) {
        // The central progress bar appears only for loads not started by pull refresh or load
        // more, that is, the first load and network-triggered reloads.
        if(!refreshList && !loadMoreList) {
            bigPartyView.circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        // A pull refresh clears the old rows only when the reply arrives, so they stay visible
        // while waiting.
        if(refreshList) {
            if(partyArrayList != null) {
                partyArrayList.clear();
            }
        }

        // Any HTTP status other than 200 counts as a failure.
        if(response.responseCode() == 200) {
            String result = (String) response.get();
            checkPartyResult(result);
        } else {
            reloadNoDataList();
            com.mobile.jingkaifoodsaefty.util.T.showShort(this, R.string.get_data_fail);
        }
    }

    private void reloadNoDataList() {
        // Only an empty or null list switches to the no-data view; a failed load more keeps the
        // rows already shown.
        if(partyArrayList == null || partyArrayList.size() <= 0) {
            bigPartyView.setNoDataView(true);
            bigPartyView.reloadDate(partyArrayList);
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        Exception exception = response.getException();

        // A failed refresh also drops the old rows, so the no-data view follows.
        if(refreshList) {
            if(partyArrayList != null) {
                partyArrayList.clear();
            }
        }
        reloadNoDataList();

        // Each exception type picks a matching toast; any other exception gets the generic failure
        // text.
        if (exception instanceof NetworkError) {// 网络不好
            com.mobile.jingkaifoodsaefty.util.T.showShort(this, R.string.network_error);
        } else if(exception instanceof UnKnownHostError) {//未发现指定服务器
            com.mobile.jingkaifoodsaefty.util.T.showShort(this, R.string.network_unknown_host_error);
        } else if(exception instanceof SocketTimeoutException) {//访问服务器超时
            com.mobile.jingkaifoodsaefty.util.T.showShort(this, R.string.network_socket_timeout_error);
        } else if(exception instanceof ConnectException) {
            com.mobile.jingkaifoodsaefty.util.T.showShort(this, R.string.network_error);
        } else {
            com.mobile.jingkaifoodsaefty.util.T.showShort(this, R.string.get_data_fail);
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after either success or failure, so resetting the flags here readies the next
        // request.
        bigPartyView.circleProgressBarView.hideProgressBar();
        bigPartyView.endRefreshLayout();
        refreshList = false;
        loadMoreList = false;
    }

    private void checkPartyResult(String result) {
        if(result == null || "".equals(result)) {
            L.e("result == null");
            reloadNoDataList();
            com.mobile.jingkaifoodsaefty.util.T.showShort(this, R.string.get_data_fail);
            return;
        }

        try {
            JSONObject jsonResult = new JSONObject(result);

            // A reply without a usable ret value is ignored, and the list stays as it was.
            if(!jsonResult.has("ret") || jsonResult.getString("ret") == null || "".equals(jsonResult.getString("ret"))) {
                return;
            }

            int ret = Integer.parseInt(jsonResult.getString("ret"));
            // ret 0 means success, and content holds the page of parties.
            if(ret == 0) {
                if(jsonResult.has("content")) {
                    JSONArray jsonArray = jsonResult.getJSONArray("content");
                    // analysisPartyInfo appends to and returns the same partyArrayList.
                    partyArrayList = analysisPartyInfo(jsonArray);

                    bigPartyView.reloadDate(partyArrayList);
                }
            } else {
                reloadNoDataList();
                com.mobile.jingkaifoodsaefty.util.T.showShort(this, R.string.get_data_fail);
            }
        } catch (JSONException e) {
            // A malformed reply ends both loading indicators and leaves the list unchanged.
            bigPartyView.endRefreshLayout();
            bigPartyView.circleProgressBarView.hideProgressBar();
            e.printStackTrace();
        }
    }

    private ArrayList<BigPartyInfo> analysisPartyInfo(JSONArray jsonArray) throws JSONException {
        if(jsonArray == null) {
            L.e("jsonArray == null");
            com.mobile.jingkaifoodsaefty.util.T.showShort(this, R.string.get_data_fail);
            return null;
        }

        // An empty page during load more only shows a toast; on any other load it shows the
        // no-data view.
        if(jsonArray.length() == 0) {
            if(loadMoreList) {
                com.mobile.jingkaifoodsaefty.util.T.showShort(this, R.string.people_list_refresh);
            } else {
                bigPartyView.setNoDataView(true);
            }
        } else {
            bigPartyView.setNoDataView(false);
        }

        // Size before this page is appended.
        int arrCount = partyArrayList.size();

        // Example: a first reply of 10 rows sets pageNo to 2.
        if(jsonArray.length() >= PAGE_SIZE) {
            pageNo ++;
        } else {
            // A short page keeps pageNo, so the next load more fetches the same page again. The
            // lastCount rows it added before, starting at index (pageNo - 1) * PAGE_SIZE, are
            // removed first. Example: 10 rows load, then page 2 gives 3, making 13 rows with
            // lastCount 3. Fetching page 2 again removes indexes 10 to 12 and appends the new
            // reply. After a refresh the list was already cleared, so arrCount is 0 and nothing is
            // removed.
            if((lastCount < PAGE_SIZE) && (arrCount > 0)) {
                int index = ((pageNo - 1) * PAGE_SIZE);

                // Every pass removes at the same index because the later rows shift down into it.
                for(int i = index; i < arrCount; i++) {
                    if(i >= index && i < (lastCount + index)) {
                        if(index < partyArrayList.size()) {
                            partyArrayList.remove(index);
                        }
                    }
                }
            }
        }

        // Missing fields become empty strings through optString, and a missing isSample becomes 0
        // through optInt.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            BigPartyInfo partyInfo = new BigPartyInfo();

            if (jsonObject == null) {
               return null;
            }

            if(partyInfo == null) {
                continue;
            }

            partyInfo.setHostUnitsName(jsonObject.optString("sponsor"));
            partyInfo.setUndertakeUnitsName(jsonObject.optString("organizerCaption"));
            partyInfo.setPeopleNumber(jsonObject.optString("personNo"));
            partyInfo.setPartyTime(jsonObject.optString("startTime"));
            partyInfo.setPartyAddress(jsonObject.optString("position"));
            partyInfo.setHasSample(jsonObject.optInt("isSample"));
            if(jsonObject.has("listOfDishes")) {
                partyInfo.setStrDishes(jsonObject.optString("listOfDishes"));
            }

            partyArrayList.add(partyInfo);
        }

        // Remembered so that reloading a short page knows how many rows to remove.
        lastCount = jsonArray.length();

        return partyArrayList;
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickPartyItem(int position) {
        // Ignores positions outside the loaded rows.
        if(partyArrayList == null || partyArrayList.size() <= 0 || partyArrayList.size() <= position) {
            return;
        }

        Intent mfrmBigPartyIntent = new Intent(MfrmBigPartyController.this, MfrmBigPartyInfoController.class);

        Bundle mfrmBigPartyBundle = new Bundle();
        // Passed under "BigParty", the key MfrmBigPartyInfoController reads.
        mfrmBigPartyBundle.putSerializable("BigParty", partyArrayList.get(position));
        mfrmBigPartyIntent.putExtras(mfrmBigPartyBundle);

        startActivity(mfrmBigPartyIntent);
    }

    @Override
    public void onClickRefreshPeopleList() {
        // pageNo resets so paging starts again from the first page after the refresh.
        refreshList = true;
        pageNo = FIRST_PAGE;
        getBigPartyInfo(FIRST_PAGE);
    }

    @Override
    public void onClickRefreshBeginLoadingMore() {
        loadMoreList = true;
        // Requests the page held in pageNo: the next page after a full reply, or the same page
        // after a short one.
        getBigPartyInfo(pageNo);
    }
}
