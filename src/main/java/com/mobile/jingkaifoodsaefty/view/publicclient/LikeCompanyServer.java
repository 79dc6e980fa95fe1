/*
 * Sends a like or unlike for a company to the server named in the logged-in user's profile, then
 * stores the new state locally on success. setCompanyLike checks the input, remembers companyId
 * and isLike, and queues the request with this object as listener; onSucceed reads those
 * remembered fields to save the state through CompanyLikeUtil. Every failure path shows the same
 * toast and calls getFailed, and onFinish calls getFinish.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.MyApplication;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.CompanyLikeUtil;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.PhoneUtil;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业点赞与取消点赞
 */

public class LikeCompanyServer implements OnResponseListener {

    /**
     * Request code given to the queue and matched again in onSucceed.
     */
    private final int GET_COMPANY_LIKE= 1;
    private LikeCompanyServerDelegate delegate;
    private String companyId;

    /**
     * Written by setCompanyLike and read back in onSucceed, so it and companyId hold the values of
     * the most recent call.
     */
    private boolean isLike;//是否点赞

    public void setCompanyLike(String companyId, boolean isLike) {
        // A null or empty id gets a toast and a missing user is only logged; neither case sends a
        // request or calls the delegate.
        if (companyId == null || "".endsWith(companyId) ) {
            T.showShort(MyApplication.getInstance(), R.string.company_get_info_failed);
            return;
        }
        this.companyId = companyId;
        this.isLike = isLike;
        User user = LoginUtils.getUserInfo(MyApplication.getInstance());
        if(user == null){
            L.e("user == null");
            return;
        }
        String url = "http://" + user.getServerIp() + ":" + user.getServerPort() +
                "/NetVideo/rest/enterpriseEvaluate/editEnterpriseStar";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> requestIdcard = new StringRequest(url);
        // The user id is the company id followed by the device IMEI, cut to 50 characters: a
        // 20-character id plus a 15-digit IMEI gives 35 and is sent whole, while a 40-character id
        // gives 55 and loses the last 5.
        String userID = companyId + PhoneUtil.getIMEINormale(MyApplication.getInstance());
        if(userID.length()>50){
            userID = userID.substring(0, 50);
        }
        requestIdcard.add("userId", userID);
        requestIdcard.add("enterpriseId", companyId);
        int type = 0;
        if (!isLike) {
            type = 1;    //type    参数含义：0点赞   1取消点赞
        }
        // isLike true is sent as 0 and false as 1.
        requestIdcard.add("type", type);
        netWork.add(GET_COMPANY_LIKE, requestIdcard,
                this);
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case GET_COMPANY_LIKE:
                // Only HTTP 200 with ret 0 saves the state; optInt gives 0 when ret is missing or
                // not a number, so such a body is also treated as success.
                if(response.responseCode() == 200){
                    String strResponse = response.get().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(strResponse);
                        int code = jsonObject.optInt("ret");
                        if (code == 0) {
                            // No delegate call on success; the caller learns the request is done
                            // only through getFinish.
                            CompanyLikeUtil.saveCompanyLike(MyApplication.getInstance(), companyId, isLike);
                        }else{
                            if (delegate != null) {
                                delegate.getFailed();
                            }
                            T.showShort(MyApplication.getInstance(), R.string.company_info_like_error);
                        }
                    }catch (JSONException e){
                        if (delegate != null) {
                            delegate.getFailed();
                        }
                        T.showShort(MyApplication.getInstance(), R.string.company_info_like_error);
                        e.printStackTrace();
                    }
                }else{
                    if (delegate != null) {
                        delegate.getFailed();
                    }
                    T.showShort(MyApplication.getInstance(), R.string.company_info_like_error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        if (delegate != null) {
            delegate.getFailed();
        }
        T.showShort(MyApplication.getInstance(), R.string.company_info_like_error);
    }

    @Override
    public void onFinish(int what) {
        if (delegate != null) {
            delegate.getFinish();
        }
    }

    /**
     * 设置代理
     */
    public void setDelegate(LikeCompanyServerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 点赞的网络请求代理
     * LikeCompanyServerDelegate
     */
    public interface LikeCompanyServerDelegate {
        void getFailed();

        void getFinish();
    }
}
