/*
 * A screen for adding or editing one daily record. With no "dailyInfo" extra it starts from an
 * empty record in add mode; otherwise it edits the passed record. View callbacks change that
 * in-memory record: check type, name and image URL. A successful upload response parsed by
 * checkUpdate returns the record and its type through setResult, then closes the screen. Every
 * failure path shows the upload-failed toast and leaves the screen open.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient.dailymanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.StatusBarUtil;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.DailyInfo;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyInfoDetailController extends BaseController implements DailyInfoDetailVeiw.DailyInfoDetailVeiwDelegate,OnResponseListener {

	private DailyInfoDetailVeiw dailyInfoDetailVeiw;
	private DailyInfo dailyInfo;
	private User user;
	private int updateType;//添加0修改1
	private static final int UPDATE_DAILY_ADD=0;
	private static final int UPDATE_DAILY_MOTIFY=1;
	/**
	 * These are `what` codes for network callbacks. They are a separate set from the add/modify
	 * values above, even where the numbers match.
	 */
	private static final int UPDATE_DAILY_INFO_NOHTTP=1;
	private static final int DELETE_DAILY_INFO_NOHTTP=2;
	private static final int DELETE_DAILY_INFO=3;
	private static final int ADD_DAILY_INFO=4;
	private static final int MOTIFY_DAILY_INFO=5;
	
	//拍照返回码
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int TAKE_PICTURE = 1;
	
	/**
	 * Stays -1 when the screen is started without extras.
	 */
	private int dailyInfoType=-1;
	private Object cancelObject=new Object();


	@Override
	protected void getBundleData() {
		// Both launchers in DailyInfoController put "dataType" in the extras. With no bundle at
		// all, dailyInfo stays null.
		user=LoginUtils.getUserInfo(DailyInfoDetailController.this);
		Bundle bundle=getIntent().getExtras();
		if (bundle!=null) {
			dailyInfoType=bundle.getInt("dataType");
			// An absent record means add mode (updateType 0) with a blank DailyInfo. A present one
			// means modify mode (1).
			if (bundle.getSerializable("dailyInfo")==null) {
				dailyInfo=new DailyInfo();
				updateType=0;
			}else {
				updateType=1;
				dailyInfo=(DailyInfo) bundle.getSerializable("dailyInfo");
			}
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

			StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
			StatusBarUtil.StatusBarLightMode(this);
		}
		setContentView(R.layout.activity_daily_info_detail_controller);
		dailyInfoDetailVeiw=(DailyInfoDetailVeiw) findViewById(R.id.activity_daily_detail_view);
		dailyInfoDetailVeiw.setDelegate(this);
		// The view is filled from the record read in getBundleData, so that method must already
		// have run.
		dailyInfoDetailVeiw.updateView(dailyInfo,dailyInfoType);
	}



	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickTakePicture() {
	}

	@Override
	public void onClickDeletePicture() {
		// Emptying the URL also makes onClickUpdate ignore name changes until updateURL sets a new
		// path.
		dailyInfo.setUrl("");
	}

	@Override
	public void onClickDeleteInfo() {
		// A record with no server id has never been saved, so the screen just closes.
		if (dailyInfo==null || TextUtils.isEmpty(dailyInfo.getId())) {
			finish();
		}
		
	}

	@Override
	public void onClickCheck(int type) {
		dailyInfo.setCheckType(type);
	}

	/**
	 * The name is stored only when the record has an image URL. Example: right after
	 * onClickDeletePicture the URL is "", so the typed name is dropped.
	 */
	@Override
	public void onClickUpdate(String name) {
		if (!TextUtils.isEmpty(dailyInfo.getUrl())) {
			dailyInfo.setName(name);
		}
	}
	@Override
	public void updateURL(String path) {
		dailyInfo.setUrl(path);
	}


	@Override
	public void onStart(int what) {
		dailyInfoDetailVeiw.circleProgressBarView.showProgressBar();
	}

	@Override
	public void onSucceed(int what, Response response) {
		// For a non-200 reply the bar is hidden here as well as in onFinish, and the upload-failed
		// toast is shown.
		int responseCode = response.responseCode();
		if (responseCode==200) {
			if (what == UPDATE_DAILY_INFO_NOHTTP) {
				String result=(String) response.get();
				checkUpdate(result);
			}else if (what == DELETE_DAILY_INFO_NOHTTP) {
				String result=(String) response.get();
				if (result==null || "".equals(result)) {
					L.e("result == null");
					return;
				}
			}
		}else {
			dailyInfoDetailVeiw.circleProgressBarView.hideProgressBar();
			T.showShort(this, R.string.inspection_upload_failed);
		}
	}
	/**
	 * Expects ret "0" and a content object. That object holds an imageUrls array and a platformRet
	 * string, which is itself JSON carrying its own ret and, for new records, content.id. Every
	 * break in that chain shows the upload-failed toast, except a content block that lacks id.
	 */
	private void checkUpdate(String result) {
		try {
			if (result==null || "".equals(result)) {
				L.e("result == null");
				return;
			}
			JSONObject jsonResult = new JSONObject(result);
			if (jsonResult.has("ret") && jsonResult.getString("ret") != null
					&& !"".equals(jsonResult.getString("ret"))) {
				int ret = Integer.parseInt(jsonResult.getString("ret"));
				if(ret==0){
					JSONObject jsonObject = jsonResult.getJSONObject("content");
					JSONArray jsonArray = new JSONArray();
					if (jsonObject.has("imageUrls")) {
						jsonArray = jsonObject.getJSONArray("imageUrls");
						if (jsonArray.length() == 0) {
							T.showShort(this, R.string.inspection_upload_failed);
						}else {
							// Only the first returned URL is kept on the record.
							String url=jsonArray.optString(0);
							dailyInfo.setUrl(url);
							if (jsonObject.has("platformRet")) {
								String platformRet = jsonObject.getString("platformRet");
								JSONObject jsonObject1 = null;
								if (platformRet != null) {//不为null，创建jsonObject
									jsonObject1 = new JSONObject(platformRet);
								}
								if (jsonObject1.has("ret")) {//取ret值
									int ret1 = jsonObject1.getInt("ret");
									if (ret1 == 0) {//提交成功
										// A record that already had an id finishes as
										// MOTIFY_DAILY_INFO. Otherwise the id comes from
										// platformRet's content and the screen finishes as
										// ADD_DAILY_INFO. Example: platformRet
										// "{\"ret\":0,\"content\":{\"id\":\"7\"}}" sets id "7" and
										// returns the add result.
										if (!TextUtils.isEmpty(dailyInfo.getId())) {
											detailSucFinish(MOTIFY_DAILY_INFO);
										}
										else{
											if (jsonObject1.has("content")) {
												JSONObject jsonObject2 = jsonObject1.getJSONObject("content");
												if (jsonObject2.has("id")) {
													String id=jsonObject2.getString("id");
													if (TextUtils.isEmpty(id)) {
														T.showShort(this, R.string.inspection_upload_failed);
													}else {
														dailyInfo.setId(id);
														detailSucFinish(ADD_DAILY_INFO);
													}
												}
											}else {
												T.showShort(this, R.string.inspection_upload_failed);
											}
										}
									}else {
										T.showShort(this, R.string.inspection_upload_failed);
									}
								}else {
									T.showShort(this, R.string.inspection_upload_failed);
								}
							}else {
								T.showShort(this, R.string.inspection_upload_failed);
							}
						}
					}else {
						T.showShort(this, R.string.inspection_upload_failed);
					}
				}else {
					T.showShort(this, R.string.inspection_upload_failed);
				}
			}
		} catch (JSONException e) {
			T.showShort(this, R.string.inspection_upload_failed);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(int what, Response response) {
		T.showShort(this, R.string.inspection_upload_failed);
	}
	@Override
	public void onFinish(int what) {
		dailyInfoDetailVeiw.circleProgressBarView.hideProgressBar();
	}
	/**
	 * The add/modify constant is passed as the result code itself, not RESULT_OK. The intent
	 * carries the updated record and its dailyInfoType.
	 */
	private void detailSucFinish(int type){
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putSerializable("dailyInfo", dailyInfo);
		bundle.putInt("dailyInfoType", dailyInfoType);
		intent.putExtras(bundle);
		setResult(type,intent);
		finish();
	}
}
