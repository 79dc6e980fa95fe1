/*
 * Binds big-party entries to list rows that show the host unit, the people count with a suffix
 * string, and the party time. The list comes from the constructor or from updateList. Both ignore
 * a null or empty list, so an earlier non-empty list stays in place.
 */
package com.mobile.jingkaifoodsaefty.view.company.bigparty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.vo.BigPartyInfo;

import java.util.ArrayList;

public class BigPartyListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<BigPartyInfo> partys;

    public BigPartyListAdapter(Context context, ArrayList<BigPartyInfo> partys, ListView partyListView) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        // A null or empty list leaves partys null, so getCount returns 0.
        if(partys != null && partys.size() > 0) {
            this.partys = partys;
        }
    }

    @Override
    public int getCount() {
        return (partys == null || partys.size() <= 0) ? 0 : partys.size();
    }

    @Override
    public Object getItem(int i) {
        return partys.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BigPartyListHolder holder;
        // First use inflates the row and caches its three text views in the holder tag; recycled
        // rows reuse that holder.
        if(view == null) {
            holder = new BigPartyListHolder();
            view = layoutInflater.inflate(R.layout.view_company_bigparty_list_item, null);

            holder.hostUnitTxt = (TextView) view.findViewById(R.id.txt_host_unit);
            holder.peopleCountTxt = (TextView) view.findViewById(R.id.txt_people_count);
            holder.partyTimeTxt = (TextView) view.findViewById(R.id.txt_party_time);

            view.setTag(holder);
        } else {
            holder = (BigPartyListHolder) view.getTag();
        }

        // Positions past the end of the list return the view without rebinding, so it keeps
        // whatever text a recycled row held.
        if (partys != null && partys.size() > 0 && partys.size() > i) {
            BigPartyInfo partyInfo = partys.get(i);

            holder.hostUnitTxt.setText(partyInfo.getHostUnitsName());
            // Count and suffix are joined directly, so "12" becomes "12" followed by the
            // party_people string.
            String peopleCountText = partyInfo.getPeopleNumber() + context.getResources().getString(R.string.party_people);
            holder.peopleCountTxt.setText(peopleCountText);
            holder.partyTimeTxt.setText(partyInfo.getPartyTime());
        }

        return view;
    }
    /**
     * @describe 更新数据
     * @param partys
     */
    public void updateList(ArrayList<BigPartyInfo> partys) {
        if(partys != null && partys.size() > 0) {
            this.partys = partys;
        }
    }

    private class BigPartyListHolder {
        private TextView hostUnitTxt;
        private TextView peopleCountTxt;
        private TextView partyTimeTxt;
    }
}
