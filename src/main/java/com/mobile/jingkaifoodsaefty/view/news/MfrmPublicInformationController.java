/*
 * Loads news bulletins page by page for three tabs from a server whose address comes from the
 * logged-in user, and feeds them into a view that reports tab switches, pull gestures and item
 * taps back here. Each gesture adjusts the tab's page number and the shared refresh or load-more
 * flags, then sends a request tagged with the current tab index. Response callbacks compare that
 * tag with currentPage, so results for a tab the user has left are dropped and the tab is marked
 * for reload. Parsed items are appended to the tab's list and deduplicated through one ID map
 * shared by all tabs. onFinish clears the flags once the current tab's request ends.
 */
package com.mobile.jingkaifoodsaefty.view.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseFragment;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.NewsBanner;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmPublicInformationController extends BaseFragment implements MfrmPublicInfomationView.MfrmPublicInfomationViewDelegate, OnResponseListener {


    /**
     * Tab indices; the same value is used as the request tag and as the informationType parameter.
     */
    private final static int PAGE_NEWS_ONE = 0;
    private final static int PAGE_NEWS_TWO = 1;
    private final static int PAGE_NEWS_THREE = 2;
    private MfrmPublicInfomationView mfrmPublicInfomationView;
    private final static int PAGE_SIZE = 10;
    /**
     * One-based page number per tab. Pull-up increments it before the request, and each failure
     * path decrements it back.
     */
    private int[] pageNo = new int[]{1, 1, 1};
    private static final int NEWS_LIST = 1;
    /**
     * Sign given to every request so that onDestroy can cancel all of them together.
     */
    private Object cancelObject = new Object();

    private int currentPage = 0;
    /**
     * Set by pull-down and pull-up, shared by all tabs, and cleared only in onFinish for the
     * current tab.
     */
    private boolean refreshList = false;
    private boolean loadMoreList = false;
    /**
     * Item count of the last page parsed for each tab, including items skipped as duplicates.
     */
    private int lastCount[] = new int[]{0, 0, 0};
    /**
     * News ID to item for all three tabs together, so an ID already loaded on any tab is not added
     * again while it stays here.
     */
    private HashMap<String, NewsBanner> map = new HashMap<String, NewsBanner>();

    private List<NewsBanner> list01, list02, list03;
    /**
     * Whether a tab has been loaded; onPageSelected fetches only when this is false.
     */
    private boolean isHasUpdate[] = new boolean[]{false, false, false};

    @Override
    protected void getBundleData() {

    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_public_information_controller, null);
        mfrmPublicInfomationView = (MfrmPublicInfomationView) root.findViewById(R.id.fragment_public_information_view);
        // Routes the view's tab, pull and item callbacks to this controller.
        mfrmPublicInfomationView.setDelegate(this);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load runs for tab 0, because currentPage starts at 0.
        getNewsLsit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The global flag is only read here, so every resume reloads while it stays set.
        if (AppMacro.isModifyServerData) {
            getNewsLsit();
        }
    }

    /**
     * Builds and sends the query for currentPage. A null user, an empty or null IP, or port 0
     * shows a failure toast and sends nothing. For example, page 2 of tab 1 sends pageNum=2 and
     * informationType=1 with a page size of 10.
     */
    private void getNewsLsit() {
        User user = LoginUtils.getUserInfo(context);
        if (user != null && user.getServerIp() != null && !"".equals(user.getServerIp())) {
            if (user.getServerPort() == 0) {
                T.showShort(context, R.string.newsList_request_fail);
                return;
            }
        } else {
            T.showShort(context, R.string.newsList_request_fail);
            return;
        }
        // Hides the empty-state view before loading.
        mfrmPublicInfomationView.setNoDataView(currentPage, false);
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest("http://" + user.getServerIp() + ":" + user.getServerPort()
                + "/NetVideo/rest/newsBulletin/query");

        request.setCancelSign(cancelObject);
        request.add("currentUserId", user.getUserID());
        request.add("status", "1");
        request.add("needPage", "true");
        request.add("pageSize", PAGE_SIZE);
        request.add("pageNum", pageNo[currentPage]);
        request.add("informationType", currentPage);

        // The tag passed here comes back as "what" in every callback and is used to match
        // responses to tabs.
        netWork.add(currentPage, request, this);
    }


    /**
     * The position indexes the current tab's list, and any position outside it is ignored. The
     * item and the view's title are passed to the detail screen.
     */
    @Override
    public void onClickItem(int position) {
        List<NewsBanner> list = getCurrentList();
        if(null == list || list.size() <= position){
            return;
        }
        Intent intent = new Intent(context, MfrmNewsDateilController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newsDetail", list.get(position));
        bundle.putString("title", mfrmPublicInfomationView.getTitle());
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // A tab loads only on its first visit, or again after onSucceed resets the flag for a
        // response that arrived late.
        if (isHasUpdate[position] == false) {
            isHasUpdate[position] = true;
            getNewsLsit();
        }
    }

    @Override
    public void pullUpRefresh() {
        loadMoreList = true;
        // Example: page 1 becomes 2. If the server returns a non-200 code or ret is not 0, the
        // page goes back to 1.
        pageNo[currentPage]++;
        getNewsLsit();
    }

    @Override
    public void pullDownRefresh() {
        refreshList = true;
        // The old items stay in the list until the response arrives; they are cleared in onSucceed
        // or onFailed.
        pageNo[currentPage] = 1;
        getNewsLsit();
    }

    @Override
    public void onStart(int what) {
        // Pull gestures have their own indicator, so the spinner shows only for plain loads.
        if (!refreshList && !loadMoreList) {
            mfrmPublicInfomationView.circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        if (what == currentPage) {
            isHasUpdate[currentPage] = true;
            // Old IDs are removed from the map before the list is cleared, so the reloaded items
            // are not skipped as duplicates.
            if (refreshList) {
                List<NewsBanner> list = getCurrentList();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        map.remove(list.get(i).getNewsID());
                    }
                    list.clear();
                }
            }
            if (response.responseCode() == 200) {// 响应码为200时表示正常的服务器返回数据
                String result = (String) response.get();
                checkNewsListData(result);
            } else {// Http响应码非200时，表示返回数据有异常
                if (loadMoreList) { pageNo[currentPage]--; }
                reloadNoDataList();
                T.showShort(context, R.string.get_data_error);
            }
        } else {
            // Marks the tab this response belongs to for reload the next time it is selected.
            isHasUpdate[what] = false;// 已离开该页卡，回到该页卡时重新加载
        }
    }

    /**
     * Expects a JSON object with an int "ret". When ret is 0 and a "content" array is present, the
     * array is parsed, stored and shown. Any other ret rolls back a load-more and shows the empty
     * state. A missing "ret", or a ret of 0 without content, changes nothing. A parse error only
     * ends the indicators and keeps the page number.
     */
    private void checkNewsListData(String result) {
        if (result != null && !"".equals(result)) {
            try {
                JSONObject jsonResult = new JSONObject(result);
                if (jsonResult.has("ret")) {
                    int ret = jsonResult.getInt("ret");
                    if (ret == 0) {
                        // 如果返回的是程序自定义错误，此时Http响应码仍然为200.
                        if (jsonResult.has("content")) {
                            JSONArray jsonArray = jsonResult.getJSONArray("content");
                            List<NewsBanner> list = analyzeNewsListData(jsonArray);
                            // The list returned is the tab's existing list with the new items
                            // appended, or a new list on the first load.
                            setCurrentList(list);
                            mfrmPublicInfomationView.updateList(currentPage, list);
                        }
                    } else {
                        if (loadMoreList) { pageNo[currentPage]--; }
                        T.showShort(context, R.string.get_data_error);
                        reloadNoDataList();
                    }
                }
            } catch (JSONException e) {
                mfrmPublicInfomationView.endRefreshLayout(currentPage);
                mfrmPublicInfomationView.circleProgressBarView.hideProgressBar();
                e.printStackTrace();
            }
        } else {
            L.e("resule == null");
            if (loadMoreList) { pageNo[currentPage]--; }
            T.showShort(context, R.string.get_data_error);
            reloadNoDataList();
        }
    }

    /**
     * An empty array shows a "no more" toast during load-more, and the empty-state view otherwise.
     * Example: page 2 returns IDs a and b while a is already in the map, so only b is appended and
     * lastCount becomes 2.
     */
    private List<NewsBanner> analyzeNewsListData(JSONArray jsonArray) throws JSONException {
        if (jsonArray != null) {
            if (jsonArray.length() == 0) {
                if (loadMoreList) {
                    T.showShort(context, R.string.no_more_news);
                } else {
                    mfrmPublicInfomationView.setNoDataView(currentPage, true);
                }
            } else {
                mfrmPublicInfomationView.setNoDataView(currentPage, false);
            }
            List<NewsBanner> list = getCurrentList();
            if(null == list){
                list = new ArrayList<NewsBanner>();
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                NewsBanner news = new NewsBanner();
                if (item == null) {
                    return null;
                }
                if (news != null) {
                    news.setNewsID(item.getString("id"));// 新闻ID
                    news.setNewsImgUrl(item.getString("imagePath"));
                    // getString renders a JSON null as the text "null", which is stored as an
                    // empty string instead.
                    if (item.getString("dtReleaseTime") != null && !"null".equals(item.getString("dtReleaseTime"))) {
                        news.setNewsPublicTime(item.getString("dtReleaseTime"));// 发布日期
                    } else {
                        news.setNewsPublicTime("");// 发布日期
                    }
                    if (item.getString("caption") != null && !"null".equals(item.getString("caption"))) {
                        news.setNewsTitle(item.getString("caption")); // 新闻标题
                    } else {
                        news.setNewsTitle("");// 新闻标题
                    }
                    // 已加载过的新闻不重复添加
                    if (map.get(news.getNewsID()) == null) {
                        list.add(news);
                        map.put(news.getNewsID(), news);
                    }
                }
            }
            lastCount[currentPage] = jsonArray.length();
            return list;
        } else {
            L.e("jsonArray == null");
            T.showShort(context, R.string.get_data_error);
            return null;
        }
    }

    /**
     * Clears the list of whichever tab is current, and rolls back the page number of the tab that
     * sent the request. NetworkError and ConnectException show the same message.
     */
    @Override
    public void onFailed(int what, Response response) {
        if (refreshList && getCurrentList() != null) {
            List<NewsBanner> list = getCurrentList();
            for (int i = 0; i < list.size(); i++) {
                map.remove(list.get(i).getNewsID());
            }
            list.clear();
        }
        if (loadMoreList) { pageNo[what]--; }
        reloadNoDataList();
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {
            T.showShort(context, R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(context, R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(context, R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(context, R.string.network_error);
        } else {
            T.showShort(context, R.string.newsList_request_fail);
        }
    }

    @Override
    public void onFinish(int what) {
        // Only a request for the tab on screen ends the indicators and clears the flags; the early
        // return below leaves the flags set.
        if (currentPage == what) {
            if (mfrmPublicInfomationView.circleProgressBarView == null) {
                L.e("newsListView.circleProgressBarView == null");
                return;
            }
            mfrmPublicInfomationView.circleProgressBarView.hideProgressBar();
            mfrmPublicInfomationView.endRefreshLayout(currentPage);
            refreshList = false;
            loadMoreList = false;
        }
    }

    /**
     * Shows the empty-state view and redraws with whatever the tab holds, which may be null or a
     * list just cleared.
     */
    private void reloadNoDataList() {
        mfrmPublicInfomationView.setNoDataView(currentPage, true);
        mfrmPublicInfomationView.updateList(currentPage, getCurrentList());
    }

    /**
     * Returns null for a tab that has not been parsed yet.
     */
    private List<NewsBanner> getCurrentList() {
        List<NewsBanner> list = null;
        switch (currentPage) {
            case PAGE_NEWS_ONE:
                list = list01;
                break;
            case PAGE_NEWS_TWO:
                list = list02;
                break;
            case PAGE_NEWS_THREE:
                list = list03;
                break;
        }
        return list;
    }

    private void setCurrentList(List<NewsBanner> list) {
        switch (currentPage) {
            case PAGE_NEWS_ONE:
                list01 = list;
                break;
            case PAGE_NEWS_TWO:
                list02 = list;
                break;
            case PAGE_NEWS_THREE:
                list03 = list;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests so that their callbacks do not touch the view after
        // destroy.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }
}
