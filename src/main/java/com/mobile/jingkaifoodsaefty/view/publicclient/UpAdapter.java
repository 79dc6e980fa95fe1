/*
 * Backs a list of attachment tiles whose data is a list of strings: media file paths, plus the
 * exact entries "000000" and "000001", which draw the add-image and add-video tiles. A path ending
 * in ".mp4" shows a video thumbnail with a play icon, and any other path is decoded as a bitmap.
 * The close button edits the caller's list in place and refreshes. The recapture and play buttons
 * are passed to the UpAdapterDelege.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.util.BitmapUtil;

import java.util.ArrayList;

public class UpAdapter extends BaseAdapter {
    /**
     * Must be set through setDelege before a recapture or play icon is tapped, because both click
     * handlers call it directly.
     */
    private UpAdapterDelege upAdapterDelege;
    private ArrayList<String> listUrls;
    private LayoutInflater inflater;
    private Context context;

    public UpAdapter(ArrayList<String> listUrls, Context context) {
        this.listUrls = listUrls;
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        // A null list counts as zero tiles.
        return  listUrls == null ? 0: listUrls.size();

    }

    @Override
    public String getItem(int i) {

        return listUrls.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    public void setDelege(UpAdapterDelege upAdapterDelege){
        this.upAdapterDelege = upAdapterDelege;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recycled rows reuse their ViewHolder from the tag, so each image view is looked up only
        // once per row.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.up_img_item,viewGroup,false);
            holder.image= (ImageView) convertView.findViewById(R.id.img_report_add);
            holder.close= (ImageView) convertView.findViewById(R.id.img_report_close);
            holder.imgRecatch = (ImageView) convertView.findViewById(R.id.img_picture_recatch);
            holder.imgPlayReportVideo = (ImageView) convertView.findViewById(R.id.img_play_report_video);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        final String path=listUrls.get(position);
        holder.image.setTag(R.id.imageloader_uri, path);
        Bitmap bitmap = null;
        String tag = holder.image.getTag(R.id.imageloader_uri).toString();
        // Entries are matched by exact string equality. Anything other than the two marker strings
        // is treated as a file path.
        if(tag.equals("000000")){
            holder.close.setVisibility(View.GONE);
            holder.imgRecatch.setVisibility(View.GONE);
            holder.image.setImageResource(R.mipmap.img_report_add_img);
        }else if(tag.equals("000001")){
            holder.close.setVisibility(View.GONE);
            holder.imgRecatch.setVisibility(View.GONE);
            holder.imgPlayReportVideo.setVisibility(View.GONE);
            holder.image.setImageResource(R.mipmap.img_report_add_video);
        }else {
            // The check compares the last four characters exactly and is case-sensitive, so
            // "clip.MP4" goes to the image branch.
            if(path.substring(path.length()-4).equals(".mp4")){
                bitmap = BitmapUtil.getVideoThumb(path);
                holder.image.setImageBitmap(bitmap);
                holder.imgPlayReportVideo.setVisibility(View.VISIBLE);
                // For a video the recapture icon stays visible but cannot be tapped.
                holder.imgRecatch.setEnabled(false);
                holder.close.setVisibility(View.VISIBLE);
                holder.imgRecatch.setVisibility(View.VISIBLE);
            }else {
                bitmap = BitmapFactory.decodeFile(path);
                holder.image.setImageBitmap(bitmap);
                holder.close.setVisibility(View.VISIBLE);
                holder.imgRecatch.setVisibility(View.VISIBLE);
            }
        }

        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing a video appends "000001", so the add-video tile comes back at the end
                // of the list.
                if(path.substring(path.length()-4).equals(".mp4")){
                    listUrls.remove(path);
                    listUrls.add("000001");
                }else {
                    // remove(Object) drops only the first matching entry. For
                    // ["a.jpg","000000","000001"], closing position 0 sees a size of 3, which is
                    // more than 2, and just removes the path. For
                    // ["a.jpg","b.jpg","000000","000001"], closing position 1 takes the other
                    // branch: it removes b.jpg and both markers, then re-appends them, giving
                    // ["a.jpg","000000","000001"].
                    if(position==0&&listUrls.size()>2){
                        listUrls.remove(path);
                    }else {
                        listUrls.remove(path);
                        listUrls.remove("000000");
                        listUrls.remove("000001");
                        listUrls.add("000000");
                        listUrls.add("000001");
                    }
                }
                // Redraws every tile, so positions captured in the listeners are rebound from the
                // edited list.
                notifyDataSetChanged();
            }
        });
        holder.imgRecatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was last bound.
                upAdapterDelege.onClickReChosePic(position);
            }
        });
        holder.imgPlayReportVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upAdapterDelege.onClickPlay();
            }
        });
        return convertView;
    }

    class ViewHolder{
        ImageView image;
        ImageView close;
        ImageView imgRecatch,imgPlayReportVideo;
    }

    public interface UpAdapterDelege{
        /**
         * 重拍
         * @param position
         */
        void onClickReChosePic(int position);
        /**
         * 播放
         */
        void onClickPlay();
    }
}
