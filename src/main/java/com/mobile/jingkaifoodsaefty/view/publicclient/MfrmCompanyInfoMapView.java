/*
 * Shows one company's position on a map, with a marker and a single-item horizontal card strip
 * underneath. initViews binds the title bar, the zoom and locate buttons, the map and the strip,
 * and addListener routes their events to this view. initValues then places the marker, stores the
 * company and centres the map on it. Marker taps ask the delegate which marker icon to use and
 * recentre the map, and strip scrolls recentre it through setCurrentItem. The companyInfos list is
 * shared by the strip adapter, marker taps and setCurrentItem, and its positions are the indexes
 * all three use.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.view.map.HorizontalTumbleView;
import com.mobile.jingkaifoodsaefty.view.map.MapTumbleAdapter;
import com.mobile.jingkaifoodsaefty.view.map.TDMap;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;

import java.util.ArrayList;
import java.util.List;

public class MfrmCompanyInfoMapView extends BaseView implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener {

    /**
     * Marker icons: index 1 is used for an industry type of "4" and index 0 otherwise. Marker taps
     * also index into this array with the delegate's tag minus one.
     */
    private int[] markImgs = {R.mipmap.map_food_choose, R.mipmap.map_old_choose};
    private MapTumbleListener tumbleListener;
    private TextView titleTxt;
    private LinearLayout titleLeftLl, titleRightLl;
    private EditText editCard;
    private MapTumbleAdapter tumbleAdapter;
    private HorizontalTumbleView mapTumbleView;
    private TDMap tdMap;
    private ImageView myLocationImg, zoomAddImg, zoomReduceImg;
    private Marker marker;
    public CircleProgressBarView circleProgressBarView;
    /**
     * Grows by one entry per initValues call and is never cleared here. Its indexes match strip
     * positions and the marker titles parsed in onMarkerClick.
     */
    private List<CompanyInfo> companyInfos = new ArrayList<CompanyInfo>();

    public MfrmCompanyInfoMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_company_info_map_view, this);
    }

    @Override
    public void initData(Object... obj) {
    }

    @Override
    protected void initViews() {
        titleLeftLl = (LinearLayout) findViewById(R.id.ll_title_left);
        titleRightLl = (LinearLayout) findViewById(R.id.ll_title_right);
        titleTxt = (TextView) findViewById(R.id.txt_companytitle);

        titleLeftLl.setVisibility(View.VISIBLE);
        titleRightLl.setVisibility(View.INVISIBLE);
        titleTxt.setText(R.string.position);

        editCard = (EditText) findViewById(R.id.edit_card);

        myLocationImg = (ImageView) view.findViewById(R.id.img_my_location);
        zoomAddImg = (ImageView) view.findViewById(R.id.img_zoom_add);
        zoomReduceImg = (ImageView) view.findViewById(R.id.img_zoom_reduce);
        tdMap = (TDMap) view.findViewById(R.id.tdmap_map_view);
        // The map's own zoom controls are hidden because the add and reduce images drive zoom
        // instead.
        tdMap.showDefaultZoomControls(false);
        tdMap.addMyLocationMarker(R.mipmap.img_map_my_location);
        tdMap.setMyLocationType(3);
        tdMap.initMyLocation();
        tdMap.startMyLocationOrientation();

        mapTumbleView = (HorizontalTumbleView) findViewById(R.id.map_tumble_view);
        tumbleAdapter = new MapTumbleAdapter( context);
        tumbleAdapter.setDetailGone( true);
        mapTumbleView.setAdapter( tumbleAdapter);
        tumbleListener = new MapTumbleListener();
        mapTumbleView.setOnTumbleListener( tumbleListener);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    /**
     * A null company hides the strip and leaves the map untouched. Otherwise earlier markers are
     * removed, the new marker is added and the company is appended. The strip appears, locked
     * against scrolling, only while exactly one company is held, so a second call hides it.
     */
    public void initValues(CompanyInfo companyInfo) {
        if(companyInfo == null){
            L.e("companyInfos == null");
            mapTumbleView.setVisibility(View.GONE);
        }else {
            int resId;
            List<LatLng> latLngs = new ArrayList<LatLng>();
            LatLng latLng = new LatLng(companyInfo.getLatitude(), companyInfo.getLongitude());
            latLngs.add(latLng);
            // A null or empty industry type falls back to the first icon, the same as any value
            // other than "4".
            if (companyInfo.getIndustryType() != null && !companyInfo.getIndustryType().equals("")) {
                if (companyInfo.getIndustryType().equals("4")) {
                    resId = markImgs[1];
                } else {
                    resId = markImgs[0];
                }
            } else {
                resId = markImgs[0];
            }
            tdMap.removeAll();
            marker = tdMap.addMarker(latLngs.get(0), resId);
            companyInfos.add(companyInfo);
            updateList(companyInfos);
            if (companyInfos.size() == 1) {
                mapTumbleView.setVisibility(View.VISIBLE);
                setCurrentItem(0);
                mapTumbleView.setScrollable(false);
            } else {
                mapTumbleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void addListener() {
        titleLeftLl.setOnClickListener(this);
        myLocationImg.setOnClickListener(this);
        zoomAddImg.setOnClickListener(this);
        zoomReduceImg.setOnClickListener(this);
        tdMap.setMarkerClick(this);
        tdMap.setOnMapStatusChangeListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.ll_title_left:
                // The back tap is forwarded only when the delegate implements this view's delegate
                // interface; otherwise it is ignored.
                if (delegate instanceof MfrmCompanyInfoMapViewDelegate) {
                    ((MfrmCompanyInfoMapViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_my_location:
                tdMap.toMyLocation();
                break;
            case R.id.img_zoom_add:
                tdMap.updateZoom(0);
                break;
            case R.id.img_zoom_reduce:
                tdMap.updateZoom(1);
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // The marker title is parsed as the company index and falls back to 0 when it is not a
        // number. The delegate's returned tag must be 1 or 2, because it selects markImgs[tag -
        // 1]. The map is then recentred on that company at its current zoom.
        if (marker != null && tdMap != null) {

            String strIndex = marker.getTitle();

            if (strIndex != null) {

                int index = 0;

                try {
                    index = Integer.parseInt(marker.getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (delegate instanceof MfrmCompanyInfoMapViewDelegate) {
                    int tag = ((MfrmCompanyInfoMapViewDelegate) delegate).onClickMarkerImg(index);
                    tdMap.updateMarkerImg(marker, markImgs[tag - 1]);
                    tdMap.updateMiddleLocation(companyInfos.get(index).getLongitude(), companyInfos.get(index)
                            .getLatitude(), tdMap.getMapZoom());
                }
            }
        }
        return false;
    }

    public interface MfrmCompanyInfoMapViewDelegate {

        int onClickMarkerImg(int index);

        void onClickBack();
    }

    public class MapTumbleListener implements HorizontalTumbleView.OnTumbleListener {

        @Override
        public void tumbleTo(int currentItem) {
            setCurrentItem(currentItem);
        }
    }

    public void updateList(List<CompanyInfo> companyInfos) {
        tumbleAdapter.updateList(companyInfos);
        mapTumbleView.notifyDataSetChanged();
    }

    public void setCurrentItem(int item) {
        // A company at exactly latitude 0 and longitude 0 counts as having no location: a toast is
        // shown and neither the map nor the strip moves. Any exception, such as an index outside
        // companyInfos, is printed and swallowed. updateMiddleLocation takes longitude before
        // latitude.
        try {
            CompanyInfo companyInfo = companyInfos.get(item);
            if(companyInfo.getLatitude() == 0&&companyInfo.getLongitude()==0){
                T.showShort(context, R.string.get_company_location_failed);
            }else{
                tdMap.updateMiddleLocation(companyInfos.get(item).getLongitude(), companyInfos.get(item).getLatitude(), tdMap.getMapZoom());
                mapTumbleView.setCurrentItem( item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Checked only when a map gesture or animation finishes, so the zoom can pass 19 for a
        // moment before setMaxMyMapZoom is applied.
        if (tdMap.getMapZoom() > 19) {
            //设置最大放大级别
            tdMap.setMaxMyMapZoom();
        }
    }

    public void onDestroy() {
        // The host must call this when it is destroyed, so that the map's own destroy handling
        // runs.
        tdMap.onDestory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter returns false without reaching super, so the base class never sees that key and
        // the event is reported as unhandled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
