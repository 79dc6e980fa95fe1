/*
 * Adapts a list of CompanyQualifition entries for a ListView. Each row shows a label picked from
 * the entry type, a licence icon, and the entry's image loaded by Glide from its URL. The image
 * becomes tappable only after it loads, and a tap reports the row position through
 * PermitImgAdapterDelegate. Positions whose load failed are kept in errorUrlMap, so redraws show
 * the error image without asking Glide again. The map is emptied in notifyDataSetChanged, which
 * lets those images be retried. Row views are reused, with their child views cached in a
 * ViewHolder stored as a tag.
 */
package com.mobile.jingkaifoodsaefty.view.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.vo.CompanyQualifition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文 件 名：PermitImgAdapter
 * 描    述：开证照适配器
 */
public class PermitImgAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<CompanyQualifition> list;
    /**
     * Optional; without it, image taps are ignored.
     */
    private PermitImgAdapterDelegate delegate;
    /**
     * 图片加载失败Map
     */
    private Map<Integer, String> errorUrlMap = new HashMap<Integer, String>();

    /**
     * The interface PermitImgAdapterDelegate
     */
    public static interface PermitImgAdapterDelegate {
        /**
         * Receives the row position of the tapped image.
         */
        void onClickCompanyQualifitionImg(int position);
    }

    /**
     * Instantiates a new Permit img adapter.
     *
     * @param context the context
     */
    public PermitImgAdapter(Context context) {
        // With no list, the adapter reports zero rows until updataList sets one.
        this.context = context;
    }

    /**
     * Instantiates a new Permit img adapter.
     *
     * @param context the context
     * @param list    the list
     */
    public PermitImgAdapter(Context context, List<CompanyQualifition> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Gets count.
     *
     * @return the count
     */
    @Override
    public int getCount() { return null == list ? 0 : list.size(); }

    /**
     * Gets item.
     *
     * @param position the position
     * @return the item
     */
    @Override
    public Object getItem(int position) {
        // Position is not range-checked here; the list's own bounds check applies.
        return null == list ? null : list.get(position);
    }

    /**
     * Gets item id.
     *
     * @param position the position
     * @return the item id
     */
    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return null == list ? 0 : position;
    }

    /**
     * Updata list.
     *
     * @param list the list
     */
    public void updataList(List<CompanyQualifition> list) {
        // Only swaps the reference; notifyDataSetChanged must follow to redraw and to clear the
        // failed-load record.
        this.list = list;
    }

    /**
     * Gets view.
     *
     * @param position    the position
     * @param convertView the convert view
     * @param parent      the parent
     * @return the view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Positions outside the list are logged, and the recycled view is returned unchanged.
        if (null == list || 0 > list.size() || position > list.size() - 1) {
            L.e("list == null || list.size() < 0 || position > list.size() - 1");
            return convertView;
        }
        ViewHolder holder;
        if (null == convertView) {
            // Inflated without a parent, so the row layout's own root layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_campany_permitimg_list_item, null);
            holder = new ViewHolder();
            holder.licenseIcon = (ImageView) convertView.findViewById(R.id.img_company_qualifition_license);
            holder.licenseText = (TextView) convertView.findViewById(R.id.txt_company_qualifition_license);
            holder.licenseImg = (ImageView) convertView.findViewById(R.id.img_company_license);
            // The holder is kept under the image_tag key. The same key on licenseImg holds the
            // position, which is safe because the two are different views.
            convertView.setTag(R.id.image_tag, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.image_tag);
        }
        // Only the first row with type 0 gets the business-licence label and icon. Every other row
        // gets the permit icon and a label by type; for example, types 1 and 6 share the
        // production label. Types outside 1–10 leave whatever label text the reused row already
        // had.
        if (position == 0 && list.get(position).getType() == 0) {
            holder.licenseText.setText(R.string.company_qualifition_business_license_text);
            holder.licenseIcon.setImageResource(R.mipmap.company_qualifition_business_license);
        } else {
            switch (list.get(position).getType()) {
                case 1:
                case 6:
                    holder.licenseText.setText(R.string.permit_produce);
                    break;
                case 2:
                    holder.licenseText.setText(R.string.permit_service);
                    break;
                case 3:
                    holder.licenseText.setText(R.string.permit_flow);
                    break;
                case 4:
                case 5:
                    holder.licenseText.setText(R.string.permit_operation);
                    break;
                case 7:
                case 8:
                    holder.licenseText.setText(R.string.permit_hygiene);
                    break;
                case 9:
                case 10:
                    holder.licenseText.setText(R.string.permit_company);
                    break;
                default:
                    break;
            }
            holder.licenseIcon.setImageResource(R.mipmap.company_qualifition_license);
        }
        // The position stored here is what onClick reads back.
        holder.licenseImg.setTag(R.id.image_tag, position);
        holder.licenseImg.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so this must come after it. The image stays
        // untappable until onResourceReady enables it.
        holder.licenseImg.setClickable(false);
        final String url = list.get(position).getUrl();
        // A missing URL shows the error image, and the row stays untappable.
        if (null == url || "".equals(url)) {
            holder.licenseImg.setImageResource(R.mipmap.img_error);
        } else {
            // 判断这张照片是否是加载失败url
            Object obj = errorUrlMap.get(position);
            // A position already recorded as failed gets the error image with no new request.
            if (null != obj) {
                holder.licenseImg.setImageResource(R.mipmap.img_error);
            } else {
                // The listener needs a final reference to this row's holder.
                final ViewHolder itemHolder = holder;
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String s, Target<GlideDrawable> glideDrawableTarget, boolean b) {
                                // Records the failure by position and draws the error image here.
                                // Returning true stops Glide from applying its own failure
                                // handling to the target.
                                errorUrlMap.put(position, url);
                                itemHolder.licenseImg.setImageResource(R.mipmap.img_error);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b1) {
                                // The tap is enabled only once an image is actually shown.
                                itemHolder.licenseImg.setClickable(true);
                                // Returning false lets Glide place the drawable into the image
                                // view itself.
                                return false;
                            }
                        })
                        .into(holder.licenseImg);
            }
        }
        return convertView;
    }

    /**
     * Notify data set changed.
     */
    @Override
    public void notifyDataSetChanged() {
        // Cleared before the redraw, so images that failed earlier are requested again.
        errorUrlMap.clear();
        super.notifyDataSetChanged();
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_company_license:
                if (null != delegate)
                    delegate.onClickCompanyQualifitionImg((Integer) v.getTag(R.id.image_tag));
                break;
            default:
                break;
        }
    }

    /**
     * Sets delegate.
     *
     * @param delegate the delegate
     */
    public void setDelegate(PermitImgAdapterDelegate delegate) {
        // Replaces any earlier delegate; passing null turns tap reports off.
        this.delegate = delegate;
    }

    /**
     * 类 名 称：ViewHolder
     * 类 描    述：内部类，优化
     */
    private class ViewHolder {
        /**
         * Icon that tells the business licence apart from other permits.
         */
        private ImageView licenseIcon;
        /**
         * Label chosen from the entry type.
         */
        private TextView licenseText;
        /**
         * The qualification image itself, and the only tap target.
         */
        private ImageView licenseImg;
    }
}
