/*
 * Password form for a phone number: it shows the number passed through initData, checks the two
 * password fields when the complete button is tapped, and reports the result to its delegate. Back
 * and complete taps go through onClickListener, and each callback is made only when the delegate
 * implements RegisterPasswordViewDelegate. The host switches the progress circle through
 * isShowCircle.
 */
package com.mobile.jingkaifoodsaefty.view.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.util.CheckInput;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.T;

public class RegisterPasswordView extends BaseView {
    private EditText passwordEdit;
    private EditText passwordAgainEdit;
    private TextView phoneNumTxT;
    private LinearLayout backLl;
    private LinearLayout completeLl;
    /**
     * Set only by initData; it is both shown and returned with onClickSave, so the form itself
     * never edits it.
     */
    private String phoneNum;
    private CircleProgressBarView circleProgressBarView;
    private String password;

    public RegisterPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_register_password_view, this);
    }

    @Override
    public void initData(Object... data) {
        // Null varargs only log; otherwise the first argument must be the phone number string.
        if (data == null) {
            L.e("data = null");
            return;
        }
        phoneNum = (String) data[0];
        phoneNumTxT.setText(phoneNum);
    }

    @Override
    protected void initViews() {
        backLl = (LinearLayout) findViewById(R.id.ll_back);
        passwordEdit = (EditText) findViewById(R.id.edit_input_password);
        passwordAgainEdit = (EditText) findViewById(R.id.edit_input_password_again);
        completeLl = (LinearLayout) findViewById(R.id.ll_complete);
        phoneNumTxT = (TextView) findViewById(R.id.txt_phonenum);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.vregister_password_circle);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden circle takes no layout space.
     */
    public void isShowCircle(boolean isShow) {
        if (isShow) {
            circleProgressBarView.setVisibility(View.VISIBLE);
        } else {
            circleProgressBarView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        backLl.setOnClickListener(this);
        completeLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                if (delegate instanceof RegisterPasswordViewDelegate) {
                    ((RegisterPasswordViewDelegate) delegate).onClickBack();
                }
                break;
            // Checks run in a fixed order and stop at the first failure with its own message:
            // phone empty, phone format, password empty, confirmation empty, the
            // CheckInput.isTruePassword rule, then match. Both entries are trimmed first, so a
            // password with surrounding spaces is sent without them.
            case R.id.ll_complete:
                if (TextUtils.isEmpty(phoneNum)) {
                    T.showShort(context, R.string.input_phone_num);
                } else if (!CheckInput.checkPhoneNum(phoneNum)) {
                    T.showShort(context, R.string.register_phone_num_illegal);
                } else {
                    password = passwordEdit.getText().toString().trim();
                    String passwordAgain = passwordAgainEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(password)) {
                        T.showShort(context, R.string.input_pwd);
                    } else if (TextUtils.isEmpty(passwordAgain)) {
                        T.showShort(context, R.string.input_pwd_again);
                    } else if(!CheckInput.isTruePassword(password)){
                        T.showShort(context,R.string.user_new_pwd_error);
                    }else if (!checkPasswordIsLike(password, passwordAgain)) {
                        T.showShort(context, R.string.register_pwd_error);
                    } else {
                        if (delegate instanceof RegisterPasswordViewDelegate) {
                            ((RegisterPasswordViewDelegate) delegate).onClickSave(phoneNum, password);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Exact, case-sensitive comparison of the trimmed entries; password is non-null here because
     * it came from getText().toString().
     */
    private boolean checkPasswordIsLike(String password, String passwordAgain) {
        return password.equals(passwordAgain) ? true : false;
    }

    /**
     * Implemented by RegisterPasswordController; onClickSave receives only input that passed every
     * check in onClickListener.
     */
    public interface RegisterPasswordViewDelegate {
        void onClickBack();

        void onClickSave(String phoneNum, String password);

    }
}
