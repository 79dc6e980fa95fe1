package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.macro.WebServiceMacro;
import com.mobile.jingkaifoodsaefty.view.company.CompanyInfoAdapter;
import com.mobile.jingkaifoodsaefty.view.company.InspectionResult.MfrmSpotCheckResultViewController;
import com.mobile.jingkaifoodsaefty.view.company.MfrmCompanyQualifitionController;
import com.mobile.jingkaifoodsaefty.view.company.SecurityRating.MfrmSecurityRatingController;
import com.mobile.jingkaifoodsaefty.view.company.bigparty.MfrmBigPartyController;
import com.mobile.jingkaifoodsaefty.view.company.companyAlarm.MfrmCompanyAlarmController;
import com.mobile.jingkaifoodsaefty.view.company.complaint.MfrmComplaintController;
import com.mobile.jingkaifoodsaefty.view.company.personManager.PersonManagerViewController;
import com.mobile.jingkaifoodsaefty.view.company.video.MfrmVideoListController;
import com.mobile.jingkaifoodsaefty.view.people.MfrmPeopleQualificationController;
import com.mobile.jingkaifoodsaefty.view.people.PicturePreviewActivity;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.FucBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 餐厅（企业）信息：图片、名称、地址、资质证明，以及企业功能宫格
 */
