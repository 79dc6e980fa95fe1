/*
 * Lets the user add, edit or delete one person record for a company, and returns the outcome to
 * the screen that opened it. The record is either a health-certificate holder (type 3) or a post
 * person, whose type is sent as postType. Intent extras fill person, type, from, showInfo and
 * companyId, and whether a person extra arrived decides between add and modify mode.
 * PersonInfoView reports taps through the delegate methods, which validate input and queue
 * requests on the shared NetWorkServer, each tagged with a what code and cancelObject. NoHttp
 * callbacks route by what code to parsers that update person, set a result code and finish, or
 * show a toast and leave the screen open.
 */
package com.mobile.jingkaifoodsaefty.view.company.personManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.BitmapUtil;
import com.mobile.jingkaifoodsaefty.util.CommonUtil;
import com.mobile.jingkaifoodsaefty.util.FileUtils;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.StatusBarUtil;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.util.TextUtil;
import com.mobile.jingkaifoodsaefty.view.company.SecurityRating.MfrmPhotoSelectionController;
import com.mobile.jingkaifoodsaefty.vo.Person;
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
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoController extends BaseController implements PersonInfoView.PersonInfoViewDelegate, OnResponseListener {
    /**
     * Cancel sign set on every request built here, so onDestroy can cancel all of them in one
     * call.
     */
    private Object cancelObject = new Object();
    private PersonInfoView personInfoView;
    private User user;
    /**
     * Record being edited. It is null in add mode until onClickPublish stores the submitted one,
     * and the parsers write the server id and image URL into it before it is put into the result
     * intent.
     */
    private Person person = null;
    /**
     * Person category. A value of 3 routes to the health-certificate calls. Any other value goes
     * to the post-person calls, where it is sent as postType, and a value of 1 also makes the
     * photo required. getBundleData overwrites this default.
     */
    private int type = 3;
    /**
     * Mode set in getBundleData: ADD_DATA when no person extra came in, MODIFY_DATA otherwise. It
     * stays -1 if the intent or its extras were missing.
     */
    private int operation = -1;
    /**
     * These three values serve both as modes and as the result codes passed to setResult, so the
     * caller sees 0, 1 or 2.
     */
    private final int ADD_DATA = 0;
    private final int DELETE_DATA = 1;
    private final int MODIFY_DATA = 2;

    /**
     * Request identifiers handed to NetWorkServer.add. They come back as what in onStart,
     * onSucceed, onFailed and onFinish, where they select the parser or the error toast.
     */
    private final int ADD_EMDICAL_CERTIFICATE = 1;
    private final int ADD_FOOD_SAFETY_RESTAURANT_HEAD = 2;
    private final int DELETE_EMDICAL_CERTIFICATE = 3;
    private final int DELETE_FOOD_SAFETY_RESTAURANT_HEAD = 4;
    private final int MODIFY_EMDICAL_CERTIFICATE = 5;
    private final int MODIFY_FOOD_SAFETY_RESTAURANT_HEAD = 6;
    // 拍照上传
    private static final int TAKE_PICTURE = 1;
    /**
     * TAKE_PICTURE is the request code for the photo screen, while these two are the result codes
     * it sends back. TAKE_PICTURE and PHOTO_REQUEST_CAMERA share the value 1 but do not collide,
     * because one is compared with requestCode and the other with resultCode.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 相册选择
    /**
     * Caller tag. A value of 1 makes every success except the post-person add and the two deletes
     * finish with RESULT_OK instead of the mode code.
     */
    private int from = -1;
    private boolean showInfo;
    /**
     * Sent as enterpriseId by both health-certificate calls and by the post-person add. The
     * post-person modify leaves it out.
     */
    private String companyId;

    /**
     * Reads the launch extras. Bundle.getInt returns 0 for a missing key, so an absent type or
     * from becomes 0 rather than the field defaults of 3 and -1. A missing intent or bundle leaves
     * every default in place, including operation at -1.
     */
    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if( intent == null ){
            L.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if( bundle == null ){
            L.e("bundle == null");
            return;
        }
        person = (Person) bundle.getSerializable("person");
        type = bundle.getInt("type");
        from = bundle.getInt("from");
        showInfo = bundle.getBoolean("showInfo");
        companyId = bundle.getString("companyId");
        if( person == null ){
            operation = ADD_DATA;
        }else{
            operation = MODIFY_DATA;
        }
    }

    /**
     * Window setup has to come before setContentView, because requestFeature is only accepted
     * before content is added. The user is loaded before any request can be sent, since every
     * request URL is built from its server IP and port.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        //设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().getDecorView().setFitsSystemWindows(true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtil.setStatusBarColor(this, 0);
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(R.layout.activity_person_info_controller);
        // The view found in the inflated layout becomes the source of all delegate callbacks
        // handled below.
        personInfoView = (PersonInfoView) findViewById(R.id.activity_person_info_view);
        personInfoView.setDelegate(this);
        getUserInfo();
        personInfoView.initViewData(person, type, from);
        personInfoView.initViewState(showInfo);
    }

    /**
     * Falls back to an empty User when no login info is stored, so the URL building below does not
     * dereference null. The host and port then come from whatever a new User holds.
     */
    private void getUserInfo(){
        user = LoginUtils.getUserInfo(this);
        if( user == null ){
            user = new User();
        }
    }

    // 添加，修改健康证
    private void addEmdicalCertificateData(Person person, int type) {
        // Adds or updates a health-certificate holder through the image upload endpoint, with type
        // choosing the inner add or modify path. Each failed check shows a toast or log and
        // returns without sending anything. In modify mode the id comes from the stored record,
        // not from the submitted one.
        if (person == null) {
            L.e("person == null");
            return;
        }
        String name = person.getStrName();
        int age = person.getAge();
        int sex = person.getSex();
        String cardNum = person.getCardNum();
        String serialNumber = person.getSerialNumber();
        String phoneNum = person.getStrTelNum();
        String data = person.getStrCertificateEffectiveDate();
        String url = person.getImgUrl();
        String id = "";
        // The submitted fields are copied into the stored record before validation, so a rejected
        // submission still leaves those edits on it. The image URL is not copied here; it stays as
        // stored until a response sets it.
        if( type == MODIFY_DATA ){
            if( this.person != null ){
                id = this.person.getPersonId();
                this.person.setStrCertificateEffectiveDate(person.getStrCertificateEffectiveDate());
                this.person.setAge(person.getAge());
                this.person.setSex(person.getSex());
                this.person.setStrName(person.getStrName());
                this.person.setCardNum(person.getCardNum());
                this.person.setStrTelNum(person.getStrTelNum());
                this.person.setSerialNumber(person.getSerialNumber());
            }
        }
        // Blank text fields are sent as empty strings rather than left out.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(cardNum)) {
            cardNum = "";
        }
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = "";
        }
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = "";
        }
        // An empty date skips the check. Otherwise CommonUtil.compareDate, called with today's
        // date formatted as yyyy-MM-dd, must return true or the upload is refused.
        if (TextUtils.isEmpty(data)) {
            data = "";
        } else {
            Calendar calendar = Calendar.getInstance();
            String cur = CommonUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd");
            if (!CommonUtil.compareDate(data, cur)) {
                T.showShort(this, R.string.please_input_true_time);
                return;
            }
        }
        // A URL containing "http" counts as already on the server and skips the file checks and
        // the attachment below. Any other value is treated as a local path.
        if (TextUtils.isEmpty(url)) {
            T.showShort(this, R.string.comparison_photo_null);
            L.e("TextUtils.isEmpty(url)");
            return;
        } else {
            if (!url.contains("http")) {
                File file = new File(url);
                // A missing or empty file gets the same message as no photo at all.
                if (!file.exists() || FileUtils.getFileSize(file.getAbsolutePath()) < 1) {
                    T.showShort(this, R.string.comparison_photo_null);
                    return;
                } else if ((FileUtils.getFileSize(url) / 1024) > 5) {
                    T.showShort(this, R.string.comparison_photo_size);
                    return;
                } else if (!url.toLowerCase().endsWith(".jpg") && !url.toLowerCase().endsWith(".jpeg") && !url.toLowerCase().endsWith(".png")) {
                    T.showShort(this, R.string.comparison_photo_format);
                    return;
                }
            }
        }
        // The outer JSON gives the upload endpoint its image flags and the inner path, with the
        // form fields nested under param.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("type", "1");
            json.put("isCompress", "true");
            json.put("isDeleteImage", "true");
            if( type == ADD_DATA ){
                json.put("url", "/rest/enterprise/addPerson");
            }else if( type == MODIFY_DATA ){
                json.put("url", "/rest/enterprise/modifyPerson");
            }
            JSONObject param = new JSONObject();
            if( type == MODIFY_DATA ){
                param.put("id", id);
            }
            param.put("age", age);
            param.put("sex", sex);
            // A midnight time is appended, so a yyyy-MM-dd date becomes "yyyy-MM-dd 00:00:00", and
            // an empty date is sent as " 00:00:00".
            param.put("effectiveTimeEnd", data + " 00:00:00");
            param.put("name", name);
            param.put("enterpriseId", companyId);
            param.put("serialNumber", serialNumber);
            param.put("phoneNum", phoneNum);
            param.put("cardNum", cardNum);
            // postType is the string "0" for health-certificate holders, while post persons send
            // their numeric type.
            param.put("postType", "0");
            json.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Add and modify both go to the image server's upload endpoint as a POST with 30-second
        // connect and read timeouts.
        String loginURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/ImageServer/rest/upload/uploadFile";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(loginURL, RequestMethod.POST);
        request.setCancelSign(cancelObject);
        request.setConnectTimeout(30000);
        request.setReadTimeout(30000);
        // Only a local photo is compressed and attached as pic; a server URL sends just the json
        // field.
        if (!TextUtil.isEmpty(url)) {
            if( !url.contains("http") ){
                BitmapUtil.compressImage(BitmapFactory.decodeFile(url));
                request.add("pic", new File(url));
            }
        }
        request.add("json", json.toString());
        // Forces a multipart form body, which the pic file part travels in next to the json field.
        request.setMultipartFormEnable(true);
        // 添加与修改的结果都按添加结果解析
        netWork.add(ADD_EMDICAL_CERTIFICATE, request, this);
    }

    // 删除健康证
    private void deleteEmdicalCertificateData(String personId) {
        // Deletes a health-certificate holder by id through the NetVideo endpoint, sent as the ids
        // parameter. An empty id sends nothing.
        if (TextUtils.isEmpty(personId)) {
            L.e("TextUtils.isEmpty(personId)");
            return;
        }
        String loginURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/enterprise/deletePerson";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(loginURL);
        request.setCancelSign(cancelObject);
        request.add("ids", personId);
        // Deletes carry no JSON or photo, and they keep the request defaults rather than the
        // 30-second timeouts used for uploads.
        netWork.add(DELETE_EMDICAL_CERTIFICATE, request, this);
    }

    // 添加食品安全负责人／餐饮服务单位法定代表人或负责人／餐饮服务监督员
    private void addFoodSafetyRestaurantHead(Person person, int type) {
        // Adds a post person of the given type. Type 3 is refused because health-certificate
        // holders go through addEmdicalCertificateData. Every other type requires a name and
        // phone, and only type 1 requires a photo.
        if( person == null ){
            L.e("person == null");
            return;
        }
        if( user == null ){
            L.e("user == null");
            return;
        }
        String name = person.getStrName();
        String telNum = person.getStrTelNum();
        String url = person.getImgUrl();
        if( type == 3 ){
            L.e("type == AppMacro.PERSON_MANAGER_EMDICAL_CERTIFICATE");
            return;
        }else {
            if( TextUtils.isEmpty(name) ){
                T.showShort(this, R.string.person_manager_info_name);
                L.e("TextUtils.isEmpty(name)");
                return;
            }
            if( TextUtils.isEmpty(telNum) ){
                T.showShort(this, R.string.person_manager_info_tel);
                L.e("TextUtils.isEmpty(telNum)");
                return;
            }
        }

        if( type == 1 ){
            if( TextUtils.isEmpty(url) ){
                T.showShort(this, R.string.comparison_photo_null);
                L.e("TextUtils.isEmpty(url)");
                return;
            } else {
                if (!url.contains("http")) {
                    File file = new File(url);
                    if (!file.exists() || FileUtils.getFileSize(file.getAbsolutePath()) < 1) {
                        T.showShort(this, R.string.comparison_photo_null);
                        return;
                    } else if ((FileUtils.getFileSize(url) / 1024) > 5) {
                        T.showShort(this, R.string.comparison_photo_size);
                        return;
                    } else if (!url.toLowerCase().endsWith(".jpg") && !url.toLowerCase().endsWith(".jpeg") && !url.toLowerCase().endsWith(".png")) {
                        T.showShort(this, R.string.comparison_photo_format);
                        return;
                    }
                }
            }
        }
        // Unlike the health-certificate call, param carries only enterpriseId, name, phone and the
        // numeric type as postType, and the inner path is always the add path.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("type", "1");
            json.put("isCompress", "true");
            json.put("isDeleteImage", "true");
            json.put("url", "/rest/enterprise/addPostPerson");
            JSONObject param = new JSONObject();
            param.put("enterpriseId", companyId);
            param.put("name", name);
            param.put("phoneNum", telNum);
            param.put("postType", type);
            json.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String loginURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/ImageServer/rest/upload/uploadFile";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(loginURL, RequestMethod.POST);
        request.setCancelSign(cancelObject);
        request.setConnectTimeout(30000);
        request.setReadTimeout(30000);
        // Only type 1 uploads a photo; other types send the json field alone.
        if( type == 1 ){
            if (!TextUtil.isEmpty(url)) {
                if( !url.contains("http") ){
                    Bitmap bitmap = BitmapFactory.decodeFile(url);
                    BitmapUtil.compressImage(bitmap);
                    request.add("pic", new File(url));
                }
            }
        }
        request.add("json", json.toString());
        request.setMultipartFormEnable(true);
        netWork.add(ADD_FOOD_SAFETY_RESTAURANT_HEAD, request, this);
    }

    // 删除食品安全负责人／餐饮服务单位法定代表人或负责人／餐饮服务监督员
    private void deleteFoodSafetyRestaurantHeadData(String personId) {
        // Deletes a post person through the NetVideo endpoint using the singular id parameter,
        // where the health-certificate delete uses ids.
        if (TextUtils.isEmpty(personId)) {
            L.e("TextUtils.isEmpty(personId)");
            return;
        }
        String loginURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/enterprise/deletePostPerson";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(loginURL);
        request.setCancelSign(cancelObject);
        request.add("id", personId);
        netWork.add(DELETE_FOOD_SAFETY_RESTAURANT_HEAD, request, this);
    }

    // 修改食品安全负责人／餐饮服务单位法定代表人或负责人／餐饮服务监督员
    private void modifyFoodSafetyRestaurantHeadData(String personId, Person person, int type) {
        // Updates the post person identified by personId. Name and phone must be non-empty, and
        // type 1 again needs a photo that passes the same existence, size and format checks as the
        // add path.
        if( person == null ){
            L.e("person == null");
            return;
        }
        if( TextUtils.isEmpty(personId) ){
            L.e("TextUtils.isEmpty(personId)");
            return;
        }
        String name = person.getStrName();
        String telNum = person.getStrTelNum();
        String url = person.getImgUrl();
        if( TextUtils.isEmpty(name) ){
            T.showShort(this, R.string.person_manager_info_name);
            L.e("TextUtils.isEmpty(name)");
            return;
        }
        if( TextUtils.isEmpty(telNum) ){
            T.showShort(this, R.string.person_manager_info_tel);
            L.e("TextUtils.isEmpty(telNum)");
            return;
        }
        if( type == 1 ){
            if( TextUtils.isEmpty(url) ){
                T.showShort(this, R.string.comparison_photo_null);
                L.e("TextUtils.isEmpty(url)");
                return;
            } else {
                if (!url.contains("http")) {
                    File file = new File(url);
                    if (!file.exists() || FileUtils.getFileSize(file.getAbsolutePath()) < 1) {
                        T.showShort(this, R.string.comparison_photo_null);
                        return;
                    } else if ((FileUtils.getFileSize(url) / 1024) > 5) {
                        T.showShort(this, R.string.comparison_photo_size);
                        return;
                    } else if (!url.toLowerCase().endsWith(".jpg") && !url.toLowerCase().endsWith(".jpeg") && !url.toLowerCase().endsWith(".png")) {
                        T.showShort(this, R.string.comparison_photo_format);
                        return;
                    }
                }
            }
        }
        // The validated values are written into the stored record, the one received at launch,
        // before the request goes out. On success the result intent therefore already carries
        // them.
        this.person.setStrName(name);
        this.person.setStrTelNum(telNum);
        this.person.setImgUrl(url);
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("type", "1");
            json.put("isCompress", "true");
            json.put("isDeleteImage", "true");
            json.put("url", "/rest/enterprise/modifyPostPerson");
            // param holds only id, name and phone; postType and enterpriseId are not sent on
            // modify.
            JSONObject param = new JSONObject();
            param.put("id", personId);
            param.put("name", name);
            param.put("phoneNum", telNum);
            json.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String loginURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/ImageServer/rest/upload/uploadFile";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(loginURL, RequestMethod.POST);
        request.setCancelSign(cancelObject);
        request.setConnectTimeout(30000);
        request.setReadTimeout(30000);
        if( type == 1 ){
            if (!TextUtil.isEmpty(url)) {
                if( !url.contains("http") ){
                    Bitmap bitmap = BitmapFactory.decodeFile(url);
                    BitmapUtil.compressImage(bitmap);
                    request.add("pic", new File(url));
                }
            }
        }
        request.add("json", json.toString());
        request.setMultipartFormEnable(true);
        netWork.add(MODIFY_FOOD_SAFETY_RESTAURANT_HEAD, request, this);
    }

    /**
     * Shows the view's loading circle when a request starts; onFinish hides it again.
     */
    @Override
    public void onStart(int what) {
        personInfoView.setShowCircle(true);
    }

    /**
     * Only HTTP 200 bodies are parsed, dispatched by what code. Other status codes show a generic
     * error for the request's category. An empty body with status 200 is only logged, and nothing
     * is shown.
     */
    @Override
    public void onSucceed(int what, Response response) {
        if( response.responseCode() == 200 ){
            String result = (String) response.get();
            if (TextUtils.isEmpty(result)) {
                L.e("TextUtils.isEmpty(result)");
                return;
            }
            switch (what) {
                case ADD_EMDICAL_CERTIFICATE:
                    analyticAddEmdicalCertificate(result);
                    break;
                case ADD_FOOD_SAFETY_RESTAURANT_HEAD:
                    analyticAddFoodSafetyRestaurantHead(result);
                    break;
                case DELETE_EMDICAL_CERTIFICATE:
                    analyticDeleteEmdicalCertificate(result);
                    break;
                case DELETE_FOOD_SAFETY_RESTAURANT_HEAD:
                    analyticDeleteFoodSafetyRestaurantHead(result);
                    break;
                case MODIFY_EMDICAL_CERTIFICATE:
                    analyticModifyEmdicalCertificate(result);
                    break;
                case MODIFY_FOOD_SAFETY_RESTAURANT_HEAD:
                    analyticModifyFoodSafetyRestaurantHead(result);
                    break;
                default:
                    break;
            }
        }else{
            switch (what) {
                case ADD_EMDICAL_CERTIFICATE:
                case ADD_FOOD_SAFETY_RESTAURANT_HEAD:
                    T.showShort(this, R.string.person_manager_add_error);
                    break;
                case DELETE_EMDICAL_CERTIFICATE:
                case DELETE_FOOD_SAFETY_RESTAURANT_HEAD:
                    T.showShort(this, R.string.delete_error);
                    break;
                case MODIFY_EMDICAL_CERTIFICATE:
                case MODIFY_FOOD_SAFETY_RESTAURANT_HEAD:
                    T.showShort(this, R.string.person_manager_modify_error);
                    break;
            }
        }
    }

    /**
     * Parses the upload response for both health-certificate add and modify, since both are sent
     * as ADD_EMDICAL_CERTIFICATE. Success needs an outer ret of 0 and then a platformRet string
     * that is itself JSON with a ret of 0. For example
     * {"ret":0,"content":{"imageUrls":["u"],"platformRet":"{\"ret\":0,\"content\":{\"id\":\"7\"}}"}}
     * sets the image URL to u and the id to 7, then finishes.
     */
    private void analyticAddEmdicalCertificate(String result) {
        if (TextUtils.isEmpty(result)) {
            L.e("TextUtils.isEmpty(result)");
            return;
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // A missing ret reads as -1 and takes the failure branch.
                int ret = json.optInt("ret", -1);
                if( ret == 0 ){
                    JSONObject content = json.optJSONObject("content");
                    if( content == null ){
                        T.showShort(this, R.string.person_manager_add_error);
                        L.e("content == null");
                        return;
                    }
                    // Only the first returned image URL is kept; without one, the record keeps its
                    // previous URL.
                    JSONArray imgs = content.optJSONArray("imageUrls");
                    if( imgs != null && imgs.length() > 0 ){
                        String img = imgs.optString(0);
                        person.setImgUrl(img);
                    }
                    String platformRet = content.optString("platformRet");
                    if( platformRet != null ){
                        JSONObject platformJson = new JSONObject(platformRet);
                        JSONObject con = platformJson.optJSONObject("content");
                        if( con != null ){
                            // optString yields an empty string when id is missing, and that
                            // replaces the stored id.
                            String id = con.optString("id");
                            person.setPersonId(id);
                        }
                        int contentRet = platformJson.optInt("ret");
                        if( contentRet == 0 ){
                            T.showShort(this, R.string.upload_success);
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("person", person);
                            intent.putExtras(bundle);
                            // When from is 1 the result is RESULT_OK; otherwise it is the mode
                            // code, 0 for add or 2 for modify.
                            if( from == 1 ){
                                setResult(RESULT_OK, intent);
                            } else {
                                setResult(operation, intent);
                            }
                            finish();
                        }else{
                            // A non-zero inner ret in add mode is reported as an existing person
                            // and clears person. Delete then does nothing until the next publish
                            // stores a record again.
                            if( operation == ADD_DATA ){
                                person = null;
                                T.showShort(this, R.string.people_has_exised);
                            } else {
                                T.showShort(this, R.string.upload_failed);
                            }
                        }
                    }else{
                        if( operation == ADD_DATA ){
                            person = null;
                        }
                        T.showShort(this, R.string.upload_failed);
                    }
                }else{
                    // Add mode drops the unsaved record here as well, for the same reason.
                    if( operation == ADD_DATA ) {
                        person = null;
                    }
                    T.showShort(this, R.string.upload_failed);
                    L.e("ret == -1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the delete response. A ret of 0 returns the record with DELETE_DATA whatever from is.
     * -400021 shows its own message, and any other code shows nothing.
     */
    private void analyticDeleteEmdicalCertificate(String result) {
        if (TextUtils.isEmpty(result)) {
            L.e("TextUtils.isEmpty(result)");
            return;
        } else {
            try {
                JSONObject json = new JSONObject(result);
                int ret = json.optInt("ret", -1);
                if( ret == 0 ){
                    T.showShort(this, R.string.delete_success);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("person", person);
                    intent.putExtras(bundle);
                    setResult(DELETE_DATA, intent);
                    finish();
                }else if( ret == -400021 ){
                    T.showShort(this, R.string.delete_error_code);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles MODIFY_EMDICAL_CERTIFICATE responses. Only a ret of 0 finishes, with RESULT_OK when
     * from is 1 and MODIFY_DATA otherwise; other values show no message.
     */
    private void analyticModifyEmdicalCertificate(String result) {
        if (TextUtils.isEmpty(result)) {
            L.e("TextUtils.isEmpty(result)");
            return;
        } else {
            try {
                JSONObject json = new JSONObject(result);
                int ret = json.optInt("ret", -1);
                if( ret == 0 ){
                    T.showShort(this, R.string.person_manager_modify_success);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("person", person);
                    intent.putExtras(bundle);
                    if( from == 1 ){
                        setResult(RESULT_OK, intent);
                    } else {
                        setResult(MODIFY_DATA, intent);
                    }
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the post-person add response. Only an outer ret of -1, or a missing ret, is treated
     * as failure. After that, getString and getJSONObject throw if platformRet or its content is
     * missing, and the catch only prints, so the screen stays open with no message. Success always
     * uses ADD_DATA as the result code, even when from is 1.
     */
    private void analyticAddFoodSafetyRestaurantHead(String result) {
        if (TextUtils.isEmpty(result)) {
            L.e("TextUtils.isEmpty(result)");
            return;
        } else {
            try {
                JSONObject json = new JSONObject(result);
                int ret = json.optInt("ret", -1);
                if (ret == -1) {
                    T.showShort(this, R.string.person_manager_add_error);
                    L.e("ret == -1");
                    return;
                }
                JSONObject content = json.optJSONObject("content");
                if (content == null) {
                    T.showShort(this, R.string.person_manager_add_error);
                    L.e("content == null");
                    return;
                }
                String platform = content.getString("platformRet");
                if (TextUtils.isEmpty(platform)) {
                    T.showShort(this, R.string.person_manager_add_error);
                    return;
                }
                JSONObject platformJson = new JSONObject(platform);
                int platformRet = platformJson.optInt("ret");
                // The maximum-number tip is shown only for inner ret -333 with type 1 or 2. Other
                // inner ret values carry on to read the content id.
                if( platformRet == -333 && (type == 1 || type == 2) ){
                    T.showShort(this, R.string.add_people_max_num_tip);
                    return;
                }
                platformJson = platformJson.getJSONObject("content");
                String id = platformJson.optString("id");
                person.setPersonId(id);
                T.showShort(this, R.string.person_manager_add_success);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("person", person);
                intent.putExtras(bundle);
                setResult(ADD_DATA, intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same rules as the health-certificate delete parser: ret 0 finishes with
     * DELETE_DATA, -400021 shows its own message, and other codes show nothing.
     */
    private void analyticDeleteFoodSafetyRestaurantHead(String result) {
        if (TextUtils.isEmpty(result)) {
            L.e("TextUtils.isEmpty(result)");
            return;
        } else {
            try {
                JSONObject json = new JSONObject(result);
                int ret = json.optInt("ret", -1);
                if( ret == 0 ){
                    T.showShort(this, R.string.delete_success);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("person", person);
                    intent.putExtras(bundle);
                    setResult(DELETE_DATA, intent);
                    finish();
                }else if( ret == -400021 ){
                    T.showShort(this, R.string.delete_error_code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a ret of 0 finishes, with RESULT_OK for from 1 and MODIFY_DATA otherwise. The record
     * already holds the new name, phone and image path, set before the request.
     */
    private void analyticModifyFoodSafetyRestaurantHead(String result) {
        if (TextUtils.isEmpty(result)) {
            L.e("TextUtils.isEmpty(result)");
            return;
        } else {
            try {
                JSONObject json = new JSONObject(result);
                int ret = json.optInt("ret", -1);
                if( ret == 0 ){
                    T.showShort(this, R.string.person_manager_modify_success);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("person", person);
                    intent.putExtras(bundle);
                    if( from == 1 ){
                        setResult(RESULT_OK, intent);
                    } else {
                        setResult(MODIFY_DATA, intent);
                    }
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Transport failures are reported by exception type first. Only other exceptions fall through
     * to the per-category message. A failed add in add mode also clears person there, as the add
     * parser does.
     */
    @Override
    public void onFailed(int what, Response response) {
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {
            T.showShort(PersonInfoController.this, R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(PersonInfoController.this, R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(PersonInfoController.this, R.string.network_socket_timeout_error);
        } else {
            switch (what) {
                case ADD_EMDICAL_CERTIFICATE:
                case ADD_FOOD_SAFETY_RESTAURANT_HEAD:
                    T.showShort(PersonInfoController.this, R.string.upload_failed);
                    if( operation == ADD_DATA ){
                        person = null;
                    }
                    break;
                case DELETE_EMDICAL_CERTIFICATE:
                case DELETE_FOOD_SAFETY_RESTAURANT_HEAD:
                    T.showShort(PersonInfoController.this, R.string.delete_error);
                    break;
                case MODIFY_EMDICAL_CERTIFICATE:
                case MODIFY_FOOD_SAFETY_RESTAURANT_HEAD:
                    T.showShort(PersonInfoController.this, R.string.person_manager_modify_error);
                    break;
            }
        }
    }

    @Override
    public void onFinish(int what) {
        personInfoView.setShowCircle(false);
    }

    /**
     * Cancels every pending request tagged with cancelObject, so requests from this screen are
     * dropped when it closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * In add mode the submitted record becomes the stored one before sending, so the parsers fill
     * in its id and image URL. In modify mode the stored record keeps its id: health certificates
     * copy the edits into it, while post persons pass its id along with the submitted values.
     */
    @Override
    public void onClickPublish(Person person) {
        if (person == null) {
            L.e("person == null");
            return;
        }
        if( operation == ADD_DATA ){
            this.person = person;
            if( type == 3 ){
                addEmdicalCertificateData(person, ADD_DATA);
            } else {
                addFoodSafetyRestaurantHead(person, type);
            }
        }else{
            if( type == 3 ){
                addEmdicalCertificateData(person, MODIFY_DATA);
            } else {
                modifyFoodSafetyRestaurantHeadData(this.person.getPersonId(), person, type);
            }
        }
    }

    /**
     * Opens the photo picker with from 1 and index TAKE_PICTURE. Its answer returns through
     * onActivityResult under request code TAKE_PICTURE.
     */
    @Override
    public void onClickTakePicture() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        bundle.putInt("index", TAKE_PICTURE);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmPhotoSelectionController.class);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * The picker returns 1 for camera or 2 for gallery, and any other result code, such as a
     * cancel, leaves the current image. The path is read from MfrmPhotoSelectionController's
     * stored path for the same index, not from data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE && (resultCode == PHOTO_REQUEST_CAMERA || resultCode == PHOTO_REQUEST_GALLERY)) {
            personInfoView.setPictureImg(MfrmPhotoSelectionController.getPhotopath(TAKE_PICTURE));
        }
    }

    /**
     * Deletes the stored record by its id, routed by type. In add mode before any publish, person
     * is null and nothing is sent.
     */
    @Override
    public void onClickDeleteInfo() {
        if (person == null) {
            L.e("person == null");
            return;
        }
        if( type == 3 ){
            deleteEmdicalCertificateData(person.getPersonId());
        }else{
            deleteFoodSafetyRestaurantHeadData(person.getPersonId());
        }
    }
}
