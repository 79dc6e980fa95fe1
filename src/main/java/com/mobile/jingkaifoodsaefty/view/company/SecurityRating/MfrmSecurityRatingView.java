/*
 * Custom view for the safety-rating screen: it inflates its layout, forwards back, photo, delete
 * and publish taps to a delegate, and keeps the level the user last tapped in a grid. The
 * controller supplies the company for the title through initData, the activity through setActivity
 * and the level list through reloadDate, which must come after setActivity because the grid layout
 * reads the screen width from that activity. Publishing is refused with a toast until a level is
 * chosen, and the remark box is capped at 500 characters.
 */
package com.mobile.jingkaifoodsaefty.view.company.SecurityRating;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.SecurityLevel;

import java.util.List;

/**
 * * @ total Description: 对控制器 MfrmSecurityRatingController 中的各种业务进行响应
 */
public class MfrmSecurityRatingView extends BaseView implements android.widget.AdapterView.OnItemClickListener {

    /**
     * 标题.
     */
    private LinearLayout titleRightLl;
    /**
     * Back area; it and titleLiftImg both lead to onClickBack.
     */
    private LinearLayout securityRatingBackLl;
    private ImageView titleLiftImg;
    private TextView titleHomeTxt;
    /**
     * 评价内容.
     */
    private EditText securityEvaluateEdit;
    /**
     * 安全等级GridView.
     */
    private GridView gridView;
    private TextView publishTxt;
    /**
     * 照片.
     */
    private ImageView securityRatingPhotoImg;
    private ImageView securityRatingClosePhotoImg;

    /**
     * Public so the controller can show and hide it around each request.
     */
    public CircleProgressBarView circleProgressBarView;

    /**
     * 安全评价适配器.
     */
    private SecurityRatingAdapter securityRatingAdapter;

    private HorizontalScrollView horizontalScrollView;

    /**
     * 反馈问题图片.
     **/
    private RelativeLayout securityResultRl;
    /**
     * Enlarged copy of the photo inside securityResultRl; tapping that layer hides it again.
     */
    private ImageView securityResultImg;

    /**
     * Used by setGridView to measure the display; null until setActivity is called.
     */
    private Activity activity;

    /**
     * Level last tapped in the grid; null until the first tap, and publish is refused while it is
     * null.
     */
    private SecurityLevel securityLevel;

    /**
     * Upper bound on remark length, enforced in the text watcher below.
     */
    private static final int MAX_CHARE = 500;

    public SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(SecurityLevel securityLevel) {
        this.securityLevel = securityLevel;
    }

    /**
     * 反馈图片.
     */
    public void setBgGone() {
        securityResultRl.setVisibility(View.GONE);
    }

    public void setBgVisibility(Bitmap bitmap) {
        securityResultRl.setVisibility(View.VISIBLE);
        // A null bitmap still shows the overlay, with whatever image it held before.
        if (null != bitmap) {
            securityResultImg.setImageBitmap(bitmap);
        }
    }

