/*
 * Starts Baidu location updates and turns each fix into coordinates that other code reads from
 * AppMacro or from the instance. initContext must run first, or getInstance returns null. Building
 * the instance at once creates and starts a LocationClient, and fixes then flow through
 * onLocationChanged.
 */
package com.mobile.jingkaifoodsaefty.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;

public class BaidDuLocation extends BDAbstractLocationListener {

    private static Context sContext;
    private static BaidDuLocation instance;

    public static BaidDuLocation getInstance() {
        return instance;
    }

    /**
     * sContext is set before the constructor runs, so the constructor's application-context
     * fallback is skipped and the context passed here is the one kept.
     */
    public static void initContext(Context context) {
        sContext = context;
        instance = new BaidDuLocation(context);
    }

    public BaidDuLocation(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
        getBaiduLoaction();
    }

    private void getBaiduLoaction() {
        LocationClient mLocationClient = new LocationClient(sContext);
        BDLocation location = mLocationClient.getLastKnownLocation();
        // A cached fix is skipped when both coordinates are 0, or when both print as 4.9E-324. If
        // only one of them matches, the fix is still used.
        if (location != null &&
                (location.getLatitude() != 0 || location.getLongitude() != 0)) {
            if ("4.9E-324".equals("" + location.getLongitude()) && "4.9E-324".equals("" + location.getLatitude())) {

            } else {
                //获取到上次的 有效的结果
                onLocationChanged(location);
            }
        }
        // The callback goes to an anonymous listener that calls onLocationChanged, not to this
        // object's own onReceiveLocation.
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                //获取 定位结果
                if ("4.9E-324".equals("" + location.getLongitude()) && "4.9E-324".equals("" + location.getLatitude())) {

                } else {
                    onLocationChanged(location);
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll asks for Baidu coordinates. Scan span 1000 requests repeated fixes about every
        // second, so the callback keeps firing after start.
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private double latitude;
    private double longitude;
    private BDLocation location;

    private void onLocationChanged(BDLocation location) {
        if (location != null) {
            double bdLatitude = location.getLatitude();
            double bdLongitude = location.getLongitude();
            this.location = location;
            // The converter maps GPS to Baidu coordinates. Converting a value that is already
            // Baidu, then taking bd*2 minus the result, gives an approximate GPS point: 39.915
            // converted to 39.921 yields 39.909.
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            LatLng latLng = new LatLng(bdLatitude, bdLongitude);
            converter.coord(latLng);
            LatLng desLatLng = converter.convert();

            latitude = bdLatitude * 2 - desLatLng.latitude;
            longitude = bdLongitude * 2 - desLatLng.longitude;

            AppMacro.LATITUDE = latitude;
            AppMacro.LONGITUDE = longitude;
            L.d("bdLatitude : " + bdLatitude + ", bdLongitude : " + bdLongitude + ", latitude : " + latitude + ", longitude : " + longitude);
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns null until a fix has been stored, and as a side effect copies the address into
     * AppMacro.ADDRESS.
     */
    public String getAddress() {
        String address = null;
        if (location != null) {
            AppMacro.ADDRESS = location.getAddress().address;
            address = location.getAddress().address;

        }
        return address;
    }

    /**
     * Writes the raw Baidu coordinates to AppMacro without conversion and leaves the fields
     * unchanged.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        double lat = bdLocation.getLatitude();
        double lng = bdLocation.getLongitude();
        if (bdLocation != null &&
                (bdLocation.getLatitude() != 0 || bdLocation.getLongitude() != 0)) {
            if ("4.9E-324".equals("" + bdLocation.getLongitude()) && "4.9E-324".equals("" + bdLocation.getLatitude())) {

            } else {
                AppMacro.LONGITUDE = lng;
                AppMacro.LATITUDE = lat;
            }
        }
    }
}
