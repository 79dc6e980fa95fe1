package com.mobile.jingkaifoodsaefty.view.publicclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.main.MainController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class MfrmPublicCompanyListTest extends AppTestSupport {

    private static final String LIST = "getEnterpriseListByCondition";

    @Test
    public void browsesTheListWithAFilterRefreshAndNextPage() {
        MainController main = startApp();
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 10);
        waitForToast("共查询到12家企业");
        assertEquals("区域", ((TextView) main.findViewById(R.id.expand_left_text)).getText().toString());
        assertEquals("京开小厨（荣华中路店）", rowName(list, 0));

        pick(main, R.id.expand_left, "荣华街道");
        waitForToast("共查询到3家企业");
        assertEquals("areaId=a1-1", param("areaId"));
        assertEquals(3, list.getCount());
        assertEquals("荣华街道", ((TextView) main.findViewById(R.id.expand_left_text)).getText().toString());

        pick(main, R.id.expand_left, "不限");
        waitForToast("共查询到12家企业");
        refreshLayout(main).beginRefreshing();
        waitFor(() -> server.requests().stream().filter(r -> r.contains(LIST)).count() == 5); // 4 and the map tab's at the start
        waitFor(() -> list.getCount() == 10);

        pullUp(main);
        waitFor(() -> list.getCount() == 12);
        assertTrue(lastListRequest().contains("currentPage=2"));
        assertEquals("鹿海园颐养中心餐厅", rowName(list, 11));
    }

    @Test
    public void unlimitedIsNotSentAndAnEmptyResultShowsTheNoDataView() {
        MainController main = startApp();
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 10);

        pick(main, R.id.expand_left, "亦庄镇");
        waitForToast("共查询到3家企业");
        int toasts = ShadowToast.shownToastCount();
        pick(main, R.id.expand_middle, "不限");
        waitFor(() -> ShadowToast.shownToastCount() > toasts); // its answer is in
        assertFalse(lastListRequest().contains("enterpriseTypeId"));

        pick(main, R.id.expand_middle, "养老机构");
        waitForToast("未查询到相关企业");
        assertTrue(lastListRequest().contains("enterpriseTypeId=4"));
        assertTrue(lastListRequest().contains("areaId=a2-1"));
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_company_list_no_data).getVisibility());
    }

    @Test
    public void loadingPastTheLastPageAddsNothingAndSaysSo() {
        MainController main = startApp();
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 10);
        pullUp(main);
        waitFor(() -> list.getCount() == 12);

        pullUp(main);
        waitForToast(string(R.string.check_inspection_no_more));
        assertEquals(12, list.getCount());
        assertTrue(lastListRequest().contains("currentPage=2"));
    }

    /** Opens the drop-down of a filter tab and taps the row with that caption, as the user does. */
    private void pick(MainController main, int tab, String caption) {
        main.findViewById(tab).performClick();
        MfrmPublicCompanyListView view = main.findViewById(R.id.activity_public_companylist_view);
        ListView rows = view.expandTabView.popupWindow.getContentView().findViewById(R.id.listView);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (caption.equals(rows.getAdapter().getItem(i))) {
                rows.getAdapter().getView(i, null, rows).performClick();
                return;
            }
        }
        throw new AssertionError("no filter row " + caption);
    }

    /** Pulls the list up past its end; the footer of the last load hides 300 ms after that load. */
    private void pullUp(MainController main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        refreshLayout(main).beginLoadingMore();
    }

    private BGARefreshLayout refreshLayout(MainController main) {
        return main.findViewById(R.id.rl_refresh);
    }

    private String param(String key) {
        return key + "=" + server.lastParams("/NetVideo/rest/enterprise/getEnterpriseListByCondition").get(key);
    }

    private String lastListRequest() {
        String last = null;
        for (String r : server.requests()) {
            if (r.contains(LIST)) {
                last = r;
            }
        }
        return last;
    }

    private static String rowName(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txt_conpamy_part)).getText().toString();
    }
}
