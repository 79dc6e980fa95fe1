/*
 * Builds a horizontal bar of three toggle tabs from the expand_tabview_title layout. Each tab
 * opens one shared PopupWindow whose content is swapped to the RelativeLayout wrapper at the same
 * index. The wrappers, buttons and labels sit in parallel lists indexed 0 to 2, and the tag on
 * each button and tab area is that index. The order is: constructor, init, initTitleView,
 * setValue, then initTabListener; setValues loads the drop-down data afterwards. Picking an item
 * rewrites the matching tab label through onRefresh and forwards the pick to the delegate.
 */
package com.mobile.jingkaifoodsaefty.view.company;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.util.DensityUtil;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.view.publicclient.ViewDropConditionLeft;
import com.mobile.jingkaifoodsaefty.view.publicclient.ViewDropConditionMiddle;
import com.mobile.jingkaifoodsaefty.vo.CompanyTypeInfo;
import com.mobile.jingkaifoodsaefty.vo.DropListGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 组合控件，由一个LinearLayout嵌入多个自定义"下拉菜单"组成
 * 
 * @see ExpandTabViewDelegate 二级联动选择框的点击事件代理
 */

public class ExpandTabView extends LinearLayout implements
		PopupWindow.OnDismissListener {

	/**
	 * Set in init; setValue returns early while it is null.
	 */
	private Context mContext;

	/**
	 * 包容整个View的PopupWindow
	 */
	public PopupWindow popupWindow;
	/**
	 * 当前被选中的ToggleButton
	 */
	private ToggleButton selectedButton;

	/**
	 * 显示内容数组
	 */
	private ArrayList<String> mTextArray = new ArrayList<String>();

	/**
	 * 放置切换View的容器数组，Item与ToggleButton一一对应
	 */
	private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();

	/**
	 * 放置ToggleButton的容器数组，Item与mViewArray中的Item一一对应
	 */
	private ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();
	
	/**
	 * Tab labels, parallel to mToggleButton; setTitle writes these rather than the button text.
	 */
	private ArrayList<TextView> mTextView = new ArrayList<TextView>();

	
	private TextView areaTxt;
	private TextView typeTxt;
	private TextView moreTxt;

	private ViewDropConditionLeft viewLeft;

	private ViewDropConditionMiddle viewMiddle;

	private ViewDropConditionMiddle viewGrid;

	private ViewRight viewRight;

	/**
	 * Full screen size, read once in init; the popup is created at this size and each drop-down
	 * gets half of the height.
	 */
	private int displayHeight, displayWidth;

	
	private final int SMALL = 0;
	/**
	 * Index of the last tapped tab, read from its tag; it picks the popup content from mViewArray.
	 */
	private int selectPosition;

	private ExpandTabViewDelegate expandTabViewDelegate;

	private OnButtonClickListener mOnButtonClickListener;

	/**
	 * Called only when the tapped button ends up checked, meaning a tab is being opened.
	 */
	public interface OnButtonClickListener {
		void onClick(int selectPosition);
	}

	/**
	 * Must be set before any tab tap or item pick, because both paths call it with no null check.
	 */
	public interface ExpandTabViewDelegate {
		void onClickToggleButton();

		void onClickItem(String KEY_string, CompanyTypeInfo companyTypeInfo);
	}

	/**
	 * Unchecks the current tab without closing the popup.
	 */
	public void setmToggleButtonState() {
		if (selectedButton != null) {
			selectedButton.setChecked(false);
		}
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public ExpandTabView(Context context) {
		super(context);
		// init casts the context to Activity, so this view can only be created with an Activity
		// context.
		init(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param attrs
	 */
	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化组件，取得关键数据
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mContext = context;
		// A context that is not an Activity throws ClassCastException here.
		displayWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		displayHeight = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();

		/**
		 * 根据当前情况设置本View为横排
		 */
		this.setOrientation(HORIZONTAL);

		initTitleView(context);
	}

	/**
	 * 二级联动选择框的点击事件代理
	 * 
	 * @param delegate
	 */
	public void setDelegate(Object delegate) {
		expandTabViewDelegate = (ExpandTabViewDelegate) delegate;
	}

	private void initTitleView(Context context) {
		// Both sizes pass 600 and 400 through DensityUtil.px2dip; only viewLeft receives these
		// params.
		ViewGroup.LayoutParams layoutViewGrid = new ViewGroup.LayoutParams(
				DensityUtil.px2dip(context, 600.0F),
				DensityUtil.px2dip(context, 400.0F));
		layoutViewGrid.height = DensityUtil.px2dip(context, 400.0F);
		viewLeft = new ViewDropConditionLeft(context);
		viewLeft.setLayoutParams(layoutViewGrid);
		viewMiddle = new ViewDropConditionMiddle(context);
		viewGrid = new ViewDropConditionMiddle(context);
		viewRight = new ViewRight(context);
		// This local list shadows the field, and its order sets the popup index: 0 is viewRight, 1
		// is viewGrid, 2 is viewMiddle.
		ArrayList<View> mViewArray = new ArrayList<View>();
		mViewArray.add(viewRight);
		mViewArray.add(viewGrid);
		mViewArray.add(viewMiddle);
		mTextArray = new ArrayList<String>();
		// Must run before initTabListener, because onRefresh relies on the wrappers that setValue
		// puts into the field mViewArray.
		setValue(mTextArray, mViewArray);
		initTabListener();
	}

	private void initTabListener() {
		if (viewGrid == null || viewMiddle == null || viewRight == null) {
			L.e("viewGrid == null || viewMiddle == null || viewRight == null");
			return;
		}
		/** set selectedListener */
		viewGrid.setOnSelectListener(new ViewDropConditionMiddle.OnSelectListener() {

			@Override
			public void getValue(String KEY_string,
					CompanyTypeInfo companyTypeInfo) {
				// The "unlimited" caption restores the tab's default label instead of showing the
				// word; onRefresh also closes the popup before the delegate is told.
				if (companyTypeInfo.getCaption().equals(
						getResources().getString(R.string.unlimited))) {
					onRefresh(viewGrid, getResources().getString(R.string.area));
				} else {
					onRefresh(viewGrid, companyTypeInfo.getCaption());
				}
				expandTabViewDelegate.onClickItem(KEY_string, companyTypeInfo);
			}
		});

		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			// Left empty; this view updates its tab only through setRightTitle.
			@Override
			public void getValue(Map<String, CompanyTypeInfo> showText) {
			}

			@Override
			public void setRightTitle(String str) {
				if (str.equals(getResources().getString(R.string.unlimited))) {
					onRefresh(viewRight, getResources().getString(R.string.more));
				} else {
					onRefresh(viewRight, str);
				}
			}
		});
		viewMiddle.setOnSelectListener(new ViewDropConditionMiddle.OnSelectListener() {

			@Override
			public void getValue(String KEY_string,
					CompanyTypeInfo companyTypeInfo) {
				if (companyTypeInfo.getCaption().equals(
						getResources().getString(R.string.unlimited))) {
					onRefresh(viewMiddle,
							getResources().getString(R.string.type));
				} else {
					onRefresh(viewMiddle, companyTypeInfo.getCaption());
				}
				expandTabViewDelegate.onClickItem(KEY_string, companyTypeInfo);
			}

		});

	}

	/**
	 * Tapping the tab area flips its ToggleButton by hand and then runs btnOnClick, so area taps
	 * and button taps share one path.
	 */
	private OnClickListener txtOnclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			ToggleButton tButton = mToggleButton.get(position);
			tButton.setChecked(!tButton.isChecked());
			btnOnClick.onClick(tButton);
		}
	};

	/**
	 * Unchecks the previous tab so only one is checked. Example: area is open and type is tapped;
	 * area is unchecked, selectPosition becomes 1, and startAnimation closes the popup and reopens
	 * it with wrapper 1.
	 */
	private OnClickListener btnOnClick = new OnClickListener() {
		public void onClick(View v) {
			ToggleButton tButton = (ToggleButton) v;
			if (selectedButton != null && selectedButton != tButton) {
				selectedButton.setChecked(false);
			}
			selectedButton = tButton;
			selectPosition = (Integer) selectedButton.getTag();
			startAnimation();
			if (mOnButtonClickListener != null && tButton.isChecked()) {
				mOnButtonClickListener.onClick(selectPosition);
			}
			expandTabViewDelegate.onClickToggleButton();

		}
	};

	/**
	 * Closes the popup, and with it unchecks the tab, then finds the tab index that owns the view;
	 * the label changes only when the index is found and differs from getTitle.
	 */
	private void onRefresh(View view, String showText) {
		hiddenPopup();
		int position = getPositon(view);
		if (position >= 0 && !getTitle(position).equals(showText)) {
			setTitle(showText, position);
		}
	}

	/**
	 * A match is either the wrapper itself or a direct child of it (indexOfChild looks one level
	 * deep); for example, viewGrid gives 1. Returns -1 when nothing matches.
	 */
	public int getPositon(View tView) {
		if (mViewArray != null) {
			for (int i = 0; i < mViewArray.size(); i++) {
				if (mViewArray.get(i) == tView
						|| mViewArray.get(i).indexOfChild(tView) >= 0) {
					return i;
				}
			}
			return -1;
		} else {
			L.e("mViewArray == null");
		}
		return -1;
	}

	/**
	 * For "unlimited" the text is kept and only the default colour is set; any other text is
	 * written in the selected colour. The area, type and more labels are then set back to the
	 * default colour, so "area" shows as plain text.
	 */
	public void setTitle(String valueText, int position) {
		if (position < 0) {
			L.e("position < 0");
		}else if (mToggleButton == null) {
			L.e("mToggleButton == null");
		}
		else {
			if(position<mToggleButton.size()){
				int color = this.getResources().getColor(R.color.expand_default);
				if(!valueText.equals(getResources().getString(R.string.unlimited))){
					color = getResources().getColor(R.color.expand_selected);
					mTextView.get(position).setText(valueText);
				}
				mTextView.get(position).setTextColor(color);
			}
			
			if(valueText.equals(getResources().getString(R.string.area))){
				int color = this.getResources().getColor(R.color.expand_default);
				mTextView.get(position).setTextColor(color);
			}else if (valueText.equals(getResources().getString(R.string.type))){
				int color = this.getResources().getColor(R.color.expand_default);
				mTextView.get(position).setTextColor(color);
			}else if (valueText.equals(getResources().getString(R.string.more))){
				int color = this.getResources().getColor(R.color.expand_default);
				mTextView.get(position).setTextColor(color);
			}
		}
	}

	/**
	 * Reads the ToggleButton's text, not the label TextView; returns "" for a negative position or
	 * an empty button list.
	 */
	public String getTitle(int position) {
		if (position < 0) {
			return "";
		} else if (mToggleButton == null || mToggleButton.size() == 0) {
			return "";
		} else if (mToggleButton.get(position).getText() == null
				|| position >= mToggleButton.size()) {
			return "";
		} else {
			return mToggleButton.get(position).getText().toString();
		}
	}

	/**
	 * 设置父View的数据
	 * 
	 * @param textArray
	 * @param viewArray
	 */
	public void setValue(ArrayList<String> textArray,
			ArrayList<View> viewArray) {
		// viewArray needs at least three entries, because items 0 to 2 are read below.
		if (textArray == null || viewArray == null) {
			L.e("textArray == null || viewArray == null");
			return;
		}
		if (mContext == null) {
			L.e("mContext == null");
			return;
		}
		mTextArray = textArray;
		View mView = LayoutInflater.from(mContext).inflate(R.layout.expand_tabview_title, null);
		
		areaTxt = (TextView)mView.findViewById(R.id.expand_left_text);
		ToggleButton btnArea = (ToggleButton)mView.findViewById(R.id.expand_left_btn);
		RelativeLayout areaRl = (RelativeLayout)mView.findViewById(R.id.expand_left);
		
		typeTxt = (TextView)mView.findViewById(R.id.expand_middle_text);
		ToggleButton btnType = (ToggleButton)mView.findViewById(R.id.expand_middle_btn);
		RelativeLayout typeRl = (RelativeLayout)mView.findViewById(R.id.expand_middle);
		
		moreTxt = (TextView)mView.findViewById(R.id.expand_right_text);
		ToggleButton btnMore = (ToggleButton)mView.findViewById(R.id.expand_right_btn);
		RelativeLayout moreRl = (RelativeLayout)mView.findViewById(R.id.expand_right);
		
		// These tags are the indexes that txtOnclick and btnOnClick use to look up the button and
		// the popup content.
		areaRl.setTag(0);
		typeRl.setTag(1);
		moreRl.setTag(2);
		
		btnArea.setTag(0);
		btnType.setTag(1);
		btnMore.setTag(2);
		
		// The lists are appended to, not cleared, so indexes 0 to 2 always refer to the views from
		// the first call.
		mToggleButton.add(btnArea);
		mToggleButton.add(btnType);
		mToggleButton.add(btnMore);
		
		mTextView.add(areaTxt);
		mTextView.add(typeTxt);
		mTextView.add(moreTxt);
		
		areaRl.setOnClickListener(txtOnclick);
		typeRl.setOnClickListener(txtOnclick);
		moreRl.setOnClickListener(txtOnclick);
		// Full width and half the screen height, so each drop-down fills the top half of its
		// wrapper.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, displayHeight / 2);
		params.leftMargin = 0;
		params.rightMargin = 0;
		
		int popupHeight= (int) (displayHeight * 0.7);
		RelativeLayout popupLl = new RelativeLayout(mContext);
		RelativeLayout popupLl1 = new RelativeLayout(mContext);
		RelativeLayout popupLl2 = new RelativeLayout(mContext);
		popupLl.setBackgroundColor(getResources().getColor(R.color.expand_bg));
		popupLl1.setBackgroundColor(getResources().getColor(R.color.expand_bg));
		popupLl2.setBackgroundColor(getResources().getColor(R.color.expand_bg));
		// A tap on a wrapper, outside its drop-down, closes the popup through hidenListener.
		popupLl.setOnClickListener(hidenListener);
		popupLl1.setOnClickListener(hidenListener);
		popupLl2.setOnClickListener(hidenListener);
		popupLl.addView(viewArray.get(0), params);
		popupLl1.addView(viewArray.get(1), params);
		popupLl2.addView(viewArray.get(2), params);
		mViewArray.add(popupLl);
		mViewArray.add(popupLl1);
		mViewArray.add(popupLl2);
		this.addView(mView);
	}




	/**
	 * When netFlag is true, txtTitle must hold at least three entries, used in tab order;
	 * otherwise the default resource labels are shown.
	 */
	public void setTitleInfo(List<String> txtTitle, boolean netFlag) {
		if(netFlag){
			areaTxt.setText(txtTitle.get(0));
			typeTxt.setText(txtTitle.get(1));
			moreTxt.setText(txtTitle.get(2));
		}else{
			areaTxt.setText(getResources().getString(R.string.area));
			typeTxt.setText(getResources().getString(R.string.type));
			moreTxt.setText(getResources().getString(R.string.more));	
		}
	}

	private OnClickListener hidenListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			hiddenPopup();
		}
	};

	/**
	 * Needs at least four groups: group 0 goes to viewGrid, group 1 to viewMiddle, and the whole
	 * list to viewRight. Each view then selects item 0 and the popup is closed. Shorter or null
	 * lists change nothing.
	 */
	public void setValues(List<DropListGroup> list) {
		if(list != null && list.size() > 3){
			viewGrid.setMiddleCompanyListInfo(list.get(0));
			viewMiddle.setMiddleCompanyListInfo(list.get(1));
			viewRight.setRightCompanyEaraLisiInfo(list);
			viewGrid.setselectedItem(0);
			viewMiddle.setselectedItem(0);
			viewRight.setselectedItem(0);
			hiddenPopup();
		}else{
			L.e("list == null || list.size() <= 0");
		}
		
	}

	/**
	 * 打开或关闭弹出窗口
	 */
	private void startAnimation() {

		if (mViewArray == null || mViewArray.size() == 0) {
			return;
		}

		// The popup is created once, on the first tap, with that tab's wrapper as content; later
		// taps only swap the content in showPopup.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(mViewArray.get(selectPosition),
					displayWidth, displayHeight);
			popupWindow.setFocusable(false);
			ColorDrawable dw = new ColorDrawable(getResources().getColor(
					R.color.expand_pop_bg));
			popupWindow.setBackgroundDrawable(dw);
			popupWindow.setOutsideTouchable(true);

		}
		// Checked and hidden opens the popup. Checked and showing means another tab was open, so
		// the popup is dismissed with this as listener and onDismiss reopens it at selectPosition.
		// Unchecked closes it.
		if (selectedButton.isChecked()) {
			if (!popupWindow.isShowing()) {
				showPopup(selectPosition);
			} else {
				popupWindow.setOnDismissListener(this);
				popupWindow.dismiss();
			}
		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
		// This listener replaces the reopening one, so a later dismissal by an outside touch does
		// not reopen the popup.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * popupWindow must already exist, which startAnimation ensures; the content is set only when
	 * it differs, and the popup is anchored just below this bar.
	 */
	private void showPopup(int Position) {
		if (Position < 0) {
			L.e("position < 0");
			return;
		} else if (mViewArray == null) {
			L.e("mViewArray == null");
			return;
		} else if (popupWindow.getContentView() != mViewArray
				.get(Position)) {
			popupWindow.setContentView(mViewArray.get(Position));
		}
		popupWindow.showAsDropDown(this, 0, 0);
	}

	/**
	 * Returns true only when a showing popup was closed; unchecking the tab makes the next tap on
	 * it open the popup again.
	 */
	public boolean hiddenPopup() {
		boolean flag = false;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			if (selectedButton != null) {
				selectedButton.setChecked(false);
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * Runs once after a tab switch: it shows the new tab's content and then clears itself.
	 */
	@Override
	public void onDismiss() {
		showPopup(selectPosition);
		popupWindow.setOnDismissListener(null);
	}


	public void setOnButtonClickListener(OnButtonClickListener l) {
		mOnButtonClickListener = l;
	}
}
