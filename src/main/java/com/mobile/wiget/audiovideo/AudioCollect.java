/*
 * Captures microphone PCM through AudioRecord and streams it to native code in chunks.
 * createAudioRecord must run first; it builds the recorder and stores the native handle.
 * startRecord then begins capture on a worker thread. stopRecord clears isRecord, waits for the
 * worker and releases the recorder. The worker passes each read, tagged with the handle, to
 * sendAudioRecordData.
 */
package com.mobile.wiget.audiovideo;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.mobile.jni.SW_DecodePlayerJNIAPI;

public class AudioCollect {
    public static final String TAG = "AudioRecord";
    
    /**
     * Each read fills at most 640 bytes. At the default 16-bit stereo and 8000 Hz, that is 160
     * sample frames, or 20 ms.
     */
    private final int RECORD_BUF_SIZE = 640;
    private int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    private int sampleRateInHz = 8000;
    private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int bufferSizeInBytes = 0;
    
    private AudioRecord audioRecord = null;
    private boolean isRecord = false;
    private Thread audioThread = null;
    
    private int callback_fd = 0;
    
    public int createAudioRecord(int playfd, int samplesPerSec, int channels, int bitsPerSample) {    	
    	sampleRateInHz = samplesPerSec;
    	// Channel counts other than 1 or 2 keep whatever channelConfig was set before, which is
    	// stereo by default.
    	if (channels == 1) {
    		channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    	} else if (channels == 2) {
    		channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    	}
    	callback_fd = playfd;
        try {
            //创建录音对象
        	bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            // The buffer size is the minimum that getMinBufferSize reports for this rate, channel
            // layout and 16-bit format.
            audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
            if (audioRecord == null) {
                Log.e(TAG, "audioRecord == null");
                return -1;
            }
        } catch (Exception e) {
        	Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return -1;
        }
        return 0;
    }
    
    public int startRecord() {
    	if (audioRecord == null) {
            Log.e(TAG, "audioRecord == null");
            return -1;
        }
        try {
            //开始录音
        	audioRecord.startRecording();
        	isRecord = true;
        	audioThread = new Thread(new AudioRecordThread());
        	audioThread.start();
        } catch (Exception e) {
        	Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    public int stopRecord() {
    	if (audioRecord == null) {
            Log.e(TAG, "audioRecord == null");
            return -1;
        }
        try {
            //录制结束
        	isRecord = false;
        	// Joining before stop() lets the worker's last read finish before the recorder is
        	// stopped and released.
        	audioThread.join();
        	audioRecord.stop();
        	audioRecord.release();	//释放资源
        	// Clearing the field makes later start or stop calls return -1 until createAudioRecord
        	// runs again.
        	audioRecord = null;
        } catch (Exception e) {
        	Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return -1;
        }
        return 0;
    }
    
    class AudioRecordThread implements Runnable {
        @Override
        public void run() {
        	byte[] audioBuffer = new byte[RECORD_BUF_SIZE];
        	int readsize = 0;
            while(isRecord) {
            	readsize = audioRecord.read(audioBuffer, 0, RECORD_BUF_SIZE);
                // Only ERROR_INVALID_OPERATION is skipped; any other result is forwarded as the
                // byte count.
                if (AudioRecord.ERROR_INVALID_OPERATION == readsize) {
                	continue;
                }

                SW_DecodePlayerJNIAPI.GetInstance().sendAudioRecordData(callback_fd, audioBuffer, readsize);
            }
        }
    }
}
