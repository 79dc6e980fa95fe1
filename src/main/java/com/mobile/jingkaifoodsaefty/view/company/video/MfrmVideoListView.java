/*
 * Custom view for the channel list: a ListView backed by VideoListAdapter, a back image, a
 * progress view and a "no data" text. initView receives the parsed channels and keeps the same
 * list the adapter displays, so an item click position can be looked up directly. Clicks are
 * passed on through MfrmVideoListViewDelegate, which the controller sets, and clicks on channels
 * with state 0 are dropped.
 */
package com.mobile.jingkaifoodsaefty.view.company.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.vo.VideoChannel;

import java.util.ArrayList;
import java.util.List;

public class MfrmVideoListView  extends BaseView implements AdapterView.OnItemClickListener{
	//list
	private ListView listView;
	//adapter
	private VideoListAdapter videoListAdapter;
	//data
	private List<VideoChannel> channelList = new ArrayList<VideoChannel>();
	//progressbar show
	public CircleProgressBarView circleProgressBarView;
	//view
	private ImageView backImg;
	private TextView videoListNoDataTxt;

	public MfrmVideoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflating with this view as root attaches the layout's children here, so the
		// findViewById calls in initViews can find them.
		view = LayoutInflater.from(context).inflate(R.layout.activity_video_list_view, this);
	}

	@Override
	public void initData(Object... data) {
		
	}

	@Override
	protected void initViews() {
		listView = (ListView)findViewById(R.id.list_video_item);
		backImg = (ImageView)findViewById(R.id.img_title_back);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleVideoListProgressBarView);
		videoListNoDataTxt = (TextView)findViewById(R.id.txt_video_no_data);
	}

	@Override
	protected void addListener() {
		listView.setOnItemClickListener(this);
		// This view itself is the back image's click listener; those clicks arrive in
		// onClickListener below.
		backImg.setOnClickListener(this);
	}

	public void initView(List<VideoChannel> list) {
		if (list == null || list.size() < 0) {
			return;
		}
		// The adapter gets the same list reference, so positions in onItemClick index the rows on
		// screen. The adapter is created on the first call and is refreshed with the new list on
		// later calls.
		channelList = list;
		if (videoListAdapter == null) {
			videoListAdapter = new VideoListAdapter(context,list);
			listView.setAdapter(videoListAdapter);
		} else {
			videoListAdapter.getChannelList(list);
			videoListAdapter.notifyDataSetChanged();
		}
	}
    public void setNoDataView(boolean isShow){
    	if (isShow==true) {
			videoListNoDataTxt.setVisibility(View.VISIBLE);
		}else {
			videoListNoDataTxt.setVisibility(View.GONE);
		}
        
    }
	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_title_back:
			// The delegate is only called when it implements this interface; otherwise the back
			// click does nothing.
			if (delegate instanceof MfrmVideoListViewDelegate) {
				((MfrmVideoListViewDelegate) delegate).onClickBack();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (channelList == null || channelList.size() < 0) {
			return ;
		}
		// A state 0 channel, marked offline by the controller, is not clickable, so no play screen
		// opens for it.
		if (channelList.get(position).getState() == 0) {
			return;
		}
		if (delegate instanceof MfrmVideoListViewDelegate) {
			((MfrmVideoListViewDelegate)delegate).onClickVideoList(channelList.get(position).getChannelId());
		}
	}

	/**
	 * Implemented by MfrmVideoListController: onClickVideoList gets the clicked channel's id, and
	 * onClickBack gets the back image click.
	 */
	public interface MfrmVideoListViewDelegate{
		void onClickVideoList(String id);
		void onClickBack();
	}
}
