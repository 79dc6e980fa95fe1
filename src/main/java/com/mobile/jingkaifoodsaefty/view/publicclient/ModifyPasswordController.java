/*
 * Runs the change-password screen. It hosts ModifyPasswordView and takes the current and new
 * passwords that view has already checked. It posts them, with the saved user's id, to that user's
 * server through NetWorkServer. The progress circle shows from onStart to onFinish, and
 * checkModifyResult reads the JSON reply. On success the new password is stored in the saved user
 * info and the screen closes. Requests carry cancelObject so onDestroy can drop any still pending.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.StatusBarUtil;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordController extends BaseController implements ModifyPasswordView.ModifyPasswordViewDelegate,OnResponseListener{
	private ModifyPasswordView modifyPasswordView;
	private User user;
	/**
	 * Passed as the request code to netWork.add and checked in onSucceed, so other codes are
	 * ignored there.
	 */
	private static final int MODIFY_PASSWORD = 0X0A;
	private Object cancelObject = new Object();
	/**
	 * Held until the reply arrives, because it is only saved once the server confirms the change.
	 */
	private String newPassword;
	@Override
	protected void getBundleData() {

	}
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			StatusBarUtil.setStatusBarColor(this,0);
			StatusBarUtil.StatusBarLightMode(this);
		}
		setContentView(R.layout.activity_modify_password_controller);
		modifyPasswordView = (ModifyPasswordView) findViewById(R.id.activitiy_modify_password_view);
		modifyPasswordView.setDelegate(this);
		// If no saved user is found, user stays null and modifyPassword sends nothing.
		getUserInfo();
	}

	private void getUserInfo() {
		user  = LoginUtils.getUserInfo(this);
	}

	@Override
	public void onClickBack() {
		if(modifyPasswordView != null){
			modifyPasswordView.closeSoftKeyBoard();
		}
		finish();
	}

	@Override
	public void onClickUpdatePassword(String curPassword, String newPassword) {
		modifyPassword(curPassword,newPassword);
	}

	private void modifyPassword(String curPassword, String newPassword) {
		if(user != null){
			this.newPassword = newPassword;
			// The endpoint is built from the saved user's server IP and port, so the request goes
			// to whichever server that user logged in to.
			String modifyPasswordURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/user/modifyPassword";
			NetWorkServer netWork = NetWorkServer.getInstance();
			Request<String> request = new StringRequest(modifyPasswordURL);
			// Tags the request so cancelBySign in onDestroy can cancel it if it is still pending.
			request.setCancelSign(cancelObject);
			request.add("userId",user.getUserID());
			request.add("oldPassword", curPassword);
			request.add("newPassword", newPassword);
			netWork.add(MODIFY_PASSWORD,request,this);
		}

	}
	@Override
	public void onStart(int what) {
		modifyPasswordView.isShowCircle(true);
	}
	@Override
	public void onSucceed(int what, Response response) {
		try {
			// Any HTTP status other than 200 is treated as failure, whatever the body holds.
			if(response.responseCode() == 200 ){
				if(what == MODIFY_PASSWORD){
					// A failing cast or parse lands in the catch below and shows the failure
					// toast.
					String result = (String) response.get();
					checkModifyResult(result);
				}
			}else {
				//修改用户登录密码失败
				T.showShort(this, R.string.modify_uer_pwd_failed);
			}
		} catch (Exception e) {
			//修改用户登录密码失败
			T.showShort(this, R.string.modify_uer_pwd_failed);
		}
	}

	private void checkModifyResult(String result) {
		// A null or empty body counts as failure.
		if(result != null && !"".equals(result)){
			try {
				JSONObject jsonResult = new JSONObject(result);
				if(jsonResult.has("ret")){//有返回值
					if(jsonResult.getString("ret") != null &&
							!"".equals(jsonResult.getString("ret"))){
						// A ret value that is not a number throws NumberFormatException, which the
						// JSONException handler does not catch. It rises to onSucceed's catch and
						// shows the failure toast there.
						int ret = Integer.parseInt(jsonResult.getString("ret"));
						if(ret == 0){//修改用户登录密码成功
							// The saved user is updated only after ret is 0, so a rejected change
							// leaves the stored password as it was.
							user.setPassword(newPassword);
							LoginUtils.saveUserInfo(this,user);//保存登录用户信息
							T.showShort(this, R.string.modify_uer_pwd_success);
							if(modifyPasswordView != null){
								modifyPasswordView.closeSoftKeyBoard();
							}
							finish();
						}else if(ret == -60){//原始密码错误
							T.showShort(this, R.string.original_password_wrong);
						}else {//修改用户登录密码失败
							T.showShort(this, R.string.modify_uer_pwd_failed);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				//修改用户登录密码失败
				T.showShort(this, R.string.modify_uer_pwd_failed);
			}
		}else{
			//修改用户登录密码失败
			T.showShort(this, R.string.modify_uer_pwd_failed);
		}
	}

	@Override
	public void onFailed(int what, Response response) {
		//修改用户登录密码失败
		T.showShort(this, R.string.modify_uer_pwd_failed);
	}

	@Override
	public void onFinish(int what) {
		// Called after both success and failure, so the circle is hidden either way.
		modifyPasswordView.isShowCircle(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every request tagged with cancelObject once the screen is gone.
		NetWorkServer.getInstance().cancelBySign(cancelObject);
	}
}
