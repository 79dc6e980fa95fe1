/*
 * Two-tab screen of inspection result lists, mobile inspections and self inspections. Each tab is
 * a ListView inside a BGARefreshLayout, and the two tabs are the pages of a ViewPager. Tapping a
 * tab header and swiping the pager both go through choseViewPaper, which keeps the field page in
 * step with the visible tab. page then decides which delegate callback and which adapter serve
 * refresh, load-more and item clicks. The controller fills the lists with
 * reloadMoblieInspection/reloadSelfInspection and toggles the empty placeholders. It also stops
 * the refresh animations with endMobileRefreshLayout/endSelfRefreshLayout. addListener uses
 * mViewPager and mViews, which initViews creates, so it must run after initViews.
 */
package com.mobile.jingkaifoodsaefty.view.company.InspectionResult;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.yanzhenjie.nohttp.tools.ResCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查结果
 */
public class MfrmSpotCheckResultView extends BaseView implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {


    /**
     * The int passed to the refresh and load-more callbacks is the current page value, MOBILE (0)
     * or SELF (1), so one handler can serve both lists.
     */
    static public interface MfrmSpotCheckResultViewDelegate {
        /**
         * 返回
         */
        void onClickBack();

        /**
         * 下拉刷新检查结果列表
         */
        void onClickDownRefreshList(int type);

        /**
         * 上拉加载检查结果列表
         */
        void onClickUpLoadingMore(int type);

        /**
         * 移动检查的点击事件
         */
        void onMobileClickItem(InspectionResult inspectionResult);

        /**
         * 自主检查的点击事件
         */
        void onSelfClickItem(InspectionResult inspectionResult);

    }

    private ImageView backImg;

    private LinearLayout mobileInspectionLl, selfInspectionLl;
    private ImageView mobileInspectionImg, selfInspectionImg;
    private TextView mobileInspectionTxt, selfInspectionTxt;

    private ListView mobileInspectionListView, selfInspectionListView;
    private LinearLayout mobileToastLl, selfToastLl;

    /**
     * 移动检查和自主检查的刷新页面
     */
    private BGARefreshLayout mobileInspectionRefreshLayout, selfInspectionRefreshLayout;

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;

    //用于ViewPage的View集合
    private List<View> mViews;

    //移动检查和自主检查的显示数据的适配器
    private SpotCheckAdapter mobileInspectionAdapter, selfInspectionAdapter;

    //进度框
    public CircleProgressBarView circleProgressBarView;

    //记录当前的页面，默认显示移动检查
    private int MOBILE = 0, SELF = 1;
    /**
     * MOBILE and SELF double as ViewPager positions, because initViewPage adds the mobile page to
     * mViews first and the self page second.
     */
    private int page = MOBILE;


