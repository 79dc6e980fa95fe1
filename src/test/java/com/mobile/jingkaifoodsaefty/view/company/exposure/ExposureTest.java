package com.mobile.jingkaifoodsaefty.view.company.exposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.main.MainController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExposureTest extends AppTestSupport {

    private static final String SYSTEM_INFO = "/NetVideo/rest/systemInfo/getSystemInfo";

    @Test
    public void exposureBlockShowsThePageTheServerNames() {
        MfrmExposureController exposure = openExposure(startApp());
        WebView web = exposure.findViewById(R.id.lawsDetailWebView);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:" + server.port() + "/NetVideo/exposure/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("YOUR_SYSTEM_ID", server.lastParams(SYSTEM_INFO).get("systemId"));
        assertFalse(exposure.findViewById(R.id.txt_exposure_detail_no_data).isShown());
    }

    @Test
    public void withoutAnAddressItShowsNoDataAndAsksAgainWhenTheNetworkIsBack() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE); // a normal permission: granted at install
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        MainController main = startApp();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MfrmExposureController exposure = openExposure(main);
        waitFor(() -> exposure.findViewById(R.id.txt_exposure_detail_no_data).isShown());
        assertEquals(string(R.string.network_error), ShadowToast.getTextOfLatestToast());
        WebView web = exposure.findViewById(R.id.lawsDetailWebView);
        assertNull(shadowOf(web).getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/NetVideo/exposure/index.html"));
        assertFalse(exposure.findViewById(R.id.txt_exposure_detail_no_data).isShown());
    }

    /** Taps the exposure block of the launcher's function grid. */
    private MfrmExposureController openExposure(MainController main) {
        GridView grid = main.findViewById(R.id.main_function_grid);
        for (int i = 0; i < grid.getCount(); i++) {
            TextView text = grid.getAdapter().getView(i, null, grid).findViewById(R.id.txt_company_info_item);
            if (string(R.string.btn_fuc_exposures).equals(text.getText().toString())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return next(main, MfrmExposureController.class);
    }
}
