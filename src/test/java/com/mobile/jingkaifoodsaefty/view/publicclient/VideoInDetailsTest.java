package com.mobile.jingkaifoodsaefty.view.publicclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.company.video.MfrmVideoListController;
import com.mobile.jingkaifoodsaefty.view.company.video.MfrmVideoPlayController;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jni.BusinessJNIAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Live kitchen video in a company's details (jobs-A.md J8). */
public class VideoInDetailsTest extends AppTestSupport {

    private static final List<String> calls = BusinessJNIAPI.calls;

    @Before
    public void clearCalls() {
        calls.clear();
    }

    @Test
    public void watchesTheFirstOnlineChannelAndSwitchesToHd() {
        MainController main = startApp();
        logIn(main, "13800000001", "abc123");
        ActivityController<MfrmPublicCompanyInfoController> screen = openDetailsScreen(main, "e-001");
        MfrmPublicCompanyInfoController details = screen.get();

        click(details, R.id.video_play_rl);
        waitFor(() -> calls.contains("open_sound"));
        assertTrue(server.requests().contains("GET /NetVideo/rest/obj/getItemById?userId=u-1001&objId=ch-0001"));
        assertEquals(Arrays.asList(
                "logon dev-0001 type=2 res_type=1 module_s=1 dev_id=dev-0001 dev_sup_id=ms-0001"
                        + " client_sup_id=cms-0001 client_sup_ip=127.0.0.1 client_sup_port=6001",
                "realplay channel=1 stream=1", "open_sound"), calls);
        assertEquals("", message(details));

        calls.clear();
        click(details, R.id.img_video_play_change_resolution);
        waitFor(() -> calls.contains("open_sound"));
        assertEquals(Arrays.asList("stop", "realplay channel=1 stream=0", "open_sound"), calls);
        assertEquals(string(R.string.switch_video_play_high_hd), ShadowToast.getTextOfLatestToast());

        calls.clear();
        screen.pause(); // leaving the details stops the video
        assertEquals(Arrays.asList("stop", "logoff"), calls);
    }

    @Test
    public void fullScreenTurnsTheScreenAndBackTurnsItBack() {
        ActivityController<MfrmPublicCompanyInfoController> screen = openDetailsScreen(startApp(), "e-001");
        MfrmPublicCompanyInfoController details = screen.get();

        click(details, R.id.img_company_change_land);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, details.getRequestedOrientation());
        assertFalse(details.findViewById(R.id.rl_video_play_title_bar).isShown());
        assertTrue(details.findViewById(R.id.img_company_change_port).isShown());

        RuntimeEnvironment.setQualifiers("+land"); // the phone turns as asked
        screen.configurationChange();
        assertTrue(details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(details.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, details.getRequestedOrientation());
        assertTrue(details.findViewById(R.id.rl_video_play_title_bar).isShown());
    }

