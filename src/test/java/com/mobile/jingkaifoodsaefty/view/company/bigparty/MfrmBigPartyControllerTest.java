package com.mobile.jingkaifoodsaefty.view.company.bigparty;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.macro.WebServiceMacro;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class MfrmBigPartyControllerTest extends AppTestSupport {

    @Test
    public void listsTheBanquetsOfTheCompanyAndShowsOne() {
        MfrmBigPartyController parties = openBlock("e-001", WebServiceMacro.UUID_FUC_LARGE_ACTIVITY, MfrmBigPartyController.class);
        ListView list = parties.findViewById(R.id.listview_bigparty_list);
        waitFor(() -> list.getCount() == 2);
        assertEquals(1, requests("activitie/query", "organizerId=e-001", "pageNum=1&pageSize=10"));

        View row = row(list, 0);
        assertEquals("张先生婚宴", text(row, R.id.txt_host_unit));
        assertEquals("300" + string(R.string.party_people), text(row, R.id.txt_people_count));
        assertEquals("2024-06-08 12:00:00", text(row, R.id.txt_party_time));
        assertEquals(View.GONE, parties.findViewById(R.id.txt_people_list_no_data).getVisibility());

        list.performItemClick(row(list, 1), 1, 1);
        View party = next(parties, MfrmBigPartyInfoController.class).getWindow().getDecorView();
        assertEquals("北京某科技有限公司", text(party, R.id.txt_host_unit));
        assertEquals("京开小厨（荣华中路店）", text(party, R.id.txt_organizer));
        assertEquals("120" + string(R.string.party_people), text(party, R.id.txt_people_count));
        assertEquals("2024-05-18 11:30:00", text(party, R.id.txt_party_time));
        assertEquals("二楼宴会厅", text(party, R.id.txt_party_adress));
        assertEquals(string(R.string.food_yes), text(party, R.id.txt_bl_sample));
        assertEquals("宫保鸡丁、清蒸鲈鱼、蒜蓉西兰花", text(party, R.id.txt_dish));

        list.performItemClick(row(list, 0), 0, 0);
        View noDishes = next(parties, MfrmBigPartyInfoController.class).getWindow().getDecorView();
        assertEquals(string(R.string.food_no), text(noDishes, R.id.txt_bl_sample));
        assertEquals(string(R.string.people_list_no_data), text(noDishes, R.id.txt_dish));
    }

    @Test
    public void loadMoreAfterAPartialPageAsksThatPageAgainAndAnEmptyListSaysNoData() {
        MfrmBigPartyController parties = openBlock("e-001", WebServiceMacro.UUID_FUC_LARGE_ACTIVITY, MfrmBigPartyController.class);
        ListView list = parties.findViewById(R.id.listview_bigparty_list);
        waitFor(() -> list.getCount() == 2);
        BGARefreshLayout refresh = parties.findViewById(R.id.rl_people_refresh);
        refresh.beginLoadingMore();
        waitForLoadingEnd(refresh);
        assertEquals(2, requests("activitie/query", "pageNum=1&"));
        assertEquals(2, list.getCount());
        assertEquals(0, requests("activitie/query", "pageNum=2"));

        MfrmBigPartyController none = openBlock("e-003", WebServiceMacro.UUID_FUC_LARGE_ACTIVITY, MfrmBigPartyController.class);
        waitFor(() -> none.findViewById(R.id.txt_people_list_no_data).getVisibility() == View.VISIBLE);
        ((BGARefreshLayout) none.findViewById(R.id.rl_people_refresh)).beginLoadingMore();
        waitForToast(string(R.string.people_list_refresh));
    }

    // ---- helpers

    /** The refresh layout hides its loading-more footer 300 ms after the answer was shown. */
    private void waitForLoadingEnd(BGARefreshLayout refresh) {
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !refresh.isLoadingMore();
        });
    }

    private long requests(String... parts) {
        return server.requests().stream().filter(r -> {
            for (String part : parts) {
                if (!r.contains(part)) {
                    return false;
                }
            }
            return true;
        }).count();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
