/*
 * Shows a company's inspection results in two paged lists, one for phone patrol records and one
 * for self-inspection records, both fetched from the same queryViolationRecord endpoint and told
 * apart by patrolType (1 or 2) and by the request id MOBILE (0) or SELF (1). onCreateFunc asks for
 * page 1 of both, and pull-to-refresh or load-more from the view resets or advances that tab's
 * page counter before asking again. Every reply comes back through onSucceed, onFailed and
 * onFinish keyed by that request id, which picks the page, list and init flag to update. The
 * refreshList and loadMoreList flags are shared by both lists and cleared in onFinish. Tapping a
 * row opens a detail screen with the row passed as a Serializable extra.
 */
package com.mobile.jingkaifoodsaefty.view.company.InspectionResult;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.NetUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.mobile.jingkaifoodsaefty.vo.ViolationType;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName：抽检结果展示界面
 *
 */
public class MfrmSpotCheckResultViewController extends BaseController implements MfrmSpotCheckResultView.MfrmSpotCheckResultViewDelegate, OnResponseListener {
    private MfrmSpotCheckResultView mfrmSpotCheckResultView;//抽检展示View
    /**
     * Sent as pageSize on every request; page numbers start at 1.
     */
    private static final int PAGE_SIZE = 10;
    private CompanyInfo companyInfo;//企业信息

    /**
     * Set as the cancel sign on every request from this screen, so all of them share one tag.
     */
    private Object cancelObject = new Object();
    /**
     * Rows loaded so far for the phone list: a non-empty page 1 replaces it, later pages append to
     * it, and it stays null until one of those arrives.
     */
    private List<InspectionResult> mobileList;//手机检查结果集合
    private List<InspectionResult> selfList;//自查检查集合
    /**
     * Starts at 1 and is raised before a load-more request; reloadNoDataList lowers it again when
     * that request fails, so it tracks the last page that loaded.
     */
    private int mobilePage = 1;//手机检查当前页码
    private int selfPage = 1;//自查当前页码
    /**
     * MOBILE and SELF serve as the request id given to NetWorkServer (read back as what in the
     * callbacks), as the tab index vp from the view, and as the value stored in indexPage.
     */
    private int MOBILE = 0;
    private int SELF = 1;
    /**
     * Set by a pull-down refresh so the next onSucceed empties the old list before parsing;
     * cleared in onFinish, and one flag serves both lists.
     */
    private boolean refreshList = false;
    /**
     * Set by load-more so reloadNoDataList rolls the raised page counter back; cleared in
     * onFinish.
     */
    private boolean loadMoreList = false;
    /**
     * Stays true until this list's first reply reaches onFinish; while either init flag is true,
     * most error toasts are held back and the progress bar stays up.
     */
    private boolean isInitMobile = true;//是否是初始化手机巡检数据
    private boolean isInitSelf = true;//是否是初始化自查数据
    private boolean firstAct = false;//Activity销毁后置为true，不再响应网络变化
    /**
     * Written only by onFailed, which stores the failed request id; starts at 0, the MOBILE value.
     */
    private int indexPage = 0;//0手机检查结果页面，1自查页面

