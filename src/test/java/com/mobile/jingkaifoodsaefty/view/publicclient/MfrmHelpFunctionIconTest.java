package com.mobile.jingkaifoodsaefty.view.publicclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The help page has no caller in the app: it is opened with the "url" extra it reads. */
public class MfrmHelpFunctionIconTest extends AppTestSupport {

    @Test
    public void showsThePageOfItsUrlAndClosesOnTheStartLinkOnly() {
        String page = "http://127.0.0.1:" + server.port() + "/NetVideo/exposure/index.html";
        Intent intent = new Intent(app, MfrmHelpFunctionIconActivity.class).putExtra("url", page);
        MfrmHelpFunctionIconActivity help = Robolectric.buildActivity(MfrmHelpFunctionIconActivity.class, intent).setup().get();
        WebView web = help.findViewById(R.id.activity_help_function_icon_view);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:" + server.port() + "/other.html"));
        assertFalse(help.isFinishing());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(web, "http://start/"));
        assertTrue(help.isFinishing());
    }
}
