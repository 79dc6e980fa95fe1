/*
 * Runs the about screen: it shows the installed version, asks the configured server for the latest
 * release, and hands the release package to the system download manager. AboutView reports taps
 * through the AboutDelegate callbacks. A check-update tap sends a request whose outcome comes back
 * through the OnResponseListener methods, which parse the JSON into versionInfo and toggle the
 * view's new-version badge. The badge's visibility is the shared state that onClickUpdate reads
 * before it starts a download from versionInfo, which only a parsed server reply sets. A hidden
 * dialog reached from the logo flips a saved filter setting.
 */
package com.mobile.jingkaifoodsaefty.view.about;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.macro.AppURL;
import com.mobile.jingkaifoodsaefty.util.AppIgnoreVersionUtil;
import com.mobile.jingkaifoodsaefty.util.AppUtils;
import com.mobile.jingkaifoodsaefty.util.CompareAppVersion;
import com.mobile.jingkaifoodsaefty.util.DensityUtil;
import com.mobile.jingkaifoodsaefty.util.FliterSettingInfoUtil;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.StatusBarUtil;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.mobile.jingkaifoodsaefty.vo.VersionInfo;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutController extends BaseController implements
		AboutView.AboutDelegate, OnResponseListener {

	private AboutView aboutView;
	private VersionInfo versionInfo;
	private User user;
	/**
	 * Shared tag put on every update request so that onDestroy can cancel any request still
	 * pending.
	 */
	private Object cancelObject = new Object();

	@Override
	protected void getBundleData() {
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		// On API 19 and above the content is laid out behind the status bar, which is made
		// transparent with dark text.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

			//设置状态栏颜色
			StatusBarUtil.setStatusBarColor(this,0x00);

			//状态栏黑色字体
			StatusBarUtil.StatusBarLightMode(this);
		}
		setContentView(R.layout.activitiy_about_controller);
		aboutView = (AboutView) findViewById(R.id.activitiy_about_view);
		aboutView.setDelegate(this);

		// Must run before any update check, because getUpdateAppInfo and analyticGetUpdateInfo
		// build their URLs from the user's server address.
		getUserInfo();

		// newVersion is the last version a server check stored through saveNewVersion in
		// onSucceed, so the badge can reappear on reopening without a network call.
		String newVersion = AppIgnoreVersionUtil.getNewVersion(this);
		String currentVersion = AppUtils.getVersionCode(this);

		aboutView.setCurrentVersion(getResources().getText(R.string.app_name)
				+ " " + currentVersion);

		if (!TextUtils.isEmpty(newVersion)) {
			// compareVersion(current, new) being true means an update is needed, the same reading
			// onSucceed uses.
			if(CompareAppVersion.compareVersion(currentVersion, newVersion)){
				aboutView.setShowNew(true);
			}
		} else {
			L.e("TextUtils.isEmpty(newVersion)");
		}
	}

	private void getUserInfo() {
		user = LoginUtils.getUserInfo(this);
		// With no logged-in user, the default server address is used so update checks still have a
		// host.
		if (user == null) {
			user = new User();
			user.setServerIp(AppURL.DEFUALT_IP);
			user.setServerPort(AppURL.DEFUALT_PORT);
		}
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickCheckUpdate() {
		// Passes 0 as the appType request parameter.
		getUpdateAppInfo(0);
	}

	@Override
	public void onClickCancel(boolean isSelect) {
	}

	@Override
	public void onClickUpdate() {
		// The badge doubles as the update-available flag; it is shown only after a version
		// comparison found a newer release.
		if (!aboutView.getNewStatus()) {
			T.showShort(this, R.string.update_current_new_version_ing);
		} else {
			DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			String filePath = versionInfo.getVersionUrl();
			Uri uri = Uri.parse(filePath);
			DownloadManager.Request request = new DownloadManager.Request(uri);

			// 设置下载路径
			String folderName = Environment.DIRECTORY_DOWNLOADS;
			File folder = new File(folderName);
			if (!folder.exists() || !folder.isDirectory()) {
				folder.mkdirs();
			}

			String[] strings = filePath.split("/");
			request.setDestinationInExternalPublicDir(folderName,
					strings[strings.length - 1]);
			request.setDescription(getResources().getString(R.string.app_name)
					+ getResources().getString(R.string.update_new_versions_download));

			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// 设置下载文件的类型
			request.setMimeType("application/vnd.android.package-archive");

			request.allowScanningByMediaScanner();
			// 设置对用户可见
			request.setVisibleInDownloadsUi(true);

			// 系统下载管理器被禁用时无法下载
			int state = getPackageManager().getApplicationEnabledSetting(
					"com.android.providers.downloads");
			// In any of the three disabled states of the downloads provider, enqueue cannot run,
			// so only a toast is shown.
			if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
					|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
					|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
				T.showShort(this, R.string.update_auto_update);
			} else {
				// The download ID is kept under the key refernece in the downloadcomplete
				// preferences, so it outlives this screen.
				long refernece = dManager.enqueue(request);
				// 把当前下载的ID保存起来
				SharedPreferences sPreferences = getSharedPreferences(
						"downloadcomplete", 0);
				sPreferences.edit().putLong("refernece", refernece).apply();
				// Hiding the badge makes a later confirm show the already-latest toast instead of
				// enqueueing a second download.
				aboutView.setShowNew(false);
			}
		}
	}

	/**
	 * Hidden dialog, opened by tapping the logo quickly several times, that flips the saved filter
	 * setting.
	 */
	@Override
	public void showDialog() {
		View dialogview = LayoutInflater.from(this).inflate(
				R.layout.dlg_review_fliter_info, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// 将布局设置给Dialog
		dialog.getWindow().setContentView(dialogview);
		int width = DensityUtil.dip2px(this, 286);
		dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

		TextView txtSure = (TextView) dialogview.findViewById(R.id.text_sure);
		TextView txtCancle = (TextView) dialogview.findViewById(R.id.text_cancel);
		TextView contentTxt = (TextView) dialogview.findViewById(R.id.txt_content);
		// isShow is the current setting; the prompt text describes the opposite state that the
		// confirm button switches to.
		boolean isShow = FliterSettingInfoUtil
				.getFliterSettingInfo(AboutController.this);
		if(isShow){
			contentTxt.setText(R.string.fliter_tip_content_hide);
		}else{
			contentTxt.setText(R.string.fliter_tip_content_show);
		}
		txtSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FliterSettingInfoUtil.setFliterSettingInfo(
						AboutController.this, !isShow);
				// Turning the setting off saves the main screen's current company and map
				// conditions, each only when MainController has a live instance with non-null
				// conditions; turning it on resets both saved maps to empty.
				if(isShow){
					if(MainController.getInstanceActivity() != null &&
							MainController.getInstanceActivity().getCurrentCompanyConditions() != null){
						FliterSettingInfoUtil.saveHashMapData(AboutController.this,
								MainController.getInstanceActivity().getCurrentCompanyConditions(),
								"company_conditions_data");
					}
					if(MainController.getInstanceActivity() != null &&
							MainController.getInstanceActivity().getCurrentMapConditions() != null){
						FliterSettingInfoUtil.saveHashMapData(AboutController.this,
								MainController.getInstanceActivity().getCurrentMapConditions(),
								"map_conditions_data");
					}
				}else{
					FliterSettingInfoUtil.saveHashMapData(AboutController.this,
							new HashMap<String, String>(),
							"company_conditions_data");
					FliterSettingInfoUtil.saveHashMapData(AboutController.this,
							new HashMap<String, String>(),
							"map_conditions_data");
				}
				dialog.dismiss();
			}
		});
		txtCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// Only the two buttons or the back key close the dialog; tapping outside does nothing.
		dialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * 获取应用更新信息
	 */
	private void getUpdateAppInfo(int type) {
		String loginURL = "http://" + user.getServerIp() + ":"
				+ user.getServerPort()
				+ "/NetVideo/rest/appConfig/query";

		NetWorkServer netWork = NetWorkServer.getInstance();
		Request<String> request = new StringRequest(loginURL);
		request.setCancelSign(cancelObject);
		request.add("appType", type);
		// what is 0; the callbacks ignore it because only this one kind of request is sent.
		netWork.add(0, request, this);
	}

	@Override
	public void onStart(int what) {
		// onStart and onFinish bracket each request, showing and then hiding the spinner.
		aboutView.setShowCircle(true);
	}

	@Override
	public void onSucceed(int what, Response response) {
		// A non-200 code is reported as already latest and clears the badge.
		if (response.responseCode() == 200) {
			String result = (String) response.get();
			if (TextUtils.isEmpty(result)) {
				L.e("TextUtils.isEmpty(result)");
			} else {
				// On any parse problem analyticGetUpdateInfo has already toasted and cleared the
				// badge before returning null, so nothing more happens here.
				versionInfo = analyticGetUpdateInfo(result);
				if (versionInfo != null) {
					// The server version is stored even when it is not newer, so onCreateFunc
					// compares against the latest known release next time.
					AppIgnoreVersionUtil.saveNewVersion(this,
							versionInfo.getVersionCode());
					String currentVersion = AppUtils.getVersionCode(this);
					boolean isNeedUpdate = CompareAppVersion.compareVersion(currentVersion,
							versionInfo.getVersionCode());
					if (isNeedUpdate) {
						aboutView.setShowNew(true);
						aboutView.showUpdateDialog(currentVersion,
								versionInfo.getVersionCode(),
								versionInfo.getVersionDetail());
					} else {
						T.showShort(this, R.string.update_current_new_version);
						aboutView.setShowNew(false);

					}
				}
			}
		} else {
			T.showShort(this, R.string.update_current_new_version);
			aboutView.setShowNew(false);
		}
	}

	/**
	 * Expects {"ret":0,"content":[{"appUrl":..,"version":..,"describe":..}]} and reads only the
	 * first content element. It returns null, after toasting already latest and clearing the
	 * badge, when ret is not 0 (a missing ret counts as -1), content is absent or empty, its first
	 * element is not an object, appUrl or version is empty, or the JSON is invalid.
	 */
	private VersionInfo analyticGetUpdateInfo(String result) {
		VersionInfo info = null;
		if (TextUtils.isEmpty(result)) {
			L.e("TextUtils.isEmpty(result)");
		} else {
			// Created up front; every failure branch sets it back to null.
			info = new VersionInfo();
			try {
				JSONObject jsonResult = new JSONObject(result);
				int ret = jsonResult.optInt("ret", -1);
				switch (ret) {
					case 0:
						JSONArray contentList = jsonResult
								.optJSONArray("content");

						if (contentList == null) {
							T.showShort(this,
									R.string.update_current_new_version);
							aboutView.setShowNew(false);

							L.e("contentList == null");
							info = null;
						} else if (contentList.length() <= 0) {
							T.showShort(this,
									R.string.update_current_new_version);
							aboutView.setShowNew(false);
							L.e("content.length() <= 0");
							info = null;
						} else {
							JSONObject content = contentList.optJSONObject(0);
							if (content == null) {
								T.showShort(this,
										R.string.update_current_new_version);
								aboutView.setShowNew(false);
								L.e("content == null");
								info = null;
							} else {
								String url = content.optString("appUrl");
								if (TextUtils.isEmpty(url)) {
									T.showShort(this,
											R.string.update_current_new_version);
									aboutView.setShowNew(false);

									L.e("url == null");
									info = null;
								} else {
									String describe = content.optString("describe");
									String version = content.optString("version");
									if (TextUtils.isEmpty(version)) {
										T.showShort(this,
												R.string.update_current_new_version);

										aboutView.setShowNew(false);
										L.e("version == null");
										info = null;
									} else {
										info.setVersionUrl("http://" + user.getServerIp() + ":"
												+ user.getServerPort() + "/" + url);
										info.setVersionDetail(describe);
										info.setVersionCode(version);
									}
								}
							}
						}
						break;
					default:
						T.showShort(this,
								R.string.update_current_new_version);
						aboutView.setShowNew(false);
						info = null;
						break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				T.showShort(this,
						R.string.update_current_new_version);

				aboutView.setShowNew(false);
				info = null;
			}
		}
		return info;
	}

	@Override
	public void onFailed(int what, Response response) {
		// Network, unknown-host and timeout errors leave the badge as it was; any other failure is
		// shown as already latest and hides it.
		Exception exception = response.getException();
		if (exception instanceof NetworkError) {// 网络不好
			T.showShort(this, R.string.network_error);
		} else if (exception instanceof UnKnownHostError) {
			T.showShort(this, R.string.network_unknown_host_error);
		} else if (exception instanceof SocketTimeoutException) {
			T.showShort(this, R.string.network_socket_timeout_error);
		} else {
			T.showShort(this, R.string.update_current_new_version);
			aboutView.setShowNew(false);
		}
	}

	@Override
	public void onFinish(int what) {
		aboutView.setShowCircle(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending update request so its callbacks do not touch the views of a destroyed
		// activity.
		NetWorkServer.getInstance().cancelBySign(cancelObject);
	}
}