public class CompanyInfoActivity extends BaseController implements HorizontalListImageViewAdapter.HorizontalListViewAdapterDelegate,
        AdapterView.OnItemClickListener {
    ImageView imgRestaurantImg;
    TextView txtCompanyCaption;
    TextView txtCompanyAdress;
    LinearLayout llMapLocation;
    ImageView imgPhone;
    ImageView lhdj;
    ImageView ndpj;
    TextView textRestaruantCaption;
    HorizontalListView zzzmHorizonListview;
    LinearLayout titleBack;
    LinearLayout titleRight;
    TextView title;
    CircleProgressBarView circleProgressBarView;

    private MyGridView companyInfoGridView;
    private Unbinder unbinder;
    private CompanyInfo companyInfo;
    private ArrayList<String> lhdjList;
    private ArrayList<String> zzzmList;
    private List<FucBlock> fucBlocks;
    private boolean introductionExpanded = false;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            companyInfo = (CompanyInfo) bundle.getSerializable("companyInfo");
            lhdjList = bundle.getStringArrayList("lhdjList");
            zzzmList = bundle.getStringArrayList("zzzmList");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_info);
        unbinder = ButterKnife.bind(this);
        companyInfoGridView = (MyGridView) findViewById(R.id.company_info_gridview);
        title.setText(R.string.btn_fuc_company_info);
        showCompanyInfo();
        initGridView();
    }

    private void showCompanyInfo() {
        if (companyInfo == null) {
            return;
        }
        txtCompanyCaption.setText(companyInfo.getCaption());
        txtCompanyAdress.setText(companyInfo.getAddress());
        if (!TextUtils.isEmpty(companyInfo.getRestaurantIntroduction())) {
            textRestaruantCaption.setText(companyInfo.getRestaurantIntroduction());
            textRestaruantCaption.setMaxLines(3);
        }
        Glide.with(this).load(companyInfo.getEnterpriseImgUrl())
                .placeholder(R.mipmap.default_img).error(R.mipmap.error).into(imgRestaurantImg);
        // 量化等级、年度评级
        Glide.with(this).load(companyInfo.getLevelImageUrl())
                .placeholder(R.mipmap.default_face).error(R.mipmap.default_face).dontAnimate().into(lhdj);
        Glide.with(this).load(companyInfo.getLevelYearImageUrl())
                .placeholder(R.mipmap.default_face).error(R.mipmap.default_face).dontAnimate().into(ndpj);
        // 量化等级的证明图片
        lhdj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicture(lhdjList, 0);
            }
        });
        // 资质证明
        HorizontalListImageViewAdapter zzzmAdapter = new HorizontalListImageViewAdapter(this, zzzmList, true, 0, R.id.zzzm_horizon_listview);
        zzzmAdapter.setDelegate(this);
        zzzmHorizonListview.setAdapter(zzzmAdapter);
    }

    private void initGridView() {
        fucBlocks = WebServiceMacro.getCompanyInfoList();
        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        for (FucBlock fucBlock : fucBlocks) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("ItemImage", fucBlock.getFucBlockIcon());
            item.put("ItemText", getString(fucBlock.getFucBlockName()));
            items.add(item);
        }
        companyInfoGridView.setAdapter(new CompanyInfoAdapter(this, items));
        companyInfoGridView.setOnItemClickListener(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_map_location:
                Intent mapIntent = new Intent(this, MfrmCompanyInfoMapController.class);
                mapIntent.putExtra("companyInfo", companyInfo);
                startActivity(mapIntent);
                break;
            case R.id.img_phone:
                if (companyInfo != null && !TextUtils.isEmpty(companyInfo.getPhoneNum())) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + companyInfo.getPhoneNum())));
                }
                break;
            case R.id.text_restaruant_caption:
                // 餐厅简介 展开/收起
                introductionExpanded = !introductionExpanded;
                textRestaruantCaption.setMaxLines(introductionExpanded ? Integer.MAX_VALUE : 3);
                break;
            case R.id.ll_title_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickImg(int position, int viewId) {
        showPicture(zzzmList, position);
    }

    private void showPicture(ArrayList<String> urls, int position) {
        if (urls == null || urls.size() <= position || TextUtils.isEmpty(urls.get(position))) {
            return;
        }
        ArrayList<String> pictures = new ArrayList<>();
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                pictures.add(url);
            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("list", pictures);
        intent.putExtra("position", pictures.indexOf(urls.get(position)));
        intent.setClass(this, PicturePreviewActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 企业功能宫格：打开对应的页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (companyInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        Class<?> target;
        switch (fucBlocks.get(position).getFucBlockId()) {
            case WebServiceMacro.UUID_FUC_SECURITY_RATING:
                bundle.putSerializable("CompanyInfo", companyInfo);
                target = MfrmSecurityRatingController.class;
                break;
            case WebServiceMacro.UUID_FUC_EMPLOYEE_QUALIFICATION:
                bundle.putSerializable("companyInfo", companyInfo);
                target = MfrmPeopleQualificationController.class;
                break;
            case WebServiceMacro.UUID_FUC_PERSON_MANAGER:
                bundle.putBoolean("showInfo", false);
                bundle.putString("companyId", companyInfo.getId());
                target = PersonManagerViewController.class;
                break;
            case WebServiceMacro.UUID_FUC_COMPANY_QUALIFICATION:
                bundle.putSerializable("companyInfo", companyInfo);
                target = MfrmCompanyQualifitionController.class;
                break;
            case WebServiceMacro.UUID_FUC_REAL_KITCHEN:
                bundle.putString("id", companyInfo.getId());
                target = MfrmVideoListController.class;
                break;
            case WebServiceMacro.UUID_FUC_SPOT_RESULT:
            case WebServiceMacro.UUID_FUC_COMPANY_INSPECTION:
                // 企业自查是抽检结果页的第二个标签页
                bundle.putSerializable("companyInfo", companyInfo);
                target = MfrmSpotCheckResultViewController.class;
                break;
            case WebServiceMacro.UUID_FUC_SEC_NEW_REPORT:
                bundle.putSerializable("companyInfo", companyInfo);
                target = MfrmComplaintController.class;
                break;
            case WebServiceMacro.UUID_FUC_LARGE_ACTIVITY:
                bundle.putSerializable("companyInfo", companyInfo);
                target = MfrmBigPartyController.class;
                break;
            case WebServiceMacro.UUID_FUC_CENSUS_ALARM:
                bundle.putString("companyId", companyInfo.getId());
                target = MfrmCompanyAlarmController.class;
                break;
            default:
                // 食品留样、移动执法：没有对应页面
                return;
        }
        Intent intent = new Intent(this, target);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
