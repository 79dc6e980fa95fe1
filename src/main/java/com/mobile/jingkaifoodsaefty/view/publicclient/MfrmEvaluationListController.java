/*
 * Lists a shop's evaluations page by page and shows its average scores. The shop comes from the
 * intent's "company" extra. Each resume reloads the user, resets to page 1 and fires two requests,
 * one for the first page of evaluations and one for the average score; both are tagged with
 * cancelObject so onDestroy can cancel them. Replies arrive through onSucceed, onFailed and
 * onFinish and are told apart by their what code. The refresh and loadMore flags are set before a
 * request, keep the progress view hidden in onStart, and are cleared in onFinish.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.CommomDialog;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.StatusBarUtil;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.view.login.LoginController;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.Evaluation;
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
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmEvaluationListController extends BaseController implements MfrmEvaluationListView.MfrmEvaluationListViewDelegate, OnResponseListener {

    /**
     * Set by pull-to-refresh and load-more before their request is sent; while either flag is set,
     * the progress view is not shown.
     */
    private boolean refresh, loadMore;
    private MfrmEvaluationListView mfrmEvaluationListView;
    private CompanyInfo companyInfo;
    private User user;
    private static final int GET_EVALUATION_LIST = 1;
    private static final int GET_EVALUATION_LIST_MORE = 2;
    /**
     * Page size sent to the server. A reply of exactly this many rows is taken to mean another
     * page may follow.
     */
    private static final int PAGE_SIZE = 10;
    private final int GET_SHOP_AVR_SORE = 3;

    private Object cancelObject = new Object();
    private List<Evaluation> evaluations = new ArrayList<Evaluation>();
    /**
     * One-based page number sent as currentPage. It advances only when a full page arrives, so a
     * short page is requested again on the next load.
     */
    private int pageNo = 1;
    /**
     * Size of the evaluations list after the last successful parse. It decides how many rows of a
     * short page are dropped before its re-fetched copy is appended.
     */
    private int lastCount = 0;

    @Override
    protected void getBundleData() {
        // Assumes the starting intent carries extras with a "company" entry; every request below
        // reads its id.
        companyInfo = (CompanyInfo) getIntent().getExtras().getSerializable("company");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

        // From API 19 on, content is laid out under a status bar made transparent, and light mode
        // is applied to it.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            StatusBarUtil.setStatusBarColor(MfrmEvaluationListController.this, 0x00000000);//设置透明
            StatusBarUtil.StatusBarLightMode(MfrmEvaluationListController.this);
        }

        setContentView(R.layout.fragment_evaluation_controller);
        mfrmEvaluationListView = (MfrmEvaluationListView) this.findViewById(R.id.fragment_evaluation_view);
        mfrmEvaluationListView.setDelegate(this);
    }

    @Override
    protected void onResume() {
        // Runs on first show and on every return to this screen, so the list always restarts from
        // page 1 with a freshly read user.
        super.onResume();

        user = LoginUtils.getUserInfo( this);
        pageNo = 1;
        getEvaluationList();
        queryShopAverageScore();
    }

    private void getEvaluationList() {
        // Nothing is sent when no user is logged in. The loadMore flag changes only the what code,
        // so the same URL and page number serve both first-page and follow-up requests.
        if (user == null) {
            L.e("user == null");
        } else {
            String utl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/enterpriseEvaluate/queryShopEvaluateList?";
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(utl);
            request.setCancelSign(cancelObject);
            request.add("shopId", companyInfo.getId());
            request.add("needPage", true);
            request.add("pageSize", PAGE_SIZE);
            request.add("currentPage", pageNo);
            if (loadMore) {
                netWork.add(GET_EVALUATION_LIST_MORE, request, this);
            } else {
                netWork.add(GET_EVALUATION_LIST, request, this);
            }
        }
    }

    /**
     * 获取店铺平均分
     */
    private void queryShopAverageScore() {
        if (user != null) {
            String url = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/enterpriseEvaluate/queryShopAverageScore?";
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(url);
            request.add("shopId", companyInfo.getId());
            request.setCancelSign(cancelObject);
            netWork.add(GET_SHOP_AVR_SORE, request, MfrmEvaluationListController.this);
        }
    }

    @Override
    public void onClickRefersh() {
        pageNo = 1;
        refresh = true;
        getEvaluationList();
        queryShopAverageScore();
    }

    @Override
    public boolean onClickLoadMore() {
        // Load more is allowed only when the list length is a multiple of PAGE_SIZE. With 23 rows,
        // 23 % 10 is 3, so a toast says there is no more data and false is returned; with 20 rows
        // the next page is requested. An empty list also counts as a multiple and sends a request.
        boolean getMoreData = true;
        if (evaluations.size() % PAGE_SIZE != 0) {
            T.showShort(MfrmEvaluationListController.this, R.string.no_more_data);
            getMoreData = false;
        } else {
            loadMore = true;
            getEvaluationList();
        }
        return getMoreData;
    }

    @Override
    public void onClickBack() {
        finish();
    }


    @Override
    public void onClickEvaluation() {
        // Writing an evaluation needs the shop to have evaluation switched on, as "1" or "1.0",
        // and a user whose role type is 1 or 3. Any other user, including none, is offered a
        // dialog that opens the login screen with a jumpToLogin value of 4.
        if (companyInfo != null) {
            if (companyInfo.getOpenEvaluate() != null &&
                    (companyInfo.getOpenEvaluate().equals("1") ||
                            companyInfo.getOpenEvaluate().equals("1.0"))) {
                if(user != null && (user.getRoleType()==3 || user.getRoleType()==1)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable( "company", companyInfo);
                    intent.putExtras( bundle);
                    intent.setClass( MfrmEvaluationListController.this, MfrmUserEvalController.class);
                    startActivity( intent);
                }else {
                    CommomDialog commomDialog = new CommomDialog( this, R.style.dialog );
                    commomDialog.show();
                    commomDialog.setTitle( getResources().getString( R.string.is_login ) );
                    commomDialog.setPositiveButton( getResources().getString( R.string.goto_login ) );
                    commomDialog.setListener( new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt( "jumpToLogin", 4 );
                            intent.putExtras( bundle );
                            intent.setClass( MfrmEvaluationListController.this,LoginController.class  );
                            startActivity( intent );
                        }
                    } );
                }
            } else {
                T.showShort(MfrmEvaluationListController.this, R.string.no_open_publish);
            }
        } else {
            T.showShort(MfrmEvaluationListController.this, R.string.no_open_publish);
        }
    }

    @Override
    public void onStart(int what) {
        // On resume and refresh two requests start together, so this can run twice. The flags keep
        // pull-to-refresh and load-more from also showing the progress view.
        if (!refresh && !loadMore) {
            mfrmEvaluationListView.showProgress();
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        // An unsuccessful response shows the evaluation failure toast for every request kind,
        // including the average-score request.
        if (!response.isSucceed()) {
            T.showShort(MfrmEvaluationListController.this, R.string.get_evaluation_failed);
        } else if (what == GET_EVALUATION_LIST) {
            try {
                JSONObject jsonObject = new JSONObject(response.get().toString());
                // The first page replaces the whole list, so a refresh never keeps rows from
                // earlier pages.
                evaluations.clear();
                if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                    JSONObject jsonObject_content = jsonObject.optJSONObject("content");
                    JSONArray jsonArray = jsonObject_content.optJSONArray("evaluateList");
                    if (jsonArray.length() == 0) {
                        if(evaluations.size() == 0){
                            mfrmEvaluationListView.setNoDataTxtView(true);
                        }else {
                            T.showShort(MfrmEvaluationListController.this, R.string.check_inspection_no_more);
                        }
                    } else {
                        mfrmEvaluationListView.setNoDataTxtView(false);
                        if (jsonArray.length() == PAGE_SIZE) {
                            pageNo = pageNo + 1;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject_evaluate = jsonArray.optJSONObject(i);
                            Evaluation evaluation = new Evaluation();
                            // An empty or missing avgScore leaves the rating at the Evaluation
                            // default.
                            if (jsonObject_evaluate.optString("avgScore").length() > 0) {
                                evaluation.setRatingCount(Float.parseFloat(jsonObject_evaluate.optString("avgScore")));
                            }
                            evaluation.setDescription(jsonObject_evaluate.optString("evaluateContent"));
                            evaluation.setEvaluateTime(jsonObject_evaluate.optString("evaluateTime"));
                            evaluation.setId(jsonObject_evaluate.optString("id"));
                            evaluation.setUserName(jsonObject_evaluate.optString("userName"));
                            evaluations.add(evaluation);
                        }
                        lastCount = evaluations.size();
                        mfrmEvaluationListView.setEvaluationDataList(evaluations);
                    }
                } else {
                    T.showShort(MfrmEvaluationListController.this, R.string.get_evaluation_failed);
                }
            } catch (JSONException e) {
                // Unparseable JSON on the first page shows the no-data view along with the failure
                // toast.
                mfrmEvaluationListView.setNoDataTxtView(true);
                T.showShort(MfrmEvaluationListController.this, R.string.get_evaluation_failed);
                e.printStackTrace();
            }
        } else if (what == GET_EVALUATION_LIST_MORE) {
            try {
                JSONObject jsonObject = new JSONObject(response.get().toString());
                if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                    JSONObject jsonObject_content = jsonObject.optJSONObject("content");
                    JSONArray jsonArray = jsonObject_content.optJSONArray("evaluateList");
                    if (jsonArray.length() == 0) {
                        T.showShort(MfrmEvaluationListController.this, R.string.no_more_data);
                    } else {
                        if (jsonArray.length() == PAGE_SIZE) {
                            pageNo = pageNo + 1;
                        } else {
                            // When the stored list held fewer rows than a full page, rows from the
                            // start of the current page are removed before the re-fetched page is
                            // appended. Example: with pageNo 1, lastCount 3 and five rows
                            // arriving, lastIndex is 0. The loop runs i from 0 to 4 and removes
                            // index 0 while i is below 3, dropping three rows, and then all five
                            // rows are appended.
                            if (lastCount < PAGE_SIZE && jsonArray.length() > 0) {
                                int lastIndex = (pageNo - 1) * PAGE_SIZE;
                                for (int i = lastIndex; i < jsonArray.length(); i++) {
                                    if (i >= lastIndex && i < lastIndex + lastCount) {
                                        if (lastIndex < evaluations.size()) {
                                            evaluations.remove(lastIndex);
                                        }
                                    }
                                }
                            }
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject_evaluate = jsonArray.optJSONObject(i);
                            Evaluation evaluation = new Evaluation();
                            if (jsonObject_evaluate.optString("avgScore").length() > 0) {
                                evaluation.setRatingCount(Float.parseFloat(jsonObject_evaluate.optString("avgScore")));
                            }
                            evaluation.setDescription(jsonObject_evaluate.optString("evaluateContent"));
                            evaluation.setEvaluateTime(jsonObject_evaluate.optString("evaluateTime"));
                            evaluation.setId(jsonObject_evaluate.optString("id"));
                            evaluation.setUserName(jsonObject_evaluate.optString("userName"));
                            evaluations.add(evaluation);
                        }
                        lastCount = evaluations.size();
                        mfrmEvaluationListView.setEvaluationDataList(evaluations);
                    }
                } else {
                    T.showShort(MfrmEvaluationListController.this, R.string.get_evaluation_failed);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (what == GET_SHOP_AVR_SORE) {
            // Only an HTTP 200 reply is parsed; any other code is ignored without a message.
            if (response.responseCode() == 200) {
                String str = response.get().toString();
                try {
                    JSONObject jsonResult = new JSONObject(str);
                    if (jsonResult.optInt("ret") == 0) {
                        JSONObject jsonObject = jsonResult.optJSONObject("content");
                        // Scores are written into the shared companyInfo before the view shows
                        // them, so they stay on the object later passed to the evaluation screen.
                        if (jsonObject.has("compScore") && jsonObject.optString("compScore") != null) {
                            companyInfo.setScore(jsonObject.optString("compScore"));
                        }
                        companyInfo.setAvgEnvirScore(jsonObject.optString("avgEnvirScore"));
                        companyInfo.setAvgFoodScore(jsonObject.optString("avgFoodScore"));
                        companyInfo.setAvgServiceScore(jsonObject.optString("avgServiceScore"));
                        mfrmEvaluationListView.showAvgScoreInfo(companyInfo);
                    } else {
                        T.showShort(MfrmEvaluationListController.this, R.string.get_avg_score_failed);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        Exception exception = response.getException();

        if (what == GET_EVALUATION_LIST) {
            evaluations.clear();
            mfrmEvaluationListView.setNoDataTxtView(false);
        } else if (what == GET_SHOP_AVR_SORE) {
            T.showShort(MfrmEvaluationListController.this, R.string.get_avg_score_failed);
            return;
        }

        if (exception instanceof NetworkError) {
            T.showShort(MfrmEvaluationListController.this, R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(MfrmEvaluationListController.this, R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(MfrmEvaluationListController.this, R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(MfrmEvaluationListController.this, R.string.network_error);
        } else {
            T.showShort(MfrmEvaluationListController.this, R.string.get_evaluation_failed);
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after every request, whatever its outcome. When two requests run in parallel, the
        // first to finish already clears both flags and stops the refresh animation.
        refresh = loadMore = false;

        mfrmEvaluationListView.endRefreshLayout();
        mfrmEvaluationListView.hideProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back calls finish and then still passes the key to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onClickBack();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request still tagged with cancelObject, so no reply reaches the listener
        // after the screen is destroyed.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }
}
