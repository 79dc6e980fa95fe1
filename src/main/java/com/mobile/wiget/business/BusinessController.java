/*
 * A singleton bridge between the app and the native business libraries: it loads those libraries,
 * passes most calls straight to BusinessJNIAPI, and turns the JSON strings some calls return into
 * value objects such as Host, Channel, RecodeFile, FavouriteGroup, CloudAccount and SystemConfig.
 * getInstance must run first, because it loads the libraries, and init or ptInit then hands the
 * singleton to the native layer. Host lists read from native code are cached in hosts and
 * publicHosts and are searched by the id lookups. Surface views are kept in a map keyed by the
 * view id, and that same id is written into the play info before a stream starts. MainNotifyFun
 * takes status notifications. It tracks the registration flag, starts or stops a periodic
 * re-registration timer, and reposts the notification through a main-looper Handler to up to two
 * listeners.
 */
package com.mobile.wiget.business;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.P2PFileInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.vo.AccountManagerEntity;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.CloudRecordStrategy;
import com.mobile.common.vo.CloudRecordTemplate;
import com.mobile.common.vo.ExternalDeviceInfo;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.FileInfo;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.wiget.audiovideo.SW_PlayerController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入口
 * 
 * @ClassName: BusinessController
 * 
 */
@SuppressLint("UseSparseArrays")
public class BusinessController {

	public static final String TAG = "BusinessController";
	/**
	 * The what-code for the messages MainNotifyFun posts; MyHandler forwards only messages with
	 * this code to the listeners.
	 */
	private static final int MESSAGE_CALLBACK = 1;
	private static final int MESSAGE_REGIST_JPUSH = 2;
	/**
	 * Starts false. MainNotifyFun sets it to true on cmd 0 and back to false on cmd 1 or 2, and
	 * any other cmd leaves it as it was.
	 */
	private boolean isP2pRegister;

	public boolean isP2pRegister() {
		return isP2pRegister;
	}

