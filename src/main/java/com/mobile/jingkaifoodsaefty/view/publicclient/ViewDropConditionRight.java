/*
 * A drop-down panel that shows the captions of a DropListGroup in a ListView and reports taps to
 * an OnSelectListener. setRightCompanyLisiInfo stores the group, fills the caption array and
 * creates or refreshes the TextAdapter. onItemClick later reads the same stored group by position,
 * so the list and the group must stay in step. setselectedItem relies on the adapter built by
 * setRightCompanyLisiInfo, so that method has to run first.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.util.DensityUtil;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.view.company.TextAdapter;
import com.mobile.jingkaifoodsaefty.vo.CompanyTypeInfo;
import com.mobile.jingkaifoodsaefty.vo.DropListGroup;

import java.util.List;

public class ViewDropConditionRight extends RelativeLayout implements
        TextAdapter.OnItemClickListener {

    private String mDistance;
    private ListView mListView;
    private TextAdapter adapter;
    private Context mContext;
    /**
     * Captions for the current group. The array is reallocated only when the item count changes;
     * the adapter is rebuilt at the same moment.
     */
    private String[] items = new String[0];
    private String[] itemsVaule = new String[0];
    private String showText = "item1";
    private OnSelectListener mOnSelectListener;
    private DropListGroup dropListGroup;


    public String getShowText() {
        return showText;
    }

    public ViewDropConditionRight(Context context) {
        super(context);
        init(context);
    }

    public ViewDropConditionRight(Context context, AttributeSet attrs,
                            int defStyle, List<String> leftItemList) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ViewDropConditionRight(Context context, AttributeSet attrs,
                            List<String> leftItemList) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared by every constructor. The leftItemList argument plays no part in setup.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the inflated layout a child of the panel, so the findViewById
        // below finds the ListView inside it.
        layoutInflater.inflate(R.layout.view_distancemiddle, this, true);
        setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.expand_pop_bg)));
        mListView = (ListView) findViewById(R.id.listView);

    }

    /**
     * 设置菜单信息
     */
    public void setRightCompanyLisiInfo(DropListGroup list) {
        dropListGroup = list;
        // The adapter is rebuilt when it does not exist yet or the count changed. Example: a group
        // of 3 followed by a group of 5 gives a new 5-slot array and a new adapter. Two groups of
        // 3 overwrite the same array and only trigger notifyDataSetChanged.
        if (adapter == null || items.length != list.getList().size()) {
            items = new String[list.getList().size()];
            adapter = null;
        }
        // Target height is four rows of 45dp. It is applied only while it stays under the 400dp
        // limit.
        int itemHeight = DensityUtil.dip2px(getContext(), 45) * 4;
        if (itemHeight < DensityUtil.dip2px(getContext(), 400)) {
            ViewGroup.LayoutParams layoutParams = mListView
                    .getLayoutParams();
            layoutParams.height = itemHeight;
            mListView.setLayoutParams(layoutParams);

        }
        // Captions are copied in list order, so an adapter position equals the index onItemClick
        // uses in dropListGroup.
        for (int i = 0; i < items.length; i++) {
            items[i] = list.getList().get(i).getCaption();
        }
        if (adapter == null) {
            // The adapter is built with the row background, the selector, the text shown when the
            // list is empty and 12sp text. This panel registers as its click listener.
            adapter = new TextAdapter(getContext(), items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector, R.string.no_data);
            adapter.setTextSize(12.0f);
            mListView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        public void getValue(String distance, CompanyTypeInfo singleItemInfo);
    }

    /**
     * The first value passed on is the group id, not the caption, paired with the tapped
     * CompanyTypeInfo. A null group or an out-of-range position is only logged and the listener is
     * not called.
     */
    @Override
    public void onItemClick(View view, int position) {

        if (dropListGroup != null && dropListGroup.getList() != null) {
            if (position >= 0 && position < dropListGroup.getList().size()) {
                String vaule = dropListGroup.getGroupId();
                CompanyTypeInfo item = dropListGroup.getList().get(position);
                adapter.setSelectedPosition(position);
                if (mOnSelectListener != null) {
                    this.mOnSelectListener.getValue(vaule, item);
                }
            } else {
                L.i("position < 0 || position >= dropListGroup.getList().size()");
            }
        } else {
            L.i("dropListGroup == null || dropListGroup.getList() == null");
        }

    }

    /**
     * Highlights a row without notifying the OnSelectListener.
     */
    public void setselectedItem(int butt) {
        adapter.setSelectedPosition(butt);
    }

}
