// Stand-in for com.lancewu.graceviewpager (GracePagerAdapter), which no registry serves here: a support
// PagerAdapter over a list of items; subclasses make an item's view and bind the item to it.
package com.lancewu.graceviewpager;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class GracePagerAdapter<T> extends PagerAdapter {

    // the caller's list itself, so changes to it show after notifyDataSetChanged()
    private final List<T> mItems;

    public GracePagerAdapter(@NonNull List<T> items) {
        mItems = items;
    }

    @NonNull
    protected abstract View instantiateItemView(@NonNull ViewGroup container, T item, int position);

    /**
     * @param isRefresh true when the view is bound again after notifyDataSetChanged(), false when it was just made
     */
    protected abstract void bindItemView(@NonNull View itemView, T item, int position, boolean isRefresh);

    @Override
    public int getCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        T item = mItems.get(position);
        View itemView = instantiateItemView(container, item, position);
        container.addView(itemView);
        bindItemView(itemView, item, position, false);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** POSITION_NONE: every page is made again on notifyDataSetChanged(). */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
