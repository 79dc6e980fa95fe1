package com.mobile.jingkaifoodsaefty.view.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.util.FliterSettingInfoUtil;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.view.publicclient.MfrmPublicCompanyListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

public class AboutControllerTest extends AppTestSupport {

    private static final String DOWNLOADS = "com.android.providers.downloads";

    @Test
    public void showsTheVersionFindsTheNewerOneAndDownloadsIt() {
        installDownloadsProvider();
        AboutController about = openAbout(startApp());
        assertEquals(string(R.string.app_name) + " 3.1.0", text(about, R.id.text_currentVersion));

        click(about, R.id.rl_about_update);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.update_new_version) + "V3.2.0",
                ((TextView) update.findViewById(R.id.text_new_version)).getText().toString());
        update.findViewById(R.id.ll_update_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        long id = app.getSharedPreferences("downloadcomplete", 0).getLong("refernece", -1);
        assertEquals("http://127.0.0.1:" + server.port() + "/NetVideo/apps/JingKaiFoodSafety-3.2.0.apk",
                shadowOf(downloads.getRequest(id)).getUri().toString());
    }

    @Test
    public void saysAlreadyNewestWhenTheServerHasNoNewerVersion() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.2.0";
        AboutController about = openAbout(startApp());
        click(about, R.id.rl_about_update);
        waitForToast(string(R.string.update_current_new_version));
        assertFalse(about.findViewById(R.id.img_mine_about_update_new).isShown());
    }

    @Test
    public void aDisabledDownloadManagerIsReported() {
        installDownloadsProvider();
        app.getPackageManager().setApplicationEnabledSetting(DOWNLOADS,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        AboutController about = openAbout(startApp());
        click(about, R.id.rl_about_update);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_update_sure).performClick();
        waitForToast(string(R.string.update_auto_update));
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void hiddenToggleFixesTheListConditionsThatTheListThenUsesAndClearsThem() {
        MainController main = startApp();
        chooseCompanyType(main, "学校食堂");
        waitForRequest("enterpriseTypeId=3");
        assertEquals("3", main.getCurrentCompanyConditions().get("enterpriseTypeId"));

        Dialog toggle = openFilterToggle(openAbout(main));
        assertEquals(string(R.string.fliter_tip_content_hide), text(toggle, R.id.txt_content));
        toggle.findViewById(R.id.text_sure).performClick();
        assertFalse(FliterSettingInfoUtil.getFliterSettingInfo(app));
        assertEquals("3", FliterSettingInfoUtil.getHashMapData(app, "company_conditions_data").get("enterpriseTypeId"));
        assertTrue(FliterSettingInfoUtil.getHashMapData(app, "map_conditions_data").isEmpty());

        int seen = server.requests().size();
        MainController again = startApp();
        assertTrue(server.requests().stream().skip(seen)
                .anyMatch(r -> r.contains("getEnterpriseListByCondition") && r.contains("enterpriseTypeId=3")));
        assertFalse(again.findViewById(R.id.ll_select_condition).isShown());

        Dialog back = openFilterToggle(openAbout(again));
        assertEquals(string(R.string.fliter_tip_content_show), text(back, R.id.txt_content));
        back.findViewById(R.id.text_sure).performClick();
        assertTrue(FliterSettingInfoUtil.getFliterSettingInfo(app));
        assertTrue(FliterSettingInfoUtil.getHashMapData(app, "company_conditions_data").isEmpty());
    }

    private void chooseCompanyType(MainController main, String caption) {
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() >= 3);
        click(main, R.id.expand_middle);
        MfrmPublicCompanyListView listView = main.findViewById(R.id.activity_public_companylist_view);
        ListView types = listView.expandTabView.popupWindow.getContentView().findViewById(R.id.listView);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            View row = types.getAdapter().getView(i, null, types);
            if (row instanceof TextView && caption.equals(((TextView) row).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no company type " + caption);
    }

    private Dialog openFilterToggle(AboutController about) {
        for (int i = 0; i < 5; i++) {
            click(about, R.id.img_logo);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The system's download provider, present on a device, is not in Robolectric's package manager. */
    private void installDownloadsProvider() {
        PackageInfo info = new PackageInfo();
        info.packageName = DOWNLOADS;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = DOWNLOADS;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private AboutController openAbout(MainController main) {
        click(main, R.id.tab_mine);
        click(main, R.id.rl_public_mine_about);
        return next(main, AboutController.class);
    }

    private String text(AboutController about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }
}
