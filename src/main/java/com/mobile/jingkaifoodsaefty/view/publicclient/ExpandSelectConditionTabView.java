/*
 * Shows a horizontal bar of three filter tabs, each a label with a toggle arrow, and opens a
 * PopupWindow under the bar holding the caller's filter view for the tapped tab. setValue builds
 * the tabs and wraps each caller view in a container, setTitleInfo fills the labels, and setTitle
 * updates one tab after a choice. A tap travels from txtOnclick to btnOnClick to startAnimation,
 * which uses showPopup and showAsDropDown to open, close or switch the one shared popup. The tabs
 * share selectedButton and selectPosition, and the lists of toggles, labels and containers are
 * indexed by the same tab number. setValue must run before setTitleInfo or any tap, and
 * setDelegate before the first tap.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 标题 : 扩展筛选
 * @ 功能 : 选择筛选条件的功能
 */
public class ExpandSelectConditionTabView extends LinearLayout implements PopupWindow.OnDismissListener {
    /**
     * Index of the first tab; tabs are tagged SMALL, SMALL + 1 and SMALL + 2, and those tags index
     * mToggleButton, mTextView and mViewArray alike.
     */
    private final int SMALL = 0;
    private Context mContext;
    /**
     * Built on the first open and then reused; its content view is swapped to the selected tab's
     * container.
     */
    public PopupWindow popupWindow;
    /**
     * Toggle of the tab tapped last; its checked state decides in startAnimation whether the popup
     * opens or closes.
     */
    private ToggleButton selectedButton;
    private ArrayList<RelativeLayout> mViewArray = new ArrayList<>();
    /**
     * Default title per tab; the dismiss listener compares a tab's current text with its entry
     * here to decide whether to restore the default color.
     */
    private List<String> mTextArray = new ArrayList<>();
    private ArrayList<ToggleButton> mToggleButton = new ArrayList<>();
    private ArrayList<TextView> mTextView = new ArrayList<>();

    /**
     * Tag of selectedButton, from 0 to 2.
     */
    private int selectPosition;
    private OnButtonClickListener mOnButtonClickListener;
    private TextView areaTxt;
    private TextView typeTxt;
    private TextView moreTxt;
    /**
     * Screen size read once in init; used as the popup size and as the height of each filter view.
     */
    private int displayWidth;
    private int displayHeight;

    // Delegate 监听
    private ExpandSelectConditionTabViewDelegate expandTabViewDelegate;

    public ExpandSelectConditionTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandSelectConditionTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * @param object
     * @功能 : Delegate 代理，回调使用
     */
    public void setDelegate(Object object) {
        // The cast throws ClassCastException unless object implements
        // ExpandSelectConditionTabViewDelegate; btnOnClick calls the delegate on every tap, so it
        // must be set before the first tap.
        expandTabViewDelegate = (ExpandSelectConditionTabViewDelegate) object;
    }

    /**
     * Unchecks the last tapped toggle without touching the popup; does nothing before the first
     * tap.
     */
    public void setmToggleButtonState(){
        if(selectedButton!=null) {
            selectedButton.setChecked(false);
        }
    }
    /**
     * @param value
     * @功能 : 设置选择之后模块栏的显示
     */
    public void setTitle(String value, int position) {
        // 数据正确性判断
        if (position < 0) {
            L.e("position < 0");
            return;
        }
        if (mToggleButton == null) {
            L.e("mToggleButton == null");
            return;
        }
        // Example for position 1: a value equal to the unlimited string gives the default color
        // and the pull-down image, and the label keeps its old text; any other value, say a
        // district name, gives the selected color, the selector background and that name as the
        // label.
        int color = 0;
        // 不限的时候图片添加不改变而不限制改变
        // 不限的时候颜色的改变
        if (position < mToggleButton.size()) {
            color = getResources().getColor(R.color.expand_default);
            mToggleButton.get(position).setBackgroundResource(R.mipmap.img_pull_down);
            if (!value.equals(getResources().getString(R.string.unlimited))) {
                color = getResources().getColor(R.color.expand_selected);
                mToggleButton.get(position).setBackgroundResource(R.drawable.expand_table_selector);
                mTextView.get(position).setText(value);
            }
            mTextView.get(position).setTextColor(color);
        }
        // When value is one of the three default titles, the tab is reset to its unselected look
        // even if the branch above colored it; position must be a valid tab index here.
        if (value.equals(getResources().getString(R.string.area))) {
            color = getResources().getColor(R.color.expand_default);
            mTextView.get(position).setTextColor(color);
            mToggleButton.get(position).setBackgroundResource(R.mipmap.img_pull_down);
        } else if (value.equals(getResources().getString(R.string.company_type))) {
            color = getResources().getColor(R.color.expand_default);
            mTextView.get(position).setTextColor(color);
            mToggleButton.get(position).setBackgroundResource(R.mipmap.img_pull_down);
        } else if (value.equals(getResources().getString(R.string.trading_areaId))) {
            color = getResources().getColor(R.color.expand_default);
            mTextView.get(position).setTextColor(color);
            mToggleButton.get(position).setBackgroundResource(R.mipmap.img_pull_down);
        }
    }