    public void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the remark box's window token.
        imm.hideSoftInputFromWindow(securityEvaluateEdit
                .getWindowToken(), 0); // 隐藏键盘
    }

    public MfrmSecurityRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating into this view makes it the root that initViews searches for its children.
        view = LayoutInflater.from(context).inflate(R.layout.activity_security_rating_view, this);
    }

    @Override
    public void initData(Object... data) {
        // 设置标题.
        if (data[0] == null) {
            L.e("data == null");
        } else {
            CompanyInfo companyInfo = (CompanyInfo) data[0];
            setSecurityRatingTitle(companyInfo);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void initViews() {
        securityRatingBackLl = (LinearLayout) view.findViewById(R.id.ll_title_left);
        titleLiftImg = (ImageView) view.findViewById(R.id.img_title_left);
        titleHomeTxt = (TextView) view.findViewById(R.id.txt_security_title);
        titleRightLl = (LinearLayout) view.findViewById(R.id.ll_title_right);
        // The title's right slot is hidden but keeps its space, since INVISIBLE still takes part
        // in layout.
        titleRightLl.setVisibility(View.INVISIBLE);

        securityEvaluateEdit = (EditText) view.findViewById(R.id.edit_safety_rating_evaluate);
        gridView = (GridView) view.findViewById(R.id.security_rating_gridview);
        publishTxt = (TextView) view.findViewById(R.id.txt_security_rating_publish);

        securityRatingPhotoImg = (ImageView) view.findViewById(R.id.img_security_tating_photo);
        securityRatingClosePhotoImg = (ImageView) view.findViewById(R.id.img_security_tating_photo_close);

        /**
         * init the circlarProgressBarView.
         */
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);

        /**
         * 安全等级图标.
         */
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.scroll_view_security);

        /**
         * 反馈给问题图片.
         */
        securityResultRl = (RelativeLayout) view.findViewById(R.id.rl_security_result_picture_bg);
        securityResultImg = (ImageView) view.findViewById(R.id.img_security_result_picture_bg);

        securityEvaluateEdit.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Editable editable = securityEvaluateEdit.getText();
                int len = editable.length();

                // Over 500 characters, such as a paste bringing the text to 503, the text is cut
                // to its first 500, the keyboard is closed and the cursor is restored, clamped to
                // 500 if it was past the new end; setText calls this watcher again, but the length
                // is then 500, so the cut does not repeat.
                if (len > MAX_CHARE) {
                    T.showShort(context, getResources().getString(R.string.security_rating_out_of_range));
                    closeSoftKeyBoard();
                    // The cursor end is read before setText replaces the text and its selection.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, MAX_CHARE);
                    securityEvaluateEdit.setText(newStr);
                    editable = securityEvaluateEdit.getText();
                    // 新字符串的长度
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    // 设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void addListener() {
        // All six targets share onClickListener, which dispatches on the view id.
        securityRatingBackLl.setOnClickListener(this);
        titleLiftImg.setOnClickListener(this);
        publishTxt.setOnClickListener(this);
        securityRatingPhotoImg.setOnClickListener(this);
        securityRatingClosePhotoImg.setOnClickListener(this);
        securityResultRl.setOnClickListener(this);

    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
            case R.id.img_title_left:
                // Each delegate call is guarded by instanceof, so with no delegate set, or one of
                // another type, the tap does nothing.
                if (delegate instanceof MfrmSecurityRatingViewDelegate) {
                    ((MfrmSecurityRatingViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_security_tating_photo:
                // 选择图片.
                if (delegate instanceof MfrmSecurityRatingViewDelegate) {
                    ((MfrmSecurityRatingViewDelegate) delegate).onClickChooseImage();
                }
                break;
            case R.id.rl_security_result_picture_bg:
                // 隐藏.
                setBgGone();
                break;
            case R.id.img_security_tating_photo_close:
                // 删除图片.
                if (delegate instanceof MfrmSecurityRatingViewDelegate) {
                    ((MfrmSecurityRatingViewDelegate) delegate).onClickDeleteImage();
                }
                break;
            case R.id.txt_security_rating_publish:
                // 发表点评.

                SecurityLevel securityLevel = getSecurityLevel();
                // Publishing needs a grid selection; the remark is trimmed and may be empty.
                if (null == securityLevel) {
                    T.showShort(context, getResources().getString(R.string.security_rating_select_toast));
                } else {
                    String securityRemark = securityEvaluateEdit.getText().toString().trim();
                    if (delegate instanceof MfrmSecurityRatingViewDelegate) {
                        ((MfrmSecurityRatingViewDelegate) delegate).onClickPublish(securityLevel, securityRemark);
                    }
                }
                break;
        }
    }

    /**
     * 设置图片.
     *
     * @param bmp
     */
    public void setImgBitmap(Bitmap bmp) {
        securityRatingPhotoImg.setImageBitmap(bmp);
    }

    /**
     * 设置关闭按钮.
     *
     * @param falg
     */
    public void setCloseImgShow(boolean falg) {
        if (falg) {
            securityRatingClosePhotoImg.setVisibility(View.VISIBLE);
        } else {
            securityRatingClosePhotoImg.setVisibility(View.GONE);
        }
    }

    /**
     * 将图片设置为原始状态.
     */
    public void clearImage() {
        // Restores the placeholder icon and hides the close button; the enlarged overlay is left
        // as it is.
        securityRatingPhotoImg.setImageResource(R.mipmap.img_security_tating_photo);
        securityRatingClosePhotoImg.setVisibility(View.GONE);
    }

    /**
     * 添加title .
     */
    private void setSecurityRatingTitle(CompanyInfo companyInfo) {
        if (companyInfo == null) {
            L.e("companyInfo == null");
        } else {
            String caption = companyInfo.getCaption();
            titleHomeTxt.setText(caption);
        }
    }

    /**
     * 向界面上加载数据.
     *
     * @param list
     */
    public void reloadDate(List<SecurityLevel> list) {
        if (list != null) {
            /**
             * gridView显示.
             */
            setGridView(list);
            // The first load builds and attaches the adapter; later loads hand the new list to the
            // same adapter.
            if (securityRatingAdapter == null) {
                securityRatingAdapter = new SecurityRatingAdapter(context, list);
                gridView.setAdapter(securityRatingAdapter);
                securityRatingAdapter.notifyDataSetChanged();
            } else {
                securityRatingAdapter.updataList(list);
                securityRatingAdapter.notifyDataSetChanged();
            }

            gridView.setOnItemClickListener(this);
        }


    }

    /**
     * GridView按数据条数平分屏幕宽度排列.
     *
     * @param list
     */
    private void setGridView(List<SecurityLevel> list) {
        // Each level gets an equal column: a 1080-pixel-wide screen with 3 levels gives three
        // 360-pixel columns with no stretching, and the grid itself is as wide as the screen; the
        // controller only passes lists with at least one level, so size is never zero here.
        int size = list.size();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;

        int i = size * (width / 3);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);

        int columnWidth = width / size;
        gridView.setColumnWidth(columnWidth);

        gridView.setStretchMode(GridView.NO_STRETCH);

        int listSize = list.size();
        gridView.setNumColumns(listSize);
    }

    /**
     * Implemented by the controller; the view calls it for taps it does not handle itself.
     */
    public interface MfrmSecurityRatingViewDelegate {

        /**
         * 选择图片.
         **/
        void onClickChooseImage();

        void onClickDeleteImage();

        /**
         * 点击返回按钮.
         */
        void onClickBack();

        /**
         * 发表评论.
         *
         * @param securityLevel 评论标签.
         * @param sMessage      评论语.
         */
        void onClickPublish(SecurityLevel securityLevel, String sMessage);
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view,
                            int position, long id) {
        // The tapped level is kept for publish, and changeSelected records the position before
        // notifyDataSetChanged makes the grid redraw.
        SecurityLevel securityLevel = (SecurityLevel) parent.getItemAtPosition(position);
        setSecurityLevel(securityLevel);
        securityRatingAdapter.changeSelected(position);
        securityRatingAdapter.notifyDataSetChanged();
    }
}
