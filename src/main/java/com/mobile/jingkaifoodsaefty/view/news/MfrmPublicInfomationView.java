/*
 * Shows three news lists as swipeable pages under a row of three tab labels, with a cursor image
 * that slides beneath the selected tab. initViews finds the title bar and tabs, then builds the
 * pages and wires pull-to-refresh on each. The outside caller is reached through delegate and
 * learns of page changes, item clicks and refresh gestures from it. It answers with updateList,
 * endRefreshLayout and setNoDataView, each keyed by page index 0 to 2. currentPage is the shared
 * state that ties tab styling, getTitle and those calls together.
 */
package com.mobile.jingkaifoodsaefty.view.news;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.util.ScreenUtils;
import com.mobile.jingkaifoodsaefty.vo.NewsBanner;

import java.util.ArrayList;
import java.util.List;

public class MfrmPublicInfomationView extends BaseView implements XWGGListViewAdapter.XWGGListViewAdapterwDelegate, BGARefreshLayout.BGARefreshLayoutDelegate {
    private TextView tab01, tab02, tab03;
    private TextView titleTxt;
    private ImageView titleRightTxt, titleLeftImg;
    /**
     * Public so the owner can show or hide the progress indicator directly.
     */
    public CircleProgressBarView circleProgressBarView;

    private ViewPager viewPager;
    private ImageView cursorIv;

    private List<View> listViews;
    private ListView listView01, listView02, listView03;
    private TextView txtNewsListNoData01,txtNewsListNoData02, txtNewsListNoData03;
    private BGARefreshLayout mRefreshLayout01, mRefreshLayout02, mRefreshLayout03;
    private XWGGListViewAdapter adapter1, adapter2, adapter3;

    /**
     * Half a tab's width in pixels, used to place and step the cursor; stays 0 until initImageView
     * sets it.
     */
    private int offset = 0;
    private int lineWidth;
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;
    private static final int TAB_2 = 2;

    /**
     * Page indices match the TAB_ constants, the ViewPager positions and the order of the titles
     * array, so one int selects a page, its tab and its widgets.
     */
    private static final int PAGE_NEWS_ONE = 0;
    private static final int PAGE_NEWS_TWO = 1;
    private static final int PAGE_NEWS_THREE = 2;

    private static final int TAB_COUNT = 3;
    private TextView[] titles;
    /**
     * Starts at 0 to match setCurrentItem(0) in initVPager; only onPageSelected changes it.
     */
    private int currentPage = 0;

    public MfrmPublicInfomationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.fragment_public_information_view, this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        titleTxt = (TextView) findViewById(R.id.txt_companytitle);
        titleRightTxt = (ImageView) findViewById(R.id.img_title_right);
        titleLeftImg = (ImageView) findViewById(R.id.img_title_left);
        titleTxt.setText(R.string.new_bottle);
        // Hides the right-hand title icon, which this screen doesn't use.
        titleRightTxt.setVisibility(INVISIBLE);

