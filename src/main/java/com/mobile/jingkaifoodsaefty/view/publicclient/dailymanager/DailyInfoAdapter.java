/*
 * Builds the rows of a daily-record list, each showing a record's name and a pass or fail label
 * coloured to match. The caller hands in the records through setList. getCount reports 0 while no
 * list is set. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient.dailymanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.vo.DailyInfo;

import java.util.List;

public class DailyInfoAdapter extends BaseAdapter {
	
	private Context context;
	private List<DailyInfo> list ;

	public int getDailyType() {
		return dailyType;
	}

	public void setDailyType(int dailyType) {
		this.dailyType = dailyType;
	}

	private int dailyType;
	
	public DailyInfoAdapter(Context context) {
		this.context = context;
	}
	public List<DailyInfo> getList() {
		return list;
	}
	/**
	 * Only the reference is kept. After changing the list the caller has to notify the adapter so
	 * the ListView redraws.
	 */
	public void setList(List<DailyInfo> list) {
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	/**
	 * Returns the position as an Integer, not the DailyInfo at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no list, or a position past the end, the recycled view is handed back untouched.
		if (list==null) {
			return convertView;
		}
		if (position>=list.size()) {
			return convertView;
		}
		ViewHolder holder = null;
	    // The layout is inflated and its two TextViews are looked up only once per new row.
	    // Recycled rows reuse the holder saved in the tag.
	    if(convertView == null) {
	        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_daily_info_item_view, null);
	        holder = new ViewHolder();
	        holder.nameText=(TextView) convertView.findViewById(R.id.img_daily_item_name);
	        holder.checkRet = (TextView) convertView.findViewById(R.id.img_daily_item_ret);
	        convertView.setTag(holder);
	    } else {
	        holder = (ViewHolder) convertView.getTag();
	    }
	    final DailyInfo dailyInfo = list.get(position);
	    if(dailyInfo!=null){
        	// Check type 0 means passed. Any other value shows the fail text and colour, including
        	// the -1 that DailyInfoController stores when isQualified is absent.
        	if (dailyInfo.getCheckType()==0) {
        		holder.checkRet.setText(R.string.daily_detail_agricultural_inspection_article_pass);
        		holder.checkRet.setTextColor(context.getResources().getColor(R.color.check_pass));
			}else {
				holder.checkRet.setText(R.string.daily_detail_agricultural_inspection_article_no_pass);
				holder.checkRet.setTextColor(context.getResources().getColor(R.color.check_no_pass));
			}
        	if (dailyInfo.getName()!=null) {
        		holder.nameText.setText(dailyInfo.getName());
			}
        	
        }
		return convertView;
	}

    private class ViewHolder {

        TextView nameText;
        TextView checkRet;
    }

}
