/*
 * Detail-screen view that inflates its layout into itself and sets up a WebView for a law's page
 * and a circular progress indicator. It forwards back taps to a delegate. The WebView and progress
 * bar are public so the controller can load pages and show or hide progress directly.
 */
package com.mobile.jingkaifoodsaefty.view.laws;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.vo.LawsInfo;

public class MfrmLawsDetailView extends BaseView {

    public CircleProgressBarView circleProgressBarView;

    private LinearLayout lawsTitleLeftLl;
    private ImageView lawsTitleLeftImg;

    /**
     * Public so the controller can call loadUrl and attach its own clients.
     */
    public WebView lawsWebView;
    private LawsInfo lawsInfo;

    public interface MfrmLawsDetailViewDelegate {
        void onClickBack();
    }

    public MfrmLawsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflated with this view as root, so the layout's children hang directly under it.
        view = LayoutInflater.from(context).inflate(R.layout.activity_laws_detail_view,this);
    }

    @Override
    public void initData(Object... paramers) {

    }

    @Override
    protected void initViews() {

        lawsTitleLeftImg = (ImageView)view.findViewById(R.id.img_title_back);
        lawsTitleLeftLl = (LinearLayout)view.findViewById(R.id.ll_title_left);

        lawsWebView = (WebView)view.findViewById(R.id.lawsDetailWebView);
        lawsWebView.setHorizontalScrollBarEnabled(false);

        // Enables JavaScript and zoom with built-in controls, and sets an 18 default font size.
        // The no-cache mode makes every load fetch the page from the network.
        lawsWebView.getSettings().setJavaScriptEnabled(true);
        lawsWebView.getSettings().setSupportZoom(true);
        lawsWebView.getSettings().setBuiltInZoomControls(true);
        lawsWebView.getSettings().setDefaultFontSize(18);//设置默认字体大小
        lawsWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);

    }

    @Override
    protected void addListener() {

        // The back icon and its surrounding layout both listen, so a tap on either area goes back.
        lawsTitleLeftImg.setOnClickListener(this);
        lawsTitleLeftLl.setOnClickListener(this);

    }

    @Override
    protected void onClickListener(View v) {

        switch (v.getId()) {
            case R.id.img_title_back:
            case R.id.ll_title_left:
                // If no delegate is set, or it has another type, the tap does nothing.
                if(this.delegate instanceof MfrmLawsDetailViewDelegate) {
                    ((MfrmLawsDetailViewDelegate)delegate).onClickBack();
                }
                break;
        }

    }
}
