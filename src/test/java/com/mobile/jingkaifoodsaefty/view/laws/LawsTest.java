package com.mobile.jingkaifoodsaefty.view.laws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.main.MainController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class LawsTest extends AppTestSupport {

    private static final String QUERY = "/NetVideo/rest/newsBulletin/query";

    @Test
    public void lawsBlockListsTheLawsAndARowOpensItsPage() {
        MfrmLawsViewController laws = openLaws();
        ListView list = laws.findViewById(R.id.laws_list);
        waitFor(() -> list.getCount() == 3);
        assertEquals(Arrays.asList("中华人民共和国食品安全法（2021修正）", "中华人民共和国食品安全法实施条例", "餐饮服务食品安全操作规范"),
                captions(list));
        ImageView icon = list.getAdapter().getView(0, null, list).findViewById(R.id.img_laws_type);
        assertEquals(R.drawable.food, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(server.lastParams(QUERY).containsKey("informationType"));

        list.performItemClick(null, 1, 1);
        MfrmLawsDetailViewController detail = next(laws, MfrmLawsDetailViewController.class);
        WebView web = detail.findViewById(R.id.lawsDetailWebView);
        assertEquals("http://127.0.0.1:" + server.port() + "/FMM/templates/WfrmOneNewsInfo_Test.html?newsId=law-002",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pullRefreshAsksPageOneAgainAndThereIsNoLoadMore() {
        MfrmLawsViewController laws = openLaws();
        ListView list = laws.findViewById(R.id.laws_list);
        waitFor(() -> list.getCount() == 3);
        BGARefreshLayout refresh = laws.findViewById(R.id.rl_laws_refresh);

        refresh.beginLoadingMore();
        refresh.beginRefreshing();
        waitFor(() -> queries() == 2);
        assertEquals("1", server.lastParams(QUERY).get("pageNum"));
        assertEquals(3, list.getCount());
    }

    @Test
    public void withoutNetworkTheListSaysSo() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE); // a normal permission: granted at install
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        MainController main = startApp();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowToast.reset();
        MfrmLawsViewController laws = openLaws(main);
        waitForToast(string(R.string.network_error));
        assertEquals(0, ((ListView) laws.findViewById(R.id.laws_list)).getCount());
    }

    private MfrmLawsViewController openLaws() {
        return openLaws(startApp());
    }

    /** Taps the laws block of the launcher's function grid. */
    private MfrmLawsViewController openLaws(MainController main) {
        GridView grid = main.findViewById(R.id.main_function_grid);
        for (int i = 0; i < grid.getCount(); i++) {
            TextView text = grid.getAdapter().getView(i, null, grid).findViewById(R.id.txt_company_info_item);
            if (string(R.string.btn_fuc_laws).equals(text.getText().toString())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return next(main, MfrmLawsViewController.class);
    }

    private List<String> captions(ListView list) {
        List<String> captions = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(R.id.text_laws_type_description);
            captions.add(text.getText().toString());
        }
        return captions;
    }

    /** The laws' queries: the news tab, added at the start, asks the same path with an informationType. */
    private long queries() {
        return server.requests().stream().filter(r -> r.contains(QUERY) && !r.contains("informationType")).count();
    }
}
