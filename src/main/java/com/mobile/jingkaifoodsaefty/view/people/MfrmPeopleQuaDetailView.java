/*
 * Custom layout that displays one person's qualification record and reports taps back to a
 * delegate. The layout is inflated into the view itself, and the text and image widgets are looked
 * up from it. initData then fills them from a People object and loads the person's image with
 * Glide. Taps on the image or on the title bar back area are forwarded through
 * MfrmPeopleQuaDetailViewDelegate. The image tap is switched off when there is no URL or the load
 * fails.
 */
package com.mobile.jingkaifoodsaefty.view.people;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.vo.People;

public class MfrmPeopleQuaDetailView extends BaseView {
    private TextView peopleDetailNameTxt, peopleDetailSexTxt, peopleDetailTitleInfoTxt, peopleDetailTimeTxt;
    private TextView peopleDetailIssuingTxt, peopleDetailAgeTxt;
    private TextView peopleQuaDetailComNameTxt;
    private ImageView peopleQuaDetailImg;
    public CircleProgressBarView circleProgressBarView;
    private PeopleListAdapter peopleListAdapter;
    private ImageView peopleTitleLiftImg, peopleTitleRightImg;
    private TextView peopleTitleTxt;
    private LinearLayout peopleTitleLiftLl;

    public MfrmPeopleQuaDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as root attaches the inflated layout to this view; initViews looks up every
        // widget from the returned view, so it needs this to have run first.
        view = LayoutInflater.from(context).inflate(R.layout.activity_people_qua_detail_view, this);
    }

    @Override
    public void initData(Object... data) {
        // Only data[0] is read, and it must be a People; a null first argument leaves every widget
        // unchanged.
        if (null != data[0]) {
            People people = (People) data[0];
            if (people != null) {
                peopleDetailNameTxt.setText(people.getStrName());
                peopleDetailSexTxt.setText(people.getStrSex());
                peopleDetailTitleInfoTxt.setText(people.getStrTitleInfo());
                peopleDetailTimeTxt.setText(people.getDateOfIssue());
                peopleDetailIssuingTxt.setText(people.getStrIssuingUnit());
                // Age is an int, so it is converted to text first, because passing the int
                // straight to setText would be taken as a string resource id.
                peopleDetailAgeTxt.setText(String.valueOf(people.getAge()));
                peopleQuaDetailComNameTxt.setText(people.getStrComName());
                reloadPeopleDetailImg(people.getImgUrl());
            }
        }
    }

    @Override
    protected void initViews() {
        peopleQuaDetailComNameTxt = (TextView) view.findViewById(R.id.txt_people_detail_com_name);
        peopleDetailNameTxt = (TextView) view.findViewById(R.id.txt_people_detail_name);
        peopleDetailSexTxt = (TextView) view.findViewById(R.id.txt_people_detail_sex);
        peopleDetailTitleInfoTxt = (TextView) view.findViewById(R.id.txt_people_detail_title);
        peopleDetailTimeTxt = (TextView) view.findViewById(R.id.txt_people_detail_time);
        peopleDetailIssuingTxt = (TextView) view.findViewById(R.id.txt_people_detail_issuing_unit);
        peopleDetailAgeTxt = (TextView) view.findViewById(R.id.txt_people_detail_age);
        peopleQuaDetailImg = (ImageView) view.findViewById(R.id.img_people_detail_qua);

        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);

        peopleTitleLiftImg = (ImageView) view.findViewById(R.id.img_title_left);
        peopleTitleRightImg = (ImageView) view.findViewById(R.id.img_title_right);
        peopleTitleTxt = (TextView) view.findViewById(R.id.txt_title);
        peopleTitleLiftLl = (LinearLayout) view.findViewById(R.id.ll_title_left);

        //left
        peopleTitleLiftImg.setImageResource(R.drawable.title_black_selecter);
        //right
        peopleTitleRightImg.setVisibility(GONE);
        peopleTitleTxt.setText(getResources().getText(R.string.people_detail_title));
    }

    @Override
    protected void addListener() {
        peopleTitleLiftImg.setOnClickListener(this);
        // All three views share this listener, and onClickListener branches on the tapped view's
        // id.
        peopleQuaDetailImg.setOnClickListener(this);
        peopleTitleLiftLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_people_detail_qua:
                // instanceof is false when no delegate has been set, so the tap is then ignored.
                if (delegate instanceof MfrmPeopleQuaDetailViewDelegate) {
                    ((MfrmPeopleQuaDetailViewDelegate) delegate).showPeopleDetailimg();
                }
                break;
            case R.id.ll_title_left:
                if (delegate instanceof MfrmPeopleQuaDetailViewDelegate) {
                    ((MfrmPeopleQuaDetailViewDelegate) delegate).onClickBack();
                }
            case R.id.img_title_left:
                if (delegate instanceof MfrmPeopleQuaDetailViewDelegate) {
                    ((MfrmPeopleQuaDetailViewDelegate) delegate).onClickBack();
                }
                break;
            default:
                break;
        }
    }

    //定义接口
    public interface MfrmPeopleQuaDetailViewDelegate {
        /**
         * Called when a title bar back control is tapped.
         */
        void onClickBack();//返回

        /**
         * Called when the qualification image is tapped; the image is not clickable when it has no
         * URL or its load failed.
         */
        void showPeopleDetailimg();//展示图片
    }

    public void reloadPeopleDetailImg(String imgUrl) {
        // A null or empty URL shows the default picture and turns the image's click off, so the
        // delegate is never asked to preview a picture that does not exist.
        if (imgUrl != null && !"".equals(imgUrl)) {
            // The default picture shows while loading, DiskCacheStrategy.ALL caches both the
            // source and the transformed results, and mRequestListener handles a failed load.
            Glide.with(context).load(imgUrl).placeholder(R.mipmap.img_default).listener(mRequestListener).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(peopleQuaDetailImg);
        } else {
            peopleQuaDetailImg.setImageResource(R.mipmap.img_default);
            peopleQuaDetailImg.setClickable(false);
        }
    }

    private RequestListener<String, GlideDrawable> mRequestListener = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
            // On failure the tap is disabled and the error picture is set; returning true tells
            // Glide the failure is handled, so it does not apply its own error drawable.
            peopleQuaDetailImg.setClickable(false);
            peopleQuaDetailImg.setImageResource(R.mipmap.img_error);
            return true;
        }

        @Override
        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target,
                                       boolean b, boolean b1) {
            // Returning false lets Glide put the loaded drawable into the image view as usual.
            return false;
        }
    };
}
