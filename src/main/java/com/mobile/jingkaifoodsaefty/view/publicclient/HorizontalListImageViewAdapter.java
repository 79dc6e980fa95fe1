/*
 * Feeds a horizontal strip of image tiles, which either all show one fixed drawable or each load a
 * URL from a string list. getView binds a tile, stores its position in the click area's tag, and
 * keeps that area unclickable until Glide reports the image ready. Taps reach onClick, which
 * passes the stored position and the adapter's viewId to the delegate, so one delegate can serve
 * several strips. A null list makes the adapter report no items.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.jingkaifoodsaefty.R;

import java.util.List;

/**
 * @ClassName HorizontalListImageViewAdapter
 * @Description 横向图片列表组件数据适配器
 *
 */
public class HorizontalListImageViewAdapter extends BaseAdapter implements View.OnClickListener {
    private List<String> companyInfoImageShowList = null;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * When false, every tile shows imgResouseId and the URLs are ignored; the two-argument
     * constructor leaves it false and imgResouseId at 0.
     */
    private boolean isReal = false;
    private int imgResouseId;
    /**
     * Echoed back in onClickImg so a shared delegate can tell strips apart; stays 0 unless the
     * five-argument constructor sets it.
     */
    private int viewId;

    public HorizontalListImageViewAdapter(Context mContext , List<String> companyInfoVideoList){
        this.mContext = mContext;
        this.companyInfoImageShowList = companyInfoVideoList;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public HorizontalListImageViewAdapter(Context mContext , List<String> companyInfoVideoList , boolean isReal , int imgResouseId){
        this.mContext = mContext;
        this.companyInfoImageShowList = companyInfoVideoList;
        this.imgResouseId = imgResouseId;
        this.isReal = isReal;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public HorizontalListImageViewAdapter(Context mContext , List<String> companyInfoVideoList , boolean isReal , int imgResouseId ,int viewId){
        this.mContext = mContext;
        this.companyInfoImageShowList = companyInfoVideoList;
        this.imgResouseId = imgResouseId;
        this.isReal = isReal;
        this.viewId = viewId;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return companyInfoImageShowList==null?0: companyInfoImageShowList.size();
    }

    @Override
    public Object getItem(int position) {
        return companyInfoImageShowList==null?null: companyInfoImageShowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return companyInfoImageShowList==null?0: position;
    }

    /**
     * 根据传参更新组件集合数据
     */
    public void updataList(List<String> companyInfoVideoList) {
        // Only replaces the reference; the strip redraws after the caller notifies the adapter.
        this.companyInfoImageShowList = companyInfoVideoList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.horizontal_list_image_item, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.imgLl = (LinearLayout) convertView.findViewById(R.id.ll_img);
            // The holder is kept under the R.id.image_tag key and read back with the same key,
            // leaving the plain tag unused.
            convertView.setTag(R.id.image_tag,holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.image_tag);
        }
        // The position goes on the clickable layout, where onClick reads it back; each bind
        // overwrites it, so recycled tiles report their new position.
        holder.imgLl.setTag(R.id.image_tag,position);
        holder.imgLl.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call must come after it; the tile
        // stays inert until onResourceReady, and for good if the load fails or isReal is false.
        holder.imgLl.setClickable(false);
        if(companyInfoImageShowList!=null && companyInfoImageShowList.size()>0){
            if(!isReal){
                holder.mImage.setImageResource(imgResouseId);
            }else{
                final String imgUrl = companyInfoImageShowList.get(position);
                // A null URL or an empty one (the endsWith check holds only for an empty string)
                // shows the not-uploaded image and starts no request.
                if(imgUrl==null ||"".endsWith(imgUrl)){
                    holder.mImage.setImageResource(R.mipmap.no_upload);
                }else {
                    // Final copy so the anonymous listener can reach this holder's views.
                    final ViewHolder holder1 = holder;
                    // Using the current time as the signature gives each bind a new cache key, so
                    // the image is fetched again rather than reused from cache; override asks for
                    // an 80 by 60 pixel decode, and the loading image shows until then.
                    Glide.with(mContext)
                            .load(imgUrl)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                // Returning true stops Glide from applying its own error handling;
                                // the failure image is set by hand and the tile stays unclickable.
                                @Override
                                public boolean onException(Exception e, String model,
                                        Target<GlideDrawable> target, boolean isFirstResource) {
                                    holder1.mImage.setImageResource(R.mipmap.loading_failed);
                                    holder1.imgLl.setClickable(false);
                                    return true;
                                }

                                // Returning false lets Glide put the loaded drawable into the
                                // ImageView itself; only the click flag changes here.
                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model,
                                        Target<GlideDrawable> target, boolean isFromMemoryCache,
                                        boolean isFirstResource) {
                                    holder1.imgLl.setClickable(true);
                                    return false;
                                }
                            }).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .signature(new StringSignature(System.currentTimeMillis() + ""))
                            .override(80,60)
                            .placeholder(R.mipmap.img_loading)
                            .into(holder.mImage);
                }
            }
        }else{
            // Reached only for an empty list, where getCount is already 0 and the strip normally
            // asks for no views.
            convertView = null;
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_img:
                // Needs a delegate and a non-empty list; the position is the Integer that getView
                // stored under R.id.image_tag.
                if (delegate != null && companyInfoImageShowList!=null && companyInfoImageShowList.size()>0){
                    delegate.onClickImg((Integer) v.getTag(R.id.image_tag),viewId);
                }
                break;
            default:
                break;
        }
    }

    private static class ViewHolder {
        private ImageView mImage;
        private LinearLayout imgLl;
    }

    /**
     * Set through setDelegate; until then taps are ignored.
     */
    private HorizontalListViewAdapterDelegate delegate;

    public void setDelegate(HorizontalListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * @ClassName HorizontalListViewAdapterDelegate
     * @Description 横向图片列表组件数据适配器代理
     *
     */
    public interface HorizontalListViewAdapterDelegate {
        void onClickImg(int position,int viewId);
    }
}
