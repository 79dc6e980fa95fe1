/*
 * Dialog that shows one of three layouts: a confirm dialog with a title and two buttons, a
 * text-input dialog, or an app-update prompt. The constructor used picks the mode through
 * showEditView or showUpdate, and onCreate inflates the matching layout and binds only that
 * layout's view fields. Setters such as setTitle or setNegativeButtonShow write straight to those
 * views, so they must run after onCreate, that is after show(). Title and button names stored
 * earlier are applied when the views are bound. All clicks go through onClick, which dismisses the
 * dialog and reports to the matching listener.
 */
package com.mobile.jingkaifoodsaefty.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;

public class CommomDialog extends Dialog implements View.OnClickListener {

  private String title;
  private String content;
  private OnCloseListener listener;
  private OnClickEditDialogListener onClickEditDialogListener;
  private OnClickUpdateVersionDialogListener onClickUpdateVersionDialogListener;
  private String positiveName;
  private String negativeName;
  /**
   * Stored by setInputHintText; it reaches the EditText only if that view already exists when the
   * setter is called.
   */
  private String inputHintText;
  private String titleInfo;
  private boolean showEditView;
  private boolean showUpdate;
  private Context mContext;

  private TextView titleTxt, contentTxt, submitTxt, cancelTxt;
  private EditText editText;
  private EditText updateEdit;
  private TextView titleText;
  private TextView titleInfoTxt;
  // 版本更新view
  private TextView newVersionText;
  private TextView newVersionDetailText;
  private LinearLayout cancelUpdateLL;
  private LinearLayout sureUpdateLL;
  private TextView ignoreText;

  // 输入框弹窗按钮
  private LinearLayout cancleLL;
  private LinearLayout sureLL;
  //竖线View
  private View lineView;
  private boolean isSelectIgnore = false;
  private LinearLayout selectIgnoreLL;

  public CommomDialog(Context context) {
    super(context);
    mContext = context;
  }

  public CommomDialog(Context context, int themeResId) {
    super(context, themeResId);
    mContext = context;
  }

  public CommomDialog(Context context, int themeResId, String content) {
    super(context, themeResId);
    mContext = context;
    this.content = content;
  }

  //自定义构造方法
  public CommomDialog(Context context, int themeResId,
      String title, OnCloseListener listener) {
    super(context, themeResId);
    mContext = context;
    this.title = title;
    this.listener = listener;
  }

  /**
   * Input-mode constructor: showEditView true makes onCreate use dialog_input. The update-mode
   * constructor below has the same shape and is told apart only by the listener type.
   */
  public CommomDialog(Context context, int themeResId, boolean showEditView,
      OnClickEditDialogListener onClickEditDialogListener) {
    super(context, themeResId);
    this.onClickEditDialogListener = onClickEditDialogListener;
    mContext = context;
    this.showEditView = showEditView;
  }

  public CommomDialog(Context context, int themeResId, boolean showUpdate,
      OnClickUpdateVersionDialogListener onClickUpdateVersionDialogListener) {
    super(context, themeResId);
    this.onClickUpdateVersionDialogListener = onClickUpdateVersionDialogListener;
    mContext = context;
    this.showUpdate = showUpdate;
  }

  /**
   * Uses the framework cancelable/cancel-listener form; no mode flag or listener is set, so
   * onCreate shows the common layout.
   */
  protected CommomDialog(@NonNull Context context, boolean cancelable,
      DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    mContext = context;
  }

  /**
   * titleTxt exists only after initView, so this needs a shown common-layout dialog; otherwise it
   * throws NullPointerException.
   */
  public CommomDialog setTitle(String title) {
    this.title = title;
    titleTxt.setText(title);
    return this;
  }

  /**
   * titleText is bound only by initViewEdit, so this works only on a shown input dialog.
   */
  public CommomDialog setInputTitle(String title) {
    this.title = title;
    titleText.setText(title);
    return this;
  }

