/*
 * Moves message notifications from the thread that calls MessageNotify onto the main thread and
 * passes each one to up to two listeners. The logon-controller listener is called first, then the
 * general one. Each slot holds one listener, and calling a setter replaces it.
 */
package com.mobile.wiget.business;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class MessageCallBackController
{
	private Handler handler = null;
	
	private static final int MESSAGE_CALLBACK = 1;
	
	private MessageCallBackControllerListener mListener = null;
	
	private MessageCallBackControllerListener mListenerLogonController = null;
	
	private static final String TAG = "MessageCallBackController";

	public interface MessageCallBackControllerListener
	{
		void MessageNotify(int arg1, String buf, int len, int user);
	}

	public MessageCallBackController()
	{
		handler = new MyHandler(Looper.getMainLooper());
	}

	public MessageCallBackController(MessageCallBackControllerListener mListener)
	{
		this.mListener = mListener;
		
		handler = new MyHandler(Looper.getMainLooper());
	}

	/**
	 * Only arg1 and buf are packed into the Message; len and user are not carried across.
	 */
	void MessageNotify(int arg1, String buf, int len, int user)
	{
		if(handler == null)
		{
			Log.e(TAG, "handler == null");
			return;
		}
		
		Message message = new Message();
		message.what = MESSAGE_CALLBACK;
		message.arg1 = arg1;
		message.obj = buf;
		handler.sendMessage(message);
	}

	public void setOnRefreshListener(MessageCallBackControllerListener listener)
	{
		this.mListener = listener;
	}
	
	public void setOnRefreshListenerFromLogonController(MessageCallBackControllerListener listener)
	{
		this.mListenerLogonController = listener;
	}

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler
	{
		public MyHandler(Looper looper)
		{
			super(looper);
		}

		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			if (msg.what == MESSAGE_CALLBACK)
			{		
				int arg1 = msg.arg1;
				
				String buf = (String)msg.obj;
				
				// Each listener receives the string's own length as len and 0 as user, not the
				// values originally passed.
				if(mListenerLogonController != null)
				{
					mListenerLogonController.MessageNotify(arg1, buf, buf.length(), 0);
				}

				if (mListener != null)
				{
					mListener.MessageNotify(arg1, buf, buf.length(), 0);
				}
			}
		}
	}
}
