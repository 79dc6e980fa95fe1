/*
 * Drives a screen where the user rates a company's safety level, with an optional photo and a text
 * remark. On creation it binds the view, passes it the CompanyInfo read from the launching intent,
 * and sends a GET for the available rating levels, whose parsed list fills the view's grid. When
 * the view reports a publish click, the controller builds a multipart POST holding a JSON
 * description and, if one was picked, the photo file. Both requests share this object as response
 * listener and are told apart by the what codes 100 and 101. A successful publish returns the
 * chosen level to the caller and closes the screen.
 */
package com.mobile.jingkaifoodsaefty.view.company.SecurityRating;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.util.BitmapUtil;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.SecurityLevel;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmSecurityRatingController extends BaseController implements
        MfrmSecurityRatingView.MfrmSecurityRatingViewDelegate, OnResponseListener {

    /**
     * NoHttp cacel object.
     **/
    private Object cancelObject = new Object();

    /**
     * for httpRequest.
     */
    private final int getRatingType = 100;
    /**
     * Together with getRatingType (100), this code 101 is passed to NetWorkServer.add and echoed
     * back to onStart, onSucceed, onFailed and onFinish; the distinct values are how the shared
     * callbacks know which request they belong to.
     */
    private final int addAppraiuseHistory = 101;

    /**
     * 安全评价界面.
     */
    private MfrmSecurityRatingView mfrmSecurityRatingView;

    /**
     * Company being rated; stays null when the launching intent lacks the "CompanyInfo" extra, in
     * which case onClickPublish only logs and sends nothing.
     */
    private CompanyInfo companyInfo;

    /**
     * Level sent with the latest publish, kept so the success handler can hand it back to the
     * caller.
     */
    private SecurityLevel curSecurityLevel;

    /**
     * 相机.
     **/
    private static final int PHOTO_REQUEST_CAMERA = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /**
     * Request code for the picture picker; onActivityResult ignores results that arrive under any
     * other code.
     */
    private final int requestPhotoCode = 10;
    /**
     * Scaled preview of the picked picture; it is recycled before being replaced, on delete and on
     * back, to free its pixel memory.
     */
    private Bitmap curBitMap;
    /**
     * File uploaded as "pic"; null or empty means publish sends no picture.
     */
    private String path;
    private boolean isHavePic = false;

    @Override
    protected void getBundleData() {
        // A missing bundle or a missing extra leaves companyInfo as it was.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getSerializable("CompanyInfo") != null) {
                this.companyInfo = (CompanyInfo) bundle.getSerializable("CompanyInfo");
            }
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.acticity_security_rating_controller);
        /**
         * 获取界面
         */
        mfrmSecurityRatingView = (MfrmSecurityRatingView) findViewById(R.id.mfrmSecurityView);
        // The view forwards taps to this controller and needs the activity to measure the screen
        // when it lays out the level grid, so both are set before any level data can arrive.
        mfrmSecurityRatingView.setDelegate(this);
        mfrmSecurityRatingView.setActivity(this);
        // The view reads this first argument as the company for its title; a null company is only
        // logged.
        mfrmSecurityRatingView.initData(companyInfo);

        /**
         * 获取安全等级.
         */
        getRatingType();
    }

    @Override
    public void onClickPublish(SecurityLevel securityLevel, String sMessage) {
        User user = LoginUtils.getUserInfo(MfrmSecurityRatingController.this);
        // Publishing needs a logged-in user for the server address, the company for its id and a
        // chosen level; if any is null the tap is only logged.
        if (null == user || null == companyInfo || null == securityLevel) {
            L.e("null == user || null == companyInfo || null == securityLevel");
        } else {
            curSecurityLevel = securityLevel;
            String getPeopleUrl = "";
            // Upload URL is built from the host and port stored on the user record, followed by
            // the ImageServer upload path.
            getPeopleUrl = new StringBuilder().append("http://").append(user.getServerIp()).append(":").append(
                    user.getServerPort()).append("/ImageServer/rest/upload/uploadFile").toString();

            /**
             * 生成最上层上的json.
             */
            JSONObject paramJson = new JSONObject();
            try {
                // Outer JSON values are all strings; the url field carries the appraisal-history
                // path alongside the upload options, and the appraisal itself goes in the nested
                // param object.
                paramJson.put("type", "1");
                paramJson.put("isCompress", "1");
                paramJson.put("url", "/rest/appraiseHistory/addAppraiuseHistory");
                paramJson.put("isDeleteImage", "true");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            /**
             * 生成param层上的json.
             */
            JSONObject param = new JSONObject();
            try {
                param.put("sEnterpriseId", companyInfo.getId());
                // sAppraise gets the level id and sImage that level's icon, not the uploaded
                // photo; fX and fY are fixed at "0" and sFlg at "2".
                param.put("sAppraise", securityLevel.getLevelId());
                param.put("sImage", securityLevel.getIconImage());
                param.put("sMessage", sMessage);
                param.put("userName", user.getUserID());
                param.put("fX", "0");
                param.put("fY", "0");
                param.put("sFlg", "2");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Nesting param as an object means the single "json" string sent below holds both
                // layers.
                paramJson.put("param", param);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getPeopleUrl, RequestMethod.POST);
            request.setCancelSign(cancelObject);

            // 评价图片.
            if (null != path && !"".equals(path)) {
                // The picture goes as a file part named "pic" only when onActivityResult set a
                // path; onClickDeleteImage sets it to "" so the part is dropped.
                request.add("pic", new File(path));
            }
            request.add("json", paramJson.toString());
            // Multipart mode is enabled explicitly so the body is multipart even when no picture
            // is attached, with "json" as a text field.
            request.setMultipartFormEnable(true);
            netWork.add(addAppraiuseHistory, request, this);
        }
    }

    @Override
    public void onClickBack() {
        // Recycling releases the preview's pixel memory before the activity ends.
        if (null != curBitMap) {
            curBitMap.recycle();
            curBitMap = null;
        }
        finish();
    }

    @Override
    public void onClickChooseImage() {
        // With no picture yet, opens the picker for a result under requestPhotoCode; with one,
        // shows it in the enlarged overlay instead, so replacing a picture goes through deleting
        // it first.
        if (null == curBitMap) {
            Intent intent = new Intent();
            intent.setClass(MfrmSecurityRatingController.this, MfrmPhotoSelectionController.class);
            /** 启动图片选择activity **/
            startActivityForResult(intent, requestPhotoCode);
        } else {
            mfrmSecurityRatingView.setBgVisibility(curBitMap);
        }
    }

    @Override
    public void onClickDeleteImage() {
        // Clearing path keeps the next publish from attaching the removed picture.
        path = "";
        if (null != curBitMap) {
            curBitMap.recycle();
            curBitMap = null;
        }
        mfrmSecurityRatingView.clearImage();
    }

    /**
     * 获取安全等级.
     */
    public void getRatingType() {
        User user = LoginUtils.getUserInfo(MfrmSecurityRatingController.this);
        if (null == user) {
            L.e("null == user");
        } else {
            String getPeopleUrl = "";
            // Levels come from the NetVideo service on the same host and port; the request has no
            // explicit method, so it uses NoHttp's default GET.
            getPeopleUrl = new StringBuilder().append("http://").append(user.getServerIp()).append(":").append(
                    user.getServerPort()).append("/NetVideo/rest/appraiseLevel/query").toString();
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getPeopleUrl);
            request.setCancelSign(cancelObject);
            netWork.add(getRatingType, request, this);
        }

    }

    @Override
    public void onStart(int what) {
        // The progress bar is shown at each request start and hidden in onFinish, which NoHttp
        // calls after success and failure alike.
        mfrmSecurityRatingView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response response) {

        switch (what) {

            case getRatingType:
                // Only HTTP 200 bodies are parsed; any other status shows this request's error
                // toast without reading the body.
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    analysisRatingTypeJson(result);
                } else {
                    T.showShort(MfrmSecurityRatingController.this, R.string.get_rating_level_error);
                }
                break;
            case addAppraiuseHistory:
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    addAppraiuseHistoryJson(result);
                } else {
                    T.showShort(MfrmSecurityRatingController.this, R.string.upload_rating_failed);
                }
                break;
        }
    }

    /**
     * 解析提交安全评价结果json.
     *
     * @param result json.
     */
    private void addAppraiuseHistoryJson(String result) {
        // An empty body is only logged, with no toast.
        if (null == result || "".equals(result)) {
            L.e("null == result");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Success means a "ret" field equal to 0; a missing ret, any other value or
                // unparsable JSON shows the failure toast and keeps the screen open.
                if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
                    // 关闭界面.
                    T.showShort(MfrmSecurityRatingController.this, R.string.security_rating_success);
                    Intent intent = new Intent();
                    intent.putExtra("upLoadSucceed", curSecurityLevel);
                    // Result code 1 with the submitted level under "upLoadSucceed" tells the
                    // caller which rating was stored.
                    setResult(1, intent);
                    finish();
                } else {
                    T.showShort(MfrmSecurityRatingController.this, R.string.security_rating_fail);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                T.showShort(MfrmSecurityRatingController.this, R.string.security_rating_fail);
            }
        }

    }

    /**
     * 解析安全等级json.
     *
     * @param result json.
     */
    private void analysisRatingTypeJson(String result) {
        if (null == result || "".equals(result)) {
            L.e("null == result");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Levels reach the view only when ret is 0 and content has at least one entry, so
                // reloadDate never gets an empty list; otherwise the grid keeps its previous
                // contents and the user sees no message.
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("content");
                        if (jsonArray != null && jsonArray.length() >= 1) {
                            List<SecurityLevel> securityLevelList = new ArrayList<SecurityLevel>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SecurityLevel securityLevel = new SecurityLevel();
                                JSONObject json = (JSONObject) jsonArray.get(i);
                                // optString turns a missing key into an empty string rather than
                                // an exception; a missing or non-array content does throw and is
                                // caught below.
                                securityLevel.setLevelName(json.optString("describe"));
                                securityLevel.setIconImage(json.optString("image"));
                                securityLevel.setLevelId(json.optString("id"));
                                securityLevel.setLevel(json.optString("appraiseLevel"));
                                securityLevel.setLevelNotes(json.optString("notes"));
                                securityLevelList.add(securityLevel);
                            }
                            mfrmSecurityRatingView.reloadDate(securityLevelList);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onFailed(int what, Response response) {
        Exception exception = response.getException();
        // Transport errors are checked by type first, so a no-network, unknown-host or timeout
        // failure gets its own toast whichever request failed; anything else falls back to that
        // request's message.
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(MfrmSecurityRatingController.this, R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(MfrmSecurityRatingController.this, R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(MfrmSecurityRatingController.this, R.string.network_socket_timeout_error);
        } else {
            switch (what) {
                case getRatingType:
                    T.showShort(MfrmSecurityRatingController.this, R.string.get_rating_level_error);
                    break;
                case addAppraiuseHistory:
                    T.showShort(MfrmSecurityRatingController.this, R.string.upload_rating_failed);
                    break;
            }
        }
    }

    @Override
    public void onFinish(int what) {
        mfrmSecurityRatingView.circleProgressBarView.hideProgressBar();
    }

    /**
     * 将图片显示到view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /** 选择图片返回 **/
        if (requestCode == requestPhotoCode) {
            switch (resultCode) {
                case 1:
                    /** 释放旧图片 **/
                    if (null != curBitMap) {
                        // The old preview is freed before the new file is decoded, so two full
                        // bitmaps are not held at once.
                        curBitMap.recycle();
                        curBitMap = null;
                    }
                    /** 从本地压缩显示 **/
                    curBitMap = BitmapFactory.decodeFile(AppMacro.PICTURE_PATH + File.separator + "temp.png");
                    /** 对图像进行处理 **/
                    int scale = BitmapUtil.reckonThumbnail(curBitMap.getWidth(), curBitMap.getHeight(), 600,
                            1000);
                    // Width and height are divided by the same integer factor from
                    // reckonThumbnail, given bounds 600 and 1000, so the aspect ratio is kept; a
                    // factor of 2 turns 1200x2000 into 600x1000.
                    curBitMap = BitmapUtil.PicZoom(curBitMap, curBitMap.getWidth() / scale, curBitMap
                            .getHeight()
                            / scale);
                    mfrmSecurityRatingView.setImgBitmap(curBitMap);
                    /** 显示关闭 **/
                    mfrmSecurityRatingView.setCloseImgShow(true);

                    // This path is what onClickPublish later uploads as "pic".
                    path = AppMacro.PICTURE_PATH + "temp.png";
                    break;
                case PHOTO_REQUEST_GALLERY:
                    /** 释放旧图片 **/
                    if (null != curBitMap) {
                        curBitMap.recycle();
                        curBitMap = null;
                    }
                    /** 从本地压缩显示 **/
                    curBitMap = BitmapFactory.decodeFile(AppMacro.PICTURE_PATH + File.separator + "temp.png");
                    /** 对图像进行处理 **/
                    int scaleLast = BitmapUtil.reckonThumbnail(curBitMap.getWidth(), curBitMap.getHeight(),
                            600, 1000);
                    curBitMap = BitmapUtil.PicZoom(curBitMap, curBitMap.getWidth() / scaleLast, curBitMap
                            .getHeight()
                            / scaleLast);
                    mfrmSecurityRatingView.setImgBitmap(curBitMap);
                    /** 显示关闭 **/
                    mfrmSecurityRatingView.setCloseImgShow(true);

                    path = AppMacro.PICTURE_PATH + "temp.png";
                    break;
            }
        }
    }

}
