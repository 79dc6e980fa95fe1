package com.mobile.jingkaifoodsaefty.view.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.main.MainController;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NewsDetailTest extends AppTestSupport {

    @Test
    public void showsThePageOfTheNewsAndRefusesDocumentLinks() {
        MfrmNewsDateilController detail = openFirstNews();
        WebView web = detail.findViewById(R.id.news_webView);
        String page = "http://127.0.0.1:" + server.port() + "/FMM/templates/WfrmOneNewsInfo_Test.html?newsId=n-001";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals("新闻动态", ((TextView) detail.findViewById(R.id.txt_companytitle)).getText().toString());

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "http://127.0.0.1:" + server.port() + "/FMM/templates/other.html", null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        client.onPageStarted(web, "http://127.0.0.1:" + server.port() + "/files/notice.xls", null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.web_download_not_suport), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aPageThatFailedWithoutNetworkLoadsAgainWhenTheNetworkIsBack() {
        MfrmNewsDateilController detail = openFirstNews();
        WebView web = detail.findViewById(R.id.news_webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String link = "http://127.0.0.1:" + server.port() + "/FMM/templates/WfrmOneNewsInfo_Test.html?newsId=n-002";
        client.onPageStarted(web, link, null); // the user follows a link in the page, and the network drops
        client.onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", link);
        assertEquals(string(R.string.network_error), ShadowToast.getTextOfLatestToast());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertFalse(detail.findViewById(R.id.txt_news_detail_no_data).isShown());
    }

    /** From the program's start: the news tab, then a tap on its first row. */
    private MfrmNewsDateilController openFirstNews() {
        MainController main = startApp();
        click(main, R.id.tab_news);
        ListView news = main.findViewById(R.id.list_lv01);
        waitFor(() -> news.getCount() == 2);
        news.getAdapter().getView(0, null, news).findViewById(R.id.ll_img).performClick();
        return next(main, MfrmNewsDateilController.class);
    }
}
