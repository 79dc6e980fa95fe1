/*
 * Implements the login screen as a custom view that inflates its own layout, wires its controls,
 * and hands every user action to a delegate instead of acting on it directly. Login is forwarded
 * only after the trimmed username and password both pass a non-empty check. The clear icons on
 * each input follow the text length. Tapping the logo five times within 1.5 seconds opens a dialog
 * where the server IP and port can be edited. A valid IP and port are passed on through
 * onClickSure. Each forward happens only when the delegate implements MfrmLoginViewDelegate;
 * otherwise the action is silently dropped.
 */
package com.mobile.jingkaifoodsaefty.view.login;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.macro.AppURL;
import com.mobile.jingkaifoodsaefty.util.DensityUtil;
import com.mobile.jingkaifoodsaefty.util.ServerDataUtils;
import com.mobile.jingkaifoodsaefty.util.T;

public class LoginView extends BaseView {

    private EditText usernameEditTxt;
    private EditText passwordEditTxt;
    private LinearLayout loginLL;
    private TextView findPasswordTxt;
    private TextView registertxt;
    private ImageView loginBackImg;
    private RelativeLayout loginActivityRl;
    private ImageView imgCleanUsername;
    private ImageView imgCleanPass;
    private LinearLayout logoLl;
    /**
     * Counts logo taps in the current batch of five; firstTime holds the time of the first tap of
     * that batch.
     */
    private int clickLogoCount = 0;

    private long firstTime = 0;
    /**
     * Five taps must land within 1500 ms of the batch's first tap to open the server dialog.
     */
    private int MAX_CLICK_COUNT = 5;
    private int FIVE_CLICK_MAX_TIME = 1500;

    public CircleProgressBarView circleProgressBarView;
    private AlertDialog alertDialog;
    private TextView txtRecoverDefault, txtSure, txtCancle;
    /**
     * These dialog widgets stay null until showDialog runs; the dialog cases in onClickListener
     * can only fire after that, because their listeners are attached there.
     */
    private EditText editIp,  editPort;
    private ImageView imgClearIp, imgClearPort;