    @Test
    public void noChannelOfflineChannelAndNoPermissionGiveTheirMessages() {
        MainController main = startApp();

        MfrmPublicCompanyInfoController noChannel = openDetails(main, "e-005");
        click(noChannel, R.id.video_play_rl);
        assertEquals(string(R.string.no_device), ShadowToast.getTextOfLatestToast());
        click(noChannel, R.id.img_video_play_change_resolution);
        assertEquals(string(R.string.video_is_no_play), ShadowToast.getTextOfLatestToast());

        click(openDetails(main, "e-003"), R.id.video_play_rl);
        assertEquals(string(R.string.device_is_offonline), ShadowToast.getTextOfLatestToast());

        MfrmPublicCompanyInfoController details = openDetails(main, "e-002");
        AdapterView<?> channels = details.findViewById(R.id.horizon_listview);
        channels.performItemClick(channels.getAdapter().getView(1, null, channels), 1, 0);
        waitForToast(string(R.string.no_permission));
        assertTrue(server.requests().contains("GET /NetVideo/rest/obj/getItemById?objId=ch-0004"));
        assertEquals(string(R.string.no_permission), message(details));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void dailyPlayTimeAndPlayCountLimitsHoldForAPublicUser() {
        MainController main = startApp();
        logIn(main, "13800000003", "abc123"); // the server gives this user 2 plays a day of 2 seconds each
        MfrmPublicCompanyInfoController details = openDetails(main, "e-001");

        long start = System.currentTimeMillis();
        click(details, R.id.video_play_rl);
        waitForToast(string(R.string.company_video_paly_max_seconds) + 2 + string(R.string.company_video_paly_max_seconds_end));
        assertTrue(System.currentTimeMillis() - start >= 2000); // the whole 2 seconds played
        assertEquals(Arrays.asList("stop", "logoff"), calls.subList(calls.size() - 2, calls.size()));
        assertTrue(details.findViewById(R.id.video_play_rl).isShown());

        calls.clear();
        click(details, R.id.video_play_rl);
        waitFor(() -> calls.contains("open_sound"));
        AdapterView<?> channels = details.findViewById(R.id.horizon_listview);
        channels.performItemClick(channels.getAdapter().getView(1, null, channels), 1, 0);
        assertEquals(string(R.string.company_video_paly_max_count), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("stop", "logoff"), calls.subList(calls.size() - 2, calls.size()));
        assertEquals(1, calls.stream().filter(c -> c.startsWith("realplay")).count());
    }

    @Test
    public void videoInTheDetailsPlaysAgainAfterTheChannelPlayerWasClosed() {
        ActivityController<MfrmPublicCompanyInfoController> detailsScreen = openDetailsScreen(startApp(), "e-001");
        MfrmPublicCompanyInfoController details = detailsScreen.get();

        click(details, R.id.ll_restaurant_info);
        detailsScreen.pause().stop();
        CompanyInfoActivity info = next(details, CompanyInfoActivity.class);
        GridView grid = info.findViewById(R.id.company_info_gridview);
        int kitchen = 0;
        while (!string(R.string.btn_fuc_real_kitchen).equals(((TextView) grid.getAdapter().getView(kitchen, null, grid)
                .findViewById(R.id.txt_company_info_item)).getText().toString())) {
            kitchen++;
        }
        grid.performItemClick(grid.getAdapter().getView(kitchen, null, grid), kitchen, kitchen);
        MfrmVideoListController videoList = next(info, MfrmVideoListController.class);
        ListView rows = videoList.findViewById(R.id.list_video_item);
        waitFor(() -> rows.getAdapter() != null);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ActivityController<MfrmVideoPlayController> playerScreen = Robolectric.buildActivity(MfrmVideoPlayController.class,
                shadowOf(videoList).getNextStartedActivity()).setup();
        waitFor(() -> calls.contains("open_sound"));
        playerScreen.get().onBackPressed();
        playerScreen.pause().stop().destroy();

        calls.clear();
        detailsScreen.restart().resume();
        click(details, R.id.video_play_rl);
        waitFor(() -> calls.contains("open_sound"));
        assertEquals("", message(details));
        detailsScreen.pause(); // stops the video and its play-time timer
    }

    private MfrmPublicCompanyInfoController openDetails(MainController main, String companyId) {
        return openDetailsScreen(main, companyId).get();
    }

    /** Taps the company's row in the list and waits for its details with the channel list. */
    private ActivityController<MfrmPublicCompanyInfoController> openDetailsScreen(MainController main, String companyId) {
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() >= 5);
        int position = 0;
        while (!companyId.equals(((CompanyInfo) list.getItemAtPosition(position)).getId())) {
            position++;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        ActivityController<MfrmPublicCompanyInfoController> screen = Robolectric.buildActivity(
                MfrmPublicCompanyInfoController.class, shadowOf(main).getNextStartedActivity()).setup();
        AdapterView<?> channels = screen.get().findViewById(R.id.horizon_listview);
        waitFor(() -> channels.getAdapter() != null);
        return screen;
    }

    private static String message(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_video_play_message)).getText().toString();
    }
}
