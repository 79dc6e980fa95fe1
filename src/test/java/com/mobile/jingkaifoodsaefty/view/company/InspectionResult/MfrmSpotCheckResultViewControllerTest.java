package com.mobile.jingkaifoodsaefty.view.company.InspectionResult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.macro.WebServiceMacro;
import com.mobile.jingkaifoodsaefty.view.people.PicturePreviewActivity;

import org.junit.Test;

import java.util.Arrays;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class MfrmSpotCheckResultViewControllerTest extends AppTestSupport {

    @Test
    public void showsSpotChecksAndSelfInspectionsOfTheCompanyWithTheirDetails() {
        MfrmSpotCheckResultViewController results = openBlock("e-001", WebServiceMacro.UUID_FUC_SPOT_RESULT,
                MfrmSpotCheckResultViewController.class);
        ListView mobile = results.findViewById(R.id.lv_mobile_inspection);
        ListView self = results.findViewById(R.id.lv_self_inspection);
        waitFor(() -> mobile.getCount() == 2 && self.getCount() == 1);

        assertEquals(string(R.string.check_inspection_null), text(row(mobile, 0), R.id.txt_inspection_content));
        assertEquals(string(R.string.check_inspection_type) + "  环境卫生不达标", text(row(mobile, 1), R.id.txt_inspection_content));
        assertEquals(string(R.string.check_inspection_time) + "  2024-04-02 10:11:12", text(row(mobile, 1), R.id.txt_inspection_time));

        mobile.performItemClick(row(mobile, 1), 1, 1);
        InspectionResultViewController spotCheck = next(results, InspectionResultViewController.class);
        assertEquals("监督员 王磊", text(spotCheck, R.id.txt_inspectionresult_supervisor));
        assertEquals("2024-04-02 10:11:12", text(spotCheck, R.id.txt_inspectionresult_committime));
        assertEquals("1.环境卫生不达标\n", text(spotCheck, R.id.txt_inspectionresult_violationdetype));
        assertEquals("后厨地面有积水，已当场整改。", text(spotCheck, R.id.txt_inspectionresult_violationdetails));
        click(spotCheck, R.id.img_inspectionresult_violationevidence);
        Intent preview = shadowOf(spotCheck).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Arrays.asList(imageUrl("/img/inspection/r-001.png")), preview.getStringArrayListExtra("list"));

        click(results, R.id.ll_self_inspection);
        assertEquals("冷藏柜温度正常，餐具消毒记录完整。", text(row(self, 0), R.id.txt_inspection_content));
        self.performItemClick(row(self, 0), 0, 0);
        SelfInspectionResultViewController selfCheck = next(results, SelfInspectionResultViewController.class);
        assertEquals("刘洋", text(selfCheck, R.id.txt_selfinspection_checkperson));
        assertEquals("2024-05-07 09:00:00", text(selfCheck, R.id.txt_selfinspection_checktime));
        assertEquals("冷藏柜温度正常，餐具消毒记录完整。", text(selfCheck, R.id.txt_selfinspection_checkresult));
        click(selfCheck, R.id.img_selfinspection_checkevidence);
        preview = shadowOf(selfCheck).getNextStartedActivity();
        assertEquals(Arrays.asList(imageUrl("/img/inspection/r-003.png")), preview.getStringArrayListExtra("list"));
        assertEquals(0, preview.getIntExtra("position", -1));
    }

    @Test
    public void aTabWithoutRecordsSaysSoAndLoadMoreAsksTheNextPageOfItsTab() {
        MfrmSpotCheckResultViewController results = openBlock("e-003", WebServiceMacro.UUID_FUC_SPOT_RESULT,
                MfrmSpotCheckResultViewController.class);
        ListView mobile = results.findViewById(R.id.lv_mobile_inspection);
        waitFor(() -> mobile.getCount() == 1 && results.findViewById(R.id.ll_self_inspection_toast).isShown());
        assertEquals(View.GONE, results.findViewById(R.id.ll_mobile_inspection_toast).getVisibility());
        assertEquals(string(R.string.check_inspection_type) + "  1.生熟食品未分开存放 2.健康证过期 ",
                text(row(mobile, 0), R.id.txt_inspection_content));

        ((BGARefreshLayout) results.findViewById(R.id.bga_mobile_inspection)).beginLoadingMore();
        waitForToast(string(R.string.check_inspection_no_more));
        waitForRequest("currentPage=2&pageSize=10&enterpriseId=e-003&patrolType=1");
        assertEquals(1, mobile.getCount());
    }

    // ---- helpers

    private String imageUrl(String path) {
        return "http://127.0.0.1:" + server.port() + path;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
