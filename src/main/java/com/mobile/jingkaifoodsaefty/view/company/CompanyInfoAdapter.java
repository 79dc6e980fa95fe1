/*
 * Feeds an adapter view whose rows are maps, each holding a drawable id under "ItemImage" and a
 * caption under "ItemText". getView inflates one item layout per fresh row, caches its children in
 * a Viewholder stored as the view's tag, then binds the row's image and text. getCount reports
 * zero for a null list.
 */
package com.mobile.jingkaifoodsaefty.view.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.util.L;

import java.util.ArrayList;
import java.util.HashMap;

public class CompanyInfoAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Rows read by getView; each map must hold an Integer under "ItemImage" and a String under
     * "ItemText", since getView casts both values directly.
     */
    private ArrayList<HashMap<String, Object>> list;

    public CompanyInfoAdapter(Context context, ArrayList<HashMap<String, Object>> lstImageItem) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = lstImageItem;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row map, so getItem hands back an Integer
        // index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == list || list.size() < 1) {
            L.e("null == list");
        } else {

            Viewholder viewholder;
            // A null convertView means nothing is being recycled: inflate and look up the children
            // once, then keep the holder as the tag so a reused view only has to read its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.include_company_info_gridview_item, null);
                viewholder = new Viewholder();
                viewholder.itemImg = (ImageView) convertView.findViewById(R.id.img_company_info_item);
                viewholder.itemTxt = (TextView) convertView.findViewById(R.id.txt_company_info_item);
                viewholder.itemLineView = (View) convertView.findViewById(R.id.line_company_info_item);
                viewholder.itemRL = (RelativeLayout) convertView.findViewById(R.id.rl_company_item);
                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }

            viewholder.itemImg.setImageResource((Integer)list.get(position).get("ItemImage"));        //图
            viewholder.itemTxt.setText((String)list.get(position).get("ItemText"));        //文字
            setLine(position, viewholder.itemLineView);
        }
        return convertView;
    }

    private void setLine(int position, View view) {
        if (list!=null) {
            int num = list.size() % 3;
        }
    }

    /**
     * Holds the child views of one inflated item so that recycled rows skip repeated findViewById
     * lookups.
     */
    private class Viewholder {
        private ImageView itemImg;
        private TextView itemTxt;
        private View itemLineView;
        private RelativeLayout itemRL;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
