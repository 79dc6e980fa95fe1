/*
 * Draws the change-password form and checks input before passing it on. The three fields are
 * trimmed and must be non-empty, checked in order; the new password must then pass
 * CheckInput.isTruePassword, and both new entries must match. Only then does it call the
 * delegate's onClickUpdatePassword. Each failed check shows one toast and stops there. The hosting
 * controller drives the progress circle and keyboard through isShowCircle and closeSoftKeyBoard.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.util.CheckInput;
import com.mobile.jingkaifoodsaefty.util.T;

public class ModifyPasswordView extends BaseView {
	private LinearLayout titleLeftLl;//标题栏左侧布局
	private LinearLayout titleRightLl;//标题栏右侧布局
	private TextView txtTitle;//标题栏标题
	private EditText curPasswordEdit; //当前密码
	private EditText newPasswordEdit; //新密码
	private EditText newPasswordAgainEdit; //再次确认新密码
	private LinearLayout sureLl; //确认修改
	private CircleProgressBarView circleProgressBarView;

	public ModifyPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_modify_password_view, this);
	}

	@Override
	public void initData(Object... params) {

	}

	@Override
	protected void initViews() {
		titleLeftLl = (LinearLayout) findViewById(R.id.ll_title_left);
		titleRightLl = (LinearLayout) findViewById(R.id.ll_title_right);
		titleLeftLl.setVisibility(View.VISIBLE);
		titleRightLl.setVisibility(View.INVISIBLE);
		txtTitle = (TextView) findViewById(R.id.txt_companytitle);
		txtTitle.setText(R.string.mine_change_pwd);
		curPasswordEdit = (EditText) findViewById(R.id.edit_input_cur_password);
		newPasswordEdit = (EditText) findViewById(R.id.edit_input_new_password);
		newPasswordAgainEdit = (EditText) findViewById(R.id.edit_input_new_password_again);
		sureLl = (LinearLayout) findViewById(R.id.ll_sure);
		circleProgressBarView=(CircleProgressBarView)view.findViewById(R.id.modify_password_circle);
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden circle takes no layout space.
	 */
	public void isShowCircle(boolean isShow){
		if(isShow){
			circleProgressBarView.setVisibility(View.VISIBLE);
		}else {
			circleProgressBarView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void addListener() {
		titleLeftLl.setOnClickListener(this);
		sureLl.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
			case R.id.ll_title_left://返回
				// Without a delegate of this type, a back tap does nothing.
				if (delegate instanceof ModifyPasswordViewDelegate) {
					((ModifyPasswordViewDelegate) delegate).onClickBack();
				}
				break;
			case R.id.ll_sure://确认修改密码
				String curPassword = curPasswordEdit.getText().toString().trim();//当前登录密码
				String newPassword = newPasswordEdit.getText().toString().trim();//新登录密码
				String newPasswordAgain = newPasswordAgainEdit.getText().toString().trim();//确认新登录密码
				// Checks run in order: current, new, then confirmation. Only the first missing
				// field is reported.
				if (TextUtils.isEmpty(curPassword)) {//当前登录密码为空
					T.showShort(context, R.string.input_uer_cur_login_pwd);
					break;
				}else if(TextUtils.isEmpty(newPassword)){
					T.showShort(context, R.string.input_uer_new_login_pwd);
					break;
				}else if(TextUtils.isEmpty(newPasswordAgain)){
					T.showShort(context, R.string.input_uer_new_login_pwd_again);
					break;
				}else{
					// The format rule is checked on the new password only; the confirmation is
					// compared against it afterwards.
					if(!CheckInput.isTruePassword(newPassword)){//用户新登录密码格式错误
						T.showShort(context, R.string.user_new_pwd_error);
						break;
					}else if(!checkPasswordIsLike(newPassword,newPasswordAgain)){
						//两次输入登录密码不一致
						T.showShort(context, R.string.modify_uer_input_pwe_error);
						break;
					}
					// Receives the trimmed current and new passwords; the confirmation is not
					// passed on.
					if (delegate instanceof ModifyPasswordViewDelegate) {
						((ModifyPasswordViewDelegate) delegate).onClickUpdatePassword(curPassword,newPassword);
					}
					break;
				}
			default:
				break;
		}
	}

	/**
	 * 验证两次输入登录密码是否一致
	 */
	private boolean checkPasswordIsLike(String pwd1,String pwd2){
		// An exact, case-sensitive comparison of the two already-trimmed entries.
		if(pwd1.equals(pwd2)){
			return true;
		}
		return false;
	}
	/**
	 * Hides the keyboard using each field's window token, so the call works whichever field had
	 * focus.
	 */
	public void closeSoftKeyBoard(){
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(curPasswordEdit.getWindowToken(),0);
		imm.hideSoftInputFromWindow(newPasswordEdit.getWindowToken(),1);
		imm.hideSoftInputFromWindow(newPasswordAgainEdit.getWindowToken(),2);
	}
	public interface ModifyPasswordViewDelegate {
		void onClickBack();
		void onClickUpdatePassword(String curPassword, String newPassword);
	}
}
