/*
 * Lays out the news-detail screen: a title bar with a back area, a WebView, a circular progress
 * bar and a no-data text. initViews finds these children and sets up the WebView with JavaScript,
 * pinch zoom without on-screen buttons, DOM storage, blocked network images, and a cache mode
 * chosen from connectivity when the view starts. mWebView and circleProgressBarView are public so
 * the controller drives loading and the spinner directly, and back clicks go to a delegate
 * implementing NewsDetailViewDelegate.
 */
package com.mobile.jingkaifoodsaefty.view.news;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.util.NetUtils;

public class MfrmNewsDetailView extends BaseView {

    private LinearLayout newsDetailNoDataLl;
    private TextView newsDetailNoDataTxt;


    public WebView mWebView;
    public CircleProgressBarView circleProgressBarView;

    public MfrmNewsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts as R.string.detail in initViews and is replaced by initData when a title is given.
     */
    private TextView titleTxt;
    private LinearLayout titleRightLl, titleLeftLl;

    @Override
    protected void setInflate() {
        // Inflating with this as root attaches the layout to this view and returns this, so view
        // and this find the same children.
        view = LayoutInflater.from(context).inflate(R.layout.activity_news_detail_view, this);
    }

    @Override
    public void initData(Object... data) {
        // Needs at least one argument, a String or null; an empty call throws an index error and
        // another type a cast error.
        String title = (String) data[0];
        if (title != null) {
            titleTxt.setText(title);
        }
    }

    @Override
    protected void initViews() {
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleNewsDetailProgressBarView);
        titleLeftLl = (LinearLayout) findViewById(R.id.ll_title_left);
        titleRightLl = (LinearLayout) findViewById(R.id.ll_title_right);
        titleLeftLl.setVisibility(View.VISIBLE);
        titleRightLl.setVisibility(View.INVISIBLE);
        titleTxt = (TextView) findViewById(R.id.txt_companytitle);
        titleTxt.setText(R.string.detail);

        newsDetailNoDataLl = (LinearLayout) view.findViewById(R.id.news_detail_no_data);
        newsDetailNoDataTxt = (TextView) view.findViewById(R.id.txt_news_detail_no_data);
        mWebView = (WebView) findViewById(R.id.news_webView);

        // On Lollipop and later, compatibility mode lets some insecure content load inside secure
        // pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.getSettings()
                .setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultFontSize(10);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // Unblocked by the controller's WebChromeClient once progress reaches 100.
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        //缓存
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        mWebView.getSettings().setAppCacheEnabled(true);
        // Decided once: online uses LOAD_DEFAULT, offline prefers any cached copy, expired or not,
        // before the network.
        if (NetUtils.isConnected(context)) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    public void setNoDataView(boolean isShow) {
        // Toggles only the text; the newsDetailNoDataLl container keeps its layout visibility.
        if (isShow) {
            newsDetailNoDataTxt.setVisibility(VISIBLE);
        } else {
            newsDetailNoDataTxt.setVisibility(GONE);
        }
    }

    @Override
    protected void addListener() {
        // Only the left area is clickable; the right area is hidden in initViews.
        titleLeftLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                // A null delegate or one not implementing this interface ignores the back click.
                if (delegate instanceof NewsDetailViewDelegate) {
                    ((NewsDetailViewDelegate) delegate).onClickBack();
                }
                break;
        }
    }

    public interface NewsDetailViewDelegate {
        void onClickBack();
    }
}
