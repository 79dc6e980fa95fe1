/*
 * Builds the exposure screen: it inflates the layout, finds the title-bar back controls, a
 * WebView, a progress bar and a no-data text, and passes back clicks to its delegate. The WebView
 * and progress bar are public because the controller drives them directly; the no-data text is
 * reached only through setNoDataView.
 */
package com.mobile.jingkaifoodsaefty.view.company.exposure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;

public class MfrmExposuresView extends BaseView {
    private ImageView exposureTitleLeftImg;
    private LinearLayout exposureTitleLeftLl;
    public WebView exposureWebView;
    public CircleProgressBarView circleProgressBarView;
    private TextView noDataTxt;
    public MfrmExposuresView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this as the root attaches the layout's children to this view, and view
        // then refers to this view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_exposure_view, this);
    }

    @Override
    public void initData(Object... obj) {

    }

    @Override
    protected void initViews() {
        noDataTxt = (TextView)view.findViewById(R.id.txt_exposure_detail_no_data);
        exposureTitleLeftImg = (ImageView)view.findViewById(R.id.img_title_back);
        exposureTitleLeftLl = (LinearLayout)view.findViewById(R.id.ll_title_left);
        exposureWebView = (WebView)view.findViewById(R.id.lawsDetailWebView);
        // JavaScript, zoom with built-in controls and an 18-point default font size are set once
        // here, before the controller loads any page.
        exposureWebView.setHorizontalScrollBarEnabled(false);
        exposureWebView.getSettings().setJavaScriptEnabled(true); // 设置使用够执行JS脚本
        exposureWebView.getSettings().setSupportZoom(true);//支持缩放
        exposureWebView.getSettings().setBuiltInZoomControls(true);//出现缩放工具
        exposureWebView.getSettings().setDefaultFontSize(18);
        circleProgressBarView = (CircleProgressBarView)view.findViewById(R.id.circleProgressBarView);
    }

    /**
     * true shows the no-data text; false sets it to GONE, so it takes no space while the page is
     * shown.
     */
    public void setNoDataView(boolean isShow){
        if(isShow){
            noDataTxt.setVisibility(VISIBLE);
        }else {
            noDataTxt.setVisibility(GONE);
        }
    }

    @Override
    protected void addListener() {
        exposureTitleLeftImg.setOnClickListener(this);
        exposureTitleLeftLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()){
            case R.id.img_title_back:
            case R.id.ll_title_left:
                // Both the back image and its enclosing layout lead here. The delegate is called
                // only if it implements MfrmExposureViewDelegate, so any other delegate ignores
                // the click.
                if(delegate instanceof MfrmExposureViewDelegate){
                    ((MfrmExposureViewDelegate)delegate).onClickBack();
                }
                break;
        }
    }

    /**
     * The controller implements onClickBack by finishing the activity.
     */
    public interface MfrmExposureViewDelegate{
        void onClickBack();
    }

}
