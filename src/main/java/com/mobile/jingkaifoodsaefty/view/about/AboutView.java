/*
 * Custom layout for the about screen that binds the title bar, version text, update row,
 * new-version badge, spinner and logo, and forwards taps to its delegate as AboutDelegate calls.
 * The badge's visibility is also the state that getNewStatus reports back to the controller. The
 * view listens to the update dialog it opens, turning confirm into onClickUpdate and cancel into
 * onClickCancel. Each delegate call is guarded by an instanceof check, so a delegate of another
 * type gets no callbacks.
 */
package com.mobile.jingkaifoodsaefty.view.about;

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

public class AboutView extends BaseView implements
		CommomDialog.OnClickUpdateVersionDialogListener {
	private LinearLayout llTitleLeft, llTitleRight;
	private TextView txtTitle;
	private ImageView imgBack;

	private ImageView newImg;
	private RelativeLayout updateRL;
	private TextView currentVersionText;

	private ImageView logoImg;
	/**
	 * Logo taps in the current burst; reset to 0 after every fifth tap.
	 */
	private int clickLogoCount = 0;

	/**
	 * Time of the first tap in the current burst, in milliseconds.
	 */
	private long firstTime = 0;
	private int MAX_CLICK_COUNT = 5;
	/**
	 * All five taps must land within 1500 ms of the first one.
	 */
	private int FIVE_CLICK_MAX_TIME = 1500;
	private CircleProgressBarView circleProgressBarView;

	public AboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.activitiy_about_view, this);
	}

	@Override
	public void initData(Object... arg) {

	}

	@Override
	protected void initViews() {
		llTitleLeft = (LinearLayout) findViewById(R.id.ll_title_left);
		llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
		txtTitle = (TextView) findViewById(R.id.txt_companytitle);
		txtTitle.setText(R.string.mine_about);

		llTitleLeft.setVisibility(View.VISIBLE);
		llTitleRight.setVisibility(View.INVISIBLE);

		newImg = (ImageView) view.findViewById(R.id.img_mine_about_update_new);

		updateRL = (RelativeLayout) findViewById(R.id.rl_about_update);
		currentVersionText = (TextView) findViewById(R.id.text_currentVersion);
		logoImg = (ImageView) findViewById(R.id.img_logo);

		circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.restaurant_info_type_circle);

	}

	public void setShowCircle(boolean show){
		if(show){
			circleProgressBarView.setVisibility(View.VISIBLE);
		}else{
			circleProgressBarView.setVisibility(View.GONE);
		}
	}

	public void setShowNew(boolean show) {
		if (show) {
			newImg.setVisibility(View.VISIBLE);
		} else {
			newImg.setVisibility(View.GONE);
		}
	}

	/**
	 * True only while the badge is VISIBLE; GONE and INVISIBLE both count as no update.
	 */
	public boolean getNewStatus() {
		int s = newImg.getVisibility();
		return (s == View.VISIBLE);
	}

	public void setCurrentVersion(String version) {
		if (currentVersionText != null) {
			currentVersionText.setText(version);
		}
	}

	public void showUpdateDialog(String currentVersionCode,
								 String newVersionCode, String newVersionDetail) {
		CommomDialog commomDialog = new CommomDialog(context, R.style.dialog,
				true, this);
		commomDialog.show();
		// The dialog title is the update text followed by V and the version, e.g. V2.1.0.
		String newVersion = getResources().getString(R.string.update_new_version);
		newVersion += "V";
		newVersion += newVersionCode;
		commomDialog.setNewVersion(newVersion);
		commomDialog.setNewVersionDetail(newVersionDetail);
		commomDialog.setSelectImgShow(false);

	}

	@Override
	protected void addListener() {
		llTitleLeft.setOnClickListener(this);
		updateRL.setOnClickListener(this);
		logoImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
			case R.id.img_logo:
				// 短时间内连续点击logo若干次后弹出筛选设置对话框
				if(clickLogoCount == 0){
					firstTime = System.currentTimeMillis();
				}
				clickLogoCount++;

				// After the fifth tap the count resets whether or not the time window was met,
				// e.g. a fifth tap at 1800 ms starts over with no dialog.
				if(clickLogoCount >= MAX_CLICK_COUNT){
					clickLogoCount = 0;
					long tempTime = System.currentTimeMillis();
					if(tempTime - firstTime <= FIVE_CLICK_MAX_TIME){
						if (delegate instanceof AboutDelegate) {
							((AboutDelegate) delegate).showDialog();
						}
					}
				}
				break;
			case R.id.ll_title_left:
				if (delegate instanceof AboutDelegate) {
					((AboutDelegate) delegate).onClickBack();
				}
				break;
			case R.id.rl_about_update:
				if (delegate instanceof AboutDelegate) {
					((AboutDelegate) delegate).onClickCheckUpdate();
				}
				break;
		}

	}

	@Override
	public void onClickCancel(Dialog dialog, boolean isSelect) {
		if (delegate instanceof AboutDelegate) {
			((AboutDelegate) delegate).onClickCancel(isSelect);
		}
	}

	@Override
	public void onClickSure(Dialog dialog) {
		if (delegate instanceof AboutDelegate) {
			((AboutDelegate) delegate).onClickUpdate();
		}
	}

	public interface AboutDelegate {
		void onClickBack();

		void onClickCancel(boolean isSelect);

		void onClickUpdate();

		void onClickCheckUpdate();

		void showDialog();
	}
}