  /**
   * titleInfoTxt is bound in initView, so this needs a shown common-layout dialog.
   */
  public CommomDialog setTitleInfo(String title) {
    this.titleInfo = title;
    titleInfoTxt.setText(title);
    return this;
  }

  public void updateTitle(String title) {
    this.title = title;
    titleTxt.setText(title);
  }

  /**
   * Null-checked: before the input layout is bound, the hint is only stored.
   */
  public void setInputHintText(String text) {
    this.inputHintText = text;
    if (editText != null) {
      editText.setHint(text);
    }
  }

  /**
   * 设置是否展示 取消Button
   * @param flag 是否展示
   * @return CommomDialog
   */
  public CommomDialog setNegativeButtonShow(boolean flag) {
    // With both buttons, the confirm button takes the right-side background and the divider shows.
    // With cancel hidden, it takes the full-bottom background and the divider is hidden. It needs
    // the views bound in initView, and it replaces any background initView set.
    if (flag) {
      cancelTxt.setVisibility(View.VISIBLE);
      submitTxt.setBackground(
          getContext().getResources().getDrawable(R.drawable.bg_common_dialog_right));
      lineView.setVisibility(View.VISIBLE);
    } else {
      cancelTxt.setVisibility(View.GONE);
      submitTxt.setBackground(
          getContext().getResources().getDrawable(R.drawable.bg_common_dialog_bottom));
      lineView.setVisibility(View.GONE);
    }
    return this;
  }

