/*
 * Lists the people of one company, fetched page by page, and opens a detail screen for a tapped
 * person. The company comes from the launching intent, and each load builds a getPersonById
 * request from the logged-in user's server address. The NoHttp callbacks here show progress, parse
 * the JSON and reload the list view. Refresh and load-more set flags that the callbacks read and
 * onFinish clears, while pageNo and lastCount track paging so a short last page is replaced rather
 * than added twice when fetched again. Pending requests share one cancel sign and are cancelled
 * when the screen is destroyed.
 */
package com.mobile.jingkaifoodsaefty.view.people;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.People;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmPeopleQualificationController extends BaseController
        implements OnResponseListener, MfrmPeopleQualificationView.MfrmPeopleQualificationViewDelegate {
    private ArrayList<People> peopleArrayList;
    private CompanyInfo companyInfo;
    private MfrmPeopleQualificationView mfrmPeopleQualificationView;
    /**
     * Tag attached to every request sent from here, so onDestroy can cancel all of them at once.
     */
    private Object cancelObject = new Object();
    /**
     * Page requested by the next load-more; it is reset to 1 on refresh and only advances when a
     * full page of PAGE_SIZE rows arrives.
     */
    private int pageNo = 1;
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Set by the delegate callbacks before a request and cleared in onFinish; refreshList makes
     * the response handlers clear the list, and either flag suppresses the circular progress bar.
     */
    private boolean refreshList = false, loadMoreList = false;
    /**
     * Row count of the last non-empty page parsed, used to find and drop a short page when it is
     * fetched again.
     */
    private int lastCount = 0;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            companyInfo = (CompanyInfo) bundle.getSerializable("companyInfo");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_people_qualification_controller);
        mfrmPeopleQualificationView = (MfrmPeopleQualificationView) findViewById(R.id.activity_people_list_view);
        mfrmPeopleQualificationView.setDelegate(this);
        peopleArrayList = new ArrayList<>();
        getPeopleQualicfication(1);
    }

    //get people data
    private void getPeopleQualicfication(int pageNo) {
        User user = LoginUtils.getUserInfo(this);
        // Without a user, a company or a company id no request is sent, so onFinish never runs;
        // the no-data view is shown and the refresh indicator stopped here instead.
        if (user == null) {
            L.e("user == null");
            mfrmPeopleQualificationView.endRefreshLayout();
            mfrmPeopleQualificationView.setNoDataView(true);
        } else if (companyInfo == null) {
            mfrmPeopleQualificationView.setNoDataView(true);
            mfrmPeopleQualificationView.endRefreshLayout();
        } else {//exist user info
            if (companyInfo.getId() != null && !"".equals(companyInfo.getId())) {
                mfrmPeopleQualificationView.setNoDataView(false);
                // Host and port are read from the stored user on every request.
                String getPeopleUrl = "http://" +
                        user.getServerIp() + ":" +
                        user.getServerPort() +
                        "/NetVideo/rest/enterprise/getPersonById";
                NetWorkServer netWork = NetWorkServer.getInstance();
                Request<String> request = new StringRequest(getPeopleUrl);
                request.setCancelSign(cancelObject);
                request.add("currentUserId", user.getUserID());
                request.add("currentPage", pageNo);
                request.add("pageSize", PAGE_SIZE);
                request.add("enterpriseId", companyInfo.getId());
                request.add("type", -1);
                request.add("caption", "");
                request.add("sex", -1);
                request.add("phoneNum", "");
                request.add("cardNum", "");
                // what is 0 for every request; this controller then receives onStart, onSucceed or
                // onFailed, and finally onFinish.
                netWork.add(0, request, this);
            } else {
                mfrmPeopleQualificationView.setNoDataView(true);
                mfrmPeopleQualificationView.endRefreshLayout();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }


    @Override
    public void onStart(int what) {
        // Refresh and load-more skip the circular progress bar; only plain loads such as the first
        // one show it.
        if (!refreshList && !loadMoreList) {
            mfrmPeopleQualificationView.circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        // A refresh replaces the list, so old rows are dropped before the new first page is
        // parsed, whatever the response code.
        if (refreshList && peopleArrayList != null) {
            peopleArrayList.clear();
        }
        // Any code other than 200 counts as a failure; the no-data view appears only if the list
        // is empty.
        if (response.responseCode() == 200) {
            String result = (String) response.get();
            checkPeopleResult(result);
        } else {
            reloadNoDataList();
            T.showShort(this, R.string.people_list_failed);//返回数据失败
        }
    }

    private void reloadNoDataList() {
        if (peopleArrayList == null || peopleArrayList.size() <= 0) {
            mfrmPeopleQualificationView.setNoDataView(true);
            mfrmPeopleQualificationView.reloadDate(peopleArrayList);
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        if (refreshList && peopleArrayList != null) {
            peopleArrayList.clear();
        }
        // Network and connection errors share one message, unknown host and timeout each have
        // their own, and anything else gets the generic list-failed message.
        Exception exception = response.getException();
        reloadNoDataList();
        if (exception instanceof NetworkError) {//检查网络连接
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        } else {
            T.showShort(this, R.string.people_list_failed);
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after success or failure, so the spinner, the refresh indicator and both flags are
        // reset here.
        mfrmPeopleQualificationView.circleProgressBarView.hideProgressBar();
        mfrmPeopleQualificationView.endRefreshLayout();
        refreshList = false;
        loadMoreList = false;
    }

    private void checkPeopleResult(String result) {
        if (result == null || "".equals(result)) {
            T.showShort(this, R.string.get_data_error);
            reloadNoDataList();
            L.e("result == null");
            return;
        }

        try {
            JSONObject jsonResult = new JSONObject(result);
            // ret arrives as a string and is parsed. 0 means success and any other number shows an
            // error. A missing or empty ret leaves the list untouched without a message.
            if (jsonResult.has("ret") && jsonResult.getString("ret") != null && !"".equals(jsonResult.getString("ret"))) {
                int ret = Integer.parseInt(jsonResult.getString("ret"));
                if (ret == 0) {
                    if (jsonResult.has("content")) {
                        JSONArray jsonArray = jsonResult.getJSONArray("content");
                        ArrayList<People> peopleList = analysisPeopleInfo(jsonArray);
                        // keep the current list when no new page was parsed
                        if (peopleList != null) {
                            peopleArrayList = peopleList;
                        }
                        mfrmPeopleQualificationView.reloadDate(peopleArrayList);
                    }
                } else {
                    T.showShort(this, R.string.get_data_error);
                    reloadNoDataList();
                }
            }
        } catch (JSONException e) {
            // Malformed JSON only stops the indicators; the list and the no-data view stay as they
            // were.
            mfrmPeopleQualificationView.endRefreshLayout();
            mfrmPeopleQualificationView.circleProgressBarView.hideProgressBar();
            e.printStackTrace();
        }

    }

    /**
     * Parses one page by appending to peopleArrayList in place and returns that same list. It
     * returns null for a null array, an empty array or a null element, and checkPeopleResult then
     * keeps the current list.
     */
    private ArrayList<People> analysisPeopleInfo(JSONArray jsonArray) throws JSONException {
        ArrayList<People> peopleList;
        if (jsonArray == null) {
            L.e("jsonArray == null");
            T.showShort(this, R.string.get_data_error);
            return null;
        }
        if (jsonArray.length() != 0) {
            mfrmPeopleQualificationView.setNoDataView(false);
            int arrCount = peopleArrayList.size();
            // Example with PAGE_SIZE 10: page 1 gives 10 rows, so pageNo becomes 2 and lastCount
            // 10. Load-more on page 2 gives 4 rows, which are appended (14 rows, lastCount 4,
            // pageNo stays 2). The next load-more asks for page 2 again, so the 4 rows from index
            // 10 are removed before the new rows are added, leaving 14 rather than 18.
            if (jsonArray.length() >= PAGE_SIZE) {
                pageNo++;
            } else {
                if (lastCount < PAGE_SIZE && arrCount > 0) {
                    int index = (pageNo - 1) * PAGE_SIZE;
                    for (int i = index; i < arrCount; i++) {
                        // Each removal at the fixed index shifts the next row into that slot, so
                        // the range check allows exactly lastCount removals, clearing the previous
                        // short page.
                        if (i >= index && i < index + lastCount) {
                            if (index < peopleArrayList.size()) {
                                peopleArrayList.remove(index);
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                People people = new People();
                if (jsonObject == null) {//已经没有数据了返回null
                    return null;
                } else {
                    people.setStrName(jsonObject.getString("caption"));
                    // sex 0 and 1 map to the localized man and woman strings; any other value
                    // leaves sex unset.
                    if (jsonObject.getInt("sex") == 0) {
                        people.setStrSex(getResources().getString(R.string.people_list_man));
                    } else if (jsonObject.getInt("sex") == 1) {
                        people.setStrSex(getResources().getString(R.string.people_list_woman));
                    }
                    people.setStrTitleInfo(jsonObject.getString("typeCaption"));
                    people.setAge(jsonObject.getInt("age"));
                    people.setStrTel(jsonObject.getString("phoneNum"));
                    JSONObject jsonObjectTime = jsonObject.getJSONObject("time");
                    if (jsonObjectTime == null) {
                        people.setDateOfIssue("");
                    } else {
                        // The date comes from the nested millisecond value, formatted as
                        // yyyy-MM-dd in the device time zone; for example 86400000 gives
                        // 1970-01-02 in zones at or east of UTC.
                        long time = jsonObjectTime.getLong("time");
                        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                        String strTime = sf.format(new Date(time));
                        people.setDateOfIssue(strTime);
                    }
                    people.setImgUrl(jsonObject.getString("imgUrl"));
                    people.setStrIssuingUnit(jsonObject.getString("organ"));
                    // Each person takes the company caption from the intent when that caption is
                    // non-empty.
                    if (companyInfo != null) {
                        if (companyInfo.getCaption() != null && !"".equals(companyInfo.getCaption())) {
                            people.setStrComName(companyInfo.getCaption());
                        }
                    }
                    peopleArrayList.add(people);
                }
            }
            lastCount = jsonArray.length();
            peopleList = peopleArrayList;
        } else {//返回空集合
            // An empty page during load-more only shows a toast and keeps the current list;
            // otherwise the no-data view is shown.
            if (loadMoreList) {
                T.showShort(this, R.string.people_list_refresh);
            } else {
                mfrmPeopleQualificationView.setNoDataView(true);
            }
            peopleList = null;
        }
        return peopleList;
    }


    //view delegate
    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickPeopleItem(int position) {
        if (peopleArrayList != null && peopleArrayList.size() > 0) {
            if (peopleArrayList.size() > position) {
                Intent intent = new Intent(this, MfrmPeopleQuaDetailController.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("people", peopleArrayList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClickRefreshPeopleList() {
        refreshList = true;
        // Paging restarts at the first page, and onSucceed clears the list before the response is
        // parsed.
        pageNo = 1;
        getPeopleQualicfication(FIRST_PAGE);
    }

    @Override
    public void onClickRefreshBeginLoadingMore() {
        loadMoreList = true;
        // pageNo is the page after the last full one, or the same page again when the last one was
        // short.
        getPeopleQualicfication(pageNo);
    }

}
