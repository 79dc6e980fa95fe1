/*
 * Decodes H.264 frames with a MediaCodec AVC decoder that renders straight onto the Surface of the
 * SurfaceViewEx found by monitor id. createVideo allocates a 3 MB input array, then configures and
 * starts the decoder. Callers then write one encoded frame into that array and call
 * refreashVideoView with its length. That call queues the frame and releases every ready output
 * buffer to the surface. destroyVideo zeroes the array, submits it once, then stops and releases
 * the decoder. The zoom, capture and YUV methods do nothing beyond returning 0.
 */
package com.mobile.wiget.audiovideo;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.wiget.business.BusinessController;

import java.io.IOException;
import java.nio.ByteBuffer;

public class HW_VideoPlayer {
	private final String TAG = "HW_Decode";
	
	private SurfaceViewEx surfaceView = null;
	private MediaCodec decoder = null;
	
	private Surface surface = null;
	public byte[] h264Buffer = null;
	private int count = 0;
	/**
	 * 3 * 1024 * 1024 = 3145728 bytes, the largest frame one call can submit.
	 */
	private int MAX_FRAME = 3 * 1024 * 1024;
	
	MediaCodec.BufferInfo bufferInfo = null;

	/**
	 * Bit rate and frame rate are written into the MediaFormat handed to configure.
	 */
	private int bitRate = 125000;
    private int frameRate = 30;

	@SuppressLint("NewApi")
    public int createVideo(int id, int width, int height, int index, int count) {
		surfaceView = BusinessController.getInstance().getSurfaceViewEx(id);
        if (surfaceView == null) {
        	Log.e(TAG, "surfaceView == null");
            return -1;
        }
		surface = surfaceView.getSurfaceView().getHolder().getSurface();
		h264Buffer = new byte[MAX_FRAME];
		
		MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
		if (format == null) {
			Log.e(TAG, "format == null");
			return -1;
		}
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        
        try {
        	decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
			e.printStackTrace();
		}
        if (decoder == null) {
        	Log.e(TAG, "decoder == null");
            return -1;
        }
        // releaseOutputBuffer(index, true) renders onto the surface passed here, so no decoded
        // bytes are copied back to Java.
        decoder.configure(format, surface, null, 0);
        decoder.start();
        
		return 0;
	}
	
	@SuppressLint("NewApi")
    public int destroyVideo() {
		RefBlackVideo();
		decoder.stop();
        decoder.release();
        h264Buffer = null;
        return 0;
	}
	
	@SuppressLint("NewApi")
	public int refreashVideoView(int size) {		
        try {
        	if (h264Buffer == null) {
        		Log.e(TAG, "h264Buffer == null");
                return -1;
            }
        	ByteBuffer[] inputBuffers = decoder.getInputBuffers();
        	// Waits at most 40 microseconds for a free input slot; if none is free, the frame is
        	// dropped and -1 returned.
        	int inputBufferIndex = decoder.dequeueInputBuffer(40);
            if (inputBufferIndex < 0) {
            	Log.e(TAG, "inputBufferIndex < 0");
            	return -1;
            }
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            inputBuffer.put(h264Buffer, 0, size);
            // Timestamps assume 25 fps regardless of frameRate: frame 50 gets 1000000 * 50 / 25 =
            // 2000000 µs, which is 2 s.
            decoder.queueInputBuffer(inputBufferIndex, 0, size, 1000000L*count/25, 0);
            count++;
            
            bufferInfo = new MediaCodec.BufferInfo();
            // Drains output ready within 1 ms per attempt; a negative index such as try-again or
            // format-changed ends the loop.
            int outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 1000);
            while (outputBufferIndex >= 0) {
                decoder.releaseOutputBuffer(outputBufferIndex, true);
                outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 1000);
            }

        } catch (Exception e) {
        	Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return -1;
        }
        return 0;
	}

    public int getYUVFrameDate(byte[] buffer, int length, int delay) {
		return 0;
    }

    public int setZoomBigScale(float scale) {
		return 0;
	}

	public int setZoomBigMove(int iMoveWidth, int iMoveHeight) {
		return 0;
	}

	public int setZoomWindowSize(int iZoomWindowWidth, int iZoomWindowHeight) {
		return 0;
	}

	public int capturePic(int infotype, String filename) {
		return 0;
	}
	
	public void saveCapturePic(byte[] data, int dataLen, String filename) {
	}
	
	private boolean RefBlackVideo() {
        if (h264Buffer == null) {
        	Log.e(TAG, "h264Buffer == null");
            return false;
        }

        // Zeroing and then submitting the whole array pushes one all-zero input of full array
        // length before shutdown.
        for(int i = 0; i < h264Buffer.length; i++) {
            h264Buffer[i] = 0;
        }
        refreashVideoView(h264Buffer.length);

        return true;
    }

    public byte[] getH264Buffer() {
        return h264Buffer;
    }
}
