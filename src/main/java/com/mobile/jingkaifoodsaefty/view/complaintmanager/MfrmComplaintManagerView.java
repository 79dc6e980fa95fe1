/*
 * Custom view for the complaint list: it inflates its layout, finds the search box, list, back
 * button, refresh layout and progress circle, and forwards each user action to the delegate when
 * that delegate implements MfrmComplaintManagerViewDelegate. The search text is kept so that later
 * pull-down and pull-up refreshes send the same filter; before any search they send null. The
 * controller pushes results back through setComplaintManagerList and stops the refresh animation
 * with endRefreshLayout.
 */
package com.mobile.jingkaifoodsaefty.view.complaintmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;

import java.util.List;

/**
 * 投诉管理view类
 */
public class MfrmComplaintManagerView extends BaseView implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {
    private EditText editInput;
    private ImageView searchImg;
    private ListView complaintManagerList;
    private ComplaintManagerAdapter complaintManagerAdapter;
    /**
     * Set only by the search button, so it stays null until the first search.
     */
    private String inputContent;    //保存搜索内容，用于上拉/下拉刷新
    private TextView noDatatxt;
    /**
     * Public so the controller can show and hide it directly around requests.
     */
    public CircleProgressBarView circleProgressBarView;   //等待网络数据刷新圈

    private LinearLayout backLl;
    private BGARefreshLayout mRefreshLayout;    //下拉或上拉刷新控制

    public MfrmComplaintManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_complaint_manager_view, this);
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        editInput = (EditText) findViewById(R.id.edit_card);
        searchImg = (ImageView) findViewById(R.id.img_search);
        complaintManagerList = (ListView) findViewById(R.id.complaint_manager_listview);
        backLl = (LinearLayout) findViewById(R.id.ll_title_left);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_complaint_refresh);
        noDatatxt = (TextView) findViewById(R.id.no_data_txt);
        //初始化相关组件
        initFresh();
    }

    //初始化刷新相关
    private void initFresh() {
        // 为BGARefreshLayout设置代理
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGANormalRefreshViewHolder bgaNormalRefreshViewHolder
                = new BGANormalRefreshViewHolder(getContext(), true);
        // The holder is built with true as its second argument, enabling the pull-up load-more
        // footer alongside pull-down refresh.
        mRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
    }


    //上拉加载/下拉刷新 结束
    public void endRefreshLayout() {
        // Both are stopped because the controller calls this without knowing which gesture started
        // the request.
        mRefreshLayout.endLoadingMore();
        mRefreshLayout.endRefreshing();
    }

    //设置无数据提示
    public void setNoDataView(boolean isShow) {
        if (isShow) {
            noDatatxt.setVisibility(View.VISIBLE);
        } else {
            noDatatxt.setVisibility(View.GONE);
        }
    }

    //设置滑动条目
    public void setComplaintManagerList(List<ComplaintManager> list) {
        // An empty list shows the no-data text and a non-empty one hides it; list must be
        // non-null.
        if (list.size() < 1) {
            setNoDataView(true);
        } else {
            setNoDataView(false);
        }

        // The first call creates the adapter and attaches it; later calls hand the list to
        // updateList instead of building a new adapter.
        if (complaintManagerAdapter == null) {
            complaintManagerAdapter = new ComplaintManagerAdapter(context, list);
            complaintManagerList.setAdapter(complaintManagerAdapter);
            complaintManagerAdapter.notifyDataSetChanged();
        } else {
            complaintManagerAdapter.updateList(list);
            complaintManagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void addListener() {
        backLl.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        complaintManagerList.setOnItemClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                // Trimmed text, which is an empty string when the box is blank; it is saved here
                // so later refreshes reuse it.
                String inputContent = editInput.getText().toString().trim();
                this.inputContent = inputContent;
                //强制隐藏软键盘
                InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(editInput.getWindowToken(), 0);
                // Each delegate call is guarded by instanceof, so with no matching delegate set
                // the action does nothing.
                if (delegate instanceof MfrmComplaintManagerViewDelegate) {
                    ((MfrmComplaintManagerViewDelegate) delegate)
                            .onClickSearch(inputContent);
                }
                break;
            case R.id.ll_title_left:
                if (delegate instanceof MfrmComplaintManagerViewDelegate) {
                    ((MfrmComplaintManagerViewDelegate) delegate).onClickBack();
                }
                break;
        }
    }

    //下拉刷新监听
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmComplaintManagerViewDelegate) {
            ((MfrmComplaintManagerViewDelegate) delegate).pullDownRefresh(inputContent);
        }
    }

    //上拉自动刷新监听
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmComplaintManagerViewDelegate) {
            ((MfrmComplaintManagerViewDelegate) delegate).pullUpRefresh(inputContent);
        }
        // Returning true lets the layout keep its loading-more state until endRefreshLayout stops
        // it.
        return true;
    }

    //列表条目点击响应
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is the row index in the list view, passed unchanged to the controller.
        if (delegate instanceof MfrmComplaintManagerViewDelegate) {
            ((MfrmComplaintManagerViewDelegate) delegate).onClickItem(position);
        }
    }

    /**
     * Callbacks the hosting controller implements; both refresh callbacks receive the last
     * searched text.
     */
    public interface MfrmComplaintManagerViewDelegate {
        void onClickBack();

        void onClickSearch(String content);

        void onClickItem(int position);

        void pullDownRefresh(String inputContent);

        void pullUpRefresh(String inputContent);
    }

}
