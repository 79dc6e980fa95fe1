/*
 * Runs the consumer "mine" page: it links MfrmPublicMineView to the login state, marks a newer app
 * version, and handles about, login, change-password and logout actions from the view. On logout
 * it sends a logout request to the server stored in the User, then swaps the in-memory user for
 * the "admin" placeholder identity. When the request finishes (success or failure), that
 * placeholder is saved and the view is redrawn in the logged-out state. Requests carry a shared
 * cancel sign, so leaving the fragment cancels them.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseFragment;
import com.mobile.jingkaifoodsaefty.base.MyApplication;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.AppIgnoreVersionUtil;
import com.mobile.jingkaifoodsaefty.util.AppUtils;
import com.mobile.jingkaifoodsaefty.util.CompareAppVersion;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.view.about.AboutController;
import com.mobile.jingkaifoodsaefty.view.login.LoginController;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

/**
 * MFRM （消费者端）我的 Fragment
 */

public class MfrmPublicMineController extends BaseFragment implements MfrmPublicMineView.MfrmPublicMineViewDelegate, OnResponseListener {

    private MfrmPublicMineView mfrmPublicMineView;
    private User user;

    /**
     * Tag given to every request from this fragment, so onDestroy can cancel them together.
     */
    private Object cancelObject = new Object();


    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_mine_controller, null);
        mfrmPublicMineView = (MfrmPublicMineView) view.findViewById(R.id.fragment_public_mine_view);
        mfrmPublicMineView.setDelegate(this);

        //获取最新版本
        String newVersion = AppIgnoreVersionUtil.getNewVersion(MyApplication.getInstance());
        //获取本地版本
        String currentVersion = AppUtils.getVersionCode(MyApplication.getInstance());
        // The "new" marker is shown only when CompareAppVersion reports true for the local version
        // against the stored newest version; otherwise it keeps its layout default.
        if (CompareAppVersion.compareVersion(currentVersion, newVersion)) {
            mfrmPublicMineView.showNewImg(true);
        }

        return view;
    }


    /**
     * The user is read again on each resume, so the view catches login changes made on other
     * screens such as LoginController.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUserName();
    }

    private void setUserName() {
        user = LoginUtils.getUserInfo(getActivity());
        if (user != null) {
            mfrmPublicMineView.initData(user);
        }
    }

    @Override
    protected void getBundleData() {

    }



    /**
     * The timer in MainController is stopped before logging out. The request is built from the
     * current user first; after that the identity is reset, and onFinish saves and shows the reset
     * user.
     */
    @Override
    public void onClickLogout() {
        if (MainController.getInstanceActivity() != null) {
            MainController.getInstanceActivity().stopTimer();
        }
        // With no saved user there is nothing to log out, so no request is sent and onFinish never
        // runs.
        if (user != null) {
            loginOff();
            // Setting the name to "admin" is what setViewData treats as the not-logged-in state.
            user.setPassword("1111");
            user.setUserName("admin");
            user.setRoleType(4);
        }
    }

    private void loginOff() {

        // The logout URL is built from the server address and port stored in the user, and the
        // user id is sent as the userId parameter.
        String loginOffURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/user/offLogin";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(loginOffURL);
        request.setCancelSign(cancelObject);
        request.add("userId", user.getUserID());
        // Request code 1 is the only one sent here, so the response callbacks do not check "what".
        netWork.add(1, request, this);
    }

    private void saveUserInfo() {
        LoginUtils.saveUserInfo(getActivity(), user);
    }

    @Override
    public void onClickAbout() {
        Intent intent = new Intent();
        intent.setClass(context, AboutController.class);
        startActivity(intent);
    }

    @Override
    public void onClickNotLogin() {
        //未登录状态
        Intent intent = new Intent(getActivity(), LoginController.class);
        startActivity(intent);
    }

    @Override
    public void onClickModifyPassword() {
        //修改密码
        Intent intent = new Intent(getActivity(), ModifyPasswordController.class);
        startActivity(intent);
    }

    /**
     * The progress circle covers the logout request from start to finish.
     */
    @Override
    public void onStart(int what) {
        mfrmPublicMineView.setShowCircle(true);
    }

    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    /**
     * Runs after success or failure, so the local logout (saving the placeholder user and
     * redrawing) happens even if the server call fails.
     */
    @Override
    public void onFinish(int what) {
        mfrmPublicMineView.setShowCircle(false);
        saveUserInfo();
        setUserName();
    }

    /**
     * Cancels any pending logout request, so its callbacks do not reach a view that no longer
     * exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }
}
