/*
 * Two-column drop-down picker: the left ListView lists group names and the right ListView lists
 * the item captions of the left row in focus. setRightCompanyEaraLisiInfo loads the groups from
 * DropListGroup data. A left click copies that group's captions into childrenItem, the list the
 * right adapter reads. A right click stores the chosen CompanyTypeInfo under its group id in
 * selectInfos, reports the map and a title to OnSelectListener, then calls the delegate. Index i
 * means the same group in groups, children and rightCompanyInfosList, so all three are rebuilt
 * together.
 */
package com.mobile.jingkaifoodsaefty.view.company;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.util.DensityUtil;
import com.mobile.jingkaifoodsaefty.vo.CompanyTypeInfo;
import com.mobile.jingkaifoodsaefty.vo.DropListGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewRight extends LinearLayout implements TextAdapter.OnItemClickListener {


	/**
	 * Called after every right-column click without a null check, so setDelegate must run before
	 * the user can click there.
	 */
	public interface ViewRightDelegate {
		
		/**
		 * 右边点击事件
		 */
		 void onClcikRightChildItem(View view, int position);
		 
	}

	private ListView regionListView;
	private ListView plateListView;

	/**
	 * Left-column captions; the left adapter is built over this list object, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private ArrayList<String> groups = new ArrayList<String>();
	/**
	 * Right-column captions, shared with the right adapter and only mutated with clear/addAll so
	 * the adapter keeps seeing the same list.
	 */
	private List<String> childrenItem = new ArrayList<String>();
	/**
	 * Captions of each group, keyed by the group's left-column index.
	 */
	private SparseArray<List<String>> children = new SparseArray<List<String>>();

	private ViewRightDelegate delegate;

	/**
	 * Rows that setDefaultSelect scrolls the left and right lists to.
	 */
	private int tEaraPosition = 0;
	private int tBlockPosition = 0;
	
	
	
	private String showString = getResources().getString(R.string.unlimited);// 不限

	private TextAdapter earaListViewAdapter;
	private TextAdapter plateListViewAdapter;

	/**
	 * Groups from index 2 of the loaded data onward, so entry i matches groups entry i.
	 */
	private List<DropListGroup> rightCompanyInfosList;//保存对象
	
	private OnSelectListener mOnSelectListener;
	
	
	
	private Map<String, List<CompanyTypeInfo>> companyTypeInfos = new HashMap<String, List<CompanyTypeInfo>>();

	
	/**
	 * One chosen item per group id; a new pick in a group replaces the older one.
	 */
	private Map<String, CompanyTypeInfo> selectInfos = new HashMap<String, CompanyTypeInfo>();

	private Map<String, Integer> selectPosition = new HashMap<String, Integer>();

	/**
	 * Left row whose children are on the right, used to map a right click back to its group.
	 */
	private int selectLeftPosition = 0 ;
	
	
	/**
	 * Only this constructor inflates the layout and builds both adapters through init.
	 */
	public ViewRight(Context context) {
		super(context);
		init(context, companyTypeInfos);
	}

	public ViewRight(Context context, AttributeSet attrs, List<String> fakeData) {
		super(context, attrs);
	}

	/**
	 * Selects the left row whose caption equals showArea and loads its children, then selects the
	 * first child whose caption equals the trimmed showBlock once the unlimited text is removed.
	 * For example, a blank showBlock trims to "" and matches a child whose caption is exactly the
	 * unlimited string. If no group matches, the right list is left as it was and showBlock is
	 * matched against it.
	 */
	public void updateShowText(String showArea, String showBlock) {
		if (showArea == null || showBlock == null) {
			return;
		}
		for(int i = 0; i < groups.size() ; i ++){
			if(groups.get(i).equals(showArea)){
				earaListViewAdapter.setSelectedPosition(i);
				childrenItem.clear();
				// children can hold fewer entries than groups, so the copy is guarded.
				if(i < children.size()){
					childrenItem.addAll(children.get(i));
				}
				tEaraPosition = i;
				selectLeftPosition = i;
				break;
			}
		}
		for(int i =0; i<childrenItem.size(); i++){
			if(childrenItem.get(i).replace(getResources().getString(R.string.unlimited), "").equals(showBlock.trim())){
				plateListViewAdapter.setSelectedPosition(i);
				tBlockPosition = i;
				break;
			}
		}
		setDefaultSelect();
		
		
	}
	
	
	
	private void init(Context context, Map<String, List<CompanyTypeInfo>> companyTypeInfos) {
		LayoutInflater m_inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_inflater.inflate(R.layout.view_region, this, true);

		// init data
		regionListView = (ListView) findViewById(R.id.listView);
		plateListView = (ListView) findViewById(R.id.listView2);

		for (int i = 0; i < groups.size(); i++) {
			groups.add(i + getResources().getString(R.string.lineString));

			ArrayList<String> tItem = new ArrayList<String>();
			for (int j = 0; j < childrenItem.size(); j++) {
				tItem.add(i + getResources().getString(R.string.lineString)
						+ j + getResources().getString(R.string.rankString));
			}
			children.put(i,  tItem);

		}

	
		// The same resource id is given to both adapters as their last argument.
		int tImage = R.string.no_data;
		earaListViewAdapter = new TextAdapter(context, groups,
				R.drawable.transport,R.drawable.choose_eara_item_selector, tImage);
		earaListViewAdapter.setTextSize(14);
		earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		regionListView.setAdapter(earaListViewAdapter);
		
		earaListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
					
				selectLeftPosition = position;
				
				// A click beyond the loaded children leaves the right column untouched.
				if (position < children.size()) {
					childrenItem.clear();
					childrenItem.addAll(children.get(position));
					// childrenItem was changed in place, so the right adapter must be told to
					// redraw.
					plateListViewAdapter.notifyDataSetChanged();
					
					// Restores the right highlight for the clicked group: its stored caption if it
					// has one, otherwise row 0. While selectInfos is empty the body never runs and
					// the old highlight stays.
					for (String tagId : selectInfos.keySet()) {
						
						String mTagId = rightCompanyInfosList.get(position).getGroupId();

						if (selectInfos.get(mTagId) != null) {
							plateListViewAdapter
									.setSelectedPositionByName(selectInfos.get(mTagId)
											.getCaption());
						} else {
							plateListViewAdapter.setSelectedPosition(0);
						}

					}

				}
			}
		});
		
		if (tEaraPosition < children.size()) {
			childrenItem.addAll(children.get(tEaraPosition));
		}
		
		plateListViewAdapter = new TextAdapter(context, childrenItem,
				R.drawable.choose_item_right,
				R.drawable.choose_plate_item_selector, tImage);
		plateListViewAdapter.setTextSize(14);
		plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		plateListView.setAdapter(plateListViewAdapter);
		
		
		
		plateListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				
				// The right position indexes the group's getList() directly, because its captions
				// were copied into children in the same order.
				selectInfos.put(rightCompanyInfosList.get(selectLeftPosition).getGroupId(), rightCompanyInfosList.get(selectLeftPosition).getList().get(position));
				
				showString = childrenItem.get(position);
				plateListViewAdapter.setSelectedPosition(position);
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(selectInfos);
					
					// Title is the caption of the first group, in list order, whose pick is not
					// the unlimited item. For example, if group A picked unlimited and group B
					// picked "x", the title is "x"; with no such pick it stays unlimited.
					String tagTitle = getResources().getString(R.string.unlimited) ;
					
					for (DropListGroup tagGroup : rightCompanyInfosList) {
						
						String mGroupId = tagGroup.getGroupId();

						CompanyTypeInfo mCompanyTypeInfo = selectInfos.get(mGroupId);
						
						if (mCompanyTypeInfo != null && !mCompanyTypeInfo.getCaption().equals(
									getResources().getString(R.string.unlimited))) {
							tagTitle = selectInfos.get(tagGroup.getGroupId()).getCaption();
							break ;
						}

					}
					
					mOnSelectListener.setRightTitle(tagTitle);

				}
				// Runs whether or not an OnSelectListener is set.
				delegate.onClcikRightChildItem(view, position);
				
			}
		});

		
		if (tBlockPosition < childrenItem.size()) {
			showString = childrenItem.get(tBlockPosition);
		}
		if (this.showString.contains(showString)) {
			this.showString = this.showString.replace(this.showString, "");
		}
		setDefaultSelect();
		
		
		
	}
	
	
	/**
	 * 添加代理
	 * @param delegate
	 */
	public void setDelegate(Object delegate){
		
		// Throws ClassCastException if the object does not implement ViewRightDelegate.
		this.delegate = (ViewRightDelegate) delegate ;
	}
	
	
	/**
	 * Replaces all groups and drops every earlier selection. Entries 0 and 1 of the input are
	 * skipped, so with five input groups, entries 2 to 4 become left rows 0 to 2.
	 */
	public void setRightCompanyEaraLisiInfo(List<DropListGroup> rightCompanyInfosList){
		
		selectInfos.clear();
		
		groups.clear();
		children.clear();
		// 添加数据以及刷新列表
		
		
		this.rightCompanyInfosList = new ArrayList<DropListGroup>() ;
		
		for (int i = 2; i < rightCompanyInfosList.size(); i++) {
		// 存储实体类对象
			this.rightCompanyInfosList.add(rightCompanyInfosList.get(i));
		}
		
		for (int i = 2; i < rightCompanyInfosList.size(); i++) {
			
			groups.add(rightCompanyInfosList.get(i).getNameCN());

			List<String> mids = new ArrayList<String>();
			
			for (int j = 0; j < rightCompanyInfosList.get(i).getList().size(); j++) {
				mids.add(rightCompanyInfosList.get(i).getList().get(j).getCaption());
			}
			children.put(i - 2,  mids);
		}
		
		// set the height for listview
		int height = groups.size() * DensityUtil.dip2px(getContext(), 45);
		if (height < DensityUtil.dip2px(getContext(), 400)) {
			ViewGroup.LayoutParams layoutParams = regionListView
					.getLayoutParams();
			layoutParams.height = height;
			regionListView.setLayoutParams(layoutParams);
		}
		
		// children has one entry per group, so this height also follows the group count.
		int height2 = children.size() * DensityUtil.dip2px(getContext(), 45);
		if (height2 < DensityUtil.dip2px(getContext(), 400)) {
			ViewGroup.LayoutParams layoutParams = plateListView
					.getLayoutParams();
			layoutParams.height = height2;
			plateListView.setLayoutParams(layoutParams);
		}
		
		int tImage = R.string.no_data;
		// The one-argument constructor already built this adapter over groups, so here it only
		// needs a refresh.
		if (earaListViewAdapter == null) { // 第一次加载
			earaListViewAdapter = new TextAdapter(getContext(), groups,
					R.drawable.choose_item_right,
					R.drawable.choose_plate_item_selector, tImage); // 设置数据
		} else {
			earaListViewAdapter.notifyDataSetChanged(); // 刷新数据
		}
		
	}
	

	public void setDefaultSelect() {
		regionListView.setSelection(tEaraPosition);
		plateListView.setSelection(tBlockPosition);
	}

	public String getShowText() {
		return showString;
	}
	/**
	 * Left empty; clicks are handled by the listeners attached in init.
	 */
	@Override
	public void onItemClick(View view, int position) {
		
	}
	
	
	
	public interface OnSelectListener {
		/**
		 * Receives the view's own selectInfos map, which later clicks keep changing.
		 */
		public void getValue(Map<String, CompanyTypeInfo> companyTypeInfos);

		public void setRightTitle(String rightTitleString);

	}
	
	
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	/**
	 * Shows group 0 on the right. Data must be loaded first, because children.get(0) returns null
	 * when nothing is stored and addAll then throws.
	 */
	public void showDefaultList() {
		selectLeftPosition = 0 ;
		childrenItem.clear();
		childrenItem.addAll(children.get(0));
		plateListViewAdapter.notifyDataSetChanged();
		earaListViewAdapter.setSelectedPosition(0);
	}
	
	
	public void setselectedItem(int position ){
		// Changes only the highlight; selectInfos and the listeners are not touched.
		plateListViewAdapter.setSelectedPosition(position);
	}
	
	
}
