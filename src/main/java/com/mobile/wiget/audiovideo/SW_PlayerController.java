/*
 * Creates the video player, audio player and audio recorder objects and binds their buffers to the
 * native decode layer by descriptor. Video and audio creation take two steps: the player first
 * allocates its buffer, then setVideoPlayerHandle or setAudioPlayerHandle hands that buffer to
 * native code under playFD. Each create method returns the player as an Object, or null if any
 * step fails.
 */
package com.mobile.wiget.audiovideo;

import android.util.Log;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.mobile.wiget.business.BusinessController;

public class SW_PlayerController
{
	private static final String TAG = "PlayerController";
	
	private static SW_PlayerController instance = null;
	
	/**
	 * Lazily creates the single instance on the first call. registerPlayerController passes that
	 * static instance to native code, not this.
	 */
	public static SW_PlayerController getInstance()
	{
		if(instance == null)
		{
			instance = new SW_PlayerController();
		}
		return instance;
	}
	
	public int registerPlayerController(int offset, String decoderDir)
	{
		// Any nonzero native result is collapsed to -1.
		int iRet = SW_DecodePlayerJNIAPI.GetInstance().registerPlayerController(offset, decoderDir, instance);
		if (iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return -1;
		}
		
		return 0;
	}
	
	public Object createSWVideoPlayer(int playFD,
			int surfaceView,
			int videoWidth,
			int videoHeight,
			int index,
			int count)
	{
		SW_VideoPlayer swVideoPlayer = null;
		
		// The integer is a surface handle resolved through BusinessController; an unknown handle
		// stops creation before any player is built.
		SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surfaceView);
		if(surfaceViewEx == null)
		{
			Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
			return null;
		}
		swVideoPlayer = new SW_VideoPlayer();
		
		int iRet = swVideoPlayer.createVideo(surfaceView, videoWidth, videoHeight,playFD,index,count);
		if(iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return null;
		}
		
		// This must follow createVideo, because getRgbBuffer is only allocated there. Binding it
		// under playFD gives the native side the array that refreashVideoView later reads frames
		// from.
		iRet = SW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerHandle(playFD, swVideoPlayer.getRgbBuffer());
		if(iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return null;
		}
		
		return swVideoPlayer;
	}
	
	public Object createAudioPlayer(int playFD,
			int samplesPerSec,
			int channels,
			int bitsPerSample)
	{
		AudioPlayer audioPlayer = new AudioPlayer();
		
		int iRet = audioPlayer.createAudio(samplesPerSec, channels, bitsPerSample);
		if(iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return null;
		}
		
		// As with video, the audio buffer exists only after createAudio succeeds, so it is bound
		// to playFD second.
		iRet = SW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(playFD, audioPlayer.getAudioBuffer());
		if(iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return null;
		}
		
		return audioPlayer;
	}
	
	public Object createAudioRecord(int recordFD,
			int samplesPerSec,
			int channels,
			int bitsPerSample)
	{
		AudioCollect audioCollect = new AudioCollect();
		
		// The recorder receives recordFD itself, and nothing is bound to native code here.
		int iRet = audioCollect.createAudioRecord(recordFD, samplesPerSec, channels, bitsPerSample);
		if(iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return null;
		}
		
		return audioCollect;
	}
}
