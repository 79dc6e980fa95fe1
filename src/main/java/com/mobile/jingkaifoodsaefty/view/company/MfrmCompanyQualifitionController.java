/*
 * Activity that shows a company's qualification images. getBundleData reads the CompanyInfo extra,
 * and onCreateFunc binds MfrmCompanyQualifitionView, sets this as its delegate and sends one
 * request to getInfoById on the logged-in user's server. NetWorkServer then calls this object
 * back: onStart and onFinish toggle the progress bar, and onSucceed parses the content into a
 * CompanyQualifition list for reloadDate. Tapping an image opens PicturePreviewActivity with the
 * image URLs, and onDestroy cancels pending requests through the shared cancel sign.
 */
package com.mobile.jingkaifoodsaefty.view.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.view.people.PicturePreviewActivity;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.CompanyQualifition;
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

/**
 * 该功能用于企业详情中的更多资质界面
 */
public class MfrmCompanyQualifitionController extends BaseController
        implements MfrmCompanyQualifitionView.MfrmCompanyQualifitionViewDelegate, OnResponseListener {
    /**
     * 单个cancelSign来取消多个请求
     */
    private Object cancelObject = new Object();
    /**
     * mfrmCompanyQualifitionView：该页面一个主要的View，主要用于展示和操作该主界面的所有控件。
     */
    private MfrmCompanyQualifitionView mfrmCompanyQualifitionView;
    /**
     * companyInfo：用于接收获取的企业信息对象
     */
    private CompanyInfo companyInfo;
    /**
     * 一个用于展示企业资质信息的集合，包括许可证类型、URL地址以及企业营业执照信息
     */
    private List<CompanyQualifition> companyQualifitionUrls;

    /**
     * 方法：getBundleData
     * 描述: 用于得到上一个界面传递过来的bundle信息
     */
    @Override
    protected void getBundleData() {
        // With no extras, companyInfo stays null, and getPermitImgUrl then sends no request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !"".equals(bundle)) {
            // An extra of another type makes this cast throw ClassCastException.
            companyInfo = (CompanyInfo) bundle.get("companyInfo");
        }
    }

    /**
     * 方法: onCreateFunc
     * 描述: 该方法被执行的时候，将会给该界面赋视图，给mfrmCompanyQualifitionView设置监听代理，
     *       并将获取的companyInfo实例传到mfrmCompanyQualifitionView中，然后请求资质图片地址。
     */
	@Override
	protected void onCreateFunc(Bundle savedInstanceState){
		setContentView(R.layout.activity_company_qualifition_controller);
		mfrmCompanyQualifitionView = (MfrmCompanyQualifitionView) findViewById(R.id.activity_company_qualifition_view);
        mfrmCompanyQualifitionView.setDelegate(this);
        // Runs before the request, so the view shows the passed-in company data while the images
        // load.
        mfrmCompanyQualifitionView.initData(companyInfo);
		getPermitImgUrl();
	}

    /**
     * 方法: getPermitImgUrl
     * 描述: 获取企业所有资质的图片url地址
     */
    private void getPermitImgUrl() {
        User user = LoginUtils.getUserInfo(this);
        // With no logged-in user, nothing is sent and the progress bar is never shown.
        if (user == null) {
            return;
        }
        if (companyInfo == null) {
            L.e("companyInfo == null");
            return;
        }
        String webUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() +
                "/NetVideo/rest/enterprise/getInfoById";
        NetWorkServer netWorkServer = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(webUrl);
        // Every request shares this sign, so onDestroy can cancel them all at once.
        request.setCancelSign(cancelObject);
        request.add("id", companyInfo.getId());
        // The what value 0 comes back in each callback; there is only one request, so the
        // callbacks do not check it.
        netWorkServer.add(0, request, this);
    }

    /**
     * 方法: checkPermitUrlResult
     * 描述: 对获取到更多资质界面信息进行解析
     */
    private List<CompanyQualifition> checkPermitUrlResult(JSONObject jsonObject) {
        // The business-licence image comes first, with no type, followed by each permitList entry,
        // whose imgUrl and licenceType are both optional. Example: businessImgUrl "a" and one
        // permit with imgUrl "b" and licenceType 2 give two items. A missing permitList throws
        // JSONException, so null is returned and the business image is lost as well.
        try {
            List<CompanyQualifition> companyQualifitionUrls = new ArrayList<>();
            CompanyQualifition companyQualifition = new CompanyQualifition();
            if (jsonObject.has("businessImgUrl")) {
                companyQualifition.setUrl(jsonObject.getString("businessImgUrl"));
                companyQualifitionUrls.add(companyQualifition);
            }
            JSONArray jsonArray = jsonObject.getJSONArray("permitList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject licenceJsonObject = jsonArray.getJSONObject(i);
                if (licenceJsonObject == null) {
                    L.e("jsonObject == null");
                    return null;
                } else {
                    CompanyQualifition companyQualifition2 = new CompanyQualifition();
                    if (licenceJsonObject.has("imgUrl")) {
                        companyQualifition2.setUrl(licenceJsonObject.getString("imgUrl"));
                    }
                    if (licenceJsonObject.has("licenceType")) {
                        companyQualifition2.setType(licenceJsonObject.getInt("licenceType"));
                    }
                    companyQualifitionUrls.add(companyQualifition2);
                }
            }
            return companyQualifitionUrls;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onStart(int what) {
        mfrmCompanyQualifitionView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response response) {
        try {
            // Non-200 shows network_error, an empty body or a ret other than 0 shows
            // loading_failed, and a body with no ret shows nothing. JSON errors are caught and
            // only printed.
            if (response.responseCode() == 200) {
                String resultJson = (String) response.get();
                if (resultJson == null || "".equals(resultJson)) {
                    T.showShort(this, R.string.loading_failed);
                } else {
                    JSONObject jsonObject = new JSONObject(resultJson);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            //获取到解析的json对象
                            companyQualifitionUrls = checkPermitUrlResult(jsonObject.getJSONObject("content"));
                            // A null parse result leaves the view's current list in place.
                            if (companyQualifitionUrls != null) {
                                //重新加载数据
                                mfrmCompanyQualifitionView.reloadDate(companyQualifitionUrls);
                            }
                        } else {
                            T.showShort(this, R.string.loading_failed);
                        }
                    }
                }
            } else {
                T.showShort(this, R.string.network_error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // Exception types are mapped to messages: NetworkError and ConnectException share
        // network_error, and any other type falls back to people_list_failed.
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {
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
        mfrmCompanyQualifitionView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * 方法: onClickCompanyQualifitionImg
     * 描述: mfrmCompanyQualifitionView中将回调的点击事件传递给此
     *      参数：companyQualifitions 一个用于展示企业资质信息的集合。 int position 被点击项的索引值。
     */
    @Override
    public void onClickCompanyQualifitionImg(List<CompanyQualifition> companyQualifitions, int position) {
        // Entries with empty URLs are left out, so the tapped index is converted by looking up its
        // URL in the filtered list. Example: [a, empty, b] tapped at 2 gives list [a, b] and
        // position 1. An empty tapped URL gives -1, and a duplicate URL gives its first index.
        if (companyQualifitions != null && companyQualifitions.size() > 0) {
            //将url存放到一个集合中，然后传递过去
            ArrayList<String> listUrl = new ArrayList<>();
            for (CompanyQualifition cq : companyQualifitions) {
                if (cq != null && !TextUtils.isEmpty(cq.getUrl())) {
                    listUrl.add(cq.getUrl());
                }
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("list", listUrl);
            intent.putExtra("position", listUrl.indexOf(companyQualifitions.get(position).getUrl()));
            intent.setClass(this, PicturePreviewActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            L.e("companyQualifition == null");
        }
    }

    /**
     * 方法: onDestroy
     * 描述: 当该页面销毁的时候，此时取消掉所有的请求
     */
    @Override
    protected void onDestroy() {
        // Cancelling by the shared sign stops any pending request from reaching this destroyed
        // activity.
        super.onDestroy();
        //用于取消该页面中所有的请求
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }
}
