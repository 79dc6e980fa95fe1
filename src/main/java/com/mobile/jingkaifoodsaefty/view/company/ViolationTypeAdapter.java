/*
 * Fills a list with violation types, one row each: an icon showing whether the type is selected,
 * and its description. A null list counts as empty in getCount, getItem and getItemId. updataList
 * swaps the list without notifying, so the caller must call notifyDataSetChanged afterwards.
 */
package com.mobile.jingkaifoodsaefty.view.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.vo.ViolationType;

import java.util.List;

public class ViolationTypeAdapter extends BaseAdapter {
	
	private List<ViolationType> list;
	private Context context;
	
	public ViolationTypeAdapter(Context context){
		this.context = context;
	}
	
	public ViolationTypeAdapter(Context context,List<ViolationType> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}
	
	public void updataList(List<ViolationType> list){
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// On a null list or an out-of-range position the error is logged and convertView is
		// returned as it was passed in.
		if(list == null || list.size() < 0 || position > list.size() - 1){
			
			L.e("list == null || list.size() < 0 || position > list.size() - 1");
			
		}else{
			
			ViewHolder holder = null;
			
			// New rows store their looked-up views in a ViewHolder tag, so recycled rows skip
			// findViewById.
			if(convertView == null){
				
				convertView = LayoutInflater.from(context).inflate(R.layout.view_violation_type_list_item, null);
				holder = new ViewHolder();
				
				holder.violationTypeStateImg = (ImageView) convertView.findViewById(R.id.img_violation_type_state);
				holder.violationTypeDescriptionText = (TextView) convertView.findViewById(R.id.text_violation_type_description);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Both branches set the icon because a recycled row may still show the previous item's
			// state.
			if(list.get(position).isSelected()){
				holder.violationTypeStateImg.setImageResource(R.mipmap.img_violation_type_selected);
			}else{
				holder.violationTypeStateImg.setImageResource(R.mipmap.img_violation_type_normal);
			}
			
			holder.violationTypeDescriptionText.setText(list.get(position).getDescription());
			
		}

		return convertView;
	}
	
	
	/**
	 * Caches a row's two child views.
	 */
	private class ViewHolder{
		private ImageView violationTypeStateImg;
		private TextView violationTypeDescriptionText;
	}
	

}
