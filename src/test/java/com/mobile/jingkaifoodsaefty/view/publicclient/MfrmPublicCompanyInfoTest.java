package com.mobile.jingkaifoodsaefty.view.publicclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.util.CompanyLikeUtil;
import com.mobile.jingkaifoodsaefty.view.company.personManager.PersonManagerViewController;
import com.mobile.jingkaifoodsaefty.view.login.LoginController;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.view.publicclient.dailymanager.DailyInfoController;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class MfrmPublicCompanyInfoTest extends AppTestSupport {

    @Test
    public void showsTheDetailsAndOpensEachSection() {
        MfrmPublicCompanyInfoController info = openCompany(startApp(), 0);
        waitFor(() -> ((AdapterView<?>) info.findViewById(R.id.horizon_listview)).getAdapter() != null);
        assertEquals(string(R.string.detail), text(info, R.id.txt_companytitle));
        assertEquals("12", text(info, R.id.text_like));
        AdapterView<?> channels = info.findViewById(R.id.horizon_listview);
        assertEquals(2, channels.getAdapter().getCount());
        assertEquals("后厨1号", ((TextView) channels.getAdapter().getView(0, null, channels).findViewById(R.id.video_name_txt)).getText().toString());

        Intent restaurant = started(info, R.id.ll_restaurant_info, CompanyInfoActivity.class);
        assertEquals("e-001", ((CompanyInfo) restaurant.getSerializableExtra("companyInfo")).getId());
        assertEquals("北京经济技术开发区荣华中路10号", ((CompanyInfo) restaurant.getSerializableExtra("companyInfo")).getAddress());
        assertEquals(Arrays.asList(base() + "/img/quantification/e-001.png"), restaurant.getStringArrayListExtra("lhdjList"));
        assertEquals(Arrays.asList(base() + "/img/qualification/e-001.png", base() + "/img/license/e-001.png"),
                restaurant.getStringArrayListExtra("zzzmList"));
        assertEquals("e-001", started(info, R.id.ll_person_manager, PersonManagerViewController.class).getStringExtra("companyId"));
        assertEquals("e-001", started(info, R.id.ll_personnel_daily_check, DailyInfoController.class).getStringExtra("companyId"));
        assertEquals("1", ((CompanyInfo) started(info, R.id.ll_fuc_sec_new_report, MfrmEvaluationListController.class)
                .getSerializableExtra("company")).getOpenEvaluate());
    }

    @Test
    public void theGuestIsAskedToLogInBeforeReporting() {
        MfrmPublicCompanyInfoController info = openCompany(startApp(), 0);
        waitForRequest("getEnterpriseInfo");
        click(info, R.id.ll_title_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.is_login), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals(4, started(info, LoginController.class).getIntExtra("jumpToLogin", 0));
    }

    @Test
    public void likesAndUnlikesWithTheTwoSecondGuard() {
        MfrmPublicCompanyInfoController info = openCompany(startApp(), 0);
        waitFor(() -> ((AdapterView<?>) info.findViewById(R.id.horizon_listview)).getAdapter() != null);
        assertEquals("12", text(info, R.id.text_like));

        click(info, R.id.img_like);
        long liked = System.currentTimeMillis();
        assertEquals("13", text(info, R.id.text_like));
        assertLikeIcon(info, R.mipmap.img_like_select);

        click(info, R.id.img_like);
        waitForToast(string(R.string.company_info_like_tips));
        assertEquals("13", text(info, R.id.text_like));
        assertLikeIcon(info, R.mipmap.img_like_select);
        waitFor(() -> CompanyLikeUtil.getCompanyLike(app, "e-001"));
        assertEquals("0", server.lastParams(STAR).get("type"));
        assertEquals("e-001", server.lastParams(STAR).get("enterpriseId"));

        waitFor(() -> System.currentTimeMillis() - liked > 2000);
        click(info, R.id.img_like);
        assertEquals("12", text(info, R.id.text_like));
        assertLikeIcon(info, R.mipmap.img_like_unselect);
        waitFor(() -> "1".equals(server.lastParams(STAR).get("type")));
        assertEquals(2, server.requests().stream().filter(r -> r.contains("editEnterpriseStar")).count());
    }

    @Test
    public void aLikeIsKeptWhenTheCompanyIsOpenedAgain() {
        MainController main = startApp();
        MfrmPublicCompanyInfoController info = openCompany(main, 0);
        waitFor(() -> ((AdapterView<?>) info.findViewById(R.id.horizon_listview)).getAdapter() != null);
        click(info, R.id.img_like);
        waitFor(() -> CompanyLikeUtil.getCompanyLike(app, "e-001"));
        info.finish();

        MfrmPublicCompanyInfoController again = openCompany(main, 0);
        waitFor(() -> "13".equals(text(again, R.id.text_like)));
        assertLikeIcon(again, R.mipmap.img_like_select);
    }

    private static final String STAR = "/NetVideo/rest/enterpriseEvaluate/editEnterpriseStar";

    private MfrmPublicCompanyInfoController openCompany(MainController main, int row) {
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() > row);
        list.performItemClick(null, row, row);
        return next(main, MfrmPublicCompanyInfoController.class);
    }

    private Intent started(Activity from, int button, Class<? extends Activity> type) {
        click(from, button);
        return started(from, type);
    }

    private static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String base() {
        return "http://127.0.0.1:" + server.port();
    }

    private static void assertLikeIcon(Activity info, int icon) {
        ImageView like = info.findViewById(R.id.img_like);
        assertEquals(icon, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
