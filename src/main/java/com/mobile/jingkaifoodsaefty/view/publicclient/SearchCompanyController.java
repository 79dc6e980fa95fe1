/*
 * Runs a screen that searches companies by name against a server on the signed-in user's host and
 * shows the results in a pageable list. It also keeps a history of recent search texts. A search,
 * pull-to-refresh or pull-up load builds a request that the shared NetWorkServer queue runs. The
 * queue calls back into onStart, onSucceed or onFailed and onFinish, using the request code to
 * tell a first page from an appended page. The fields companyInfos, currentPage, lastCount,
 * lastCountAll and loadMore carry paging state between these callbacks, so requests and their
 * callbacks must stay in this order.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.CommomDialog;
import com.mobile.jingkaifoodsaefty.base.MyApplication;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.util.ConverterLocation;
import com.mobile.jingkaifoodsaefty.util.FliterSettingInfoUtil;
import com.mobile.jingkaifoodsaefty.util.GPSUtil;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.SearchListUtil;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业搜索
 * <p>
 * 操作器
 */

public class SearchCompanyController extends BaseController implements SearchCompanyView.SearchCompanyViewDelegate, OnResponseListener {
    private SearchCompanyView searchCompanyView;
    /**
     * Backs the list shown by the view, and onItemClick indexes into it by position. It is cleared
     * on a first-page search and grown by pull-up loads.
     */
    private ArrayList<CompanyInfo> companyInfos;
    private SearchListUtil searchListUtil;
    private List<String> recentSearchList;

    /**
     * Tag set on every request built here, so onDestroy can cancel all outstanding ones with a
     * single cancelBySign call.
     */
    private Object cancelObject = new Object();
    /**
     * Next page to request. It is reset to 1 by a new search or refresh and advanced only after a
     * full page of 10 arrives.
     */
    private int currentPage = 1;
    private static final int pageSize = 10; //请求的pagesize数量
    /**
     * Total match count from the server's "count" field, shown in the toast after a first-page
     * search.
     */
    private int totalCount;
    private boolean refreshFlag = false; //是否刷新标志
    /**
     * Item count of the previous parsed response. analyzeCompanyListData uses it to decide whether
     * the last page was partial and must be replaced rather than appended.
     */
    private int lastCount = 0; //上次请求回来的数量


    /**
     * Request codes passed to NetWorkServer.add and handed back as "what", selecting replace
     * versus append handling in onSucceed and onFailed.
     */
    private static final int COMPANY_RESULT = 0;//搜索结果
    private static final int COMPANY_RESULT_DROPUP = 2;//上拉加载数据

    @Override
    protected void getBundleData() {

    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // requestFeature must run before setContentView, which is called further down, or
            // Android throws.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setFitsSystemWindows(true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, 0);
            //设置状态栏字体颜色为黑色
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(R.layout.activity_search_company_controller);
        searchCompanyView = (SearchCompanyView) findViewById(R.id.searchCompanyView);
        searchCompanyView.setDelegate(this);
        showHistorySearchData();
    }

    /**
     * 获取历史搜索数据，并显示
     */
    private void showHistorySearchData() {
        // Rebuilt on every call and re-read from storage, so the list shown always matches what
        // was persisted, including after deleteAllData.
        searchListUtil = new SearchListUtil(this, "history_search_info");
        recentSearchList = searchListUtil.getDataList("history_search_list");
        // Storage yields null when nothing has been saved yet; an empty list keeps later
        // size/contains calls from failing.
        if (recentSearchList == null) {
            recentSearchList = new ArrayList<String>();
        }
        searchCompanyView.showSearchList(recentSearchList);
    }

    /**
     * 取消
     */
    @Override
    public void onClickBack() {
        searchCompanyView.closeSoftKeyBoard();
        finish();
    }

