/*
 * Supplies the rows of a laws ListView, each showing a category icon and a law name taken from a
 * LawsInfo in the held list. getView reuses recycled row views through a holder stored as the
 * row's tag. updateList swaps in a new list, and the caller must then call notifyDataSetChanged
 * for the ListView to redraw.
 */
package com.mobile.jingkaifoodsaefty.view.laws;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.vo.LawsInfo;

import java.util.ArrayList;

public class LawsListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Stays null until a non-empty list arrives, because null or empty lists are never stored.
     */
    private ArrayList<LawsInfo> lawsInfos;

    public LawsListAdapter(Context context, ArrayList<LawsInfo> lawsInfoArrayList, ListView listView) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);

        if(lawsInfoArrayList != null && lawsInfoArrayList.size() > 0) {
            this.lawsInfos = lawsInfoArrayList;
        }

    }


    @Override
    public int getCount() {
        // Returns 0 while no list is held, so the ListView asks for no rows.
        return (lawsInfos != null && lawsInfos.size() > 0) ? lawsInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lawsInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LawsListHolder lawsListHolder ;

        // On a row's first use, the layout is inflated and both child views are looked up once and
        // kept in a tag holder. Recycled rows read the holder back and skip findViewById.
        if(convertView == null) {
            lawsListHolder = new LawsListHolder();
            convertView = layoutInflater.inflate(R.layout.view_laws_list_item,null);
            lawsListHolder.lawsImageView = (ImageView)convertView.findViewById(R.id.img_laws_type);
            lawsListHolder.lawsNameText = (TextView)convertView.findViewById(R.id.text_laws_type_description);
            convertView.setTag(lawsListHolder);
        }else {
            lawsListHolder = (LawsListHolder)convertView.getTag();
        }

        // A position past the list end is not filled, so that row keeps whatever content it last
        // showed.
        if(lawsInfos != null && lawsInfos.size() > 0 && lawsInfos.size() > position) {
            LawsInfo laws = lawsInfos.get(position);
            initImageByType(laws.industryId,lawsListHolder.lawsImageView);
            lawsListHolder.lawsNameText.setText(laws.getStrLawsName());
        }

        return convertView;
    }

    /**
     * Null or empty input is ignored, so the previous rows stay shown.
     */
    public void updateList(ArrayList<LawsInfo> lawsInfoArrayList) {
        if(lawsInfoArrayList != null && lawsInfoArrayList.size() > 0) {
            this.lawsInfos = lawsInfoArrayList;
        }
    }

    private class LawsListHolder {
        private ImageView lawsImageView;
        private TextView lawsNameText;
    }

    /**
     * Maps an industry code to a drawable; for example "2" sets the medicine image. An unmatched
     * or null code leaves the ImageView untouched, so a recycled row keeps its earlier icon.
     */
    private void initImageByType(String type , ImageView imageView) {
        if("1".equals(type)) {
           imageView.setImageResource(R.drawable.food);
        }else if("2".equals(type)) {
            imageView.setImageResource(R.drawable.medicine);
        }else if("3".equals(type)) {
            imageView.setImageResource(R.drawable.cosmetics);
        }else if("4".equals(type)) {
            imageView.setImageResource(R.drawable.healthcare);
        }else if("5".equals(type)) {
            imageView.setImageResource(R.drawable.medicalappliance);
        }else if("0".equals(type)) {
            imageView.setImageResource(R.drawable.complex);
        }
    }
}