    /**
     * @return
     * @功能 : 返回position位置的标题
     */
    public String getTitle(int position) {

        // Returns an empty string for a negative index, before setValue, past the last tab, or
        // when the toggle has no text.
        if (position < 0) {
            return "";
        }
        if (mToggleButton == null || mToggleButton.size() == 0) {
            return "";
        }

        // Reads the ToggleButton's own text, not the label TextView that setTitle and setTitleInfo
        // write.
        if (position < mToggleButton.size() && mToggleButton.get(position).getText() != null) {
            return mToggleButton.get(position).getText().toString();
        } else {
            return "";
        }
    }

    /**
     * @param textArray
     * @param viewArray
     * @功能 : 初始化赋值
     */
    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {

        // 数据正确性判断
        if (textArray == null || viewArray == null) {
            com.mobile.jingkaifoodsaefty.util.L.e("textArray == null || viewArray == null");
            return;
        }
        if (mContext == null) {
            com.mobile.jingkaifoodsaefty.util.L.e("mContext == null");
            return;
        }
        // Call once, with viewArray holding at least three views in tab order (area, type, trading
        // area); the title bar is inflated here and appended to this layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.expand_tabview_title, null);
        areaTxt = (TextView) view.findViewById(R.id.expand_left_text);
        ToggleButton areaBtn = (ToggleButton) view.findViewById(R.id.expand_left_btn);
        RelativeLayout areaRl = (RelativeLayout) view.findViewById(R.id.expand_left);
        typeTxt = (TextView) view.findViewById(R.id.expand_middle_text);
        ToggleButton typeBtn = (ToggleButton) view.findViewById(R.id.expand_middle_btn);
        RelativeLayout typeRl = (RelativeLayout) view.findViewById(R.id.expand_middle);
        moreTxt = (TextView) view.findViewById(R.id.expand_right_text);
        ToggleButton moreBtn = (ToggleButton) view.findViewById(R.id.expand_right_btn);
        RelativeLayout moreRl = (RelativeLayout) view.findViewById(R.id.expand_right);

        // The tag on both the row and its toggle gives the tab index: txtOnclick maps a tapped row
        // to its toggle through it, and btnOnClick reads selectPosition from the toggle.
        areaRl.setTag(SMALL);
        typeRl.setTag(SMALL + 1);
        moreRl.setTag(SMALL + 2);
        areaBtn.setTag(SMALL);
        typeBtn.setTag(SMALL + 1);
        moreBtn.setTag(SMALL + 2);

        mToggleButton.add(areaBtn);
        mToggleButton.add(typeBtn);
        mToggleButton.add(moreBtn);
        mTextView.add(areaTxt);
        mTextView.add(typeTxt);
        mTextView.add(moreTxt);
        // The whole row takes the tap, not only the toggle.
        areaRl.setOnClickListener(txtOnclick);
        typeRl.setOnClickListener(txtOnclick);
        moreRl.setOnClickListener(txtOnclick);
        // A height of displayHeight / 1 equals the full display height; this one params object is
        // shared by all three filter views.
        RelativeLayout.LayoutParams conditionsRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, displayHeight / 1);
        conditionsRl.leftMargin = 0;
        conditionsRl.rightMargin = 0;
        RelativeLayout areaPopRl = new RelativeLayout(mContext);
        RelativeLayout typePopRl = new RelativeLayout(mContext);
        RelativeLayout morePopRl = new RelativeLayout(mContext);
        areaPopRl.setBackgroundColor(getResources().getColor(R.color.expand_bg));
        typePopRl.setBackgroundColor(getResources().getColor(R.color.expand_bg));
        morePopRl.setBackgroundColor(getResources().getColor(R.color.expand_bg));
        // Tapping the container's own background, outside the caller's filter view, closes the
        // popup through hiddenPopup.
        areaPopRl.setOnClickListener(hidenListener);
        typePopRl.setOnClickListener(hidenListener);
        morePopRl.setOnClickListener(hidenListener);

