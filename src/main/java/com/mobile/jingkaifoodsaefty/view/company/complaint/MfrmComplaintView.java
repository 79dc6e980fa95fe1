/*
 * A complaint form widget that inflates its layout, caps the complaint text at 500 characters and
 * forwards back, commit, photo and remove-photo taps to a delegate implementing
 * MfrmComplaintViewDelegate. The owning controller sets that delegate and calls back into the view
 * to show or clear the thumbnail, show the enlarged photo overlay and drive the public progress
 * ring. Every tap first hides the soft keyboard. Tapping the overlay only hides it again and does
 * not involve the delegate.
 */
package com.mobile.jingkaifoodsaefty.view.company.complaint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.util.T;

/**
 * mfrm 投诉View
 */
public class MfrmComplaintView extends BaseView implements View.OnClickListener {
    private ImageView complaintBackImg;                 // 返回
    private EditText complaintDetailEdit;               // 投诉内容
    private EditText phoneEdit;                         // 电话号码
    private Button commitBtn;                           // 提交
    private ImageView complaintPhotoImg;               // 照片
    private ImageView complaintClosePhotoImg;          // 关闭照片
    /**
     * Character cap enforced by the text watcher set up in initViews.
     */
    private static final int MAX_CHARE = 500;          // 最大的字数
    /**
     * Public so the controller can show and hide it around the upload.
     */
    public CircleProgressBarView circleProgressBarView;    // 圆盘环形图
    /**
     * Full-size photo overlay, hidden again by tapping it.
     */
    private RelativeLayout complaintResultRl;          // 图片的背景
    private ImageView complaintResultImg;              // 图片

    private Activity activity;

    public MfrmComplaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates into this view itself, so child views can be found from view or from this.
        view = LayoutInflater.from(context).inflate(R.layout.activity_complaint_view, this);
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        complaintBackImg = (ImageView) view.findViewById(R.id.img_complaint_back);
        complaintDetailEdit = (EditText) view.findViewById(R.id.edit_complaint_detail);
        phoneEdit = (EditText) view.findViewById(R.id.complaint_phone_edit);
        commitBtn = (Button) view.findViewById(R.id.complaint_btn_commit);
        complaintPhotoImg = (ImageView) view.findViewById(R.id.img_complaint_photo);
        complaintClosePhotoImg = (ImageView) view.findViewById(R.id.img_complaint_photo_close);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.complaint_circleProgressBarView);
        complaintResultRl = (RelativeLayout) view.findViewById(R.id.rl_complaint_result_picture_bg);
        complaintResultImg = (ImageView) view.findViewById(R.id.img_complaint_result_picture_bg);


        // When the length exceeds MAX_CHARE, the text is cut to its first 500 characters and the
        // cursor goes back to where it was, clamped to the new end. Pasting up to 503 characters
        // with the cursor at 503 leaves 500 characters with the cursor at 500. setText runs the
        // watcher again, but the length is then 500 and nothing happens.
        complaintDetailEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = complaintDetailEdit.getText();
                int len = editable.length();

                if(len > MAX_CHARE)
                {
                    T.showShort(context,getResources().getString(R.string.complaints_out_of_range));
                    // 关闭软键盘
                    closeSoftKeyBoard();
                    // Read before setText, which replaces the text and loses the old selection.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String newStr = editable.toString().substring(0, MAX_CHARE);
                    complaintDetailEdit.setText(newStr);
                    editable = complaintDetailEdit.getText();

                    int newLen = editable.length();
                    if(selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void closeSoftKeyBoard(){
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(complaintDetailEdit.getWindowToken(), 0);
    }

    @Override
    protected void addListener() {
        complaintBackImg.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        complaintPhotoImg.setOnClickListener(this);
        complaintClosePhotoImg.setOnClickListener(this);
        complaintResultRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Runs first on every tap, so the keyboard is closed before the delegate acts or the
        // screen changes.
        closeSoftKeyBoard();
        switch (v.getId()){
            case R.id.complaint_btn_commit:
                // Both inputs are trimmed, so text of only spaces reaches the controller empty and
                // is rejected there.
                String phoneStr = phoneEdit.getText().toString().trim();
                String complaints = complaintDetailEdit.getText().toString().trim();
                // delegate comes from BaseView; a delegate that is not a MfrmComplaintViewDelegate
                // means the tap is ignored.
                if (delegate instanceof MfrmComplaintViewDelegate) {
                    ((MfrmComplaintViewDelegate) delegate).onClickCommit(phoneStr, complaints);
                }
                break;
            case R.id.img_complaint_back:
                if (delegate instanceof MfrmComplaintViewDelegate) {
                    ((MfrmComplaintViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_complaint_photo:
                if (delegate instanceof MfrmComplaintViewDelegate) {
                    ((MfrmComplaintViewDelegate) delegate).onClickChooseImage();
                }
                break;
            case R.id.img_complaint_photo_close:
                if (delegate instanceof MfrmComplaintViewDelegate) {
                    ((MfrmComplaintViewDelegate) delegate).onClickDeleteImage();
                }
                break;
            case R.id.rl_complaint_result_picture_bg:
                setBgGone();
                break;
        }
    }

    /**
     * Implemented by the screen's controller; each method is one user action the view does not
     * handle itself.
     */
    public interface MfrmComplaintViewDelegate {

        void onClickCommit(String phone,String complaints);

        void onClickBack();

        void onClickDeleteImage();

        void onClickChooseImage();
    }

    public void setBgGone(){
        complaintResultRl.setVisibility(GONE);
    }

    /**
     * A null bitmap still shows the overlay, which keeps its previous image.
     */
    public void setBgVisibility(Bitmap bitmap){
        complaintResultRl.setVisibility(VISIBLE);
        if (null != bitmap){
            complaintResultImg.setImageBitmap(bitmap);
        }
    }

    // 设置显示图片
    public void setImgBitmap(Bitmap bmp){
        complaintPhotoImg.setImageBitmap(bmp);
    }

    public void setCloseImgShow(boolean falg){
        if (falg){
            complaintClosePhotoImg.setVisibility(VISIBLE);
        }else {
            complaintClosePhotoImg.setVisibility(GONE);
        }
    }

    public void clearImage(){
        // Restores the placeholder and hides the close button, undoing setImgBitmap and
        // setCloseImgShow(true).
        complaintPhotoImg.setImageResource(R.mipmap.img_security_tating_photo);
        complaintClosePhotoImg.setVisibility(GONE);
    }
}
