package com.mobile.jingkaifoodsaefty.view.publicclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.main.MainController;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class SearchCompanyTest extends AppTestSupport {

    @Test
    public void searchesByKeywordPagesAndOpensARow() {
        MainController main = startApp();
        SearchCompanyController search = openSearch(main);

        search(search, "麻辣烫");
        waitForToast("共查询到1家企业");
        ListView list = search.findViewById(R.id.listview);
        assertEquals(1, list.getCount());
        assertEquals("荣京东街麻辣烫", rowCaption(list, 0));

        search(search, "");
        waitForToast("共查询到12家企业");
        assertEquals(10, list.getCount());
        pullUp(search);
        waitFor(() -> list.getCount() == 12);
        assertEquals("currentPage=2", "currentPage=" + server.lastParams(LIST_PATH).get("currentPage"));
        pullUp(search);
        waitForToast(string(R.string.check_inspection_no_more));
        assertEquals(12, list.getCount());

        search(search, "麻辣烫");
        waitFor(() -> list.getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        next(search, MfrmPublicCompanyInfoController.class);
        waitForRequest("getEnterpriseInfo");
        assertEquals("e-006", server.lastParams("/NetVideo/rest/enterprise/getEnterpriseInfo").get("enterpriseId"));
    }

    @Test
    public void historyKeepsTheTenNewestAndIsClearedAfterConfirmation() {
        MainController main = startApp();
        SearchCompanyController search = openSearch(main);
        search(search, "");
        click(search, R.id.img_delete);
        waitForToast(string(R.string.company_delete_search_no));

        for (int i = 1; i <= 11; i++) {
            search(search, "词" + i);
        }
        search.finish();
        search = openSearch(main);
        assertEquals(List.of("词11", "词10", "词9", "词8", "词7", "词6", "词5", "词4", "词3", "词2"), tags(search));

        search(search, "词12");
        search.finish();
        search = openSearch(main);
        assertEquals(List.of("词12", "词11", "词10", "词9", "词8", "词7", "词6", "词5", "词4", "词3"), tags(search));

        ((ViewGroup) search.findViewById(R.id.tag_flow_layout)).getChildAt(1).performClick();
        waitForRequest("caption=%E8%AF%8D11");

        click(search, R.id.img_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.company_delete_search), ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        confirm.findViewById(R.id.dialog_ok).performClick();
        waitForToast(string(R.string.company_delete_search_success));
        assertTrue(tags(search).isEmpty());
    }

    private static final String LIST_PATH = "/NetVideo/rest/enterprise/getEnterpriseListByCondition";

    private SearchCompanyController openSearch(MainController main) {
        waitFor(() -> ((ListView) main.findViewById(R.id.listview)).getCount() > 0);
        click(main, R.id.rl_company_search);
        return next(main, SearchCompanyController.class);
    }

    private void search(SearchCompanyController search, String keyword) {
        type(search, R.id.edit_search, keyword);
        click(search, R.id.img_company_search);
    }

    /** Pulls the list up past its end; the footer of the last load hides 300 ms after that load. */
    private void pullUp(SearchCompanyController search) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((BGARefreshLayout) search.findViewById(R.id.bga_refresh_layout)).beginLoadingMore();
    }

    private static List<String> tags(SearchCompanyController search) {
        ViewGroup flow = search.findViewById(R.id.tag_flow_layout);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            tags.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return tags;
    }

    private static String rowCaption(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txt_conpamy_part)).getText().toString();
    }
}