  public CommomDialog setListener(OnCloseListener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * Writes to submitTxt directly, so it needs the bound common layout; a name stored earlier
   * reaches the view through initView instead.
   */
  public CommomDialog setPositiveButton(String name) {
    this.positiveName = name;
    submitTxt.setText(positiveName);
    return this;
  }

  /**
   * Only stores the label; initView applies it when the common layout is bound, so a call after
   * show() does not change the button.
   */
  public CommomDialog setNegativeButton(String name) {
    this.negativeName = name;
    return this;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // showEditView is checked first; no constructor sets both flags, so each dialog gets exactly
    // one layout.
    if (showEditView) {
      setContentView(R.layout.dialog_input);
      initViewEdit();
    } else if (showUpdate) {
      setContentView(R.layout.dialog_update_version);
      initUpdateVersionView();
    } else {
      setContentView(R.layout.dialog_common);
      initView();
    }

    // Touches outside the window do not close the dialog; the buttons still do.
    setCanceledOnTouchOutside(false);
  }

  private void initView() {
    //按照空间的类型实例化
    titleTxt = (TextView) findViewById(R.id.title);
    submitTxt = (TextView) findViewById(R.id.dialog_ok);
    cancelTxt = (TextView) findViewById(R.id.cancel);
    // 获取下竖线
    lineView = findViewById(R.id.bottom_min_line);
    titleInfoTxt = (TextView) findViewById(R.id.title_info);
    // For an IR locale, the confirm and cancel buttons get the left and right background variants
    // respectively.
    if (getContext().getResources().getConfiguration().locale.getCountry().equals("IR")){
      submitTxt.setBackground(
          getContext().getResources().getDrawable(R.drawable.bg_common_dialog_lift));
      cancelTxt.setBackground(
          getContext().getResources().getDrawable(R.drawable.bg_common_dialog_right));
    }
    //给按钮添加点击监听器
    submitTxt.setOnClickListener(this);
    cancelTxt.setOnClickListener(this);

    //显示已设置的按钮文本和标题
    if (!TextUtils.isEmpty(positiveName)) {
      submitTxt.setText(positiveName);
    }
    if (!TextUtils.isEmpty(negativeName)) {
      cancelTxt.setText(negativeName);
    }
    if (!TextUtils.isEmpty(title)) {
      titleTxt.setText(title);
    }
  }

  private void initViewEdit() {
    titleText = (TextView) findViewById(R.id.text_title);
    editText = (EditText) findViewById(R.id.edit_input);

    cancleLL = (LinearLayout) findViewById(R.id.ll_cancel);
    sureLL = (LinearLayout) findViewById(R.id.ll_sure);

    //给按钮添加点击监听器
    cancleLL.setOnClickListener(this);
    sureLL.setOnClickListener(this);

    //显示已设置的标题
    if (!TextUtils.isEmpty(title)) {
      titleText.setText(title);
    }
  }

  private void initUpdateVersionView() {

    ignoreText = (TextView) findViewById(R.id.txt_app_update_ignore);
    // setFlags replaces the paint's whole flag set with UNDERLINE_TEXT_FLAG, so the ignore text is
    // drawn underlined.
    ignoreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    newVersionText = (TextView) findViewById(R.id.text_new_version);
    newVersionDetailText = (TextView) findViewById(R.id.text_version_detail);
    // Lets long release notes scroll inside the text view instead of being cut off.
    newVersionDetailText.setMovementMethod(ScrollingMovementMethod.getInstance());

    cancelUpdateLL = (LinearLayout) findViewById(R.id.ll_update_cancel);
    sureUpdateLL = (LinearLayout) findViewById(R.id.ll_update_sure);

    //给按钮添加点击监听器
    cancelUpdateLL.setOnClickListener(this);
    sureUpdateLL.setOnClickListener(this);

    ignoreText.setOnClickListener(this);
  }

  /**
   * Null-checked, so calls made before the update layout is bound have no effect.
   */
  public void setNewVersion(@NonNull String newVersion) {
    if (newVersionText != null) {
      newVersionText.setText(newVersion);
    }
  }

  public void setNewVersionDetail(@NonNull String newVersionDetail) {
    if (newVersionDetailText != null) {
      newVersionDetailText.setText(newVersionDetail);
    }
  }

  /**
   * ignoreText is not null-checked, so this needs the bound update layout.
   */
  public void setSelectImgShow(boolean show) {
    if (show) {
      ignoreText.setVisibility(View.VISIBLE);
    } else {
      ignoreText.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Confirm dismisses first and then calls listener.onClick; the plain cancel button dismisses
      // without any callback.
      case R.id.dialog_ok:
        dismiss();
        if (listener != null) {
          listener.onClick(this);
        }
        break;
      case R.id.cancel:
        dismiss();
        break;
      // The text is trimmed (e.g. "  abc " becomes "abc") and the keyboard is hidden before the
      // listener gets it; with no listener, the dialog just closes.
      case R.id.ll_sure:
        dismiss();
        if (onClickEditDialogListener != null) {
          String text = editText.getText().toString().trim();
          closeSoftKeyBoard();
          onClickEditDialogListener.onClick(this, text);
        }
        break;
      case R.id.ll_cancel:
        dismiss();
        break;
      // Both update-cancel paths call onClickCancel before dismissing, with isIgnore false here
      // and true for the ignore link, so the listener can tell the two apart.
      case R.id.ll_update_cancel:
        if (onClickUpdateVersionDialogListener != null) {
          onClickUpdateVersionDialogListener.onClickCancel(this, false);
        }
        dismiss();
        break;
      case R.id.txt_app_update_ignore:
        if (onClickUpdateVersionDialogListener != null) {
          onClickUpdateVersionDialogListener.onClickCancel(this, true);
        }
        dismiss();
        break;
      // Here dismiss runs first, then onClickSure.
      case R.id.ll_update_sure:
        dismiss();
        if (onClickUpdateVersionDialogListener != null) {
          onClickUpdateVersionDialogListener.onClickSure(this);
        }
        break;
    }
  }

  private void closeSoftKeyBoard() {
    // Uses editText's window token, so it applies only to the input layout.
    InputMethodManager imm =
        (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  public interface OnCloseListener {
    void onClick(Dialog dialog);
  }

  public interface OnClickEditDialogListener {
    void onClick(Dialog dialog, String text);
  }

  /**
   * onClickCancel serves both the cancel button (isIgnore false) and the ignore link (isIgnore
   * true).
   */
  public interface OnClickUpdateVersionDialogListener {
    void onClickCancel(Dialog dialog, boolean isIgnore);

    void onClickSure(Dialog dialog);
  }
}
