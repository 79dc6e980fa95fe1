package com.mobile.jingkaifoodsaefty.view.company.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.view.publicclient.CompanyInfoActivity;
import com.mobile.jingkaifoodsaefty.view.publicclient.MfrmPublicCompanyInfoController;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jni.BusinessJNIAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/** The real-kitchen channel list and its player (jobs-B.md J14, J15, section 3). */
public class KitchenVideoTest extends AppTestSupport {

    private static final List<String> calls = BusinessJNIAPI.calls;

    @Before
    public void clearCalls() {
        calls.clear();
    }

    @Test
    public void channelListShowsTheChannelsAndAnOnlineOneOpensThePlayer() {
        MfrmVideoListController videoList = openChannelList(startApp(), "e-001");
        ListView rows = videoList.findViewById(R.id.list_video_item);
        waitFor(() -> rows.getAdapter() != null);
        assertFalse(videoList.findViewById(R.id.txt_video_no_data).isShown());
        assertEquals("后厨1号 " + string(R.string.online_status), row(rows, 0));
        assertEquals("备餐间 " + string(R.string.online_status), row(rows, 1));
        assertTrue(server.requests().contains("GET /NetVideo/rest/enterprise/getChannelInfosByEnterpriseId?id=e-001"));

        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        Intent player = shadowOf(videoList).getNextStartedActivity();
        assertEquals(MfrmVideoPlayController.class.getName(), player.getComponent().getClassName());
        assertEquals("ch-0002", player.getStringExtra("channelId"));
    }

    @Test
    public void offlineChannelIsIgnoredAndNoChannelIsSaid() {
        MainController main = startApp();
        MfrmVideoListController videoList = openChannelList(main, "e-003");
        ListView rows = videoList.findViewById(R.id.list_video_item);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals("后厨 " + string(R.string.offline_status), row(rows, 0));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertNull(shadowOf(videoList).getNextStartedActivity());

        MfrmVideoListController empty = openChannelList(main, "e-005");
        waitForToast(string(R.string.video_list_no_data));
        assertTrue(empty.findViewById(R.id.txt_video_no_data).isShown());
    }

    @Test
    public void playerLoadsPlaysWithSoundSwitchesStreamCapturesAndStopsOnBack() {
        MainController main = startApp();
        logIn(main, "13800000001", "abc123");
        MfrmVideoListController videoList = openChannelList(main, "e-001");
        ListView rows = videoList.findViewById(R.id.list_video_item);
        waitFor(() -> rows.getAdapter() != null);
        List<String> messages = recordMessagesOfThePlayer();
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ActivityController<MfrmVideoPlayController> screen = Robolectric.buildActivity(MfrmVideoPlayController.class,
                shadowOf(videoList).getNextStartedActivity()).setup();
        MfrmVideoPlayController player = screen.get();

        waitFor(() -> calls.contains("open_sound"));
        assertEquals(Arrays.asList(string(R.string.company_video_play_loading), ""), messages);
        assertTrue(server.requests().contains("GET /NetVideo/rest/obj/getItemById?userId=u-1001&objId=ch-0001"));
        assertEquals(Arrays.asList(
                "logon dev-0001 type=2 res_type=1 module_s=1 dev_id=dev-0001 dev_sup_id=ms-0001"
                        + " client_sup_id=cms-0001 client_sup_ip=127.0.0.1 client_sup_port=6001",
                "realplay channel=1 stream=1", "open_sound"), calls);
        assertEquals(string(R.string.company_video_play_high_sd), text(player, R.id.btn_video_play_change_resolution));

        calls.clear();
        click(player, R.id.btn_video_play_change_resolution);
        waitFor(() -> calls.contains("open_sound"));
        assertEquals(Arrays.asList("close_sound", "stop", "realplay channel=1 stream=0", "open_sound"), calls);
        assertEquals(string(R.string.company_video_play_high_hd), text(player, R.id.btn_video_play_change_resolution));

        calls.clear();
        click(player, R.id.img_company_catch);
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).matches("capture " + Pattern.quote(AppMacro.PICTURE_PATH) + "\\d+-video\\.jpg"));
        assertTrue(new File(calls.get(0).substring("capture ".length())).isFile());
        assertEquals(string(R.string.please_view_the_pictures_in_the_album), ShadowToast.getTextOfLatestToast());

        calls.clear();
        click(player, R.id.ll_video_play_back);
        assertTrue(player.isFinishing());
        screen.pause().stop().destroy();
        assertEquals(Arrays.asList("close_sound", "stop", "logoff"), calls);
    }

    @Test
    public void playerOfAChannelWithoutPermissionSaysSoAndCloses() {
        MfrmVideoListController videoList = openChannelList(startApp(), "e-002"); // the guest
        ListView rows = videoList.findViewById(R.id.list_video_item);
        waitFor(() -> rows.getAdapter() != null);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        MfrmVideoPlayController player = next(videoList, MfrmVideoPlayController.class);

        waitForToast(string(R.string.no_permission));
        assertTrue(server.requests().contains("GET /NetVideo/rest/obj/getItemById?objId=ch-0004"));
        assertTrue(player.isFinishing());
        assertTrue(calls.isEmpty());
    }

    private MfrmVideoListController openChannelList(MainController main, String companyId) {
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() >= 5);
        int position = 0;
        while (!companyId.equals(((CompanyInfo) list.getItemAtPosition(position)).getId())) {
            position++;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        MfrmPublicCompanyInfoController details = next(main, MfrmPublicCompanyInfoController.class);
        AdapterView<?> channels = details.findViewById(R.id.horizon_listview);
        waitFor(() -> channels.getAdapter() != null);
        click(details, R.id.ll_restaurant_info);
        CompanyInfoActivity info = next(details, CompanyInfoActivity.class);

        GridView grid = info.findViewById(R.id.company_info_gridview);
        int kitchen = 0;
        while (!string(R.string.btn_fuc_real_kitchen).equals(text(grid.getAdapter().getView(kitchen, null, grid),
                R.id.txt_company_info_item))) {
            kitchen++;
        }
        grid.performItemClick(grid.getAdapter().getView(kitchen, null, grid), kitchen, kitchen);
        return next(info, MfrmVideoListController.class);
    }

    /** Every text the player's message line shows, from its creation on. */
    private List<String> recordMessagesOfThePlayer() {
        List<String> messages = new ArrayList<>();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityPostCreated(Activity activity, Bundle state) {
                if (activity instanceof MfrmVideoPlayController) {
                    ((TextView) activity.findViewById(R.id.txt_video_play_message)).addTextChangedListener(new TextWatcher() {
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        public void afterTextChanged(Editable s) {
                            messages.add(s.toString());
                        }
                    });
                }
            }

            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        return messages;
    }

    private static String row(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        return text(row, R.id.txt_site) + " " + text(row, R.id.txt_online_status);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String message(Activity activity) {
        return text(activity, R.id.txt_video_play_message);
    }
}
