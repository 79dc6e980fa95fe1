/*
 * Detail view for one self-inspection record: it binds the text fields and evidence image, fills
 * them from an InspectionResult, and loads the photo with Glide. Clicks on the back button or the
 * photo go to a delegate that implements SelfInspectionResultViewDelegate. The photo is made
 * unclickable when its load fails and clickable when it succeeds.
 */
package com.mobile.jingkaifoodsaefty.view.company.InspectionResult;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.util.L;

/**
 * 自查结果详情展示页面
 */

public class SelfInspectionResultView extends BaseView {
    private TextView txtCheckPerson;//检查人员
    private TextView txtCheckTime;//检查时间
    private TextView txtCheckResult;//检查结果详情
    private ImageView imgBack;//返回
    /**
     * Shows the evidence photo; its clickable state follows whether the Glide load failed or
     * succeeded.
     */
    private ImageView imgCheckEvidence;//检查证据照片

    public SelfInspectionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout with this view as parent, so the ids looked up in initViews are found
     * among its children.
     */
    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_selfinspectionresult_view,this);
    }

    @Override
    public void initData(Object... objs) {

    }

    /**
     * With a null record nothing is set and the fields keep what the layout shows; otherwise the
     * text fields must already be bound by initViews.
     */
    public void setSelfInspectionResultInfo(InspectionResult inspectionResult) {
        if(inspectionResult == null) {
            L.e("inspectionResult == null");
        } else {
            txtCheckPerson.setText(inspectionResult.getCommitPerson());
            txtCheckTime.setText(inspectionResult.getCommitTime());
            txtCheckResult.setText(inspectionResult.getContent());
            // DiskCacheStrategy.ALL keeps both the source and the resized image in Glide's disk
            // cache.
            Glide.with(context)
                    .load(inspectionResult.getResultImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // On failure the error image is set here and the photo made unclickable;
                        // returning true tells Glide the failure is handled.
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            imgCheckEvidence.setImageResource(R.mipmap.img_error);
                            imgCheckEvidence.setClickable(false);
                            return true;//若为false，显示error图片
                        }

                        // Returning false lets Glide place the image in imgCheckEvidence as usual,
                        // and the photo becomes clickable so the preview can open.
                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                            imgCheckEvidence.setClickable(true);
                            return false;
                        }
                    })
                    .into(imgCheckEvidence);
        }
    }

    @Override
    protected void initViews() {
        txtCheckPerson = (TextView) findViewById(R.id.txt_selfinspection_checkperson);
        txtCheckTime = (TextView) findViewById(R.id.txt_selfinspection_checktime);
        txtCheckResult = (TextView) findViewById(R.id.txt_selfinspection_checkresult);
        // Lets long result text scroll inside its TextView.
        txtCheckResult.setMovementMethod(ScrollingMovementMethod.getInstance());
        imgBack = (ImageView) findViewById(R.id.img_company_checkresult_back);
        imgCheckEvidence = (ImageView) findViewById(R.id.img_selfinspection_checkevidence);
    }

    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        imgCheckEvidence.setOnClickListener(this);
    }

    /**
     * Because of the instanceof checks, clicks do nothing unless the delegate implements
     * SelfInspectionResultViewDelegate.
     */
    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_company_checkresult_back://返回
                if(delegate instanceof SelfInspectionResultViewDelegate) {
                    ((SelfInspectionResultViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_selfinspection_checkevidence://检查证据
                if(delegate instanceof SelfInspectionResultViewDelegate) {
                    ((SelfInspectionResultViewDelegate) delegate).onClickCheckEvidenceImg();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by SelfInspectionResultViewController, which closes the screen or opens the
     * photo preview.
     */
    public interface SelfInspectionResultViewDelegate {
        public void onClickBack();//返回
        public void onClickCheckEvidenceImg();//点击证据图片
    }
}
