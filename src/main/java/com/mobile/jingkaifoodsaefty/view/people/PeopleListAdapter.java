package com.mobile.jingkaifoodsaefty.view.people;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.vo.People;

import java.util.ArrayList;

public class PeopleListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<People> peoples;

    public PeopleListAdapter(Context context, ArrayList<People> peoples, ListView peopleListView) {
        layoutInflater = LayoutInflater.from(context);

        if (peoples != null && peoples.size() > 0) {
            this.peoples = peoples;
        }
    }

    @Override
    public int getCount() {
        return (peoples == null || peoples.size() <= 0) ? 0 : peoples.size();
    }

    @Override
    public Object getItem(int i) {
        return peoples.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PeopleListHolder holder;
        if (view == null) {
            holder = new PeopleListHolder();
            view = layoutInflater.inflate(R.layout.view_people_list_item, null);

            holder.nameTxt = (TextView) view.findViewById(R.id.txt_people_name);
            holder.titleInfoTxt = (TextView) view.findViewById(R.id.txt_people_title_info);
            holder.dateOfIssueTxt = (TextView) view.findViewById(R.id.txt_people_date_of_issue);

            view.setTag(holder);
        } else {
            holder = (PeopleListHolder) view.getTag();
        }

        if (peoples != null && peoples.size() > i) {
            People people = peoples.get(i);

            holder.nameTxt.setText(people.getStrName());
            holder.titleInfoTxt.setText(people.getStrTitleInfo());
            holder.dateOfIssueTxt.setText(people.getDateOfIssue());
        }

        return view;
    }

    /**
     * @describe 更新数据
     * @param peoples
     */
    public void updateList(ArrayList<People> peoples) {
        if (peoples != null && peoples.size() > 0) {
            this.peoples = peoples;
        }
    }

    private class PeopleListHolder {
        private TextView nameTxt;
        private TextView titleInfoTxt;
        private TextView dateOfIssueTxt;
    }
}
