/*
 * Bridges native player code to Java playback objects. registerPlayerController hands the shared
 * instance to HW_DecodePlayerJNIAPI. The create methods build a hardware video player or an audio
 * player and register its byte buffer with the native side under the given handle. They return
 * null if setup or buffer registration fails.
 */
package com.mobile.wiget.audiovideo;

import android.util.Log;

import com.mobile.jni.HW_DecodePlayerJNIAPI;

public class HW_PlayerController {
	private static final String TAG = "PlayerController";
	
	private static HW_PlayerController instance = null;

	public static HW_PlayerController getInstance() {
		if (null == instance) {
			instance = new HW_PlayerController();
		}
		return instance;
	}

	public HW_PlayerController() {
	}
	
	public int registerPlayerController(int functionFlag, String sysLibPath) {
		// instance stays null until getInstance runs, so that call must come first for a non-null
		// object to be registered.
		int iRet = HW_DecodePlayerJNIAPI.GetInstance().registerPlayerController(functionFlag, sysLibPath, instance);
		if (iRet != 0) { 
			Log.e(TAG, "iRet != 0");
			return -1;
		}
		
		return 0;
	}
	
	public Object createHWVideoPlayer(int playfd, int iMonitorId, int width, int height, int index, int count) {
		HW_VideoPlayer objPlayervideo = new HW_VideoPlayer();
	    
	    int iRet = objPlayervideo.createVideo(iMonitorId, width, height, index, count);
	    if (iRet != 0) { 
			Log.e(TAG, "iRet != 0");
			return null;
		}
	    
	    iRet = HW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerHandle(playfd, objPlayervideo.getH264Buffer());
	    if (iRet != 0) { 
			Log.e(TAG, "iRet != 0");
			return null;
		}
		
	    return objPlayervideo;
	}
	
	public Object createAudioPlayer(int playfd, int samplesPerSec, int channels, int bitsPerSample) {
		Object objPlayerAudio = new AudioPlayer();
		
		int iRet = ((AudioPlayer) objPlayerAudio).createAudio(samplesPerSec, channels, bitsPerSample);
		if (iRet != 0) { 
			Log.e(TAG, "iRet != 0");
			return null;
		}

		iRet = HW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(playfd, ((AudioPlayer) objPlayerAudio).getAudioBuffer());
		if (iRet != 0) { 
			Log.e(TAG, "iRet != 0");
			return null;
		}

		return objPlayerAudio;
	}
}
