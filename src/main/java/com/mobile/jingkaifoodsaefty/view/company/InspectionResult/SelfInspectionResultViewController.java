/*
 * Hosts SelfInspectionResultView for the record passed under the InspectionResult key:
 * getBundleData reads it, onCreateFunc hands it to the view, and the delegate callbacks close the
 * screen or open PicturePreviewActivity on the record's photo.
 */
package com.mobile.jingkaifoodsaefty.view.company.InspectionResult;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.view.people.PicturePreviewActivity;

import java.util.ArrayList;

/**
 * 自查结果详情展示页面CTR
 */

public class SelfInspectionResultViewController extends BaseController implements SelfInspectionResultView.SelfInspectionResultViewDelegate {
    private SelfInspectionResultView selfInspectionResultView;
    private InspectionResult inspectionResult = null;
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selfinspectionresult_controller);
        selfInspectionResultView = (SelfInspectionResultView) findViewById(R.id.activity_selfinspectionresult_view);
        selfInspectionResultView.setDelegate(this);
        selfInspectionResultView.setSelfInspectionResultInfo(inspectionResult);
    }

    /**
     * With no extras, inspectionResult stays null and the view fills in nothing.
     */
    @Override
    protected void getBundleData() {
        Bundle b = getIntent().getExtras();
        if(b == null || "".equals(b)) {
            return;
        }
        inspectionResult = (InspectionResult) b.get("InspectionResult");
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Opens the preview on a one-item list holding the record's image URL, starting at position 0,
     * with a fade transition in and out.
     */
    @Override
    public void onClickCheckEvidenceImg() {
        ArrayList<String> list = new ArrayList<>();
        list.add(inspectionResult.getResultImageUrl());
        Intent it = new Intent();
        it.putStringArrayListExtra("list", list);
        it.putExtra("position", 0);
        it.setClass(this,PicturePreviewActivity.class);
        startActivity(it);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
