/*
 * Activity that hosts InspectionResultView. It shows the InspectionResult that getBundleData takes
 * from the intent extras. It is the view's delegate: back finishes the activity, and tapping the
 * image opens PicturePreviewActivity with the result's image URL.
 */
package com.mobile.jingkaifoodsaefty.view.company.InspectionResult;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.view.people.PicturePreviewActivity;

import java.util.ArrayList;

/**
 * 检查结果详情
 */
public class InspectionResultViewController extends BaseController implements InspectionResultView.InspectionResultViewDelegate{

 //检查结果对象
    private InspectionResult inspectionResult = null;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

        setContentView(R.layout.activity_inspectionresult_controller);
        //获得布局文件
        InspectionResultView inspectionResultView = (InspectionResultView) findViewById(R.id.activity_inspectionresult_view);
        //设置观察者
        inspectionResultView.setDelegate(this);
        //设置实体类
        inspectionResultView.setInspectionResultInfo(inspectionResult);

    }

    @Override
    protected void getBundleData() {
        //得到前一页的数据
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            L.e("bundle == null || .equals(bundle)");
        } else {
            // The key "InspectionResult" must match the key the caller used. If the extra is
            // absent, the field stays null and the view only logs that.
            inspectionResult = (InspectionResult) bundle.get("InspectionResult");
        }
    }

    /**
     * 结束界面
     */
    @Override
    public void onClickBack() {
        this.finish();
    }

    @Override
    public void onClickViolationImg() {
        //显示图片
        ArrayList<String> arrayList = new ArrayList<String>();
        // The preview receives a one-element list, and position 0 selects that only image.
        arrayList.add(inspectionResult.getResultImageUrl());
        Intent intent = new Intent();
        intent.putStringArrayListExtra("list", arrayList);
        intent.putExtra("position", 0);
        intent.setClass(InspectionResultViewController.this, PicturePreviewActivity.class);
        startActivity(intent);
        // Replaces the default activity transition with the platform fade animations.
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
