package com.mobile.jingkaifoodsaefty.view.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.macro.AppURL;
import com.mobile.jingkaifoodsaefty.macro.WebServiceMacro;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.ServerDataUtils;
import com.mobile.jingkaifoodsaefty.view.company.CompanyInfoAdapter;
import com.mobile.jingkaifoodsaefty.view.company.exposure.MfrmExposureController;
import com.mobile.jingkaifoodsaefty.view.complaintmanager.MfrmComplaintManagerController;
import com.mobile.jingkaifoodsaefty.view.laws.MfrmLawsViewController;
import com.mobile.jingkaifoodsaefty.view.map.RestaurantMapController;
import com.mobile.jingkaifoodsaefty.view.news.MfrmPublicInformationController;
import com.mobile.jingkaifoodsaefty.view.publicclient.MfrmPublicCompanyListController;
import com.mobile.jingkaifoodsaefty.view.publicclient.MfrmPublicMineController;
import com.mobile.jingkaifoodsaefty.vo.FucBlock;
import com.mobile.jingkaifoodsaefty.vo.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主界面：企业列表、餐厅地图、资讯、我的 四个标签，和功能宫格
 */
public class MainController extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static MainController instance;

    private final int[] tabIds = {R.id.tab_company_list, R.id.tab_restaurant_map, R.id.tab_news, R.id.tab_mine};
    private final Fragment[] fragments = new Fragment[4];
    private int currentTab = -1;

    private Map<String, String> currentCompanyConditions = new HashMap<>();
    private Map<String, String> currentMapConditions = new HashMap<>();

    private SendGpsLocalService gpsService;
    private final ServiceConnection gpsConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof SendGpsLocalService.LocalBinder) {
                gpsService = ((SendGpsLocalService.LocalBinder) service).getService();
                gpsService.startSendGpsInfoTimer();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            gpsService = null;
        }
    };

    public static MainController getInstanceActivity() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        if (LoginUtils.getUserInfo(this) == null) {
            saveGuestUser();
        }
        setContentView(R.layout.activity_main_controller);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        initFunctionGrid();
        showTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        User user = LoginUtils.getUserInfo(this);
        if (gpsService == null && user != null && !"admin".equals(user.getUserName())) {
            bindService(new Intent(this, SendGpsLocalService.class), gpsConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 首次启动没有保存的用户：按注销时的方式保存游客
     */
    private void saveGuestUser() {
        String ip = ServerDataUtils.getServerIp(this);
        User user = new User();
        user.setUserName("admin");
        user.setPassword("1111");
        user.setRoleType(4);
        user.setServerIp(TextUtils.isEmpty(ip) ? AppURL.DEFUALT_IP : ip);
        user.setServerTrueIp(user.getServerIp());
        user.setServerPort(TextUtils.isEmpty(ip) ? AppURL.DEFUALT_PORT : ServerDataUtils.getServerPort(this));
        LoginUtils.saveUserInfo(this, user);
    }

    private void initFunctionGrid() {
        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        for (FucBlock block : WebServiceMacro.getBaseList()) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("ItemImage", block.getFucBlockIcon());
            item.put("ItemText", getString(block.getFucBlockName()));
            items.add(item);
        }
        GridView grid = (GridView) findViewById(R.id.main_function_grid);
        grid.setAdapter(new CompanyInfoAdapter(this, items));
        grid.setOnItemClickListener(this);
        grid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String blockId = WebServiceMacro.getBaseList().get(position).getFucBlockId();
        Class<?> screen = null;
        if (WebServiceMacro.UUID_FUC_COMPANY_INFO.equals(blockId)) {
            showTab(0);
        } else if (WebServiceMacro.UUID_FUC_EXPOSURES.equals(blockId)) {
            screen = MfrmExposureController.class;
        } else if (WebServiceMacro.UUID_FUC_LAWS.equals(blockId)) {
            screen = MfrmLawsViewController.class;
        } else if (WebServiceMacro.UUID_FUC_COMPLAINT_MANAGER.equals(blockId)) {
            screen = MfrmComplaintManagerController.class;
        }
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
            if (fragments[i] == null) {
                fragments[i] = createTab(i);
                transaction.add(R.id.main_fragment_container, fragments[i], "tab" + i);
            }
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
        currentTab = index;
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new MfrmPublicCompanyListController();
            case 1:
                return new RestaurantMapController();
            case 2:
                return new MfrmPublicInformationController();
            default:
                return new MfrmPublicMineController();
        }
    }

    public Map<String, String> getCurrentCompanyConditions() {
        return currentCompanyConditions;
    }

    public void setCurrentCompanyConditions(Map<String, String> conditions) {
        currentCompanyConditions = conditions;
    }

    public Map<String, String> getCurrentMapConditions() {
        return currentMapConditions;
    }

    public void setCurrentMapConditions(Map<String, String> conditions) {
        currentMapConditions = conditions;
    }

    /**
     * 停止位置心跳
     */
    public void stopTimer() {
        if (gpsService != null) {
            unbindService(gpsConnection);
            gpsService = null;
        }
    }
}