    /**
     * Sets the delegate before the first requests so their callbacks can update the view; the
     * fetches read companyInfo, and if it is null both lists are shown empty and no request is
     * sent.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_spotcheckresult_controller);
        mfrmSpotCheckResultView = (MfrmSpotCheckResultView) findViewById(R.id.activity_company_soptcheckresult_view);
        mfrmSpotCheckResultView.setDelegate(this);
        // Both lists load page 1 at once, and their replies may arrive in either order.
        getMobileInspectionInfos(1);
        getSelfInspectionInfos(1);
    }

    /**
     * Reads the company handed over under the companyInfo key; with no extras, companyInfo stays
     * null.
     */
    @Override
    protected void getBundleData() {
        Bundle b = getIntent().getExtras();
        if(b != null) {
            companyInfo = (CompanyInfo) b.getSerializable("companyInfo");
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        firstAct = true;
    }

    /**
     * Opens the phone-inspection detail screen with the tapped row under the InspectionResult key,
     * the same key SelfInspectionResultViewController reads.
     */
    @Override
    public void onMobileClickItem(InspectionResult ins) {
        Intent it = new Intent();
        Bundle b = new Bundle();
        it.setClass(MfrmSpotCheckResultViewController.this,InspectionResultViewController.class);
        b.putSerializable("InspectionResult", ins);
        it.putExtras(b);
        startActivity(it);
    }

    /**
     * Like onMobileClickItem, but opens SelfInspectionResultViewController.
     */
    @Override
    public void onSelfClickItem(InspectionResult ins) {
        Intent it = new Intent();
        Bundle b = new Bundle();
        it.setClass(MfrmSpotCheckResultViewController.this,SelfInspectionResultViewController.class);
        b.putSerializable("InspectionResult", ins);
        it.putExtras(b);
        startActivity(it);
    }

    /**
     * Pull-down refresh for tab vp: resets that tab to page 1 and sets refreshList so onSucceed
     * clears the old rows before the new page is merged.
     */
    @Override
    public void onClickDownRefreshList(int vp) {
        refreshList = true;
        if(vp == MOBILE) {//手机检结果
            mobilePage = 1;
            getMobileInspectionInfos(mobilePage);
        } else if(vp == SELF) {//自查检查结果
            selfPage = 1;
            getSelfInspectionInfos(selfPage);
        }
    }

    /**
     * 获取手机检查结果数据
     */
    private void getMobileInspectionInfos(int page) {
        User user = LoginUtils.getUserInfo(this);
        // With no logged-in user or no company, no request is sent, so none of the response
        // callbacks run; the spinner is stopped here and the list reloaded empty.
        if(user == null) {
            L.e("user == null");
            mfrmSpotCheckResultView.endMobileRefreshLayout();
            mfrmSpotCheckResultView.reloadMoblieInspection(new ArrayList<InspectionResult>());
            return;
        }
        if(companyInfo == null) {
            mfrmSpotCheckResultView.endMobileRefreshLayout();
            mfrmSpotCheckResultView.reloadMoblieInspection(new ArrayList<InspectionResult>());
            return;
        }
        // Clears the no-data state before asking; the reply sets it again if the list comes back
        // empty.
        mfrmSpotCheckResultView.setIsMobileNoData(false);
        // Server address and port come from the stored user, and both lists use this same path,
        // differing only in patrolType.
        String getPeopleUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/eventSign/queryViolationRecord";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> mRequest = new StringRequest(getPeopleUrl);
        mRequest.setCancelSign(cancelObject);//设置取消标记，便于取消
        mRequest.add("currentPage", page);
        mRequest.add("pageSize", PAGE_SIZE);
        mRequest.add("enterpriseId", companyInfo.getId());
        mRequest.add("patrolType", 1);
        // MOBILE is the request id, so the reply reaches the callbacks with what == MOBILE.
        netWork.add(MOBILE, mRequest, this);
    }

    /**
     * 获取自查结果数据
     */
    private void getSelfInspectionInfos(int page) {
        User user = LoginUtils.getUserInfo(this);
        if(user == null) {
            L.e("user == null");
            mfrmSpotCheckResultView.endSelfRefreshLayout();
            mfrmSpotCheckResultView.reloadSelfInspection(new ArrayList<InspectionResult>());
            return;
        }
        if(companyInfo == null) {
            mfrmSpotCheckResultView.endSelfRefreshLayout();
            mfrmSpotCheckResultView.reloadSelfInspection(new ArrayList<InspectionResult>());
            return;
        }
        mfrmSpotCheckResultView.setIsSelfNoData(false);
        String getPeopleUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/eventSign/queryViolationRecord";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> mRequest = new StringRequest(getPeopleUrl);
        mRequest.setCancelSign(cancelObject);//设置取消标记，便于取消
        mRequest.add("currentPage", page);
        mRequest.add("pageSize", PAGE_SIZE);
        mRequest.add("enterpriseId", companyInfo.getId());
        // patrolType 2 selects self-inspection records, and SELF below tags the reply for the
        // callbacks.
        mRequest.add("patrolType", 2);
        netWork.add(SELF, mRequest, this);
    }

    /**
     * Load-more for tab vp raises that tab's page first. If the reply is an HTTP error, a
     * transport failure, an empty body or a non-zero ret, reloadNoDataList steps it back; for
     * example, page 3 is asked for, fails, and the counter returns to 2. An empty page leaves the
     * counter raised.
     */
    @Override
    public void onClickUpLoadingMore(int vp) {
        loadMoreList = true;
        if(vp == MOBILE) {
            mobilePage ++;
            getMobileInspectionInfos(mobilePage);
        } else if(vp == SELF) {
            selfPage ++;
            getSelfInspectionInfos(selfPage);
        }
    }

    /**
     * Called as each request starts; the spinner is shown only while neither list has finished its
     * first load.
     */
    @Override
    public void onStart(int i) {
        if(isInitSelf && isInitMobile) {//只有两个Tab的数据还都没有请求到 才显示
            mfrmSpotCheckResultView.circleProgressBarView.showProgressBar();
        }
    }

    /**
     * When Wi-Fi or mobile data is back, reloads page 1 of both lists and marks both as first
     * loads again. This brings back the progress bar and mutes most error toasts until both
     * replies finish.
     */
    @Override
    public void onNetChange(int NetMobile) {
        super.onNetChange(NetMobile);

        if(firstAct) {
            return;
        }
        if(NetMobile == NetUtils.NETWORK_WIFI || NetMobile == NetUtils.NETWORK_MOBILE) {//当前是网络连接状态，自动刷新当前页面数据
            if(indexPage == MOBILE || indexPage == SELF) {
                isInitSelf = true;
                isInitMobile = true;
                mobilePage = 1;
                selfPage = 1;
                getMobileInspectionInfos(1);
                getSelfInspectionInfos(1);
            }
        }
    }

    /**
     * Handles a reply with no usable data for list index. It first undoes a load-more page bump;
     * then, only if that list is empty or null, it shows the no-data state and reloads the view
     * with that list, which may be null. A list that already has rows stays on screen unchanged.
     */
    private void reloadNoDataList(int index) {
        if(loadMoreList) {
            if(index == MOBILE) {
                mobilePage --;
            } else if(index == SELF) {
                selfPage --;
            }
        }
        if(index == MOBILE && (mobileList == null || mobileList.size() <= 0)) {
            mfrmSpotCheckResultView.setIsMobileNoData(true);
            mfrmSpotCheckResultView.reloadMoblieInspection(mobileList);
        }
        if(index == SELF && (selfList == null || selfList.size() <= 0)) {
            mfrmSpotCheckResultView.setIsSelfNoData(true);
            mfrmSpotCheckResultView.reloadSelfInspection(selfList);
        }
    }
    /**
     * Routes each reply by request id; an HTTP 200 goes to that list's parser, and any other code
     * is treated as no data, with a toast only once both first loads are done.
     */
    @Override
    public void onSucceed(int what, Response response) {
        if(what == MOBILE) {
            // On a refresh the old rows are dropped before the reply is checked, so a failed
            // refresh ends with an empty list in the no-data state.
            if(refreshList && mobileList != null) {
                mobileList.clear();
            }
            if (response.responseCode() == 200) {
                String result = (String) response.get();
                checkMobileResult(result, what);
            } else {
                reloadNoDataList(what);
                if(!isInitMobile && !isInitSelf) {
                    T.showShort(this, R.string.get_data_error);
                }
            }
        } else if(what == SELF) {
            if(refreshList && selfList != null) {
                selfList.clear();
            }
            if (response.responseCode() == 200) {
                String result = (String) response.get();
                checkSelfResult(result,what);
            } else {
                reloadNoDataList(what);
                if(!isInitMobile && !isInitSelf) {
                    T.showShort(this, R.string.get_data_error);
                }
            }
        }
    }

    /**
     * 处理返回的自查结果数据
     */
    private void checkSelfResult(String result,int type) {
        // An empty body counts as no data, which also rolls back a load-more page.
        if (result == null || "".equals(result)) {
            L.e("result == null");
            reloadNoDataList(SELF);
            return;
        }
        try {
            JSONObject jsonResult = new JSONObject(result);
            // Without a usable ret, the reply is dropped without a message and the view stays as
            // it was.
            if(!jsonResult.has("ret")) {
                return;
            }
            if(jsonResult.getString("ret") == null || "".equals(jsonResult.getString("ret"))) {
                return;
            }
            int ret = Integer.parseInt(jsonResult.getString("ret"));//是否数据请求正确
            if(ret == 0) {
                // A success reply without content changes nothing on screen.
                if(jsonResult.has("content")) {
                    List<InspectionResult> list = analysisInspectionInfo(jsonResult.getJSONArray("content"),type);
                    // Page 1 replaces the list. An empty page 1 keeps the old selfList and only
                    // sets no data, so the reload below shows whatever selfList still holds: null
                    // at first start, empty after a refresh.
                    if(selfPage ==1) {
                        if(list == null || list.size() == 0) {
                            if(!isInitSelf && !isInitMobile) {
                                T.showShort(this, R.string.check_inspection_null);
                            }
                            mfrmSpotCheckResultView.setIsSelfNoData(true);
                        } else {
                            selfList = list;
                            mfrmSpotCheckResultView.setIsSelfNoData(false);
                        }
                    } else {
                        // Later pages are appended; an empty one only tells the user there is no
                        // more and leaves selfPage raised.
                        if(list == null || list.size() == 0) {
                            T.showShort(this, R.string.check_inspection_no_more);
                        } else {
                            if(selfList == null) {
                                selfList = new ArrayList<>();
                            }
                            selfList.addAll(list);
                        }
                    }
                    mfrmSpotCheckResultView.reloadSelfInspection(selfList);//刷新表单
                }
            } else {//请求数据返回失败
                reloadNoDataList(SELF);
                T.showShort(this, R.string.get_data_error);
            }
        } catch (JSONException e) {
            if(!isInitSelf && !isInitMobile) {
                T.showShort(this, R.string.check_inspection_error);
            }
            e.printStackTrace();
        }
    }

    /**
     * 处理返回的手机检查结果数据
     */
    private void checkMobileResult(String result,int type) {
        // Same steps as checkSelfResult, but using mobilePage and mobileList, and reloading the
        // phone list.
        if (result == null || "".equals(result)) {
            L.e("result == null");
            reloadNoDataList(MOBILE);
            return;
        }
        try {
            JSONObject jsonResult = new JSONObject(result);
            if(!jsonResult.has("ret")) {
                return;
            }
            if(jsonResult.getString("ret") == null || "".equals(jsonResult.getString("ret"))) {
                return;
            }
            int ret = Integer.parseInt(jsonResult.getString("ret"));//是否数据请求正确
            if(ret == 0) {
                if(jsonResult.has("content")) {
                    List<InspectionResult> list = analysisInspectionInfo(jsonResult.getJSONArray("content"),type);
                    // For example, a refresh that returns 4 rows replaces mobileList with those 4,
                    // while page 2 with 4 rows appends them to the first page's rows.
                    if(mobilePage ==1) {
                        if(list == null || list.size() == 0) {
                            if(!isInitSelf && !isInitMobile) {
                                T.showShort(this, R.string.check_inspection_null);
                            }
                            mfrmSpotCheckResultView.setIsMobileNoData(true);
                        } else {
                            mobileList = list;
                            mfrmSpotCheckResultView.setIsMobileNoData(false);
                        }
                    } else {
                        if(list == null || list.size() == 0) {
                            T.showShort(this, R.string.check_inspection_no_more);
                        } else {
                            if(mobileList == null) {
                                mobileList = new ArrayList<>();
                            }
                            mobileList.addAll(list);
                        }
                    }
                    mfrmSpotCheckResultView.reloadMoblieInspection(mobileList);//刷新表单
                }
            } else {//请求数据返回失败
                reloadNoDataList(MOBILE);
                T.showShort(this, R.string.get_data_error);
            }
        } catch (JSONException e) {
            if(!isInitSelf && !isInitMobile) {
                T.showShort(this, R.string.check_inspection_error);
            }
            e.printStackTrace();
        }
    }

    /**
     * 解析抽检结果数据
     */
    private List<InspectionResult> analysisInspectionInfo(JSONArray jsonArray,int type) throws JSONException {
        // Builds one InspectionResult per array entry, copying only the keys present and setting
        // result type 1 for MOBILE or 2 for SELF. Each result gets a violation-type list built
        // from violationTypeList. A null or empty array returns an empty list.
        List<InspectionResult> list = new ArrayList<>();
        if(jsonArray == null) {
            L.e("jsonArray == null");
            if(!isInitSelf && !isInitMobile) {
                T.showShort(this, R.string.check_inspection_null);
            }
            return list;
        }
        if(jsonArray.length() == 0) {
            if(!isInitSelf && !isInitMobile) {
                T.showShort(this, R.string.check_inspection_null);
            }
            return list;
        }
        for(int i = 0;i < jsonArray.length();i ++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            InspectionResult inspection = new InspectionResult();
            if(jsonObject == null) {
                return null;
            }
            if(jsonObject.has("submitPerson")) {//提交人
                inspection.setCommitPerson(jsonObject.getString("submitPerson"));
            }
            if(jsonObject.has("violationDetails")) {//问题描述
                inspection.setContent(jsonObject.getString("violationDetails"));
            }
            if(jsonObject.has("imageUrl")) {//证据照片
                inspection.setResultImageUrl(jsonObject.getString("imageUrl"));
            }
            if(type == MOBILE) {//检查类型：1手机检
                inspection.setResultType(1);
            } else if(type == SELF) {//检查类型:2自查
                inspection.setResultType(2);
            }
            if(jsonObject.has("violationTime")) {//时间
                inspection.setCommitTime(jsonObject.getString("violationTime"));
            }
            if(jsonObject.has("violationId")) {//违规记录ID
                inspection.setResultId(jsonObject.getString("violationId"));
            }
            // The violation list is attached, and the row added, before its entries are parsed, so
            // a row without violationTypeList keeps an empty, non-null list.
            List<ViolationType> violations = new ArrayList<>();
            inspection.setViolationTypeArr(violations);
            list.add(inspection);
            JSONArray ja = null;
            if(jsonObject.has("violationTypeList")) {
                ja = jsonObject.getJSONArray("violationTypeList");
            }
            if(ja == null  || ja.length() == 0 ) {
                continue;
            }
            // Each entry's caption and id become the description and violationId; a JSONException
            // here ends parsing of the whole page.
            for(int n = 0;n < ja.length();n ++) {
                JSONObject jsontype = ja.getJSONObject(n);
                ViolationType violation = new ViolationType();
                if(jsontype.has("caption")) {//违规类型描述
                    violation.setDescription(jsontype.getString("caption"));
                }
                if(jsontype.has("id")) {//违规类型ID
                    violation.setViolationId(jsontype.getString("id"));
                }
                violations.add(violation);
            }
        }
        return list;
    }

    /**
     * Transport failure: stores the failed id in indexPage and lets reloadNoDataList roll back or
     * show no data. It then shows a toast picked by exception type; an unknown error shows a
     * generic toast, plus a network toast once either first load has finished.
     */
    @Override
    public void onFailed(int what, Response response) {
        indexPage = what;
        reloadNoDataList(what);
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        } else {
            T.showShort(this, R.string.get_data_error);
            if(!isInitSelf || !isInitMobile) {
                T.showShort(this,R.string.network_error);
            }
        }
    }

    /**
     * Runs after onSucceed or onFailed for each request. It clears both shared flags, stops that
     * list's refresh indicator and ends its first-load phase, and hides the progress bar once both
     * lists have finished at least once.
     */
    @Override
    public void onFinish(int what) {
        refreshList = false;
        loadMoreList = false;
        if(what == MOBILE) {
            mfrmSpotCheckResultView.endMobileRefreshLayout();
            if(isInitMobile) {
                isInitMobile = false;
            }
        }
        if(what == SELF) {
            mfrmSpotCheckResultView.endSelfRefreshLayout();
            if(isInitSelf) {
                isInitSelf = false;
            }
        }
        if(!isInitSelf && !isInitMobile) {
            mfrmSpotCheckResultView.circleProgressBarView.hideProgressBar();
        }
    }
}