        viewPager = (ViewPager) findViewById(R.id.vPager);
        cursorIv = (ImageView) findViewById(R.id.iv_tab_bottom_img);
        tab01 = (TextView) findViewById(R.id.tv01);
        tab02 = (TextView) findViewById(R.id.tv02);
        tab03 = (TextView) findViewById(R.id.tv03);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);

        // Must run after the tab lookups above, because initVPager puts tab01..tab03 into titles
        // and initFresh needs the refresh layouts it finds.
        initVPager();
    }

    /**
     * Gives each page's refresh layout its own header holder with load-more enabled; all three
     * report to this view, so refresh callbacks can't tell which page fired.
     */
    private void initFresh() {
        mRefreshLayout01.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder01 = new BGANormalRefreshViewHolder(getContext(), true);
        mRefreshLayout01.setRefreshViewHolder(refreshViewHolder01);
        mRefreshLayout02.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder02 = new BGANormalRefreshViewHolder(getContext(), true);
        mRefreshLayout02.setRefreshViewHolder(refreshViewHolder02);
        mRefreshLayout03.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder03 = new BGANormalRefreshViewHolder(getContext(), true);
        mRefreshLayout03.setRefreshViewHolder(refreshViewHolder03);
    }

    /**
     * A null list shows that page's no-data label and stops; a non-null list doesn't hide it
     * again, so callers call setNoDataView(page, false) themselves. A page index outside 0 to 2 is
     * ignored.
     */
    public void updateList(int currentPage, List<NewsBanner> newBanners){
        if(newBanners == null){
            setNoDataView(currentPage, true);
            return;
        }
        switch (currentPage){
            case PAGE_NEWS_ONE:
                showInformationDataList1(newBanners);
                break;
            case PAGE_NEWS_TWO:
                showInformationDataList2(newBanners);
                break;
            case PAGE_NEWS_THREE:
                showInformationDataList3(newBanners);
                break;
        }

    }

    /**
     * Ends both the load-more and the refresh state, since the caller only knows which page
     * reloaded, not which gesture started it.
     */
    public void endRefreshLayout(int type){
        switch (type){
            case PAGE_NEWS_ONE:
                mRefreshLayout01.endLoadingMore();
                mRefreshLayout01.endRefreshing();
                break;
            case PAGE_NEWS_TWO:
                mRefreshLayout02.endLoadingMore();
                mRefreshLayout02.endRefreshing();
                break;
            case PAGE_NEWS_THREE:
                mRefreshLayout03.endLoadingMore();
                mRefreshLayout03.endRefreshing();
                break;
        }
    }

    public String getTitle(){
        // Reads the label of the tab that onPageSelected last made current.
        return titles[currentPage].getText().toString();
    }

    public int getCurrentPage() {
        return currentPage;
    }



    /**
     * The first non-null list creates the adapter, hooks its item clicks back to this view and
     * attaches it; later lists replace the data in that same adapter.
     */
    public void showInformationDataList1(List<NewsBanner> productityList) {
        if(productityList == null){
            return;
        }
        if (adapter1 == null) {
            adapter1 = new XWGGListViewAdapter(context, productityList);
            adapter1.setDelegate(this);
            listView01.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();
        } else {
            adapter1.updataList(productityList);
            adapter1.notifyDataSetChanged();
        }
    }
    public void showInformationDataList2(List<NewsBanner> productityList) {
        if(productityList == null){
            return;
        }
        if (adapter2 == null) {
            adapter2 = new XWGGListViewAdapter(context, productityList);
            adapter2.setDelegate(this);
            listView02.setAdapter(adapter2);
            adapter2.notifyDataSetChanged();
        } else {
            adapter2.updataList(productityList);
            adapter2.notifyDataSetChanged();
        }
    }
    public void showInformationDataList3(List<NewsBanner> productityList) {
        if(productityList == null){
            return;
        }
        if (adapter3 == null) {
            adapter3 = new XWGGListViewAdapter(context, productityList);
            adapter3.setDelegate(this);
            listView03.setAdapter(adapter3);
            adapter3.notifyDataSetChanged();
        } else {
            adapter3.updataList(productityList);
            adapter3.notifyDataSetChanged();
        }
    }
    /**
     * 初始化Viewpager页
     */
    private void initVPager() {
        // Each page is a layout inflated without a parent, so MyPagerAdapter can add and remove it
        // from the pager itself.
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(context);
        RelativeLayout news01 = (RelativeLayout) mInflater.inflate(R.layout.fragment_public_information_01, null);
        RelativeLayout news02 = (RelativeLayout) mInflater.inflate(R.layout.fragment_public_information_02, null);
        RelativeLayout news03 = (RelativeLayout) mInflater.inflate(R.layout.fragment_public_information_03, null);

        listView01 = (ListView) news01.findViewById(R.id.list_lv01);
        mRefreshLayout01 = (BGARefreshLayout) news01.findViewById(R.id.news_refresh01);
        listView02 = (ListView) news02.findViewById(R.id.list_lv02);
        mRefreshLayout02 = (BGARefreshLayout) news02.findViewById(R.id.news_refresh02);
        listView03 = (ListView) news03.findViewById(R.id.list_lv03);
        mRefreshLayout03 = (BGARefreshLayout) news03.findViewById(R.id.news_refresh03);
        txtNewsListNoData01 = (TextView)news01.findViewById(R.id.txt_news_list_no_data01);
        txtNewsListNoData02 = (TextView)news02.findViewById(R.id.txt_news_list_no_data02);
        txtNewsListNoData03 = (TextView)news03.findViewById(R.id.txt_news_list_no_data03);

        listViews.add(news01);
        listViews.add(news02);
        listViews.add(news03);

        viewPager.setAdapter(new MyPagerAdapter(listViews));
        viewPager.setCurrentItem(0);

        titles = new TextView[]{tab01, tab02, tab03};

        // A limit of 3 with only three pages keeps every page attached, so list views, adapters
        // and scroll positions survive swiping.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Computed once when the listener is created, so later changes to offset or lineWidth
            // don't reach it. With offset 180 and lineWidth 0, one is 360 and moving from page 0
            // to page 2 slides the cursor from 0 to 720 pixels.
            int one = offset * 2 + lineWidth;

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int p) {
                // Uses currentPage as the start position, so this must come before currentPage is
                // overwritten below.
                Animation animation = new TranslateAnimation(one * currentPage, one * p, 0, 0);
                // Keeps the cursor at the end position; without it the image would snap back to
                // where it started.
                animation.setFillAfter(true);
                animation.setDuration(500);
                cursorIv.startAnimation(animation);
                titles[p].setTextColor(getResources().getColor(R.color.mainfragment_view4));
                titles[p].setBackground(getResources().getDrawable(R.drawable.text_select_bg));
                // The previous tab is restyled after the new one; currentPage still holds the old
                // index here.
                titles[currentPage].setTextColor(getResources().getColor(R.color.optiontext_color));
                titles[currentPage].setBackground(null);
                currentPage = p;
                // The delegate is told after currentPage is updated, so a getTitle or
                // getCurrentPage call inside the callback sees the new page.
                if (delegate instanceof MfrmPublicInfomationViewDelegate) {
                    ((MfrmPublicInfomationViewDelegate) delegate).onPageSelected(currentPage);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }
        });

        initFresh();
    }

    /**
     * Serves the prebuilt page views; each page object is the view itself.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position)); //删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {         //这个方法用来实例化页卡  
            // Inserted at child index 0; the pager positions pages itself, so the index doesn't
            // affect where they appear.
            container.addView(mListViews.get(position), 0); //添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();    //返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the very view it added.
            return arg0 == arg1;
        }
    }

    /**
     * 利用item点击
     */
    @Override
    public void onClickItem(int position) {
        ((MfrmPublicInfomationViewDelegate) delegate).onClickItem(position);
    }

    /**
     * Shared by all three refresh layouts and ignores refreshLayout, so the delegate uses
     * getCurrentPage to know which list to reload.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmPublicInfomationViewDelegate) {
            ((MfrmPublicInfomationViewDelegate) delegate).pullDownRefresh();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmPublicInfomationViewDelegate) {
            ((MfrmPublicInfomationViewDelegate) delegate).pullUpRefresh();
        }
        // Returning true keeps the layout in its loading-more state until endRefreshLayout calls
        // endLoadingMore for that page.
        return true;
    }

    /**
     * An unknown page index changes nothing.
     */
    public void setNoDataView(int type, boolean isNoData){
        switch (type){
            case PAGE_NEWS_ONE:
                if(isNoData){
                    txtNewsListNoData01.setVisibility(View.VISIBLE);
                }else{
                    txtNewsListNoData01.setVisibility(View.GONE);
                }
                break;
            case PAGE_NEWS_TWO:
                if(isNoData){
                    txtNewsListNoData02.setVisibility(View.VISIBLE);
                }else{
                    txtNewsListNoData02.setVisibility(View.GONE);
                }
                break;
            case PAGE_NEWS_THREE:
                if(isNoData){
                    txtNewsListNoData03.setVisibility(View.VISIBLE);
                }else{
                    txtNewsListNoData03.setVisibility(View.GONE);
                }
                break;
        }

    }


    /**
     * 图标随着页卡移动而移动的图片
     */
    private void initImageView() {
        // On a 1080-pixel screen each of the three tabs is 360 wide, so offset is 180 and the
        // cursor image is shifted right by 180.
        int screenW = ScreenUtils.getScreenWidth(context);
        offset = (screenW / TAB_COUNT) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursorIv.setImageMatrix(matrix);
    }

    @Override
    protected void addListener() {
        // All three tabs share this view as their click handler and are told apart by id in
        // onClickListener.
        tab01.setOnClickListener(this);
        tab02.setOnClickListener(this);
        tab03.setOnClickListener(this);
    }

    /**
     * 点击标签切换页卡
     */
    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.tv01:
                // setCurrentItem fires onPageSelected, which does the animation, styling and
                // delegate notification; clicking the tab already shown skips that.
                if (currentPage != TAB_0) {
                    viewPager.setCurrentItem(TAB_0);
                }
                break;
            case R.id.tv02:
                if (currentPage != TAB_1) {
                    viewPager.setCurrentItem(TAB_1);
                }
                break;
            case R.id.tv03:
                if (currentPage != TAB_2) {
                    viewPager.setCurrentItem(TAB_2);
                }
                break;
        }
    }


    /**
     * #驱动事件
     *
     */
    public interface MfrmPublicInfomationViewDelegate {
        /**
         * Receives the row position reported by the list adapter; it doesn't say which page the
         * row came from.
         */
        void onClickItem(int position);

        /**
         * Called for a pull-down on the current page; the page's refresh stays open until the
         * delegate calls endRefreshLayout.
         */
        void pullDownRefresh();

        void pullUpRefresh();

        /**
         * Receives the new page index after currentPage and the tab styling have been updated.
         */
        void onPageSelected(int currentItem);
    }
}
