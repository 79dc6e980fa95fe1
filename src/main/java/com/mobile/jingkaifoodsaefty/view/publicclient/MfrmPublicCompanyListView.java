/*
 * Shows the public company list with three filter drop-downs (area, company type, trading area),
 * pull-to-refresh and load-more, and a search entry, and passes every user action to the host's
 * MfrmPublicCompanyListViewDelegate. Each drop-down selection is written into a shared map of
 * filter id to type id, and that whole map is handed to the delegate on selection, refresh and
 * load-more. setCompanyTypeDataInfo must run before any drop-down selection: it clears the map,
 * fills the drop-downs, sets the tab titles and caches the delegate that the selection listeners
 * call. The host then pushes results back through setCompanyTypeDataList, setNoDataView and
 * endRefreshLayout.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.view.company.CompanyListAdapter;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.CompanyTypeInfo;
import com.mobile.jingkaifoodsaefty.vo.DropListGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MFRM 企业列表界面
 *
 */

public class MfrmPublicCompanyListView extends BaseView implements
        PopupWindow.OnDismissListener, BGARefreshLayout.BGARefreshLayoutDelegate,
        AdapterView.OnItemClickListener, ExpandSelectConditionTabView.ExpandSelectConditionTabViewDelegate {

    /**
     * The three drop-down panels; their order in mViewArray (left, middle, right) gives their tab
     * positions 0, 1 and 2.
     */
    private ViewDropConditionLeft viewLeft;
    private ViewDropConditionMiddle viewMiddle;
    private ViewDropConditionRight viewRight;
    public ExpandSelectConditionTabView expandTabView;
    /**
     * Tab content views, looked up by reference in getPositon to turn a panel into its tab index.
     */
    private ArrayList<View> mViewArray;
    /**
     * Tab titles; empty until setCompanyTypeDataInfo adds the three default labels.
     */
    private ArrayList<String> mTextArray;
    private ListView listview;
    private ImageView searchImg;
    private EditText inputEdit;
    private RelativeLayout seachRl;
    private List mList;

    private LinearLayout selectedConditionLl;

    public CircleProgressBarView circleProgressBarView;
    private CompanyListAdapter companyListAdapter;
    private ArrayAdapter adapter;
    private BGARefreshLayout mRefreshLayout;
    private TextView companyListNoDataTxt;
    /**
     * Current filter choices keyed by the id each panel reports; a later choice from the same
     * panel overwrites the earlier one, so the map holds at most one value per id.
     */
    private Map<String, String> selectedConditions = new HashMap<>();;

    /**
     * Typed copy of the base delegate, assigned only in setCompanyTypeDataInfo; the panel
     * listeners call it without a check, so a selection made before that method runs has no
     * delegate to call.
     */
    private MfrmPublicCompanyListViewDelegate delegate;

    public MfrmPublicCompanyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_public_companylist_view, this);
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        circleProgressBarView = findViewById(R.id.circlePeopleProgressBarView);
        mViewArray = new ArrayList<>();
        listview = findViewById(R.id.listview);
        inputEdit = findViewById(R.id.edit_card);
        seachRl = findViewById(R.id.rl_company_search);
        expandTabView = findViewById(R.id.expandtab_view);
        searchImg = findViewById(R.id.img_search);
        selectedConditionLl = findViewById(R.id.ll_select_condition);
        companyListNoDataTxt = findViewById(R.id.txt_company_list_no_data);
        mRefreshLayout = findViewById(R.id.rl_refresh);

        // The panels must exist before initListener registers their listeners and before they are
        // added to mViewArray.
        viewLeft = new ViewDropConditionLeft(context);
        viewMiddle = new ViewDropConditionMiddle(context);
        viewRight = new ViewDropConditionRight(context);
        expandTabView.setDelegate(this);

        initFresh();

        initListener();
        mViewArray.add(viewLeft);
        mViewArray.add(viewMiddle);
        mViewArray.add(viewRight);
        mTextArray = new ArrayList<>();

        // Titles start empty here and are filled later by setCompanyTypeDataInfo.
        expandTabView.setValue(mTextArray, mViewArray);
    }

    /**
     * Shows or hides the row that holds the selected filter conditions.
     */
    public void setViewVisibility(boolean isShowFliterView) {
        if (isShowFliterView) {
            selectedConditionLl.setVisibility(VISIBLE);
        } else {
            selectedConditionLl.setVisibility(GONE);
        }
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initFresh() {
        //为BGARefreshLayout设置代理
        mRefreshLayout.setDelegate(this);
        //设置下拉刷新和上拉加载更多的风格
        BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);

        // The true argument to BGANormalRefreshViewHolder turns on the pull-up load-more footer,
        // so onBGARefreshLayoutBeginLoadingMore can fire.
        mRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
    }

    public void setmToggleButtonState() {
        expandTabView.setmToggleButtonState();
    }


    /**
     * Pull-down refresh sends the current filter map to the host so it can reload the list with
     * those filters.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (super.delegate instanceof MfrmPublicCompanyListViewDelegate) {
            ((MfrmPublicCompanyListViewDelegate) super.delegate).onBGARefreshLayoutBeginRefreshing(selectedConditions);
        }
    }

    /**
     * Load-more sends the same filter map, so the next page uses the same filters as the current
     * list.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (super.delegate instanceof MfrmPublicCompanyListViewDelegate) {
            ((MfrmPublicCompanyListViewDelegate) super.delegate).onBGARefreshLayoutBeginLoadingMore(selectedConditions);
        }
        // Returning true tells the layout a load is running, so the host must call
        // endRefreshLayout to take the footer away.
        return true;
    }

    private void initListener() {

        // The three listeners share one pattern: store the chosen type id, put the caption on the
        // tab, then pass the whole filter map to the delegate.
        viewLeft.setOnSelectListener(new ViewDropConditionLeft.OnSelectListener() {

            @Override
            public void getValue(String id, CompanyTypeInfo companyTypeInfo) {
                selectedConditions.put(id, companyTypeInfo.getTypeId());
                // Choosing the "unlimited" entry puts the tab's generic label (here the area
                // label) back instead of the word "unlimited".
                if (companyTypeInfo.getCaption().equals(getResources().getString(R.string.unlimited))) {
                    onRefresh(viewLeft, getResources().getString(R.string.area));
                } else {
                    onRefresh(viewLeft, companyTypeInfo.getCaption());
                }
                // The full map goes out, so the host sees all three filters together, not just the
                // one that changed.
                delegate.onClickTypeListItem(selectedConditions);
            }
        });

        viewRight.setOnSelectListener(new ViewDropConditionRight.OnSelectListener() {

            @Override
            public void getValue(String id, CompanyTypeInfo companyTypeInfo) {
                selectedConditions.put(id, companyTypeInfo.getTypeId());
                if (companyTypeInfo.getCaption().equals(getResources().getString(R.string.unlimited))) {
                    // The right panel's generic label is the trading-area string.
                    onRefresh(viewRight, getResources().getString(R.string.trading_areaId));
                } else {
                    onRefresh(viewRight, companyTypeInfo.getCaption());
                }
                delegate.onClickTypeListItem(selectedConditions);
            }
        });

        viewMiddle.setOnSelectListener(new ViewDropConditionMiddle.OnSelectListener() {

            @Override
            public void getValue(String id, CompanyTypeInfo companyTypeInfo) {
                selectedConditions.put(id, companyTypeInfo.getTypeId());
                if (companyTypeInfo.getCaption().equals(getResources().getString(R.string.unlimited))) {
                    onRefresh(viewMiddle, getResources().getString(R.string.company_type));
                } else {
                    onRefresh(viewMiddle, companyTypeInfo.getCaption());
                }
                delegate.onClickTypeListItem(selectedConditions);
            }
        });
    }

    /**
     * Closes any open drop-down first, then retitles the tab that owns the given panel; a panel
     * not found in mViewArray changes nothing.
     */
    private void onRefresh(View view, String showText) {
        expandTabView.hiddenPopup();
        int position = getPositon(view);
        if (position < 0)
            return;
        // The title is only set when it differs, which skips a redundant update when the same
        // entry is chosen again.
        if (!expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
    }

    /**
     * Matches by reference, not equals, and returns -1 when the array is null or the view is not
     * one of the panels; for example viewRight gives 2.
     */
    public int getPositon(View tView) {
        if (mViewArray != null) {
            for (int i = 0; i < mViewArray.size(); i++) {
                if (mViewArray.get(i) == tView) {
                    return i;
                }
            }
        } else {
            L.e("mViewArray == null");
            return -1;
        }
        return -1;
    }

    /**
     * Resets the filters and loads drop-down data by group count: 1 group fills only the left
     * panel, 2 fill left and middle, 3 or more fill all three and ignore any extra groups. For
     * each filled panel, the caption of its group's first item becomes the tab title and item 0 is
     * selected, so every group used must have a non-empty list.
     */
    public void setCompanyTypeDataInfo(List<DropListGroup> dropListGroups, boolean netFlag) {

        if (dropListGroups == null || (dropListGroups != null && dropListGroups.size() < 0)) {
            return;
        }
        //每次进来清空map
        selectedConditions.clear();
        // Caches the delegate for the panel listeners; the cast fails if the host does not
        // implement MfrmPublicCompanyListViewDelegate.
        delegate = (MfrmPublicCompanyListViewDelegate) super.delegate;
        // Default titles in tab order; a panel that gets no group keeps its default label, so with
        // 2 groups tab 2 still reads the trading-area label.
        mTextArray.add(getResources().getString(R.string.area));
        mTextArray.add(getResources().getString(R.string.company_type));
        mTextArray.add(getResources().getString(R.string.trading_areaId));
        expandTabView.setTitleInfo(mTextArray, netFlag);

        // A null or empty list leaves the tabs titled but the panels unfilled.
        if (dropListGroups == null || (dropListGroups != null && dropListGroups.size() == 0)) {
            return;
        }

        if (dropListGroups.size() == 1) {
            //只有地区的一级
            viewLeft.setLeftCompanyLisiInfo(dropListGroups.get(0));
            onRefresh(viewLeft, ((CompanyTypeInfo) dropListGroups.get(0).getList().get(0)).getCaption());
            viewLeft.setselectedItem(0);

        } else if (dropListGroups.size() == 2) {
            //地区和企业类型
            viewLeft.setLeftCompanyLisiInfo(dropListGroups.get(0));
            onRefresh(viewLeft, ((CompanyTypeInfo) dropListGroups.get(0).getList().get(0)).getCaption());
            viewLeft.setselectedItem(0);

            // The second group always feeds the middle (company type) panel.
            viewMiddle.setMiddleCompanyListInfo(dropListGroups.get(1));
            onRefresh(viewMiddle, ((CompanyTypeInfo) dropListGroups.get(1).getList().get(0)).getCaption());
            viewMiddle.setselectedItem(0);


        } else {
            //都有
            viewLeft.setLeftCompanyLisiInfo(dropListGroups.get(0));
            onRefresh(viewLeft, ((CompanyTypeInfo) dropListGroups.get(0).getList().get(0)).getCaption());
            viewLeft.setselectedItem(0);

            viewMiddle.setMiddleCompanyListInfo(dropListGroups.get(1));
            onRefresh(viewMiddle, ((CompanyTypeInfo) dropListGroups.get(1).getList().get(0)).getCaption());
            viewMiddle.setselectedItem(0);

            viewRight.setRightCompanyLisiInfo(dropListGroups.get(2));
            onRefresh(viewRight, ((CompanyTypeInfo) dropListGroups.get(2).getList().get(0)).getCaption());
            viewRight.setselectedItem(0);

        }
    }

    /**
     * The first call creates the adapter and attaches it to the list; later calls swap the data
     * inside the same adapter, so the ListView keeps one adapter. A null list is logged and the
     * list shown stays as it was.
     */
    public void setCompanyTypeDataList(List<CompanyInfo> companyInfos) {

        if (companyInfos == null || (companyInfos != null && companyInfos.size() < 0)) {
            L.e("companyInfos == null");
            return;
        }
        if (companyListAdapter == null) {
            companyListAdapter = new CompanyListAdapter(context, companyInfos);
            listview.setAdapter(companyListAdapter);
            companyListAdapter.notifyDataSetChanged();
        } else {
            companyListAdapter.updateList(companyInfos);
            companyListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends both the load-more and the refresh states, so the host can call it after either request
     * without knowing which one started it.
     */
    public void endRefreshLayout() {
        //上拉结束
        mRefreshLayout.endLoadingMore();
        //下拉结束
        mRefreshLayout.endRefreshing();
    }

    public void setNoDataView(boolean isShow) {
        if (isShow) {
            companyListNoDataTxt.setVisibility(VISIBLE);
        } else {
            companyListNoDataTxt.setVisibility(GONE);
        }
    }


    @Override
    protected void addListener() {
        listview.setOnItemClickListener(this);
        seachRl.setOnClickListener(this);
        inputEdit.setOnClickListener(this);
    }

    /**
     * Every click closes the soft keyboard first; the search field and the search row both open
     * search through the delegate, so the field works as a button, not as a place to type.
     */
    @Override
    protected void onClickListener(View v) {
        //关闭键盘
        closeSoftKeyBoard();

        switch (v.getId()) {
            case R.id.edit_card:
            case R.id.rl_company_search:
                if (super.delegate instanceof MfrmPublicCompanyListViewDelegate) {
                    ((MfrmPublicCompanyListViewDelegate) super.delegate).onClickSearch();
                }
                break;

        }
    }

    /**
     * Uses the search field's window token to hide the keyboard opened for this window.
     */
    public void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);  //隐藏键盘

    }


    /**
     * Passes only the row position; the host maps it to its own copy of the company data.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (super.delegate instanceof MfrmPublicCompanyListViewDelegate) {
            ((MfrmPublicCompanyListViewDelegate) super.delegate).onClickItem(position);
        }
    }

    /**
     * Host callbacks; the three map-taking methods get the live filter map, not a copy.
     */
    public interface MfrmPublicCompanyListViewDelegate {
        void onBGARefreshLayoutBeginRefreshing(Map<String, String> map);

        void onBGARefreshLayoutBeginLoadingMore(Map<String, String> map);

        void onClickTypeListItem(Map<String, String> map);

        void onClickSearch();

        void onClickItem(int position);
    }

    /**
     * Closes the tab view's popup if one has been created; otherwise only logs.
     */
    @Override
    public void onDismiss() {

        if (expandTabView.popupWindow == null) {
            L.e("expandTabView.popupWindow == null");
        } else {
            expandTabView.popupWindow.dismiss();
        }

    }

    /**
     * Toggling a filter tab closes the keyboard so it does not cover the opening drop-down.
     */
    @Override
    public void onClickToggleButton() {
        //关闭键盘
        closeSoftKeyBoard();
    }

}
