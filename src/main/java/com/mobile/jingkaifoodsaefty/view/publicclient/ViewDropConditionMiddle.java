/*
 * A relative-layout drop-down panel, built the same way as the left variant, that lists
 * CompanyTypeInfo captions from a DropListGroup. A tap highlights the row through the TextAdapter
 * and sends the group id and the chosen entry to the OnSelectListener. The data must be set with
 * setMiddleCompanyListInfo before setselectedItem is called.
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

/**
 * 下拉框条件显示控件
 *
 */

public class ViewDropConditionMiddle extends RelativeLayout implements TextAdapter.OnItemClickListener {


    private Context mContext;

    private ListView mListView;

    // 当前列表项的文本内容
    private String[] items = new String[]{};

    // 列表项的Value内容
    private String[] itemsVaule = new String[]{};

    // 当前展示内容
    private String showText = "item1";
    private String mDistance;
    private DropListGroup dropListGroup;


    public String getShowText() {
        return showText;
    }

    public interface OnSelectListener {
        /**
         * The distance parameter is given the group id when the listener is called.
         */
        void getValue(String distance,CompanyTypeInfo companyTypeInfo);
    }

    private OnSelectListener mOnSelectListener;
    private TextAdapter adapter;



    public ViewDropConditionMiddle(Context context) {
        super(context);
        init(context);
    }

    public ViewDropConditionMiddle(Context context, AttributeSet attrs, int defStyle, List<String> data) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ViewDropConditionMiddle(Context context, AttributeSet attrs, List<String> data) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so the ListView lookup on the next lines finds it
        // inside this panel.
        inflater.inflate(R.layout.view_distancemiddle, this, true);

        // 设置背景
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.expand_pop_bg));
        setBackgroundDrawable(dw);
        mListView = (ListView) findViewById(R.id.listView);

    }

    public void setMiddleCompanyListInfo(DropListGroup dropListGroup){
        this.dropListGroup = dropListGroup;
        // The caption array is sized from the group's list, and every entry is cast to
        // CompanyTypeInfo.
        items = new String[dropListGroup.getList().size()];
        int dimen = DensityUtil.dip2px(getContext(),45);
        // Four 45dp rows and 180dp are the same size in dp. The height is limited to four rows
        // only when the pixel conversion of the row comes out smaller than that of the total.
        if (dimen * 4 < DensityUtil.dip2px(getContext(), 180)) {
            ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
            layoutParams.height = dimen * 4;
            mListView.setLayoutParams(layoutParams);
        }
        for (int i = 0; i < items.length; i++) {
            items[i] = ((CompanyTypeInfo) dropListGroup.getList().get(i)).getCaption();
        }
        // Each call replaces the adapter, so the selection resets and the item listener is
        // attached to the new adapter.
        adapter = new TextAdapter(getContext(), items,R.drawable.choose_item_right,R.drawable.choose_eara_item_selector,R.string.no_data);
        adapter.setTextSize(12);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }


    @Override
    public void onItemClick(View view, int position) {
        // A missing list or an out-of-range position is logged and ignored, and no callback fires.
        if (this.dropListGroup == null|| this.dropListGroup.getList() == null) {
            L.i("dropListGroup == null || dropListGroup.getList() == null");
        } else if (position < 0 || position >= this.dropListGroup.getList().size()) {
            L.i("position < 0 || position >= dropListGroup.getList().size()");
        } else {
            String groupId = this.dropListGroup.getGroupId();
            CompanyTypeInfo companyTypeInfo = (CompanyTypeInfo) this.dropListGroup.getList().get(position);
            // The highlight is updated before the listener runs, so the listener can read the new
            // state.
            adapter.setSelectedPosition(position);
            if(mOnSelectListener != null){
                mOnSelectListener.getValue(groupId, companyTypeInfo);
            }
        }
    }

    /**
     * 设置默认选择的位置
     * @param position
     */
    public  void setselectedItem(int position){
        // adapter exists only after setMiddleCompanyListInfo has run, so calling this first fails.
        adapter.setSelectedPosition(position);
    }
}
