package com.mobile.jingkaifoodsaefty.util;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.List;

public class GPSUtil {

	private static double[] gpsInfo = new double[2];
	private static String locationProvider;
	public static LocationManager lm;


	/**
	 * 直接打开GPS
	 * @param context
	 * @return
	 */
	public static boolean openGPS(Context context) {
		boolean flag = false;
		Intent GPSIntent = new Intent();
		GPSIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
		GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
		GPSIntent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
			flag = true;
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 判断是否有GPS设备
	 * @param context
	 * @return
	 */
	public static boolean hasGPSDevice(Context context) {
		boolean flag = false;
		final LocationManager mgr = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (mgr == null) {
			return flag;
		}
		final List<String> providers = mgr.getAllProviders();
		if (providers == null) {
			return flag;
		}
		flag = providers.contains(LocationManager.GPS_PROVIDER);
		return flag;
	}

	/**
	 * 判断当前是否有GPS权限
	 * @param context
	 * @return
	 */
	public static boolean checkGPSPermission(Context context) {
		boolean flag = false;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String gpsPermission = Manifest.permission.ACCESS_COARSE_LOCATION;
		if(Build.VERSION.SDK_INT > 22) {//如果系统版本大于等于23(Android 6 Marshmallow)
			int permission = ContextCompat.checkSelfPermission(context, gpsPermission);
			if (PackageManager.PERMISSION_GRANTED != permission) {
				flag = false;
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 获取GPS坐标
	 * @param context
     * @return
     */
	public static double[] getGPSConfi(Context context) {

		double[] GPSConfi = null;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = lm.getProviders(true);
		// 如果存在GPS定位服务，使用GPS定位服务
		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			// 获取最佳服务对象
			locationProvider = lm.getBestProvider(getCriteria(), true);
		} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			// 如果没有GPS定位服务，且存在网络定位服务，则使用网络定位服务
			locationProvider = LocationManager.NETWORK_PROVIDER;
		} else {
			return GPSConfi;
		}
		// 具有定位权限时才获取位置
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED||ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			// 获取上一次的位置，一般第一次运行，此值为null
			Location location = lm.getLastKnownLocation(locationProvider);
			if (location != null) {
				// 定位成功后，返回经纬度数据
				if (gpsInfo == null)
					gpsInfo = new double[2];
				gpsInfo[0] = location.getLatitude();
				gpsInfo[1] = location.getLongitude();
				GPSConfi = gpsInfo;
			}
			else {
				//尝试通过网络定位服务去获取地理位置
				if (providers.contains(LocationManager.GPS_PROVIDER)) {
					locationProvider = LocationManager.NETWORK_PROVIDER;
					gpsInfo = getPositionToNetWork();
					GPSConfi = gpsInfo;
				}
			}
		}
		return  GPSConfi;
	}

	//尝试获取以网络定位服务的地理位置
	private static double[] getPositionToNetWork(){
		double[] result = null;
		locationProvider = LocationManager.NETWORK_PROVIDER;
		// 获取上一次的位置，一般第一次运行，此值为null
		Location location = lm.getLastKnownLocation(locationProvider);
		if (location != null && gpsInfo != null) {
			// 定位成功后，返回经纬度数据
			gpsInfo[0] = location.getLatitude();
			gpsInfo[1] = location.getLongitude();
			result = gpsInfo;
		}
		return result;
	}

	/**
	 * 查询GPS是否打开
	 * @param context
	 * @return true表示已开启
	 */
	public static boolean isGPSOPen(Context context) {
		LocationManager locationManager = ((LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE));
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (gps || network) {
			return true;
		}
		return false;
	}

	/**
	 * 设置查询条件
	 *
	 * @return 查询条件
	 */
	public static Criteria getCriteria() {
		Criteria criteria = new Criteria();
		// 设置定位精确度  Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 设置是否要求速度
		criteria.setSpeedRequired(false);
		// 设置是否允许运营商收费
		criteria.setCostAllowed(false);
		// 设置是否需要方位信息
		criteria.setBearingRequired(false);
		// 设置是否需要海拔信息
		criteria.setAltitudeRequired(false);
		// 设置对电源的需求
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

}
