/*
 * Lets a logged-in user file a complaint about a company, with photos and one video, as a
 * multipart upload to an image server. picPaths is the slot list shared with the view's grid. The
 * controller writes photo paths into it by tapped index after MfrmPhotoSelectionController
 * returns, and writes the video path into its last slot after RecordingActivity returns. A slot
 * that is null, empty or all digits counts as unfilled. Submitting attaches the filled slots and a
 * JSON block with the complaint text and company metadata, then posts. Success needs ret 0 both at
 * the top level and inside content.platformRet.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.util.BitmapUtil;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.StatusBarUtil;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.view.company.SecurityRating.MfrmPhotoSelectionController;
import com.mobile.jingkaifoodsaefty.view.opengl.ui.RecordingActivity;
import com.mobile.jingkaifoodsaefty.view.people.PicturePreviewActivity;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmUserReportController extends BaseController implements MfrmUserReportView.MfrmUserReportViewDelegate, OnResponseListener {

    /**
     * Used as the request code for the photo picker and also matched as one of its result codes in
     * onActivityResult.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;

    /**
     * Only compared as a result code from the photo picker; both codes lead to the same handling.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;

    private Bitmap curBitMap1, curBitMap2, curBitMap3;

    private MfrmUserReportView mfrmUserReportView;

    private CompanyInfo companyInfo;

    /**
     * Slot last tapped; onActivityResult writes the chosen photo's path into this slot.
     */
    private int index;

    /**
     * Optional image from the launch extras; when present it is placed in slot 0.
     */
    private String imgurl;

    private String path1;
    private String path2;
    private String path3;
    /**
     * Recorded video path, also mirrored into the last slot of picPaths.
     */
    private String pathVideo;

    private String restaurantId;

    /**
     * Request id checked in onFailed to pick the upload-failed message.
     */
    private final int POST_DATA = 3;

    private Object cancelObject = new Object();

    /**
     * Handed to the view in initGriview; the view redraws from it after each change here.
     */
    private ArrayList<String> picPaths = new ArrayList<>();

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        imgurl = bundle.getString("imgUrl");
        restaurantId = bundle.getString("restaurantId");
        companyInfo = (CompanyInfo)bundle.getSerializable("company");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(R.layout.fragment_user_report_controller);

        mfrmUserReportView = (MfrmUserReportView) findViewById(R.id.fragment_user_report_view);
        mfrmUserReportView.setDelegate(this);

        // picPaths.set(0, ...) needs at least one element, so it relies on initGriview having
        // sized the list before this line.
        mfrmUserReportView.initGriview(picPaths);
        if (imgurl != null && !imgurl.equals("")){
            picPaths.set(0, imgurl);
            mfrmUserReportView.updateGriview();
        }

    }


    @Override
    public void onclickUpdateReport(String complaints) {

        User user = LoginUtils.getUserInfo(this);
        // Missing user or company means no server address or enterprise id, so submission stops
        // after a log line.
        if (null == user || null == companyInfo) {
            L.e("null == user || null == companyInfo ");
            return;
        }

        if (null == complaints || "".equals(complaints)) {
            T.showShort(this, R.string.complaint_content_empty);
            return;
        }

        // Line breaks become <br>; \r\n is tried first, so "a\r\nb" gives "a<br>b", while "a\n\rb"
        // matches \n then \r and gives "a<br><br>b".
        complaints = complaints.replaceAll("(\r\n|\r|\n|\n\r)", "<br>");
        try {
            // Percent-encodes the text as UTF-8, so "<br>" becomes "%3Cbr%3E" and spaces become
            // "+". If encoding throws, the text is sent as it was after the <br> step.
            complaints = URLEncoder.encode((new String(complaints.getBytes(), "UTF-8")), "UTF-8");
        } catch (Exception e){
            L.e("complaints URLEncoder fail");
        }

        // A JSONException here is only printed, and the request still goes out with whatever
        // fields were set.
        JSONObject paramJson = new JSONObject();

        try {
            paramJson.put("type", "1");
            paramJson.put("isCompress", "1");
            paramJson.put("url", "/rest/feedback/add");
            paramJson.put("isDeleteImage", "true");

            JSONObject param = new JSONObject();
            param.put("enterpriseId", companyInfo.getId());

            // A null phone number is replaced by the fixed value "11111".
            if (user.getUserPhone() == null) {
                param.put("phoneNum", "11111");
            } else {
                param.put("phoneNum", user.getUserPhone());
            }

            param.put("description", complaints);
            param.put("userId", user.getUserID());
            param.put("longitude", companyInfo.getLongitude());
            param.put("latitude", companyInfo.getLatitude());

            paramJson.put("param", param);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String getPeopleUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/ImageServer/rest/upload/uploadFile";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getPeopleUrl, RequestMethod.POST);
        request.setCancelSign(cancelObject);

        // The last slot is left out of the loop because it holds the video. Each filled photo slot
        // is decoded, passed to compressImage, and its file attached as a "pic" part.
        for (int i = 0; i < picPaths.size() - 1; i++){
            if (null != picPaths.get(i) && !picPaths.get(i).equals("") && !isNumeric(picPaths.get(i))){
                Bitmap bitmap = BitmapFactory.decodeFile(picPaths.get(i));
                BitmapUtil.compressImage(bitmap);
                request.add("pic", new File(picPaths.get(i)));
            }
        }

        // The video is sent under the same "pic" key as the photos.
        if (pathVideo != null && !"".equals(pathVideo)){
            request.add("pic", new File(pathVideo));
        }

        request.add("json", paramJson.toString());
        // Multipart must be on for the File values to go as file parts beside the "json" field.
        request.setMultipartFormEnable(true);
        netWork.add(POST_DATA, request, this);
    }

    /**
     * Only filled slots go into the preview list, but position is the raw slot index, so the two
     * line up only when every earlier slot is filled.
     */
    private void showBigImg(int position){
        ArrayList<String> list = new ArrayList<>();
        for (String str : picPaths){
            if (null != str && !str.equals("") && !isNumeric(str)){
                list.add(str);
            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("list",list);
        intent.putExtra("position",position);
        intent.setClass(this,PicturePreviewActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClickChosePic(int index) {
        this.index = index;
        // A filled slot opens the preview; an unfilled one opens the photo picker with from=1 and
        // the slot index.
        if (picPaths.get(index) != null && !picPaths.get(index).equals("") && !isNumeric(picPaths.get(index))){
            showBigImg(index);
        }else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            bundle.putInt("index", index);
            intent.putExtras(bundle);
            intent.setClass(this, MfrmPhotoSelectionController.class);
            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        }

    }

    /**
     * Walks back from the last character and returns true once it passes index 0 with only digits
     * seen. "12" gives true, and "a1" stops at 'a' and gives false. An empty string gives true at
     * once, and a null argument throws, so callers test for null first.
     */
    public static boolean isNumeric(String str){
        int i = str.length();

        do {
            if (0 > --i) {
                return true;
            }

        } while(Character.isDigit(str.charAt(i)));

        return false;
    }


    /**
     * Unlike onClickChosePic, this always opens the picker, even for a filled slot.
     */
    @Override
    public void onClickReChosePic(int index) {
        this.index = index;

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmPhotoSelectionController.class);
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    @Override
    public void onClickBack() {
        // onDestroy is called directly to clear the stored paths before finish.
        this.onDestroy();
        finish();
    }

    /**
     * Indexes 1 to 3 release that photo's bitmap and path; any other index clears the video path.
     * picPaths itself is left unchanged here.
     */
    @Override
    public void onClickClearBitmap(int index) {
        this.index = index;
        if (index == 1) {
            if (null != curBitMap1) {
                curBitMap1.recycle();
            }
            curBitMap1 = null;
            path1 = null;
        } else if (index == 2) {
            if (null != curBitMap2) {
                curBitMap2.recycle();
            }
            curBitMap2 = null;
            path2 = null;
        } else if (index == 3) {
            if (null != curBitMap3) {
                curBitMap3.recycle();
            }
            curBitMap3 = null;
            path3 = null;
        } else {
            pathVideo = null;
        }
    }

    @Override
    public void onClickRecord() {
        Intent intent = new Intent();
        intent.setClass(this, RecordingActivity.class);
        // Request code 4 is matched literally in onActivityResult.
        startActivityForResult(intent, 4);
    }

    @Override
    public void onClickPlay() {
        mfrmUserReportView.showVideoPreview(pathVideo);
    }

    @Override
    public void onClickVideoPreview() {
        mfrmUserReportView.hideVideoPreview();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes 1 and 2 both point the tapped slot at PICTURE_PATH + "report" + index +
        // ".png", so index 2 gives "report2.png" there. Any other result code, such as a cancel,
        // leaves the slot as it was.
        if (requestCode == PHOTO_REQUEST_CAMERA) {
            switch (resultCode) {
                case PHOTO_REQUEST_CAMERA:
                    if (null != curBitMap1) {
                        curBitMap1.recycle();
                        curBitMap1 = null;
                    }
                    path1 = AppMacro.PICTURE_PATH + "report" + index + ".png";
                    picPaths.set(index, path1);
                    mfrmUserReportView.updateGriview();
                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (null != curBitMap1) {
                        curBitMap1.recycle();
                        curBitMap1 = null;
                    }
                    path1 = AppMacro.PICTURE_PATH + "report" + index + ".png";
                    picPaths.set(index, path1);
                    mfrmUserReportView.updateGriview();
                    break;
            }
        } else if (requestCode == 4 && data != null){
            String path = data.getStringExtra("path");
            if (null != path && !path.equals("")){
                pathVideo = path;
                picPaths.set(picPaths.size() - 1, pathVideo);
                mfrmUserReportView.updateVideoGriview();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the paths keeps a later call on this instance from reattaching old files.
        path1 = null;
        path2 = null;
        path3 = null;
        pathVideo = null;
    }

    @Override
    public void onStart(int what) {
        // The progress ring is reached as a field on the view, so that field must be set before a
        // request starts.
        mfrmUserReportView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response response) {
        if (!response.isSucceed()) {
            T.showShort(this, R.string.upload_complaint_failed);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response.get().toString());
            // Top-level ret is read with optDouble, so 0 and 0.0 both pass. content.platformRet
            // holds a JSON string that is parsed again, as in
            // {"ret":0,"content":{"platformRet":"{\"ret\":0}"}}. A missing "content" makes
            // getJSONObject throw, which ends in the failure toast.
            if (jsonObject.has("ret") && 0 == jsonObject.optDouble("ret")) {
                JSONObject jsonObj = jsonObject.getJSONObject("content");
                if (null != jsonObj && jsonObj.has("platformRet")) {
                    String jsonStr = jsonObj.getString("platformRet");
                    JSONObject jsonResult = new JSONObject(jsonStr);
                    if (jsonResult.has("ret") && jsonResult.getInt("ret") == 0){
                        T.showShort(this, R.string.violation_type_upload_success);
                        // On success onClickBack clears the paths and finishes the screen.
                        this.onClickBack();
                        return;
                    }
                }
            }
            // Reached whenever any step of the nested check fails without throwing.
            T.showShort(this, R.string.upload_complaint_failed);
        } catch (JSONException e) {
            T.showShort(this, R.string.upload_complaint_failed);
            e.printStackTrace();
        }

    }

    @Override
    public void onFailed(int what, Response response) {
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {
            T.showShort(this, R.string.network_error);

        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);

        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);

        } else if (exception instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        } else {
            // Errors not matched above show a toast only for the upload request id.
            if (what == POST_DATA) {
                T.showShort(this, R.string.upload_complaint_failed);
            }
        }
    }

    @Override
    public void onFinish(int what) {
        mfrmUserReportView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open video preview and consumes the key. Otherwise it
                // finishes and still passes the key on to super.
                if (mfrmUserReportView.isShowVideo()) {
                    mfrmUserReportView.hideVideoPreview();
                    return true;
                } else {
                    finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