    /**
     * 搜索
     *
     * @param inputContent
     */
    @Override
    public void onClickSearch(String inputContent) {
        try {
            // Empty text and repeats are not stored, but the search below still runs with them, so
            // an empty query still sends an empty "caption".
            if (!TextUtils.isEmpty(inputContent) && !recentSearchList.contains(inputContent)) {
                // Caps history at 10 entries by dropping the oldest at index 0; with 10 stored, a
                // new query removes entry 0 and appends, leaving 10.
                if (recentSearchList.size() >= 10) {//如果集合数量达到10则删除第一项
                    recentSearchList.remove(0);
                }
                recentSearchList.add(inputContent);
                searchListUtil.setDataList("history_search_list", recentSearchList);
            }
            // Re-reads the persisted list so the in-memory copy is what storage actually holds.
            recentSearchList = searchListUtil.getDataList("history_search_list");
            if (recentSearchList == null) {
                recentSearchList = new ArrayList<String>();
            }
            Map<String, String> realParam = new HashMap<>();
            realParam.put("caption", inputContent);
            // A new query always starts from page 1 so paging state from an earlier query is not
            // reused.
            currentPage = 1;//重置页数
            getCompanyList(getUser_2(), realParam);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 清空
     */
    @Override
    public void onClickDelete() {
        // With no history there is nothing to clear, so only a toast is shown and no dialog opens.
        if (recentSearchList.size() <= 0) {
            T.showShort(SearchCompanyController.this, R.string.company_delete_search_no);
        } else {
            final CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
            commomDialog.show();
            commomDialog.setTitle(getResources().getString(R.string.company_delete_search));
            commomDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    // Wipes stored history; showHistorySearchData then reloads the now-empty list
                    // into the view.
                    searchListUtil.deleteAllData();
                    T.showShort(SearchCompanyController.this, R.string.company_delete_search_success);
                    showHistorySearchData();
                }
            });
        }
    }


    /**
     * Returns the stored login; null means no server address is known, and both request builders
     * handle that case.
     */
    private User getUser_2() {
        User user = LoginUtils.getUserInfo(this);
        return user;
    }

    /**
     * Sent as "industryType" on every list request; nothing in this class changes it.
     */
    private String companysTypeId = "1"; //保存企业类型参数ID
    /**
     * Size of companyInfos after the last pull-up load. If a pull-up leaves the size unchanged,
     * there is nothing more to load.
     */
    private int lastCountAll = 0;

    /**
     * 获取企业展示列表
     *
     * @param user
     * @param searchConditions
     */
    private void getCompanyList(User user, Map<String, String> searchConditions) {
        // Without a user no URL can be built, so the refresh spinner is stopped and the empty view
        // is shown instead of sending a request.
        if (user == null) {
            L.e("user == null");
            searchCompanyView.endRefreshLayout();
            searchCompanyView.setNoDataView(true);
        } else {
            // Resetting lastCountAll means the first pull-up after a new search compares against
            // 0, so it cannot report "no more" by mistake.
            lastCountAll = 0;
            // Host and port come from the stored login, so each user's data comes from the server
            // they signed in to.
            String getCompanysUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/enterprise/getEnterpriseListByCondition";
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getCompanysUrl);
            request.setCancelSign(cancelObject);

            if (searchConditions != null) {
                for (Map.Entry<String, String> entry : searchConditions.entrySet()) {
                    request.add(entry.getKey(), entry.getValue());
                }
            }
            // Adds the saved filter choices from FliterSettingInfoUtil after the caption, so
            // results follow both the typed text and the stored filters.
            Map<String, String> selectCondition = FliterSettingInfoUtil.getHashMapData(this, "company_conditions_data");
            if (selectCondition != null) {
                for (Map.Entry<String, String> entry : selectCondition.entrySet()) {
                    request.add(entry.getKey(), entry.getValue());
                }
            }

            // Fixed paging and scope parameters; currentPage and pageSize decide which slice of
            // results the server returns.
            request.add("unRegister", 1);
            request.add("industryType", companysTypeId);
            request.add("needRange", false);
            request.add("needPage", true);
            request.add("currentPage", currentPage);
            request.add("pageSize", pageSize);
            netWork.add(COMPANY_RESULT, request, this);
        }
    }

    /**
     * 上拉加载
     *
     * @param user
     * @param searchConditions
     */
    private void getCompanyListByPullUp(User user, Map<String, String> searchConditions) {
        // Unlike getCompanyList, this does not end the refresh layout here; onFinish does not run
        // either, because no request is sent.
        if (user == null) {
            searchCompanyView.setNoDataView(true);
        } else {
            // Builds the same request as getCompanyList, but queues it as COMPANY_RESULT_DROPUP so
            // onSucceed appends instead of replacing. It also leaves lastCountAll untouched so the
            // "no more" check can compare across loads.
            String getCompanysUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/enterprise/getEnterpriseListByCondition";
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getCompanysUrl);
            request.setCancelSign(cancelObject);

            if (searchConditions != null) {
                for (Map.Entry<String, String> entry : searchConditions.entrySet()) {
                    request.add(entry.getKey(), entry.getValue());
                }
            }
            Map<String, String> selectCondition = FliterSettingInfoUtil.getHashMapData(this, "company_conditions_data");
            if (selectCondition != null) {
                for (Map.Entry<String, String> entry : selectCondition.entrySet()) {
                    request.add(entry.getKey(), entry.getValue());
                }
            }

            request.add("unRegister", 1);
            request.add("industryType", companysTypeId);
            request.add("needRange", false);
            request.add("needPage", true);
            request.add("currentPage", currentPage);
            request.add("pageSize", pageSize);
            netWork.add(COMPANY_RESULT_DROPUP, request, this);
        }
    }

    /**
     * 解析请求回来的企业列表
     *
     * @param result
     */
    private ArrayList<CompanyInfo> analyzeCompanyListData(String result) {
        // Stays null on an empty body or a server error, and callers treat null as no new rows. A
        // body with no "ret" key yields an empty list.
        ArrayList<CompanyInfo> dataCompanyInfos = null;
        if (result == null || "".equals(result)) {
            T.showShort(SearchCompanyController.this, R.string.compnaylist_request_fail);
            searchCompanyView.setNoDataView(true);
        } else {
            dataCompanyInfos = new ArrayList<>();
            try {
                JSONObject jsonResult = new JSONObject(result);
                if (jsonResult.has("ret")) {
                    int ret = jsonResult.getInt("ret");
                    if (ret != 0) {
                        T.showShort(SearchCompanyController.this, R.string.compnaylist_request_fail);
                        searchCompanyView.setNoDataView(true);
                        return null;
                    } else {
                        // optInt gives 0 when "count" is missing, so the total toast may then show
                        // 0.
                        totalCount = jsonResult.optInt("count");
                        JSONArray companyList = jsonResult.getJSONArray("content");
                        if (companyList == null || "".equals(companyList)) {
                            L.e("companyList == null");
                            return null;
                        } else {
                            // An empty first page means nothing matched, so the no-data view is
                            // shown; otherwise it is hidden.
                            if (companyList.length() == 0 && currentPage == 1) {
                                searchCompanyView.setNoDataView(true);
                            } else {
                                searchCompanyView.setNoDataView(false);
                            }

                            // An empty pull-up response returns null, so onSucceed appends nothing
                            // and the "no more" check sees an unchanged size.
                            if (companyList.length() == 0 && loadMore == true) {
                                return null;
                            }

                            if (companyInfos == null) {
                                companyInfos = new ArrayList<>();
                            }
                            // On a first-page search onSucceed has already cleared companyInfos,
                            // so arrCount is 0 and nothing below is trimmed.
                            int arrCount = companyInfos.size();

                            // A full page moves the cursor to the next page. A short page keeps
                            // currentPage, so the next pull-up asks for the same page again and
                            // its earlier rows are dropped here first.
                            if (companyList.length() >= 10) {
                                //累加
                                currentPage = currentPage + 1;
                            } else if (lastCount < 10 && arrCount > 0) {
                                // Trace: page 1 gave 10 rows (currentPage becomes 2) and page 2
                                // gave 4, so companyInfos holds 14 and lastCount is 4. Re-fetching
                                // page 2 gives index 10, and remove(10) runs 4 times, leaving the
                                // first 10 rows before the fresh 4 are appended.
                                int index = (currentPage - 1) * 10;
                                for (int i = index; i < arrCount; i++) {
                                    if (i >= index && i < lastCount + index && index < companyInfos.size()) {
                                        companyInfos.remove(index);
                                    }
                                }
                            }
                            for (int i = 0; i < companyList.length(); i++) {
                                CompanyInfo companyInfo = new CompanyInfo();
                                // getInt on "enterpriseTypeId" and "channelStatus" throws if
                                // either is missing. The catch below then keeps only the rows
                                // parsed before that one.
                                JSONObject jsonCompany = (JSONObject) companyList.get(i);
                                companyInfo.setAddress(jsonCompany.optString("adress"));
                                companyInfo.setCaption(jsonCompany.optString("caption"));
                                companyInfo.setEnterpriseImgUrl(jsonCompany.optString("image"));
                                companyInfo.setId(jsonCompany.optString("id"));
                                companyInfo.setEnterpriseType(jsonCompany.getInt("enterpriseTypeId"));
                                companyInfo.setIndustryType(String.valueOf(companyInfo.getEnterpriseType()));// 地图按行业类型选图标
                                companyInfo.setLevel(jsonCompany.optString("appraiseLevel"));
                                companyInfo.setCurrentLevel(jsonCompany.optString("appraiseLevel"));
                                companyInfo.setCurrentLevelId(jsonCompany.optString("appraiseLevelId"));
                                companyInfo.setLevelImageUrl(jsonCompany.optString("appraiseImg"));
                                companyInfo.setLevelYearImageUrl(jsonCompany.optString("appraiseImgYear"));
                                companyInfo.setCurrentLevelYear(jsonCompany.optString("appraiseLevelYear"));
                                companyInfo.setCurrentLevelYearId(jsonCompany.optString("appraiseLevelIdYear"));
                                companyInfo.setChannelStatus(jsonCompany.getInt("channelStatus"));
                                companyInfo.setScore(jsonCompany.optString("score"));
                                double longitude = jsonCompany.optDouble("longitude");
                                double latitude = jsonCompany.optDouble("latitude");
                                // Server coordinates are converted by ConverterLocation before
                                // storage, so longitude, latitude and distance all use the
                                // converted point.
                                LatLng companyLatLng = ConverterLocation.translateGPS(latitude, longitude);
                                companyInfo.setLongitude(companyLatLng.longitude);
                                companyInfo.setLatitude(companyLatLng.latitude);
                                companyInfo.setDistance(getDistance(companyLatLng));
                                companyInfo.setShopStar(jsonCompany.optInt("shopStar"));
                                dataCompanyInfos.add(companyInfo);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                //打印错误信息
                e.printStackTrace();
            }
            // Recorded for the next response's partial-page check; after a JSON error it counts
            // only the rows parsed before the failure.
            lastCount = dataCompanyInfos.size();
        }
        return dataCompanyInfos;
    }

    /**
     * 计算两点之间的距离（公里）
     */
    private String getDistance(LatLng companyLatLng) {
        // A point at exactly (0, 0) is treated as having no location, so no distance is shown.
        if (companyLatLng == null || (companyLatLng.longitude == 0 && companyLatLng.latitude == 0)) {
            return null;
        }
        // Cached position of 0/0 means none yet. GPSUtil's saved value (index 0 latitude, index 1
        // longitude) is copied into the shared AppMacro fields for later calls.
        if (AppMacro.LATITUDE == 0 && AppMacro.LONGITUDE == 0) {
            //缓存的GPS 为空
            double[] mGpsPosition = GPSUtil.getGPSConfi(MyApplication.getInstance());
            if (mGpsPosition == null) {
                return null;
            } else {
                AppMacro.LATITUDE = mGpsPosition[0];
                AppMacro.LONGITUDE = mGpsPosition[1];
            }
        }
        LatLng myLatLng = new LatLng(AppMacro.LATITUDE, AppMacro.LONGITUDE);

        //格式化数据(保留两位小数)
        DecimalFormat df = new DecimalFormat("#.##");
        // Baidu's DistanceUtil returns metres, so dividing by 1000 gives km. "#.##" keeps at most
        // two decimals and drops trailing zeros, so 1534 m becomes "1.53" and 2000 m becomes "2".
        return df.format(DistanceUtil.getDistance(myLatLng, companyLatLng) / 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Called the server was returned normally.
     */
    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case COMPANY_RESULT:
                // Cleared before parsing because analyzeCompanyListData reads companyInfos.size();
                // old rows would otherwise trigger the partial-page trimming on a new search.
                if (companyInfos != null) {
                    companyInfos.clear();
                }
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    // The parsed list replaces companyInfos. A null result (server error) leaves
                    // it null, and neither toast below is shown.
                    companyInfos = analyzeCompanyListData(result);
                    searchCompanyView.setCompanyTypeDataList(companyInfos);
                    if (companyInfos != null && companyInfos.size() > 0) {
                        T.showShort(this, getResources().getString(R.string.company_check_total) + totalCount + getResources().getString(R.string.company_check_record));
                    } else if (companyInfos != null && companyInfos.size() == 0) {
                        T.showShort(this, R.string.company_result_search_no);
                    }
                } else {
                    T.showShort(this, R.string.compnaylist_request_fail);
                    searchCompanyView.setNoDataView(true);
                }
                break;
            case COMPANY_RESULT_DROPUP:
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    List<CompanyInfo> companyInfosTemp = analyzeCompanyListData(result);
                    // Pull-up may arrive before any first-page list exists, so an empty list is
                    // created to append to.
                    if (companyInfos == null) {
                        companyInfos = new ArrayList<>();
                    }
                    if (companyInfosTemp != null) {
                        companyInfos.addAll(companyInfosTemp);
                        searchCompanyView.setCompanyTypeDataList(companyInfos);
                    }
                    // Equal sizes mean this load added no rows net. For example, two pull-ups
                    // returning nothing: the first sets lastCountAll to 10, and the second shows
                    // the toast.
                    if (lastCountAll == companyInfos.size()) {
                        T.showShort(this, R.string.check_inspection_no_more);
                    }
                    lastCountAll = companyInfos.size();
                } else {
                    T.showShort(this, R.string.compnaylist_request_fail);
                    searchCompanyView.setNoDataView(true);
                }
                break;
        }
    }

    /*
    * Called when the server is returned exception.
    */
    @Override
    public void onFailed(int what, Response response) {
        // Only a failed first-page search drops the old rows; a failed pull-up keeps what is
        // already listed.
        if (what == COMPANY_RESULT && companyInfos != null) {
            companyInfos.clear();
        }
        Exception e = response.getException();
        // Transport errors only show a matching toast and leave the list view as it is. Only other
        // failures switch to the no-data view.
        if (e instanceof NetworkError) {// Network unreachable.
            T.showShort(this, R.string.network_error);
        } else if (e instanceof SocketTimeoutException) {// Communication timed out.
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (e instanceof UnKnownHostError) {// Dns resolution errors.
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (e instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        } else {
            switch (what) {
                case COMPANY_RESULT:
                    T.showShort(this, R.string.compnaylist_request_fail);
                    searchCompanyView.setNoDataView(true);
                    break;
                case COMPANY_RESULT_DROPUP:
                    T.showShort(this, R.string.compnaylist_request_fail);
                    searchCompanyView.setNoDataView(true);
                    break;
            }
        }
    }

    @Override
    public void onStart(int what) {
        // Shown for every request code and hidden again in onFinish.
        searchCompanyView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onFinish(int what) {
        // Cleared after each request so the loadMore flag in analyzeCompanyListData applies only
        // to the response of the pull-up that set it.
        loadMore = false;
        searchCompanyView.endRefreshLayout();
        searchCompanyView.circleProgressBarView.hideProgressBar();
    }


    //企业列表条目选项监听器
    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        // position must index the same companyInfos the view was last given via
        // setCompanyTypeDataList. The full object plus its id and caption go to the detail screen.
        bundle.putSerializable("companyInfo", companyInfos.get(position));//保存企业信息实时对象
        bundle.putString("companyId", companyInfos.get(position).getId());
        bundle.putString("caption", companyInfos.get(position).getCaption());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, MfrmPublicCompanyInfoController.class);
        startActivity(intent);
    }

    /**
     * 搜索框的清空按钮
     */
    @Override
    public void onClickClean() {
        showHistorySearchData();
    }

    /**
     * Set by a pull-up and read by analyzeCompanyListData to tell an empty appended page from an
     * empty first page.
     */
    private boolean loadMore = false;

    /**
     * 加载更多
     */
    @Override
    public void onBGARefreshLayoutBeginLoadingMore() {
        // Does not reset currentPage: it already points at the next page after a full page, or at
        // the same partial page to re-fetch.
        refreshFlag = true;
        loadMore = true;//标记为上拉加载
        Map<String, String> realParam = new HashMap<>();
        // Reads the text currently in the box, which may differ from the last submitted search,
        // and does not add it to history.
        realParam.put("caption", searchCompanyView.getInputContent());
        getCompanyListByPullUp(getUser_2(), realParam);
    }

    /**
     * 刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing() {
        refreshFlag = true;
        // Refresh restarts from page 1 with a first-page request, so onSucceed replaces the whole
        // list.
        currentPage = 1;
        Map<String, String> params = new HashMap<>();
        params.put("caption", searchCompanyView.getInputContent());
        getCompanyList(getUser_2(), params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with cancelObject by either request method that is still
        // queued or running when the screen closes.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }
}
