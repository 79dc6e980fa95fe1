package com.mobile.jingkaifoodsaefty.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.BaseFragment;

/**
 * 网络变化广播，通知当前界面
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int netWorkState = NetUtils.getNetWorkState(context);
            if (BaseController.evevt != null) {
                BaseController.evevt.onNetChange(netWorkState);
            }
            if (BaseFragment.evevt != null) {
                BaseFragment.evevt.onNetChange(netWorkState);
            }
        }
    }

    public interface NetEvevt {
        void onNetChange(int netMobile);
    }
}
