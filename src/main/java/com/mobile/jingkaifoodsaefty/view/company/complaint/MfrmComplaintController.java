/*
 * Collects a complaint about one company, optionally with one photo, and posts it to the image
 * server as a multipart request. The company arrives in the launching intent, and the view reports
 * taps through its delegate interface. onClickCommit checks the phone number and text, builds a
 * JSON envelope and queues the upload. The response callbacks drive the progress ring and decode
 * the nested server reply; on success the complaint time is stored for the company and the screen
 * closes. The photo path and the decoded bitmap are shared by the picker result, the delete and
 * preview taps and the commit, and the previous bitmap is recycled before a new pick, on delete
 * and on exit.
 */
package com.mobile.jingkaifoodsaefty.view.company.complaint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.util.BitmapUtil;
import com.mobile.jingkaifoodsaefty.util.DateUtils;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.SaveGeneralDataUtil;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.view.company.SecurityRating.MfrmPhotoSelectionController;
import com.mobile.jingkaifoodsaefty.view.map.MfrmComplaintSaveTime;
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
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mfrm 投诉处理中心
 */
public class MfrmComplaintController extends BaseController implements OnResponseListener, MfrmComplaintView.MfrmComplaintViewDelegate {

    private MfrmComplaintView complaintView;
    /**
     * Set only from the "companyInfo" extra. Commit and the saved complaint time both need it, and
     * commit stops with a log entry when it is absent.
     */
    private CompanyInfo companyInfo;
    /**
     * Time of the last complaint in the format "yyyy-MM-dd HH:mm:ss", filled in only after a
     * successful upload.
     */
    private String COMPLAINTTIME;

    /**
     * Cancel sign attached to the upload request, so requests from this screen can be cancelled as
     * a group through that sign.
     */
    private Object cancelObject = new Object();
    /**
     * Request code for the photo selection screen; onActivityResult ignores results that carry any
     * other code.
     */
    private final int requestPhotoCode = 10;

    /**
     * Compared with the result code the selection screen returns, not the request code; both
     * values lead to the same decoding of the saved temp image.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;         // 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;        // 从相册中选择

    /**
     * Null or empty means no photo, so commit sends no "pic" part; onClickDeleteImage resets it to
     * empty.
     */
    private String path;        // 拍照图片路径
    /**
     * Null means no photo is chosen, which makes the photo tap open the picker instead of the
     * enlarged preview.
     */
    private Bitmap curBitMap;   // 当前的bitmap

    private final int miniCount = 10;

