/*
 * Base Fragment with the same network tracking as BaseController, but with no initial check:
 * netMobile keeps its default 0 until onNetChange delivers a state. onCreateView publishes the
 * instance in the static evevt field and calls getBundleData. It then builds the view through
 * onCreateViewFunc and takes context from that view.
 */
package com.mobile.jingkaifoodsaefty.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.jingkaifoodsaefty.util.NetBroadcastReceiver;
import com.mobile.jingkaifoodsaefty.util.NetUtils;

public abstract class BaseFragment extends Fragment implements NetBroadcastReceiver.NetEvevt {

  /**
   * Separate from BaseController.evevt; each onCreateView replaces it with the newest fragment.
   */
  public static NetBroadcastReceiver.NetEvevt evevt;

  protected Context context;
  private View currentView;
  private int netMobile;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    evevt = this;
    getBundleData();
    currentView = onCreateViewFunc(inflater, container, savedInstanceState);
    // context comes from the returned view, so onCreateViewFunc must not return null.
    context = currentView.getContext();
    return currentView;
  }

  protected abstract void getBundleData();

  protected abstract View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


  /**
   * 接收网络状态改变消息
   * @param netMobile 网络状态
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
    if (netMobile == NetUtils.NETWORK_MOBILE || netMobile == NetUtils.NETWORK_WIFI) {
      return true;
    } else if (netMobile == NetUtils.NETWORK_NONE) {
      return false;
    }else return false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }


}
