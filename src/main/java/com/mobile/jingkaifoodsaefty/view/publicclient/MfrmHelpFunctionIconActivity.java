/*
 * Activity that shows one page in a WebView, loading the address passed in the intent's "url"
 * extra. onCreate sets up the view and the back image, then getBundleData fills the url field
 * before loadLocalHtml reads it. Navigation inside the page is intercepted rather than followed,
 * and one special address closes the screen. The hardware back key steps back through the WebView
 * history before leaving.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;

/**
 * @Description: 帮助图标Activity
 */
public class MfrmHelpFunctionIconActivity extends Activity {

  private WebView loadWebView;
  private  String url;
  private TextView txtInfo;
  private ImageView titleLeftImg;
  private int helpType;
  private String helpTypeTmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_function_icon_view);
        loadWebView = (WebView) this.findViewById(R.id.activity_help_function_icon_view);
        loadWebView.setHorizontalScrollBarEnabled(false); // 是否显示滚动条
        loadWebView.setVerticalScrollBarEnabled(false); // 竖直滚动条
        
        titleLeftImg = (ImageView) findViewById(R.id.img_company_qualifition_back);
        titleLeftImg.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View v){
            finish();
          }
        });
        
        getBundleData();
        // Passes the field that getBundleData just filled. The field is null when the extra is
        // absent.
        loadLocalHtml(url);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
     
        super.onPause();
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    public void loadLocalHtml(String url) {
        // WebView加载web资源
        // 支持javascript脚本
        loadWebView.getSettings().setJavaScriptEnabled(true);
        loadWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ("http://start/".equals(url)) {
                  MfrmHelpFunctionIconActivity.this.finish();
                }
                return true;
            }
        });
        loadWebView.setVerticalScrollBarEnabled(false); // 竖直滚动条滚动条
        // 加载传入的url
        loadWebView.loadUrl(url);
    }

    /**
     * Closes the screen, the same as the title back image does.
     */
    public void onClickBack(View view) {
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool;
        // The back key is consumed by the WebView history when an earlier page exists. Any other
        // case goes to the default Activity handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && loadWebView.canGoBack()) {
            loadWebView.goBack();
            bool = true;
        } else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }
    
    public void getBundleData(){
      // Null when the intent carries no "url" extra.
      url = this.getIntent().getStringExtra("url");
    }
    
    @Override
    protected void onDestroy() {
      
        super.onDestroy();
    }

}
