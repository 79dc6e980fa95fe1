/*
 * Activity screen that shows one company's location on a map view. The CompanyInfo arrives as a
 * serializable Intent extra, is read in getBundleData, and is handed to MfrmCompanyInfoMapView in
 * onCreateFunc, which also registers this class as the view's delegate for the back button and
 * marker taps. On destroy it cancels network requests tagged with cancelObject and has the map
 * view release itself.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.StatusBarUtil;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;

/**
 * 企业地理信息
 *
 */
public class MfrmCompanyInfoMapController extends BaseController implements MfrmCompanyInfoMapView.MfrmCompanyInfoMapViewDelegate {
    /**
     * Tag object whose requests are cancelled in onDestroy.
     */
    private Object cancelObject = new Object();

    private MfrmCompanyInfoMapView mfrmMapView;
    /*Intent传过的值*/
    private CompanyInfo companyInfo;


    @Override
    protected void getBundleData() {
        companyInfo = (CompanyInfo) this.getIntent().getSerializableExtra("companyInfo");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // From KitKat on, the content is laid out under a transparent status bar, which
        // StatusBarUtil then switches to light mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(R.layout.activity_company_info_map_controller);
        mfrmMapView = (MfrmCompanyInfoMapView) findViewById(R.id.activity_companyinfo_map_view);
        mfrmMapView.setDelegate(this);
        // initValues reads companyInfo, so the Intent extra must already have been read by
        // getBundleData.
        mfrmMapView.initValues(companyInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * 重新加载企业信息
     */
    private void reloadNoDataList() {
        mfrmMapView.initValues(companyInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests still running are cancelled before the map view is torn down.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
        mfrmMapView.onDestroy();
    }

    @Override
    public int onClickMarkerImg(int currentItem) {
        mfrmMapView.setCurrentItem(currentItem);
        // The marker index is passed to the view first; industry type "4" then returns 2 and any
        // other value, including null, returns 1.
        return "4".equals(companyInfo.getIndustryType()) ? 2 : 1;//markImgs[tag - 1]: 1 饭店, 2 养老
    }
}
