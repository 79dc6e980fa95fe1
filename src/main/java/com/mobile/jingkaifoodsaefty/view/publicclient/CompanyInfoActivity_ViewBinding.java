/*
 * Binds CompanyInfoActivity's view fields to the views in its layout by id. It also sends clicks
 * on four of those views (map location row, phone icon, restaurant caption, title-bar back area)
 * to the activity's onViewClicked. The constructor resolves every field in one pass, and unbind
 * later clears the same fields and detaches the four click listeners, so both lists must change
 * together when a bound view is added or removed. Each bound id must exist in the layout, because
 * the required-view lookups throw instead of returning null.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;

public class CompanyInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields get filled; unbind sets it to null, and that null is how a second
     * unbind is detected.
     */
    private CompanyInfoActivity target;
    /**
     * Keeps the clickable view so unbind can remove its listener; the three fields below serve the
     * same purpose.
     */
    private View view2131231162;
    private View view2131231044;
    private View view2131231455;
    private View view2131231211;

    @UiThread
    public CompanyInfoActivity_ViewBinding(CompanyInfoActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's window
        // can be found; the activity must already have its content view set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompanyInfoActivity_ViewBinding(final CompanyInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // absent or the view has another type, instead of leaving the field null.
        target.imgRestaurantImg = Utils.findRequiredViewAsType(source, R.id.img_restaurant_img, "field 'imgRestaurantImg'", ImageView.class);
        target.txtCompanyCaption = Utils.findRequiredViewAsType(source, R.id.txt_company_caption, "field 'txtCompanyCaption'", TextView.class);
        target.txtCompanyAdress = Utils.findRequiredViewAsType(source, R.id.txt_company_adress, "field 'txtCompanyAdress'", TextView.class);
        // A clickable view is looked up once into a local, so the same instance is cast into the
        // field, remembered for unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.ll_map_location, "field 'llMapLocation' and method 'onViewClicked'");
        target.llMapLocation = Utils.castView(view, R.id.ll_map_location, "field 'llMapLocation'", LinearLayout.class);
        view2131231162 = view;
        // DebouncingOnClickListener suppresses rapid repeated taps, so onViewClicked runs once per
        // burst; each of the four listeners passes the clicked view so onViewClicked can tell them
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_phone, "field 'imgPhone' and method 'onViewClicked'");
        target.imgPhone = Utils.castView(view, R.id.img_phone, "field 'imgPhone'", ImageView.class);
        view2131231044 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.lhdj = Utils.findRequiredViewAsType(source, R.id.company_lhdj, "field 'lhdj'", ImageView.class);
        target.ndpj = Utils.findRequiredViewAsType(source, R.id.company_ndpj, "field 'ndpj'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.text_restaruant_caption, "field 'textRestaruantCaption' and method 'onViewClicked'");
        target.textRestaruantCaption = Utils.castView(view, R.id.text_restaruant_caption, "field 'textRestaruantCaption'", TextView.class);
        view2131231455 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // HorizontalListView has no import, so it resolves to a class in this same package.
        target.zzzmHorizonListview = Utils.findRequiredViewAsType(source, R.id.zzzm_horizon_listview, "field 'zzzmHorizonListview'", HorizontalListView.class);
        view = Utils.findRequiredView(source, R.id.ll_title_left, "field 'titleBack' and method 'onViewClicked'");
        target.titleBack = Utils.castView(view, R.id.ll_title_left, "field 'titleBack'", LinearLayout.class);
        view2131231211 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleRight = Utils.findRequiredViewAsType(source, R.id.ll_title_right, "field 'titleRight'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.txt_companytitle, "field 'title'", TextView.class);
        target.circleProgressBarView = Utils.findRequiredViewAsType(source, R.id.circleProgressBarView_company_info, "field 'circleProgressBarView'", CircleProgressBarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local before clearing the field, so the nulling below still
        // reaches the activity.
        CompanyInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind throw the exception above.
        this.target = null;

        target.imgRestaurantImg = null;
        target.txtCompanyCaption = null;
        target.txtCompanyAdress = null;
        target.llMapLocation = null;
        target.imgPhone = null;
        target.lhdj = null;
        target.ndpj = null;
        target.textRestaruantCaption = null;
        target.zzzmHorizonListview = null;
        target.titleBack = null;
        target.titleRight = null;
        target.title = null;
        target.circleProgressBarView = null;

        // Listeners are removed before the references are dropped, so the views stop holding
        // anonymous listeners that capture the activity.
        view2131231162.setOnClickListener(null);
        view2131231162 = null;
        view2131231044.setOnClickListener(null);
        view2131231044 = null;
        view2131231455.setOnClickListener(null);
        view2131231455 = null;
        view2131231211.setOnClickListener(null);
        view2131231211 = null;
    }
}
