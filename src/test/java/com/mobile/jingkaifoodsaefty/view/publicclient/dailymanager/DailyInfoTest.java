package com.mobile.jingkaifoodsaefty.view.publicclient.dailymanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.view.publicclient.MfrmPublicCompanyInfoController;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DailyInfoTest extends AppTestSupport {

    @Test
    public void showsTheThreeSectionsAndOpensARecordWithItsImage() {
        DailyInfoController daily = openDaily(startApp(), 0);
        assertEquals(string(R.string.daily_title), text(daily, R.id.txt_companytitle));

        click(daily, R.id.rl_daily_detail_agricultural_inspection_title);
        ListView inspections = daily.findViewById(R.id.list_daily_detail_agricultural_inspection);
        assertEquals(List.of("蔬菜农残快检 合格", "豆芽亚硝酸盐快检 不合格"), rows(inspections));
        click(daily, R.id.rl_daily_detail_disinfection_title);
        assertEquals(View.GONE, daily.findViewById(R.id.ll_daily_detail_agricultural_inspection).getVisibility());
        assertEquals(List.of("餐具高温消毒 合格"), rows(daily.findViewById(R.id.list_daily_detail_disinfection)));
        click(daily, R.id.rl_daily_detail_food_sample_title);
        assertEquals(List.of("午餐留样（宫保鸡丁） 合格"), rows(daily.findViewById(R.id.list_daily_detail_food_sample)));

        click(daily, R.id.rl_daily_detail_agricultural_inspection_title);
        inspections.performItemClick(null, 1, 1);
        DailyInfoDetailController detail = next(daily, DailyInfoDetailController.class);
        assertEquals(string(R.string.daily_detail_agricultural_inspection_title), text(detail, R.id.txt_companytitle));
        assertEquals("豆芽亚硝酸盐快检", text(detail, R.id.edt_daily_info_name));
        assertEquals(R.mipmap.img_sex_selected, icon(detail, R.id.img_check_no_pass));
        assertEquals(R.mipmap.img_sex_unselect, icon(detail, R.id.img_check_pass));
        waitForRequest("GET /img/daily/d-002.png");
    }

    @Test
    public void anEmptySectionSaysThereIsNoData() {
        DailyInfoController daily = openDaily(startApp(), 1);
        click(daily, R.id.rl_daily_detail_agricultural_inspection_title);
        waitForToast(string(R.string.exposure_no_data));
        assertEquals(View.GONE, daily.findViewById(R.id.ll_daily_detail_agricultural_inspection).getVisibility());
        click(daily, R.id.rl_daily_detail_disinfection_title);
        assertEquals(List.of("锅具消毒 合格"), rows(daily.findViewById(R.id.list_daily_detail_disinfection)));
    }

    /** Opens a company from the list tab, then its daily checks, and waits for the records. */
    private DailyInfoController openDaily(MainController main, int row) {
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() > row);
        list.performItemClick(null, row, row);
        MfrmPublicCompanyInfoController info = next(main, MfrmPublicCompanyInfoController.class);
        waitFor(() -> ((AdapterView<?>) info.findViewById(R.id.horizon_listview)).getAdapter() != null);
        click(info, R.id.ll_personnel_daily_check);
        DailyInfoController daily = next(info, DailyInfoController.class);
        waitForRequest("queryDailyInfo");
        waitFor(() -> daily.findViewById(R.id.circleProgressBarView).getVisibility() == View.GONE);
        return daily;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.img_daily_item_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.img_daily_item_ret)).getText());
        }
        return rows;
    }

    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
