/*
 * Drives a map screen of food businesses: it asks TDBussiness for filter condition groups and
 * business lists and renders the results in RestaurantMapView. TDBussiness reports back through
 * the delegate callbacks with a request code, where 0 is the condition list and 1 to 4 are
 * business lists. Filters saved with FliterSettingInfoUtil, the last chosen conditions and the
 * search text together decide which query runs. The flags boxViewTrue and firstAct decide whether
 * a network change refetches the conditions.
 */
package com.mobile.jingkaifoodsaefty.view.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseFragment;
import com.mobile.jingkaifoodsaefty.base.MyApplication;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.util.BaidDuLocation;
import com.mobile.jingkaifoodsaefty.util.FliterSettingInfoUtil;
import com.mobile.jingkaifoodsaefty.util.GPSUtil;
import com.mobile.jingkaifoodsaefty.util.NetUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.view.publicclient.MfrmPublicCompanyInfoController;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.DropListGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 饭店地图  控制器
 */

public class RestaurantMapController extends BaseFragment implements RestaurantMapView.RestaurantMapViewDelegate, TDBussiness.TDBussinessDelegate {

    private RestaurantMapView mfrmMapView;

    //cancel reqeust
    private Object cancelObject = new Object();

    /**
     * Shared instance; getInstanseFragment creates it lazily, and onCreateViewFunc replaces it
     * with whichever instance last built a view.
     */
    private static   RestaurantMapController instanseFragment;

    public List<CompanyInfo> companyInfos;//门店数据列表

    private TDBussiness tdBussiness; //业务类

    /**
     * Conditions last picked in the type list; onClickSearch falls back to these and they may
     * still be null.
     */
    private Map<String,String> conditions=null;//筛选条件查询参数


    private  String  surchCompanyName;//模糊查询

    /**
     * Set once the view is destroyed, so onNetChange stops refetching conditions.
     */
    private  boolean  firstAct=false;

    /**
     * True after the condition list has loaded and false after it fails, so a network change only
     * refetches when nothing has loaded.
     */
    private  boolean  boxViewTrue=false;

    /**存放筛选条件列表数据
     */
    List<DropListGroup> listGroups;


    public static RestaurantMapController getInstanseFragment() {
        if (instanseFragment == null) {
            instanseFragment = new RestaurantMapController();
        }
        return instanseFragment;
    }


    @Override
    protected void getBundleData() {

    }

