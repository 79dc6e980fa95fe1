/*
 * Shows company locations as markers on a map, with a swipeable card pager under the map and a
 * filter bar of up to three drop-down columns, and passes searches, filter choices and marker
 * clicks to a RestaurantMapViewDelegate. initValues reverses the company list in place, builds
 * marker positions and icons on a Timer thread, and gives the same list to the MapTumble pager, so
 * marker indices and page positions refer to the same records. Selecting a page or tapping a
 * marker restores the icon of the marker stored in courrentIndex, highlights the new one and
 * recenters the map. The delegate field used by filter and marker callbacks is set only in
 * setCompanyTypeDataInfo or resertExpandViewInfo, so one of them must run first.
 */
package com.mobile.jingkaifoodsaefty.view.map;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.mobile.jingkaifoodsaefty.util.KeyBoardUtil;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.view.publicclient.ExpandSelectConditionTabView;
import com.mobile.jingkaifoodsaefty.view.publicclient.ViewDropConditionLeft;
import com.mobile.jingkaifoodsaefty.view.publicclient.ViewDropConditionMiddle;
import com.mobile.jingkaifoodsaefty.view.publicclient.ViewDropConditionRight;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.CompanyTypeInfo;
import com.mobile.jingkaifoodsaefty.vo.DropListGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 地图详情界面
 */
