/*
 * Displays one daily record read-only, with its pass or fail mark, a section title, its photo and
 * its name. initViews binds the widgets and disables the name field. updateView then fills them
 * from a DailyInfo, so initViews must have run first. setPictureImg loads the photo with Glide,
 * and a tap on the back area goes to the delegate when the delegate implements
 * DailyInfoDetailVeiwDelegate.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient.dailymanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.vo.DailyInfo;

/**
 * 日常信息详情
 */
public class DailyInfoDetailVeiw extends BaseView
{

    private LinearLayout titleRightLl;
    private LinearLayout titleLeftLl;
    private TextView txtTitle;
    private EditText edtName;
    private TextView textCheckPass;
    private TextView textCheckNoPass;
    private ImageView imgPictureShow;
    private ImageView imgPictureDelete;
    private ImageView imgCheckPass;
    private ImageView imgCheckNoPass;

    /**
     * Public so code outside this view can reach the progress indicator that initViews binds.
     */
    public CircleProgressBarView circleProgressBarView;

    public DailyInfoDetailVeiw(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void setInflate()
    {
        // Inflating with this view as root attaches the layout's children to it, and the returned
        // root is kept in view for later lookups.
        view = LayoutInflater.from(context).inflate(R.layout.activity_daily_info_detail_view, this);
    }

    @Override
    public void initData(Object... param)
    {

    }

    @Override
    protected void initViews()
    {
        titleLeftLl = (LinearLayout) findViewById(R.id.ll_title_left);
        titleRightLl = (LinearLayout) findViewById(R.id.ll_title_right);
        txtTitle = (TextView) view.findViewById(R.id.txt_companytitle);
        titleLeftLl.setVisibility(VISIBLE);
        titleRightLl.setVisibility(INVISIBLE);

        edtName = (EditText) view.findViewById(R.id.edt_daily_info_name);
        // The name field is disabled so the record shown here cannot be edited.
        edtName.setEnabled(false);
        imgPictureDelete = (ImageView) view.findViewById(R.id.img_picture_delete);
        imgPictureShow = (ImageView) view.findViewById(R.id.img_picture_show);
        textCheckPass = (TextView) view.findViewById(R.id.text_check_pass);
        imgCheckPass = (ImageView) view.findViewById(R.id.img_check_pass);
        textCheckNoPass = (TextView) view.findViewById(R.id.text_check_no_pass);
        imgCheckNoPass = (ImageView) view.findViewById(R.id.img_check_no_pass);

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener()
    {
        titleLeftLl.setOnClickListener(this);
        imgPictureDelete.setOnClickListener(this);
        imgPictureShow.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_title_left:
                // A null delegate or one of another type fails the instanceof check, so the back
                // tap then does nothing.
                if (delegate instanceof DailyInfoDetailVeiwDelegate)
                {
                    ((DailyInfoDetailVeiwDelegate) delegate).onClickBack();;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 单选是否合格方法
     * @param isPass
     */
    private void setCheckPass(boolean isPass)
    {
        // Both icons are set on each call, so exactly one of pass and no-pass shows as selected.
        if (isPass)
        {
            imgCheckPass.setImageResource(R.mipmap.img_sex_selected);
            imgCheckNoPass.setImageResource(R.mipmap.img_sex_unselect);
        }
        else
        {
            imgCheckPass.setImageResource(R.mipmap.img_sex_unselect);
            imgCheckNoPass.setImageResource(R.mipmap.img_sex_selected);
        }
    }

    public void updateView(DailyInfo info, int type)
    {
        if (info != null)
        {
            // Only checkType 0 counts as passed; any other value, such as 1 or -1, marks the
            // no-pass icon.
            if (info.getCheckType() == 0)
            {
                setCheckPass(true);
            }
            else
            {
                setCheckPass(false);
            }
            // Type 0 is agricultural inspection, 1 disinfection and 2 food sample, the same
            // indexes DailyInfoView uses; any other value leaves the title unchanged.
            if (type == 0)
            {
                txtTitle.setText(R.string.daily_detail_agricultural_inspection_title);
            }
            else if (type == 1)
            {
                txtTitle.setText(R.string.daily_detail_disinfection_title);
            }
            else if (type == 2)
            {
                txtTitle.setText(R.string.daily_detail_food_sample_title);
            }
            // TextUtils.isEmpty is true for both null and an empty URL; with no photo the delete
            // icon is hidden and the picture area stays clickable.
            if (TextUtils.isEmpty(info.getUrl()))
            {
                imgPictureDelete.setVisibility(GONE);
                imgPictureShow.setClickable(true);
            }
            else
            {
                imgPictureDelete.setVisibility(VISIBLE);
                imgPictureShow.setClickable(false);
                setPictureImg(info.getUrl());
            }
            // A null name leaves the field's previous text in place.
            if (info.getName() != null)
            {
                edtName.setText(info.getName());
            }
        }

    }

    /**
     * 设置相片
     * @param path
     */
    public void setPictureImg(String path)
    {
        // The guard skips loading for a null or empty path, so the ImageView keeps whatever it
        // showed before.
        if (path != null && !"".equals(path))
        {
            // Glide first shows a thumbnail at a tenth of full size, caches the image on disk, and
            // puts img_load_failed in the ImageView if loading fails.
            Glide.with(context)
                    .load(path)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.1f)
                    .error(R.drawable.img_load_failed)
                    .into(imgPictureShow);
        }
    }

    /**
     * Callbacks to the host screen; of these, only onClickBack is called from this view.
     */
    public interface DailyInfoDetailVeiwDelegate
    {

        void onClickBack();

        void onClickDeleteInfo();

        void onClickCheck(int Check);

        void onClickDeletePicture();

        void onClickTakePicture();

        void updateURL(String str);

        void onClickUpdate(String DailyInfoName);

    }
}
