/*
 * Shows a refreshable list of party records with a back button and forwards each user action to
 * the view's delegate, but only when that delegate implements MfrmBigPartyViewDelegate; otherwise
 * the action is ignored. The controlling side drives it: it calls reloadDate with new rows,
 * endRefreshLayout when a load finishes, and setNoDataView to show or hide the empty-list text.
 * initViews relies on the view field that setInflate assigns, so the layout must be inflated
 * before the views are looked up.
 */
package com.mobile.jingkaifoodsaefty.view.company.bigparty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.mobile.jingkaifoodsaefty.vo.BigPartyInfo;

import java.util.ArrayList;

public class MfrmBigPartyView extends BaseView implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView bigPartyListView;
    private ImageView bigPartyTitleLeftImg;
    private LinearLayout bigPartyTitleLeftLl;
    private BigPartyListAdapter partyListAdapter;

    private TextView partyListNoDataTxt;
    public CircleProgressBarView circleProgressBarView;
    private BGARefreshLayout partyRefreshLayout;


    public MfrmBigPartyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this as the parent attaches the layout to this view and returns it, so
        // view and this search the same view tree.
        view = LayoutInflater.from(context).inflate(R.layout.activity_company_bigparty, this);
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        bigPartyListView = (ListView) view.findViewById(R.id.listview_bigparty_list);
        // This lookup goes through this rather than view, which works because both refer to the
        // same tree.
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circlePeopleProgressBarView);
        partyListNoDataTxt = (TextView) view.findViewById(R.id.txt_people_list_no_data);
        bigPartyTitleLeftImg = (ImageView) view.findViewById(R.id.img_title_left);
        bigPartyTitleLeftLl = (LinearLayout) view.findViewById(R.id.ll_title_left);
        // The refresh layout is set up last, after the list and the other views have been looked
        // up.
        initRefresh();
    }

    private void initRefresh() {
        partyRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_people_refresh);
        // 为BGARefreshLayout 设置代理
        partyRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        partyRefreshLayout.setRefreshViewHolder(normalRefreshViewHolder);
    }

    /**
     * Only toggles the empty-list text; the list itself stays visible and keeps whatever rows it
     * already had.
     */
    public void setNoDataView(boolean isShow) {
        if (isShow) {
            partyListNoDataTxt.setVisibility(VISIBLE);
        } else {
            partyListNoDataTxt.setVisibility(GONE);
        }

    }

    @Override
    protected void addListener() {
        bigPartyTitleLeftImg.setOnClickListener(this);
        bigPartyListView.setOnItemClickListener(this);
        bigPartyTitleLeftLl.setOnClickListener(this);
    }

    /**
     * The title image and its surrounding layout are separate tap targets, and both lead to the
     * same back action.
     */
    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                if(delegate instanceof MfrmBigPartyViewDelegate){
                    ((MfrmBigPartyViewDelegate)delegate).onClickBack();
                }
                break;
            case R.id.img_title_left:
                if(delegate instanceof MfrmBigPartyViewDelegate){
                    ((MfrmBigPartyViewDelegate)delegate).onClickBack();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw list position is passed on, so the delegate must index the same list it last
        // gave to reloadDate.
        if(delegate instanceof MfrmBigPartyViewDelegate){
            ((MfrmBigPartyViewDelegate)delegate).onClickPartyItem(position);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmBigPartyViewDelegate) {
            ((MfrmBigPartyViewDelegate) delegate).onClickRefreshPeopleList();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmBigPartyViewDelegate) {
            ((MfrmBigPartyViewDelegate) delegate).onClickRefreshBeginLoadingMore();
        }
        // Returning true tells the refresh layout that a load-more has started, so its footer
        // stays shown until endLoadingMore is called.
        return true;
    }

    /**
     * Both states are ended because the view does not record whether a pull-down or a pull-up
     * started the load.
     */
    public void endRefreshLayout() {
        partyRefreshLayout.endLoadingMore();
        partyRefreshLayout.endRefreshing();
    }

    /**
     * A null list is ignored and the old rows stay. The first non-null list creates the adapter
     * and attaches it to the list; later lists are handed to the existing adapter.
     */
    public void reloadDate(ArrayList<BigPartyInfo> list){
        if (list != null) {
            if (partyListAdapter == null) {
                partyListAdapter = new BigPartyListAdapter(context, list, bigPartyListView);
                bigPartyListView.setAdapter(partyListAdapter);
                partyListAdapter.notifyDataSetChanged();

            } else {
                partyListAdapter.updateList(list);
                partyListAdapter.notifyDataSetChanged();
            }
        }
    }


    public interface MfrmBigPartyViewDelegate{
        void onClickBack();
        void onClickPartyItem(int position);
        void onClickRefreshPeopleList();
        void onClickRefreshBeginLoadingMore();
    }
}