    /**
     * 第一次创建
     */
    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_restaurant_map_controller, null);
        mfrmMapView = (RestaurantMapView) view.findViewById(R.id.activity_restaurant_map_view);
        mfrmMapView.setDelegate(this);
        //关联本类实例
        instanseFragment = this;

        //初始化业务类
        tdBussiness = new TDBussiness(MyApplication.getInstance().getApplicationContext(), this);

        tdBussiness.getSelectConditionList();


        //根据筛选条件查询数据
        Map<String,String > mapSelectConditions=null;
        boolean isShow=false;
        if(getActivity()!=null){
             // Restores the conditions saved under "map_conditions_data" and the filter display
             // setting. Both stay at their defaults if the fragment is not attached.
             mapSelectConditions  = FliterSettingInfoUtil.getHashMapData(getActivity(), "map_conditions_data");//重新初始化界面找条件数据
             isShow=FliterSettingInfoUtil.getFliterSettingInfo(getActivity());

        }

        //查询是否显示结果列表界面
        if(isShow||mapSelectConditions==null||mapSelectConditions.size()<=0){//查询所有

            tdBussiness.initConpanyInfoByCondition(null);

        }else {//按条件查询


            // On a fresh instance surchCompanyName is still null, so only the saved conditions
            // filter the results.
            tdBussiness.queryConpanyInfoByCondition(mapSelectConditions,surchCompanyName);
        }

        return view;
    }


    /**
     * 查询数据
     */
    private void getCompanyInfo() {
        double lat = BaidDuLocation.getInstance().getLatitude();
        double lon = BaidDuLocation.getInstance().getLongitude();

        // A zero in either coordinate counts as no Baidu fix, and the GPS reading replaces both.
        // If GPSUtil returns null, the zeros are sent as they are.
        if (lat == 0 || lon == 0) {
            double[] gpsPoint = GPSUtil.getGPSConfi(MyApplication.getInstance());
            if (gpsPoint != null) {
                lat = gpsPoint[0];
                lon = gpsPoint[1];
            }
        }
        //按照指定的经纬度查询
        tdBussiness.getCompanyInfo(lat, lon, 1000);
    }




    @Override
    public void onResume() {
        super.onResume();
        //在发布页修改过食品安全信息数据时 刷新页面
        if(AppMacro.isModifyServerData){
            tdBussiness.getSelectConditionList();
            tdBussiness.initConpanyInfoByCondition(null);
        }

    }

    /**
     * Fragment 显示或隐藏状态变化时调用
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if(getActivity()!=null){
                // The filter setting decides both whether the expand tab shows and whether the
                // filter icon shows.
                mfrmMapView.showExpandTabView(FliterSettingInfoUtil.getFliterSettingInfo(getActivity()));
                boolean showList=FliterSettingInfoUtil.getFliterSettingInfo(getActivity());
                //筛选图标
                mfrmMapView.showfilterImg(showList);

            }
            // Refetches the condition groups only when none have loaded yet, for example after an
            // earlier failure.
            if(listGroups==null||listGroups.size()<1){
                tdBussiness.getSelectConditionList();
            }
        }
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        if(!firstAct){
            if (netMobile == NetUtils.NETWORK_WIFI || netMobile == NetUtils.NETWORK_MOBILE) {//当前网络状态可用
                //没数据时才加载
                if(!boxViewTrue){
                    tdBussiness.getSelectConditionList();
                }
            }
        }
    }

    /**
     * 点击更多跳转至餐厅信息界面
     */

    @Override
    public void onClickCompanyMore(CompanyInfo companyInfo) {
        Bundle bundle = new Bundle();
        // Sends the id and caption as separate extras and also the whole serializable object, for
        // the detail screen.
        bundle.putString("companyId", companyInfo.getId());
        bundle.putString("caption", companyInfo.getCaption());
        bundle.putSerializable("companyInfo", companyInfo);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(getContext(), MfrmPublicCompanyInfoController.class);
        startActivity(intent);//跳转至餐厅信息介绍界面

    }

    /**
     * 条件搜索
     */
    @Override
    public void onClickTypeListItem(Map<String,String> condition) {
         this.conditions=condition;
         // Passes the conditions to the main activity, when it exists, so it can keep the current
         // map filter.
         if(MainController.getInstanceActivity()!=null){
             MainController.getInstanceActivity().setCurrentMapConditions(condition);
         }



        tdBussiness.queryConpanyInfoByCondition(condition,surchCompanyName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels pending requests first, so no callback reaches a view that is being torn down.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
        firstAct=true;
        mfrmMapView.onDestroy();
    }

    /**
     * 点击地图标记, 返回对应门店的行业类型
     */
    @Override
    public int onClickMarkerImg(int currentItem) {
              mfrmMapView.setCurrentItem(currentItem);
         // The index must be valid for companyInfos. The industry type string is parsed as an int
         // for the caller.
         return  Integer.valueOf(companyInfos.get(currentItem).getIndustryType());

    }

    /**
     * 搜索 按钮
     * @param companyName
     */
    @Override
    public void onClickSearch(String companyName) {
          surchCompanyName=companyName;
        Map<String,String > mapSelectConditions=null;
        boolean isShow=false;
        if(getActivity()!=null){
            mapSelectConditions  = FliterSettingInfoUtil.getHashMapData(getActivity(), "map_conditions_data");//重新初始化界面找条件数据
            isShow=FliterSettingInfoUtil.getFliterSettingInfo(getActivity());

        }

        // Same rule as on creation, but the "all" branch still applies the last picked conditions
        // and the new name. For example, with the setting on and type conditions picked earlier,
        // those conditions are combined with the typed name.
        if(isShow||mapSelectConditions==null||mapSelectConditions.size()<=0){//查询所有
            tdBussiness.queryConpanyInfoByCondition(conditions,companyName);
        }else {//按条件查询
            tdBussiness.queryConpanyInfoByCondition(mapSelectConditions,companyName);

        }

    }

    /**
     * 加载进度条
     */
    @Override
    public void showProgress(int reqeustCode) {
        mfrmMapView.circleProgressBarView.showProgressBar();
    }

    /**
     * 关闭进度条
     */
    @Override
    public void hiddenProgress(int reqeustCode) {
        mfrmMapView.circleProgressBarView.hideProgressBar();
    }

    /**
     * 回复响应
     */
    @Override
    public void onSuccess(int reqeustCode, Object t) {

          // A null result is ignored, so neither the flags nor the map change.
          if(t==null){
             return;
          }


        switch (reqeustCode) {
            case 0 ://筛选条件列表
                // Marked as loaded before the size check, so an empty group list also stops later
                // refetches.
                boxViewTrue = true;
                List<DropListGroup>  conditionGroupList= (List<DropListGroup>) t;
                listGroups= conditionGroupList;
                if(conditionGroupList!=null&&conditionGroupList.size()>0){
                    // Builds a name for each group in the same order as listGroups, so the view
                    // can match names to groups by index.
                    List< String >  cname_list=new ArrayList<>();
                    for(int i=0;i<listGroups.size();i++){
                        cname_list.add(listGroups.get(i).getName());
                    }
                    mfrmMapView.setCompanyTypeDataInfo(listGroups,cname_list, true);
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4://门店列表
                if(companyInfos!=null){
                    // Empties the previous list before the reference is replaced with the new
                    // result.
                    companyInfos.clear();
                }
                companyInfos=(List<CompanyInfo>) t;
                if(companyInfos!=null&&companyInfos.size()>0){
                    // Shows the count between two string resources, for example a prefix, then 12,
                    // then a suffix for twelve records.
                    T.showShort(getActivity(),getResources().getString(R.string.company_check_total)+companyInfos.size()+getResources().getString(R.string.company_check_record));
                    mfrmMapView.initValues(companyInfos);
                }else{
                    T.showShort(getActivity(), R.string.querry_company_list_is_null);
                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onFailed(int reqeustCode) {
        // Only codes 0 and 2 react to failure, and only a code 2 failure clears the map. Other
        // codes leave the screen as it is.
        switch (reqeustCode) {
            case 0 :
                boxViewTrue = false;
                T.showShort(getContext(),R.string.compnaycondition_request_fail);
                break;
            case 2:
                mfrmMapView.clearMapInfo();//清空地图
                T.showShort(getContext(),R.string.compnaylist_request_fail);
                break;
        }
    }

    @Override
    public void noData(int reqeustCode) {
            // Runs for any request code, so an empty condition reply also clears the markers.
            T.showShort(getActivity(), R.string.querry_company_list_is_null);
            mfrmMapView.clearMapInfo();//清空地图
    }
}
