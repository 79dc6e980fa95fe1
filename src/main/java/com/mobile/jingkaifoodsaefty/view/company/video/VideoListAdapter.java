/*
 * Adapts a list of VideoChannel items to rows showing each channel's caption, an online or offline
 * label, a status picture and matching colours. Rows are recycled through a holder stored in each
 * row's tag, so the child views are looked up only when a row is first inflated. New data replaces
 * the list through getChannelList, which does not itself notify the list view.
 */
package com.mobile.jingkaifoodsaefty.view.company.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.vo.VideoChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频监管列表的Adapter
 */

public class VideoListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list is replaced in the constructor by the caller's list, which may be null;
     * getCount then reports zero rows.
     */
    private List<VideoChannel> channelList = new ArrayList<>();
    private LayoutInflater layoutInflater;

    /**
     * 初始化Adapter
     */
    public VideoListAdapter(Context nowContext, List<VideoChannel> videoChannelList) {
        this.context = nowContext;
        this.layoutInflater = LayoutInflater.from(nowContext);
        // Keeps the caller's list instance, so later changes to that list show up once the list
        // view redraws.
        this.channelList = videoChannelList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for any position.
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoListHolder holder;
        // A new row is inflated and its child views cached in a holder; a recycled row reuses the
        // holder from its tag and skips findViewById.
        if (convertView == null) {
            holder = new VideoListHolder();
            convertView = layoutInflater.inflate(R.layout.activity_video_list_adapter, null);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_video_channel_details);
            holder.videoPictureImg = (ImageView) convertView.findViewById(R.id.img_video_picture);
            holder.siteTxt = (TextView) convertView.findViewById(R.id.txt_site);
            holder.onlineStatusTex = (TextView) convertView.findViewById(R.id.txt_online_status);
            holder.detailsImg = (ImageView) convertView.findViewById(R.id.img_details);
            convertView.setTag(holder);
        } else {
            holder = (VideoListHolder) convertView.getTag();
        }
        if (channelList != null && channelList.size() >= 0 && channelList.size() >= position) {
            holder.siteTxt.setText(channelList.get(position).getChannelCaption());
            // State 0 means offline: the caption and status use the offline colour and the picture
            // uses the offline drawable; any other state is treated as online.
            if (channelList.get(position).getState() == 0) {//不在线
                holder.siteTxt.setTextColor(context.getResources().getColor(R.color.offline));
                holder.onlineStatusTex.setText(R.string.offline_status);
                holder.onlineStatusTex.setTextColor(context.getResources().getColor(R.color.offline));
                holder.videoPictureImg.setBackgroundResource(R.drawable.offline);
            } else {
                holder.onlineStatusTex.setText(R.string.online_status);
                holder.videoPictureImg.setBackgroundResource(R.drawable.online);
                holder.siteTxt.setTextColor(context.getResources().getColor(R.color.online_site));
                holder.onlineStatusTex.setTextColor(context.getResources().getColor(R.color.online_status));
                // Only online rows set the details arrow drawable.
                holder.detailsImg.setBackgroundResource(R.drawable.right);
            }
        }
        return convertView;
    }

    private class VideoListHolder {
        RelativeLayout relativeLayout;
        ImageView videoPictureImg;
        TextView siteTxt;
        TextView onlineStatusTex;
        ImageView detailsImg;
    }

    /**
     * 接受传入的数据
     */
    public void getChannelList(List<VideoChannel> dataList) {
        // A null argument is ignored and the previous list is kept.
        if (dataList != null) {
            this.channelList = dataList;
        }
    }
}
