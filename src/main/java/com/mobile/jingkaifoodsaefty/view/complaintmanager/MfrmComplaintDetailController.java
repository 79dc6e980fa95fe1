/*
 * Activity that shows one complaint's details. getBundleData reads the ComplaintManager passed in
 * the Intent extra "ComplaintManager", and onCreateFunc loads the layout and hands that record to
 * MfrmComplaintDetailView. The view's back tap reaches onClickBack, which closes the screen.
 */
package com.mobile.jingkaifoodsaefty.view.complaintmanager;

import android.os.Bundle;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;

/**
 * 投诉举报详情控制器
 */

public class MfrmComplaintDetailController extends BaseController implements MfrmComplaintDetailView.MfrmComplaintDetailViewDelegate {
    private MfrmComplaintDetailView mfrmComplaintDetailView;
    private ComplaintManager complaintManager;

    @Override
    protected void getBundleData() {
        // The extra key must match the one the sending screen uses; if the extra is missing, the
        // field stays null and the detail view only logs.
        complaintManager = (ComplaintManager) this.getIntent().getSerializableExtra("ComplaintManager");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_complaint_detail_controller);
        initView();
    }

    private void initView() {
        mfrmComplaintDetailView = (MfrmComplaintDetailView) findViewById(R.id.activity_complationDetail_view);
        // Registering as delegate routes the view's back tap to onClickBack.
        mfrmComplaintDetailView.setDelegate(this);
        // Relies on getBundleData having already filled complaintManager.
        mfrmComplaintDetailView.setComplainDetail(complaintManager);
    }

    @Override
    public void onClickBack() {
        finish();
    }
}