    /**
     * Code the upload is queued under; onSucceed and onFailed compare requestCode with it.
     */
    private final int POST_DATA = 3;      // 上传投诉数据

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            companyInfo = (CompanyInfo) bundle.getSerializable("companyInfo");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_complaint_controller);
        // The layout must be set first, or this lookup finds no view.
        complaintView = (MfrmComplaintView) findViewById(R.id.mfrm_complaint_view);
        // Registers this controller for the view's taps before any can arrive.
        complaintView.setDelegate(this);
        complaintView.setActivity(this);
    }

    /**
     * 上传
     * @param phone 电话号码
     * @param complaints    投诉内容
     */
    @Override
    public void onClickCommit(String phone, String complaints) {
        // Checks run in this order: login and company, phone format, then non-empty text. Each
        // failure returns before any request is built, and only the last two show a toast.
        User user = LoginUtils.getUserInfo(this);

        if (null == user || null == companyInfo){
            L.e("null == user || null == companyInfo ");
            return;
        }

        if(!isMobileNO(phone)) {
            T.showShort(this,R.string.phone_number_wrong_message);
            return;
        }

        if (complaints == null || "".equals(complaints)){
            T.showShort(this,R.string.complaint_content_empty);
            return;
        }

        // 处理投诉内容
        String c = complaints.replaceAll("(\r\n|\r|\n|\n\r)", "<br>");
        // Line breaks have just become "<br>", with a CRLF pair counted as one break, so "a\r\nb"
        // becomes "a<br>b". This step percent-encodes the text as UTF-8, and if encoding throws,
        // the unencoded text is sent.
        try {
            c = URLEncoder.encode(new String(c.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            L.e("complaints URLEncoder fail");
        }

        // Envelope for the image server: the outer fields give the target path
        // "/rest/feedback/add" and upload options, and "param" holds the complaint itself. A
        // JSONException only prints its trace, and the partly filled envelope is still sent.
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("type", "1");
            paramJson.put("isCompress", "1");
            paramJson.put("url", "/rest/feedback/add");
            paramJson.put("isDeleteImage", "true");

            JSONObject param = new JSONObject();
            param.put("enterpriseId", companyInfo.getId());
            param.put("phoneNum", phone);
            param.put("description", c);
            param.put("userId", user.getUserID());
            // The position sent is the company's stored coordinates, not the device's.
            param.put("longitude", companyInfo.getLongitude());
            param.put("latitude", companyInfo.getLatitude());
            paramJson.put("param", param);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Host and port come from the server settings saved with the logged-in user.
        String getPeopleUrl = "http://" + user.getServerIp() +
                ":" + user.getServerPort() + "/ImageServer/rest/upload/uploadFile";
        //提交给服务器
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getPeopleUrl, RequestMethod.POST);
        request.setCancelSign(cancelObject);

        // The photo part is added only when a photo is chosen; after a delete the path is empty
        // and the complaint goes without an image.
        if (path != null && !"".equals(path)) {
            request.add("pic", new File(path));
        }

        request.add("json", paramJson.toString());
        // Multipart must be on because the body can carry a file next to the "json" text field.
        request.setMultipartFormEnable(true);
        netWork.add(POST_DATA, request, this);
    }

    /**
     * 判断手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits: a leading 1, a second digit from the listed groups, then
        // eight digits. For example, "13812345678" passes through "3[0-9]", while "12812345678"
        // fails at the second digit and a 10-digit number fails on length.
        Pattern p = Pattern.compile("^1(3[0-9]|4[57]|5[0-35-9]|8[0-9]|7[0678])\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @Override
    public void onStart(int requestCode) {
        // The ring is looked up in the view's initViews. If that lookup found nothing, this only
        // logs and the request still runs.
        if (complaintView.circleProgressBarView == null){
            L.e("complaintView.circleProgressBarView == null");
            return;
        }
        complaintView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int requestCode, Response response) {

        // Only a 200 status is parsed; any other status shows the network error toast.
        switch (requestCode){
            case POST_DATA:{
                if(response.responseCode() == 200) {
                    String result = (String) response.get();// 响应结果
                    addComplaintJson(result);
                }else {
                    T.showShort(this, R.string.network_error);
                }
            }
            default:
                break;
        }

    }

    /**
     * 解析返回的参数
     * @param result 返回的信息
     */
    private void addComplaintJson(String result){
        // An empty result only logs. Otherwise success needs "ret" equal to 0 at two levels: the
        // outer reply and the JSON string in content.platformRet, as in
        // {"ret":0,"content":{"platformRet":"{\"ret\":0}"}}. Any other shape, a missing key or a
        // parse error falls through to the failure toast.
        if (result == null || "".equals(result)) {
            L.e("null == result");
        } else {

            try {
                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject.has("ret") && jsonObject.has("content")) {
                    if (jsonObject.getInt("ret") == 0) {
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        if (jsonObj != null && jsonObj.has("platformRet")) {
                            String jsonStr = jsonObj.getString("platformRet");
                            JSONObject jsonResult = new JSONObject(jsonStr);
                            if (jsonResult != null && jsonResult.has("ret") && jsonResult.getInt("ret") == 0) {
                                T.showShort(this, R.string.upload_complaint_success);

                                // 保持当次的投诉的时间
                                saveLastComplaintTime();

                                // 退出界面
                                onClickBack();

                                // Returning here means the failure toast below is reached only
                                // when a check fails.
                                return;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            T.showShort(this, R.string.upload_complaint_failed);
        }
    }

    /**
     * 保持上次投诉的时间
     */
    private void saveLastComplaintTime() {
        // 记录本次投诉的时间
        Calendar startCal = Calendar.getInstance();
        // Stamps the current time, then reads this company's stored record by its id or creates
        // one when none exists, sets the id and time, and saves it back.
        COMPLAINTTIME = DateUtils.format(new Date(startCal.getTimeInMillis()), "yyyy-MM-dd HH:mm:ss");

        MfrmComplaintSaveTime lastComplaintTime = SaveGeneralDataUtil.getTimeInfo(this, companyInfo.getId());
        if (lastComplaintTime == null){
            lastComplaintTime = new MfrmComplaintSaveTime();
        }

        lastComplaintTime.setCompanyId(companyInfo.getId());
        lastComplaintTime.setComplaintTime(COMPLAINTTIME);

        SaveGeneralDataUtil.saveTimeInfo(this,lastComplaintTime);
    }

    @Override
    public void onFailed(int requestCode, Response response) {
        // Network-level errors are checked first and get their own toasts whatever the request.
        // Only an unrecognized exception on the upload falls to the generic upload failure
        // message.
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {// 请求超时
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        } else if (requestCode == POST_DATA){
            T.showShort(this, R.string.upload_complaint_failed);
        }


    }

    @Override
    public void onFinish(int requestCode) {
        // Runs after success or failure and closes the ring opened in onStart.
        complaintView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void onClickBack() {
        // Recycles the bitmap before finishing to release its pixel memory. This path is also
        // taken after a successful upload.
        if(null != curBitMap){
            curBitMap.recycle();
            curBitMap = null;
        }
        finish();
    }

    @Override
    public void onClickDeleteImage() {
        // An empty path makes commit skip the photo part, and the view returns to the placeholder
        // image.
        path = "";
        if(null != curBitMap){
            curBitMap.recycle();
            curBitMap = null;
        }

        complaintView.clearImage();
    }

    @Override
    public void onClickChooseImage() {
        // With no photo, a tap opens the selection screen, whose answer comes back through
        // onActivityResult. With a photo, the tap shows it enlarged in the overlay instead.
        if(null == curBitMap){
            Intent intent = new Intent();
            intent.setClass(this, MfrmPhotoSelectionController.class);
            startActivityForResult(intent, requestPhotoCode);
        }else{
            complaintView.setBgVisibility(curBitMap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The selection screen signals the source through resultCode, and both sources read the
        // image saved as temp.png under AppMacro.PICTURE_PATH. Any other result code, such as a
        // cancel, leaves the current photo unchanged.
        if (requestCode == requestPhotoCode){
            switch (resultCode){
                case PHOTO_REQUEST_CAMERA: {
                    if(null != curBitMap){
                        curBitMap.recycle();
                        curBitMap = null;
                    }
                    curBitMap = BitmapFactory.decodeFile(AppMacro.PICTURE_PATH + File.separator + "temp.png");
                    // The scale from reckonThumbnail against a 600 by 1000 bound divides both
                    // sides, so the aspect ratio is kept; a scale of 2 turns a 1200x2000 image
                    // into 600x1000. PicZoom's result replaces the decoded bitmap.
                    int scale = BitmapUtil.reckonThumbnail(curBitMap.getWidth(), curBitMap.getHeight(),600,1000);
                    curBitMap =  BitmapUtil.PicZoom(curBitMap,curBitMap.getWidth()/scale,curBitMap.getHeight()/scale);

                    // Shows the thumbnail and the close button, which leads to onClickDeleteImage.
                    complaintView.setImgBitmap(curBitMap);
                    complaintView.setCloseImgShow(true);

                    // This path is later attached to the upload as the "pic" file.
                    path = AppMacro.PICTURE_PATH + "temp.png";
                    break;
                }
                case PHOTO_REQUEST_GALLERY:{
                    if(null != curBitMap){
                        curBitMap.recycle();
                        curBitMap = null;
                    }
                    // Same decoding as the camera case, since the selection screen leaves both
                    // kinds of image in the same temp file.
                    curBitMap = BitmapFactory.decodeFile(AppMacro.PICTURE_PATH + File.separator + "temp.png");
                    int scale = BitmapUtil.reckonThumbnail(curBitMap.getWidth(), curBitMap.getHeight(),600,1000);
                    curBitMap =  BitmapUtil.PicZoom(curBitMap,curBitMap.getWidth()/scale,curBitMap.getHeight()/scale);

                    complaintView.setImgBitmap(curBitMap);
                    complaintView.setCloseImgShow(true);

                    path = AppMacro.PICTURE_PATH + "temp.png";
                    break;
                }
                default:{

                    break;
                }
            }
        }
    }
}
