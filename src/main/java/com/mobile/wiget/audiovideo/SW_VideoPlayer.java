/*
 * Draws raw frames from a byte array onto one region of a shared SurfaceView. createVideo sizes
 * the array and a Bitmap to the video dimensions, and the controller binds that array to native
 * code. refreashVideoView copies the array into the bitmap and draws it scaled into a destination
 * rect. That rect is either one tile of the surface split by index/count or the zoom geometry held
 * by SurfaceViewEx. Tile layout setup is posted to a main-looper handler, surfaceChanged triggers
 * a redraw, update reallocates for a new size, and destroyVideo blanks the region before releasing
 * memory.
 */
package com.mobile.wiget.audiovideo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.mobile.wiget.business.BusinessController;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class SW_VideoPlayer implements SurfaceHolder.Callback
{
	public static final String TAG = "SW_VideoPlayer";
	
	/**
	 * Holds width*height*4 bytes. It is shared with native code and replaced by update, which then
	 * re-binds it.
	 */
	public byte[] rgbBuffer = null;
	
	private int playerfd;
	
	private SurfaceViewEx surfaceView = null;
	
	private ByteBuffer buffer = null;
	
	private Handler handler;
	
	private Bitmap videoBit = null;
	
	protected boolean isZoomBig = false;//是否全屏

	private int videoWidth = 0;
	
	private int videoHeight = 0;

	public byte[] mPixel = null;
	
	/**
	 * rectSrc always covers the whole frame; rectDst is where that frame lands on the surface.
	 */
	public Rect rectSrc;

	public Rect rectDst;

	private Rect rectSurface;

	/**
	 * index and count are this player's tile position and the number of tiles on the surface;
	 * count is kept at 1 or more.
	 */
	private int index;
	
	private int count;
	
	private static final int MESS_INITVARAIBLE = 0;
    
    public SW_VideoPlayer()
    {	
    	// The handler is tied to the main looper, so initVaraible runs on the UI thread whichever
    	// thread calls createVideo.
    	handler=new MyHandler(Looper.getMainLooper());
    }
	
	public int createVideo(int surfaceView,
			int videoWidth,
			int videoHeight,
			int playerfd,
			int index,
			int count)
	{
		this.playerfd = playerfd;
		
		this.surfaceView = BusinessController.getInstance().getSurfaceViewEx(surfaceView);
		if(this.surfaceView == null)
		{
			Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
			return -1;
		}

		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
		// When the caller passes count of 1 or less, both values come from the SurfaceViewEx. For
		// example, a passed count of 1 on a surface holding index 2 and count 4 yields tile 2 of
		// 4.
		this.index = count <= 1 ? this.surfaceView.getIndex() : index;
		this.count = count <= 1 ? this.surfaceView.getCount() : count;
		
		Log.i(TAG, "index:" + this.index + " count:" + this.count + " width:" + videoWidth + " height:" + this.videoHeight + " playfd:" + playerfd);
		
		// The surface's own count can also be 0 or less, so it is clamped to 1.
		if (this.count <= 1)
		{
			this.count = 1;
		}
		
		rectSrc = new Rect();
		rectSrc.left = 0;
		rectSrc.top = 0;
		rectSrc.right = this.videoWidth;
		rectSrc.bottom = this.videoHeight;
		
		// For 640x480 this allocates 640*480*4 = 1,228,800 bytes.
		rgbBuffer = new byte[this.videoWidth * this.videoHeight * 4];
		buffer = ByteBuffer.wrap(rgbBuffer);
		
		videoBit = Bitmap.createBitmap(this.videoWidth , this.videoHeight, Bitmap.Config.RGB_565);
		if (videoBit == null)
		{
			Log.e(TAG, "videoBit == null");
			return -1;
		}
		
		// initVaraible reads the view's current width and height, and posting runs it on the main
		// looper after this method returns.
		Message msg = new Message();
		msg.what = MESS_INITVARAIBLE;
		handler.sendMessage(msg);
		
		// Registers this object for SurfaceHolder callbacks, so size changes redraw the frame.
		addListener();

		return 0;
	}
	
	/**
	 * Notify 更新宽高时调用
	 * 	于refershBlackVideo的区别是，重新生成了ByteBuffer、Bitmap
	 * */
	public int update(int videoWidth,
			int videoHeight)
	{
		// The old bitmap is recycled and the references are dropped before allocating at the new
		// size.
		if (videoBit != null && !videoBit.isRecycled())
		{
			videoBit.recycle();
			videoBit = null;
		}
		rgbBuffer = null;
		buffer = null;
		System.gc();

		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;

		rectSrc = new Rect();
		rectSrc.left = 0;
		rectSrc.top = 0;
		rectSrc.right = this.videoWidth;
		rectSrc.bottom = this.videoHeight;

		rgbBuffer = new byte[this.videoWidth * this.videoHeight * 4];
		buffer = ByteBuffer.wrap(rgbBuffer);

		videoBit = Bitmap.createBitmap(this.videoWidth , this.videoHeight, Bitmap.Config.RGB_565);
		// If creation fails, update still returns 0; later refreashVideoView calls return -1 until
		// a bitmap exists.
		if (videoBit == null)
		{
			Log.e(TAG, "videoBit == null");
		}

		// Re-binds the new array under the same playerfd, so native code gets it in place of the
		// one dropped above.
		SW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerHandle(playerfd, this.getRgbBuffer());

		return 0;
	}

	public void addListener()
	{
		surfaceView.getSurfaceView().getHolder().addCallback(this);
	}

	@SuppressLint("NewApi")
	private void initVaraible()
	{
		if (surfaceView == null || surfaceView.getContext() == null)
		{
			Log.e(TAG, "surfaceView == null || surfaceView.getContext() == null");
			return;
		}

		if (this.rectSurface == null)
		{
			rectSurface = new Rect();
		}

		this.rectSurface.left = 0;
		this.rectSurface.top = 0;
		this.rectSurface.right = surfaceView.getSurfaceView().getWidth();
		this.rectSurface.bottom = surfaceView.getSurfaceView().getHeight();

		this.rectDst = new Rect();
		// Computes this player's tile within the full surface rect. On -1, rectDst stays an empty
		// Rect.
		int iRet = CommonFunc.getShowRect(this.index, this.count, this.rectSurface, this.rectDst);
		if(iRet == -1)
		{
			Log.e(TAG, "getShowRect iRet == -1");
		}
	}

	/**
	 * 销毁画面
	 * */
	public int destroyVideo()
	{
		try {
			// Zeroes the array and redraws, so the region shows black before the bitmap and
			// buffers are released. Any exception is printed, and 0 is still returned.
			refershBlackVideo();

			if (videoBit != null && !videoBit.isRecycled())
			{
				videoBit.recycle();
				videoBit = null;
			}
			rgbBuffer = null;
			buffer = null;
			index = -1;
			System.gc();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return 0;
	}
	
	@SuppressLint("NewApi")
	public int refreashVideoView()
	{
		// Returns -1 without drawing when the buffer, bitmap or view is missing, for example after
		// destroyVideo.
		if (buffer == null)
		{
			Log.e(TAG, "buffer == null");
			return -1;
		}

		if (videoBit == null)
		{
			Log.e(TAG, "videoBit == null");

			return -1;
		}

		if (surfaceView == null || surfaceView.getSurfaceView() == null)
		{
			Log.e(TAG, "surfaceView == null || surfaceView.getSurfaceView() == null");
			return -1;
		}

		if (this.rectDst == null)
		{
			this.rectDst = new Rect();
		}

		Canvas canvas;
		try
		{
			// In zoom mode, the destination comes from the SurfaceViewEx's x, y, width and height,
			// and the whole canvas is locked. Otherwise the tile is recomputed from the view's
			// current size on each frame, and only that tile's rect is locked.
			if (surfaceView.isOpenZoom())
			{
				rectDst.left = surfaceView.getX();
				rectDst.top = surfaceView.getY();
				rectDst.right = surfaceView.getWidth() + surfaceView.getX();
				rectDst.bottom = surfaceView.getHeight() + surfaceView.getY();
				canvas = surfaceView.getSurfaceView().getHolder().lockCanvas();
				if (canvas == null)
				{
					Log.e(TAG, "canvas == null");
					return -1;
				}
			} else
			{
				if (this.rectSurface == null)
				{
					rectSurface = new Rect();
				}

				this.rectSurface.left = 0;
				this.rectSurface.top = 0;
				this.rectSurface.right = surfaceView.getSurfaceView().getWidth();
				this.rectSurface.bottom = surfaceView.getSurfaceView().getHeight();

				Rect temDst = new Rect();
				int iRet = CommonFunc.getShowRect(this.index, this.count, this.rectSurface, temDst);
				if (iRet == -1)
				{
					Log.e(TAG, "getShowRect iRet == -1");
					return -1;
				}

				rectDst.left = temDst.left;
				rectDst.top = temDst.top;
				rectDst.right = temDst.right;
				rectDst.bottom = temDst.bottom;

				canvas = surfaceView.getSurfaceView().getHolder().lockCanvas(temDst);
				if (canvas == null)
				{
					Log.e(TAG, "canvas == null");
					return -1;
				}
			}

			// copyPixelsFromBuffer advances the buffer's position, so it is reset to 0 afterwards.
			// Otherwise the next frame would read from the end of the array.
			videoBit.copyPixelsFromBuffer(buffer);
			canvas.drawBitmap(videoBit, rectSrc, rectDst, null);
			
			buffer.position(0);
			
			surfaceView.getSurfaceView().getHolder().unlockCanvasAndPost(canvas);

		} catch (Exception ex)
		{
			Log.e(TAG, "refreashVideoView error " + ex.getMessage());
			ex.printStackTrace();
			return -1;
		}

		return 0;
	}
	
	public byte[] getRgbBuffer()
	{
		return rgbBuffer;
	}
	
	private boolean refershBlackVideo() 
	{
		// Zero bytes make every pixel black once the buffer is copied into the bitmap.
		Arrays.fill(rgbBuffer, (byte) 0);

		refreashVideoView();

		return true;
	}
	
	@Override
	@SuppressLint("NewApi")
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		 // Redraws the last frame into the tile computed from the view's new size.
		 refreashVideoView();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
	
	@SuppressLint("NewApi")
	public int setRecordStatus(int isRecord)
	{
		return 0;
	}
	
    private class MyHandler extends Handler
    {
        public MyHandler(Looper looper)
        {
        	super(looper);
		}
        
        @SuppressLint("NewApi")
        public void handleMessage(Message msg)
        {
        	super.handleMessage(msg);

    		// Only the layout-setup message is handled; other what values are ignored.
    		if(msg.what == MESS_INITVARAIBLE)
    		{
    			initVaraible();
    		}
        }
    }
    @SuppressLint("NewApi")
    public int refreashNoVideoViewBlack(int index, int count)
    {

    	return 0;
    }
}
