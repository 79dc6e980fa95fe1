/*
 * Supplies HorizontalTumbleView with map cards. Each call inflates a new view for the CompanyInfo
 * at that position in the list given to updateList. A card shows name, address, a face loaded by
 * Glide from the level image URL with a placeholder picked by level id, current and yearly grades,
 * and distance. Its more button forwards the card's CompanyInfo to the delegate, and setDetailGone
 * hides that button on cards built afterward.
 */
package com.mobile.jingkaifoodsaefty.view.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal Tumble
 */
public class MapTumbleAdapter implements HorizontalTumbleView.TumbleAdapter, View.OnClickListener {

	private MapTumbleDelegate delegate;

	private List<CompanyInfo> companyInfoList = new ArrayList<CompanyInfo>();
	private Context context;
    /**
     * Read only while a card is built, so a change shows after HorizontalTumbleView next rebuilds
     * its pages.
     */
    private boolean isHide;

    public void setDetailGone(boolean isHide) {
        this.isHide = isHide;
    }

    public MapTumbleAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Zero until updateList supplies a list, so HorizontalTumbleView then builds no pages.
		return companyInfoList.size();
	}

	@Override
	public View getContentView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new view is inflated each time; HorizontalTumbleView asks
		// twice for the first and last items to make its wrap copies.
		View itemView = LayoutInflater.from(context).inflate(R.layout.maptumbleitem, null);
        // 名字
        TextView map_tumble_item_name = (TextView) itemView.findViewById(R.id.map_tumble_item_name);
        // 地址
        TextView map_tumble_item_address = (TextView) itemView.findViewById(R.id.map_tumble_item_address);
        // 现在等级
        TextView map_tumble_item_level_now = (TextView) itemView.findViewById(R.id.map_tumble_item_level_now);
        // 全年等级
        TextView map_tumble_item_level_year = (TextView) itemView.findViewById(R.id.map_tumble_item_level_all);
        // 笑脸
        ImageView map_tumble_item_smile = (ImageView) itemView.findViewById(R.id.map_tumble_item_smile);
        // 查看更多信息
        TextView map_tumble_item_more = (TextView) itemView.findViewById(R.id.map_tumble_item_more);
        // 位置
        TextView companyDistance = (TextView) itemView.findViewById(R.id.map_tumble_item_position);
		CompanyInfo info = companyInfoList.get(position);
		map_tumble_item_name.setText("" + info.getCaption());
		map_tumble_item_address.setText("" + info.getAddress());

        if (isHide) {
            map_tumble_item_more.setVisibility(View.GONE);
        } else {
            map_tumble_item_more.setVisibility(View.VISIBLE);
        }
		// 加载图片
		String levelId = info.getCurrentLevelId();
		int defaultPicture;
		// A null level id is mapped to the empty string, so it selects the default face.
		switch (levelId == null ? "" : levelId) {
		case "79f80ca7-1cfb-4ed8-8fb8-22d84593ac4f":
			defaultPicture = R.mipmap.green_excellent;
			break;

		case "663de6b6-ba89-4036-b387-46eea89a38d2":
			defaultPicture = R.mipmap.yellow_face_b;
			break;

		case "45faa987-8fd2-47ea-b9aa-d3b4dfbab7fa":
			defaultPicture = R.mipmap.red_wrong;
			break;

		case "":
		default:
			defaultPicture = R.mipmap.default_face;
			break;
		}
		Glide.with(context).load(info.getLevelImageUrl()).placeholder(defaultPicture).error(defaultPicture).dontAnimate().into(map_tumble_item_smile);

		// 现在等级
		if (info.getCurrentLevel() != null && !"".equals(info.getCurrentLevel())) {
			map_tumble_item_level_now.setText("" + info.getCurrentLevel());
		} else {
			map_tumble_item_level_now.setText(R.string.no_grade);
		}

		// 全年等级
		if (info.getScore() != null && !"".equals(info.getScore())) {
			map_tumble_item_level_year.setText(info.getScore());
		} else {
			map_tumble_item_level_year.setText(R.string.no_grade);
		}
		
		// An empty distance hides the view rather than showing blank text.
		if(TextUtils.isEmpty(info.getDistance())){
            companyDistance.setVisibility(View.GONE);
		}else{
            companyDistance.setVisibility(View.VISIBLE);
			companyDistance.setText(info.getDistance()+context.getString(R.string.map_all_position));
		}

		map_tumble_item_more.setTag(info);
		map_tumble_item_more.setOnClickListener(this);

		return itemView;
	}
	
	public void updateList(List<CompanyInfo> companyInfos) {
		// Stores the list reference only; cards change only when HorizontalTumbleView rebuilds
		// them.
		companyInfoList = companyInfos;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.map_tumble_item_more:
			CompanyInfo companyInfo = (CompanyInfo) view.getTag();
			if (delegate != null) {
				delegate.onClickCompanyMore(companyInfo);
			}
			break; // 查看更多信息
		}
	}
	
	public void setDelegate(MapTumbleDelegate delegate){
		this.delegate = delegate;
	}
	
	public static interface MapTumbleDelegate {
		public void onClickCompanyMore(CompanyInfo companyInfo);
	}

}
