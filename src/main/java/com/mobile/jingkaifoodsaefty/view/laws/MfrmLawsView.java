/*
 * List-screen view that inflates its layout and wires a ListView inside a pull-to-refresh layout
 * plus a back button. It passes back taps, row taps and pull-down refreshes to a
 * MfrmLawsViewDelegate. The controller pushes data in through reloadDate, which builds the adapter
 * on the first call and swaps its list afterwards. endRefreshLayout lets the controller end the
 * refresh animation.
 */
package com.mobile.jingkaifoodsaefty.view.laws;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.vo.LawsInfo;

import java.util.ArrayList;

public class MfrmLawsView extends BaseView implements AdapterView.OnItemClickListener,BGARefreshLayout.BGARefreshLayoutDelegate{

    public CircleProgressBarView circleProgressBarView;

    private LinearLayout lawsTitleLeftLl;
    private ImageView lawsTitleLeftImg;

    private ListView lawsListView;

    /**
     * Pull-to-refresh container whose delegate is this view, which hands the refresh on to the
     * controller.
     */
    private BGARefreshLayout lawsRefreshLayout;

    private LawsListAdapter lawsListAdapter;

    public interface MfrmLawsViewDelegate {
        void onClickBack();
        void onClickLawsItem(int position);
        void onClickRefreshLawsList();
    }

    public MfrmLawsView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void setInflate() {

        view = LayoutInflater.from(context).inflate(R.layout.activity_laws_view,this);

    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {

        lawsListView = (ListView)view.findViewById(R.id.laws_list);

        circleProgressBarView = (CircleProgressBarView)view.findViewById(R.id.circleProgressBarView);

        lawsTitleLeftImg = (ImageView)view.findViewById(R.id.img_title_back);
        lawsTitleLeftLl = (LinearLayout)view.findViewById(R.id.ll_title_left);

        // Must run after the layout is inflated, since it reads the refresh layout from view.
        initRefresh();

    }

    private void initRefresh() {

        lawsRefreshLayout = (BGARefreshLayout)view.findViewById(R.id.rl_laws_refresh);
        lawsRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(context,false);
        lawsRefreshLayout.setRefreshViewHolder(normalRefreshViewHolder);

    }

    @Override
    protected void addListener() {

        lawsTitleLeftImg.setOnClickListener(this);
        lawsTitleLeftLl.setOnClickListener(this);

        lawsListView.setOnItemClickListener(this);

    }

    @Override
    protected void onClickListener(View v) {

        switch (v.getId()) {
            case R.id.img_title_back:
            case R.id.ll_title_left:
                if(this.delegate instanceof MfrmLawsViewDelegate) {
                    ((MfrmLawsViewDelegate)delegate).onClickBack();
                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(this.delegate instanceof MfrmLawsViewDelegate) {
            ((MfrmLawsViewDelegate)delegate).onClickLawsItem(position);
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down starts a refetch in the controller, which ends the animation through
        // endRefreshLayout.
        if(this.delegate instanceof MfrmLawsViewDelegate) {
            ((MfrmLawsViewDelegate)delegate).onClickRefreshLawsList();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false starts no further loading when the list is pulled up, so only one page
        // is ever shown.
        return false;
    }

    /**
     * Stops both the load-more and the refresh animations so the layout returns to rest.
     */
    public void endRefreshLayout() {
        lawsRefreshLayout.endLoadingMore();
        lawsRefreshLayout.endRefreshing();
    }

    public void reloadDate(ArrayList<LawsInfo> laws) {

        // A null list is ignored, keeping the rows already shown.
        if(laws != null) {

            // The first non-null list builds and attaches the adapter. Later calls go through
            // updateList, which ignores an empty list, so an empty result keeps the old rows.
            if(lawsListAdapter == null) {
                lawsListAdapter = new LawsListAdapter(context,laws,lawsListView);
                lawsListView.setAdapter(lawsListAdapter);
                lawsListAdapter.notifyDataSetChanged();
            }else {
                lawsListAdapter.updateList(laws);
                lawsListAdapter.notifyDataSetChanged();
            }

        }

    }
}
