package com.mobile.jingkaifoodsaefty.view.people;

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
import com.mobile.jingkaifoodsaefty.vo.People;

import java.util.ArrayList;

/**
 * 人员资质列表
 */
public class MfrmPeopleQualificationView extends BaseView implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView peopleListView;
    private ImageView peopleTitleLeftImg;
    private LinearLayout peopleTitleLeftLl;
    private PeopleListAdapter peopleListAdapter;

    private TextView peopleListNoDataTxt;
    public CircleProgressBarView circleProgressBarView;
    private BGARefreshLayout peopleRefreshLayout;


    public MfrmPeopleQualificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_people_qualification_view, this);
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        peopleListView = (ListView) view.findViewById(R.id.listview_people_list);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circlePeopleProgressBarView);
        peopleListNoDataTxt = (TextView) view.findViewById(R.id.txt_people_list_no_data);
        peopleTitleLeftImg = (ImageView) view.findViewById(R.id.img_title_left);
        peopleTitleLeftLl = (LinearLayout) view.findViewById(R.id.ll_title_left);
        initRefresh();
    }

    private void initRefresh() {
        peopleRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_people_refresh);
        // 为BGARefreshLayout 设置代理
        peopleRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        peopleRefreshLayout.setRefreshViewHolder(normalRefreshViewHolder);
    }

    public void setNoDataView(boolean isShow) {
        if (isShow) {
            peopleListNoDataTxt.setVisibility(VISIBLE);
        } else {
            peopleListNoDataTxt.setVisibility(GONE);
        }
    }

    @Override
    protected void addListener() {
        peopleTitleLeftImg.setOnClickListener(this);
        peopleListView.setOnItemClickListener(this);
        peopleTitleLeftLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
            case R.id.img_title_left:
                if (delegate instanceof MfrmPeopleQualificationViewDelegate) {
                    ((MfrmPeopleQualificationViewDelegate) delegate).onClickBack();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (delegate instanceof MfrmPeopleQualificationViewDelegate) {
            ((MfrmPeopleQualificationViewDelegate) delegate).onClickPeopleItem(position);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmPeopleQualificationViewDelegate) {
            ((MfrmPeopleQualificationViewDelegate) delegate).onClickRefreshPeopleList();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmPeopleQualificationViewDelegate) {
            ((MfrmPeopleQualificationViewDelegate) delegate).onClickRefreshBeginLoadingMore();
        }
        return true;
    }

    public void endRefreshLayout() {
        peopleRefreshLayout.endLoadingMore();
        peopleRefreshLayout.endRefreshing();
    }

    public void reloadDate(ArrayList<People> list) {
        if (list != null) {
            if (peopleListAdapter == null) {
                peopleListAdapter = new PeopleListAdapter(context, list, peopleListView);
                peopleListView.setAdapter(peopleListAdapter);
                peopleListAdapter.notifyDataSetChanged();
            } else {
                peopleListAdapter.updateList(list);
                peopleListAdapter.notifyDataSetChanged();
            }
        }
    }


    public interface MfrmPeopleQualificationViewDelegate {
        void onClickBack();
        void onClickPeopleItem(int position);
        void onClickRefreshPeopleList();
        void onClickRefreshBeginLoadingMore();
    }
}
