/*
 * Detail screen for one big party: the record passed in the "BigParty" extra goes to
 * MfrmBigPartyInfoView, whose back action finishes the screen.
 */
package com.mobile.jingkaifoodsaefty.view.company.bigparty;

import android.os.Bundle;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.vo.BigPartyInfo;

public class MfrmBigPartyInfoController extends BaseController implements MfrmBigPartyInfoView.MfrmBigPartyInfoViewDelegate {
    private MfrmBigPartyInfoView partyInfoView;
    private BigPartyInfo partyInfo;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Stays null when the extras are missing; initData then returns without filling any
            // field.
            partyInfo = (BigPartyInfo) bundle.getSerializable("BigParty");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_bigparty_info_controller);
        partyInfoView = (MfrmBigPartyInfoView) findViewById(R.id.activity_bigparty_info_view);
        partyInfoView.setDelegate(this);

        // Runs after the delegate is set, so the back buttons work as soon as the data is shown.
        partyInfoView.initData(partyInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClickBack() {
        finish();
    }
}