    public MfrmSpotCheckResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_company_spotcheckresult_view, this);
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circle_progress_bar);
        backImg = (ImageView) findViewById(R.id.img_company_checkresult_back);

        mViewPager = (ViewPager) findViewById(R.id.id_viewpage);

        mobileInspectionLl = (LinearLayout) findViewById(R.id.ll_mobile_inspection);
        selfInspectionLl = (LinearLayout) findViewById(R.id.ll_self_inspection);
        mobileInspectionImg = (ImageView) findViewById(R.id.img_mobile_inspection);
        selfInspectionImg = (ImageView) findViewById(R.id.img_self_inspection);
        mobileInspectionTxt = (TextView) findViewById(R.id.txt_mobile_instection);
        selfInspectionTxt = (TextView) findViewById(R.id.txt_self_inspection);

        // Called before the pager exists, so the mobile tab starts highlighted, matching the
        // pager's initial position 0.
        choseViewPaper(MOBILE);
        initViewPage();
    }

    /**
     * 初始化ViewPage
     */
    private void initViewPage() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        // The pages are inflated without a parent; the pager adapter attaches them later in
        // instantiateItem.
        View tab01 = mLayoutInflater.inflate(R.layout.fragment_mobile_inspection, null);
        mobileInspectionListView = (ListView) tab01.findViewById(R.id.lv_mobile_inspection);
        mobileInspectionListView.setOnItemClickListener(this);

        View tab02 = mLayoutInflater.inflate(R.layout.fragment_self_inspection, null);
        selfInspectionListView = (ListView) tab02.findViewById(R.id.lv_self_inspection);
        selfInspectionListView.setOnItemClickListener(this);

        mViews = new ArrayList<View>();
        mViews.add(tab01);
        mViews.add(tab02);

        mobileToastLl = (LinearLayout) tab01.findViewById(R.id.ll_mobile_inspection_toast);
        selfToastLl = (LinearLayout) tab02.findViewById(R.id.ll_self_inspection_toast);

        mobileInspectionRefreshLayout = (BGARefreshLayout) tab01.findViewById(R.id.bga_mobile_inspection);
        mobileInspectionRefreshLayout.setDelegate(this);
        // The second argument enables load-more, which makes BGARefreshLayout call
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        mobileInspectionRefreshLayout.setRefreshViewHolder(normalRefreshViewHolder);

        selfInspectionRefreshLayout = (BGARefreshLayout) tab02.findViewById(R.id.bga_self_inspection);
        selfInspectionRefreshLayout.setDelegate(this);
        // Each layout gets its own holder because a holder supplies the header view for one
        // layout.
        BGANormalRefreshViewHolder normalRefreshViewHolder1 = new BGANormalRefreshViewHolder(context, true);
        selfInspectionRefreshLayout.setRefreshViewHolder(normalRefreshViewHolder1);

    }

    /**
     * 结果列表Page的切换
     *
     * @param page 要显示的页面
     */
    private void choseViewPaper(int page) {
        // page is stored before styling. A value other than 0 or 1 is stored but changes neither
        // tab's look.
        this.page = page;
        if (page == MOBILE) {
            mobileInspectionImg.setImageResource(R.mipmap.btn_mobile_inspection_press);
            mobileInspectionTxt.setTextColor(ResCompat.getColor(R.color.company_qualifition_navigation_bar_bg));
            selfInspectionTxt.setTextColor(ResCompat.getColor(R.color.black));
            selfInspectionImg.setImageResource(R.mipmap.btn_self_inspection_normal);
        } else if (page == SELF) {
            mobileInspectionImg.setImageResource(R.mipmap.btn_mobile_inspection_normal);
            mobileInspectionTxt.setTextColor(ResCompat.getColor(R.color.black));
            selfInspectionTxt.setTextColor(ResCompat.getColor(R.color.company_qualifition_navigation_bar_bg));
            selfInspectionImg.setImageResource(R.mipmap.btn_self_inspection_press);
        }
    }

    /**
     * 当移动检查列表为空时
     *
     * @param flag 是否无数据
     */
    public void setIsMobileNoData(boolean flag) {
        if (flag) {
            mobileToastLl.setVisibility(VISIBLE);
            // bringToFront draws the placeholder above the list that shares its parent.
            mobileToastLl.bringToFront();
        } else {
            mobileToastLl.setVisibility(View.GONE);
        }
    }

    /**
     * 当自主检查列表为空时
     *
     * @param flag 是否无数据
     */
    public void setIsSelfNoData(boolean flag) {
        if (flag) {
            selfToastLl.setVisibility(VISIBLE);
            selfToastLl.bringToFront();
        } else {
            selfToastLl.setVisibility(View.GONE);
        }
    }


    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        mobileInspectionLl.setOnClickListener(this);
        selfInspectionLl.setOnClickListener(this);
        // Swiping to another page re-styles the tabs and updates page, so later callbacks target
        // the list now on screen.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {   //当ViewPage改变时，切换标签的显示状态

                choseViewPaper(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // The adapter pages over the two prebuilt views: instantiateItem attaches a view and
        // returns that same view as the page key. isViewFromObject is therefore an identity check.
        // destroyItem only detaches a view, so both pages are reused and never re-inflated.
        mPagerAdapter = new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return mViews.size();
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_company_checkresult_back: {                //返回按钮
                if (delegate instanceof MfrmSpotCheckResultViewDelegate) {
                    ((MfrmSpotCheckResultViewDelegate) delegate).onClickBack();
                }
                break;
            }
            case R.id.ll_mobile_inspection: {                        //移动检查结果列表的点击事件
                choseViewPaper(MOBILE);
                // When this changes the position, setCurrentItem also triggers onPageSelected,
                // which calls choseViewPaper again with the same value.
                mViewPager.setCurrentItem(MOBILE);
                break;
            }
            case R.id.ll_self_inspection: {                            //自主检查结果列表的点击事件
                choseViewPaper(SELF);
                mViewPager.setCurrentItem(SELF);
                break;
            }
        }

    }

    /**
     * Both layouts share this callback, so the list is chosen from page rather than from
     * refreshLayout. This works because only the visible page can be pulled.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmSpotCheckResultViewDelegate) {
            ((MfrmSpotCheckResultViewDelegate) delegate).onClickDownRefreshList(page);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmSpotCheckResultViewDelegate) {
            ((MfrmSpotCheckResultViewDelegate) delegate).onClickUpLoadingMore(page);
        }
        // Returning true keeps BGARefreshLayout in its loading-more state with the footer showing
        // until endLoadingMore is called.
        return true;
    }

    /**
     * 结束刷新
     */
    public void endMobileRefreshLayout() {
        // Both states are ended because the same call follows either a pull-to-refresh or a
        // load-more.
        mobileInspectionRefreshLayout.endLoadingMore();
        mobileInspectionRefreshLayout.endRefreshing();
    }

    public void endSelfRefreshLayout() {
        selfInspectionRefreshLayout.endLoadingMore();
        selfInspectionRefreshLayout.endRefreshing();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list held by the adapter of the current page, so the item passed on
        // is the row that was tapped.
        if(page == MOBILE) {
            if (delegate instanceof MfrmSpotCheckResultViewDelegate) {
                ((MfrmSpotCheckResultViewDelegate) delegate).onMobileClickItem(mobileInspectionAdapter.getInspections().get(position));
            }
        }else if(page == SELF){
            if (delegate instanceof MfrmSpotCheckResultViewDelegate){
                ((MfrmSpotCheckResultViewDelegate) delegate).onSelfClickItem(selfInspectionAdapter.getInspections().get(position));
            }
        }
    }



    /**
     * 重新加载移动检查列表
     *
     * @param list 检查结果列表
     */
    public void reloadMoblieInspection(List<InspectionResult> list) {
        // A null list is ignored and the old rows stay. The first non-null list creates the
        // adapter and attaches it to the ListView. Later lists go through updateList on the
        // existing adapter, followed by a redraw.
        if(list != null){
            if(mobileInspectionAdapter == null){
                mobileInspectionAdapter = new SpotCheckAdapter(context, list);
                mobileInspectionListView.setAdapter(mobileInspectionAdapter);
                mobileInspectionAdapter.notifyDataSetChanged();
            }else {
                mobileInspectionAdapter.updateList(list);
                mobileInspectionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 重新加载自主检查列表
     *
     * @param list 检查结果列表
     */
    public void reloadSelfInspection(List<InspectionResult> list) {
        // Same flow as the mobile list, applied to the self-inspection adapter and ListView.
        if(list != null){
            if(selfInspectionAdapter == null){
                selfInspectionAdapter = new SpotCheckAdapter(context, list);
                selfInspectionListView.setAdapter(selfInspectionAdapter);
                selfInspectionAdapter.notifyDataSetChanged();
            }else {
                selfInspectionAdapter.updateList(list);
                selfInspectionAdapter.notifyDataSetChanged();
            }
        }
    }

}
