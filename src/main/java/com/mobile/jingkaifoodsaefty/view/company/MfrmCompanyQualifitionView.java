/*
 * Shows one company's name and a scrolling list of its qualification images, and passes back taps
 * and image taps to the delegate held by BaseView. The owner gives a CompanyInfo through initData
 * to set the name, then gives the qualification list through reloadDate, which binds or refreshes
 * a PermitImgAdapter. The adapter reports an image tap by row position to this view. This view
 * checks that position against the list it stored and hands the whole list plus the index to the
 * delegate. Delegate calls are made only when the delegate implements
 * MfrmCompanyQualifitionViewDelegate.
 */
package com.mobile.jingkaifoodsaefty.view.company;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.CompanyQualifition;

import java.util.List;

/**
 * 类 名 称：MfrmCompanyQualifitionView
 * 类 描 述：企业资质展示
 */
public class MfrmCompanyQualifitionView extends BaseView implements PermitImgAdapter.PermitImgAdapterDelegate {
    private ImageView backImg;
    private TextView companyNameTxt;
    private LinearLayout companyQuaTitleLiftLl;
    private ListView imgListLv;
    /**
     * The list last given to reloadDate; the adapter holds the same reference, and image-tap
     * positions are checked against it.
     */
    private List<CompanyQualifition> companyQualifitionUrls = null;
    private PermitImgAdapter adapter;
    /**
     * Public so the owning screen can show and hide the loading indicator around its requests.
     */
    public CircleProgressBarView circleProgressBarView;

    public MfrmCompanyQualifitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout to this view; the result is kept
        // in view for later lookups.
        view = LayoutInflater.from(context).inflate(R.layout.activity_company_qualifition_view, this);
    }

    @Override
    public void initData(Object... params) {
        // Only the first argument is read; when it is non-null it must be a CompanyInfo or the
        // cast throws.
        if (null == params[0]) {
            L.e("data == null");
        } else {
            CompanyInfo companyInfo = (CompanyInfo) params[0];
            setCompanyQualifitionInfo(companyInfo);
        }
    }

    /**
     * The first call creates the adapter, binds it to the list view and registers this view as its
     * tap delegate; later calls give the new list to the same adapter and refresh it, which also
     * clears its record of failed image loads. A null list is logged and ignored; initViews must
     * have run first so the list view exists.
     */
    public void reloadDate(List<CompanyQualifition> list) {
        if (null == list || 0 > list.size()) {
            L.e("permitImgUrls == null || permitImgUrls.size() < 0");
        } else {
            companyQualifitionUrls = list;
            if (null == adapter) {
                adapter = new PermitImgAdapter(context,companyQualifitionUrls);
                imgListLv.setAdapter(adapter);
                adapter.setDelegate(this);
            } else {
                adapter.updataList(companyQualifitionUrls);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setCompanyQualifitionInfo(CompanyInfo companyInfo) {
        if (null == companyInfo) {
            L.e("companyInfo == null");
        } else {
            // The company caption is the only field of CompanyInfo shown here.
            companyNameTxt.setText(companyInfo.getCaption());
        }
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_company_qualifition_back);
        companyNameTxt = (TextView) findViewById(R.id.txt_company_name);
        imgListLv = (ListView) findViewById(R.id.lv_campany_qualifition_list);
        companyQuaTitleLiftLl = (LinearLayout) findViewById(R.id.ll_title_left);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        companyQuaTitleLiftLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.ll_title_left:
                // The left title area and the back image both lead to the same back action; with
                // no delegate, or one of another type, the tap does nothing.
                if (delegate instanceof MfrmCompanyQualifitionViewDelegate) {
                    ((MfrmCompanyQualifitionViewDelegate) this.delegate).onClickBack();
                }
                break;
            case R.id.img_company_qualifition_back:
                if (delegate instanceof MfrmCompanyQualifitionViewDelegate) {
                    ((MfrmCompanyQualifitionViewDelegate) this.delegate).onClickBack();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickCompanyQualifitionImg(int position) {
        // Rejects positions past the end; with 3 entries, position 3 fails because 3 > 2. On a
        // pass, the full list and index go to the delegate so it can open the chosen image among
        // all of them.
        if (null == companyQualifitionUrls || position > companyQualifitionUrls.size() - 1) {
            L.e("null == lstImageItem");
        } else {
            if (delegate instanceof MfrmCompanyQualifitionViewDelegate)
                ((MfrmCompanyQualifitionViewDelegate) delegate).onClickCompanyQualifitionImg(companyQualifitionUrls,position);
        }
    }

    /**
     * The interface MfrmCompanyQualifitionViewDelegate
     */
    public interface MfrmCompanyQualifitionViewDelegate {
        /**
         * Called for both back controls.
         */
        void onClickBack();

        /**
         * Receives the list shown and the tapped index within it.
         */
        void onClickCompanyQualifitionImg(List<CompanyQualifition> list, int position);
    }
}
