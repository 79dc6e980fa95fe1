/*
 * Shows the registration step where the user types the verification code sent to a phone number
 * passed in through initData. setInflate attaches the layout and keeps its root in view. initViews
 * looks up the controls, and addListener sends back, next and resend clicks to onClickListener.
 * That handler checks the input, shows a short toast on failure, and otherwise forwards to the
 * delegate only if it implements RegisterVerificationCodeViewDelegate. The host controls the
 * resend label through updateValicateCode and the progress circle through isShowCircle.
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

/**
 * 功能：注册界面-->验证码
 */
public class RegisterVerificationCodeView extends BaseView {
    /**
     * Set only by initData and null until then, so an early resend click shows the
     * enter-phone-number toast.
     */
    private String phoneNum; // 注册的手机号
    private String verificationCode; // 输入的验证码
    private CircleProgressBarView circleProgressBarView;

    /**
     * GONE rather than INVISIBLE, so the hidden progress circle also gives up its layout space;
     * this needs initViews to have run first, or circleProgressBarView is still null.
     */
    public void isShowCircle(boolean isShow) {
        if (isShow) {
            circleProgressBarView.setVisibility(View.VISIBLE);
        } else {
            circleProgressBarView.setVisibility(GONE);
        }
    }

    /**
     * Callbacks to the host; onClickNext and onClickGetVerificationCodeAgain fire only after this
     * view's own checks pass.
     */
    public interface RegisterVerificationCodeViewDelegate {
        void onClickBack();

        void onClickNext(String verificationCode);

        void onClickGetVerificationCodeAgain(String phoneNum);
    }

    private LinearLayout backLl;
    private LinearLayout nextLl;
    private EditText verificationCodeEdit;
    private TextView phoneNumTxT;
    private TextView secondTxT;

    public RegisterVerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Keeps the inflated root in view, which initViews later uses to find the progress circle.
        view = LayoutInflater.from(context).inflate(R.layout.activity_verification_code_view, this);
    }

    @Override
    protected void initViews() {
        backLl = (LinearLayout) findViewById(R.id.ll_back);
        verificationCodeEdit = (EditText) findViewById(R.id.edt_validate_code);
        nextLl = (LinearLayout) findViewById(R.id.ll_next);
        phoneNumTxT = (TextView) findViewById(R.id.txt_phonenum);
        secondTxT = (TextView) findViewById(R.id.txt_second);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.verification_code_circle);
    }

    @Override
    protected void addListener() {
        backLl.setOnClickListener(this);
        nextLl.setOnClickListener(this);
        secondTxT.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {

        switch (v.getId()) {
            case R.id.ll_back: // 返回
                // A null delegate, or one of another type, makes the click do nothing.
                if (delegate instanceof RegisterVerificationCodeViewDelegate) {
                    ((RegisterVerificationCodeViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.ll_next: // 点击下一步
                // Trimmed, so input of only spaces counts as empty and shows the prompt toast
                // instead of reaching onClickNext.
                verificationCode = verificationCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(verificationCode)) {
                    T.showShort(context, R.string.input_verification_code);
                } else {
                    if (delegate instanceof RegisterVerificationCodeViewDelegate) {
                        ((RegisterVerificationCodeViewDelegate) delegate).onClickNext(verificationCode);
                    }
                }
                break;
            case R.id.txt_second: // 重新获取验证码
                if (TextUtils.isEmpty(phoneNum)) {
                    T.showShort(context, R.string.input_phone_num);
                } else {
                    // Resend reaches the delegate only if CheckInput accepts the number; a
                    // rejected number shows the illegal-number toast instead.
                    boolean isLegalPhoneNum = CheckInput.checkPhoneNum(phoneNum);
                    if (isLegalPhoneNum) {

                        if (delegate instanceof RegisterVerificationCodeViewDelegate) {
                            ((RegisterVerificationCodeViewDelegate) delegate).onClickGetVerificationCodeAgain(phoneNum);
                        }
                    } else {
                        T.showShort(context, R.string.register_phone_num_illegal);
                    }

                }

                break;
        }
    }

    @Override
    public void initData(Object... data) {
        // A null array only logs an error and leaves phoneNum and its label unchanged; otherwise
        // the first element must be the phone number as a String.
        if (data == null) {
            L.e("data = null");
        } else {
            phoneNum = (String) data[0];
            phoneNumTxT.setText(phoneNum);
        }
    }

    /**
     * 更新动态获取验证码内容
     */
    public void updateValicateCode(String result, boolean isReGet) {
        // The label keeps its click listener in both styles, so clicks still reach the resend
        // branch whichever style is shown.
        secondTxT.setText(result);

        // True sets the get_code_bg_default background with mainfragment_view4 text; false sets
        // get_code_bg with gray text.
        if (isReGet) {
            secondTxT.setBackgroundResource(R.drawable.get_code_bg_default);
            secondTxT.setTextColor(context.getResources().getColor(R.color.mainfragment_view4));
        } else {
            secondTxT.setBackgroundResource(R.drawable.get_code_bg);
            secondTxT.setTextColor(context.getResources().getColor(R.color.gray));
        }
    }

}
