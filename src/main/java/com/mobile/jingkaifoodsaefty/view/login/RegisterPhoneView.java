/*
 * Custom view for the phone-entry step, driven by RegisterPhoneController. It overrides BaseView's
 * setInflate, initViews and addListener to inflate its layout, find its widgets and register
 * itself as click listener on the close and next areas. Clicks arrive in onClickListener: the next
 * click checks the typed number before it reaches the delegate. The controller calls initData with
 * its type to pick the title, and calls isShowCircle around each request.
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
 * 注册获取手机号码页面
 */
public class RegisterPhoneView extends BaseView {

    private LinearLayout closeLl;
    private EditText phonenumEdit;
    private LinearLayout nextLl;
    /**
     * Holds the trimmed number read on the last next click.
     */
    private String phoneNum;
    private TextView titleTxT;

    private CircleProgressBarView circleProgressBarView;

    public RegisterPhoneView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void setInflate() {
        // Inflates into this view itself, so the later findViewById calls search the inflated
        // layout.
        view = LayoutInflater.from(context).inflate(R.layout.activity_register_phone_view, this);
    }

    @Override
    public void initData(Object... datas) {

        if (datas == null) {
            L.e("data = null");
        } else {
            // Expects the controller's int type as the first argument. A null array only calls L.e
            // and leaves the title unchanged.
            int type = (int) datas[0];
            setTitle(type);
        }
    }

    private void setTitle(int type) {
        // Type 1 sets register_phone_num and type 2 sets find_pwd. Any other value, such as the -1
        // default, keeps whatever title the layout set.
        switch (type) {
            case 1: {
                titleTxT.setText(R.string.register_phone_num);
            }
            break;
            case 2: {
                titleTxT.setText(R.string.find_pwd);
            }
            break;
        }
    }

    @Override
    protected void initViews() {
        closeLl = (LinearLayout) findViewById(R.id.ll_close);
        phonenumEdit = (EditText) findViewById(R.id.edt_phonenum);
        nextLl = (LinearLayout) findViewById(R.id.ll_next);
        titleTxT = (TextView) findViewById(R.id.txt_title);

        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.register_phone_circle);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden circle takes no layout space.
     */
    public void isShowCircle(boolean isShow) {
        if (isShow) {
            circleProgressBarView.setVisibility(VISIBLE);
        } else {
            circleProgressBarView.setVisibility(GONE);
        }
    }

    @Override
    protected void addListener() {
        closeLl.setOnClickListener(this);
        nextLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                // The instanceof check skips the call when no delegate implementing this interface
                // is set.
                if (delegate instanceof RegisterPhoneViewDelegate)
                    ((RegisterPhoneViewDelegate) delegate).onClickClose();
                break;
            case R.id.ll_next:
                // Trimming first means input made only of spaces counts as empty and gets
                // input_phone_num.
                phoneNum = phonenumEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum))
                    T.showShort(context, R.string.input_phone_num);
                else {
                    // A non-empty number must also pass CheckInput.checkPhoneNum before the
                    // delegate sees it. A failure ends here with register_phone_num_illegal.
                    if (!CheckInput.checkPhoneNum(phoneNum)) {
                        T.showShort(context, R.string.register_phone_num_illegal);
                        return;
                    }

                    if (delegate instanceof RegisterPhoneViewDelegate)
                        ((RegisterPhoneViewDelegate) delegate).onClickNext(phoneNum);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by RegisterPhoneController: close finishes that screen and next receives the
     * checked number.
     */
    public interface RegisterPhoneViewDelegate {
        void onClickClose();

        void onClickNext(String num);
    }
}
