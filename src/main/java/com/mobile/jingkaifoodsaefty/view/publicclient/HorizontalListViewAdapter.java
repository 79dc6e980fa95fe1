/*
 * Binds a list of video channels to tiles that show a name, a selection highlight and an online or
 * offline badge. getView takes all of this from the VideoChannel at the given position, and
 * selection and state live in those objects, so changing them and redrawing updates the tiles. A
 * null list reports no items.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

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

import java.util.List;

/**
 * @ClassName HorizontalListViewAdapter
 * @Description 状态信息视频网格组件数据适配器
 *
 */
public class HorizontalListViewAdapter extends BaseAdapter {
    private List<VideoChannel> companyInfoVideoList = null;
    private LayoutInflater mInflater;
    private Context mContext;

    public HorizontalListViewAdapter(Context mContext , List<VideoChannel> companyInfoVideoList){
        this.mContext = mContext;
        this.companyInfoVideoList = companyInfoVideoList;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return companyInfoVideoList==null?0:companyInfoVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return companyInfoVideoList==null?null:companyInfoVideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return companyInfoVideoList==null?0:position;
    }

    /**
     * 更新组件数据
     */
    public void updataList(List<VideoChannel> companyInfoVideoList) {
        // Replaces the reference only; tiles change after the caller notifies the adapter.
        this.companyInfoVideoList = companyInfoVideoList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.imgLl = (RelativeLayout) convertView.findViewById(R.id.ll_img);
            holder.vidoeImgTxt = (TextView) convertView.findViewById(R.id.video_name_txt);
            holder.videoStatus = (TextView) convertView.findViewById(R.id.txt_videolist_status);
            // Kept as a plain View because only its visibility is changed.
            holder.channelUnlineBg = convertView.findViewById(R.id.channel_ubline_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imgLl.setTag(position);
        if(companyInfoVideoList!=null && companyInfoVideoList.size()>0){
            String imgTxt = companyInfoVideoList.get(position).getChannelCaption();
            // Falls back to "Channel" plus the channel number when the caption is null or empty,
            // so a channel numbered 3 with no caption reads Channel3.
            if(imgTxt == null || "".equals(imgTxt)){
                holder.vidoeImgTxt.setText("Channel" + companyInfoVideoList.get(position).getChannelNum());
            }else{
                holder.vidoeImgTxt.setText(imgTxt);
            }
            boolean isSelect = companyInfoVideoList.get(position).isSelect();
            // Selected tiles get blue text and a framed background; the others get the option text
            // colour and no background, which also clears any frame left on a recycled view.
            if(isSelect){
                holder.vidoeImgTxt.setTextColor(mContext.getResources().getColor(R.color.blue));
                holder.imgLl.setBackground(mContext.getResources().getDrawable(R.drawable.pic_background));
            }else{
                holder.vidoeImgTxt.setTextColor(mContext.getResources().getColor(R.color.optiontext_color));
                holder.imgLl.setBackground(null);
            }
            // Only state 1 counts as online; any other value shows the offline badge and makes the
            // dimming overlay visible.
            if (companyInfoVideoList.get(position).getState() == 1) {
                //当前通道视频在线
                holder.videoStatus.setBackgroundResource(R.drawable.bg_video_status_online);
                holder.videoStatus.setText(R.string.online_status);
                holder.videoStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.channelUnlineBg.setVisibility(View.GONE);
            } else {
                //当前通道视频离线
                holder.videoStatus.setBackgroundResource(R.drawable.bg_video_status_offline);
                holder.videoStatus.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.videoStatus.setText(R.string.offline_status);
                holder.channelUnlineBg.setVisibility(View.VISIBLE);
            }
        }else{
            // Only happens for an empty list, when getCount is already 0.
            convertView = null;
        }
        return convertView;
    }

    private static class ViewHolder {
        private ImageView mImage;
        private RelativeLayout imgLl;
        private TextView vidoeImgTxt;
        private TextView videoStatus;
        private View channelUnlineBg;
    }
}
