/*
 * Shows one person's qualification details. The People object passed in the launching intent under
 * "people" is handed to the detail view. The view's back and image-tap events come back here,
 * either to close the screen or to open a full-screen preview of the person's image.
 */
package com.mobile.jingkaifoodsaefty.view.people;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.vo.People;

import java.util.ArrayList;

public class MfrmPeopleQuaDetailController extends BaseController
        implements MfrmPeopleQuaDetailView.MfrmPeopleQuaDetailViewDelegate {
    private People people;
    private MfrmPeopleQuaDetailView mfrmPeopleQuaDetailView;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null when the intent has no extras; the view's initData then skips filling its
            // fields because its first argument is null.
            people = (People) bundle.getSerializable("people");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_people_qua_detail_controller);
        mfrmPeopleQuaDetailView = (MfrmPeopleQuaDetailView) findViewById(R.id.activity_people_detail_view);
        mfrmPeopleQuaDetailView.setDelegate(this);
        mfrmPeopleQuaDetailView.initData(people);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void showPeopleDetailimg() {
        if (people != null) {
            // The preview gets a one-element list holding the image URL, with start position 0.
            ArrayList<String> list = new ArrayList<>();
            list.add(people.getImgUrl());
            Intent intent = new Intent();
            intent.putStringArrayListExtra("list", list);
            intent.putExtra("position", 0);
            intent.setClass(this, PicturePreviewActivity.class);// 打开预览列表
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }
    }
}