public class RestaurantMapView extends BaseView implements BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapStatusChangeListener, ExpandSelectConditionTabView.ExpandSelectConditionTabViewDelegate,
        TextView.OnEditorActionListener, MapTumble.MapTumbleDelegate {
    private ImageView filterImg;
    private EditText searchEdit;
    private ImageView imgMapSearch;
    private ImageView myLocationImg;
    private ImageView zoomAddImg;
    private ImageView zoomReduceImg;
    /**
     * Map widget wrapped by this view; every marker, zoom and location call goes through it.
     */
    private TDMap tdMap;
    private LinearLayout filterLL;
    private ExpandSelectConditionTabView expandTabView;
    /**
     * Holds the three drop-down views in column order (left 0, middle 1, right 2); getPositon
     * finds a view's column by its index here.
     */
    private ArrayList<View> mViewArray;
    private ViewDropConditionLeft viewLeft;
    private ViewDropConditionRight viewRight;
    private ViewDropConditionMiddle viewMiddle;
    /**
     * Column titles passed to expandTabView; initViews leaves it empty and the filter setup
     * methods fill it.
     */
    private ArrayList<String> mTextArray;
    /**
     * Copy of super.delegate cast to RestaurantMapViewDelegate, assigned only in
     * setCompanyTypeDataInfo and resertExpandViewInfo; it stays null until one of them runs.
     */
    private RestaurantMapViewDelegate delegate;

    /**
     * Markers returned by tdMap.addMarkers on the Timer thread in initValues, in the same order as
     * companyInfos, so markers.get(i) belongs to companyInfos.get(i).
     */
    private List<Marker> markers;
    /**
     * 黄底未标记 图片（未离线）
     */
    private int[] unmarkImgs = { R.mipmap.map_food_online, R.mipmap.map_old_online, R.mipmap.map_school_online,
            R.mipmap.map_other_online };
    /**
     * 黄底未标记 图片（离线）
     */
    private int[] unmarkOffImgs = { R.mipmap.map_food_offline, R.mipmap.map_old_offline, R.mipmap.map_school_offline,
            R.mipmap.map_other_offline };
    /**
     * 黄底已标记 图片
     */
    private int[] markImgs = { R.mipmap.map_food_choose, R.mipmap.map_old_choose, R.mipmap.map_school_choose,
            R.mipmap.map_other_choose };

    /**
     * 选择的类型集合(key:下拉列表的id,value:选择的条件的id)
     */
    private Map<String, String> selectedConditions = new HashMap<String, String>();

    /**
     * The list passed to initValues, held by reference and reversed in place, so the caller's list
     * and the pager adapter see the same order.
     */
    private List<CompanyInfo> companyInfos;
    public CircleProgressBarView circleProgressBarView; // 进度提示条
    private MapTumble tumbleAdapter;
    private ViewPager mapTumbleView;
    private List<DropListGroup> companyTypeInfos;
    /**
     * Index of the highlighted marker, starting at 0; written on Timer threads by setCurrentItem
     * and onMarkerClick, and read by resetMark to restore the previous icon.
     */
    private int courrentIndex = 0;

    /**
     * Layout inflation and view lookup are left to BaseView, which is expected to call setInflate,
     * initViews and addListener.
     */
    public RestaurantMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates with this as root, so view and this give the same findViewById results.
        view = LayoutInflater.from(context).inflate(R.layout.activity_restaurant_map_view, this);
    }

    @Override
    public void initData(Object... datas) {
    }

    @Override
    protected void initViews() {
        filterImg = (ImageView) findViewById(R.id.img_map_filter); // 筛选
        searchEdit = (EditText) view.findViewById(R.id.edit_map_search);
        imgMapSearch = (ImageView) view.findViewById(R.id.img_map_search); // 搜索
        myLocationImg = (ImageView) view.findViewById(R.id.img_my_location); // 定位
        zoomAddImg = (ImageView) view.findViewById(R.id.img_zoom_add); // 放大
        zoomReduceImg = (ImageView) view.findViewById(R.id.img_zoom_reduce); // 缩小

        // Sets up the map with its own zoom buttons hidden (the zoomAddImg and zoomReduceImg
        // images stand in for them) and a my-location marker icon before initMyLocation is called.
        tdMap = (TDMap) view.findViewById(R.id.tdmap_map_view); // tdmap地址
        tdMap.showDefaultZoomControls(false);
        tdMap.addMyLocationMarker(R.mipmap.img_map_my_location);
        tdMap.setMyLocationType(3);
        tdMap.initMyLocation();
        tdMap.setRotateGesturesEnabled(true); // 允许旋转
        tdMap.setCompassEnabled(true); // 允许指南针位置，不允许指南针不显示

        // 图标滚动视图
        mapTumbleView = (ViewPager) findViewById(R.id.map_tumble_view);
        // Swiping the pager to a page highlights and centers that page's marker through
        // setCurrentItem.
        mapTumbleView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                RestaurantMapView.this.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);

        // 筛选条件
        filterLL = (LinearLayout) findViewById(R.id.ll_select_condition);
        expandTabView = (ExpandSelectConditionTabView) view.findViewById(R.id.expand_tab_restaurant_view);
        expandTabView.setDelegate(this);
        mViewArray = new ArrayList<View>();

        viewLeft = new ViewDropConditionLeft(context);
        viewMiddle = new ViewDropConditionMiddle(context);
        viewRight = new ViewDropConditionRight(context);
        // Listeners are attached here, before the views join mViewArray; they only fire later on
        // user selection, once all three are in place.
        initListener();
        mViewArray.add(viewLeft);
        mViewArray.add(viewMiddle);
        mViewArray.add(viewRight);

        mTextArray = new ArrayList<String>();
        // Called with an empty title list; setCompanyTypeDataInfo or resertExpandViewInfo later
        // adds the titles through setTitleInfo.
        expandTabView.setValue(mTextArray, mViewArray);

    }

    /**
     * Moves the map to the user's location and then reads the current location from it; returns
     * null when tdMap is null.
     */
    public LatLng centerLatLng() {
        LatLng latlng = null;
        if (tdMap != null) {
            tdMap.toMyLocation();
            latlng = tdMap.getCurrentLocation();
        }

        return latlng;
    }

    // 设置下拉菜单的内容
    public void setCompanyTypeDataInfo(List<DropListGroup> companyTypeInfos, final List<String> strTxt,
            boolean companyTypeFlag) {
        // A null list returns early; an empty list still sets the titles below but fills no
        // drop-down.
        if (companyTypeInfos == null || companyTypeInfos.size() < 0) { // 添加
                                                                       // 逻辑判断，
                                                                       // 防止 空指针
                                                                       // 异常
            return;
        }
        // 清空已经选中的条件
        selectedConditions.clear();
        this.companyTypeInfos = companyTypeInfos;
        // This is the only place, besides resertExpandViewInfo, where the delegate field is
        // filled; filter callbacks and marker clicks need it.
        delegate = (RestaurantMapViewDelegate) super.delegate;
        // The three titles are appended to mTextArray without clearing it first.
        mTextArray.add(getResources().getString(R.string.area));
        mTextArray.add(getResources().getString(R.string.company_type));
        mTextArray.add(getResources().getString(R.string.trading_areaId));
        expandTabView.setTitleInfo(mTextArray, companyTypeFlag);
        // The group count decides how many columns get content: 1 fills only the left, 2 fills
        // left and middle, 3 or more fill all three and groups beyond index 2 are ignored. Each
        // filled column shows the caption of its group's first item as title and selects item 0,
        // so every filled group needs at least one item.
        if(companyTypeInfos == null || companyTypeInfos.size()==0){
            
        }else if(companyTypeInfos.size() == 1){
            viewLeft.setLeftCompanyLisiInfo(companyTypeInfos.get(0));
            onRefresh(viewLeft, ((CompanyTypeInfo) companyTypeInfos.get(0).getList().get(0)).getCaption());
            viewLeft.setselectedItem(0);
        }else if(companyTypeInfos.size() == 2){
            viewLeft.setLeftCompanyLisiInfo(companyTypeInfos.get(0));
            onRefresh(viewLeft, ((CompanyTypeInfo) companyTypeInfos.get(0).getList().get(0)).getCaption());
            viewLeft.setselectedItem(0);
            viewMiddle.setMiddleCompanyListInfo(companyTypeInfos.get(1));
            onRefresh(viewMiddle, ((CompanyTypeInfo) companyTypeInfos.get(1).getList().get(0)).getCaption());
            viewMiddle.setselectedItem(0);
        }else{
            viewLeft.setLeftCompanyLisiInfo(companyTypeInfos.get(0));
            onRefresh(viewLeft, ((CompanyTypeInfo) companyTypeInfos.get(0).getList().get(0)).getCaption());
            viewLeft.setselectedItem(0);
            viewMiddle.setMiddleCompanyListInfo(companyTypeInfos.get(1));
            onRefresh(viewMiddle, ((CompanyTypeInfo) companyTypeInfos.get(1).getList().get(0)).getCaption());
            viewMiddle.setselectedItem(0);
            viewRight.setRightCompanyLisiInfo(companyTypeInfos.get(2));
            onRefresh(viewRight, ((CompanyTypeInfo) companyTypeInfos.get(2).getList().get(0)).getCaption());
            viewRight.setselectedItem(0);
        }
    }

    // 刷新下拉列表items栏的内容
    private void onRefresh(View view, String showText) {
        // Closes any open drop-down, then changes the column's title only when it differs from
        // showText. For example, onRefresh(viewMiddle, "x") finds position 1 and sets title 1 to
        // "x"; a view not in mViewArray gives -1 and only the popup closes.
        expandTabView.hiddenPopup();
        int tPosition = getPositon(view);
        if (tPosition >= 0 && !expandTabView.getTitle(tPosition).equals(showText)) {
            expandTabView.setTitle(showText, tPosition);
        }
    }
    
    
    /**
     * 得到mViewArray的位置
     */
    public int getPositon(View tView) {
        // Compares by reference, not equals, so only the exact view objects added in initViews
        // match; returns -1 when no match is found or before initViews has built the array.
        if (mViewArray != null) {
            for (int i = 0; i < mViewArray.size(); i++) {
                if (mViewArray.get(i) == tView) {
                    return i;
                }
            }
            return -1;
        } else {
            L.e("mViewArray == null");
            return -1;
        }
    }

    /**
     * Each column's listener works the same way: an item whose caption equals the "unlimited"
     * string resets the column title to that column's default heading, and any other item shows
     * its own caption. The choice is stored in selectedConditions under showText, so a new choice
     * in the same list replaces the old one, and the whole map is sent to the delegate.
     */
    private void initListener() {
        viewLeft.setOnSelectListener(new ViewDropConditionLeft.OnSelectListener() {
            @Override
            public void getValue(String showText, CompanyTypeInfo companyTypeInfo) {
                if (companyTypeInfo.getCaption().equals(getResources().getString(R.string.unlimited))) {
                    onRefresh(viewLeft, getResources().getString(R.string.area));
                } else {
                    onRefresh(viewLeft, companyTypeInfo.getCaption());
                }
                selectedConditions.put(showText, companyTypeInfo.getTypeId());
                // delegate is null here unless setCompanyTypeDataInfo or resertExpandViewInfo has
                // run.
                delegate.onClickTypeListItem(selectedConditions);
            }
        });
        viewRight.setOnSelectListener(new ViewDropConditionRight.OnSelectListener() {
            @Override
            public void getValue(String showText, CompanyTypeInfo companyTypeInfo) {
                selectedConditions.put(showText, companyTypeInfo.getTypeId());
                if (companyTypeInfo.getCaption().equals(getResources().getString(R.string.unlimited))) {
                    onRefresh(viewRight, getResources().getString(R.string.trading_areaId));
                } else {
                    onRefresh(viewRight, companyTypeInfo.getCaption());
                }
                selectedConditions.put(showText, companyTypeInfo.getTypeId());
                delegate.onClickTypeListItem(selectedConditions);
            }
        });
        viewMiddle.setOnSelectListener(new ViewDropConditionMiddle.OnSelectListener() {
            @Override
            public void getValue(String showText, CompanyTypeInfo companyTypeInfo) {
                selectedConditions.put(showText, companyTypeInfo.getTypeId());
                if (companyTypeInfo.getCaption().equals(getResources().getString(R.string.unlimited))) {
                    onRefresh(viewMiddle, getResources().getString(R.string.company_type));
                } else {
                    onRefresh(viewMiddle, companyTypeInfo.getCaption());
                }
                selectedConditions.put(showText, companyTypeInfo.getTypeId());
                delegate.onClickTypeListItem(selectedConditions);
            }
        });
    }

    // 初始化地图重新数据解析 显示方法
    public void initValues(final List<CompanyInfo> companyInfos) {
        if (companyInfos == null) {
            L.e("companyInfos == null");
            mapTumbleView.setVisibility(View.GONE);
        } else {
            // 倒序
            this.companyInfos = companyInfos;
            // Reverses the caller's own list, which is also the list the Timer task and MapTumble
            // read, so all of them use the reversed order.
            Collections.reverse(RestaurantMapView.this.companyInfos);
            Timer timer = new Timer();
            // Runs on the Timer's background thread, not the UI thread. Each company adds a
            // LatLng; its icon comes from channel status (1 uses the online set, any other value
            // the offline set) and industry type. Example: status 1 with type "2" gives
            // unmarkImgs[0], type "4" gives unmarkImgs[1], type "6" gives unmarkImgs[0]. A null or
            // empty type adds a position but no image, and a non-numeric type makes
            // Integer.valueOf throw.
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    List<LatLng> latlngs = new ArrayList<LatLng>();
                    List<Integer> imgs = new ArrayList<Integer>();
                    for (CompanyInfo info : companyInfos) {
                        LatLng latlng = new LatLng(info.getLatitude(), info.getLongitude());
                        latlngs.add(latlng);
                        if (info.getChannelStatus() == 1) { // 饭店在线离线分类
                        	if(info.getIndustryType()==null||info.getIndustryType().equals("")){
                        		
                        	}else{
                        		if (Integer.valueOf(info.getIndustryType()) < 4) {
                                    imgs.add(unmarkImgs[0]);
                                } else if (Integer.valueOf(info.getIndustryType()) == 4) {
                                    imgs.add(unmarkImgs[1]);
                                } else {
                                    imgs.add(unmarkImgs[0]);
                                }
                        	}
                            
                        } else {
                        	if(info.getIndustryType()==null||info.getIndustryType().equals("")){
                        		
                        	}else{
                        		if (Integer.valueOf(info.getIndustryType()) < 4) {
                                    imgs.add(unmarkOffImgs[0]);
                                } else if (Integer.valueOf(info.getIndustryType()) == 4) {
                                    imgs.add(unmarkOffImgs[1]);
                                } else {
                                    imgs.add(unmarkOffImgs[0]);
                                }
                        	}
                        }
                        
                    }
                    // Old markers are removed before the new set is added, and markers is replaced
                    // with the returned list.
                    tdMap.removeAll();

                    markers = tdMap.addMarkers(latlngs, imgs);

                }
            };
            timer.schedule(task, 0);
            // The pager stays hidden until a page or marker is selected; setCurrentItem makes it
            // visible.
            mapTumbleView.setVisibility(View.GONE);
            tumbleAdapter = new MapTumble(companyInfos, context);
            mapTumbleView.setAdapter(tumbleAdapter);
            tumbleAdapter.setDelegate(this);

            // Sends the same list to the adapter again and refreshes it.
            updateList(companyInfos);
        }

    }

    /**
     * Shows or hides the whole filter bar.
     */
    public void showExpandTabView(boolean isShow) {
        if (isShow) {
            filterLL.setVisibility(View.VISIBLE);
        } else {
            filterLL.setVisibility(View.GONE);
        }
    }

    public void showfilterImg(boolean isShow) {
        if (isShow) {
            filterImg.setVisibility(View.VISIBLE);
        } else {
            filterImg.setVisibility(View.GONE);
        }
    }

    /**
     * Removes all markers and empties the list passed to initValues, which is the caller's list
     * object, then hides the pager.
     */
    public void clearMapInfo() {
        tdMap.removeAll();
        if (companyInfos != null) {
            companyInfos.clear();
        }
        mapTumbleView.setVisibility(View.GONE);
    }

    @Override
    protected void addListener() {
        filterImg.setOnClickListener(this);
        myLocationImg.setOnClickListener(this);
        zoomAddImg.setOnClickListener(this);
        zoomReduceImg.setOnClickListener(this);
        // Marker taps and map status changes both come back to this view.
        tdMap.setMarkerClick(this);
        tdMap.setOnMapStatusChangeListener(this);
        imgMapSearch.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
    }

    /**
     * Filter toggles the filter bar; search hides the keyboard and sends the trimmed text;
     * location recenters on the user; zoom in and out call updateZoom with 0 and 1.
     */
    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
        case R.id.img_map_filter:
            closeSoftKeyBoard();
            if (filterLL.getVisibility() == View.VISIBLE) {
                showExpandTabView(false);
            } else {
                showExpandTabView(true);
            }
            break;
        case R.id.img_map_search:
            closeSoftKeyBoard();
            // Uses super.delegate directly, so searching works before the delegate field is set.
            if (super.delegate instanceof RestaurantMapViewDelegate) {
                KeyBoardUtil.closeSoft(context, searchEdit); // 收起软键盘
                ((RestaurantMapViewDelegate) super.delegate).onClickSearch(getSearchText());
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

    /**
     * Toggles the filter bar and rebuilds all three columns with area, business scope and company
     * type headings. Needs companyTypeInfos from an earlier setCompanyTypeDataInfo call with at
     * least three groups, each holding at least one item; otherwise get throws.
     */
    public void resertExpandViewInfo() {
        if (filterLL.getVisibility() == View.VISIBLE) {
            showExpandTabView(false);
        } else {
            showExpandTabView(true);
        }
        // 清空已经选中的条件
        selectedConditions.clear();
        delegate = (RestaurantMapViewDelegate) super.delegate;
        // Appended to the titles already in mTextArray; the list is not cleared here.
        mTextArray.add(getResources().getString(R.string.area));
        mTextArray.add(getResources().getString(R.string.business_scope));
        mTextArray.add(getResources().getString(R.string.company_type));
        expandTabView.setTitleInfo(mTextArray, true);
         viewLeft.setLeftCompanyLisiInfo(companyTypeInfos.get(0));
         viewMiddle.setMiddleCompanyListInfo(companyTypeInfos.get(1));
         viewRight.setRightCompanyLisiInfo(companyTypeInfos.get(2));

        onRefresh(viewLeft, ((CompanyTypeInfo) companyTypeInfos.get(0).getList().get(0)).getCaption());
        viewLeft.setselectedItem(0);
        onRefresh(viewMiddle, ((CompanyTypeInfo) companyTypeInfos.get(1).getList().get(0)).getCaption());
        viewMiddle.setselectedItem(0);
        onRefresh(viewRight, ((CompanyTypeInfo) companyTypeInfos.get(2).getList().get(0)).getCaption());
        viewRight.setselectedItem(0);
    }

    public void resetEditText() {
        searchEdit.setText("");
    }

    public void closeSoftKeyBoard() {// 得到InputMethodManager的实例
        // Hides the soft keyboard using the search field's window token, with no flags.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 关闭软键盘
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (null == marker) {
            return false;
        }
        if (null == tdMap) {
            return false;
        }
        String strIndex = marker.getTitle(); // 区分唯一标志
        if (strIndex == null) {
        } else {
            int index;
            try {
                index = Integer.parseInt(strIndex);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // The delegate field is null until setCompanyTypeDataInfo or resertExpandViewInfo has
            // run; until then a tap does nothing.
            if (delegate instanceof RestaurantMapViewDelegate) {
                // The delegate returns a tag that picks the highlight icon: below 4 or above 4
                // gives markImgs[0], exactly 4 gives markImgs[1].
                final int tag = ((RestaurantMapViewDelegate) delegate).onClickMarkerImg(index);
                Timer timer = new Timer();
                final int finalIndex = index;
                // On a Timer thread, restores the previously highlighted marker, records the new
                // index, swaps the tapped marker's icon and centers the map on its company at the
                // current zoom.
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {

                        resetMark(courrentIndex);

                        courrentIndex = finalIndex;
                        if (tag < 4) {
                            tdMap.updateMarkerImg(marker, markImgs[0]);
                        } else if (tag == 4) {
                            tdMap.updateMarkerImg(marker, markImgs[1]);
                        } else {
                            tdMap.updateMarkerImg(marker, markImgs[0]);
                        }
                        LatLng latlng = new LatLng(companyInfos.get(finalIndex).getLatitude(), companyInfos
                                .get(finalIndex).getLongitude());
                        // updateMiddleLocation takes longitude first, then latitude.
                        tdMap.updateMiddleLocation(latlng.longitude, latlng.latitude, tdMap.getMapZoom());

                    }
                };
                timer.schedule(task, 0);

            }
        }
        return false;
    }

    /**
     * Puts back the normal icon of the marker at courrentIndex, using the same online or offline
     * and industry type rule as initValues; it does nothing when the index is outside companyInfos
     * or markers.
     */
    private void resetMark(int courrentIndex) {
        if (companyInfos != null && companyInfos.size() > courrentIndex && markers != null
                && markers.size() > courrentIndex) {
            if (companyInfos.get(courrentIndex).getChannelStatus() == 1) {
                // Unlike initValues, a null or empty industry type here is not skipped, and
                // Integer.valueOf throws.
                if (Integer.valueOf(companyInfos.get(courrentIndex).getIndustryType()) < 4) {
                    tdMap.updateMarkerImg(markers.get(courrentIndex), unmarkImgs[0]);
                } else if (Integer.valueOf(companyInfos.get(courrentIndex).getIndustryType()) == 4) {
                    tdMap.updateMarkerImg(markers.get(courrentIndex), unmarkImgs[1]);
                } else {
                    tdMap.updateMarkerImg(markers.get(courrentIndex), unmarkImgs[0]);
                }
            } else {
                if (Integer.valueOf(companyInfos.get(courrentIndex).getIndustryType()) < 4) {
                    tdMap.updateMarkerImg(markers.get(courrentIndex), unmarkOffImgs[0]);
                } else if (Integer.valueOf(companyInfos.get(courrentIndex).getIndustryType()) == 4) {
                    tdMap.updateMarkerImg(markers.get(courrentIndex), unmarkOffImgs[1]);
                } else {
                    tdMap.updateMarkerImg(markers.get(courrentIndex), unmarkOffImgs[0]);
                }
            }
        }
    }

    /**
     * Restores the normal icon of every marker by the same rule as resetMark; it assumes
     * companyInfos has at least as many entries as markers.
     */
    private void resetAllmark() {
        for (int i = 0; i < markers.size(); i++) {
            if (companyInfos.get(i).getChannelStatus() == 1) {
                if (Integer.valueOf(companyInfos.get(i).getIndustryType()) < 4) {
                    tdMap.updateMarkerImg(markers.get(i), unmarkImgs[0]);
                } else if (Integer.valueOf(companyInfos.get(i).getIndustryType()) == 4) {
                    tdMap.updateMarkerImg(markers.get(i), unmarkImgs[1]);
                } else {
                    tdMap.updateMarkerImg(markers.get(i), unmarkImgs[0]);
                }
            } else {
                if (Integer.valueOf(companyInfos.get(i).getIndustryType()) < 4) {
                    tdMap.updateMarkerImg(markers.get(i), unmarkOffImgs[0]);
                } else if (Integer.valueOf(companyInfos.get(i).getIndustryType()) == 4) {
                    tdMap.updateMarkerImg(markers.get(i), unmarkOffImgs[1]);
                } else {
                    tdMap.updateMarkerImg(markers.get(i), unmarkOffImgs[0]);
                }
            }
        }
    }

    /**
     * Pager scroll callback that selects the same item as a page change.
     */
    public class MapTumbleListener implements HorizontalTumbleView.OnTumbleListener {

        public MapTumbleListener() {

        }

        @Override
        public void tumbleTo(int index) {
            setCurrentItem(index);
        }
    }

    /**
     * tumbleAdapter is created in initValues, so this must not run before it.
     */
    public void updateList(List<CompanyInfo> companyInfos) {
        tumbleAdapter.updateList(companyInfos);
        tumbleAdapter.notifyDataSetChanged();
    }

    /**
     * Callbacks to the host: marker tap (returns a tag for the highlight icon), search text, the
     * more action on a card, and the current filter map.
     */
    public interface RestaurantMapViewDelegate {
        int onClickMarkerImg(int index); // 标识对应的列表位置

        void onClickSearch(String name); // 搜索

        void onClickCompanyMore(CompanyInfo info); // 查更多

        void onClickTypeListItem(Map<String, String> selectedConditions); // 选择筛选条件
    }

    /**
     * Shows the pager and jumps to position without animation, then on a Timer thread restores the
     * old marker, records position as current and highlights the new one. A company at latitude 0
     * and longitude 0 only gets a toast and no highlight or recenter. Online and offline records
     * use the same markImgs icons. Any exception, such as a position outside markers, is caught
     * and printed.
     */
    public void setCurrentItem(final int position) {
        mapTumbleView.setVisibility(View.VISIBLE);
        mapTumbleView.setCurrentItem(position, false);
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                try {
                    resetMark(courrentIndex);
                    courrentIndex = position;
                    CompanyInfo info = companyInfos.get(position);
                    if (info.getLatitude() == 0 && info.getLongitude() == 0) {
                        // The Timer task runs off the UI thread, so the toast is posted back to
                        // this view's thread.
                        post(new Runnable() { // Toast 须在主线程显示
                            @Override
                            public void run() {
                                T.showShort(context, R.string.get_company_location_failed);
                            }
                        });
                    } else {
                        if (info.getChannelStatus() == 1) {
                            if (Integer.valueOf(info.getIndustryType()) < 4) {
                                tdMap.updateMarkerImg(markers.get(position), markImgs[0]);
                            } else if (Integer.valueOf(info.getIndustryType()) == 4) {
                                tdMap.updateMarkerImg(markers.get(position), markImgs[1]);
                            } else {
                                tdMap.updateMarkerImg(markers.get(position), markImgs[0]);
                            }
                        } else {
                            if (Integer.valueOf(info.getIndustryType()) < 4) {
                                tdMap.updateMarkerImg(markers.get(position), markImgs[0]);
                            } else if (Integer.valueOf(info.getIndustryType()) == 4) {
                                tdMap.updateMarkerImg(markers.get(position), markImgs[1]);
                            } else {
                                tdMap.updateMarkerImg(markers.get(position), markImgs[0]);
                            }
                        }

                        LatLng latlng = new LatLng(companyInfos.get(position).getLatitude(), companyInfos
                                .get(position).getLongitude());
                        tdMap.updateMiddleLocation(latlng.longitude, latlng.latitude, tdMap.getMapZoom());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(task, 0);

    }

    @Override
    public void onMapStatusChangeStart(MapStatus paramMapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus paramMapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus paramMapStatus) {
        // Once a gesture ends above zoom 19, calls setMaxMyMapZoom.
        if (tdMap.getMapZoom() > 19) {
            tdMap.setMaxMyMapZoom();
        }
    }

    @Override
    public void onClickToggleButton() {

    }

    @Override
    public boolean onEditorAction(TextView arg0, int actionId, KeyEvent keyEvent) {
        boolean isHandled = false;
        // The IME send action, or an Enter key event, triggers a search with the trimmed text and
        // consumes the event; other actions return false.
        if ((actionId == EditorInfo.IME_ACTION_SEND) || ((keyEvent != null)
                && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            closeSoftKeyBoard();
            if (super.delegate instanceof RestaurantMapViewDelegate) {
                ((RestaurantMapViewDelegate) super.delegate).onClickSearch(getInputContent());
            }
            isHandled = true;
        }
        return isHandled;
    }

    // 获取输入的内容
    public String getInputContent() {
        return searchEdit.getText().toString().trim();
    }

    @Override
    public void onClickCompanyMore(CompanyInfo vo) {
        if (delegate instanceof RestaurantMapViewDelegate) {
            ((RestaurantMapViewDelegate) delegate).onClickCompanyMore(vo);
        }
    }

    private String getSearchText() {
        return searchEdit.getText().toString().trim();
    }

    // 地图销毁
    public void onDestroy() {
        // Forwards destruction to the map; the host should call it when the screen is destroyed.
        tdMap.onDestory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter starts a search but still returns false; other keys go to the parent.
        boolean isHandled = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (super.delegate instanceof RestaurantMapViewDelegate) {
                ((RestaurantMapViewDelegate) super.delegate).onClickSearch(getSearchText());
            }
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }

        return isHandled;
    }
}
