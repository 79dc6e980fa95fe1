/*
 * Plays 16-bit PCM through a streaming AudioTrack whose bytes come from a 200 KB array that
 * callers fill directly. createAudio tears down any earlier track, builds a new one and allocates
 * the array. startAudio and stopAudio control playback. refreashAudio writes the first size bytes
 * of the array to the track. The array is exposed so another component can write samples into it
 * before each refreashAudio call.
 */
package com.mobile.wiget.audiovideo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class AudioPlayer {
	private static final String TAG = "AudioPlayer";
	
	/**
	 * 200 * 1024 = 204800 bytes, the most one refreashAudio call can write.
	 */
	private final int AUDIO_BUF_SIZE = 200 * 1024;
	public byte[] audioBuffer = null;

	private AudioTrack audioTrack = null;
	private int audioBufSize = 0;

	public int createAudio(int samplesPerSec, int channels, int bitsPerSample) {
		destroyAudio();
		if (!init(samplesPerSec, channels, bitsPerSample)) {
			Log.e(TAG, "init failed");
			return -1;
		}

		audioBuffer = new byte[AUDIO_BUF_SIZE];

		return 0;
	}
	
	private boolean init(int samplesPerSec, int channels, int bitsPerSample) {
		int channel = 0;
        if (channels == 1) {
        	channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        } else if (channels == 2) {
        	channel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        } else {
        	channel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        }
        
		try {
			/** 获取音频数据流缓存区大小 */
			audioBufSize = AudioTrack.getMinBufferSize(samplesPerSec, channel, AudioFormat.ENCODING_PCM_16BIT);
			
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, samplesPerSec, channel, AudioFormat.ENCODING_PCM_16BIT, audioBufSize, AudioTrack.MODE_STREAM);
		} catch (Exception e) {			
			audioTrack = null;
			Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return false;
		}
		
		return true;
	}
	
	public int destroyAudio() {
		try {
			if (audioTrack != null) {
				audioTrack.release();
				audioTrack = null;
			}
			audioBuffer = null;			
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
			return -1;
		}
		
		return 0;
	}
	
	public int startAudio() {
		if (audioTrack == null) {
			Log.e(TAG, "audioTrack == null");
			return -1;
		}

		try {
			audioTrack.play();
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
			return -1;
		}
		
		return 0;
	}
	
	public int stopAudio() {
		if (audioTrack == null) {
			Log.e(TAG, "audioTrack == null");
			return -1;
		}
		
		try {
			audioTrack.stop();
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
			return -1;
		}
		
		return 0;
	}
	
	public int refreashAudio(int size) {
		// Returns -1 when no track exists or the write throws. Otherwise it returns the
		// AudioTrack.write result: the bytes written or a negative error code.
		int ret = -1;
		try {
			if (audioTrack != null) {
				ret = audioTrack.write(audioBuffer, 0, size);
			}
		} catch (Exception e) {
			Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
		}
		return ret;
	}
	
	public byte[] getAudioBuffer() {
        return audioBuffer;
    }
}
