/*
 * Plays the live stream of one video channel, switches its stream type and takes snapshots. The
 * channel id comes from the intent. getChannelItem asks the server for the channel's details,
 * checkChannelInfo and saveChannelInfo copy them into videoChannel, and LoginHost then logs on to
 * the host through BusinessController. The SDK reports back through MainNotifyFun: code 3 calls
 * startRealPlay, and code 40 clears the message, updates the resolution button and opens sound.
 * logonFd and playFd hold -1 while nothing is open, and stream switching, capture and onDestroy
 * all check them.
 */
package com.mobile.jingkaifoodsaefty.view.company.video;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;

import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.NetUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.mobile.jingkaifoodsaefty.vo.VideoChannel;
import com.mobile.wiget.business.BusinessController;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmVideoPlayController extends BaseController implements MfrmVideoPlayView.MfrmVidePlayViewDelegate,
		OnResponseListener, BusinessController.MainNotifyListener {
	//error code
	private static final int E0016 = -16;
	//stream type
	private static final int HD = 0;
	private static final int SD = 1;
	//param
	private final int GET_CHANNEL_INFO = 0;
	/**
	 * Set by LoginHost, used by startRealPlay for every stream, and released in onDestroy when it
	 * is not -1.
	 */
	private int logonFd = -1;
	/**
	 * Set by startRealPlay and reset to -1 only by a successful stop in closeVedioPlay.
	 */
	private int playFd = -1;
	//stream type
	private int streamType = SD;
	//video channle
	private VideoChannel videoChannel = new VideoChannel();
	//view
	private MfrmVideoPlayView mfrmVideoPlayView;
	//media player
	MediaPlayer mediaAudioPlayer = null;
	
	//user
	private User user;
	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String channelId = (String) bundle.get("channelId");
			if (channelId != null || !"".equals(channelId)) {
				videoChannel.setChannelId(channelId);
			}
		}
		
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_company_video_play_controller);
		mfrmVideoPlayView = (MfrmVideoPlayView) findViewById(R.id.company_video_play_view);
		
		mfrmVideoPlayView.setDelegate(this);
		// Sends SDK notifications to MainNotifyFun; onDestroy clears this by passing null.
		BusinessController.getInstance().setMainNotifyListener(this);
		// MediaPlayer.create returns null if the sound cannot be loaded, which is why
		// playCatchPictureSound checks for null.
		mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
		
		
		getChannelItem();
	}
	/**获取频道信息**/
	private void getChannelItem() {
		// Without a connection the error text is shown in the video area and no request is sent.
		if (!NetUtils.isConnected(this)) {
			mfrmVideoPlayView.setVideoPlayMessage(getString(R.string.network_error));
			return;
		}
		user = LoginUtils.getUserInfo(this);
		if (user == null) {
 			mfrmVideoPlayView.setVideoPlayMessage(getString(R.string.company_video_play_get_data_failed));
			return;
		}
		if (videoChannel.getChannelId() == null||"".equals(videoChannel.getChannelId())) {
			mfrmVideoPlayView.setVideoPlayMessage(getString(R.string.company_video_play_get_data_failed));
			return;
		}
		String url = "http://"+user.getServerIp()+":"+user.getServerPort()+"/NetVideo/rest/obj/getItemById";
		NetWorkServer netWork = NetWorkServer.getInstance();
		Request<String> request = new StringRequest(url);
		request.add("userId", user.getUserID());
		request.add("objId", videoChannel.getChannelId());
		// The GET_CHANNEL_INFO tag picks the case in the switches of onSucceed and onFailed.
		netWork.add(GET_CHANNEL_INFO, request, this);
	}

	@Override
	public void OnClickBack() {
		finish();
	}

	@Override
	public void OnClickSetStream() {
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.network_error);
			return;
		}
		// The current stream is closed before the type flips and a new stream starts on the same
		// logonFd, e.g. SD (1) becomes HD (0).
		closeVedioPlay();
		if (streamType == HD) {
			streamType = SD;
			startRealPlay();
		} else if (streamType == SD) {
			streamType = HD;
			startRealPlay();
		}
	}
	 public void  closeVedioPlay(){
        if (playFd != -1) {
        	//stop sound
			int retS = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
			if (retS != 0) {
				L.e("closeSound failed");
            }
            //stop stream
			int ret = BusinessController.getInstance().sdkRealplayStop(playFd);
			if (ret != 0) {
				L.e("playstop failed");
            } else {
				// The handle is cleared only on success, so after a failed stop playFd still holds
				// the old value.
				playFd = -1;
			}
		}
	}
	@Override
	public void onClickCatchPictrue() {
		if (playFd == -1) {
			L.e("playFd == -1");
			return;
		}
		//定义路径
		String pic_path = AppMacro.PICTURE_PATH+String.valueOf(System.currentTimeMillis())+"-video.jpg";
		int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, pic_path);
		if (ret != 0) {
			T.showShort(this, R.string.company_catch_picture_failed);
		} else {
			mfrmVideoPlayView.startSolashView();
			//catch sound
			playCatchPictureSound();
			T.showShort(this, R.string.please_view_the_pictures_in_the_album);
			//刷新相册
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File file = new File(pic_path);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			sendBroadcast(intent);
			
		}
	}

	@Override
	public void onStart(int what) {
	}

	@Override
	public void onSucceed(int what, Response response) {
		switch (what) {
		case GET_CHANNEL_INFO:
			if (response.responseCode() == 200) {
				String str = (String) response.get();
				/**判断返回值**/
				checkChannelInfo(str);
			} else {
 				mfrmVideoPlayView.setVideoPlayMessage(getString(R.string.company_video_play_get_data_failed));
			}
			break;
		default:
			break;
		}
	}
	/**判断返回值并连接主机**/
	private void checkChannelInfo(String result) {
		if (result == null || "".equals(result)) {
			L.e("result == null");
			mfrmVideoPlayView.setVideoPlayMessage(getString(R.string.company_video_play_get_data_failed));
			return;
		}
		try {
			JSONObject jsonResult = new JSONObject(result);
			// ret is read with getString and then parsed, so both a numeric and a quoted number
			// are accepted.
			if (!jsonResult.has("ret")||jsonResult.getString("ret")==null||"".equals(jsonResult.getString("ret"))) {
				mfrmVideoPlayView.setVideoPlayMessage(getString(R.string.company_video_play_get_data_failed));
				return ;
			}
			int ret = Integer.parseInt(jsonResult.getString("ret"));
			if (ret == 0) {                    	//成功
				// Host logon starts only when saveChannelInfo returns 0, i.e. after every logon
				// field in videoChannel has been filled.
				if (saveChannelInfo(jsonResult) == 0) {
					mfrmVideoPlayView.setVideoPlayMessage(getString(R.string.company_video_play_loading));
					LoginHost();					
				} else {
 					mfrmVideoPlayView.setVideoPlayMessage(getString(R.string.company_video_play_get_data_failed));
				}
			} else if (ret == E0016) {         //无权限
				// A -16 result shows the no-permission text in the view and as a toast, then
				// closes the screen.
				mfrmVideoPlayView.setVideoPlayMessage(getString(R.string.no_permission));
				T.showShort(this, R.string.no_permission);
				finish();
			} else {
				mfrmVideoPlayView.setVideoPlayMessage(getString(R.string.company_video_play_get_data_failed));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mfrmVideoPlayView.setVideoPlayMessage(getString(R.string.company_video_play_get_data_failed));
		}
	}
	/**连接主机**/
	private void LoginHost() {
		LogonParaMsInfo params = getLoginInfoForPlay();
		logonFd = BusinessController.getInstance().sdkLogonHostByType(params.dev_id, 2, params);
		// -1 is shown as a failure right away; any other value is kept, and the later progress
		// arrives in MainNotifyFun.
		if (logonFd == -1) {
			mfrmVideoPlayView.setVideoPlayMessage(getString(R.string.company_video_play_failed));
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The stream is closed before logging off the host, and the listener is cleared last so no
		// more notifications reach this destroyed screen.
		closeVedioPlay();
		if (logonFd != -1) {
			BusinessController.getInstance().sdkLogoffHost(logonFd);
		}
		BusinessController.getInstance().setMainNotifyListener(null);
	}
	/**播放视频**/
	private void startRealPlay() {
		SurfaceView surface = mfrmVideoPlayView.getSurfView();
		//set realplay param
		RealPlayInfo info = new RealPlayInfo();
		info.factory_index = 1;
		info.m_iStream_type = streamType;
		info.m_lHwnd = surface.getId();
		// The server's zero-based "ch" is shifted by one, e.g. ch 0 plays channel 1.
		info.m_iChannel =videoChannel.getChannelNum()+1;
		playFd = BusinessController.getInstance().sdkRealplayStart(logonFd, info, surface);
		if (playFd == -1) {
			mfrmVideoPlayView.setVideoPlayMessage(getString(R.string.company_video_play_failed));
		}
	}
	//catch pic sound
	private void playCatchPictureSound() {
		AudioManager audio_manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int current = audio_manager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		// The sound plays only when the system stream volume is above 0; if it is still playing
		// from an earlier capture, it restarts from the start.
		if (mediaAudioPlayer != null && current > 0) {
			if (mediaAudioPlayer.isPlaying()) {
				mediaAudioPlayer.seekTo(0);
			} else {
				mediaAudioPlayer.start();
			}
		}
	}

	@Override
	public void onFailed(int what, Response response) {
		switch (what) {
		case GET_CHANNEL_INFO:
			mfrmVideoPlayView.setVideoPlayMessage(getString(R.string.company_video_play_get_data_failed));
			break;
		default:
			break;
		}
	}

	@Override
	public void MainNotifyFun(int Fd, int what, String Message, int Param, Object _this) {
		// Only codes 3, 4, 14 and 40 are handled, and the Fd argument is not checked; any other
		// code is ignored.
		switch (what) {
		case 3:
			startRealPlay();
			break;
		case 4:
			mfrmVideoPlayView.setVideoPlayMessage(getString(R.string.company_video_play_failed));
			break;
		case 14:
			mfrmVideoPlayView.setVideoPlayMessage(getString(R.string.company_video_play_failed));
			break;
		case 40:
			mfrmVideoPlayView.setVideoPlayMessage("");
			mfrmVideoPlayView.setChangeResolutionBtn(streamType);
			// A failure to open sound only logs and shows a toast; the video keeps playing.
			if (BusinessController.getInstance().sdkRealplayOpenSound(playFd) != 0) {
				L.e("sdkRealplay audio open failed");
				T.showShort(this, getString(R.string.company_video_sound_failed));
			}
			
			
			break;
		default:
			break;
		}
	}
	private LogonParaMsInfo getLoginInfoForPlay(){
		// Host and device ids and the channel values come from saveChannelInfo; the supervisor id,
		// ip and port come from the user.
		LogonParaMsInfo paraMs = new LogonParaMsInfo();
		paraMs.res_type = 1;
		paraMs.client_sup_id = videoChannel.getClientSupId();;
		paraMs.module_s = 1;
		paraMs.dev_id =videoChannel.getHostId();
		paraMs.dev_sup_id = videoChannel.getDevId();
		paraMs.client_sup_ip = videoChannel.getClientSupIp();
		paraMs.client_sup_port = videoChannel.getClientSupPort();
		return paraMs;
	}

	@Override
	public void onFinish(int what) {
	}
	/**保存信息**/
	private int saveChannelInfo(JSONObject result) {
		if (result == null ||"".equals(result)) {
			L.e("result == null");
			return -1;
		}
		if (!result.has("content")) {
			L.e("!result.has(content)");
			return -1;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject = result.getJSONObject("content");
			if (!jsonObject.has("typeId")||jsonObject.getInt("typeId")!=5) {
			 return -1;
			}
			if (!jsonObject.has("caption")) {
				return -1;
			}
			videoChannel.setChannelCaption(jsonObject.getString("caption"));
			if (!jsonObject.has("ch")) {
				return -1;	
			}
			videoChannel.setChannelNum(jsonObject.getInt("ch"));
			if (!jsonObject.has("parentId")) {
				return -1;
			}
			videoChannel.setHostId(jsonObject.getString("parentId"));
			if (!jsonObject.has("parentItem")) {
				return -1;
			}
			JSONObject jsonObjectDev = jsonObject.getJSONObject("parentItem");
			if (!jsonObjectDev.has("typeId")||jsonObjectDev.getInt("typeId")!=4) {
			  return -1;
			}
			if (!jsonObjectDev.has("parentId")) {
				return -1;
			}
			videoChannel.setDevId(jsonObjectDev.getString("parentId"));
			// user is set in getChannelItem before the request, so it is normally present here; if
			// it is null the result is -1.
			if (user != null) {
				videoChannel.setClientSupId(user.getStrCmsId());
				videoChannel.setClientSupIp(user.getServerTrueIp());
				videoChannel.setClientSupPort(user.getCmsPort());
			} else {
				return -1;
			}
			return 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

}
