package com.mobile.jingkaifoodsaefty.view.publicclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.company.personManager.PersonManagerViewController;
import com.mobile.jingkaifoodsaefty.view.company.InspectionResult.MfrmSpotCheckResultViewController;
import com.mobile.jingkaifoodsaefty.view.company.MfrmCompanyQualifitionController;
import com.mobile.jingkaifoodsaefty.view.company.SecurityRating.MfrmSecurityRatingController;
import com.mobile.jingkaifoodsaefty.view.company.bigparty.MfrmBigPartyController;
import com.mobile.jingkaifoodsaefty.view.company.companyAlarm.MfrmCompanyAlarmController;
import com.mobile.jingkaifoodsaefty.view.company.complaint.MfrmComplaintController;
import com.mobile.jingkaifoodsaefty.view.company.video.MfrmVideoListController;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.view.people.MfrmPeopleQualificationController;
import com.mobile.jingkaifoodsaefty.view.people.PicturePreviewActivity;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;

import org.junit.Test;

import java.util.Arrays;

public class CompanyInfoActivityTest extends AppTestSupport {

    @Test
    public void showsTheRestaurantAndOpensItsPicturesMapAndDialler() {
        CompanyInfoActivity restaurant = openRestaurant(startApp());
        assertEquals("京开小厨（荣华中路店）", text(restaurant, R.id.txt_company_caption));
        assertEquals("北京经济技术开发区荣华中路10号", text(restaurant, R.id.txt_company_adress));
        assertEquals("主营家常炒菜，明厨亮灶示范店。", text(restaurant, R.id.text_restaruant_caption));

        AdapterView<?> strip = restaurant.findViewById(R.id.zzzm_horizon_listview);
        assertEquals(2, strip.getAdapter().getCount());
        strip.getAdapter().getView(1, null, strip).findViewById(R.id.ll_img).performClick();
        Intent preview = started(restaurant, PicturePreviewActivity.class);
        assertEquals(Arrays.asList(base() + "/img/qualification/e-001.png", base() + "/img/license/e-001.png"),
                preview.getStringArrayListExtra("list"));
        assertEquals(1, preview.getIntExtra("position", -1));

        click(restaurant, R.id.ll_map_location);
        CompanyInfo onMap = (CompanyInfo) started(restaurant, MfrmCompanyInfoMapController.class).getSerializableExtra("companyInfo");
        assertEquals("e-001", onMap.getId());
        assertEquals(39.80, onMap.getLatitude(), 0.01);

        click(restaurant, R.id.img_phone);
        Intent dial = shadowOf(restaurant).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-67880001", dial.getDataString());
    }

    @Test
    public void aCompanyWithoutALicencePictureShowsOnlyTheQualificationInTheViewer() {
        CompanyInfoActivity restaurant = openRestaurantInfo("e-003");
        AdapterView<?> strip = restaurant.findViewById(R.id.zzzm_horizon_listview);
        strip.getAdapter().getView(0, null, strip).findViewById(R.id.ll_img).performClick();
        Intent preview = started(restaurant, PicturePreviewActivity.class);
        assertEquals(Arrays.asList(base() + "/img/qualification/e-003.png"), preview.getStringArrayListExtra("list"));
        assertEquals(0, preview.getIntExtra("position", -1));
    }

    @Test
    public void eachFunctionBlockOpensItsScreenWithTheExtrasItReads() {
        CompanyInfoActivity restaurant = openRestaurant(startApp());
        AdapterView<?> grid = restaurant.findViewById(R.id.company_info_gridview);
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals(string(R.string.btn_fuc_security_rating),
                ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_company_info_item)).getText().toString());

        assertEquals("e-001", company(tap(restaurant, 0, MfrmSecurityRatingController.class), "CompanyInfo"));
        assertEquals("e-001", company(tap(restaurant, 1, MfrmPeopleQualificationController.class), "companyInfo"));
        assertEquals("e-001", company(tap(restaurant, 2, MfrmCompanyQualifitionController.class), "companyInfo"));
        assertEquals("e-001", tap(restaurant, 3, MfrmVideoListController.class).getStringExtra("id"));
        assertNull(tapNothing(restaurant, 4));
        assertEquals("e-001", company(tap(restaurant, 5, MfrmSpotCheckResultViewController.class), "companyInfo"));
        assertEquals("e-001", company(tap(restaurant, 6, MfrmSpotCheckResultViewController.class), "companyInfo"));
        assertEquals("e-001", company(tap(restaurant, 7, MfrmComplaintController.class), "companyInfo"));
        assertEquals("e-001", company(tap(restaurant, 8, MfrmBigPartyController.class), "companyInfo"));
        assertEquals("e-001", tap(restaurant, 9, MfrmCompanyAlarmController.class).getStringExtra("companyId"));
        assertNull(tapNothing(restaurant, 10));
        Intent staff = tap(restaurant, 11, PersonManagerViewController.class);
        assertEquals("e-001", staff.getStringExtra("companyId"));
        assertFalse(staff.getBooleanExtra("showInfo", true));
    }

    /** Opens e-001 from the list tab, waits for its details, then taps the restaurant info row. */
    private CompanyInfoActivity openRestaurant(MainController main) {
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() > 0);
        list.performItemClick(null, 0, 0);
        MfrmPublicCompanyInfoController info = next(main, MfrmPublicCompanyInfoController.class);
        waitFor(() -> ((AdapterView<?>) info.findViewById(R.id.horizon_listview)).getAdapter() != null);
        click(info, R.id.ll_restaurant_info);
        return next(info, CompanyInfoActivity.class);
    }

    private Intent tap(Activity restaurant, int block, Class<? extends Activity> type) {
        tapNothing(restaurant, block);
        return started(restaurant, type);
    }

    private static Intent tapNothing(Activity restaurant, int block) {
        AdapterView<?> grid = restaurant.findViewById(R.id.company_info_gridview);
        grid.performItemClick(null, block, block);
        return shadowOf(restaurant).peekNextStartedActivity();
    }

    private static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String company(Intent intent, String key) {
        return ((CompanyInfo) intent.getSerializableExtra(key)).getId();
    }

    private String base() {
        return "http://127.0.0.1:" + server.port();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
