/*
 * Loads the video channels of one company from the server and hands them to MfrmVideoListView. The
 * company id comes from the intent extras in getBundleData, and viewDidLoad sends one request
 * built from the logged-in user's server address. Request callbacks drive the view: onStart and
 * onFinish show and hide its progress bar, and onSucceed parses the JSON into VideoChannel items.
 * Clicking a playable channel opens MfrmVideoPlayController with that channel's id.
 */
package com.mobile.jingkaifoodsaefty.view.company.video;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.mobile.jingkaifoodsaefty.vo.VideoChannel;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as delegate for the list view and as listener for the request, so list clicks and
 * network callbacks all arrive here.
 */
public class MfrmVideoListController extends BaseController implements MfrmVideoListView.MfrmVideoListViewDelegate, OnResponseListener{
	//monitor offline value
    private int VIDEO_OFFLINE = 5;
    //param
    private String companyId;
    //view
    private MfrmVideoListView mfrmVideoListView;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (null == bundle) {
			L.e("null == bundle");
			return;
		}
		// Stays null when the extras bundle is missing; viewDidLoad sends this value as the "id"
		// parameter.
		companyId = (String) bundle.get("id");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_video_list_controller);
		mfrmVideoListView = (MfrmVideoListView) findViewById(R.id.mfrm_video_list_view);
		mfrmVideoListView.setDelegate(this);
		// Runs the request once the layout and delegate are set, so the list loads once per
		// creation.
		viewDidLoad();
	}
	private void viewDidLoad(){
		// The no-data text is shown first and hidden only when getAllVideoList builds a non-empty
		// list, so every failure path leaves it visible.
		mfrmVideoListView.setNoDataView(true);
		User user = LoginUtils.getUserInfo(this);
		// Building the URL needs a non-empty server ip and a non-zero port; without them a toast
		// is shown and no request is sent.
		if (user == null||user.getServerIp() == null||"".equals(user.getServerIp())) {
			T.showShort(this, R.string.devicelist_request_fail);
			return;
		}
		if (user.getServerPort() == 0) {
			T.showShort(this, R.string.devicelist_request_fail);
			return;
		}
		NetWorkServer netWork = NetWorkServer.getInstance();
		Request<String> request = new StringRequest("http://"+user.getServerIp()+":"+user.getServerPort()+"/NetVideo/rest/enterprise/getChannelInfosByEnterpriseId");
		request.add("id", companyId);
		// The first argument, 0, is the tag passed back to the callbacks; this screen sends only
		// one request, so they ignore it.
		netWork.add(0, request, this);
	}

	@Override
	public void onClickVideoList(String id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(this, MfrmVideoPlayController.class);
		bundle.putString("channelId", id);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onStart(int what) {
		mfrmVideoListView.circleProgressBarView.showProgressBar();
	}

	@Override
	public void onSucceed(int what, Response response) {
		// Only an HTTP 200 body is parsed; any other status in a successful callback just shows
		// the failure toast.
		if (response.responseCode() == 200) {
			String resule = (String) response.get();
			getAllVideoList(resule);
		} else {
			T.showShort(this, R.string.devicelist_request_fail);
		}
	}

	/**
	 * Expects a body like {"ret":0,"content":[{"id":..,"caption":..,"online":..}]}. A missing or
	 * non-zero ret returns silently. A JSONException from any item skips initView, so nothing is
	 * shown.
	 */
	private void getAllVideoList(String resule) {
		if (resule == null || "".equals(resule)) {
			L.e("resule == null");
			return;
		}
		try {
			JSONObject jsonResule = new JSONObject(resule);
			if (!jsonResule.has("ret")) {
				return;
			}
			int ret = jsonResule.getInt("ret");
			if (ret ==0) {
				JSONArray jsonArray = new JSONArray();
				jsonArray = jsonResule.getJSONArray("content");
				if (jsonArray.length() <= 0 || jsonArray == null) {
					T.showShort(this, R.string.video_list_no_data);
					return;
				}
				List<VideoChannel> list = new ArrayList<VideoChannel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					VideoChannel videoChannel = new VideoChannel();
					JSONObject json = new JSONObject();
					json = jsonArray.getJSONObject(i);
					videoChannel.setChannelId(json.getString("id"));
					videoChannel.setChannelCaption(json.getString("caption"));
					// With VIDEO_OFFLINE = 5, an "online" value of 5 gives state 0 and any other
					// value, e.g. 1, gives state 1. The list view ignores clicks on state 0 items.
					if (json.getInt("online") != VIDEO_OFFLINE) {
						videoChannel.setState(1);
					} else {
						videoChannel.setState(0);
					}
					list.add(videoChannel);
				}
				if(list.size()>0){
					mfrmVideoListView.setNoDataView(false);
				}
				mfrmVideoListView.initView(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(int what, Response response) {
		Exception exception = response.getException();
		// The exception type picks the toast: network error, unknown host and socket timeout each
		// have their own text, and anything else gets the generic failure text.
		if (exception instanceof NetworkError) {
			T.showShort(this, R.string.network_error);
		} else if (exception instanceof UnKnownHostError) {
			T.showShort(this, R.string.network_unknown_host_error);
		} else if (exception instanceof SocketTimeoutException) {
			T.showShort(this, R.string.network_socket_timeout_error);
		} else {
			T.showShort(this, R.string.devicelist_request_fail);
		}
	}

	@Override
	public void onFinish(int what) {
		// Guards the hide call so that onFinish does not fail when the progress view was not found
		// in the layout.
		if(mfrmVideoListView.circleProgressBarView == null){
			L.e("mfrmVideoListView.circleProgressBarView == null");
			return;
		}
		mfrmVideoListView.circleProgressBarView.hideProgressBar();
	}
}
