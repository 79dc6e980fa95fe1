package com.mobile.jingkaifoodsaefty.view.complaintmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.main.MainController;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class ComplaintManagerTest extends AppTestSupport {

    private static final String QUERY = "/NetVideo/rest/feedback/query";

    @Test
    public void listsComplaintsSearchesByCompanyAndARowOpensItsDetail() {
        MfrmComplaintManagerController manager = openComplaintManager();
        ListView list = manager.findViewById(R.id.complaint_manager_listview);
        waitFor(() -> list.getCount() == 10);
        assertEquals(Arrays.asList("京开小厨（荣华中路店）", "外卖包装破损。", "2024-05-02 13:15:00"), row(list, 0));

        type(manager, R.id.edit_card, "兰州拉面");
        click(manager, R.id.img_search);
        waitFor(() -> list.getCount() == 2);
        assertEquals("兰州拉面", server.lastParams(QUERY).get("enterpriseCaption"));
        assertEquals(Arrays.asList("博大路兰州拉面", "面里吃出一根头发。", "2024-04-16 12:30:00"), row(list, 0));

        list.performItemClick(null, 0, 0);
        MfrmComplaintDetailController detail = next(manager, MfrmComplaintDetailController.class);
        assertEquals("博大路兰州拉面", text(detail.findViewById(R.id.detail_company_name_txt)));
        assertEquals("面里吃出一根头发。", text(detail.findViewById(R.id.detail_complaint_content_txt)));
        assertEquals("2024-04-16 12:30:00", text(detail.findViewById(R.id.detail_complaint_time_txt)));
        assertEquals(string(R.string.food_yes), text(detail.findViewById(R.id.detail_complaint_verify)));
        waitForRequest("GET /img/complaint/fb-001.png");

        View overlay = detail.findViewById(R.id.rl_complaint_result_picture_bg);
        click(detail, R.id.img_picture);
        assertTrue(overlay.isShown());
        click(detail, R.id.rl_complaint_result_picture_bg);
        assertFalse(overlay.isShown());
    }

    @Test
    public void loadMoreAsksTheNextPageOnlyAfterAFullOneAndNeverRepeatsRows() {
        MfrmComplaintManagerController manager = openComplaintManager();
        ListView list = manager.findViewById(R.id.complaint_manager_listview);
        waitFor(() -> list.getCount() == 10);
        BGARefreshLayout refresh = manager.findViewById(R.id.rl_complaint_refresh);

        refresh.beginLoadingMore();
        waitFor(() -> list.getCount() == 12);
        assertEquals("2", server.lastParams(QUERY).get("pageNum"));
        assertEquals("快餐盒饭有异味。", row(list, 11).get(1));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the footer hides 300 ms after the answer
        refresh.beginLoadingMore(); // the last page was short: it is asked again, and its rows replace themselves
        waitFor(() -> queries() == 3);
        assertEquals("2", server.lastParams(QUERY).get("pageNum"));
        assertEquals(12, list.getCount());
        assertEquals("快餐盒饭有异味。", row(list, 11).get(1));

        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return !refresh.isLoadingMore();
        });
        refresh.beginRefreshing();
        waitFor(() -> list.getCount() == 10);
        assertEquals("1", server.lastParams(QUERY).get("pageNum"));
    }

    @Test
    public void aSearchWithoutMatchShowsNoData() {
        MfrmComplaintManagerController manager = openComplaintManager();
        ListView list = manager.findViewById(R.id.complaint_manager_listview);
        waitFor(() -> list.getCount() == 10);
        type(manager, R.id.edit_card, "没有这家店");
        click(manager, R.id.img_search);
        waitForToast(string(R.string.no_data));
        assertEquals(0, list.getCount());
        assertTrue(manager.findViewById(R.id.no_data_txt).isShown());
    }

    @Test
    public void aComplaintWithoutPictureShowsTheDefaultImage() {
        MfrmComplaintManagerController manager = openComplaintManager();
        ListView list = manager.findViewById(R.id.complaint_manager_listview);
        waitFor(() -> list.getCount() == 10);
        list.performItemClick(null, 1, 1); // 羊肉不新鲜。, sent without picture
        MfrmComplaintDetailController detail = next(manager, MfrmComplaintDetailController.class);
        assertEquals("羊肉不新鲜。", text(detail.findViewById(R.id.detail_complaint_content_txt)));
        assertEquals(string(R.string.food_no), text(detail.findViewById(R.id.detail_complaint_verify)));
        ImageView picture = detail.findViewById(R.id.img_picture);
        assertEquals(R.mipmap.level_default_bg, shadowOf(picture.getDrawable()).getCreatedFromResId());
        click(detail, R.id.img_picture);
        assertFalse(detail.findViewById(R.id.rl_complaint_result_picture_bg).isShown());
    }

    /** Taps the complaint-management block of the launcher's function grid. */
    private MfrmComplaintManagerController openComplaintManager() {
        MainController main = startApp();
        GridView grid = main.findViewById(R.id.main_function_grid);
        for (int i = 0; i < grid.getCount(); i++) {
            TextView text = grid.getAdapter().getView(i, null, grid).findViewById(R.id.txt_company_info_item);
            if (string(R.string.btn_fuc_complaint_manager).equals(text.getText().toString())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return next(main, MfrmComplaintManagerController.class);
    }

    /** Company, content and time as the row shows them. */
    private List<String> row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return Arrays.asList(text(row.findViewById(R.id.complaint_manager_company_name)),
                text(row.findViewById(R.id.complaint_manager_company_info)), text(row.findViewById(R.id.complaint_manager_time)));
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private long queries() {
        return server.requests().stream().filter(r -> r.contains(QUERY)).count();
    }
}