	/**
	 * The handler is bound to the main looper, so handleMessage, and with it every listener
	 * callback, runs on the main thread whichever thread called MainNotifyFun.
	 */
	private Handler handler = new MyHandler(Looper.getMainLooper());
	/**
	 * The first of two listener slots. A notification goes to each slot that is non-null, and a
	 * setter call replaces the old value.
	 */
	private MainNotifyListener mListener = null;
	/**
	 * The second listener slot. It is notified after mListener for the same message.
	 */
	private MainNotifyListener mListenerLogonController = null;
	/**
	 * The cache filled by getAllHosts and read by getLocalAllHosts, getHostById and getChannelId.
	 * getAllHosts returns this same list object, so a later refresh clears and refills a list a
	 * caller may still hold.
	 */
	private List<Host> hosts = new ArrayList<Host>();
	/**
	 * The cache filled by getAllHostsPublic and searched by getPublicHostById. Like hosts, the
	 * same object is handed out and cleared on each refresh.
	 */
	private List<Host> publicHosts = new ArrayList<Host>();
	/**
	 * Created on the first getInstance call and set back to null if the native libraries fail to
	 * load, so a later call tries again.
	 */
	private static BusinessController uniqueInstance = null;
	/**
	 * Maps a view id to its SurfaceViewEx. The surface-based start methods store entries here
	 * under surface.getId() and put the same id into the play info.
	 */
	private Map<Integer, SurfaceViewEx> mapSurfaceViewEx = new HashMap<Integer, SurfaceViewEx>();
	@SuppressLint("NewApi")
	private String serialNumber = Build.SERIAL;
	/** 是否为Platform **/
	private boolean isPlatform = false;
	/**
	 * There is at most one active timer. sipReRegTimer cancels any earlier one before it makes a
	 * new one, and MainNotifyFun cancels it on cmd 0.
	 */
	private Timer sipRegTimer;
	private Timer synHostsToPlatformTimers;
	/**
	 * Callers must check for null. A failed library load returns null and leaves no instance
	 * behind, so the next call runs the whole load again.
	 */
	public static BusinessController getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new BusinessController();
			// The instance is assigned before the libraries load, and it is dropped again if any
			// load throws.
			if (!BusinessController.loadLib()) {
				Log.e(TAG, "!loadLib()");
				uniqueInstance = null;
				return null;
			}
		}
		return uniqueInstance;
	}

	/**
	 * Loads the native libraries in a fixed order, lower-level ones first, so each later library
	 * finds the ones it links against already loaded. Returns true only if every load and the
	 * player registration finish without throwing.
	 */
	private static boolean loadLib() {
		boolean bLoad = false;
		try {
			// This call order is kept on purpose. Moving a library ahead of one it depends on can
			// make its load throw, and then getInstance returns null.
			System.loadLibrary("os");
			System.loadLibrary("json");
			System.loadLibrary("crypto");
			System.loadLibrary("ssl");
			System.loadLibrary("curl");
			System.loadLibrary("pjsua");
			System.loadLibrary("nvssdk");
			System.loadLibrary("papcore");
			System.loadLibrary("webservice_sdk");
			System.loadLibrary("p2pprotocol");
			System.loadLibrary("p2pcore");
			System.loadLibrary("cloudsdk");
			System.loadLibrary("clientsdk");
			System.loadLibrary("p2pclient");
			System.loadLibrary("qrencode");
			System.loadLibrary("sqlite3");
			System.loadLibrary("business");
			System.loadLibrary("NetAdmin");
			System.loadLibrary("BusinessJNIAPI");
			System.loadLibrary("SW_DecodePlayerJNIAPI");
			System.loadLibrary("NetAdminJNIAPI");
			System.loadLibrary("iconv");
			// Runs only after every library is loaded. If it throws, the catch below turns that
			// into a false result as well.
			SW_PlayerController.getInstance().registerPlayerController(1, null);
			bLoad = true;
		} catch (Throwable ex) {
			Log.e(TAG, "error " + ex.getMessage());
			ex.printStackTrace();
		}
		return bLoad;
	}

	/**
	 * 初始化
	 */
	public int init(String db_path, String app_path, String dump_path,
			String imei, int country_area_version) {
		// Stays -1 when any of the three paths is null or empty; in that case the native init is
		// never called.
		int result = -1;
		// Only the three paths are checked. imei and country_area_version go to native code as
		// given.
		if (db_path == null || db_path.equals("")) {
			Log.e(TAG, "db_path == null || db_path.equals('')");
			return result;
		}
		if (app_path == null || app_path.equals("")) {
			Log.e(TAG, "rec_path == null || rec_path.equals('')");
			return result;
		}
		if (dump_path == null || dump_path.equals("")) {
			Log.e(TAG, "dump_path == null || dump_path.equals('')");
			return result;
		}
		// TLS for P2P is turned on only for country_area_version 4. For example, 2 gives false, 4
		// gives true, and an unknown 7 falls to default and gives false.
		boolean p2p_tls_enable = false;
		switch (country_area_version) {
		case 0:
		case 1:
		case 2:
		case 3:
			p2p_tls_enable = false;
			break;
		case 4:
			p2p_tls_enable = true;
			break;
		default:
			p2p_tls_enable = false;
			break;
		}

		// uniqueInstance is passed rather than this. They are the same object when the controller
		// came from getInstance.
		result = BusinessJNIAPI.GetInstance().buss_init_exa(db_path, app_path,
				dump_path, imei, country_area_version, p2p_tls_enable,
				uniqueInstance);
		return result;
	}


	/**
	 * 设置渲染器
	 */
	public int setSurfaceView(int id, SurfaceViewEx sur) {

		// Returns -1 for a null view. Otherwise it returns 0 after the entry is stored.
		int result = -1;
		if (sur == null) {
			Log.e(TAG, "sur == null");
			return result;
		}
		if (this.mapSurfaceViewEx == null) {
			Log.e(TAG, "mapSurfaceViewEx == null");
			return result;
		}
		// Both branches end with id mapped to sur, and any earlier view stored under the same id
		// is dropped.
		if (mapSurfaceViewEx.get(id) == null) {
			mapSurfaceViewEx.put(id, sur);
		} else {
			mapSurfaceViewEx.remove(id);
			mapSurfaceViewEx.put(id, sur);
		}
		result = 0;
		return result;
	}

	/**
	 * 移除渲染器
	 */
	public void removeSurfaceView(int id) {
		// Does nothing when no view is stored under id.
		if (mapSurfaceViewEx.get(id) != null) {
			mapSurfaceViewEx.remove(id);
		}
	}

	/**
	 * 根据索引获取渲染器
	 */
	public SurfaceViewEx getSurfaceViewEx(int id) {
		// Returns null when no view has been stored under this id, or after removeSurfaceView
		// removed it.
		SurfaceViewEx vo = null;
		if (mapSurfaceViewEx == null) {
			Log.e(TAG, "mapSurfaceViewEx == null");
			return null;
		}
		vo = mapSurfaceViewEx.get(id);
		return vo;
	}

	/**
	 * 用户是否登录
	 */
	public boolean isUserLogin() {

		// Reads the native user-info JSON and reports true only for a non-empty name other than
		// "visitor".
		boolean bLogin = false;
		String json = BusinessJNIAPI.GetInstance().buss_get_user_info();
		try {
			// An empty or null reply means nobody is logged in, so false is returned without
			// parsing.
			if (json == null || json.equals("")) {
				return bLogin;
			}
			JSONObject jsonObject = new JSONObject(json);
			// If the name key is missing, getString throws JSONException and the method falls
			// through to false.
			String username = jsonObject.getString("name");

			// Example: {"name":"visitor"} gives false, {"name":""} gives false, and {"name":"abc"}
			// gives true.
			if (username == null || username.equals("")
					|| username.equals("visitor")) {
				bLogin = false;
				Log.e(TAG, "is visitor login");
			} else {
				bLogin = true;
			}
		} catch (JSONException ex) {
			Log.e(TAG, "error " + ex.getMessage());
			ex.printStackTrace();
		}
		return bLogin;
	}

	/**
	 * 用户或者游客是否登录
	 */
	public boolean isUserOrVisitorLogin() {
		// Same parse as isUserLogin, except that a visitor login also counts, so any non-empty
		// name gives true.
		boolean bLogin = false;
		String json = BusinessJNIAPI.GetInstance().buss_get_user_info();
		try {
			if (json == null || json.equals("")) {
				return bLogin;
			}
			JSONObject jsonObject = new JSONObject(json);
			String username = jsonObject.getString("name");
			// With {"name":"visitor"} this returns true, while isUserLogin returns false for the
			// same reply.
			if (username == null || username.equals("")) {
				bLogin = false;
			} else {
				bLogin = true;
			}
		} catch (JSONException ex) {
			Log.e(TAG, "error " + ex.getMessage());
			ex.printStackTrace();
		}
		return bLogin;
	}

	/**
	 * 是否登陆
	 */
	public int islogin() {
		// Returns the native status code unchanged. The -1 default never survives past the call.
		int islogin = -1;
		islogin = BusinessJNIAPI.GetInstance().buss_is_login();
		return islogin;
	}

	/**
	 * 更新本地数据库表结构
	 */
	public int updateDatabase() {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_update_database();
		return result;
	}

	/**
	 * 测试网络是否在线
	 */
	public int testOnline(Object _obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_test_online(_obj);
		return result;
	}

	/**
	 * sdk主机是否处于注册状态
	 */
	public int sdkIsLogon(int logonfd) {
		int result = -1;
		// The descriptor -1 is rejected here without a native call, and -1 comes back as the
		// result.
		if (logonfd == -1) {
			Log.e(TAG, "logonfd == -1");
			return result;
		}

		result = BusinessJNIAPI.GetInstance().buss_sdk_is_logon(logonfd);
		return result;

	}

	/**
	 * 取得自己的信息
	 */
	public AccountManagerEntity getUserInfo() {
		// Returns null on an empty reply, or when any of the five keys id, name, phone, country or
		// email is missing.
		AccountManagerEntity userResponseInfo = null;
		String json = BusinessJNIAPI.GetInstance().buss_get_user_info();
		// Checked before the entity is created, so an empty reply never yields a half-filled
		// object.
		if (json == null || json.equals("")) {
			Log.e(TAG, "json == null || json.equals('')");
			return userResponseInfo;
		}
		// Created before parsing. The catch below sets it back to null, so callers never see a
		// partly filled entity.
		userResponseInfo = new AccountManagerEntity();
		try {
			JSONObject jsonObject = new JSONObject(json);
			String id = jsonObject.getString("id");
			String username = jsonObject.getString("name");
			String phoneNum = jsonObject.getString("phone");
			String country = jsonObject.getString("country");
			String email = jsonObject.getString("email");
			userResponseInfo.setId(id);
			userResponseInfo.setUsername(username);
			userResponseInfo.setMail(email);
			userResponseInfo.setPhoneNum(phoneNum);
			userResponseInfo.setCountry(country);
		} catch (JSONException ex) {
			Log.e(TAG, "error " + ex.getMessage());
			ex.printStackTrace();
			userResponseInfo = null;
		}
		return userResponseInfo;
	}

	/**
	 * 根据电话号码获取验证码
	 */
	public int getIdentifycodeByPhone(String phone_num, String country,
			int language, int soft_type, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_get_identifycode_by_phone(
				phone_num, country, language, soft_type, obj);
		return result;
	}

	/**
	 * 根据电子邮箱获取验证码
	 */
	public int getIdentifycodeByEmail(String email, String password,
			int language, int soft_type, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_get_identifycode_by_email(
				email, password, language, soft_type, obj);
		return result;
	}

	/**
	 * 找回密码
	 */
	public int retrieveUserPassword(String userInfo, int language,
			int soft_type, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_retrieve_user_password(
				userInfo, language, soft_type, obj);
		return result;
	}

	/**
	 * 用户注册
	 */
	public int userRegiste(String identifycode_id, String password, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_user_registe(
				identifycode_id, password, obj);
		return result;
	}

	/**
	 * 检测验证码
	 */
	public int checkIdentityCode(String identifycode_id, String identifycode,
			Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_check_identity_code(
				identifycode_id, identifycode, obj);
		return result;
	}

	/**
	 * 用户登录
	 */
	public int login(String username, String password, int language,
			int soft_type, Object obj) {
		// username and password go to native code unchanged. Unlike init, nothing is checked here
		// for null or empty values.
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_login(username, password,
				language, soft_type, obj);
		return result;
	}

	/**
	 * 用户游客登录
	 */
	public int loginVisitor(Object obj) {
		// A visitor login makes isUserOrVisitorLogin true but leaves isUserLogin false.
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_visitor_login(obj);
		return result;
	}
	/**
	 * 修改密码
	 */
	public int modifyPassword(String old_pwd, String new_pwd, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_modify_password(old_pwd,
				new_pwd, obj);
		return result;
	}

	/**
	 * 修改用户名
	 */
	public int modifyUsername(String new_name, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_modify_username(new_name,
				obj);
		return result;
	}

	/**
	 * 设置密码
	 */
	public int resetPassword(String identifycode_id, String new_password,
			Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_set_password(
				identifycode_id, new_password, obj);
		return result;
	}

	/**
	 * 登出
	 */
	public int logout() {
		int result = -1;
		// Does not clear hosts or publicHosts, so getLocalAllHosts keeps returning the earlier
		// list until getAllHosts runs again.
		result = BusinessJNIAPI.GetInstance().buss_logout();
		return result;
	}

	/**
	 * 刷新主机信息
	 */
	public int refreashHosts(Object obj) {
		int result = -1;
		// Only the native call runs here. The hosts cache in this class changes only when
		// getAllHosts is called afterwards.
		result = BusinessJNIAPI.GetInstance().buss_refreash_hosts(obj);
		return result;
	}

	/**
	 * 刷新公共主机信息
	 */
	public int refreashHostsPublic(int page_size, int page_num, int type,
			int devTypeId, boolean clearAllOld, Object obj) {
		int result = -1;
		// The paging values and clearAllOld go to native code unchanged. The publicHosts cache
		// changes only in getAllHostsPublic.
		result = BusinessJNIAPI.GetInstance().buss_refreash_hosts_public(
				page_size, page_num, type, devTypeId, clearAllOld, obj);
		return result;
	}

	/**
	 * 开始任务
	 */
	public int startTask(int taskfd) {
		int result = -1;
		// taskfd is passed through unchecked, and the native result code is returned as is.
		result = BusinessJNIAPI.GetInstance().buss_start_task(taskfd);
		return result;
	}

	/**
	 * 停止任务
	 */
	public int stopTask(int taskfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_stop_task(taskfd);
		return result;
	}

	/**
	 * 强制停止任务
	 */
	public int stopTaskEx(int taskfd) {
		int result = -1;
		// The forced stop uses the same descriptor as stopTask but a different native entry point.
		result = BusinessJNIAPI.GetInstance().buss_stop_task_ex(taskfd);
		return result;
	}

	/**
	 * 获取已缓存的主机列表
	 */
	public List<Host> getLocalAllHosts() {

		// Returns the cache without a native call. It is empty until getAllHosts or getHostById
		// has filled it.
		return hosts;
	}

	/**
	 * 获取所有主机
	 */
	public List<Host> getAllHosts() {

		// Reads every host as a JSON array from native code and rebuilds the hosts cache from it.
		// Returns null on a null reply or a JSON error.
		String strJson = null;
		try {
			strJson = BusinessJNIAPI.GetInstance().buss_get_all_hosts();
			// A null reply returns before the cache is cleared, so the previous host list stays
			// available.
			if (strJson == null) {
				Log.e(TAG, "strJson == null");
				return null;
			}
			// Cleared before parsing. A JSON error partway through leaves only the hosts read so
			// far in the cache, even though null is returned.
			hosts.clear();
			JSONArray arrayHosts;
			JSONObject jsonObject;
			try {
				arrayHosts = new JSONArray(strJson);

				// Every key read with getString or getInt is required. One missing key throws
				// JSONException and stops the whole parse.
				for (int i = 0; i < arrayHosts.length(); i++) {
					Host host = new Host();
					// optJSONObject gives null for an element that is not an object. The next
					// getString then throws NullPointerException, which only the outer catch
					// handles.
					jsonObject = arrayHosts.optJSONObject(i);
					host.setStrId(jsonObject.getString("id"));
					host.setStrCaption(jsonObject.getString("caption"));
					host.setStrQrcode(jsonObject.getString("qrcode"));
					host.setStrDevTypeCaption(jsonObject
							.getString("devTypeCaption"));
					host.setStrProductId(jsonObject.getString("productId"));
					host.setStrFuncList(jsonObject.getString("funcList"));
					host.setiDevTypeId(jsonObject.getInt("devTypeId"));
					host.setiChannelCount(jsonObject.getInt("channelCount"));
					host.setiAlarmInCount(jsonObject.getInt("alarmInCount"));
					host.setPublicStatus(jsonObject.getInt("isPublic"));
					host.setStrOwnerId(jsonObject.getString("ownerId"));
					host.setIsOnline(jsonObject.getInt("isOnLine"));
					host.setiConnType(jsonObject.getInt("connType"));
					host.setiSubConnType(jsonObject.getInt("connSubType"));
					host.setAddress(jsonObject.getString("devAddress"));
					host.setServerUsername(jsonObject
							.getString("serverUserName"));
					host.setServerPassword(jsonObject
							.getString("serverPassword"));
					host.setUsername(jsonObject.getString("userName"));
					host.setPassword(jsonObject.getString("password"));
					host.setiPort(jsonObject.getInt("port"));
					host.setWgVersion(jsonObject.getString("wgVersion"));
					// Only the value 1 marks the host as needing an update. Other values such as 0
					// or 2 give false.
					if (jsonObject.getInt("isHaveNewVersion") == 1) {
						host.setNeedUpdate(true);
					} else {
						host.setNeedUpdate(false);
					}
					host.setStrAblity(jsonObject.getString("ability"));
					// The channels key is required even when it is empty. An empty array leaves
					// the host with an empty list.
					JSONArray arrayChannels = jsonObject
							.getJSONArray("channels");
					List<Channel> channels = new ArrayList<Channel>();
					// Each channel's index is its position j in the array, independent of the num
					// field read from JSON.
					if (arrayChannels.length() > 0) {
						for (int j = 0; j < arrayChannels.length(); j++) {
							Channel channel = new Channel();
							channel.setIndex(j);
							JSONObject channelObject = arrayChannels
									.optJSONObject(j);

							channel.setStrId(channelObject.getString("id"));
							channel.setStrCaption(channelObject
									.getString("caption"));
							channel.setStrThumbnailPath(channelObject
									.getString("thumbnailPath"));
							channel.setiNum(channelObject.getInt("num"));
							channels.add(channel);
						}
					}
					host.setChannels(channels);

					// extList is optional. The external device list is set only when the array
					// exists and is non-empty, so otherwise the host keeps its default.
					if (jsonObject.has("extList")) {
						JSONArray arrayExtDevList = jsonObject
								.getJSONArray("extList");
						List<ExternalDeviceInfo> infos = new ArrayList<ExternalDeviceInfo>();

						// The inner arrays are parsed the same way as channels, so a missing key
						// in any external device fails the whole call.
						if (arrayExtDevList != null
								&& arrayExtDevList.length() > 0) {
							for (int j = 0; j < arrayExtDevList.length(); j++) {
								ExternalDeviceInfo info = new ExternalDeviceInfo();
								JSONObject infoObject = arrayExtDevList
										.optJSONObject(j);

								info.setStrId(infoObject.getString("id"));
								info.setiNum(infoObject.getInt("num"));
								info.setStrCaption(infoObject
										.getString("caption"));
								info.setIsDefault(infoObject
										.getInt("isDefault"));
								info.setiModel(infoObject.getInt("model"));
								info.setiType(infoObject.getInt("type"));
								infos.add(info);
							}
							host.setExtDevInfos(infos);
						}
					}

					// A host is added only after all of its fields, channels and external devices
					// have been read.
					hosts.add(host);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "getAllHosts error");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hosts;
	}

	/*
	 * 获取所有公共主机
	 */
	public List<Host> getAllHostsPublic(int type) {
		// Parses a smaller field set than getAllHosts, with no address, credentials or external
		// devices, and caches the result in publicHosts.
		String strJson = null;

		strJson = BusinessJNIAPI.GetInstance().buss_get_all_hosts_public(type);
		if (strJson == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}
		// As with getAllHosts, this is cleared before parsing, so a JSON error leaves a partial
		// cache behind the null return.
		publicHosts.clear();
		JSONArray arrayHosts;
		JSONObject jsonObject;
		try {
			arrayHosts = new JSONArray(strJson);
			for (int i = 0; i < arrayHosts.length(); i++) {
				Host host = new Host();
				jsonObject = arrayHosts.optJSONObject(i);
				host.setStrId(jsonObject.getString("id"));
				host.setStrCaption(jsonObject.getString("caption"));
				host.setStrQrcode(jsonObject.getString("qrcode"));
				host.setStrDevTypeCaption(jsonObject
						.getString("devTypeCaption"));
				host.setStrProductId(jsonObject.getString("productId"));
				host.setStrOwnerId(jsonObject.getString("ownerId"));
				host.setStrFuncList(jsonObject.getString("funcList"));
				host.setiDevTypeId(jsonObject.getInt("devTypeId"));
				host.setiChannelCount(jsonObject.getInt("channelCount"));
				host.setiAlarmInCount(jsonObject.getInt("alarmInCount"));
				host.setIsOnline(jsonObject.getInt("isOnLine"));

				// channels is required here too, and the loop below has no empty-array guard
				// because a zero-length array simply skips it.
				JSONArray arrayChannels = jsonObject.getJSONArray("channels");
				List<Channel> channels = new ArrayList<Channel>();
				for (int j = 0; j < arrayChannels.length(); j++) {
					Channel channel = new Channel();
					// This reuses jsonObject for each channel. All host fields are read before
					// this point, so any host field read moved below the loop would read from a
					// channel object.
					jsonObject = (JSONObject) arrayChannels.optJSONObject(j);

					channel.setStrId(jsonObject.getString("id"));
					channel.setStrCaption(jsonObject.getString("caption"));
					channel.setStrThumbnailPath(jsonObject
							.getString("thumbnailPath"));
					channel.setiNum(jsonObject.getInt("num"));
					channels.add(channel);
				}
				host.setChannels(channels);
				publicHosts.add(host);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllHostsPublic error");
			return null;
		}

		return publicHosts;
	}

	/**
	 * 根据主机ID获取主机
	 */
	public Host getHostById(String id) {
		// A null or empty cache triggers one native fetch. If that returns null, the lookup fails
		// with null.
		if (hosts == null || hosts.size() == 0) {
			// Replaces the cache object before refilling, so a list a caller got earlier from
			// getLocalAllHosts is no longer the live cache.
			hosts = new ArrayList<Host>();
			if (getAllHosts() == null) {
				return null;
			}
		}
		// A linear scan that returns the first host whose id equals id. A null id matches nothing
		// and gives null.
		for (int i = 0; i < hosts.size(); i++) {
			if (hosts.get(i).getStrId().equals(id)) {

				return hosts.get(i);
			}
		}
		return null;
	}

	/**
	 * Searches only the publicHosts cache and never refreshes it, so it returns null until
	 * getAllHostsPublic has run.
	 */
	public Host getPublicHostById(String id) {
		for (int i = 0; i < publicHosts.size(); i++) {
			if (publicHosts.get(i).getStrId().equals(id)) {

				return publicHosts.get(i);
			}
		}
		return null;
	}
	/**
	 * 根据主机ID和通道ID获取通道
	 */
	public Channel getChannelId(String hostId, String channelId) {

		// Uses only the hosts cache with no refresh, so an empty cache gives null. The first
		// matching host and channel are returned.
		for (int i = 0; i < hosts.size(); i++) {
			if (hosts.get(i).getStrId().equals(hostId)) {
				List<Channel> channels = hosts.get(i).getChannels();
				for (int j = 0; j < channels.size(); j++) {
					// If hostId matches a host without this channel, the scan goes on to any later
					// host with the same id.
					if (channels.get(j).getStrId().equals(channelId)) {
						return channels.get(j);
					}

				}
			}

		}
		return null;
	}

	/**
	 * 绑定手机号码
	 */
	public int bindPhoneNum(String phone_num, String password, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_bind_phone_num(phone_num,
				password, obj);
		return result;
	}

	/**
	 * 绑定电子邮箱
	 */
	public int bindEmail(String str_email, String password, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_bind_email(str_email,
				password, obj);
		return result;
	}

	/**
	 * 根据二维码获取主机信息
	 */
	public Host getHostInfoByQRcode(String qrcode) {
		// Returns a Host with only product id, device type, type caption, channel count and
		// alarm-in count filled. The other fields keep their defaults.
		Host host = null;
		String strJson = BusinessJNIAPI.GetInstance()
				.buss_get_host_info_by_qrcode(qrcode);
		if (strJson == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}
		host = new Host();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			// The keys here are snake_case, unlike the camelCase keys getAllHosts reads for the
			// same kinds of fields.
			host.setStrProductId(jsonObject.getString("product_id"));
			host.setiDevTypeId(jsonObject.getInt("device_type"));
			host.setStrDevTypeCaption(jsonObject.getString("dev_type_caption")); 
			host.setiChannelCount(jsonObject.getInt("channel_count"));
			host.setiAlarmInCount(jsonObject.getInt("alarmin_count"));

		} catch (JSONException ex) {
			Log.e(TAG, "getHostInfoByQRcode error");
			return null;
		}
		return host;

	}

	/**
	 * 添加主机
	 */
	public int addHostByQRcode(String qrcode, String caption, Object obj) {
		int result = -1;

		// Adding a host does not touch the hosts cache. Call getAllHosts afterwards to see it
		// there.
		result = BusinessJNIAPI.GetInstance().buss_add_host_by_qrcode(qrcode,
				caption, obj);
		return result;
	}

	/**
	 * 添加主机
	 */
	public int addHostById(String product_id, String caption, Object obj) {
		int result = -1;

		result = BusinessJNIAPI.GetInstance().buss_add_host_by_id(product_id,
				caption, obj);
		return result;
	}

	/**
	 * 修改主机别名
	 */
	public int modifyHostCaption(String host_id, String caption, Object obj) {
		int result = -1;

		result = BusinessJNIAPI.GetInstance().buss_modify_host_caption(host_id,
				caption, obj);
		return result;
	}
	
	/**
	 * 修改主机别名
	 */
	public int modifyHostCaptionex(String host_id, String caption, Object obj) {
		int result = -1;

		result = BusinessJNIAPI.GetInstance().buss_modify_host_caption_ex(host_id,
				caption, obj);
		return result;
	}
	
	/**
	 * 获取主机信息
	 */
	public int getHostinfo(String product_id, Object obj) {
		int result = -1;

		result = BusinessJNIAPI.GetInstance()
				.buss_get_Hostinfo(product_id, obj);
		return result;
	}

	/**
	 * 修改通道别名
	 */
	public int modifyChannelCaption(String chan_id, String caption) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_modify_channel_caption(
				chan_id, caption);
		return result;
	}

	/**
	 * 登陆主机
	 */
	public int sdkLogonHost(String host_id) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_logon_host(host_id);
		return result;
	}

	/**
	 * 登陆主机 特别处理带P2PTYPE的主机
	 */
	public int sdkLogonHostByP2pType(String host_id) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_logon_host_by_p2ptype(
				host_id);
		return result;
	}

	/**
	 * 停止登陆主机
	 */
	public int sdkLogoffHost(int logonfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_logoff_host(logonfd);
		return result;
	}

	/**
	 * 分页取得所有录像文件信息
	 */
	public ArrayList<RecodeFile> getRecordFiles(int page_size, int page_index) {
		ArrayList<RecodeFile> recodeFiles = null;
		String strJson = null;
		// Gets one page of local recording records as a JSON array and turns each element into a
		// RecodeFile.
		strJson = BusinessJNIAPI.GetInstance().buss_get_record_files(page_size,
				page_index);
		if (strJson == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}
		recodeFiles = new ArrayList<RecodeFile>();
		JSONArray arrayRecodeFiles;
		JSONObject jsonObject;
		try {
			arrayRecodeFiles = new JSONArray(strJson);
			for (int i = 0; i < arrayRecodeFiles.length(); i++) {
				RecodeFile recodeFile = new RecodeFile();
				jsonObject = arrayRecodeFiles.optJSONObject(i);
				recodeFile.setStrId(jsonObject.getString("id"));
				recodeFile.setStrFileName(jsonObject.getString("name"));
				// start_time is split at spaces into a date and a time. For example "A B" gives
				// date "A" and time "B".
				String[] mid = jsonObject.getString("start_time").toString()
						.split(" ");
				// A start_time with no space gives a one-element array. mid[1] then throws
				// ArrayIndexOutOfBoundsException, which this method does not catch.
				recodeFile.setStrStartDate(mid[0]);
				recodeFile.setStrStartTime(mid[1]);
				String[] tem = jsonObject.getString("end_time").toString()
						.split(" ");
				recodeFile.setStrEndDate(tem[0]);
				recodeFile.setStrEndTime(tem[1]);
				recodeFile.setiFileSize(jsonObject.getInt("size"));
				recodeFile.setiFileType(jsonObject.getInt("type"));
				recodeFile.setStrChannelId(jsonObject.getString("channelId"));
				recodeFile.setStrImage(jsonObject.getString("thumbnail"));
				recodeFiles.add(recodeFile);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}
		return recodeFiles;

	}

	/**
	 * 获取所有录像文件信息
	 */
	public ArrayList<RecodeFile> getAllRecordFiles() {

		String strJson = null;
		ArrayList<RecodeFile> recodeFiles = null;
		// Same parse as getRecordFiles, but without paging and with the save path and the list
		// index added.
		strJson = BusinessJNIAPI.GetInstance().buss_get_all_record_files();
		if (strJson == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}
		recodeFiles = new ArrayList<RecodeFile>();
		JSONArray arrayRecodeFiles;
		JSONObject jsonObject;
		try {
			arrayRecodeFiles = new JSONArray(strJson);
			for (int i = 0; i < arrayRecodeFiles.length(); i++) {
				RecodeFile recodeFile = new RecodeFile();
				jsonObject = arrayRecodeFiles.optJSONObject(i);
				recodeFile.setStrId(jsonObject.getString("id"));
				recodeFile.setStrFileName(jsonObject.getString("name"));
				// save_path is read only in this method, so only RecodeFiles from here carry a
				// save path.
				recodeFile.setStrSavePath(jsonObject.getString("save_path"));
				String[] mid = jsonObject.getString("start_time").toString()
						.split(" ");
				recodeFile.setStrStartDate(mid[0]);
				recodeFile.setStrStartTime(mid[1]);
				String[] tem = jsonObject.getString("end_time").toString()
						.split(" ");
				recodeFile.setStrEndDate(tem[0]);
				recodeFile.setStrEndTime(tem[1]);
				recodeFile.setiFileSize(jsonObject.getInt("size"));
				// Index is the position in the JSON array. checkFileSize reverses this list, and
				// these stored indexes are not updated when it does.
				recodeFile.setIndex(i);
				recodeFile.setiFileType(jsonObject.getInt("type"));
				recodeFile.setStrChannelId(jsonObject.getString("channelId"));
				recodeFile.setStrImage(jsonObject.getString("thumbnail"));
				recodeFiles.add(recodeFile);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}
		return recodeFiles;
	}

	/**
	 * 根据文件名或描述模糊查询
	 */
	public ArrayList<RecodeFile> getOrdinarySearchRecordFiles(String searchStr) {

		String strJson = null;
		ArrayList<RecodeFile> recodeFiles = null;
		// searchStr goes to native code unchanged, and the reply is parsed exactly as in
		// getRecordFiles.
		strJson = BusinessJNIAPI.GetInstance()
				.buss_get_ordinary_search_record_files(searchStr);
		if (strJson == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}
		recodeFiles = new ArrayList<RecodeFile>();
		JSONArray arrayRecodeFiles;
		JSONObject jsonObject;
		try {
			arrayRecodeFiles = new JSONArray(strJson);
			for (int i = 0; i < arrayRecodeFiles.length(); i++) {
				RecodeFile recodeFile = new RecodeFile();
				jsonObject = arrayRecodeFiles.optJSONObject(i);
				recodeFile.setStrId(jsonObject.getString("id"));
				recodeFile.setStrFileName(jsonObject.getString("name"));
				String[] mid = jsonObject.getString("start_time").toString()
						.split(" ");
				recodeFile.setStrStartDate(mid[0]);
				recodeFile.setStrStartTime(mid[1]);
				String[] tem = jsonObject.getString("end_time").toString()
						.split(" ");
				recodeFile.setStrEndDate(tem[0]);
				recodeFile.setStrEndTime(tem[1]);
				recodeFile.setiFileSize(jsonObject.getInt("size"));
				recodeFile.setiFileType(jsonObject.getInt("type"));
				recodeFile.setStrChannelId(jsonObject.getString("channelId"));
				recodeFile.setStrImage(jsonObject.getString("thumbnail"));
				recodeFiles.add(recodeFile);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}
		return recodeFiles;
	}

	/**
	 * 添加录像文件信息
	 */
	public int addRecordFile(String file_name, String save_path,
			Object start_time, Object end_time, int size, String channel_id,
			int file_type, String thumbnail) {
		int result = -1;
		// start_time and end_time are plain Objects handed to native code as they are. The result
		// is the native return code.
		result = BusinessJNIAPI.GetInstance().buss_add_record_file(file_name,
				save_path, start_time, end_time, size, channel_id, file_type,
				thumbnail);
		return result;
	}

	/**
	 * 获取历史告警信息
	 */
	public int getAlarmInfos(int start_id, int num, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_get_alarm_infos(start_id,
				num, obj);
		return result;
	}

	/**
	 * 发送反馈信息
	 */
	public int addFeedback(String feedback, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_add_feedback(feedback, obj);
		return result;
	}

	/**
	 * 获取主机共享用户列表
	 */
	public int getShareUsersofHost(String host_id, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_get_share_users_of_host(
				host_id, obj);
		return result;
	}

	/**
	 * 共享主机给用户
	 */
	public int shareHostToUser(String host_id, String userInputInfo, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_share_host_to_user(host_id,
				userInputInfo, obj);
		return result;
	}

	/**
	 * 取消共享主机给某个用户
	 */
	public int disshareHostToUser(String host_id, String share_user_id,
			Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_disshare_host_to_user(
				host_id, share_user_id, obj);
		return result;
	}

	/**
	 * 共享主机给所有人
	 */
	public int shareHostToPubilc(String host_id, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_share_host_to_pubilc(
				host_id, obj);
		return result;
	}

	/**
	 * 取消共享主机
	 */
	public int disshareHostToPubilc(String host_id, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_disshare_host_to_pubilc(
				host_id, obj);
		return result;
	}

	/**
	 * 删除某个主机
	 */
	public int deleteHost(String host_id, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_delete_host(host_id, obj);
		return result;
	}

	/**
	 * 请求最新版本
	 */
	public int getLastestVersion(int system_type, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_get_lastest_version(
				system_type, obj);
		return result;
	}

	/**
	 * 删除录像文件
	 */
	public int deleteRecordFile(int file_id) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_delete_record_file(file_id);
		return result;
	}

	/**
	 * 删除录像文件
	 */
	public int deleteRecordFileByPath(String file_path) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_delete_record_file_by_path(
				file_path);
		return result;
	}

	/**
	 * 删除所有录像
	 */
	public int deleteAllRecordFile() {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_delete_all_record_file();
		return result;
	}

	/**
	 * 开启SDK实况
	 */
	public int sdkRealplayStart(int loginfd, RealPlayInfo info,
			Object dataCallBackFunc, Object YUVCallBackFunc) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_realplay_start(loginfd,
				info, dataCallBackFunc, YUVCallBackFunc);
		return result;
	}

	/**
	 * 开启SDK实况
	 */
	public int sdkRealplayStart(int loginfd, RealPlayInfo info,
			SurfaceView surface) {
		int result = -1;
		// Returns -1 without touching the view map when either argument is null.
		if (info == null || surface == null) {
			L.e("info == null || surface == null");
			return result;
		}
		// Wraps the view as a single full-area renderer at origin 0,0 with count and index 0.
		SurfaceViewEx sur = new SurfaceViewEx();
		sur.setSurfaceView(surface);
		sur.setX(0);
		sur.setY(0);
		// Copies the layout parameter sizes, not the measured size. A view laid out with
		// MATCH_PARENT therefore stores -1 here. getLayoutParams must not be null.
		sur.setWidth(surface.getLayoutParams().width);
		sur.setHeight(surface.getLayoutParams().height);
		sur.setCount(0);
		sur.setIndex(0);
		// Stores the renderer under the view's id, replacing any renderer already kept for that
		// id.
		BusinessController.getInstance().setSurfaceView(surface.getId(), sur);
		// The play info gets the same id the renderer was stored under, which ties this stream to
		// that map entry.
		info.m_lHwnd = (int) surface.getId();
		// No data or YUV callbacks are given in this form of the call.
		result = BusinessJNIAPI.GetInstance().buss_sdk_realplay_start(loginfd,
				info, null, null);
		return result;
	}

	/**
	 * 停止SDK实况
	 */
	public int sdkRealplayStop(int playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_realplay_stop(playfd);
		return result;
	}

	/**
	 * SDK实况截屏
	 */
	public int sdkRealplayCapturePic(int playfd, int format, String filename) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_realplay_capture_pic(
				playfd, format, filename);
		return result;
	}

	/**
	 * SDKPTZ
	 */
	public int sdkPTZControl(int loginfd, int channel, Client_PTZ_Command cmd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_ptz_control(loginfd,
				channel, cmd);
		return result;
	}

	public int sdkPTZControlEx(int loginfd, Client_PTZ_Command cmd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_ptz_control_ex(loginfd,
				cmd);
		return result;
	}
	
	public int sdkPTZControlEx2(int loginfd, Client_PTZ_Command cmd, int level) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_ptz_control_ex2(loginfd,
				cmd, level);
		return result;
	}
	
	/**
	 * sdk开启对讲
	 */
	public int sdkStartTalk(int loginfd, TalkInfo info, int udata,
			Object dataCallBackFunc) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_start_talk(loginfd,
				info, udata, dataCallBackFunc);
		return result;
	}

	/**
	 * sdk开启对讲
	 */
	public int sdkStartTalkByType(int loginfd, int channelNum, TalkInfo info,
			int udata, Object dataCallBackFunc) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_start_channel_talk(
				loginfd, channelNum, info, udata, dataCallBackFunc);
		return result;
	}

	/**
	 * sdk停止对讲
	 */
	public int sdkStopTalk(int talkfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_stop_talk(talkfd);
		return result;
	}

	/**
	 * sdk开启录像
	 */
	public int sdkStartRecord(int playfd, String filiename) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_start_record(playfd,
				filiename);
		return result;
	}

	/**
	 * sdk停止录像
	 */
	public int sdkStopRecord(int playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_stop_record(playfd);
		return result;
	}

	public int sdkStopAllRecord(int playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_stop_all_record(playfd);
		return result;
	}

	/**
	 * sdk打开声音
	 */
	public int sdkRealplayOpenSound(int playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance()
				.buss_sdk_realplay_open_sound(playfd);
		return result;
	}

	/**
	 * sdk关闭声音
	 */
	public int sdkRealplayCloseSound(int playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_realplay_close_sound(
				playfd);
		return result;
	}

	/**
	 * sdk设置音量
	 */
	public int sdkRealplaySetVolumn(int playfd, int volumn) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_realplay_set_volumn(
				playfd, volumn);
		return result;
	}

	/**
	 * sdk获取音量
	 */
	public int sdkRealplayGetVolumn(int playfd, int[] volumn) {
		// volumn is an array so the native call can write into it. The int returned is the native
		// result code.
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_volumn(
				playfd, volumn);
		return result;
	}

	/**
	 * 查询文件
	 */
	public int sdkFindFile(int loginfd, int ch, int filetype, String card_num,
			Client_DVR_TIME start_time, Client_DVR_TIME stop_time, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_find_file(loginfd, ch,
				filetype, card_num, start_time, stop_time, obj);
		return result;
	}

	/**
	 * @Description : 获取主机中的录像文件
	 */
	public int ptSdkFindFileEx(int loginfd, FileInfo file_info,
			LogonHostInfo logon_info, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_pt_sdk_find_file_ex(loginfd,
				file_info, logon_info, obj);
		return result;
	}

	/**
	 * 关闭查询文件
	 */
	public int sdkFindFileClose(int findfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_find_file_close(findfd);
		return result;
	}

	/**
	 * 获取下节文件
	 */
	public int sdkFindFileNext(int findfd, int[] count, P2PFileInfo[] file_info) {
		// count and file_info are arrays the caller allocates and the native call fills. findfd
		// comes from the find-file calls above.
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_find_file_next(findfd,
				count, file_info);
		return result;
	}

	/**
	 * hardplay截屏
	 */
	public int sdkHardplayCapturePic(int playfd, int format, String filename) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_capture_pic(
				playfd, format, filename);
		return result;
	}

	/**
	 * 启动硬盘录像回放
	 */
	public int sdkHardplayStart(int loginfd, int udata, HardPlayInfo info,
			Object dataCallBackFunc, Object YUVCallBackFunc) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start(loginfd,
				udata, info, dataCallBackFunc, YUVCallBackFunc);
		return result;
	}

	/**
	 * 启动硬盘录像回放
	 */
	public int sdkHardplayStartEx(int loginfd, int udata, HardPlayInfo info,
			Object dataCallBackFunc, Object YUVCallBackFunc) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start_ex(
				loginfd, udata, info, dataCallBackFunc, YUVCallBackFunc);
		return result;
	}

	/**
	 * 启动硬盘录像回放
	 */
	public int sdkHardplayStart(int loginfd, HardPlayInfo info,
			SurfaceView surface) {
		int result = -1;
		// Same view preparation as the surface form of sdkRealplayStart, with -1 for a null
		// argument.
		if (info == null || surface == null) {
			L.e("info == null || surface == null");
			return result;
		}
		SurfaceViewEx sur = new SurfaceViewEx();
		sur.setSurfaceView(surface);
		sur.setX(0);
		sur.setY(0);
		sur.setWidth(surface.getLayoutParams().width);
		sur.setHeight(surface.getLayoutParams().height);
		sur.setCount(0);
		sur.setIndex(0);
		// Any renderer already stored under this view id, for example from a live stream, is
		// replaced.
		BusinessController.getInstance().setSurfaceView(surface.getId(), sur);
		info.m_lHwnd = (int) surface.getId();
		// Uses the _ex native start with udata 0 and no callbacks.
		result = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start_ex(
				loginfd, 0, info, null, null);
		return result;
	}

	/**
	 * 停止硬盘录像回放
	 */
	public int sdkHardplayStop(int playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_stop(playfd);
		return result;
	}

	/**
	 * 控制硬盘录像回放
	 */
	public int sdkHardplayControl(int playfd, int control_code, Object buffer,
			int size, int[] out_value) {
		int result = -1;
		// buffer and size go in as given, and out_value is an array that can carry a value back to
		// the caller.
		result = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_control(playfd,
				control_code, buffer, size, out_value);
		return result;
	}

	/**
	 * 打开声音
	 */
	public int sdkHardplayOpenAudio(int playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_open_audio(
				playfd);
		return result;
	}

	/**
	 * 关闭声音
	 */
	public int sdkHardplayCloseAudio(int playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_close_audio(
				playfd);
		return result;
	}

	/**
	 * 设置音量
	 */
	public int sdkHardplaySetVolumn(int playfd, int volumn) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_set_volumn(
				playfd, volumn);
		return result;
	}

	/**
	 * 获取音量
	 */
	public int sdkHardplayGetVolumn(int playfd, int[] volumn) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_get_volumn(
				playfd, volumn);
		return result;
	}

	/**
	 * 打开播放文件
	 */
	public int sdkPlayOpenFile(int index, Object surface, String filename) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_open_file(index,
				surface, filename);
		return result;
	}

	/**
	 * 关闭播放文件
	 */
	public int sdkPlayCloseFile(int playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_close_file(playfd);
		return result;
	}

	/**
	 * 捕获图片
	 */
	public int sdkPlayCapturePic(int playfd, int format, String filename) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_capture_pic(playfd,
				format, filename);
		return result;
	}

	/**
	 * 暂停播放
	 */
	public int sdkPlayPause(int playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_pause(playfd);
		return result;
	}

	/**
	 * 打开播放音量
	 */
	public int sdkPlayOpenAudio(int playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_open_audio(playfd);
		return result;
	}

	/**
	 * 关闭播放音量
	 */
	public int sdkPlayCloseAudio(int playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_close_audio(playfd);
		return result;
	}

	/**
	 * 设置音量
	 */
	public int sdkPlaySetVolumn(int playfd, int volumn) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance()
				.buss_sdk_play_set_volumn(playfd, volumn);
		return result;
	}

	/**
	 * 获取音量
	 */
	public int sdkPlayGetVolumn(int playfd, int[] volumn) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_get_volumn(playfd,
				volumn);
		return result;
	}

	/**
	 * 获取当前时间
	 */
	public int sdkPlayGetPlayTime(int playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_get_play_time(
				playfd);
		return result;
	}

	/**
	 * 获取总时间
	 */
	public int sdkPlayGetTotalTime(int playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_get_total_time(
				playfd);
		return result;
	}

	/**
	 * 设置位置
	 */
	public int sdkPlaySetPos(int playfd, int pos) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_set_pos(playfd, pos);
		return result;
	}

	/**
	 * 获取相对位置
	 */
	public int sdkPlayGetPos(int playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_get_pos(playfd);
		return result;
	}

	/**
	 * 设置配置信息
	 */
	public int sdkSetconfig(int logonfd, int channel, int cmd, Object obj_config) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_set_config(logonfd,
				channel, cmd, obj_config);
		return result;
	}

	/**
	 * 获取配置信息
	 */
	public int sdkGetConfig(int logonfd, int channel, int cmd, Object obj_config) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_get_config(logonfd,
				channel, cmd, obj_config);
		return result;
	}

	/**
	 * 设置配置信息Ex
	 */
	public int sdkSetconfigEx(int logonfd, int channel, int cmd,
			Object obj_config, Object _obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_set_config_ex(logonfd,
				channel, cmd, obj_config, _obj);
		return result;
	}

	/**
	 * 获取配置信息Ex
	 */
	public int sdkGetConfigEx(int logonfd, int channel, int cmd,
			Object obj_config, Object _obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_get_config_ex(logonfd,
				channel, cmd, obj_config, _obj);
		return result;
	}

	/**
	 * 生成二维码
	 */
	public int sdkMakeQrcodePicture(String qrcode, String qrcode_path) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_make_qrcode_picture(qrcode,
				qrcode_path);
		return result;
	}

	/**
	 * 更新主机点击率
	 */
	public int sdkUpdateHostClickRate(String host_id, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_update_host_click_rate(
				host_id, obj);
		return result;
	}

	/**
	 * 控制声卡捕捉和接受
	 */
	public int sdkTalkControl(int talkfd, int captrue, int play) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_talk_control(talkfd,
				captrue, play);
		return result;
	}

	/**
	 * 设置视频密码
	 */
	public int setVideoDecrypt(int type, String channel_id, String pwd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_set_video_decrypt(type,
				channel_id, pwd);
		return result;
	}

	/**
	 * 获取视频密码
	 */
	public String getVideoDecrypt(int type, String channel_id) {
		// The "" default is always replaced by whatever the native call returns.
		String result = "";
		result = BusinessJNIAPI.GetInstance().buss_get_video_decrypt(type,
				channel_id);
		return result;
	}

	/**
	 * 解码视频密码
	 */
	public int sdkVideoDecrypt(int playfd, String _pwd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_video_decrypt(playfd,
				_pwd);
		return result;
	}

	/**
	 * 解码本地视频密码
	 */
	public int sdkLocalPlayVideoDecrypt(int playfd, String _pwd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_set_video_decrypt(
				playfd, _pwd);
		return result;
	}

	/*************************** amr 相关操作方法 BEGIN ***************************/
	// 获取设备录音列表
	public int sdkGetAudioRecordingList(int loginfd, Object _obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_get_audio_recording_list(
				loginfd, _obj);
		return result;
	}

	// 设备录音停止或开始
	public int sdkManageAudioRecording(int loginfd, int cmd,
			Object recording_para, int size, Object _obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_manage_audio_recording(
				loginfd, cmd, recording_para, size, _obj);
		return result;
	}

	// 删除设备录音
	public int sdkDeleteAudioRecording(int loginfd, String audio_name,
			Object _obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_delete_audio_recording(
				loginfd, audio_name, _obj);
		return result;
	}

	// 播放设备录音
	public int sdkPlayAudioRecording(int loginfd, String audio_name, Object _obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_audio_recording(
				loginfd, audio_name, _obj);
		return result;
	}

	/*
	 * 开始录音 decord_index, 解码器返回的描述符 _filename, 录音文件路径和文件名
	 */
	public int sdkStartRecordAMR(int decord_index, String _filename) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance()
				.buss_sdk_start_record_amr(decord_index, _filename);
		return result;
	}
	/*
	 * 结束录音
	 */
	public int sdkStopRecordAMR(int fd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_stop_record_amr(fd);
		return result;
	}
	
	//开始播放AMR
	public int sdkStartAudioAMRPlay(int decord_index, String filename){
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_start_audio_arm_play(decord_index, filename);
		return result;
	}
	
	//停止播放AMR
	public int sdkStopAudioAMRPlay(int fd){
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_stop_audio_arm_play(fd);
		return result;
	}

	/*************************** amr 相关操作方法 END ***************************/

	/**
	 * 获取服务器地址url
	 */
	public String getServerUrl() {
		return BusinessJNIAPI.GetInstance().buss_get_server_url();
	}

	/**
	 * 设置系统配置信息
	 */
	public int setSystemConfig(SystemConfig _config) {
		int result = -1;
		// Stays "" if _config is null or JSON building fails, and that empty string is still sent
		// to native code below.
		String json_config = "";
		if (_config == null | "".equals(_config)) {
			Log.d(TAG, "_config =null");
		} else {
			// Each getter value is copied into a JSON key of its own. The key names must match
			// those getSystemConfig reads back.
			int net_notify = _config.getMobile_net_notify();//3g的情况下是否提示联网
			int net_flow = _config.getMobile_net_flow();//使用3g时是否允许使用流量观看视频
			int alarm_push = _config.getAlarm_push();
			int auto_check_update = _config.getAuto_check_update();
			int show_model = _config.getShow_model();//是否调用系统接口使用纯软解码
			int link_mix_channel = _config.getLinkMixChannel();//是否联动混合通道进行录像
			int screenshots_number = _config.getScreenshots_number();
			int disk_reserved_space = _config.getDisk_reserved_space();//本地磁盘录像文件最大大小
			int split_snap = _config.getSplit_snap();//实时监控缩放方式
			int download_picture=_config.getDownload_picture();//是否下载告警图片
			try {
				// Ten keys are written here, and getSystemConfig treats nine of them as required.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("net_notify", net_notify);
				jsonObject.put("net_flow", net_flow);
				jsonObject.put("alarm_push", alarm_push);
				jsonObject.put("auto_check_update", auto_check_update);
				jsonObject.put("show_model", show_model);
				jsonObject.put("link_mix_channel", link_mix_channel);
				jsonObject.put("screenshots_number", screenshots_number);
				jsonObject.put("disk_reserved_space", disk_reserved_space);
				jsonObject.put("split_snap", split_snap);
				jsonObject.put("download_picture", download_picture);
				json_config = jsonObject.toString();
			} catch (JSONException e) {
				Log.d(TAG, "json_config ERROR");
				e.printStackTrace();
			}
		}
		// Runs in every case, including the null-config path, so native code always gets a call,
		// possibly with "".
		result = BusinessJNIAPI.GetInstance().buss_sdk_set_system_config(
				json_config);
		return result;
	}

	/**
	 * 获取系统配置
	 */
	public SystemConfig getSystemConfig() {
		// Returns null only on a null native reply. A JSON error still returns a SystemConfig, but
		// with default field values.
		SystemConfig sysConfig = null;
		String json_config = BusinessJNIAPI.GetInstance()
				.buss_sdk_get_system_config();
		// A null reply is the only case that returns null.
		if (json_config == null) {
			Log.e(TAG, "json_config == null");
			return null;
		}
		// Created before parsing. Because all setters run after all reads, a missing required key
		// leaves every field at its default.
		sysConfig = new SystemConfig();
		try {
			JSONObject jsonObject = new JSONObject(json_config);
			int net_notify = jsonObject.getInt("net_notify");
			int net_flow = jsonObject.getInt("net_flow");
			int alarm_push = jsonObject.getInt("alarm_push");
			int auto_check_update = jsonObject.getInt("auto_check_update");
			int show_model = jsonObject.getInt("show_model");
			int link_mix_channel = jsonObject.getInt("link_mix_channel");
			int screenshots_number = jsonObject.getInt("screenshots_number");
			int disk_reserved_space = jsonObject.getInt("disk_reserved_space");
			int split_snap = jsonObject.getInt("split_snap");
			// download_picture is optional and defaults to 0 when the stored JSON has no such key.
			int download_picture = 0;
			if (jsonObject.has("download_picture")) {
				download_picture = jsonObject.getInt("download_picture");
			}
			// The setters run only once every required read has succeeded, so the config is never
			// partly filled.
			sysConfig.setMobile_net_notify(net_notify);
			sysConfig.setMobile_net_flow(net_flow);
			sysConfig.setAlarm_push(alarm_push);
			sysConfig.setAuto_check_update(auto_check_update);
			sysConfig.setShow_model(show_model);
			sysConfig.setLinkMixChannel(link_mix_channel);
			sysConfig.setDisk_reserved_space(disk_reserved_space);
			sysConfig.setScreenshots_number(screenshots_number);
			sysConfig.setSplit_snap(split_snap);
			sysConfig.setDownload_picture(download_picture);
		} catch (JSONException e) {
			Log.d(TAG, "json_config ERROR");
			e.printStackTrace();
		}

		return sysConfig;
	}

	/**
	 * 获取未读告警数量
	 */
	public int sdkGetUnreadAlarmNum(Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_get_unread_alarm_num(obj);
		return result;
	}

	/**
	 * 告警信息设置为已读
	 */
	public int sdkReadAlarmInfo(String alarm_id, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_read_alarm_info(alarm_id,
				obj);
		return result;
	}

	/**
	 * 播放
	 */
	public int sdkPlayPlay(int _playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_play(_playfd);
		return result;
	}

	/**
	 * 停止播放
	 */
	public int sdkPlayStop(int _playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_stop(_playfd);
		return result;
	}

	/**
	 * 单帧播放
	 */
	public int sdkPlayStep(int _playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_step(_playfd);
		return result;
	}

	/**
	 * 快进
	 */
	public int sdkPlayFast(int _playfd, int speed) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_fast(_playfd, speed);
		return result;
	}

	/**
	 * 快退
	 */
	public int sdkPlayFastbackward(int _playfd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_play_fastbackward(
				_playfd);
		return result;
	}

	/**
	 * 将所有报警信息设置为已读
	 */
	public int readAllAlarmInfo(Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_read_all_alarm_info(obj);
		return result;
	}

	/**
	 * 获取告警图片
	 */
	public int sdkGetPicture(String _picture_name, String _host_id, int _ch,
			int _alarm_type, Object obj_time, int _time_out, Object _obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_get_picture(
				_picture_name, _host_id, _ch, _alarm_type, obj_time, _time_out,
				_obj);
		return result;
	}

	/**
	 * 根据告警ID获取告警信息
	 */
	public int getAlarmInfoByAlarmId(String _alarm_id, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_get_alarm_info_by_alarm_id(
				_alarm_id, obj);
		return result;
	}

	/**
	 * 通知底层网络发生变化
	 */
	public int netChangeNotify(int netType) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_net_change_notify(netType);
		return result;
	}

	/**
	 * 开启或关闭推送功能
	 */
	public int setReceiveAlarmEnable(int enable, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_set_receive_alarm_enable(
				enable, obj);
		return result;
	}

	/**
	 * 获取开启或关闭推送功能
	 */
	public int getReceiveAlarmEnable(Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_get_receive_alarm_enable(obj);
		return result;
	}

	/**
	 * 删除所有告警
	 */
	public int deleteAllAlarm(Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_delete_all_alarm(obj);
		return result;
	}

	/**
	 * 删除指定告警
	 */
	public int deleteAlarms(String alarm_ids, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_delete_alarms_no_user(
				alarm_ids, obj);
		return result;
	}

	/**
	 * 设置码流
	 */
	public int setVideoQuality(int loginfd, int ch_no, int stream_no,
			int video_qulity) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_set_video_quality(
				loginfd, ch_no, stream_no, video_qulity);
		return result;
	}

	public int setVideoQualityEx(int loginfd, int ch_no, int stream_no,
			int video_qulity, int video_size, int frame_rate, int bit_rate,
			int Iframe_rate) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_set_video_quality_ex(
				loginfd, ch_no, stream_no, video_qulity, video_size, frame_rate,
				bit_rate, Iframe_rate);
		return result;
	}

	/**
	 * 获取码流
	 */
	public String getFluent(String host_id, int ch) {
		String result = "";
		// Like getVideoDecrypt, the "" default is replaced by the native return value.
		result = BusinessJNIAPI.GetInstance().buss_get_fluent(host_id, ch);
		return result;
	}

	/**
	 * 设置主子码流
	 */
	public int setFluent(String host_id, int ch, int stream_type, int quality,
			int usr) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_set_fluent(host_id, ch,
				stream_type, quality, usr);
		return result;
	}

	public int setFluentEx(String host_id, int ch, int stream_type,
			int quality, int video_size, int frame_rate, int bit_rate, int usr) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_set_fluent_ex(host_id, ch,
				stream_type, quality, video_size, frame_rate, bit_rate, usr);
		return result;
	}

	/**
	 * 检查设备是否有新版本
	 */
	public int haveNewVersion(int devtype, String version, int ietype,
			String ie_version, int wgtype, String wg_version, int uitype,
			String ui_version, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_is_have_new_version(devtype,
				version, ietype, ie_version, wgtype, wg_version, uitype,
				ui_version, obj);
		return result;
	}

	/**
	 * 修改动态域名信息
	 */
	public int modifyDDNSHost(Host host, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_modify_ddns_host(host, obj);
		return result;
	}

	/**
	 * 添加动态域名信息
	 */
	public int addDDNSHost(Host host, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_add_ddns_host(host, obj);
		return result;
	}

	/**
	 * 按主机类型登陆主机
	 */
	public int sdkLogonHostByType(String host_id, int host_type,
			LogonHostInfo logon_info) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_logon_host_by_type(
				host_id, host_type, logon_info);
		return result;
	}

	/**
	 * 获取元数据接口，并同家里面的主机列表，如有无法配对的，则删除
	 */
	public int buss_synchronize_host(Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_synchronize_host(obj);
		return result;
	}

	/**
	 * 记住wifi密码
	 */
	public int setWiFiInfo(String ssid, String password, boolean is_save) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_set_wifi_info(ssid, password,
				is_save);
		return result;
	}

	/**
	 * @Description :获取ssid对应的password， 返回NULL则表示password 不存在
	 */
	public String getWiFiInfo(String ssid) {
		String result;
		result = BusinessJNIAPI.GetInstance().buss_get_wifi_info(ssid);
		return result;
	}

	/**
	 * @Description :根据UUID获取设备IP
	 */
	public String getIpByHostId(String hostId) {
		String result;
		result = BusinessJNIAPI.GetInstance().buss_get_ip_by_hostid(hostId);
		return result;
	}

	/**
	 * 获取智能主机
	 */
	public int startSearchSmartIPC(String ssid, String password, String mac,
			String ip, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc(
				ssid, password, mac, ip, obj);
		return result;
	}

	/**
	 * 停止获取智能主机消息
	 */
	public int stopSearchSmartIPC(int fd) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_stop_search_smart_ipc(fd);
		return result;
	}

	/**
	 * SearchFinished response
	 */
	public int searchFinishedResponse(Object smartIpcInfo) {

		// Returns the native result directly. The object is passed on without any check.
		return BusinessJNIAPI.GetInstance().buss_sdk_search_finished_response(
				smartIpcInfo);
	}

	/**
	 * 搜索外部设备
	 */
	public int searchExternalDevice(int loginfd, int ed_type, Object _obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_search_external_device(
				loginfd, ed_type, _obj);
		return result;
	}

	/**
	 * 管理外部设备
	 */
	public int manageExternalDevice(int loginfd, int cmd, String host_id,
			ExternalDeviceInfo exter_dev_info, Object _obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_manage_external_device(
				loginfd, cmd, host_id, exter_dev_info, _obj);
		return result;
	}

	/**
	 * 获取外部设备列表
	 */
	public int getExternalDeviceList(int loginfd, Object _obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance()
				.buss_sdk_get_external_device_list(loginfd, _obj);
		return result;
	}

	// 获取QRCODE
	public String getQrCode(String _ssid, String _password, String _ip) {
		String result = "";
		result = BusinessJNIAPI.GetInstance().buss_sdk_get_qrcode(_ssid,
				_password, _ip);
		return result;
	}

	// 获取智能主机
	public int startSearchSmartIPCEX(int type, String _ssid, String _password,
			String _mac, String _ip, Object _obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc_ex(
				type, _ssid, _password, _mac, _ip, _obj);
		return result;
	}

	// 获取移动外设名称
	public String getPeripheralName(String _host_id, int _num) {
		String result = "";
		result = BusinessJNIAPI.GetInstance().buss_get_peripheral_name(_host_id, _num);
		return result;
	}

	public int getMaintenance(Object _obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_get_maintenance(_obj);
		return result;
	}
	
	//设置安全防护
	public int setProtectionMode(int protectionMode) {
		int result = -1;
		// Turns the mode into its decimal string, for example 3 becomes "3", stored under the key
		// MODE.
		String strMode = "" + protectionMode;
		result = BusinessJNIAPI.GetInstance().buss_sdk_set_sys_config("MODE", strMode);
		return result;
	}
	
	//WEB端安全防护设置后，获取防护状态
	public int getProtectionMode() {
		// Reads back the value written by setProtectionMode. Returns 0 when nothing is stored.
		int result = 0;
		String json = BusinessJNIAPI.GetInstance().buss_sdk_get_sys_config("MODE");
		// A null or empty reply returns the default 0 without parsing.
		if (json == null || json.equals("")) {
			Log.e(TAG, "json == null");
			return result;
		}
		// A non-numeric reply makes parseInt throw NumberFormatException, which this method does
		// not catch.
		result = Integer.parseInt(json);
		return result;
	}

	// 设备是否属于用户
	public int deviceIsBelongUser(String deviceId, String userId, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_device_is_belong_user(
				deviceId, userId, obj);
		return result;
	}

	// 修改主机表中的那个 网络状态 ISONLINE字段
	public int modifyHostIsOnline(String hostId, int is_online) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_modify_host_is_online(hostId,
				is_online);
		return result;
	}

	// 查询主机分享给用户的设置信息
	public int getShareHostChannelUserInfo(String hostId, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_get_share_host_channel_user_info(
				hostId, obj);
		return result;
	}

	// 查询通道分享给用户的设置信息
	public int getShareChannelUserInfo(String channelId, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_get_share_channel_user_info(
				channelId, obj);
		return result;
	}

	/**
	 * 向用户分享主机通道
	 */
	public int shareHostChannelToUser(String username, String hostId,
			String channelIds, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_share_host_channel_to_user(
				username, hostId, channelIds, obj);
		return result;
	}

	/**
	 * 取消向用户分享主机通道
	 */
	public int disShareHostChannelToUser(String channelIds, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance()
				.buss_dis_share_host_channel_to_user(channelIds, obj);
		return result;
	}

	/**
	 * 添加本地p2p主机
	 */
	public int addLocalP2PHost(Host host) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_add_local_p2p_host(host);
		return result;
	}

	/**
	 * 修改本地p2p主机
	 */
	public int modifyLocalP2PHost(Host host) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_modify_local_p2p_host(host);
		return result;
	}
	
	/**
	 * 修改本地p2p
	 */
	public int modifyLocalP2PHostEx(Host host) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_modify_local_p2p_host_ex(host);
		return result;
	}

	/**
	 * 开启同步协程，将本地主机列表，同步到最新主机列表中
	 */
	public int synchronizeLocalHostsToPlatform(String userId, int language,
			int softType) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance()
				.buss_synchronize_local_hosts_to_platform(userId, language,
						softType);
		return result;
	}

	/**
	 * 根据hostId获取通道数量
	 */
	public int getHostChannelCount(String hostId, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_get_host_channel_count(
				hostId, obj);
		return result;
	}

	/**
	 * 向设备发送设置各部分版本信息指令
	 */
	public int modifyDeviceVersion(String hostId, int devType,
			String kernelVersion, int ieType, String ieVersion, int wgType,
			String wgVersion, int uiType, String uiVersion, Object _obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_modify_device_version(hostId,
				devType, kernelVersion, ieType, ieVersion, wgType, wgVersion,
				uiType, uiVersion, _obj);
		return result;
	}

	/**
	 * 向设备发送设置各部分版本信息指令(无限极区域)
	 */
	public int modifyDeviceVersionEx(String hostId, int devType,
			String kernelVersion, int ieType, String ieVersion, int wgType,
			String wgVersion, int uiType, String uiVersion, Object _obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_modify_device_version_ex(
				hostId, devType, kernelVersion, ieType, ieVersion, wgType,
				wgVersion, uiType, uiVersion, _obj);
		return result;
	}

	/**
	 * 获取设备最新版本信息
	 */
	public int getDeviceVersionInfo(String hostId, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_get_device_version_info(
				hostId, obj);
		return result;
	}

	/**
	 * 获取设备最新版本信息(无限极区域)
	 */
	public int getDeviceVersionInfoEx(String hostId, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance()
				.buss_get_device_version_info_ex(hostId, obj);
		return result;
	}

	// ///////////////////////////收藏夹相关业务方法///////////////////////////
	/**
	 * 添加收藏夹分组
	 */
	public int addFavoriteGroup(String groupName, String channelId) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_add_favorite_group(
				groupName, channelId);
		return result;

	}

	/**
	 * 添加收藏夹分组(无限级区域)
	 */
	public int addFavoriteGroupEx(String groupName, String channels) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_add_favorite_group_ex(
				groupName, channels);
		return result;

	}
	
	/**
	 * 修改收藏夹分组别名
	 */
	public int modifyFavoriteGroup(String groupId, String groupName) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_modify_favorite_group(groupId,
				groupName);
		return result;
	}

	/**
	 * 删除收藏夹分组
	 */
	public int deleteFavoriteGroup(String groupId) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_delete_favorite_group(groupId);
		return result;
	}

	/**
	 * 向分组中添加收藏通道
	 */
	public int addFavoriteGroupChannel(String groupId, String channelId) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_add_favorite_group_channel(
				groupId, channelId);
		return result;
	}
	
	/**
	 * 向分组中添加收藏通道（无限级区域）
	 */

	public int addFavoriteGroupChannelEx(String groupId, String channelId, String channelCaption) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_add_favorite_group_channel_ex(
				groupId, channelId, channelCaption);
		return result;
	}

	/**
	 * 向分组中删除收藏通道
	 */
	public int deleteFavoriteGroupChannel(String groupId, String channelId) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_delete_favorite_group_channel(
				groupId, channelId);
		return result;
	}

	/**
	 * 获取所有收藏夹分组
	 */
	public List<FavouriteGroup> getAllFavoriteGroup() {
		// Builds the group list from a native JSON array. Each channel gets its position within
		// its group as index. Returns null on any JSON error.
		List<FavouriteGroup> favouriteGroups = null;
		try {
			favouriteGroups = new ArrayList<FavouriteGroup>();
			FavouriteGroup favouriteGroup;
			Channel channel;
			List<Channel> channels;
			// No null check is made on this reply before it is parsed.
			String favouriteGroupJson = BusinessJNIAPI.GetInstance()
					.buss_get_all_favorite_group();
			// The reply must be a JSON array. An object or any other text throws JSONException and
			// the method returns null.
			JSONArray jsonArray = new JSONArray(favouriteGroupJson);
			JSONObject jsonObject;
			JSONArray channelsArray;
			JSONObject channelsJson;
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				favouriteGroup = new FavouriteGroup();
				favouriteGroup.setGroupId(jsonObject.getString("groupId"));
				favouriteGroup.setGroupName(jsonObject.getString("groupName"));
				channelsArray = jsonObject.getJSONArray("channels");
				channels = new ArrayList<Channel>();
				for (int x = 0; x < channelsArray.length(); x++) {
					channelsJson = channelsArray.getJSONObject(x);
					channel = new Channel();
					channel.setStrId(channelsJson.getString("channelId"));
					channel.setStrCaption(channelsJson
							.getString("channelCaption"));
					// Index is set here and in the Ex form, but not in
					// getFavoriteListGroupByGroupId.
					channel.setIndex(x);
					channels.add(channel);
				}
				favouriteGroup.setChannels(channels);
				favouriteGroup.setChannelCount(channels.size());
				favouriteGroups.add(favouriteGroup);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure drops every group, including the ones already built, by returning
			// null.
			favouriteGroups = null;
		}
		return favouriteGroups;
	}

	/**
	 * 获取所有收藏夹分组(Ex为了适配无限级区域)
	 */
	public List<FavouriteGroup> getAllFavoriteGroupEx() {
		List<FavouriteGroup> favouriteGroups = null;
		try {
			favouriteGroups = new ArrayList<FavouriteGroup>();
			FavouriteGroup favouriteGroup;
			Channel channel;
			List<Channel> channels;
			String favouriteGroupJson = BusinessJNIAPI.GetInstance()
					.buss_get_all_favorite_group_ex();
			JSONArray jsonArray = new JSONArray(favouriteGroupJson);
			JSONObject jsonObject;
			JSONArray channelsArray;
			JSONObject channelsJson;
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				favouriteGroup = new FavouriteGroup();
				favouriteGroup.setGroupId(jsonObject.getString("groupId"));
				favouriteGroup.setGroupName(jsonObject.getString("groupName"));
				channelsArray = jsonObject.getJSONArray("channels");
				channels = new ArrayList<Channel>();
				for (int x = 0; x < channelsArray.length(); x++) {
					channelsJson = channelsArray.getJSONObject(x);
					channel = new Channel();
					channel.setStrId(channelsJson.getString("channelId"));
					channel.setStrCaption(channelsJson
							.getString("channelCaption"));
					channel.setIndex(x);
					channels.add(channel);
				}
				favouriteGroup.setChannels(channels);
				favouriteGroup.setChannelCount(channels.size());
				favouriteGroups.add(favouriteGroup);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			favouriteGroups = null;
		}
		return favouriteGroups;
	}

	/**
	 * 根据分组ID获取收藏夹分组列表
	 */
	public List<FavouriteGroup> getFavoriteListGroupByGroupId(String groupId) {
		// Parses the reply of buss_get_group_by_groupid as an array of groups. Channels get no
		// index here.
		List<FavouriteGroup> favouriteGroups = null;
		try {
			favouriteGroups = new ArrayList<FavouriteGroup>();
			FavouriteGroup favouriteGroup;
			Channel channel;
			List<Channel> channels;
			String favouriteGroupJson = BusinessJNIAPI.GetInstance()
					.buss_get_group_by_groupid(groupId);
			JSONArray jsonArray = new JSONArray(favouriteGroupJson);
			JSONObject jsonObject;
			JSONArray channelsArray;
			JSONObject channelsJson;
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				favouriteGroup = new FavouriteGroup();
				favouriteGroup.setGroupId(jsonObject.getString("groupId"));
				favouriteGroup.setGroupName(jsonObject.getString("groupName"));
				channelsArray = jsonObject.getJSONArray("channels");
				channels = new ArrayList<Channel>();
				for (int x = 0; x < channelsArray.length(); x++) {
					channelsJson = channelsArray.getJSONObject(x);
					channel = new Channel();
					channel.setStrId(channelsJson.getString("channelId"));
					channel.setStrCaption(channelsJson.getString("channelCaption"));
					channels.add(channel);
				}
				favouriteGroup.setChannels(channels);
				favouriteGroup.setChannelCount(channels.size());
				favouriteGroups.add(favouriteGroup);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			favouriteGroups = null;
		}
		return favouriteGroups;
	}

	/**
	 * 根据分组ID获取收藏夹分组
	 */
	public FavouriteGroup getFavoriteGroupByGroupId(String groupId) {
		// Parses the same native reply as getFavoriteListGroupByGroupId, but as a single object. A
		// given reply can satisfy only one of the two, and the other returns null.
		FavouriteGroup favouriteGroup = null;
		try {
			Channel channel;
			List<Channel> channels;
			String favouriteGroupJson = BusinessJNIAPI.GetInstance()
					.buss_get_group_by_groupid(groupId);
			// Throws JSONException, so the method returns null, when the reply is an array instead
			// of an object.
			JSONObject jsonObject = new JSONObject(favouriteGroupJson);
			favouriteGroup = new FavouriteGroup();
			favouriteGroup.setGroupId(jsonObject.getString("groupId"));
			favouriteGroup.setGroupName(jsonObject.getString("groupName"));
			JSONArray channelsArray = jsonObject.getJSONArray("channels");
			channels = new ArrayList<Channel>();
			for (int x = 0; x < channelsArray.length(); x++) {
				JSONObject channelsJson = channelsArray.getJSONObject(x);
				channel = new Channel();
				channel.setStrId(channelsJson.getString("channelId"));
				channel.setStrCaption(channelsJson.getString("channelCaption"));
				channels.add(channel);
			}
			favouriteGroup.setChannels(channels);
			favouriteGroup.setChannelCount(channels.size());
		} catch (JSONException e) {
			e.printStackTrace();
			favouriteGroup = null;
		}
		return favouriteGroup;
	}

	/**
	 * 根据分组ID获取收藏夹分组（无限级区域）
	 */
	public FavouriteGroup getFavoriteGroupByGroupIdEx(String groupId) {
		FavouriteGroup favouriteGroup = null;
		try {
			Channel channel;
			List<Channel> channels;
			String favouriteGroupJson = BusinessJNIAPI.GetInstance()
					.buss_get_group_by_groupid_ex(groupId);
			JSONObject jsonObject = new JSONObject(favouriteGroupJson);
			favouriteGroup = new FavouriteGroup();
			favouriteGroup.setGroupId(jsonObject.getString("groupId"));
			favouriteGroup.setGroupName(jsonObject.getString("groupName"));
			JSONArray channelsArray = jsonObject.getJSONArray("channels");
			channels = new ArrayList<Channel>();
			for (int x = 0; x < channelsArray.length(); x++) {
				JSONObject channelsJson = channelsArray.getJSONObject(x);
				channel = new Channel();
				channel.setStrId(channelsJson.getString("channelId"));
				channel.setStrCaption(channelsJson.getString("channelCaption"));
				channels.add(channel);
			}
			favouriteGroup.setChannels(channels);
			favouriteGroup.setChannelCount(channels.size());
		} catch (JSONException e) {
			e.printStackTrace();
			favouriteGroup = null;
		}
		return favouriteGroup;
	}

	/**
	 * 获取主机云盘信息
	 */
	public CloudAccount getHostCloudInfo(String hostId) {
		// Returns null on a null reply or when any of hostId, cloudId, cloudType, username or
		// password is missing.
		String json = BusinessJNIAPI.GetInstance()
				.buss_get_host_cloud_info(hostId);
		if (json == null) {
			Log.e(TAG, "json == null");
			return null;
		}
		// Created only after the JSON string itself has parsed, and set back to null in the catch
		// on a missing key.
		CloudAccount account = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			account = new CloudAccount();
			account.setHostId(jsonObject.getString("hostId"));
			account.setCloudId(jsonObject.getString("cloudId"));
			account.setCloudType(jsonObject.getInt("cloudType"));
			account.setUsername(jsonObject.getString("username"));
			account.setPassword(jsonObject.getString("password"));

		} catch (JSONException e) {
			e.printStackTrace();
			account = null;
		}
		return account;
	}

	/**
	 * 设置主机云盘信息
	 */
	public int setHostCloudInfo(String hostId, String cloudId, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_set_host_cloud_info(hostId,
				cloudId, obj);
		return result;
	}

	/**
	 * 添加云账号信息
	 */

	public int addCloudAccount(CloudAccount account) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_add_cloud_account(account);
		return result;
	}

	/**
	 * 修改云账号信息
	 */

	public int modifyCloudAccount(CloudAccount account) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_modify_cloud_account(account);
		return result;
	}

	/**
	 * 删除云账号信息
	 */
	public int deleteCloudAccount(String cloudId) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_delete_cloud_account(cloudId);
		return result;
	}

	/**
	 * 获取所有云账号信息
	 */
	public List<CloudAccount> getAllCloudAccount() {
		// Unlike most list readers here, a JSON error does not return null. The accounts read
		// before the error are returned.
		String json = BusinessJNIAPI.GetInstance().buss_get_all_cloud_account();
		if (json == null) {
			Log.e(TAG, "json == null");
			return null;
		}
		// hostId is not read for these entries, so it keeps its default on every returned account.
		List<CloudAccount> cloudAccounts = new ArrayList<CloudAccount>();
		CloudAccount cloudAccount;
		JSONObject jsonObject;
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				cloudAccount = new CloudAccount();
				cloudAccount.setCloudId(jsonObject.getString("cloudId"));
				cloudAccount.setCloudType(jsonObject.getInt("cloudType"));
				cloudAccount.setUsername(jsonObject.getString("username"));
				cloudAccount.setPassword(jsonObject.getString("password"));
				cloudAccounts.add(cloudAccount);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cloudAccounts;
	}

	/**
	 * 添加云录像策略
	 */
	public int addCloudRecordStrategy(CloudRecordStrategy strategy) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance()
				.buss_add_cloud_record_strategy(strategy);
		return result;
	}

	/**
	 * 修改云录像策略
	 */
	public int modifyCloudRecordStrategy(CloudRecordStrategy strategy) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance()
				.buss_modify_cloud_record_strategy(strategy);
		return result;
	}

	/**
	 * 删除一个主机的云录像策略
	 */
	public int deleteCloudRecordStrategy(String id) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance()
				.buss_delete_cloud_record_strategy(id);
		return result;
	}

	/**
	 * 获取所有主机的云录像策略
	 */
	public List<CloudRecordStrategy> getAllCloudRecordStrategy() {
		// Returns a list that may be partial after a JSON error, as getAllCloudAccount does. Only
		// a null reply gives null.
		String json = BusinessJNIAPI.GetInstance()
				.buss_get_all_cloud_record_strategy();
		if (json == null) {
			Log.e(TAG, "json == null");
			return null;
		}
		List<CloudRecordStrategy> strategys = new ArrayList<CloudRecordStrategy>();
		CloudRecordStrategy strategy;
		JSONObject jsonObject;
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(json);

			// A strategy is added only after all its templates parse, so one bad template drops
			// that whole strategy and every one after it.
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				strategy = new CloudRecordStrategy();
				strategy.setId(jsonObject.getString("id"));
				strategy.setCaption(jsonObject.getString("caption"));
				strategy.setTimerRecordEnable(jsonObject
						.getInt("timerRecordEnable"));
				strategy.setAlarmRecordEnable(jsonObject
						.getInt("alarmRecordEnable"));
				strategy.setStrategyTime(jsonObject.getInt("strategyTime"));
				// templates is required. Each template carries a week number that picks its slot.
				JSONArray jsonArrayTemplates = jsonObject
						.getJSONArray("templates");
				JSONObject jsonObjectTemplate;
				CloudRecordTemplate template;
				for (int j = 0; j < jsonArrayTemplates.length(); j++) {
					jsonObjectTemplate = jsonArrayTemplates.getJSONObject(j);
					template = new CloudRecordTemplate();
					int week = jsonObjectTemplate.getInt("week");
					template.setWeek(week);
					template.setId(jsonObjectTemplate.getString("id"));
					template.setOneStartTime(jsonObjectTemplate
							.getString("oneStartTime"));
					template.setOneEndTime(jsonObjectTemplate
							.getString("oneEndTime"));
					template.setTwoStartTime(jsonObjectTemplate
							.getString("twoStartTime"));
					template.setTwoEndTime(jsonObjectTemplate
							.getString("twoEndTime"));
					template.setThreeStartTime(jsonObjectTemplate
							.getString("threeStartTime"));
					template.setThreeEndTime(jsonObjectTemplate
							.getString("threeEndTime"));
					template.setFourStartTime(jsonObjectTemplate
							.getString("fourStartTime"));
					template.setFourEndTime(jsonObjectTemplate
							.getString("fourEndTime"));
					// week 0 to 6 goes to Week1 to Week7. For example week 3 fills week4template,
					// and a repeated week replaces the earlier template.
					switch (week) {
					case 0:
						strategy.setWeek1template(template);
						break;
					case 1:
						strategy.setWeek2template(template);
						break;
					case 2:
						strategy.setWeek3template(template);
						break;
					case 3:
						strategy.setWeek4template(template);
						break;
					case 4:
						strategy.setWeek5template(template);
						break;
					case 5:
						strategy.setWeek6template(template);
						break;
					case 6:
						strategy.setWeek7template(template);
						break;

					// Any week outside 0 to 6 is read but dropped, so that strategy keeps the
					// slot's default.
					default:
						break;
					}
				}
				strategys.add(strategy);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strategys;
	}

	/**
	 * 获取通道配置
	 */
	public int sdkGetChannelConfig(int loginfd, int startChannel,
			int[] channelNum, int[] alarmNum, String[] channelName) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sdk_get_channel_config(loginfd,
				startChannel, channelNum, alarmNum, channelName);
		return result;
	}

	/**
	 * 高级搜索
	 */
	public ArrayList<RecodeFile> getSeniorSearch(String startTime,String endTime, String[] host){
		// Searches local recordings by time range and host ids, then parses them as getRecordFiles
		// does, with the same space rule on times.
		ArrayList<RecodeFile> recodeFiles = null;
		String strJson = null;
		strJson = BusinessJNIAPI.GetInstance()
				.buss_get_senior_search_record_files(startTime,endTime, host);
		if (strJson == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}
		recodeFiles = new ArrayList<RecodeFile>();
		JSONArray arrayRecodeFiles;
		JSONObject jsonObject;
		try {
			arrayRecodeFiles = new JSONArray(strJson);
			for (int i = 0; i < arrayRecodeFiles.length(); i++) {
				RecodeFile recodeFile = new RecodeFile();
				jsonObject = arrayRecodeFiles.optJSONObject(i);
				recodeFile.setStrId(jsonObject.getString("id"));
				recodeFile.setStrFileName(jsonObject.getString("name"));
				// The same split is used as in getRecordFiles, so a time without a space throws
				// out of this method.
				String[] mid = jsonObject
						.getString("start_time")
						.toString()
						.split(" ");
				recodeFile.setStrStartDate(mid[0]);
				recodeFile.setStrStartTime(mid[1]);
				String[] tem = jsonObject
						.getString("end_time")
						.toString()
						.split(" ");
				recodeFile.setStrEndDate(tem[0]);
				recodeFile.setStrEndTime(tem[1]);
				recodeFile.setiFileSize(jsonObject.getInt("size"));
				recodeFile.setiFileType(jsonObject.getInt("type"));
				recodeFile.setStrChannelId(jsonObject.getString("channelId"));
				recodeFile.setStrImage(jsonObject.getString("thumbnail"));
				recodeFiles.add(recodeFile);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}
		return recodeFiles;
		
	}

	public int getAlarmInfoByHostList(List<Host> hostList, int startIndex,
			int count, Object obj) {
		// The local hosts shadows the field of the same name. The hosts cache is not used or
		// changed here.
		int result = -1;
		String hosts = null;

		// Joins product ids with commas. For example ids "a" and "b" give "a,b" once the trailing
		// comma is cut off below.
		StringBuffer buffer = new StringBuffer();
		for (Host host : hostList) {
			buffer.append(host.getStrProductId()+",");
		}
		// An empty list leaves hosts null, and null is what reaches native code. A null hostList
		// throws before this point.
		if (hostList.size() > 0) {
			hosts = buffer.substring(0, buffer.length() - 1).trim();
		}
		// startIndex and count go through unchanged, so paging is handled entirely by native code.
		result = BusinessJNIAPI.GetInstance().buss_get_alarm_info_by_host_list(
				hosts, startIndex, count, obj);
		return result;
	}
	/**
	 * 批量将告警信息状态改为已读
	 */

	public int signAlarmsAsReaded(String alarms, Object obj){
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sign_alarms_as_readed(alarms,obj);
		return result;
	}
	
	public int signAllAlarmsAsReaded(String alarms, Object obj){
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_sign_all_alarms_as_readed(alarms,obj);
		return result;
	}
	/**
	 * 获取下载链接
	 */
	public int getDownLoadurl(int systemType, int version, Object obj){
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_get_download_url(systemType,version,obj);
		return result;
	}
	
	/**
	 * 检查文件是否超过设置的大小
	 */
	public void checkFileSize(){
		// Trims local recordings on a new background thread each time it is called, so the caller
		// never waits. Concurrent calls run separately.
		new Thread(){
			@Override
			public void run() {
				// Uses getInstance rather than this. Both the config and the file list come from
				// fresh native reads.
				SystemConfig systemConfig = BusinessController.getInstance().getSystemConfig();
				if(systemConfig ==null){
					L.e("systemConfig == null");
					return ;
				}
				// The limit is compared against the file size total divided by 1024, so the two
				// are in units 1024 apart.
				int size = systemConfig.getDisk_reserved_space();
				long sizeNow = 0;
				// Uses getAllRecordFiles, which also gives ids usable by deleteRecordFile.
				List<RecodeFile> list = BusinessController.getInstance().getAllRecordFiles();
				if (list == null) {
					L.e("list == null");
					return ;
				}
				// Reversed so deletion starts from the end of the native order. The indexes stored
				// in the files are not updated.
				Collections.reverse(list);
				// Sums every file size into a long, so totals above int range still add up
				// correctly.
				for(int i = 0; i < list.size(); i ++){
					sizeNow	+= list.get(i).getiFileSize();
				}
				// Integer division truncates. For example a total of 2047 gives 1, so with a limit
				// of 1 nothing is deleted.
				if(sizeNow/1024 > size){
					// The amount to delete is the total minus half the limit times 1024. With four
					// files of 1000 and a limit of 2, that is 4000 - 1024 = 2976.
					sizeNow -= size*1024/2;
					List<RecodeFile> deleteList = new ArrayList<RecodeFile>();
					long sizeDelete = 0;
					// Files are added until the deleted total reaches the target. In the example
					// three files of 1000 reach 3000, which is at least 2976, and one file is
					// kept.
					for(int i = 0; sizeDelete < sizeNow && i < list.size(); sizeDelete +=list.get(i).getiFileSize(),i++){
						deleteList.add(list.get(i));
					}
					for(int j = 0;j <deleteList.size(); j++){
						// Deletes by id parsed as an integer. A non-numeric id throws
						// NumberFormatException and ends the thread with the remaining files not
						// deleted.
						BusinessController.getInstance().deleteRecordFile(Integer.valueOf(deleteList.get(j).getStrId()));
					}
				}
				
			}
		}.start();
	}
	
	/**
	 * 批量添加主机并设置通道
	 */
	public int addChannels(String prientId, Channel[] channels) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_add_channels(prientId, channels);
		return result;
	}
	
	
	/*************************** 平台以下部分 ************************/
	public int ptLogin(String userName, String password,String currentUserId,
			int loginType, int appType, int isActiveUser, String sysType,
			String userMac, String computerName, String ptIp, int ptPort,
			String ptType, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_pt_login(userName, password,currentUserId,
				loginType, appType, isActiveUser, sysType, userMac,
				computerName, ptIp, ptPort, ptType, obj);
		return result;
	}

	// 获取设备树
	public int ptQueryDevTree(String currentUserId, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_pt_query_dev_tree(currentUserId,obj);
		return result;
	}

	// 根据上级ID获取下级域，自定义组，通道
	public int ptQueryObjByParentId(String currentUserId, String type, String status, long t,
			String id, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_pt_query_obj_by_parent_id(currentUserId, type,
				status, t, id, obj);
		return result;
	}

	// 获取区域通道数量
	public int ptQueryAreaChannelNum(String userId, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_pt_query_area_channel_num(userId,obj);
		return result;
	}

	// 根据用户获取MS的信息
	public int ptGetAllMs(Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_pt_get_all_ms(obj);
		return result;
	}

	// 获取平台资源树
	public int ptGetResourceTree(String currentUserId, String userId, String password, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_pt_get_resource_tree(currentUserId, userId,
				password, obj);
		return result;
	}
	
	// 获取平台自定义树
	public int ptGetCustomTree(String currentUserId, String userId, String password, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_pt_get_custom_tree(currentUserId, userId,
				password, obj);
		return result;
	}
	
	// 从资源树获取下级对象
	public int ptGetItemById(String userId, String objId, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_pt_get_item_by_id(userId, objId,obj);
		return result;
	}
	
	//无限级区域
	public int ptGetItemByIdEx(String userId, String objId, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_pt_get_item_by_id_ex(userId, objId, obj);
		return result;
	}

	// 根据对象搜索设备
	public int ptQuerySearchTreeByType(String currentUserId, String type, String needPage, int currentPage,
			int pageSize, String caption, String id,  Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_pt_query_search_tree_by_type(currentUserId, type, needPage,
				currentPage, pageSize, caption, id, obj);
		return result;
	}

	// 根据用户ID获取用户信息
	public int ptGetUserInfoByUserId(String currentUserId, String id, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_pt_get_user_info_by_user_id(currentUserId, id,obj);
		return result;
	}

	// 初始化
	public int ptInit(String dbPath, String appPath, String dumpPath) {
		int result = -1;
		if (dbPath == null || dbPath.equals("")) {
			Log.e(TAG, "dbPath == null || dbPath.equals('')");
			return result;
		}
		if (appPath == null || appPath.equals("")) {
			Log.e(TAG, "appPath == null || appPath.equals('')");
			return result;
		}
		if (dumpPath == null || dumpPath.equals("")) {
			Log.e(TAG, "dumpPath == null || dumpPath.equals('')");
			return result;
		}
		// Set before the native call, and left set even if that call fails. It only stays
		// unchanged when a path check returns early.
		isPlatform = true;

		// Same path rules as init, but without the imei, area or TLS settings.
		result = BusinessJNIAPI.GetInstance().buss_pt_init(dbPath, appPath,
				dumpPath, uniqueInstance);
		return result;
	}

	// 初始化
	public int ptInitEx() {
		int result = -1;
		// Platform mode is set with no checks at all. After this MainNotifyFun no longer starts
		// re-registration retries.
		isPlatform = true;
		// The first argument is always null here, and the singleton is handed over as in init.
		result = BusinessJNIAPI.GetInstance().buss_pt_init_ex(null, uniqueInstance);
		return result;
	}
	
	// 根据区域Id获取下级对象
	public int ptGetObjsByAreaId(String currentUserId, String areaId, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_pt_get_objs_by_area_id(currentUserId, areaId,obj);
		return result;
	}
	
	public int ptGetRecTemplate(String dev_id, String start_time, String end_time, String current_user_id,
			int type, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_pt_get_rec_template(dev_id, start_time, end_time,
				current_user_id, type, obj);
		return result;
	}
	
	public int ptGetRecTemplateEx(String dev_id, String start_time, String end_time, String current_user_id,
			int type,String platform_ip,int platform_port,Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_pt_get_rec_template_ex(dev_id, start_time, end_time,
				current_user_id, type, platform_ip, platform_port, obj);
		return result;
	}
	
	public int ptQueryLogBySourceObj(String linkSourceObjId,String startTime,String endTime, int pageSize,int pageNum,Object obj) {
		int result = -1;

		result = BusinessJNIAPI.GetInstance().buss_pt_query_log_by_source_obj(
				linkSourceObjId, startTime, endTime, pageSize, pageNum, obj);
		return result;
	}
	
	
	/** 定时探测P2P,未注册上则进行重新注册*/
	public void sipReRegTimer() {
		// Cancels any running timer first, so repeated calls never leave two retry timers running.
		if (sipRegTimer != null) {
			sipRegTimer.cancel();
			sipRegTimer = null;
		}
		
		// Timer runs its task on its own background thread, not on the main looper.
		sipRegTimer = new Timer();
		
		// The first run is after 2000 ms, then every 5000 ms, until MainNotifyFun gets cmd 0 or
		// this method is called again.
		sipRegTimer.schedule(new TimerTask() {			
			@Override
			public void run() {
				// Each tick reports network type 0 to native code. Only a non-zero result is
				// logged, and the timer keeps running either way.
				if(BusinessController.getInstance().netChangeNotify(0) != 0)
				Log.e(TAG,"netChangeNotify != 0");
			}
		}, 2000, 5000); //两秒后开始执行每隔五秒	

	}

	/* 收到主链接的状态通知函数 */
	public void MainNotifyFun(int fd, int cmd, String buf, int size,
			Object udata) {
		// Updates the registration state and retry timer for cmd 0, 1 and 2. Every cmd, including
		// unknown ones, is then reposted to the listeners.
		switch (cmd) {
		case 0: // 注册成功，停止重新注册定时器
			// Set before the timer is cancelled, so isP2pRegister already reads true by the time
			// the listeners are told.
			isP2pRegister = true;
			if (sipRegTimer != null) {
				sipRegTimer.cancel();
				sipRegTimer = null;
			}
			break;
		case 1:
		case 2: // 未注册上，非平台模式下定时重新注册
			// cmd 1 and cmd 2 are handled the same way. Each repeat restarts the timer, so the
			// next retry is again 2000 ms away.
			isP2pRegister = false;
			// In platform mode, set by ptInit or ptInitEx, the flag still changes but no retry
			// timer is started.
			if (!isPlatform) {
				sipReRegTimer();
			}
			break;

		default:
			break;
		}

		// size and udata are not carried over, so listeners always receive 0 and null for them.
		Message msg = new Message();
		msg.what = MESSAGE_CALLBACK;

		// fd and cmd ride in arg1 and arg2, and buf in obj, which is how MyHandler unpacks them.
		msg.arg1 = fd;
		msg.arg2 = cmd;
		msg.obj = buf;
		handler.sendMessage(msg);
	}

	// 注册一个监听
	public void setMainNotifyListener(MainNotifyListener listener) {
		// Replaces the earlier listener. Passing null stops notifications to this slot.
		mListener = listener;
	}

	/**
	 * A second, independent slot, so one screen can listen without displacing the other listener.
	 */
	public void setMainNotifyListenerFromLogonController(
			MainNotifyListener listener) {
		mListenerLogonController = listener;
	}

	/**
	 * 同步萤石账户的主机
	 * */
	public int getAllDeiviceForSync(String username, String password, Object obj) {
		int result = -1;
		result = BusinessJNIAPI.GetInstance().buss_get_all_device_for_sync(
				username, password, obj);
		return result;
	}

	/**
	 * Unpacks the messages MainNotifyFun posts and calls both listener slots on the main thread.
	 * Messages with any other what-code produce no callback.
	 */
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Calls the base Handler method before the what-code is checked.
			super.handleMessage(msg);
			if (msg.what == MESSAGE_CALLBACK) {
				int fd = msg.arg1;
				int cmd = msg.arg2;
				String buf = (String) msg.obj;
				// mListener is always called before the logon controller listener for the same
				// notification.
				if (mListener != null) {
					mListener.MainNotifyFun(fd, cmd, buf, 0, null);
				}
				// Gets the same fd, cmd and buf, again with size 0 and null udata.
				if (mListenerLogonController != null) {
					mListenerLogonController.MainNotifyFun(fd, cmd, buf, 0,
							null);
				}
			} else if (msg.what == MESSAGE_REGIST_JPUSH) {

			}

		}

	}

	/**
	 * Has the same signature as BusinessController.MainNotifyFun. Both registered listeners
	 * implement it.
	 */
	public interface MainNotifyListener {
		public void MainNotifyFun(int fd, int cmd, String buf, int size,
				Object udata);
	}
}
