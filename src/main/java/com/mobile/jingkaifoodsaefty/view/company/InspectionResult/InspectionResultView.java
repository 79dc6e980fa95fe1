/*
 * Shows the details of one inspection result: submitter, submission time, a numbered list of
 * violation types, the description text and an evidence image. setInspectionResultInfo fills the
 * widgets and loads the image with Glide. The back and image taps are forwarded to the delegate
 * through InspectionResultViewDelegate. The widget fields are only set in initViews, so
 * setInspectionResultInfo and addListener depend on initViews having run first.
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

public class InspectionResultView extends BaseView{

private TextView txtSupervisor;
private TextView txtViolationType;
private TextView txtViolationDetails;
private TextView txtCommitTime;
/**
 * Callbacks the hosting controller implements. Clicks are forwarded only when the delegate
 * implements this interface.
 */
static public interface InspectionResultViewDelegate
{
	/**返回点击*/
	void onClickBack();

	/**点击图片*/
	void onClickViolationImg();
}
private ImageView imgBack;
private ImageView imgViolationImg;
	public InspectionResultView (Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void initData(Object... data)
	{

	}

	@Override
	protected void initViews()
	{
		txtSupervisor=(TextView)findViewById(R.id.txt_inspectionresult_supervisor);
		txtCommitTime=(TextView)findViewById(R.id.txt_inspectionresult_committime);
		txtViolationType=(TextView)findViewById(R.id.txt_inspectionresult_violationdetype);
		//滚动条。
		txtViolationType.setMovementMethod(ScrollingMovementMethod.getInstance());

		txtViolationDetails=(TextView)findViewById(R.id.txt_inspectionresult_violationdetails);
		imgBack=(ImageView)findViewById(R.id.img_company_inspectionresult_back);
		imgViolationImg=(ImageView)findViewById(R.id.img_inspectionresult_violationevidence);

	}

	@Override
	protected void setInflate()
	{

		// Inflating with this as the root attaches the layout directly to this view, so the
		// findViewById calls in initViews search the inflated layout.
		view= LayoutInflater.from(context).inflate(R.layout.activity_inspectionresult_view,this);

	}

	@Override
	protected void addListener()
	{

		// Registers this view as the listener for both images. onClickListener below switches on
		// exactly these two ids.
		imgBack.setOnClickListener(this);
		imgViolationImg.setOnClickListener(this);

	}

	@Override
	protected void onClickListener(View v)
	{

		switch(v.getId())
		{
			case R.id.img_company_inspectionresult_back:
			{
				// With a null delegate or one of another type, the instanceof check fails and the
				// tap is dropped silently.
				if(delegate instanceof InspectionResultViewDelegate)
				{
					((InspectionResultViewDelegate)delegate).onClickBack();
				}
				break;
			}
			case R.id.img_inspectionresult_violationevidence:
			{
				if(delegate instanceof InspectionResultViewDelegate)
				{
					((InspectionResultViewDelegate)delegate).onClickViolationImg();
				}
				break;
			}
		}
	}

	/**
	 * 设置检查信息
 	 * @param inspectionResult 检查结果
	 */
	public void setInspectionResultInfo(InspectionResult inspectionResult) {
		// A null result is only logged, so the widgets keep whatever text they already had.
		if(inspectionResult == null){
			L.e("inspectionResult == null");
		}else {
			//设置控件的数据
			txtSupervisor.setText(inspectionResult.getCommitPerson());
			txtCommitTime.setText(inspectionResult.getCommitTime());
			//设置处罚信息的列表
			String typeList = "";
			// Builds a numbered, newline-terminated list: two types described "A" and "B" give
			// "1.A\n2.B\n", and an empty list gives "". The scrolling movement method set in
			// initViews lets a long list scroll inside the TextView.
			for (int i = 0; i<inspectionResult.getViolationTypeArr().size(); i++){
					typeList = typeList+(i+1)+"."+
							inspectionResult.getViolationTypeArr().get(i).getDescription()+"\n";
			}
			txtViolationType.setText(typeList);

			txtViolationDetails.setText(inspectionResult.getContent());
			// DiskCacheStrategy.ALL makes Glide cache both the downloaded source and the resized
			// result on disk. Reopening the same URL is therefore served from disk.
			Glide.with(context).load(inspectionResult.getResultImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
					.listener(
							new RequestListener<String, GlideDrawable>() {
								@Override
								public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
									// On a load failure this shows the error image and makes the
									// image unclickable, so the preview cannot be opened for a
									// missing picture. Returning true tells Glide the failure is
									// handled, so Glide does not apply its own error drawable to
									// the target.
									imgViolationImg.setImageResource(R.mipmap.img_error);
									imgViolationImg.setClickable(false);
									return true;
								}

								@Override
								public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
										// Returning false lets Glide put the loaded drawable into
										// the view as usual. Clicks are re-enabled here because a
										// previous failure may have turned them off.
										imgViolationImg.setClickable(true);
									return false;
								}
							}).into(imgViolationImg);

		}
	}
}
