/*
 * A company search screen built from an edit box with a clear button, a search icon, recent-search
 * tags in a flow layout, and a pull-to-refresh list of results. The view never runs a search
 * itself. It passes each user action to the inherited delegate, and only when that delegate
 * implements SearchCompanyViewDelegate. The delegate answers by calling setCompanyTypeDataList,
 * showSearchList, setNoDataView and endRefreshLayout. Three panels share the screen: the no-data
 * panel, the refresh layout holding the list, and the recent-search region. The methods below
 * switch their visibility between them.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.view.company.CompanyListAdapter;
import com.mobile.jingkaifoodsaefty.view.publicclient.flowlayout.FlowLayout;
import com.mobile.jingkaifoodsaefty.view.publicclient.flowlayout.TagAdapter;
import com.mobile.jingkaifoodsaefty.view.publicclient.flowlayout.TagFlowLayout;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索企业界面
 */

public class SearchCompanyView extends BaseView implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener, TextView.OnEditorActionListener,TagFlowLayout.OnTagClickListener {
    /**
     * Reassigned each time a tag view is inflated, so it only ever refers to the most recently
     * built tag.
     */
    private TextView textView;
    private ImageView searchCompanyImg,deleteImg;
    private ImageView backImg,cleanImg;
    private EditText searchEdit;
    private ListView listview;
    /**
     * Starts as an empty string adapter over mList. The first call to setCompanyTypeDataList swaps
     * in a CompanyListAdapter.
     */
    private ArrayAdapter adapter;
    private BGARefreshLayout mRefreshLayout;
    private List mList;
    private LinearLayout noDataLl;
    private RelativeLayout recentSearchRl;
    private CompanyListAdapter companyListAdapter;
    private TagFlowLayout flowlayout;
    private LayoutInflater mInflater;
    private List<CompanyInfo> companyInfos;
    public CircleProgressBarView circleProgressBarView;
    /**
     * A reversed copy of the list given to showSearchList. onTagClick indexes into it, so it must
     * be filled before any tag can be tapped.
     */
    private List<String> recentSearchList;

