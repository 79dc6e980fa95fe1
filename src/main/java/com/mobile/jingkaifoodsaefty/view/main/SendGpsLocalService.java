/*
 * A bound Android service that, once startSendGpsInfoTimer is called, posts the device position
 * and the logged-in user's session fields to the user's server once straight away and then every
 * 60000 ms. Each tick reads coordinates from BaidDuLocation and falls back to GPSUtil when either
 * one is zero. It then builds a NoHttp string request and queues it on NetWorkServer with what
 * code 0 and this service as the listener. onSucceed parses the JSON reply and logs the outcome
 * from its "ret" field, and onDestroy cancels the timer. Clients reach the instance through
 * LocalBinder.
 */
package com.mobile.jingkaifoodsaefty.view.main;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.BaidDuLocation;
import com.mobile.jingkaifoodsaefty.util.GPSUtil;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGpsLocalService extends Service implements OnResponseListener {

    /**
     * Overwritten on every tick, and onSucceed logs these fields, so a log line shows the
     * coordinates of the latest sendGpsInfo call rather than the ones carried by the request being
     * answered.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Attached as the cancel sign of every request this service sends, so one object identifies
     * all of them.
     */
    private Object cancelObject = new Object();

    /**
     * Two slots from GPSUtil: index 0 is latitude and index 1 is longitude.
     */
    private double[] gpsPosition = new double[2];
    
    private LocalBinder mBinder = new LocalBinder();
    /**
     * Null while no timer runs; startSendGpsInfoTimer creates it and stopTimer clears it together
     * with timerTask.
     */
    private Timer timer;
	private TimerTask timerTask;
    
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public String getContent() {
        return "welcome access local service!";
    }

    /**
     * Any earlier timer is cancelled first, so calling this twice still leaves only one repeating
     * send.
     */
    public void startSendGpsInfoTimer() {
    	if (timer != null) {
    		timer.cancel();
    		timer = null;
    		timerTask = null;
    	}
    	
    	timer = new Timer();
    	timerTask = new TimerTask() {
    		@Override
    		public void run() {
    			sendGpsInfo();
    		}
    	};
    	// Delay 0 sends at once, then every 60000 ms; the task runs on the Timer's own thread, not
    	// the main thread.
    	timer.schedule(timerTask, 0, 60000);
    }
    
    private void stopTimer() {
    	if (timer != null) {
    		timer.cancel();
    		timer = null;
    		timerTask = null;
    	}
    }
    
    /**
     * Returns without sending anything while LoginUtils has no user.
     */
    private void sendGpsInfo() {
        User user = LoginUtils.getUserInfo(this);
        if (user == null) {
            L.e("user == null");
            return;
        }

        latitude = BaidDuLocation.getInstance().getLatitude();
        longitude = BaidDuLocation.getInstance().getLongitude();

        // A zero coordinate counts as no fix; if GPSUtil also returns null, the zeros are sent as
        // they are, for example "0.0".
        if (latitude == 0 || longitude == 0) {
            gpsPosition = GPSUtil.getGPSConfi(this);
            if (gpsPosition != null) {
                latitude = gpsPosition[0];
                longitude = gpsPosition[1];
            }
        }

        String strLatitude = Double.toString(latitude);
        String strLongitude = Double.toString(longitude);

        // The endpoint host and port come from the logged-in user record, so each user reports to
        // their own server.
        String sendGpsUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/apps/WebService/SetUserActive.jsp";
        NetWorkServer netWork = NetWorkServer.getInstance();
        final Request<String> request = new StringRequest(sendGpsUrl);
        request.setCancelSign(cancelObject);
        request.add("CurrentUserId", user.getUserID());
        request.add("SessionUuid", user.getStrSessionUuid());
        request.add("SessionIp", user.getStrSessionIp());
        request.add("UserName", user.getUserName());
        request.add("ClientUuid", user.getUserID());
        request.add("LoginDate", user.getStrLoginDate());

        request.add("Time", user.getStrLiveTime());
        request.add("Latitude", strLatitude);
        request.add("Longitude", strLongitude);
        // What code 0 is the only case onSucceed handles.
        netWork.add(0, request, this);
    }
    
    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response response) {
        L.d(("lq>>>onSucceed>>>" + response.get()).trim());
        // Any code other than 200 only shows the network_error toast, and the body is not parsed.
        if (response.responseCode() == 200) {
            String result = (String) response.get();
            JSONObject jsonResule;
            switch (what) {
                case 0:
                    if (result == null || "".equals(result)) {
                        L.e("result == null");
                        return;
                    }
                    try {
                        jsonResule = new JSONObject(result);

                        // A reply with no "ret" key is ignored, ret 0 is logged as success and any
                        // other value as failure; malformed JSON only prints its stack trace.
                        if (jsonResule.has("ret")) {
                            int ret = jsonResule.getInt("ret");
                            if (ret == 0) {
                                L.d("[TEST-GPS]---sendGpsInfo 成功 纬度=" + latitude + ", 经度=" + longitude);
                            } else {
                                L.d("[TEST-GPS]---sendGpsInfo 失败 纬度=" + latitude + ", 经度=" + longitude);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            T.showShort(this, R.string.network_error);
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // Failures are only logged, and the timer keeps firing, so the next tick simply tries
        // again.
        L.d("lq>>>onFailed>>>" + response.get() + ":" + response.getNetworkMillis() + ":" + response.getException() + ":" + response.getHeaders() + ":" + response.getTag());
    }

    @Override
    public void onFinish(int what) {
    }

    /**
     * Returned by onBind so a bound client can call startSendGpsInfoTimer on this same instance.
     */
    public class LocalBinder extends Binder {
        public SendGpsLocalService getService() {
            return SendGpsLocalService.this;
        }
    }
}
