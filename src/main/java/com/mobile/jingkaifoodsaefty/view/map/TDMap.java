/*
 * Wraps a Baidu MapView, inflated from a layout into this RelativeLayout, and offers guarded
 * helpers for map type, gestures, zoom, markers, polylines, info windows and the location layer.
 * Construction inflates the layout, takes the BaiduMap controller and its UI settings, and
 * prepares a LocationClient and an orientation sensor listener, but starts neither. initMyLocation
 * starts location updates and startMyLocationOrientation starts the sensor. Fixes arrive in
 * MyLocationListener, which feeds the location layer with the heading last stored by the
 * orientation callback. It also recentres the map once after initMyLocation, unless
 * updateMiddleLocation has already set a centre. Marker icons are cached per drawable resource,
 * and the host must forward onPause, onResume and onDestory so the MapView and clients follow its
 * lifecycle.
 */
package com.mobile.jingkaifoodsaefty.view.map;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.CommomDialog;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.util.OrientationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对baidumap的各种操作封装
 */

public class TDMap extends RelativeLayout {

    private final String TAG = "TDMap";

    /**
     * setMapType switches on the literal values 0 to 3 rather than on these names, so renumbering
     * these constants would change which map type each caller gets.
     */
    public static final int NORMAL_MAP = 0; // 普通地图

    public static final int NONE_MAP = 1; // 空白地图, 基础地图瓦片将不会被渲染。在地图类型中设置为NONE，将不会使用流量下载基础地图瓦片图层

    public static final int SATELLITE_MAP = 2; // 卫星地图

    public static final int TRAFFIC_MAP = 3; // 交通地图

    /**
     * Passed to updateZoom; any other value leaves the level unchanged before the upper cap is
     * applied.
     */
    public static final int ZOOM_ADD = 0; // 地图放大

    public static final int ZOOM_REDUCE = 1; // 地图缩小

    /**
     * Values for setMyLocationType. FOLLOWING, NORMAL and COMPASS map directly onto Baidu
     * LocationMode values, while CUSTOM uses NORMAL with the image stored by addMyLocationMarker.
     */
    public static final int LOCATION_MODE_FOLLOWING = 0; // 定位图标随着我的位置变化

    public static final int LOCATION_MODE_NORMAL = 1; // 地图仅仅显示我的位置

    public static final int LOCATION_MODE_COMPASS = 2; // 定位图标随着我的位置和方向变化

    public static final int LOCATION_MODE_CUSTOM = 3; // 定位图标随着我的位置变化，用户自己设置图标

    private MapView myMapView = null; // MapView 是地图主控件
    private BaiduMap myBaiduMap = null; //地图控制器
    private MyLocationListener myLocationListener = null; // 定位监听器
    private LocationClient mLocClient = null; // 定位客户端
    private LocationClientOption option = null; // 定位客户端配置
    /**
     * Last fix received by MyLocationListener, built from the bd09ll result. It stays null until
     * the first callback, and toMyLocation then falls back to the AppMacro defaults.
     */
    private LatLng myLocationLatLng;  //当前百度地图位置
    private BitmapDescriptor myLocationMarkerImg = null;  // 用于显示我的定位的自定义Marker的图片
    /**
     * Zoom used when the listener recentres the map on the first fix. setMapZoom updates it, and
     * so does updateZoom through it, but animated zooms and gesture zooms do not.
     */
    private int zoom = 13; // 默认缩放级别
    /**
     * 首次定位
     */
    private boolean firstLocation = false;

    private OrientationListener orientationListener; //方向传感器
    private UiSettings uiSettings; //地图UI设置

    /**
     * Cache from drawable resource id to icon, created lazily by findBitmap so each resource is
     * decoded once and then shared by every marker that uses it.
     */
    private Map<Integer, BitmapDescriptor> markerImgsMap = null;

    private Context context;

    /**
     * Latest heading from the orientation sensor. It starts at 100 and changes only after
     * startMyLocationOrientation, and it is copied into each location fix as its direction.
     */
    private float mCurrentX = 100;
    /**
     * Set true by updateMiddleLocation. Once true, the listener skips its one-time first-fix
     * recentring, so an explicitly chosen centre is not overwritten.
     */
    public boolean isHaveLocation = false;//默认位置已经加载
    OrientationListener.OnOrientationListener myOrientationListener
            = new OrientationListener.OnOrientationListener() {
        @Override
        public void onOrientationChanged(float x) {
            // Only stores the value; the map sees it on the next location callback, not
            // immediately.
            mCurrentX = x;
        }
    };

