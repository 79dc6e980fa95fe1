/*
 * Base Activity that reads the network state when created and tracks later changes. onCreate
 * publishes the instance through the static evevt field, reads the current state through NetUtils,
 * then calls the subclass hooks getBundleData and onCreateFunc in that order. onNetChange replaces
 * the cached netMobile that isNetConnect tests.
 */
package com.mobile.jingkaifoodsaefty.base;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.jingkaifoodsaefty.util.NetBroadcastReceiver;
import com.mobile.jingkaifoodsaefty.util.NetUtils;

/**
 * acitivity基类
 */
public abstract class BaseController extends Activity implements NetBroadcastReceiver.NetEvevt {

  /**
   * Shared static slot; each onCreate overwrites it, so only the most recently created activity is
   * reachable here.
   */
  public static NetBroadcastReceiver.NetEvevt evevt;
  private int netMobile;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    evevt = this;
    inspectNet();
    // Bundle data is read before onCreateFunc so that layout setup can already use it.
    getBundleData();
    //绑定布局
    onCreateFunc(savedInstanceState);

  }

  protected abstract void onCreateFunc(Bundle savedInstanceState);

  protected abstract void getBundleData();


  @Override protected void onSaveInstanceState(Bundle outState) {
  }

  /**
   * 检查网络状态
   * @return true 网络可用
   */
  public boolean inspectNet() {
    this.netMobile = NetUtils.getNetWorkState(this);
    return isNetConnect();
  }

  /**
   * 接收广播消息
   * @param netMobile 网络状态标志
   */
  @Override public void onNetChange(int netMobile) {
    this.netMobile = netMobile;
    isNetConnect();
  }

  /**
   * 判断网络状态
   * @return true 可用
   */
  public boolean isNetConnect() {
    // True only for the mobile or wifi constants; every other value, NETWORK_NONE included, gives
    // false.
    if (netMobile == NetUtils.NETWORK_MOBILE || netMobile == NetUtils.NETWORK_WIFI) {
      return true;
    } else if (netMobile == NetUtils.NETWORK_NONE) {
      return false;
    }else return false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }


}
