package com.mobile.jingkaifoodsaefty.view.publicclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.login.LoginController;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class MfrmEvaluationListTest extends AppTestSupport {

    @Test
    public void showsTheAverageScoresAndPagesThroughTheEvaluations() {
        ActivityController<MfrmEvaluationListController> evaluations = openEvaluations(startApp(), 2);
        MfrmEvaluationListController list = evaluations.get();
        ListView rows = list.findViewById(R.id.listview);
        waitFor(() -> rows.getCount() == 10 && !"".equals(text(list, R.id.txt_fw_rating)));
        assertEquals("3.6", text(list, R.id.txt_composite_score));
        assertEquals("2.8", text(list, R.id.txt_hj_rating));
        assertEquals("4.3", text(list, R.id.txt_cp_rating));
        assertEquals("3.6", text(list, R.id.txt_fw_rating));
        assertEquals("整体一般。", rowText(rows, 0, R.id.txt_evaluate_content));
        assertEquals("2024-04-12", rowText(rows, 0, R.id.txt_evaluation_data));

        pullUp(list);
        waitFor(() -> rows.getCount() == 12);
        assertEquals("2", server.lastParams(EVALUATIONS).get("currentPage"));
        assertEquals("面很劲道。", rowText(rows, 11, R.id.txt_evaluate_content));

        pullUp(list);
        waitForToast(string(R.string.no_more_data));
        assertEquals(2, server.requests().stream().filter(r -> r.contains("queryShopEvaluateList")).count());
    }

    @Test
    public void aPublicUserLogsInThenEvaluatesAndSeesTheEvaluationListed() {
        ActivityController<MfrmEvaluationListController> evaluations = openEvaluations(startApp(), 0);
        MfrmEvaluationListController list = evaluations.get();
        waitFor(() -> ((ListView) list.findViewById(R.id.listview)).getCount() == 3);

        click(list, R.id.evaluation_txt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.is_login), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        evaluations.pause();
        logIn(list, "13800000001", "abc123");
        evaluations.resume();

        click(list, R.id.evaluation_txt);
        ActivityController<MfrmUserEvalController> evaluate = start(list, MfrmUserEvalController.class);
        MfrmUserEvalController form = evaluate.get();
        tapStar(form, R.id.hj_rating_bar, 4);
        tapStar(form, R.id.cp_rating_bar, 5);
        tapStar(form, R.id.fw_rating_bar, 3);
        type(form, R.id.edit_eval, "菜量足，服务快。");
        evaluations.pause();
        click(form, R.id.txt_publish_eval);
        waitForToast(string(R.string.evaluation_succeed));
        assertTrue(form.isFinishing());
        assertEquals("4.0", server.lastParams(ADD).get("envirScore"));
        assertEquals("5.0", server.lastParams(ADD).get("foodScore"));
        assertEquals("3.0", server.lastParams(ADD).get("serviceScore"));
        assertEquals("u-1001", server.lastParams(ADD).get("userId"));

        evaluations.resume();
        ListView rows = list.findViewById(R.id.listview);
        waitFor(() -> rows.getCount() == 4);
        assertEquals("菜量足，服务快。", rowText(rows, 0, R.id.txt_evaluate_content));
        assertEquals("138****0001", rowText(rows, 0, R.id.txt_evaluation_tel));
    }

    @Test
    public void closedEvaluationAndEmptyTextAreRefused() {
        MainController main = startApp();
        MfrmEvaluationListController closed = openEvaluations(main, 1).get();
        waitForRequest("queryShopAverageScore");
        click(closed, R.id.evaluation_txt);
        waitForToast(string(R.string.no_open_publish));
        assertTrue(shadowOf(closed).getNextStartedActivity() == null);

        click(main, R.id.tab_mine);
        click(main, R.id.rl_mine_user);
        logIn(main, "13800000002", "abc123");

        // details loaded while e-002 still took evaluations: the server refuses with -4004
        CompanyInfo stale = new CompanyInfo();
        stale.setId("e-002");
        stale.setOpenEvaluate("1");
        Intent intent = new Intent(app, MfrmUserEvalController.class).putExtra("company", stale);
        MfrmUserEvalController form = Robolectric.buildActivity(MfrmUserEvalController.class, intent).setup().get();
        click(form, R.id.txt_publish_eval);
        waitForToast(string(R.string.eval_content_short));
        type(form, R.id.edit_eval, "肉很新鲜。");
        click(form, R.id.txt_publish_eval);
        waitForToast(string(R.string.no_open_publish));
        assertFalse(form.isFinishing());
        assertEquals("0.0", server.lastParams(ADD).get("envirScore"));
        assertEquals(1, server.requests().stream().filter(r -> r.contains("addEvaluate")).count());
    }

    private static final String EVALUATIONS = "/NetVideo/rest/enterpriseEvaluate/queryShopEvaluateList";
    private static final String ADD = "/NetVideo/rest/enterpriseEvaluate/addEvaluate";

    /** Opens a company from the list tab, then its evaluations. */
    private ActivityController<MfrmEvaluationListController> openEvaluations(MainController main, int row) {
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() > row);
        list.performItemClick(null, row, row);
        MfrmPublicCompanyInfoController info = next(main, MfrmPublicCompanyInfoController.class);
        waitFor(() -> ((AdapterView<?>) info.findViewById(R.id.horizon_listview)).getAdapter() != null);
        click(info, R.id.ll_fuc_sec_new_report);
        return start(info, MfrmEvaluationListController.class);
    }

    /** Logs in on the login screen that {@code from} opened, as the user does. */
    private void logIn(Activity from, String name, String password) {
        LoginController login = next(from, LoginController.class);
        type(login, R.id.edit_user_name, name);
        type(login, R.id.edit_password, password);
        click(login, R.id.ll_login);
        waitFor(() -> savedUser().getRoleType() == 3 && login.isFinishing());
    }

    private <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private void pullUp(Activity list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((BGARefreshLayout) list.findViewById(R.id.rl_refresh)).beginLoadingMore();
    }

    private static void tapStar(Activity form, int bar, int stars) {
        ((ViewGroup) form.findViewById(bar)).getChildAt(stars - 1).performClick();
    }

    private static String rowText(ListView rows, int position, int id) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
