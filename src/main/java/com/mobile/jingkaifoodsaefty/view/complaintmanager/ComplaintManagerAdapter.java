/*
 * Feeds ComplaintManager records to a ListView, one row per complaint showing the name, content
 * and time. Rows are recycled through a holder kept in the row's tag. updateList swaps in a new
 * list but does not notify the list view, and a null list yields an empty list.
 */
package com.mobile.jingkaifoodsaefty.view.complaintmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;

import java.util.List;

/**
 * 投诉列表ListView的adapter
 */
public class ComplaintManagerAdapter extends BaseAdapter {
    private Context context;
    private List<ComplaintManager> list;

    /**
     * Takes a raw List without a check; its elements must be ComplaintManager instances or getView
     * fails with a ClassCastException.
     */
    public ComplaintManagerAdapter(Context complaintManagerActivity, List list) {
        this.context = complaintManagerActivity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never reached with a null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return list == null ? 0 : position;
    }

    /**
     * A null argument is ignored and the current list is kept.
     */
    public void updateList(List<ComplaintManager> dataList) {
        if (dataList != null) {
            this.list = dataList;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComplaintManagerHolderChild holderChild;
        // A new row is inflated and its three text views cached in a holder; a recycled row reuses
        // the holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_complaintmanager_list, null);
            holderChild = new ComplaintManagerHolderChild();
            holderChild.companyNameTxt = (TextView) convertView.findViewById(R.id.complaint_manager_company_name);
            holderChild.complaintComtent = (TextView) convertView.findViewById(R.id.complaint_manager_company_info);
            holderChild.complaintTime = (TextView) convertView.findViewById(R.id.complaint_manager_time);
            convertView.setTag(holderChild);
        } else {
            holderChild = (ComplaintManagerHolderChild) convertView.getTag();
        }
        // The name is written only when it is not null, and is trimmed first.
        if (list.get(position).getStrName() != null && !"".equals(list.get(position))) {
            holderChild.companyNameTxt.setText(list.get(position).getStrName().trim());
        }
        // The content is written only when it is neither null nor empty, and is trimmed first.
        if (list.get(position).getComplaintContent() != null && !"".equals(list.get(position).getComplaintContent())) {
            holderChild.complaintComtent.setText(list.get(position).getComplaintContent().trim());
        }
        // The time is written as is, without trimming, when it is neither null nor empty.
        if (list.get(position).getStrTime() != null && !"".equals(list.get(position).getStrTime())) {
            holderChild.complaintTime.setText(list.get(position).getStrTime());
        }
        return convertView;
    }

    /**
     * 投诉列表ListView的复用控件
     */

    private class ComplaintManagerHolderChild {
        private TextView companyNameTxt;
        private TextView complaintComtent;
        private TextView complaintTime;
    }

}
