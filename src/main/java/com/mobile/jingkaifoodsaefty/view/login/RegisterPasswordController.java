/*
 * Finishes either a new-user registration or a password reset for a phone number, then logs the
 * account in and opens the main screen. The intent's type picks the branch, and
 * RegisterPasswordView hands back the confirmed password through onClickSave. Each server step is
 * a NoHttp request whose what-code routes the reply in onSucceed to a check method, which then
 * fires the next request. Registration chains addUserInfo, authGroup/addUser and login; reset
 * chains getBackPassword, modifyPassword and login; both end with the CMS info query. The user and
 * password fields carry state between these callbacks.
 */
package com.mobile.jingkaifoodsaefty.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.macro.AppURL;
import com.mobile.jingkaifoodsaefty.util.CheckInput;
import com.mobile.jingkaifoodsaefty.util.FliterSettingInfoUtil;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.ServerDataUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.util.VideoPlayUtils;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPasswordController extends BaseController implements RegisterPasswordView.RegisterPasswordViewDelegate, OnResponseListener {
    private RegisterPasswordView registerPasswordView;
    /**
     * Chooses the branch in savePassword: 1 registers a new user, and any other value, including
     * the -1 default when the extra is missing, runs the password-reset path.
     */
    private int type = -1;
    private String phoneNum;
    private String userId;
    /**
     * New password from the view, kept because later reply handlers need it:
     * checkAddUserGroupResult logs in with it and checkFindPasswordResult sends it as the new
     * password.
     */
    private String password;
    /**
     * Cancel sign set on every request of this screen, so the single cancelBySign call in
     * onDestroy drops all of them together.
     */
    private Object cancelObject = new Object();
    //注册调用
    private static final int ADD_USER_INFO = 1;
    //找回调用
    private static final int FIND_PASSWORD_GET = 2;
    /**
     * Request codes passed to NetWorkServer as what; onStart, onSucceed and onFinish switch on
     * them to tell the replies apart.
     */
    private static final int ADD_USER_GROUP = 3;
    private static final int LOGIN = 4;
    private static final int GET_CMS_INFO = 5;
    /**
     * Account built by gotoLogin and then filled in by checkLoginResult and saveCMSInfo;
     * getCMSInfo reads its server address, so gotoLogin must have run before the login reply is
     * handled.
     */
    private User user;

    private static final int FIND_PASSWORD_SET = 6;

    @Override
    protected void getBundleData() {
        // Reads the launch extras once; without an intent the fields keep their defaults, so type
        // stays -1 and the reset path is used.
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", -1);
            phoneNum = intent.getStringExtra("phoneNum");
            userId = intent.getStringExtra("userId");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_password_controller);
        registerPasswordView = findViewById(R.id.register_password_view);
        registerPasswordView.setDelegate(this);
        // Passes the phone number from the intent so the view can show it and later return it
        // together with the password.
        registerPasswordView.initData(phoneNum);
    }

    @Override
    public void onClickBack() {
        finish();
    }


    @Override
    public void onClickSave(String phoneNum, String password) {
        // Stored before the request chain starts because later reply handlers read this field
        // rather than a parameter.
        this.password = password;
        savePassword(phoneNum, password, type);
    }

    private void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, MainController.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the first request of either branch. It returns silently when the number or password
     * is empty or no saved user exists, since the server address comes from the stored user.
     * Example: type 1 posts phone, password and terminal data to addUserInfo under ADD_USER_INFO;
     * type 2 posts only userId to getBackPassword under FIND_PASSWORD_GET.
     */
    private void savePassword(String phoneNum, String password, int type) {
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(password))
            return;
        User user = LoginUtils.getUserInfo(this);
        if (user == null)
            return;
        String url;
        if (type == 1) {
            url = "http://" + user.getServerTrueIp() + ":" + user.getServerPort() + "/NetVideo/rest/user/addUserInfo";
        } else {
            url = "http://" + user.getServerTrueIp() + ":" + user.getServerPort() + "/NetVideo/rest/user/getBackPassword";
        }
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(url);
        request.setCancelSign(cancelObject);
        if (type == 1) {
            // The phone number is sent as both caption and phone; checkAddUserGroupResult later
            // logs in with it as the user name.
            request.add("Caption", phoneNum);
            request.add("PhoneNum", phoneNum);
            request.add("Password", password);
            request.add("areaIds", "4a4867bf-bcd1-48fe-86ef-4d18942f4a9b");
            request.add("terminalType", 1);
            netWork.add(ADD_USER_INFO, request, this);
        } else {
            // Only the userId from the intent is sent here; the new password goes out in the
            // follow-up modifyPassword call.
            request.add("userId", userId);
            netWork.add(FIND_PASSWORD_GET, request, this);
        }
    }

    /**
     * Second step of the reset path: sends the new password together with the old one the server
     * just returned. Any empty argument or a missing stored user ends the chain silently, and the
     * reply comes back as FIND_PASSWORD_SET.
     */
    private void modifyPassword(String userId, String newPassword, String oldPassowrd) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(oldPassowrd))
            return;
        User user = LoginUtils.getUserInfo(this);
        if (user == null)
            return;
        String url;
        url = "http://" + user.getServerTrueIp() + ":" + user.getServerPort()
                + "/NetVideo/rest/user/modifyPassword";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(url);
        request.setCancelSign(cancelObject);
        request.add("userId", userId);
        request.add("newPassword", newPassword);
        request.add("oldPassword", oldPassowrd);
        netWork.add(FIND_PASSWORD_SET, request, this);
    }

    /**
     * Second step of registration: adds the new userId to the group ids returned by addUserInfo.
     * The reply comes back as ADD_USER_GROUP and, when ret is 0, triggers the login.
     */
    private void saveUserGroup(String authGroupIds, String userId) {
        if (TextUtils.isEmpty(authGroupIds) || TextUtils.isEmpty(userId))
            return;
        User user = LoginUtils.getUserInfo(this);
        if (user == null)
            return;
        String url;
        url = "http://" + user.getServerTrueIp() + ":" + user.getServerPort() + "/NetVideo/rest/authGroup/addUser";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(url);
        request.setCancelSign(cancelObject);
        request.add("authGroupIds", authGroupIds);
        request.add("userId", userId);
        request.add("currentUserId", "admin");
        netWork.add(ADD_USER_GROUP, request, this);
    }

    /**
     * Final stage shared by both branches: rebuilds the user field with the current server address
     * and the new credentials, then posts the login request whose reply is handled by
     * checkLoginResult.
     */
    private void gotoLogin(String username, String password) {
        User lastUser = LoginUtils.getUserInfo(this);
        // When the stored account differs in name or password from the one now logging in, the
        // saved company and map filter conditions are replaced with empty maps; with no stored
        // account nothing is cleared.
        if (lastUser != null) {
            if (!TextUtils.equals(lastUser.getUserName(), username)
                    || !TextUtils.equals(lastUser.getPassword(), password)) {
                FliterSettingInfoUtil.saveHashMapData(this, new HashMap<String,
                        List<String>>(), "company_conditions_data");
                FliterSettingInfoUtil.saveHashMapData(this, new HashMap<String,
                        List<String>>(), "map_conditions_data");
            }
        }

        // A non-empty stored server address overwrites the static AppURL defaults, which the user
        // and saveUserInfo then read.
        String ip = ServerDataUtils.getServerIp(this);
        int port = ServerDataUtils.getServerPort(this);
        if (!TextUtils.isEmpty(ip)) {
            if (!AppURL.DEFUALT_IP.equals(ip)) {
                AppURL.DEFUALT_IP = ip;
            }
            if (AppURL.DEFUALT_PORT != port) {
                AppURL.DEFUALT_PORT = port;
            }
        }
        user = LoginUtils.getUserInfo(this);
        if (user == null) {
            user = new User();
        }
        user.setServerIp(AppURL.DEFUALT_IP);
        user.setServerPort(AppURL.DEFUALT_PORT);
        user.setServerTrueIp(AppURL.DEFUALT_IP);
        // When the address is not a literal IP, name resolution runs on a timer thread and updates
        // serverTrueIp later; the login URL below is built right away from whatever serverTrueIp
        // holds at that point.
        if(!CheckInput.CheckIP(user.getServerIp())){
            inetAddressTimer();
        }else{
            user.setServerTrueIp(user.getServerIp());
        }

        user.setUserName(username);
        user.setUserPhone(phoneNum);
        user.setPassword(password);


        String loginURL = "http://" + user.getServerTrueIp() + ":" + user.getServerPort() + "/NetVideo/apps/WebService/LogIn.jsp";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(loginURL);
        request.setCancelSign(cancelObject);
        request.add("UserMac", "userMac");
        request.add("UserName", username);
        request.add("Password", password);
        request.add("CurrentUserId", "admin");

        request.add("LoginType", "0");
        request.add("AppType", "0");
        request.add("IsActiveUser", "1");

        request.add("sysType", "sysType");
        request.add("Computer_Name", "computerName");
        netWork.add(LOGIN, request, this);
    }

    /**
     * Asks for the CMS id and port of the logged-in user, whose reply reaches checkCMSInfo; an
     * empty id only logs and sends nothing.
     */
    private void getCMSInfo(String currentUserId) {
        if (TextUtils.isEmpty(currentUserId)) {
            L.e("currentuserId == null");
            return;
        }
        String loginURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/apps/WebService/GetCurrentCmsInfo.jsp";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(loginURL);
        request.setCancelSign(cancelObject);
        request.add("CurrentUserId", currentUserId);
        netWork.add(GET_CMS_INFO, request, this);
    }

    private Timer inetAddressTimer;

    /**
     * Cancels any earlier resolution timer, then schedules a single run with zero delay that looks
     * up the server host name and stores the resulting address as serverTrueIp. An unknown host
     * only prints the stack trace and leaves serverTrueIp unchanged. A missing user is created
     * first with the AppURL defaults so the task has an address to resolve.
     */
    private void inetAddressTimer() {
        if (inetAddressTimer != null) {
            inetAddressTimer.cancel();
            inetAddressTimer = null;
        }
        if (user == null) {
            user = new User();
            user.setServerIp(AppURL.DEFUALT_IP);
            user.setServerPort(AppURL.DEFUALT_PORT);
        }

        inetAddressTimer = new Timer();
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    InetAddress inet = InetAddress.getByName(user.getServerIp());
                    String strIP = inet.getHostAddress().toString();
                    user.setServerTrueIp(strIP);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        };
        inetAddressTimer.schedule(timerTask, 0);
    }

    /**
     * Overwrites the server address of the given user with the current AppURL defaults before
     * persisting it; a null user is replaced by a new empty one, and that is what gets saved.
     */
    private void saveUserInfo(User user) {
        if (user == null) {
            user = new User();
        }
        user.setServerIp(AppURL.DEFUALT_IP);
        user.setServerPort(AppURL.DEFUALT_PORT);
        LoginUtils.saveUserInfo(this, user);
    }

    /**
     * Only the first request of each branch turns the progress circle on; the later steps of the
     * chain leave it as it is.
     */
    @Override
    public void onStart(int what) {
        switch (what) {
            case ADD_USER_INFO:
            case FIND_PASSWORD_GET:
                registerPasswordView.isShowCircle(true);
                break;
        }
    }

    /**
     * Dispatches a 200 reply body to the check method for its request code; each check method
     * starts the next request or ends the chain. Any other status code, or an exception thrown
     * while handling, shows a short toast.
     */
    @Override
    public void onSucceed(int what, Response response) {
        try {
            if (response.responseCode() == 200) {
                String result = (String) response.get();
                if (what == ADD_USER_INFO) {
                    checkResult(result);
                } else if (what == FIND_PASSWORD_GET) {
                    checkFindPasswordResult(result);
                } else if (what == FIND_PASSWORD_SET) {
                    checkSetPasswordResult(result);
                } else if (what == ADD_USER_GROUP) {
                    checkAddUserGroupResult(result);
                } else if (what == LOGIN) {
                    checkLoginResult(result);
                } else if (what == GET_CMS_INFO) {
                    checkCMSInfo(result);
                }
            } else {
                T.showShort(this, "");
            }
        } catch (Exception e) {
            T.showShort(this, "");
        }
    }


    /**
     * Handles the addUserInfo reply. A ret of 0 with a content object continues with saveUserGroup
     * using the returned authGroupIds and userId; ret -17 shows the add_user_have message, and any
     * other ret only hides the circle. A missing ret reads as -1.
     */
    private void checkResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonResult = new JSONObject(result);
                int ret = jsonResult.optInt("ret", -1);
                if (ret == 0) {
                    JSONObject jsonObject = jsonResult.optJSONObject("content");
                    if (jsonObject != null) {
                        String authGroupIds = jsonObject.optString("authGroupIds");
                        String userId = jsonObject.optString("userId");
                        saveUserGroup(authGroupIds, userId);
                    }
                } else {
                    if (ret == -17) {
                        T.showShort(this, R.string.add_user_have);
                        registerPasswordView.isShowCircle(false);
                    } else {
                        registerPasswordView.isShowCircle(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the getBackPassword reply: on ret 0 the content's SId and SPassword become the user
     * id and old password for modifyPassword, paired with the new password kept in the password
     * field.
     */
    private void checkFindPasswordResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonResult = new JSONObject(result);
                int ret = jsonResult.optInt("ret", -1);
                if (ret == 0) {
                    JSONObject jsonObject = jsonResult.optJSONObject("content");
                    if (jsonObject != null) {
                        String userId = jsonObject.optString("SId");
                        String password = jsonObject.optString("SPassword");
                        modifyPassword(userId, this.password, password);
                    }
                } else {
                    registerPasswordView.isShowCircle(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the modifyPassword reply: on ret 0 it logs in with the userCaption and userPassword
     * the server returns. getJSONObject throws when content is absent, so that case ends in the
     * catch.
     */
    private void checkSetPasswordResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonResult = new JSONObject(result);
                int ret = jsonResult.optInt("ret", -1);
                if (ret == 0) {
                    JSONObject content = jsonResult.getJSONObject("content");
                    if (content != null) {
                        String userName = content.optString("userCaption");
                        String password = content.optString("userPassword");
                        gotoLogin(userName, password);
                    } else {
                        registerPasswordView.isShowCircle(false);
                    }
                } else {
                    registerPasswordView.isShowCircle(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the authGroup/addUser reply: ret 0 logs in with the intent's phone number as the
     * user name and the new password.
     */
    private void checkAddUserGroupResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonResult = new JSONObject(result);
                int ret = jsonResult.optInt("ret", -1);
                if (ret == 0) {
                    gotoLogin(phoneNum, password);
                } else {
                    registerPasswordView.isShowCircle(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the login reply into the user field. An empty body sends the user back to
     * LoginController; a non-zero ret does the same and also shows login_failed. ret is read as a
     * string and parsed, so a non-numeric value throws a NumberFormatException that reaches the
     * catch in onSucceed.
     */
    private void checkLoginResult(String result) {//解析登陆返回的json
        if (result == null || "".equals(result)) {
            L.e("result == null");
            gotoLoginView();
            return;
        }
        try {
            JSONObject jsonResult = new JSONObject(result);
            if (jsonResult.has("ret")) {
                String strRet = jsonResult.getString("ret");
                if (strRet == null || "".equals(strRet)) {
                    return;
                }
                int nRet = Integer.parseInt(jsonResult.getString("ret"));
                if (0 != nRet) {
                    gotoLoginView();
                    registerPasswordView.isShowCircle(false);
                    T.showShort(this, R.string.login_failed);
                    return;
                }
                if (jsonResult.has("platformId")) {
                    user.setStrPlatformId(jsonResult.getString("platformId"));
                }
                if (jsonResult.has("uuid")) {
                    user.setStrSessionUuid(jsonResult.getString("uuid"));
                }
                if (jsonResult.has("ip")) {
                    user.setStrSessionIp(jsonResult.getString("ip"));
                }
                if (jsonResult.has("loginDate")) {
                    user.setStrLoginDate(jsonResult.getString("loginDate"));
                }
                if (jsonResult.has("time")) {
                    user.setStrLiveTime(jsonResult.getString("time"));
                }
                // A roleType of 2 shows user_no_auth and stops before the user is saved or the CMS
                // request is sent.
                if (jsonResult.has("roleType")) {
                    if (jsonResult.getInt("roleType") == 2) {
                        T.showShort(RegisterPasswordController.this, R.string.user_no_auth);
                        return;
                    }
                    user.setRoleType(jsonResult.getInt("roleType"));
                }
                // viewFrequency and viewTime go both into the user and into VideoPlayUtils as the
                // play count and duration limits.
                int currentCount = 0;
                if (jsonResult.has("viewFrequency")) {
                    currentCount = jsonResult.getInt("viewFrequency");
                    user.setViewFrequency(currentCount);
                    VideoPlayUtils.saveVideoPlayMaxCount(this,currentCount);
                }
                int currentDuration = 0;
                if (jsonResult.has("viewTime")) {
                    currentDuration = jsonResult.getInt("viewTime");
                    user.setViewTime(currentDuration);
                    VideoPlayUtils.saveVideoPlayMaxDuration(this,currentDuration);
                }
                // content holds the user id, which also serves as the id for the CMS request.
                if (jsonResult.has("content")) {
                    user.setUserID(jsonResult.getString("content"));
                    getCMSInfo(jsonResult.getString("content"));
                }
                // Saved here before the CMS reply arrives; checkCMSInfo saves again once the CMS
                // id and port are filled in.
                saveUserInfo(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the CMS reply: success in saveCMSInfo saves the user and opens MainController, while
     * an empty body, missing fields or bad JSON show login_failed and open LoginController.
     */
    private void checkCMSInfo(String result) {//解析cms id/端口号
        if (result == null || "".equals(result)) {
            L.e("result == null");
            T.showShort(this, this.getString(R.string.login_failed));
            gotoLoginView();
            return;
        }
        try {
            JSONObject jsonResult = new JSONObject(result);
            int nRes = saveCMSInfo(jsonResult);
            if (nRes == 0) {
                saveUserInfo(user);
                gotoMainView();
            } else {
                gotoLoginView();
                registerPasswordView.isShowCircle(false);
                T.showShort(this, this.getString(R.string.login_failed));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            gotoLoginView();
            T.showShort(this, this.getString(R.string.login_failed));
        }
    }

    /**
     * Returns 0 only when both id and port are present and read without error, and only then
     * persists the user. Example: a body with id but no port returns -1 even though the CMS id was
     * already set on the user.
     */
    private int saveCMSInfo(JSONObject result) {
        int nRes = -1;
        if (result == null) {
            L.e("result == null");
            return nRes;
        }
        try {
            if (result.has("id")) {
                user.setStrCmsId(result.getString("id"));
                nRes = 0;
            } else {
                return nRes;
            }
            if (result.has("port")) {
                user.setCmsPort(result.getInt("port"));
                nRes = 0;
            } else {
                return nRes;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return nRes;
        }
        //只有全部保存没有异常才算成功
        LoginUtils.saveUserInfo(this, user);
        return nRes;
    }

    /**
     * Both navigation helpers finish this activity, so going back does not return to the password
     * form.
     */
    private void gotoMainView() {
        Intent intent = new Intent();
        intent.setClass(this, MainController.class);
        startActivity(intent);
        this.finish();
    }

    private void gotoLoginView() {
        Intent intent = new Intent();
        intent.setClass(this, LoginController.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Any failed request hides the progress circle; a toast appears only for network, unknown-host
     * and socket-timeout errors, and other exceptions show nothing.
     */
    @Override
    public void onFailed(int what, Response response) {
        Exception exception = response.getException();
        registerPasswordView.isShowCircle(false);
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);
        }
    }

    @Override
    public void onFinish(int what) {
        switch (what) {
            case GET_CMS_INFO:
                registerPasswordView.isShowCircle(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetWorkServer.getInstance().cancelBySign(cancelObject);
        if (inetAddressTimer != null) {
            inetAddressTimer.cancel();
            inetAddressTimer = null;
        }
    }
}
