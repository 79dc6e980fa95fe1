package com.mobile.jingkaifoodsaefty.view.company;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;

import java.util.List;

/**
 * 下拉筛选列表的文字适配器：选中行用选中背景，其余行用普通背景
 */
public class TextAdapter extends ArrayAdapter<String> {
    private Context mContext;
    private int selectedPos = -1;
    private int selectedDrawableId;
    private int normalDrawableId;
    private float textSize = 14;
    private OnItemClickListener mOnItemClickListener;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            setSelectedPosition(position);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position);
            }
        }
    };

    public TextAdapter(Context context, List<String> listData, int selectedDrawableId, int normalDrawableId, int noDataStr) {
        super(context, 0, listData);
        init(context, selectedDrawableId, normalDrawableId);
    }

    public TextAdapter(Context context, String[] arrayData, int selectedDrawableId, int normalDrawableId, int noDataStr) {
        super(context, 0, arrayData);
        init(context, selectedDrawableId, normalDrawableId);
    }

    private void init(Context context, int selectedDrawableId, int normalDrawableId) {
        this.mContext = context;
        this.selectedDrawableId = selectedDrawableId;
        this.normalDrawableId = normalDrawableId;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * 设置选中的行并刷新
     */
    public void setSelectedPosition(int position) {
        selectedPos = position;
        notifyDataSetChanged();
    }

    /**
     * 设置选中的行，不刷新
     */
    public void setSelectedPositionNoNotify(int position) {
        selectedPos = position;
    }

    /**
     * 按文字设置选中的行并刷新
     */
    public void setSelectedPositionByName(String name) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).equals(name)) {
                setSelectedPosition(i);
                return;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView == null) {
            view = new TextView(mContext);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, mContext.getResources().getDisplayMetrics());
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(20, 0, 0, 0);
        } else {
            view = (TextView) convertView;
        }
        view.setTag(position);
        view.setText(getItem(position));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (position == selectedPos) {
            view.setBackgroundResource(selectedDrawableId);
            view.setTextColor(mContext.getResources().getColor(R.color.expand_selected));
        } else {
            view.setBackgroundResource(normalDrawableId);
            view.setTextColor(mContext.getResources().getColor(R.color.expand_default));
        }
        view.setOnClickListener(onClickListener);
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
