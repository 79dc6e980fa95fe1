/*
 * Lays out the consumer "mine" page and shows it as logged in or not logged in, based on the User
 * its controller passes to initData. The user name "admin" means not logged in: the page then
 * shows the login prompt and hides the change-password and logout rows. Row clicks go to
 * MfrmPublicMineViewDelegate, and logout is forwarded only from a confirmation dialog. The
 * controller also switches the progress circle and the "new" marker.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.base.CommomDialog;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.vo.User;

/**
 * 消费者-我的 MfrmPublicMineView
 */
public class MfrmPublicMineView extends BaseView {

    private TextView titleTxt;
    private ImageView titleRightTxt;
    private RelativeLayout aboutRL;
    private TextView userNameTxt;
    private LinearLayout logoutLl;
    private RelativeLayout modifyPaswordRl;
    private RelativeLayout userNameRl;
    private ImageView goToLoginImg;
    private CircleProgressBarView mineViewCircle;
    private ImageView newImg;
    

    public MfrmPublicMineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.fragment_public_mine_view, this);
    }

    /**
     * Expects data[0] to be a User; a null varargs array is only logged.
     */
    @Override
    public void initData(Object... data) {
        if (data == null) {
            L.e("data = null");
        } else {
            User user = (User) data[0];
            setViewData(user);
        }
    }

    /**
     * Toggles the rows between the two states and sets whether the user row can be clicked; a null
     * user takes the logged-in branch.
     */
    private void setViewData(User user) {

        // "admin" is the placeholder name the controller writes on logout.
        if ( user != null && "admin".equals(user.getUserName())) {
            //未登录状态
            userNameTxt.setText(R.string.user_do_not_login);
            modifyPaswordRl.setVisibility(GONE);
            logoutLl.setVisibility(GONE);
            goToLoginImg.setVisibility(VISIBLE);
            userNameRl.setClickable(true);

        } else {
            //登录状态
            userNameTxt.setText(user.getUserName());
            // When logged in, the password and logout rows appear and the login arrow hides; the
            // user row stops taking clicks, so tapping the name does not open login.
            modifyPaswordRl.setVisibility(VISIBLE);
            logoutLl.setVisibility(VISIBLE);
            goToLoginImg.setVisibility(GONE);
            userNameRl.setClickable(false);

        }
    }

    @Override
    protected void initViews() {

        titleTxt = findViewById(R.id.txt_companytitle);
        titleRightTxt = findViewById(R.id.img_title_right);
        titleTxt.setText(R.string.mine_title);
        // INVISIBLE, not GONE, so the hidden right icon still keeps its space in the title bar
        // layout.
        titleRightTxt.setVisibility(INVISIBLE);

        aboutRL = findViewById(R.id.rl_public_mine_about);
        newImg = findViewById(R.id.img_about_new);
        userNameTxt = findViewById(R.id.txt_mine_username);
        logoutLl = findViewById(R.id.ll_logout);
        modifyPaswordRl = findViewById(R.id.rl_mine_change_pwd);
        goToLoginImg = findViewById(R.id.img_not_login);
        userNameRl = findViewById(R.id.rl_mine_user);

        // view is the root inflated into this layout, so this lookup finds the same views as
        // findViewById.
        mineViewCircle = view.findViewById(R.id.mine_view_circle);
    }

    /**
     * Called by the controller around the logout request.
     */
    public void setShowCircle(boolean show) {
        if (show) {
            mineViewCircle.setVisibility(VISIBLE);
        } else {
            mineViewCircle.setVisibility(GONE);
        }
    }

    /**
     * Shows the "new" marker beside About; the controller only ever passes true.
     */
    public void showNewImg(boolean show) {

        if (show){
            newImg.setVisibility(VISIBLE);
        }else {
            newImg.setVisibility(GONE);
        }
    }

    @Override
    protected void addListener() {
        aboutRL.setOnClickListener(this);
        logoutLl.setOnClickListener(this);
        userNameRl.setOnClickListener(this);
        modifyPaswordRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {

        switch (v.getId()) {

            case R.id.rl_public_mine_about:
                if (delegate instanceof MfrmPublicMineViewDelegate) {
                    ((MfrmPublicMineViewDelegate) delegate).onClickAbout();
                }
                break;

            // Logout first asks for confirmation; the delegate is called only from the dialog's
            // close listener, not straight from the click.
            case R.id.ll_logout:
                final CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
                commomDialog.show();
                commomDialog.setTitle(getResources().getString(R.string.sure_to_exit_login));
                commomDialog.setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        if (delegate instanceof MfrmPublicMineViewDelegate){
                            ((MfrmPublicMineViewDelegate) delegate).onClickLogout();
                        }
                    }
                });
                break;

            // Only reaches the delegate while setViewData leaves the row clickable, which happens
            // in the not-logged-in state.
            case R.id.rl_mine_user:
                //登录
                if (delegate instanceof MfrmPublicMineViewDelegate) {
                    ((MfrmPublicMineViewDelegate) delegate).onClickNotLogin();
                }
                break;

            case R.id.rl_mine_change_pwd:
                //修改密码
                if (delegate instanceof MfrmPublicMineViewDelegate) {
                    ((MfrmPublicMineViewDelegate) delegate).onClickModifyPassword();
                }
                break;
        }
    }

    /**
     * Implemented by MfrmPublicMineController; each method matches one clickable row.
     */
    public interface MfrmPublicMineViewDelegate {
        void onClickAbout();

        void onClickLogout();

        void onClickNotLogin();

        void onClickModifyPassword();
    }
}