    /**
     * Inflation must come before initView, because initView looks up R.id.map_view among the
     * inflated children. addListener then wires up the listener and options that initView created.
     */
    public TDMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.td_map_view, this);
        initView();
        addListener();
    }

    private void initView() {
        myMapView = (MapView) findViewById(R.id.map_view);
        myBaiduMap = myMapView.getMap();
        uiSettings = myBaiduMap.getUiSettings();
        myBaiduMap.setMaxAndMinZoomLevel(0.1f, 0.1f);
        myMapView.showScaleControl(false); // 默认不显示比例尺控件
        myMapView.removeViewAt(1); // 默认不显示百度地图LOG
        // 初始化定位SDK
        mLocClient = new LocationClient(context);
        myLocationListener = new MyLocationListener();
        option = new LocationClientOption();
        option.setOpenGps(true); // 是否打开gps
        // Fixes are requested in bd09ll, and the listener places them on the map without any
        // conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setAddrType("all"); // 设置定位结果包括定位信息
        // With a 1000 ms scan span the client keeps delivering fixes after start, so
        // onReceiveLocation runs repeatedly rather than once.
        option.setScanSpan(1000); // 设置定时定位的时间间隔
        orientationListener = new OrientationListener(context);
    }

    private void addListener() {
        mLocClient.registerLocationListener(myLocationListener);
        orientationListener.setmOnOrientationListener(myOrientationListener);
        // Options are applied here at construction, ahead of any start in initMyLocation.
        mLocClient.setLocOption(option);
    }

    /**
     * A null listener is logged and ignored, so this method cannot clear a listener that is
     * already set.
     */
    public void setMarkerClick(BaiduMap.OnMarkerClickListener listener) {
        if (myBaiduMap == null || listener == null) {
            Log.e(TAG, "myBaiduMap == null || listener == null");
            return;
        }
        myBaiduMap.setOnMarkerClickListener(listener);
    }

    /**
     * 设置地图状态监听
     * @param listener
     */
    public void setOnMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener listener){
        // As with setMarkerClick, a null listener is ignored rather than used to clear the current
        // one.
        if (myBaiduMap == null || listener == null) {
            Log.e(TAG, "myBaiduMap == null || listener == null");
            return;
        }
        myBaiduMap.setOnMapStatusChangeListener(listener);
    }

    /**
     * 设置地图类型
     *
     * @param mapType
     */
    public void setMapType(int mapType) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // Case 3 turns on the traffic layer without changing the base map type. The other cases
        // change the base type and leave the traffic layer as it was.
        switch (mapType) {
            case 0:
                myBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); // 设置为普通地图
                break;
            case 1:
                myBaiduMap.setMapType(BaiduMap.MAP_TYPE_NONE); // 设置为空白地图
                break;
            case 2:
                myBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE); // 设置为卫星地图
                break;
            case 3:
                myBaiduMap.setTrafficEnabled(true); // 设置为交通地图
                break;
            default:
                myBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                break;
        }
    }

    /**
     * 配置定位图层显示方式
     *
     * @param tag
     */
    public void setMyLocationType(int tag) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        /*
         * 设置定位数据, 只有先允许定位图层后设置数据才
         * 会生效，参见 BaiduMap.setMyLocationEnabled(boolean)
         */
        myBaiduMap.setMyLocationEnabled(true);
        switch (tag) {
            case LOCATION_MODE_FOLLOWING:
                myBaiduMap
                        .setMyLocationConfigeration(new MyLocationConfiguration(
                                MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
                break;
            case LOCATION_MODE_NORMAL:
                myBaiduMap
                        .setMyLocationConfigeration(new MyLocationConfiguration(
                                MyLocationConfiguration.LocationMode.NORMAL, true, null));
                break;
            case LOCATION_MODE_COMPASS:
                myBaiduMap
                        .setMyLocationConfigeration(new MyLocationConfiguration(
                                MyLocationConfiguration.LocationMode.COMPASS, true, null));
                break;
            // If addMyLocationMarker has not been called, the image is null and no configuration
            // is set, so the previous location mode stays in effect.
            case LOCATION_MODE_CUSTOM:
                // 自定义Marker
                if (myLocationMarkerImg != null) {
                    myBaiduMap
                            .setMyLocationConfigeration(new MyLocationConfiguration(
                                    MyLocationConfiguration.LocationMode.NORMAL, false, myLocationMarkerImg));
                }
                break;
            // Unknown tags behave like LOCATION_MODE_NORMAL.
            default:
                myBaiduMap
                        .setMyLocationConfigeration(new MyLocationConfiguration(
                                MyLocationConfiguration.LocationMode.NORMAL, true, null));
                break;
        }
    }

    /**
     * 设置比例尺显示
     */
    public void showScaleControl(boolean tag) {
        if (myMapView == null) {
            Log.e(TAG, "myMapView == null");
            return;
        }
        myMapView.showScaleControl(tag);
    }

    /**
     * 设置默认地图空间控制边
     *
     * @param tag:true为显示
     */
    public void showDefaultZoomControls(boolean tag) {
        if (myMapView == null) {
            Log.e(TAG, "myMapView == null");
            return;
        }
        myMapView.showZoomControls(tag);
    }


    /**
     * 设置旋转地图
     *
     * @param tag
     */
    public void setRotateGesturesEnabled(boolean tag) {
        if (uiSettings == null) {
            Log.e(TAG, "uiSettings == null");
            return;
        }
        uiSettings.setRotateGesturesEnabled(tag);
    }

    /**
     * 设置指南针
     *
     * @param tag
     */
    public void setCompassEnabled(boolean tag) {
        if (uiSettings == null) {
            Log.e(TAG, "uiSettings == null");
            return;
        }
        uiSettings.setCompassEnabled(tag);
    }

    /**
     * 设置俯视
     *
     * @param tag
     */
    public void setOverlookingGesturesEnabled(boolean tag) {
        if (uiSettings == null) {
            Log.e(TAG, "uiSettings == null");
            return;
        }
        uiSettings.setOverlookingGesturesEnabled(tag);
    }

    /**
     * 设置地图缩放级别
     *
     * @param zoom:大小
     */
    public void setMapZoom(int zoom) {

        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        MapStatus mapStatus = new MapStatus.Builder().zoom(zoom).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mapStatus);
        // Stored so that the first-fix recentring in MyLocationListener uses the same level.
        this.zoom = zoom;
        myBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 获得地图缩放级别
     */
    public int getMapZoom() {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
        }
        // The cast truncates the float level, e.g. 15.7 becomes 15, so the helpers that add or
        // subtract one from this value work on whole levels.
        return (int) myBaiduMap.getMapStatus().zoom;
    }

    /**
     * 以动画方式将地图缩小一级
     */
    public void setMaxMyMapZoom() {
        // Takes the truncated current level minus one, e.g. 14.6 → 14 → 13, and animates to it. No
        // bounds are applied here.
        MapStatus mapStatus = new MapStatus.Builder().zoom(getMapZoom() - 1)
                .build();
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mapStatus);
        myBaiduMap.animateMapStatus(u);
    }

    /**
     * 设置放大，缩小
     *
     * @param tag:=0,放大。=1，缩小
     */
    public void updateZoom(int tag) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // Examples: at level 19, ZOOM_ADD gives 20, which is capped back to 19; at 13, ZOOM_REDUCE
        // gives 12. Only the upper limit is enforced in this method.
        int zoom = getMapZoom();
        if (tag == ZOOM_ADD) {
            zoom++;
        } else if (tag == ZOOM_REDUCE) {
            zoom--;
        }
        if (zoom > 19) {
            zoom = 19;
        }
        // Going through setMapZoom also records the new level in the zoom field.
        setMapZoom(zoom);
    }

    /**
     * 坐标转换
     *
     * @param sourceLatLng:=原始GPS坐标
     * @return 返回百度坐标
     */
    public LatLng convertBaiduCoorFromGPS(LatLng sourceLatLng) {
        // A new converter is built on every call and reads the input as the GPS coordinate type.
        // Fixes from mLocClient are already bd09ll and do not need this.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

    /**
     * 更新中间位置
     *
     * @param poiLongitude :经度
     * @param poiLatitude  :纬度
     */
    public void updateMiddleLocation(double poiLongitude, double poiLatitude, int zoom) {
        // LatLng takes latitude first, while this method's parameters put longitude first, so
        // callers must pass longitude and then latitude.
        LatLng middleLocation = new LatLng(poiLatitude, poiLongitude);
        MapStatus mapStatus = new MapStatus.Builder()
                .target(middleLocation).zoom(zoom).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mapStatus);
        // The null check comes after the status is built, so a null map only skips applying it.
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // Setting this disables the listener's first-fix recentring from now on, including when
        // the centre came from toMyLocation.
        isHaveLocation=true;
        myBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 添加地图Marker
     *
     * @param latLng
     * @param resId  : 图片资源Id
     */
    public Marker addMarker(LatLng latLng, @DrawableRes int resId) {
        Marker marker = null;
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return marker;
        }
        // Looked up through the shared cache, so repeated calls with the same resource reuse one
        // descriptor.
        BitmapDescriptor markerImg = findBitmap(resId);
        if (markerImg == null) {
            Log.e(TAG, "markerImg == null");
            return marker;
        }
        // Flat markers anchored at (0.5, 0.5), so the centre of the icon sits on the coordinate.
        OverlayOptions overlayOption = new MarkerOptions()
                .flat(true)
                .anchor(0.5f, 0.5f)
                .icon(markerImg).position(latLng);
        marker = (Marker) myBaiduMap.addOverlay(overlayOption);
        return marker;
    }

    /**
     * 用于显示我的定位的自定义Marker的图片
     *
     * @param resId
     */
    public void addMyLocationMarker(@DrawableRes int resId) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // Only stores the icon. It takes effect when setMyLocationType(LOCATION_MODE_CUSTOM) is
        // called afterwards, so this must be called first.
        myLocationMarkerImg = findBitmap(resId);
    }
    /*****
     * 添加地图标注
     *
     * @param latLngs: 坐标
     * @param resIds:  资源图片
     */
    public List<Marker> addMarkers(List<LatLng> latLngs,
                                   List<Integer> resIds) {
        // Invalid input or a missing map returns null rather than an empty list, so callers must
        // null-check the result.
        List<Marker> markers = null;
        if (latLngs == null || latLngs.size() < 0) {
            Log.e(TAG, "latLngs == null");
            return markers;
        }
        if (resIds == null || resIds.isEmpty()) {
            Log.e(TAG, "latLngs == null");
            return markers;
        }
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return markers;
        }
        markers = new ArrayList<Marker>();
        int resId;
        for (int i = 0; i < latLngs.size(); i++) {
            LatLng latLng = latLngs.get(i);
            // When there are fewer icons than points, the last icon is reused: with 3 points and
            // icons [a, b], the points get a, b and b.
            if (i >= resIds.size()) {
                resId = resIds.get(resIds.size() - 1);
            } else {
                resId = resIds.get(i);
            }
            BitmapDescriptor markerImg = findBitmap(resId);
            // A point whose icon cannot be built is skipped. The result can then be shorter than
            // latLngs, and list positions stop matching input indexes, while the titles still do.
            if (markerImg == null) {
                Log.e(TAG, "markerImg == null");
                continue;
            }
            OverlayOptions overlayOption = new MarkerOptions()
                    .flat(true)
                    .anchor(0.5f, 0.5f)
                    .icon(markerImg).position(latLng);
            Marker marker = (Marker) myBaiduMap.addOverlay(overlayOption);
            // The title holds the point's index in latLngs, so a click listener can map a marker
            // back to its source point.
            marker.setTitle("" + i);// 标识
            markers.add(marker);
        }
        return markers;
    }

    private BitmapDescriptor findBitmap(@DrawableRes int resId) {
        // The cache is created on first use and kept for the life of the view.
        if (markerImgsMap == null) {
            markerImgsMap = new HashMap<>();
        }
        BitmapDescriptor markerImg = null;
        if (markerImgsMap.get(resId) != null) {
            markerImg = markerImgsMap.get(resId);
        } else {
            // 构建图片标注View对象
            markerImg = BitmapDescriptorFactory
                    .fromResource(resId);
            if (markerImg == null) {
                Log.e(TAG, "markerImg == null");
                return null;
            }
            // Only successfully built descriptors are cached, so a resource that yields null is
            // retried on every call.
            markerImgsMap.put(resId, markerImg);
        }
        return markerImg;
    }

    /**
     * 添加标注
     *
     * @param latLngs
     * @param resId
     * @return
     */
    public List<Marker> addMarkers(List<LatLng> latLngs,
                                   @DrawableRes int resId) {
        List<Marker> markers = null;
        if (latLngs == null || latLngs.size() < 0) {
            Log.e("setMarkers", "latLngs == null");
            return markers;
        }
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return markers;
        }
        // All markers here share one icon. If it cannot be built, the whole call returns null
        // before any marker is added, unlike the per-point skip in the other overload.
        BitmapDescriptor markerImage = findBitmap(resId);
        if (markerImage == null) {
            Log.e(TAG, "markerImage == null");
            return markers;
        }
        markers = new ArrayList<Marker>();
        for (int i = 0; i < latLngs.size(); i++) {
            // 定义Maker坐标点
            LatLng latLng = latLngs.get(i);
            OverlayOptions overlayOption = new MarkerOptions()
                    .flat(true).anchor(0.5f, 0.5f)
                    .icon(markerImage).position(latLng);
            // 在地图上添加Marker，并显示
            Marker marker = (Marker) myBaiduMap.addOverlay(overlayOption);
            // As in the other overload, the title is the input index, e.g. "0" for the first
            // point.
            marker.setTitle("" + i);// 标识
            markers.add(marker);
        }
        return markers;
    }

    /**
     * 修改覆盖物Marker 图标
     *
     * @param marker
     * @param resId
     */
    public void updateMarkerImg(Marker marker, @DrawableRes int resId) {
        // Uses the same cache, so switching a marker back and forth between two icons decodes each
        // resource only once.
        BitmapDescriptor markerImg = findBitmap(resId);
        if (markerImg == null) {
            Log.e(TAG, "markerImg == null");
            return;
        }
        marker.setIcon(markerImg);
    }

    /**
     * 删除Marker
     *
     * @param maker
     */
    public void removeMarker(Marker maker) {
        if (maker == null) {
            Log.e(TAG, "maker == null");
            return;
        }
        maker.remove();
    }

    /**
     * 删除选中Marker
     *
     * @param markers
     */
    public void removeMarkers(List<Marker> markers) {
        if (markers == null) {
            Log.e(TAG, "markers == null");
            return;
        }
        // Null entries are skipped. The list itself is not modified, so the caller still holds
        // references to the removed markers.
        for (Marker marker : markers) {
            if (marker == null) {
                continue;
            }
            marker.remove();
        }
    }

    /**
     * 删除全部marker or overLay
     */
    public void removeAll() {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // Clears every overlay on the map, including markers and polylines added through this
        // class. Marker and Polyline objects held by callers refer to removed overlays afterwards.
        myBaiduMap.clear();
    }

    /**
     * 绘制折线，至少需要两个点
     *
     * @param points
     * @param colorId
     * @param width
     * @return
     */
    public Polyline drawLine(List<LatLng> points, @ColorRes int colorId,
                             int width) {
        Polyline polyLine = null;
        // A polyline needs at least two points; a list of zero or one points returns null and
        // nothing is drawn.
        if (points == null || points.size() < 2) {
            Log.e(TAG, "mPoints == null");
            return polyLine;
        }
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return polyLine;
        }
        OverlayOptions ooPolyline = new PolylineOptions().width(
                width).color(getResources().getColor(colorId)).points(points);
        polyLine = (Polyline) myBaiduMap.addOverlay(ooPolyline);
        return polyLine;
    }

    public void removeLine(Polyline polyLine) {
        if (polyLine == null) {
            Log.i(TAG, "polyline == null");
            return;
        }
        polyLine.remove();
    }

    /***
     * 开启定位图层,定位
     */
    public void initMyLocation() {
        if (mLocClient == null) {
            Log.e(TAG, "mLocClient == null");
            return;
        }
        // Set on every call, so calling again re-arms one recentring on the next fix even if the
        // client is already running, unless isHaveLocation is true.
        firstLocation = true;
        // The client is started only if it is not running; repeated calls never restart it.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    /**
     * 定位点居中
     */
    public void toMyLocation() {
        // Checks the client rather than the map. Before any fix it centres on the AppMacro
        // defaults; in both branches it keeps the current truncated zoom and sets isHaveLocation
        // through updateMiddleLocation.
        if (mLocClient == null) {
            Log.e(TAG, "mLocClient == null");
            return;
        }
        if (myLocationLatLng == null) {
            updateMiddleLocation(AppMacro.LONGITUDE, AppMacro.LATITUDE, getMapZoom());
        } else {
            updateMiddleLocation(myLocationLatLng.longitude, myLocationLatLng.latitude, getMapZoom());
        }
    }

    /**
     * 开启方向传感器
     */
    public void startMyLocationOrientation() {
        // Until this is called, mCurrentX keeps its initial value and every fix carries that
        // direction.
        orientationListener.start();
    }

    /**
     * 显示弹窗
     */
    public void showInfoWindow(View view, LatLng ll, int positionOff) {
        if (view == null) {
            Log.e(TAG, "view == null");
            return;
        }
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // positionOff is passed as the InfoWindow's vertical offset from the coordinate ll.
        InfoWindow mInfoWindow = new InfoWindow(view, ll, positionOff);
        // 显示InfoWindow
        myBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * 弹窗提示用户打开Gps
     */
    private void showOpenGpsTip() {
        CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
        commomDialog.show();
        commomDialog.setTitleInfo(context.getResources().getString(R.string.location_tip_title));
        commomDialog.setTitle(context.getResources().getString(R.string.location_tip));
        commomDialog.setPositiveButton(context.getResources().getString(R.string.location_tip_open));
        commomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Null until the first fix arrives; afterwards it holds whatever the last fix reported.
     */
    public LatLng getCurrentLocation() {
        return myLocationLatLng;
    }

    /**
     * Registered with mLocClient in addListener, and called for each fix once initMyLocation has
     * started the client.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix or map is dropped without touching myLocationLatLng.
            if (location == null || myBaiduMap == null) {
                Log.e(TAG, "myBaiduMap == null");
                return;
            }

            /**
             * direction 指南针方向
             * accuracy 精度
             * latitude 纬度
             * longitude 经度
             */
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(0)//精度
                    .direction(mCurrentX)//指南针方向
                    .latitude(location.getLatitude())//纬度
                    .longitude(location.getLongitude())//经度
                    .build();
            // Stored before the failure check below, so after a failed fix getCurrentLocation
            // returns those failure coordinates.
            myLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Updated on every fix with the latest sensor heading, so the location icon's
            // direction changes only as often as fixes arrive.
            myBaiduMap.setMyLocationData(locData);
            // 定位成功后中心定位到当前位置
            if (firstLocation && !isHaveLocation ) {
                // Cleared before either branch, so later fixes move only the location icon and
                // never the camera.
                firstLocation = false;
                // 定位失败时经纬度为 Double.MIN_VALUE，改用默认中心点
                if ("4.9E-324".equals("" + location.getLongitude()) && "4.9E-324".equals("" + location.getLatitude())) {
                    // On failure the map is centred on fixed coordinates at the stored zoom, and
                    // the method returns without using the fix.
                    MapStatus mapStatus = new MapStatus.Builder().target(new LatLng(31.83652, 119.978537))
                            .zoom(zoom).build();
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                            .newMapStatus(mapStatus);
                    myBaiduMap.setMapStatus(mapStatusUpdate);
                    return;
                }

                // Centres on the first real fix at the stored zoom, which is 13 unless setMapZoom
                // has changed it.
                MapStatus mapStatus = new MapStatus.Builder().target(myLocationLatLng)
                        .zoom(zoom).build();
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(mapStatus);
                myBaiduMap.setMapStatus(mapStatusUpdate);

            }

        }
    }

    /************************************************************************
     * OnPause
     ************************************************************************/
    public void onPause() {
        // Must be forwarded from the host's own onPause, and likewise for onResume and onDestory
        // below.
        if (myMapView != null) {
            myMapView.onPause();
        }
    }

    /************************************************************************
     * OnResume
     ************************************************************************/
    public void onResume() {
        if (myMapView != null) {
            myMapView.onResume();
        }
    }

    /************************************************************************
     * onDestroy
     ************************************************************************/
    public void onDestory() {
        // Cleared first, so a fix delivered during teardown does not recentre the map.
        firstLocation = false;
        // 退出时销毁定位
        if (myBaiduMap != null) {
            myBaiduMap.setMyLocationEnabled(false);
        }
        if (myMapView != null) {
            myMapView.onDestroy();
        }
        if (mLocClient != null) {
            // The client is stopped and set to null, so afterwards initMyLocation and toMyLocation
            // only log and return.
            mLocClient.stop(); //定位
            mLocClient = null;
        }
        if (orientationListener != null) {
            // The sensor is stopped here as well, so startMyLocationOrientation must be called
            // again if the view is reused.
            orientationListener.stop();//方向传感器
        }
    }
}
