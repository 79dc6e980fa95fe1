/*
 * Shows a list of security levels as rows with an icon and a "level (name)" caption, and
 * highlights one selected row. Data comes in through the constructor or updataList, and the
 * selection through changeSelected. getView reads both each time a row is drawn, so a change
 * appears only after the list redraws its rows.
 */
package com.mobile.jingkaifoodsaefty.view.company.SecurityRating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.vo.SecurityLevel;

import java.util.List;

public class SecurityRatingAdapter extends BaseAdapter {
    private Context context;
    private List<SecurityLevel> list;
    /**
     * Position of the highlighted row; -1 matches no position, so no row is highlighted until
     * changeSelected is called.
     */
    private int mSelect = -1;


    /**
     * Leaves the list null, so getCount reports 0 until updataList supplies data.
     */
    public SecurityRatingAdapter(Context context){
        this.context = context;
    }

    public SecurityRatingAdapter(Context context, List<SecurityLevel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return (list == null ? 0 : list.size());
    }

    @Override
    public Object getItem(int i) {
        return (list == null ? null : list.get(i));
    }

    @Override
    public long getItemId(int i) {
        return (list == null ? 0 : i);
    }

    /**
     * Only swaps the reference; the rows reflect it once the adapter redraws.
     */
    public void updataList(List<SecurityLevel> list){
        this.list = list;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // An out-of-range position returns the incoming view unchanged, which may be null when no
        // recycled row exists.
        if(list == null
                || list.size() < 0
                || i > (list.size()-1)) {
            L.e("list == null || list.size() < 0 || position > list.size() - 1");
            return view;
        }

        // A new row is inflated and its child views are cached in a ViewHolder tag; a recycled row
        // reuses that holder.
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.horizontal_security_item_view, null);
            viewHolder = new ViewHolder();

            viewHolder.securityItemLl = (LinearLayout)view.findViewById(R.id.ll_security_rating_item);
            viewHolder.securityItemImg = (ImageView) view.findViewById(R.id.img_security_item);
            viewHolder.securityItemTxt = (TextView) view.findViewById(R.id.txt_security_item);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        SecurityLevel securityLevel = list.get(i);

        // Both branches set the colour because a recycled row keeps the background of the row it
        // showed last.
        if (mSelect == i) {
            viewHolder.securityItemLl.setBackgroundColor(context.getResources().getColor(R.color.security_bg));
        } else {
            viewHolder.securityItemLl.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Stores the row position on the layout under its own id key, so code holding the layout
        // can read it back with getTag using the same key.
        viewHolder.securityItemLl.setTag(R.id.ll_security_rating_item, i);



        // For example, level 2 with name "X" reads "2 (X)".
        String securityItemString = securityLevel.getLevel() + " (" + securityLevel.getLevelName() + ")";
        viewHolder.securityItemTxt.setText(securityItemString);
        // Loads the icon at 36 by 36 pixels, shows the default image while loading or on error,
        // skips the fade, and caches both the source and the resized image on disk.
        Glide.with(context)
                .load(securityLevel.getIconImage())
                .override(36, 36)
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.securityItemImg);

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Only records the position; the highlight moves when getView runs again, for example after
     * notifyDataSetChanged.
     */
    public void changeSelected(int positon){
        if(positon != mSelect){
            mSelect = positon;
        }
    }



    /**
     * Caches the three child views of a row so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder{
        public LinearLayout securityItemLl;
        private ImageView securityItemImg;
        private TextView securityItemTxt;
    }
}