        areaPopRl.addView(viewArray.get(0), conditionsRl);
        typePopRl.addView(viewArray.get(1), conditionsRl);
        morePopRl.addView(viewArray.get(2), conditionsRl);
        mViewArray.add(areaPopRl);
        mViewArray.add(typePopRl);
        mViewArray.add(morePopRl);
        addView(view);
    }


    /**
     * @param txtTitle
     * @param netFlag true为加载网络成功
     * @功能 : 设置标题
     */
    public void setTitleInfo(List<String> txtTitle, boolean netFlag) {
        // 如果为网络加载成功
        if (netFlag) {
            // With netFlag true, txtTitle must hold at least three titles, and that same list
            // object becomes mTextArray, so later changes by the caller affect the dismiss
            // comparisons.
            areaTxt.setText(txtTitle.get(0));
            typeTxt.setText(txtTitle.get(1));
            moreTxt.setText(txtTitle.get(2));
            mTextArray = txtTitle;
        } else {
            areaTxt.setText(getResources().getString(R.string.area));
            typeTxt.setText(getResources().getString(R.string.company_type));
            moreTxt.setText(getResources().getString(R.string.trading_areaId));

            // On this path the default strings are appended to the existing mTextArray rather than
            // replacing it.
            mTextArray.add(getResources().getString(R.string.area));
            mTextArray.add(getResources().getString(R.string.company_type));
            mTextArray.add(getResources().getString(R.string.trading_areaId));
        }

    }

    /**
     * Opens, closes or switches the popup for selectPosition, depending on whether selectedButton
     * is checked and whether the popup is already showing.
     */
    private void startAnimation() {

        if (mViewArray == null || mViewArray.size() == 0) {
            return;
        }
        if (popupWindow == null) {
            // The popup starts with the first tapped tab's container at full-screen size, and
            // showPopup swaps the content for other tabs; with a background set, outside touches
            // dismiss it.
            popupWindow = new PopupWindow(mViewArray.get(selectPosition), displayWidth, displayHeight);
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.expand_pop_bg)));
            // Outside click the dismiss popupWindow.
            popupWindow.setOutsideTouchable(true);
        }
        // Checked and hidden opens the popup. Checked and showing means another tab was tapped
        // while it was open, so this view becomes the dismiss listener and dismiss triggers
        // onDismiss, which reopens the popup with the new tab's content. Unchecked and showing
        // closes it. Unchecked and hidden only resets the tab's look.
        if (selectedButton.isChecked()) {
            if (!popupWindow.isShowing()) {
                showPopup(selectPosition);

            } else {
                popupWindow.setOnDismissListener(this);
                mTextView.get(selectPosition).setTextColor(getResources().getColor(R.color.expand_default));
                selectedButton.setBackgroundResource(R.mipmap.img_pull_down);
                popupWindow.dismiss();
            }
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                mTextView.get(selectPosition).setTextColor(getResources().getColor(R.color.expand_default));
                selectedButton.setBackgroundResource(R.mipmap.img_pull_down);
            }
        }
        // PopupWindow.dismiss calls its listener at once, so any switch above has already
        // finished; this listener then serves the next close, keeping the selected color only when
        // the tab's text differs from its default title.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                if (mTextArray != null && mTextArray.size() != 0) {
                    String value = mTextView.get(selectPosition).getText().toString();
                    if (value.equals(mTextArray.get(selectPosition))) {
                        mTextView.get(selectPosition).setTextColor(getResources().getColor(R.color.expand_default));
                    }
                }
            }
        });
    }

    private void showPopup(int index) {
        // 数据正确性判断
        if (index < 0) {
            com.mobile.jingkaifoodsaefty.util.L.e("position < 0");
            return;
        }
        if (mViewArray == null) {
            com.mobile.jingkaifoodsaefty.util.L.e("mViewArray == null");
            return;
        }

        // The content is swapped only when a different tab is chosen.
        if (popupWindow.getContentView() != mViewArray.get(index)) {

            popupWindow.setContentView(mViewArray.get(index));
        }
        mTextView.get(index).setTextColor(getResources().getColor(R.color.expand_selected));
        mToggleButton.get(index).setBackgroundResource(R.drawable.expand_table_selector);
        int[] location = new int[2];
        getLocationOnScreen(location);
        int toRight = location[0];
        int toBottom = location[1];
        // Anchors the popup to this bar so it appears just below it.
        showAsDropDown(popupWindow, ExpandSelectConditionTabView.this, SMALL, toBottom + getHeight());
    }

    /**
     * 判断版本
     * Android 7.0 (API 24) 及以上时，按锚点下方的可见高度设置 PopupWindow 的高度后再显示。
     *
     * @param pw
     * @param anchor
     * @param xoff
     * @param yoff
     */
    public static void showAsDropDown(PopupWindow pw, View anchor, int xoff, int yoff) {
        // Example: on a 1920-pixel-high screen with the bar's visible bottom at 400, the popup
        // height becomes 1520, filling the space under the bar; below API 24 the height set at
        // construction is kept.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            pw.setHeight(height);
            pw.showAsDropDown(anchor);
        } else {
            pw.showAsDropDown(anchor, 0, 0);
        }
    }

    /**
     * Returns true only when it closed an open popup, and then also unchecks the current toggle;
     * returns false when nothing was showing.
     */
    public boolean hiddenPopup() {
        boolean temp = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (selectedButton != null) {
                selectedButton.setChecked(false);
            }
            temp = true;
        }
        return temp;
    }

    /**
     * @param context
     * @功能 : 初始化
     */
    private void init(Context context) {
        mContext = context;
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        WindowManager window = ((Activity) mContext).getWindowManager();
        displayWidth = window.getDefaultDisplay().getWidth();
        displayHeight = window.getDefaultDisplay().getHeight();
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Shared click path for the toggles: it unchecks the previous toggle so only one tab is
     * active, records the new toggle and its index, then opens or closes the popup.
     */
    private View.OnClickListener btnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ToggleButton tButton = (ToggleButton) view;
            if (selectedButton != null && selectedButton != tButton) {
                selectedButton.setChecked(false);
            }
            selectedButton = tButton;
            selectPosition = (int) selectedButton.getTag();
            startAnimation();
            // The position listener fires only when the tab ends up checked, so closing a tab is
            // not reported; the delegate is told on every tap.
            if (mOnButtonClickListener != null && tButton.isChecked()) {
                mOnButtonClickListener.onClick(selectPosition);
            }
            expandTabViewDelegate.onClickToggleButton();
        }
    };
    private View.OnClickListener txtOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The row's tag picks its toggle, and flipping the toggle here mimics a tap on it
            // before forwarding.
            ToggleButton button = mToggleButton.get((int) view.getTag());
            button.setChecked(!button.isChecked());
            btnOnClick.onClick(button);
        }
    };

    @Override
    public void onDismiss() {
        showPopup(selectPosition);
        popupWindow.setOnDismissListener(null);
    }

    /**
     * @param l
     * @功能 : 设置Button点击监听
     */
    public void setOnButtonClickListener(OnButtonClickListener l) {
        mOnButtonClickListener = l;
    }

    private OnClickListener hidenListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            hiddenPopup();
        }

    };

    /**
     * Told of every tab tap, whether the tap opens or closes the popup.
     */
    public interface ExpandSelectConditionTabViewDelegate {
        void onClickToggleButton();
    }

    /**
     * Receives the index (0 to 2) of a tab that has just been opened.
     */
    public interface OnButtonClickListener {

        void onClick(int selectPosition);
    }

}
