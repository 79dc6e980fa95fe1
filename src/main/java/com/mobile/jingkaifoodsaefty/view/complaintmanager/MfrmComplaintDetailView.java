/*
 * Displays one complaint: the company name, the text, the time, a yes or no checked label and a
 * picture that Glide loads from its URL or that falls back to a placeholder. setComplainDetail
 * fills the fields and keeps the record, and later picture taps read that record. Tapping the
 * thumbnail opens a full-screen overlay that loads the same URL into a larger image, and tapping
 * the overlay hides it again. The back tap is passed on to a MfrmComplaintDetailViewDelegate.
 */
package com.mobile.jingkaifoodsaefty.view.complaintmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.util.L;

/**
 * 投诉举报详情ui界面
 */

public class MfrmComplaintDetailView extends BaseView {

    private LinearLayout backLl;
    private TextView companyNameTxt;
    private TextView complaintContentTxt;
    private TextView complaintTime;
    private ComplaintManager complainDetail;
    private ImageView showImg;
    private RelativeLayout complaintResultPictureBgRl;
    private ImageView imgBg;
    private TextView isVerify;
    private ComplaintManager complaintManager;

    public MfrmComplaintDetailView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_complaint_detail_view, this);

    }

    @Override
    public void initData(Object... params) {

    }

    /**
     * A null record is only logged and leaves the fields and the stored record unchanged;
     * otherwise the record is kept for later picture taps.
     */
    public void setComplainDetail(ComplaintManager complainDetail) {
        if (complainDetail == null)
            L.e("complainDetail == null");
        else {
            this.complainDetail = complainDetail;
            companyNameTxt.setText(complainDetail.getStrName());
            complaintContentTxt.setText(complainDetail.getComplaintContent());
            complaintTime.setText(complainDetail.getStrTime());
            // The checked flag is shown as the localized yes or no string.
            if (complainDetail.isHasCheck()) {
                isVerify.setText(getResources().getString(R.string.food_yes));
            } else
                isVerify.setText(getResources().getString(R.string.food_no));
            // A null or empty URL shows the placeholder; any other URL is loaded asynchronously by
            // Glide.
            if (complainDetail.getImageURL() == null || "".equals(complainDetail.getImageURL()))
                showImg.setImageResource(R.mipmap.level_default_bg);
            else
                Glide.with(context).load(complainDetail.getImageURL()).into(showImg);
        }
    }

    @Override
    protected void initViews() {
        companyNameTxt = (TextView) findViewById(R.id.detail_company_name_txt);
        complaintContentTxt = (TextView) findViewById(R.id.detail_complaint_content_txt);
        complaintTime = (TextView) findViewById(R.id.detail_complaint_time_txt);
        isVerify = (TextView) findViewById(R.id.detail_complaint_verify);
        backLl = (LinearLayout) findViewById(R.id.ll_title_left);
        showImg = (ImageView) findViewById(R.id.img_picture);
        complaintResultPictureBgRl = (RelativeLayout) findViewById(R.id.rl_complaint_result_picture_bg);
        imgBg = (ImageView) findViewById(R.id.img_complaint_result_picture_bg);
    }

    @Override
    protected void addListener() {
        // Three click targets: back, the overlay background and the thumbnail.
        backLl.setOnClickListener(this);
        complaintResultPictureBgRl.setOnClickListener(this);
        showImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                if (delegate instanceof MfrmComplaintDetailViewDelegate) {
                    ((MfrmComplaintDetailViewDelegate) delegate).onClickBack();
                }
                break;
            // Opens the overlay only when the stored record has a non-empty image URL; without one
            // the tap does nothing.
            case R.id.img_picture://点击图片查看大图
                if (complainDetail.getImageURL() != null && !"".equals(complainDetail.getImageURL()))
                    setBgVisibility();
                break;
            case R.id.rl_complaint_result_picture_bg://点击背景去除大图
                // Only the visibility changes; the overlay image stays loaded until the next open
                // loads it again.
                setBgGone();
                break;
        }
    }

    private void setBgGone() {
        complaintResultPictureBgRl.setVisibility(GONE);
    }

    private void setBgVisibility() {
        if (complainDetail != null && !"".equals(complainDetail)) {
            complaintResultPictureBgRl.setVisibility(VISIBLE);
            // Loads the same URL into the larger overlay image each time the overlay opens.
            Glide.with(context).load(complainDetail.getImageURL()).into(imgBg);
        }
    }

    /**
     * Implemented by MfrmComplaintDetailController, which finishes the activity on back.
     */
    public interface MfrmComplaintDetailViewDelegate {
        void onClickBack();
    }
}
