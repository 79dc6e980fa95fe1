/*
 * Runs the login screen: LoginView reports clicks and server settings through the delegate
 * methods, and this class turns them into a two-stage HTTP login through NetWorkServer. gotoLogin
 * builds the shared user from stored settings and sends a LOGIN request. If that succeeds,
 * checkLoginResult stores the session fields and sends a GET_CMS_INFO request with the returned
 * user id. When that reply has both id and port, the user is saved and the screen moves on to the
 * main screen or simply closes. Every request carries cancelObject and counts toward the progress
 * bar, and onDestroy cancels the requests and the resolver timer.
 */
package com.mobile.jingkaifoodsaefty.view.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.macro.AppURL;
import com.mobile.jingkaifoodsaefty.util.CheckInput;
import com.mobile.jingkaifoodsaefty.util.FliterSettingInfoUtil;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.ServerDataUtils;
import com.mobile.jingkaifoodsaefty.util.StatusBarUtil;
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

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener serves both request stages; the integer passed to netWork.add comes back as the
 * what argument of onStart, onSucceed, onFailed and onFinish, which tells the two replies apart.
 */
public class LoginController extends BaseController implements LoginView.MfrmLoginViewDelegate,
    OnResponseListener {

  private LoginView mfrmLoginView;
  private boolean isAutoLogin = false;

  /**
   * Set as the cancel sign on every request, so onDestroy can cancel all of them with one
   * cancelBySign call.
   */
  private Object cancelObject = new Object();
  // 登录返回值：-11用户名错误；-12密码错误；-102用户已登录
  private static final int LOGIN_RET_USERNAME_ERROR = -11;
  private static final int LOGIN_RET_PASSWORD_ERROR = -12;
  private static final int LOGIN_RET_USER_HAVE_LOGINED = -102;
  /**
   * Request codes used as the what value; they are compared in onSucceed and onFailed to pick the
   * parser or the message.
   */
  private final int LOGIN = 0;
  private final int GET_CMS_INFO = 1;
  /**
   * Taken from the launching intent; 4 makes gotoMainView only finish instead of opening
   * MainController, and it stays 0 when there are no extras.
   */
  private int jumpToLogin = 0;

  @Override
  protected void getBundleData() {

    Bundle bundle = this.getIntent().getExtras();
    if (bundle != null) {
      // Bundle.getInt returns 0 when the key is absent, so a bundle without this key behaves like
      // no bundle.
      jumpToLogin = bundle.getInt("jumpToLogin");
    }
  }

  @Override
  protected void onCreateFunc(Bundle savedInstanceState) {
    /**
     * 4.4以上设置沉浸式状态栏
     * */
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // requestFeature has to run before setContentView below, because Android throws once content
      // has been added.
      getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      getWindow().getDecorView().setFitsSystemWindows(true);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      // 透明状态栏
      StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
      // 状态栏字体、背景配色
      StatusBarUtil.StatusBarLightMode(this);
    }
    setContentView(R.layout.activity_login_controller);
    mfrmLoginView = (LoginView) findViewById(R.id.activity_login_view);
    // Registers this controller so the view's login, register, back and settings events reach the
    // onClick methods here.
    mfrmLoginView.setDelegate(this);
  }

  /**
   * Shared login state: getUserInfo builds it, gotoLogin sets the credentials, the two response
   * parsers fill it in, and the resolver timer thread writes its ServerTrueIp.
   */
  private User user;

  /**
   * 获取用户信息
   */
  private void getUserInfo() {
    String ip = ServerDataUtils.getServerIp(this);// 获取服务器ip
    int port = ServerDataUtils.getServerPort(this);// 获取服务器port
    // A stored IP overrides the static AppURL defaults, but the port is copied only when the IP is
    // non-empty, so an empty stored IP leaves both defaults in place.
    if (!TextUtils.isEmpty(ip)) {
      if (!AppURL.DEFUALT_IP.equals(ip)) {
        AppURL.DEFUALT_IP = ip;
      }
      if (AppURL.DEFUALT_PORT != port) {
        AppURL.DEFUALT_PORT = port;
      }

    }

    user = LoginUtils.getUserInfo(this);// 获取用户信息
    if (user == null) {
      user = new User();
    }

    // 存值它们
    user.setServerIp(AppURL.DEFUALT_IP);
    user.setServerPort(AppURL.DEFUALT_PORT);
    user.setServerTrueIp(AppURL.DEFUALT_IP);
    // CheckIP false means the address is treated as a host name and resolved in the background;
    // until that task runs, ServerTrueIp still holds the name set just above.
    if (!CheckInput.CheckIP(user.getServerIp()))// 不是IP，就认为是域名，就开启定时器获取真实IP
    {
      inetAddressTimer();
    }// 是IP，就直接作为真实IP
    else {
      user.setServerTrueIp(user.getServerIp());
    }
  }

  private Timer inetAddressTimer;

  // 通过域名---》转换成IP
  private void inetAddressTimer() {
    // Cancels any earlier timer so only one resolution task is pending at a time.
    if (inetAddressTimer != null)// 当之前存在这个定时器，就把它取消，然后赋值为null，然后重新在这个方法里面定义
    {
      inetAddressTimer.cancel();
      inetAddressTimer = null;
    }
    if (user == null) {
      user = new User();
      user.setServerIp(AppURL.DEFUALT_IP);
      user.setServerPort(AppURL.DEFUALT_PORT);
    }
    inetAddressTimer = new Timer();
    TimerTask timerTask = new TimerTask() {

      @Override
      public void run() {
        try {
          // Runs on the Timer's own thread, so the blocking DNS lookup stays off the UI thread.
          InetAddress inet = InetAddress.getByName(user.getServerIp());// 这里存的是域名。存的ip也能解析
          String strIP = inet.getHostAddress().toString();// 获得IP
          user.setServerTrueIp(strIP);// 把IP存这里
        } catch (UnknownHostException e) {
          e.printStackTrace();
        }
      }
    };

    // A delay of 0 runs the task once, immediately, on the timer thread.
    inetAddressTimer.schedule(timerTask, 0);
  }


  /**
   * 当点击登录按钮已经自动登录时候的监听器接口
   *
   * @param userName 用户名
   * @param password 密码
   */
  @Override
  public void onClickLogin(String userName, String password) {
    // The limit counts UTF-8 bytes, not characters; for example, 20 characters that each take 3
    // bytes come to 60 and are rejected. If encoding fails, length stays 0 and the login goes
    // ahead.
    int length = 0;
    try {
      length = userName.getBytes("utf-8").length;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    if (length > 50) {
      T.showLong(LoginController.this, R.string.username_is_error);
    } else {
      gotoLogin(userName, password);
    }
  }

  /**
   * 当点击找回密码的时候事件监听器
   *
   * @param state 传给注册页面的类型
   */
  @Override
  public void onClickFindPassword(int state) {
    // Find-password and register open the same screen and differ only in the type extra supplied
    // by the view.
    Intent intent = new Intent(this, RegisterPhoneController.class);
    intent.putExtra("type", state);
    startActivity(intent);
  }

  /**
   * 当点击注册时候的监听事件
   *
   * @param state 传给注册页面的类型
   */
  @Override
  public void onClickRegister(int state) {
    Intent intent = new Intent(this, RegisterPhoneController.class);
    intent.putExtra("type", state);
    startActivity(intent);
  }

  @Override
  public void onClickBack() {
    // Compares the server settings now saved with the server of the last saved user, to decide
    // between closing and logging in again.
    User mUser = LoginUtils.getUserInfo(this);
    if (mUser != null) {
      String inputIp = ServerDataUtils.getServerIp(this);
      int inputPort = ServerDataUtils.getServerPort(this);

      //如果设置界面输入的IP和端口与上次相同，直接退出，否则用新服务器重新登录
      if (!TextUtils.isEmpty(inputIp)) {
        // With the same IP and port the screen just closes; otherwise the global flag is set and
        // the saved credentials are sent to the new server.
        if (inputIp.equals(mUser.getServerIp()) && inputPort == mUser.getServerPort()) {
          finish();
        } else {
          AppMacro.isModifyServerData = true;
          //重新登录
          gotoLogin(mUser.getUserName(), mUser.getPassword());
        }
      } else {
        finish();
      }
    } else
      finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The hardware back key goes through the same server-change check and is consumed.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      onClickBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  @Override
  public void onClickSure(String inputIp, int inputData) {
    // Saved first so that the next getUserInfo call picks up the new address.
    ServerDataUtils.saveServerIp(this, inputIp);
    ServerDataUtils.saveServerPort(this, inputData);

    User mUser = LoginUtils.getUserInfo(this);
    //设置界面设置的IP和端口，和上一次输入的IP和端口不一样，就是一个新的管理平台
    if (mUser != null && !TextUtils.isEmpty(inputIp)) {
      // A different IP or port counts as a new platform, so the saved filter conditions for both
      // screens are reset to empty maps.
      if (!(inputIp.equals(mUser.getServerIp()) && inputData == mUser.getServerPort())) {
        //清除之前存取的查询条件值
        FliterSettingInfoUtil.saveHashMapData(this, new HashMap<>(), "company_conditions_data");
        FliterSettingInfoUtil.saveHashMapData(this, new HashMap<>(), "map_conditions_data");
      }
    }
  }

  private void gotoLogin(String userName, String password) {
    User userh = LoginUtils.getUserInfo(this);
    // Filters are also cleared when the credentials differ from the saved user; TextUtils.equals
    // treats two nulls as equal.
    if (userh != null && (!TextUtils.equals(userh.getUserName(), userName)
        || !TextUtils.equals(userh.getPassword(), password))) {
      //清除之前存取的查询条件值
      FliterSettingInfoUtil.saveHashMapData(this, new HashMap<>(), "company_conditions_data");
      FliterSettingInfoUtil.saveHashMapData(this, new HashMap<>(), "map_conditions_data");
    }
    // 初始化服务器ip和端口
    getUserInfo();
    // 获取用户名密码
    user.setUserName(userName);
    user.setPassword(password);
    // 登录地址
    String loginURL = "http://" + user.getServerTrueIp() + ":" + user.getServerPort()
        + "/NetVideo/apps/WebService/LogIn.jsp";

    NetWorkServer netWork = NetWorkServer.getInstance();
    Request<String> request = new StringRequest(loginURL);
    request.setCancelSign(cancelObject);
    request.add("UserMac", "userMac");
    request.add("UserName", userName);
    request.add("Password", password);
    request.add("CurrentUserId", "admin");
    request.add("LoginType", "0");
    request.add("AppType", "0");
    request.add("IsActiveUser", "1");
    request.add("sysType", "sysType");
    request.add("Computer_Name", "computerName");
    // The reply is delivered to this controller's listener methods with what equal to LOGIN.
    netWork.add(LOGIN, request, this);

  }

  private void getCMSInfo(String CurrentuserId) {
    // Without an id, no CMS request is sent, so the chain stops and the screen stays open.
    if (CurrentuserId == null || "".equals(CurrentuserId)) {
      L.e("userId == null");
      return;
    }
    String loginURL = "http://" + user.getServerIp() + ":" + user.getServerPort()
        + "/NetVideo/apps/WebService/GetCurrentCmsInfo.jsp";
    NetWorkServer netWork = NetWorkServer.getInstance();
    Request<String> request = new StringRequest(loginURL);
    request.setCancelSign(cancelObject);
    request.add("CurrentUserId", CurrentuserId);
    netWork.add(GET_CMS_INFO, request, this);
  }

  /**
   * Number of requests in flight; onStart adds one, onFinish takes one away, and the progress bar
   * hides only when the count reaches 0.
   */
  private int count;

  @Override
  public void onStart(int what) {
    count++;
    mfrmLoginView.circleProgressBarView.showProgressBar();
  }

  @Override
  public void onSucceed(int what, Response response) {
    try {
      // A code other than 200 shows login_failed. Any exception thrown while handling the body,
      // such as a non-numeric ret, ends in the catch below with the same message.
      if (response.responseCode() == 200) {
        if (what == LOGIN) {
          String result = (String) response.get();
          checkLoginResult(result);
        } else if (what == GET_CMS_INFO) {
          String result = (String) response.get();
          checkCMSInfo(result);
        }
      } else {
        T.showShort(LoginController.this, R.string.login_failed);
      }
    } catch (Exception e) {
      T.showShort(LoginController.this, R.string.login_failed);
    }
  }

  private void checkCMSInfo(String result) {
    if (result == null || "".equals(result)) {
      L.e("result == null");
      T.showShort(LoginController.this, getString(R.string.login_failed));
      return;
    }
    try {
      JSONObject json_result = new JSONObject(result);
      // Navigation happens only when saveCMSInfo returns 0; any JSON or content error shows
      // login_failed.
      int code = saveCMSInfo(json_result);
      if (code == 0) {
        saveUserInfo(user);
        gotoMainView();
      } else {
        T.showShort(LoginController.this, getString(R.string.login_failed));
      }
    } catch (JSONException e) {
      e.printStackTrace();
      T.showShort(LoginController.this, getString(R.string.login_failed));
    }
  }

  /**
   * Both id and port are required; if either is missing it returns -1 and saves nothing, although
   * an id already read stays set on user.
   */
  private int saveCMSInfo(JSONObject result) {
    if (result == null || "".equals(result)) {
      L.e("result == null");
      return -1;
    }
    try {
      if (result.has("id")) {
        user.setStrCmsId(result.getString("id"));
      } else
        return -1;
      if (result.has("port")) {
        user.setCmsPort(result.getInt("port"));
      } else
        return -1;

    } catch (JSONException e) {
      e.printStackTrace();
      return -1;
    }
    // Persists the CMS fields here, and checkCMSInfo then saves again with the server address
    // overwritten from AppURL.
    LoginUtils.saveUserInfo(this, user);
    return 0;

  }

  private void gotoMainView() {
    // A value of 4 closes this screen so the user returns to whatever opened it, without starting
    // MainController.
    if (jumpToLogin == 4) {
      finish();

    } else {
      Intent intent = new Intent();
      intent.setClass(this, MainController.class);
      startActivity(intent);
      finish();
    }
  }

  private void checkLoginResult(String result) {
    // An empty body, a missing ret or an empty ret returns silently, with no message shown.
    if (result == null || "".equals(result)) {
      L.e("result == null");
      return;
    }
    try {
      JSONObject json_result = new JSONObject(result);
      if (json_result.has("ret")) {
        String retStr = json_result.getString("ret");
        if (retStr == null || "".equals(retStr)) {
          return;
        } else {
          int ret = Integer.parseInt(json_result.getString("ret"));
          // Only ret 0 stores session data; the three known error codes get their own messages,
          // and any other value shows login_failed.
          if (ret == 0) {
            // 0--成功进入这里
            // 存session相关信息
            if (json_result.has("platformId")) {
              user.setStrPlatformId(json_result.getString("platformId"));
            }
            if (json_result.has("uuid")) {
              user.setStrSessionUuid(json_result.getString("uuid"));
            }
            if (json_result.has("ip")) {
              user.setStrSessionIp(json_result.getString("ip"));
            }
            if (json_result.has("loginDate")) {
              user.setStrLoginDate(json_result.getString("loginDate"));
            }
            if (json_result.has("time")) {
              user.setStrLiveTime(json_result.getString("time"));
            }
            if (json_result.has("roleType")) {
              // roleType 2 returns before anything is saved or the CMS request is sent, so the
              // login stops here.
              if (json_result.getInt("roleType") == 2) {
                // 用户无权限
                T.showShort(LoginController.this, R.string.user_no_auth);
                return;
              }
              user.setRoleType(json_result.getInt("roleType"));
            }

            //视频播放，最大次数，最大时间
            if (json_result.has("viewFrequency")) {
              user.setViewFrequency(json_result.getInt("viewFrequency"));
              // The playback limits are kept both on user and in the separate VideoPlayUtils
              // store.
              VideoPlayUtils.saveVideoPlayMaxCount(this, json_result.getInt("viewFrequency"));
            }
            if (json_result.has("viewTime")) {
              user.setViewTime(json_result.getInt("viewTime"));
              VideoPlayUtils.saveVideoPlayMaxDuration(this, json_result.getInt("viewTime"));
            }

            // The CMS stage starts only when content is present; without it the user is still
            // saved but no navigation follows.
            if (json_result.has("content")) {
              user.setUserID(json_result.getString("content"));// 获取用户ID
              //根据用户id获取管理平台的id和平台默认端口
              getCMSInfo(json_result.getString("content"));
            }

            // Saves right after the CMS request is queued, before its reply arrives.
            saveUserInfo(user);

          } else if (ret == LOGIN_RET_USERNAME_ERROR) {
            // 登录信息错误 提示
            T.showShort(LoginController.this, R.string.username_is_error);
          } else if (ret == LOGIN_RET_PASSWORD_ERROR) {
            // 登录信息错误 提示
            T.showShort(LoginController.this, R.string.password_is_error);
          } else if (ret == LOGIN_RET_USER_HAVE_LOGINED) {
            // 用户已经登录,请检查
            T.showShort(LoginController.this, R.string.the_user_has_logined);
          } else {
            // 其他未列出错误请检查
            T.showShort(LoginController.this, R.string.login_failed);
          }
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  /**
   * Always overwrites the server IP and port with the current AppURL statics before saving; a null
   * argument saves a new User that has only those fields.
   */
  private void saveUserInfo(User user) {
    if (user == null)
      user = new User();
    user.setServerIp(AppURL.DEFUALT_IP);
    user.setServerPort(AppURL.DEFUALT_PORT);

    LoginUtils.saveUserInfo(this, user);
  }

  @Override
  public void onFailed(int what, Response response) {
    Exception exception = response.getException();
    // Network, unknown-host and timeout failures get specific messages, and any other failure in
    // either stage shows login_failed.
    if (exception instanceof NetworkError) {// 网络不好
      T.showShort(LoginController.this, R.string.network_error);
    } else if (exception instanceof UnKnownHostError) {
      T.showShort(LoginController.this, R.string.network_unknown_host_error);
    } else if (exception instanceof SocketTimeoutException) {// 超时
      T.showShort(LoginController.this, R.string.network_socket_timeout_error);
    } else {
      if (what == LOGIN) {
        T.showShort(LoginController.this, R.string.login_failed);
      } else if (what == GET_CMS_INFO) {
        T.showShort(LoginController.this, R.string.login_failed);
      }
    }
  }

  @Override
  public void onFinish(int what) {
    count--;
    // Hides the bar only once every started request has finished, so a single finished request
    // does not hide it while another is still running.
    if (count == 0) {
      mfrmLoginView.circleProgressBarView.hideProgressBar();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // 退出界面时，取消所有网络请求
    NetWorkServer.getInstance().cancelBySign(cancelObject);
    // Stops any pending host-name resolution task.
    if (inetAddressTimer != null) {
      inetAddressTimer.cancel();
      inetAddressTimer = null;
    }
  }

}