    /**
     * Inclusive bounds for a valid port, so 1 and 65535 are accepted and 0 or 65536 are rejected.
     */
    private int PortMax = 65535;
    private int PortMin = 1;

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout to this view, and the call returns
        // the root itself.
        view = LayoutInflater.from(context).inflate(R.layout.activity_login_view, this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        loginLL = (LinearLayout) findViewById(R.id.ll_login);
        usernameEditTxt = (EditText) findViewById(R.id.edit_user_name);
        passwordEditTxt = (EditText) findViewById(R.id.edit_password);
        loginActivityRl = (RelativeLayout) findViewById(R.id.activity_login);
        findPasswordTxt = (TextView) findViewById(R.id.txt_find_password);
        registertxt = (TextView) findViewById(R.id.txt_register);
        loginBackImg = (ImageView) findViewById(R.id.img_login_back);
        imgCleanUsername = (ImageView) findViewById(R.id.img_clean_username);
        imgCleanPass = (ImageView) findViewById(R.id.img_clean_pass);
        logoLl = (LinearLayout) findViewById(R.id.ll_logo);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        // This view is the click listener for every control here; the dialog's controls are
        // registered with it later, in showDialog.
        loginLL.setOnClickListener(this);
        findPasswordTxt.setOnClickListener(this);
        registertxt.setOnClickListener(this);
        loginActivityRl.setOnClickListener(this);
        loginBackImg.setOnClickListener(this);
        imgCleanUsername.setOnClickListener(this);
        imgCleanPass.setOnClickListener(this);
        logoLl.setOnClickListener(this);
        usernameEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field holds text; tapping it also hides the
                // icon directly, in case the watcher does not change it.
                if (s.length() > 0) {
                    imgCleanUsername.setVisibility(VISIBLE);
                } else {
                    imgCleanUsername.setVisibility(GONE);
                }
            }
        });

        passwordEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    imgCleanPass.setVisibility(VISIBLE);
                } else {
                    imgCleanPass.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    protected void onClickListener(View v) {
        String userName;
        String passWord;
        switch (v.getId()) {
            case R.id.ll_login:
                // Trimming makes whitespace-only input empty, so checkInfo rejects it.
                userName = usernameEditTxt.getText().toString().trim();
                passWord = passwordEditTxt.getText().toString().trim();
                if (checkInfo(userName, passWord)) {
                    // When the delegate does not implement the interface, the tap does nothing at
                    // all.
                    if (delegate instanceof MfrmLoginViewDelegate) {
                        ((MfrmLoginViewDelegate) delegate).onClickLogin(userName, passWord);
                    }
                }
                break;
            case R.id.img_clean_username:
                usernameEditTxt.setText("");
                imgCleanUsername.setVisibility(GONE);
                break;
            case R.id.img_clean_pass:
                passwordEditTxt.setText("");
                imgCleanPass.setVisibility(GONE);
                break;
            case R.id.txt_find_password:
                // Find-password passes the fixed code 2 and register passes 1; the delegate
                // decides what they mean.
                if (delegate instanceof MfrmLoginViewDelegate) {
                    ((MfrmLoginViewDelegate) delegate).onClickFindPassword(2);
                }
                break;
            case R.id.txt_register:
                if (delegate instanceof MfrmLoginViewDelegate) {
                    ((MfrmLoginViewDelegate) delegate).onClickRegister(1);
                }
                break;
            case R.id.img_login_back:
                if (delegate instanceof MfrmLoginViewDelegate) {
                    ((MfrmLoginViewDelegate) delegate).onClickBack();
                }
                break;
            // Tapping the screen background hides the soft keyboard for both inputs.
            case R.id.activity_login:
                closeSoftKeyBoard(usernameEditTxt);
                closeSoftKeyBoard(passwordEditTxt);
                break;
            case R.id.ll_logo:
                //连续点击计数加1
                if (clickLogoCount == 0) {
                    firstTime = System.currentTimeMillis();
                }
                clickLogoCount++;
                // The count resets only when it reaches five, and the elapsed time is measured
                // from the first tap of that batch. With taps at 0, 300, 600, 900 and 1200 ms, the
                // elapsed time is 1200 ≤ 1500, so the dialog opens. If the fifth tap lands at 1600
                // ms, the count still resets to 0 but no dialog appears, and the next tap starts a
                // new batch.
                if (clickLogoCount >= MAX_CLICK_COUNT) {
                    clickLogoCount = 0;
                    //获取当前时间(毫秒)
                    long tempTime=System.currentTimeMillis();
                    if (tempTime-firstTime <= FIVE_CLICK_MAX_TIME) {
                        showDialog();
                    }
                }
                break;
            case R.id.txt_recover_default:
                // This only fills the fields with a fixed default address and port; nothing is
                // passed on until the confirm button is tapped.
                editIp.setText("203.0.113.10");
                editPort.setText("7000");
                break;
            case R.id.text_sure:
                // Checks run in order: empty IP, then empty port, then port range. Each failure
                // shows a toast and returns early, which leaves the dialog open for correction.
                String ip = editIp.getText().toString().trim();
                String port = editPort.getText().toString().trim();
                if (TextUtils.isEmpty(ip)){
                    T.showShort(context, context.getResources().getString(R.string.uesr_login_ip_not_empty));
                    return;
                }
                if (TextUtils.isEmpty(port)){
                    T.showShort(context, context.getResources().getString(R.string.uesr_login_port_not_empty));
                    return;
                }
                // For example, 7000 passes, while 0 and 70000 both show the port error.
                if (Integer.parseInt(port) < PortMin || Integer.parseInt(port) > PortMax) {
                    T.showShort(context, context.getResources().getString(R.string.user_login_port_error));
                    return;
                }
                // The dialog is dismissed after valid input even if the delegate cannot receive
                // the values.
                if (delegate instanceof MfrmLoginViewDelegate) {
                    ((MfrmLoginViewDelegate) delegate).onClickSure(ip , Integer.parseInt(port));
                }
                alertDialog.dismiss();
                break;
            case R.id.text_cancel:
                // Cancel hides the keyboard and closes the dialog without passing anything on.
                closeSoftKeyBoard(editIp);
                closeSoftKeyBoard(editPort);
                alertDialog.dismiss();
                break;
            case R.id.dlg_clear_ip:
                editIp.setText("");
                break;
            case R.id.dlg_clear_port:
                editPort.setText("");
                break;
            default:
                break;
        }
    }


    private void showDialog() {
        // Inflated with no parent because the view is installed as the window's content directly
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_modify_platform_info, null);
        alertDialog = new AlertDialog.Builder(context).create();
        // The window content is replaced only after show(). Clearing FLAG_ALT_FOCUSABLE_IM lets
        // the EditTexts in this AlertDialog bring up the soft keyboard.
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setContentView(view);

        // The dialog is fixed at 286 dp wide, converted to pixels, and its height wraps the
        // content.
        int screenWidth = DensityUtil.dip2px(context, 286);
        alertDialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        txtRecoverDefault =  (TextView)view.findViewById(R.id.txt_recover_default);
        editIp =  (EditText) view.findViewById(R.id.edit_ip);
        editPort =  (EditText) view.findViewById(R.id.edit_port);
        imgClearIp =  (ImageView)view.findViewById(R.id.dlg_clear_ip);
        imgClearPort =  (ImageView)view.findViewById(R.id.dlg_clear_port);
        txtSure =  (TextView) view.findViewById(R.id.text_sure);
        txtCancle =  (TextView) view.findViewById(R.id.text_cancel);

        // Prefills from the stored server settings and falls back to AppURL.DEFUALT_IP when the
        // stored IP is empty; the stored port is always written as its decimal text.
        String inputIp = ServerDataUtils.getServerIp(context);
        int inputPort = ServerDataUtils.getServerPort(context);
        if (!TextUtils.isEmpty(inputIp)) {
            editIp.setText(inputIp);
        } else {
            editIp.setText(AppURL.DEFUALT_IP);
        }
        editPort.setText(inputPort + "");
        txtRecoverDefault.setOnClickListener(this);
        imgClearIp.setOnClickListener(this);
        imgClearPort.setOnClickListener(this);
        txtSure.setOnClickListener(this);
        txtCancle.setOnClickListener(this);
        // Taps outside do not close the dialog, so it is left through the confirm or cancel
        // button, or the back key.
        alertDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * close KeyBoard
     */
    public void closeSoftKeyBoard(EditText editText) {
        // Hides the soft keyboard for the window that holds the given field; it does nothing
        // visible when the keyboard is already closed.
        InputMethodManager manager = ((InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Checks the username before the password, so at most one toast appears per attempt, and
     * returns true only when both are non-empty.
     */
    private boolean checkInfo(String userName, String passWord) {
        if (TextUtils.isEmpty(userName)) {
            T.showShort(context, R.string.username_is_empty);
            return false;
        } else if (TextUtils.isEmpty(passWord)) {
            T.showShort(context, R.string.password_is_empty);
            return false;
        }
        return true;
    }

    /**
     * 自定义页面跳转接口
     */
    public interface MfrmLoginViewDelegate {
        /**
         * Receives the trimmed credentials that passed checkInfo; onClickSure receives a non-empty
         * IP and a port already checked to be within 1 to 65535.
         */
        void onClickLogin(String userName, String passWord);

        void onClickFindPassword(int result);

        void onClickRegister(int result);

        void onClickBack();

        void onClickSure(String url, int port);
    }
}
