package com.mobile.jingkaifoodsaefty.view.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.vo.NewsBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class NewsTest extends AppTestSupport {

    private static final String QUERY = "/NetVideo/rest/newsBulletin/query";

    @Test
    public void newsTabLoadsEachTypeOnceAndARowOpensItsDetail() {
        MainController main = startApp();
        click(main, R.id.tab_news);
        ListView news = main.findViewById(R.id.list_lv01);
        waitFor(() -> news.getCount() == 2);
        assertEquals(Arrays.asList("经开区开展夏季餐饮食品安全专项检查", "明厨亮灶工程覆盖率达到九成"), titles(news));
        assertEquals(Arrays.asList("0"), typesAsked());

        click(main, R.id.tv02);
        ListView notices = main.findViewById(R.id.list_lv02);
        waitFor(() -> notices.getCount() == 2);
        assertEquals(Arrays.asList("关于开展食品安全宣传周活动的通知", "餐饮单位健康证集中办理公告"), titles(notices));

        ((ViewPager) main.findViewById(R.id.vPager)).setCurrentItem(2); // a swipe to the third page
        ListView science = main.findViewById(R.id.list_lv03);
        waitFor(() -> science.getCount() == 1);
        assertEquals(Arrays.asList("夏季如何预防细菌性食物中毒"), titles(science));

        click(main, R.id.tv02);
        assertEquals(Arrays.asList("0", "1", "2"), typesAsked());

        clickRow(notices, 1);
        MfrmNewsDateilController detail = next(main, MfrmNewsDateilController.class);
        assertEquals("n-102", ((NewsBanner) detail.getIntent().getSerializableExtra("newsDetail")).getNewsID());
        assertEquals("通知公告", ((TextView) detail.findViewById(R.id.txt_companytitle)).getText().toString());
    }

    @Test
    public void loadMorePastTheLastPageSaysNoMoreAndPullRefreshReloadsPageOne() {
        MainController main = startApp();
        click(main, R.id.tab_news);
        ListView news = main.findViewById(R.id.list_lv01);
        waitFor(() -> news.getCount() == 2);
        BGARefreshLayout refresh = main.findViewById(R.id.news_refresh01);

        refresh.beginLoadingMore();
        waitForToast(string(R.string.no_more_news));
        assertEquals("2", server.lastParams(QUERY).get("pageNum"));
        assertEquals(2, news.getCount());
        assertFalse(main.findViewById(R.id.txt_news_list_no_data01).isShown());

        refresh.beginRefreshing();
        waitFor(() -> typesAsked().size() == 3);
        assertEquals("1", server.lastParams(QUERY).get("pageNum"));
        assertEquals(Arrays.asList("经开区开展夏季餐饮食品安全专项检查", "明厨亮灶工程覆盖率达到九成"), titles(news));
    }

    @Test
    public void aTabLeftBeforeItsAnswerArrivesLoadsWhenShownAgain() {
        MainController main = startApp();
        click(main, R.id.tab_news);
        waitFor(() -> ((ListView) main.findViewById(R.id.list_lv01)).getCount() == 2);

        main.findViewById(R.id.tv02).performClick(); // the user goes on to the third tab at once
        main.findViewById(R.id.tv03).performClick();
        waitFor(() -> ((ListView) main.findViewById(R.id.list_lv03)).getCount() == 1);

        click(main, R.id.tv02);
        waitFor(() -> ((ListView) main.findViewById(R.id.list_lv02)).getCount() == 2);
    }

    @Test
    public void withoutNetworkTheTabSaysSoAndShowsNoData() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE); // a normal permission: granted at install
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainController main = Robolectric.buildActivity(MainController.class, launch).setup().get(); // the tab loads at the start
        click(main, R.id.tab_news);
        waitFor(() -> main.findViewById(R.id.txt_news_list_no_data01).isShown());
        assertEquals(string(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) main.findViewById(R.id.list_lv01)).getCount());
    }

    /** The titles the rows show. */
    private List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.txt_xwgg_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Taps a row where the app listens: the row's ll_img. */
    private void clickRow(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.ll_img).performClick();
    }

    /** The informationType of each news query the server saw, in order. */
    private List<String> typesAsked() {
        List<String> types = new ArrayList<>();
        for (String request : server.requests()) {
            if (request.contains(QUERY)) {
                types.add(request.replaceAll(".*informationType=(\\d+).*", "$1"));
            }
        }
        return types;
    }
}