    public SearchCompanyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this as the root attaches the layout's children to this view, which lets
        // the findViewById calls in initViews find them.
        view = LayoutInflater.from(context).inflate(R.layout.activity_search_company_view, this);
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        cleanImg = (ImageView) findViewById(R.id.img_clean);
        searchCompanyImg = (ImageView) findViewById(R.id.img_company_search);
        searchEdit= (EditText) findViewById(R.id.edit_search);
        deleteImg = (ImageView) findViewById(R.id.img_delete);
        flowlayout = (TagFlowLayout) findViewById(R.id.tag_flow_layout);
        mRefreshLayout= (BGARefreshLayout) findViewById(R.id.bga_refresh_layout);
        listview = (ListView) findViewById(R.id.listview);
        noDataLl = (LinearLayout) findViewById(R.id.ll_no_data);
        recentSearchRl = (RelativeLayout) findViewById(R.id.rl_recent_search);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleSearchProgressBarView);
        // initRefreshData must run before initListView so that the adapter wraps the list it
        // creates.
        checkInput(searchEdit, cleanImg);
        initFresh();
        initRefreshData();
        initListView();
        // Only the tag views built in showSearchList use this inflater, and that happens after
        // initViews has finished.
        mInflater = LayoutInflater.from(context);

    }

    /**
     * 输入框监听：有内容时显示清除按钮
     */
    private void checkInput(final EditText editText, final ImageView imageView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 0) {
                    String phoneNumber = editText.getText().toString().trim();
                    if (phoneNumber == null || phoneNumber.equals("")) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initRefreshData() {
        mList = new ArrayList<>();
    }

    private void initListView() {
        // Uses the platform one-line text row over the shared mList.
        adapter =  new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, mList);
        listview.setAdapter(adapter);
    }

    /**
     * The recent-search region is hidden in both branches, and exactly one of the no-data panel or
     * the result list is shown.
     */
    public void setNoDataView(boolean isShow) {
        if (isShow) {
            noDataLl.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
            recentSearchRl.setVisibility(View.GONE);
        } else {
            noDataLl.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
            recentSearchRl.setVisibility(View.GONE);
        }
    }

    /**
     * On the first non-null call it creates the company adapter and replaces the initial string
     * adapter on the list. Later calls hand the new data to that same adapter. A null list shows
     * the no-data panel. Otherwise visibility is left alone, so the caller shows the list with
     * setNoDataView(false).
     */
    public void setCompanyTypeDataList(List<CompanyInfo> companyInfos) {
        if (companyInfos == null || companyInfos.size() < 0) {
            setNoDataView(true);
        } else {
            if (companyListAdapter == null) {
                companyListAdapter = new CompanyListAdapter(context, companyInfos);
                listview.setAdapter(companyListAdapter);
                companyListAdapter.notifyDataSetChanged();
            } else {
                companyListAdapter.updateList(companyInfos);
                companyListAdapter.notifyDataSetChanged();
            }
        }
    }

    public void showSearchList(List<String> recentSearchList) {
        if (recentSearchList == null || recentSearchList.size() < 0) {
        } else {
            // Reversing a copy leaves the caller's list unchanged and puts the last entry first.
            // For example, ["a","b","c"] shows the tags c, b, a, and tapping tag 0 gives "c". A
            // null argument keeps the previous tags.
            recentSearchList = new ArrayList<>(recentSearchList);
            Collections.reverse(recentSearchList);
            this.recentSearchList = recentSearchList;
            flowlayout.setAdapter(new TagAdapter<String>(recentSearchList)
            {
                @Override
                public View getView(FlowLayout parent, int position, String s)
                {
                    // attachToRoot is false because the flow layout adds the returned view itself.
                    textView = (TextView) mInflater.inflate(R.layout.tag_flowlayout_tv,
                            flowlayout,false);
                    textView.setText(s);
                    return textView;
                }
            });
        }
    }

    /**
     * Clears both the load-more and the refresh states, so the caller can use it whichever gesture
     * started the request.
     */
    public void endRefreshLayout(){
        mRefreshLayout.endLoadingMore();
        mRefreshLayout.endRefreshing();
    }

    /**
     * 初始化上拉加载更多
     */
    private void initFresh() {
        mRefreshLayout.setDelegate(this);
        // The true argument turns on the pull-up load-more footer for this refresh layout.
        BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(),true);
        mRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
    }

    /**
     * Returns the text trimmed, which can be empty. The delegate's onClickSearch receives this
     * value as it is.
     */
    public String getInputContent(){
        return  searchEdit.getText().toString().trim();
    }

    @Override
    protected void addListener() {
        cleanImg.setOnClickListener(this);
        backImg.setOnClickListener(this);
        searchCompanyImg.setOnClickListener(this);
        deleteImg.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        searchEdit.setOnEditorActionListener(this);
        flowlayout.setOnTagClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if (this.delegate instanceof SearchCompanyViewDelegate) {
                    ((SearchCompanyViewDelegate) this.delegate).onClickBack();
                }
                break;
            case R.id.img_clean:
                // Clearing hides both the results and the no-data panel and brings back the
                // recent-search region. This happens before the delegate is told, so the delegate
                // can refresh the tags into a region that is already visible.
                searchEdit.setText("");
                mRefreshLayout.setVisibility(View.GONE);
                noDataLl.setVisibility(View.GONE);
                recentSearchRl.setVisibility(View.VISIBLE);
                if (this.delegate instanceof SearchCompanyViewDelegate) {
                    ((SearchCompanyViewDelegate) this.delegate).onClickClean();
                }
                break;
            case R.id.img_company_search:
                // The keyboard is hidden before the search starts so that it does not cover the
                // results.
                closeSoftKeyBoard();
                if (this.delegate instanceof SearchCompanyViewDelegate) {
                    ((SearchCompanyViewDelegate) this.delegate).onClickSearch(getInputContent());
                }
                break;
            case R.id.img_delete:
                if (this.delegate instanceof SearchCompanyViewDelegate) {
                    ((SearchCompanyViewDelegate) this.delegate).onClickDelete();
                }
                break;
            default:
                break;
        }
    }

    /**
     *关闭软键盘
     */
    public void closeSoftKeyBoard() {
        InputMethodManager input = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        input.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        if (this.delegate instanceof SearchCompanyViewDelegate) {
            ((SearchCompanyViewDelegate) this.delegate).onBGARefreshLayoutBeginRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if (this.delegate instanceof SearchCompanyViewDelegate) {
            ((SearchCompanyViewDelegate) this.delegate).onBGARefreshLayoutBeginLoadingMore();
        }
        // Returning true tells the refresh layout that loading has started, so the footer stays
        // until endRefreshLayout is called.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.delegate instanceof SearchCompanyViewDelegate) {
            ((SearchCompanyViewDelegate) this.delegate).onItemClick(position);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard is hidden for every editor action, including ones this method does not
        // handle.
        closeSoftKeyBoard();
        // A search fires on the send action or on an Enter key event. event is null for pure IME
        // actions, which is why it is null-checked. Returning false leaves any other action to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (this.delegate instanceof SearchCompanyViewDelegate) {
                ((SearchCompanyViewDelegate) this.delegate).onClickSearch(getInputContent());
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Setting the text first means getInputContent returns the tag's value, trimmed. It also
        // triggers the watcher, which shows the clear button.
        searchEdit.setText(recentSearchList.get(position));
        if (this.delegate instanceof SearchCompanyViewDelegate) {
            ((SearchCompanyViewDelegate) this.delegate).onClickSearch(getInputContent());
        }
        return true;
    }

    /**
     * The callbacks a host must implement to receive events from this view. Without this interface
     * every action is silently dropped.
     */
    public interface SearchCompanyViewDelegate {
        void onClickBack();
        void onClickClean();
        void onClickDelete();
        void onClickSearch(String str);
        void onBGARefreshLayoutBeginRefreshing();
        void onBGARefreshLayoutBeginLoadingMore();
        void onItemClick(int position);
    }
}
