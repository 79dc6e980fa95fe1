/*
 * Adapter that binds news items to list rows showing a title, a date and an image loaded with
 * Glide. Taps on a row's image area pass the row position to a delegate. The list may be null, and
 * each accessor treats null as empty. updataList only swaps the reference, so the rows change once
 * the owner calls notifyDataSetChanged.
 */
package com.mobile.jingkaifoodsaefty.view.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.vo.NewsBanner;

import java.util.List;

public class XWGGListViewAdapter extends BaseAdapter implements View.OnClickListener{
    private Context mContext;
    private List<NewsBanner> companyInfoImageShows = null;
    private LayoutInflater mInflater;
    private XWGGListViewAdapterwDelegate delegate;

    public XWGGListViewAdapter(Context mContext, List<NewsBanner> list) {
        this.mContext = mContext;
        this.companyInfoImageShows = list;
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return companyInfoImageShows == null?0:companyInfoImageShows.size();
    }

    @Override
    public Object getItem(int position) {
        return companyInfoImageShows == null?null:companyInfoImageShows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item ID.
        return companyInfoImageShows == null?0:position;
    }

    /**
     * Does not notify observers; the owner must call notifyDataSetChanged for the change to show.
     */
    public void updataList(List<NewsBanner> list){
        this.companyInfoImageShows = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are reused, so the child views are looked up once and kept in the tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_public_infomation_xwgg, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.imgLl = (LinearLayout) convertView.findViewById(R.id.ll_img);
            holder.titleTxt = (TextView) convertView.findViewById(R.id.txt_xwgg_title);
            holder.dateTxt = (TextView) convertView.findViewById(R.id.txt_xwgg_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is written on every bind, so that after a row is reused onClick reads the
        // row it now shows, not an earlier one.
        holder.imgLl.setTag(position);
        if((companyInfoImageShows != null) && (companyInfoImageShows.size() > 0)){
            String imgTxt = companyInfoImageShows.get(position).getNewsTitle();
            String dateTxt = companyInfoImageShows.get(position).getNewsPublicTime();
            holder.titleTxt.setText(imgTxt);
            holder.dateTxt.setText(dateTxt);
            // Shows a default image while loading and a separate error image if the load fails.
            Glide.with(mContext).load(companyInfoImageShows.get(position).getNewsImgUrl()).placeholder(R.mipmap.default_img)
                    .error(R.mipmap.error).into(holder.mImage);
            holder.imgLl.setOnClickListener(this);
        } else {
            convertView = null;
        }
        return convertView;
    }



    private static class ViewHolder{
        private ImageView mImage;
        private TextView titleTxt;
        private TextView dateTxt;
        private LinearLayout imgLl;
    }

    /**
     * The delegate receives the position stored by getView; nothing is sent while the list is
     * empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_img:
                if(companyInfoImageShows != null &&  companyInfoImageShows.size() > 0) {
                    delegate.onClickItem((Integer) v.getTag());
                }
                break;

            default:break;
        }
    }

    public void setDelegate(XWGGListViewAdapterwDelegate delegete){
        this.delegate = delegete;
    }
    /**
     * Receives the position of the tapped row in the adapter's current list.
     */
    public interface XWGGListViewAdapterwDelegate{
        void onClickItem(int position);
    }
}
