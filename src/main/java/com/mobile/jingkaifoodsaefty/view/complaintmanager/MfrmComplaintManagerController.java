/*
 * Drives the complaint list screen: it loads complaint records page by page from the logged-in
 * user's server, parses the JSON reply and hands the list to MfrmComplaintManagerView, which calls
 * back here for search, item taps and pull refreshes. Full reload and pull-down both restart at
 * page 1 and replace the list, while pull-up sends the current page and appends to it. The three
 * request kinds share one URL and parameter set and differ only in the what code, which onSucceed
 * uses to choose between replacing and appending. The page counter, the size of the last parsed
 * page and the auto-reload flag are state shared between the request builders and the parser.
 */
package com.mobile.jingkaifoodsaefty.view.complaintmanager;

import android.content.Intent;
import android.os.Bundle;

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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投诉查看控制类
 */
public class MfrmComplaintManagerController extends BaseController implements
        MfrmComplaintManagerView.MfrmComplaintManagerViewDelegate, OnResponseListener {
    private MfrmComplaintManagerView mfrmComplaintManagerView;
    /**
     * Every request gets this object as its cancel sign, so onDestroy can drop all pending
     * complaint requests with one cancelBySign call.
     */
    private Object cancelObject = new Object();  //跟进cancelSign取消队列中的请求，使其不在执行回调。

    /**
     * Request codes passed to NetWorkServer.add and handed back in onStart, onSucceed, onFailed
     * and onFinish to tell the three list requests apart.
     */
    private static final int COMPLAINT_LIST_RESULT = 0;//获取投诉列表（重新加载）
    private static final int COMPLAINT_REFRESHDOWN_LIST_RESULT = 1;//获取投诉列表（下拉刷新）
    private static final int COMPLAINT_REFRESHUP_LIST_RESULT = 2;//获取投诉列表（上拉刷新）


    private int pageSize = 10;//每页的记录数
    /**
     * 1-based page number sent as pageNum; reset to 1 by reload and pull-down, and advanced by the
     * parser only after a full page.
     */
    private int currentPage = 1;
    private List<ComplaintManager> complaintManagerList = null;
    /**
     * Number of items the parser returned last time, used to drop a short page before it is
     * fetched again.
     */
    private int lastCount = 0;  //上次数据总行数
    private boolean firstAct = false; //界面是否已销毁
    /**
     * Cleared on parse or request failure and checked by onNetChange to decide whether to reload
     * when the network comes back.
     */
    private boolean boxViewTrue = false;  //判断是否要自动刷新

    @Override
    protected void getBundleData() {

    }

    //初始化函数
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_complaint_manager_controller);
        initView();
        // The first load has no search text, so enterpriseCaption is sent as null.
        getComplaintManagerList(getUser_2(), null);
    }

    private User getUser_2() {
        User user = LoginUtils.getUserInfo(this);
        return user;
    }

    //初始化UI
    private void initView() {
        mfrmComplaintManagerView = (MfrmComplaintManagerView) findViewById(R.id.activity_complationManager_view);
        mfrmComplaintManagerView.setDelegate(this);
        complaintManagerList = new ArrayList<>();
    }

    private void getComplaintManagerList(User user, String inputContent) {
        if (user == null) {
            // 没有用户登录，隐藏下拉刷新和上拉加载更多
            mfrmComplaintManagerView.endRefreshLayout();
            return;
        }
        // A reload always starts again from page 1; onSucceed then clears and replaces the list.
        currentPage = 1;
        String getCompanysUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/feedback/query";//取得获取投诉消息列表地址

        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getCompanysUrl);
        request.setCancelSign(cancelObject);  //取取消锁
        request.add("userId", user.getUserID());
        request.add("enterpriseCaption", inputContent);//业户名称
        request.add("pageSize", pageSize);//每页记录数
        request.add("pageNum", currentPage); //当前页
        request.add("needPage", true);
        // The reply arrives in onSucceed or onFailed under COMPLAINT_LIST_RESULT; onStart shows
        // the progress circle only for this code.
        netWork.add(COMPLAINT_LIST_RESULT, request, this);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSearch(String inputContent) {
        getComplaintManagerList(getUser_2(), inputContent);
    }

    //列表条目点击响应
    @Override
    public void onClickItem(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // position comes from the list view row and is used directly as an index into
        // complaintManagerList, the list last passed to setComplaintManagerList.
        ComplaintManager complaintManager = complaintManagerList.get(position);
        if (complaintManager != null) {
            bundle.putSerializable("ComplaintManager", complaintManager);
        }
        intent.putExtras(bundle);
        intent.setClass(this, MfrmComplaintDetailController.class);
        startActivity(intent);
    }

    //投诉列表下拉刷新
    @Override
    public void pullDownRefresh(String inputContent) {
        getPullDownRefreshComplaintManagerList(getUser_2(), inputContent);
    }

    //投诉列表上拉刷新
    @Override
    public void pullUpRefresh(String inputContent) {
        getPullUpRefreshComplaintManagerList(getUser_2(), inputContent);
    }

    @Override
    public void onStart(int what) {
        switch (what) {
            case COMPLAINT_LIST_RESULT:
                mfrmComplaintManagerView.circleProgressBarView.showProgressBar();
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case COMPLAINT_LIST_RESULT:
                String result = null;
                // Clearing before parsing leaves the size at 0, so the parser's duplicate-removal
                // step is skipped on a full reload.
                if (complaintManagerList != null) {
                    complaintManagerList.clear();
                }
                if (response.responseCode() == 200) {
                    result = (String) response.get();
                    // The parser reads complaintManagerList.size() before this assignment, so it
                    // sees the cleared old list.
                    complaintManagerList = analyzeComplaintListData(result);
                    if (complaintManagerList != null) {
                        mfrmComplaintManagerView.setComplaintManagerList(complaintManagerList);
                    }
                } else {
                    T.showShort(this, R.string.complaint_manager_request_fail);
                }
                break;
            case COMPLAINT_REFRESHDOWN_LIST_RESULT:
                if (complaintManagerList != null) {
                    complaintManagerList.clear();
                }
                if (response.responseCode() == 200) {
                    result = (String) response.get();
                    complaintManagerList = analyzeComplaintListData(result);
                    if (complaintManagerList != null) {
                        mfrmComplaintManagerView.setComplaintManagerList(complaintManagerList);
                    }
                } else {
                    T.showShort(this, R.string.complaint_manager_request_fail);
                }
                break;
            case COMPLAINT_REFRESHUP_LIST_RESULT:
                // Pull-up keeps the existing items; the parser may first remove the previous short
                // page from complaintManagerList, and the new items are then appended.
                if (response.responseCode() == 200) {
                    result = (String) response.get();
                    List<ComplaintManager> list = analyzeComplaintListData(result);
                    if (complaintManagerList != null && list != null) {
                        complaintManagerList.addAll(list);
                        mfrmComplaintManagerView.setComplaintManagerList(complaintManagerList);
                    }
                } else {
                    T.showShort(this, R.string.complaint_manager_request_fail);
                }
                break;
        }
    }

    //下拉刷新网络请求
    private void getPullDownRefreshComplaintManagerList(User user, String inputContent) {
        if (user == null) {
            // 没有用户登录，隐藏下拉刷新和上拉加载更多
            mfrmComplaintManagerView.endRefreshLayout();
            return;
        }
        // Same request as a full reload but under the pull-down code, so onSucceed replaces the
        // list without showing the progress circle.
        currentPage = 1;
        String getCompanysUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/feedback/query";//取得获取投诉消息列表地址
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getCompanysUrl);
        request.setCancelSign(cancelObject);  //取取消锁
        request.add("userId", user.getUserID());
        request.add("enterpriseCaption", inputContent);//业户名称
        request.add("pageSize", pageSize);//每页记录数
        request.add("pageNum", currentPage); //当前页
        request.add("needPage", true);
        netWork.add(COMPLAINT_REFRESHDOWN_LIST_RESULT, request, this);
    }

    //上拉刷新网络请求
    private void getPullUpRefreshComplaintManagerList(User user, String inputContent) {
        if (user == null) {
            // 没有用户登录，隐藏下拉刷新和上拉加载更多
            mfrmComplaintManagerView.endRefreshLayout();
            return;
        }
        // currentPage is not reset here: it points at the next unfetched page after a full page,
        // or at the same page again after a short one.
        String getCompanysUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/feedback/query";//取得获取投诉消息列表地址

        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getCompanysUrl);
        request.setCancelSign(cancelObject);  //取取消锁
        request.add("userId", user.getUserID());
        request.add("enterpriseCaption", inputContent);//业户名称
        request.add("pageSize", pageSize);//每页记录数
        request.add("pageNum", currentPage); //当前页
        request.add("needPage", true);
        netWork.add(COMPLAINT_REFRESHUP_LIST_RESULT, request, this);
    }

    //解析投诉数据
    private List<ComplaintManager> analyzeComplaintListData(String result) {
        // Shared parser for all three replies: returns null for an empty reply, otherwise a list
        // of ComplaintManager that may be empty. Besides parsing, it updates currentPage,
        // lastCount and boxViewTrue and may remove items from complaintManagerList, whose size it
        // reads, so that field must be non-null when this runs.
        List<ComplaintManager> list = null;
        if (result == null || "".equals(result)) {
            T.showShort(this, R.string.complaint_manager_request_fail);
            return list;
        }
        list = new ArrayList<ComplaintManager>();
        try {
            JSONObject jsonResult = new JSONObject(result);
            if (jsonResult != null && jsonResult.has("ret")) {
                // ret 0 means success; any other value, or no ret at all, shows the
                // request-failure toast and yields an empty list.
                if (jsonResult.optInt("ret") == 0) {
                    JSONArray jsonArray = jsonResult.getJSONArray("content");
                    if (jsonArray == null || "".equals(jsonArray)) {
                        L.e("jsonArray == null");
                        return null;
                    }
                    if (jsonArray != null && jsonArray.length() > 0) {
                        //解析数据成功
                    } else {
                        T.showShort(this, R.string.no_data);
                        boxViewTrue = false;
                    }

                    //当前已加载的数据总数
                    int arrCount = complaintManagerList.size();
                    // A full page, for example 10 items with pageSize 10, means more may follow,
                    // so the next pull-up asks for the next page.
                    if (jsonArray.length() >= pageSize) {
                        currentPage++;
                    } else {
                        // A short page is requested again by the next pull-up, so the items it
                        // added last time are dropped first. Example: pageSize 10, 24 items loaded
                        // with the last 4 from page 3; page 3 now returns 6, index is 20, and the
                        // loop removes position 20 four times, leaving 20 items before the 6 are
                        // appended.
                        if (lastCount < pageSize && arrCount > 0) {
                            //移除当前页上次已加载的数据，避免重复
                            int index = (currentPage - 1) * pageSize;
                            for (int i = index; i < arrCount; i++) {
                                if (i >= index && i < (lastCount + index) && index < complaintManagerList.size()) {
                                    complaintManagerList.remove(index);
                                }
                            }
                        }
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ComplaintManager complaintManager = new ComplaintManager();
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        complaintManager.setStrName(jsonObject.optString("enterpriseCaption"));
                        complaintManager.setImageURL(jsonObject.optString("complaintImg"));
                        complaintManager.setStrTime(jsonObject.optString("dtTime"));
                        complaintManager.setComplaintContent(jsonObject.optString("describe"));
                        // verifyStatus 1 marks the complaint as checked; any other value,
                        // including a missing field where optLong gives 0, marks it unchecked.
                        if (jsonObject.optLong("verifyStatus") == 1) {
                            complaintManager.setHasCheck(true);
                        } else {
                            complaintManager.setHasCheck(false);
                        }
                        list.add(complaintManager);
                    }
                } else {
                    boxViewTrue = false;
                    T.showShort(this, R.string.complaint_manager_request_fail);
                }
            } else {
                boxViewTrue = false;
                T.showShort(this, R.string.complaint_manager_request_fail);
            }
        } catch (Exception e) {
            boxViewTrue = false;
            e.printStackTrace();
        }
        boxViewTrue = true;
        // Records this page's size for the duplicate-removal check on the next short page.
        lastCount = list.size();
        return list;
    }

    @Override
    public void onFailed(int what, Response response) {
        // The progress circle is hidden here as well as in onFinish.
        mfrmComplaintManagerView.circleProgressBarView.hideProgressBar();
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {// 请求超时
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {// DNS错误或者不识别的主机
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {// 没有对外的网络
            T.showShort(this, R.string.network_error);
        } else {
            // Only a non-network failure of the full reload shows the generic failure toast and
            // clears boxViewTrue; pull refresh failures of that kind show nothing here.
            switch (what) {
                case COMPLAINT_LIST_RESULT:
                    T.showShort(this, R.string.complaint_manager_request_fail);
                    boxViewTrue = false;
                    break;
            }
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after success or failure, so the refresh and load-more indicators and the progress
        // circle stop in either case.
        mfrmComplaintManagerView.endRefreshLayout();
        mfrmComplaintManagerView.circleProgressBarView.hideProgressBar();
    }

    //销毁时取消未完成的请求
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the screen as destroyed so onNetChange no longer reloads.
        firstAct = true;
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    //联网改变时的改变
    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Reloads only while the screen is alive, on a WiFi or mobile connection, and only when
        // boxViewTrue is false; the reload drops any search text.
        if (!firstAct && (netMobile == NetUtils.NETWORK_WIFI || netMobile == NetUtils.NETWORK_MOBILE) && !boxViewTrue) {
            getComplaintManagerList(getUser_2(), null);
        }
    }
}
