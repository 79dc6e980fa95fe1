/*
 * A screen that loads an enterprise's daily records and gives them to DailyInfoView, grouped by
 * type. onCreateFunc reads the logged-in user and sends one query tagged GET_DAILY_INFO.
 * checkupdate parses the JSON reply and appends each valid record to one of three lists. The view
 * pulls those lists through getDailyinfo. The progress bar follows the request's onStart and
 * onFinish callbacks. Add and item taps open DailyInfoDetailController with the record type, plus
 * the record itself when editing.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient.dailymanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.StatusBarUtil;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.DailyInfo;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyInfoController extends BaseController implements OnResponseListener, DailyInfoView.DailyInfoViewDelegate {

	private DailyInfoView dailyInfoView;
	private List<DailyInfo> agriculturalList;//农产品检销记录（itemType=0）
	private List<DailyInfo> dailyDisinfectionList;//每日消毒记录（itemType=1）
	private List<DailyInfo> dailyFoodSampleList;//每日留样记录（itemType=2）
	/**
	 * Read from the "companyId" extra. It is sent to the server as enterpriseId.
	 */
	private String companyId;
	
	private DailyInfo deleteDailyInfo;
	private int deleteType;
	
	/**
	 * ADD_DAILY_INFO is the request code used to open the detail screen for adding.
	 * DailyInfoDetailController also returns ADD_DAILY_INFO or MOTIFY_DAILY_INFO as its result
	 * code.
	 */
	private static final int DELETE_DAILY_INFO_NOHTTP=2;
	private static final int DELETE_DAILY_INFO=3;
	private static final int ADD_DAILY_INFO=4;
	private static final int MOTIFY_DAILY_INFO=5;

	private User user;
	/**
	 * The query request is tagged with this object as its cancel sign, so it can be cancelled
	 * through that sign.
	 */
	private Object cancelObject=new Object();

	private final int GET_DAILY_INFO=1;
	
	@Override
	protected void getBundleData() {
		// The launching intent must carry extras. getExtras() is dereferenced directly.
		companyId=getIntent().getExtras().getString("companyId");
		// All three lists must exist before checkupdate or getDailyinfo touches them.
		if (agriculturalList==null) {
			agriculturalList=new ArrayList<DailyInfo>();
		}
		if (dailyDisinfectionList==null) {
			dailyDisinfectionList=new ArrayList<DailyInfo>();
		}
		if (dailyFoodSampleList==null) {
			dailyFoodSampleList=new ArrayList<DailyInfo>();
		}
	}
	/**
	 * Does nothing when no user is logged in or no company id was passed. No request is sent, and
	 * the progress callbacks do not fire.
	 */
	private void getDailyInfoList(){
		if (user==null) {
			return;
		}
		if (companyId==null) {
			return;
		}
        // The base address is built from the server IP and port stored with the user.
        String loginURL = "http://" + user.getServerIp() + ":" + user.getServerPort()
				+ "/NetVideo/rest/enterprise/queryDailyInfo";
		NetWorkServer netWork = NetWorkServer.getInstance();
		Request<String> request= new StringRequest(loginURL);
		request.setCancelSign(cancelObject);
		request.add("enterpriseId", companyId);
		// GET_DAILY_INFO comes back as `what` in every callback, which is how onSucceed and
		// onFailed tell this query apart.
		netWork.add(GET_DAILY_INFO, request, this);
	}
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		// On API 19 and above the content is laid out under a transparent, light-mode status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

			StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
			StatusBarUtil.StatusBarLightMode(this);
		}
		setContentView(R.layout.activity_daily_info_controller);
		dailyInfoView=(DailyInfoView) findViewById(R.id.activity_daily_info_view);
		dailyInfoView.setDelegate(this);
		// The user must be loaded before getDailyInfoList, which returns early when user is null.
		user = LoginUtils.getUserInfo(this);
		getDailyInfoList();
	}



	@Override
	public void onStart(int what) {
		dailyInfoView.circleProgressBarView.showProgressBar();
	}

	@Override
	public void onSucceed(int what, Response response) {
		// A non-200 code shows an error. A 200 reply is parsed only for the daily-info query.
		int responseCode = response.responseCode();
		if (responseCode==200) {
			if (what == GET_DAILY_INFO) {
				String result = (String) response.get();
				checkupdate(result);
			}
		}else {
			T.showShort(this, R.string.get_data_error);
		}
	}
	/**
	 * Expects {"ret": "...", "content": [records]}. A ret other than 0 shows an error, and a
	 * missing or empty ret is ignored silently. Records are appended, and the lists are not
	 * cleared first.
	 */
	private void checkupdate(String result) {
		DailyInfo dailyInfo;
		try {
			if (result==null || "".equals(result)) {
				L.e("result == null");
				return;
			}
			JSONObject jsonResult=new JSONObject(result);
			if (jsonResult.has("ret") && jsonResult.getString("ret")!=null && !"".equals(jsonResult.getString("ret"))) {
				int ret = Integer.parseInt(jsonResult.getString("ret"));
				if(ret==0){
					JSONArray jsonArray = jsonResult.getJSONArray("content");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						dailyInfo=new DailyInfo();
						String id=null;
						String  url = null;
						String name = null;
						// -1 marks a missing field. A missing dailyInfoType drops the record. A
						// missing isQualified is kept as -1, which the adapter shows as not
						// passed.
						int itemType=-1;
						int checkPass=-1;
						if (jsonObject.has("id")) {
							id=jsonObject.optString("id");
						}
						if (jsonObject.has("isQualified")) {
							checkPass=jsonObject.optInt("isQualified");
						}
						if (jsonObject.has("imageUrl")) {
							url=jsonObject.optString("imageUrl");
						}
						if (jsonObject.has("name")) {
							name=jsonObject.optString("name");
						}
						if (jsonObject.has("dailyInfoType")) {
							itemType=jsonObject.optInt("dailyInfoType");
						}
						// A record is kept only with a non-empty name and imageUrl and a type
						// present. Example:
						// {"name":"A","imageUrl":"u","dailyInfoType":1,"isQualified":0} lands in
						// dailyDisinfectionList as passed. A type other than 0, 1 or 2 passes this
						// check but is added to no list.
						if (! TextUtils.isEmpty(name) && ! TextUtils.isEmpty(url) && ! TextUtils.isEmpty(url) && itemType != -1) {
							dailyInfo.setId(id);
							dailyInfo.setUrl(url);
							dailyInfo.setName(name);
							dailyInfo.setCheckType(checkPass);
							//0检销记录
							if (itemType==0) {
								agriculturalList.add(dailyInfo);
							}
							//1:每日消毒
							else if (itemType==1) {
								dailyDisinfectionList.add(dailyInfo);
								
							}
							//2:每日留样
							else if (itemType==2) {
								dailyFoodSampleList.add(dailyInfo);
							
							}
						}
					}
				}else {
					T.showShort(this, R.string.get_data_error);
				}
			}
		} catch (JSONException e) {
			T.showShort(this, R.string.get_data_error);
			
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(int what, Response response) {
		// Only the delete and query codes show a toast. This screen itself sends only the query.
		if (what==DELETE_DAILY_INFO_NOHTTP) {
			T.showShort(this, R.string.get_data_error);
		}else if (what==GET_DAILY_INFO) {
			T.showShort(this, R.string.get_data_error);
		}
	}
	@Override
	public void onFinish(int what) {
		// Runs after both success and failure, so the bar is always hidden once the request ends.
		dailyInfoView.circleProgressBarView.hideProgressBar();
	}
	//添加日常信息
	@Override
	public void onClickAddDailyInfo(int type) {
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putInt("dataType", type);
		intent.putExtras(bundle);
		intent.setClass(this, DailyInfoDetailController.class);
		startActivityForResult(intent, ADD_DAILY_INFO);
	}
	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish() is called, and the key is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	//获取对应的电子档案
	@Override
	public List<DailyInfo> getDailyinfo(int type) {
		if (type==0) {
			return agriculturalList;
		}else if (type==1) {
			return dailyDisinfectionList;
		}else if (type==2) {
			return dailyFoodSampleList;
		}
		return null;
	}
	//跳转到修改界面
	@Override
	public void onItmeClick(int dailyType, final DailyInfo dailyInfo) {
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putInt("dataType", dailyType);
		bundle.putSerializable("dailyInfo", dailyInfo);
		intent.putExtras(bundle);
		intent.setClass(this, DailyInfoDetailController.class);
		startActivity(intent);
	}
	//长按
	@Override
	public void onItmeLongClick(int dailyType, final DailyInfo dailyInfo) {
	}
}
