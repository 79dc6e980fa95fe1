/*
 * Custom view with three tap targets (cancel, choose picture and take picture), each forwarded to
 * the delegate held by BaseView. BaseView's inflate, init and listener hooks are filled in here,
 * and clicks arrive at onClickListener. Taps are ignored when the superclass delegate is not a
 * MfrmPhotoSelectionViewDalegate.
 */
package com.mobile.jingkaifoodsaefty.view.company.SecurityRating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;

/**
 * Desc: 选择图片
 */
public class MfrmPhotoSelectionView extends BaseView {


    public MfrmPhotoSelectionView(Context context, AttributeSet attrs) {
        super(context,attrs);

    }

    /**
     * This package-private field is separate from the superclass delegate; click dispatch reads
     * super.delegate instead.
     */
    MfrmPhotoSelectionViewDalegate delegate;
    private LinearLayout llCancel;
    private TextView txtSelectPicture;
    private TextView txtTakePicture;

    @Override
    protected void setInflate() {
        // Inflating with this view as root attaches the layout's children directly here, and
        // findViewById in initViews finds them only after this inflate.
        view = LayoutInflater.from(context).inflate(R.layout.activity_photo_selection_view, this);
    }

    @Override
    protected void initViews() {
        llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        txtSelectPicture = (TextView) findViewById(R.id.txt_select_picture);
        txtTakePicture = (TextView) findViewById(R.id.txt_take_picture);
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void addListener() {
        // This view listens for all three targets, so every tap reaches onClickListener and is
        // routed by view id.
        llCancel.setOnClickListener(this);
        txtSelectPicture.setOnClickListener(this);
        txtTakePicture.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                // The instanceof check also fails for a null delegate, so a tap before setDelegate
                // does nothing.
                if (super.delegate instanceof MfrmPhotoSelectionViewDalegate) {
                    ((MfrmPhotoSelectionViewDalegate) super.delegate).onClickCancel();
                }
                break;
            case R.id.txt_take_picture:
                if (super.delegate instanceof MfrmPhotoSelectionViewDalegate) {
                    ((MfrmPhotoSelectionViewDalegate) super.delegate).onClickTakePicture();
                }
                break;
            case R.id.txt_select_picture:
                if (super.delegate instanceof MfrmPhotoSelectionViewDalegate) {
                    ((MfrmPhotoSelectionViewDalegate) super.delegate).onClickSelectPicture();
                }
                break;
        }
    }

    /**
     * Callbacks the host implements. MfrmPhotoSelectionController answers cancel by finishing,
     * select picture with a gallery pick and take picture with the camera flow.
     */
    public interface MfrmPhotoSelectionViewDalegate {
        void onClickCancel();

        void onClickSelectPicture();

        void onClickTakePicture();
    }


}
