package com.mobile.jingkaifoodsaefty.view.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

public class MfrmCompanyQualifitionTest extends AppTestSupport {

    @Test
    public void showsTheLicenceAndPermitsAndOpensTheTappedOneFullScreen() {
        MfrmCompanyQualifitionController qualifition = openBlock("e-001", WebServiceMacro.UUID_FUC_COMPANY_QUALIFICATION,
                MfrmCompanyQualifitionController.class);
        ListView list = qualifition.findViewById(R.id.lv_campany_qualifition_list);
        waitForRequest("getInfoById?id=e-001");
        waitFor(() -> list.getCount() == 3 && list.getChildCount() >= 2
                && list.getChildAt(1).findViewById(R.id.img_company_license).isClickable());
        assertEquals("京开小厨（荣华中路店）", text(qualifition.findViewById(R.id.txt_company_name)));
        assertEquals(string(R.string.company_qualifition_business_license_text),
                text(list.getChildAt(0).findViewById(R.id.txt_company_qualifition_license)));
        assertEquals(string(R.string.permit_service), text(list.getChildAt(1).findViewById(R.id.txt_company_qualifition_license)));
        assertEquals(string(R.string.permit_hygiene),
                text(list.getAdapter().getView(2, null, list).findViewById(R.id.txt_company_qualifition_license)));

        list.getChildAt(1).findViewById(R.id.img_company_license).performClick();
        Intent preview = shadowOf(qualifition).peekNextStartedActivity();
        String base = "http://127.0.0.1:" + server.port();
        assertEquals(Arrays.asList(base + "/img/license/e-001.png", base + "/img/permit/e-001-service.png",
                base + "/img/permit/e-001-hygiene.png"), preview.getStringArrayListExtra("list"));
        PicturePreviewActivity viewer = next(qualifition, PicturePreviewActivity.class);
        assertEquals("2/3", text(viewer.findViewById(com.mobile.photoview.R.id.text_number)));
    }

    @Test
    public void withoutABusinessLicenceTheFirstRowIsLabelledAsItsPermitAndOnlyPicturesOpen() {
        MfrmCompanyQualifitionController qualifition = openBlock("e-003", WebServiceMacro.UUID_FUC_COMPANY_QUALIFICATION,
                MfrmCompanyQualifitionController.class);
        ListView list = qualifition.findViewById(R.id.lv_campany_qualifition_list);
        waitFor(() -> list.getCount() == 2 && list.getChildCount() >= 2
                && list.getChildAt(1).findViewById(R.id.img_company_license).isClickable());
        assertEquals(string(R.string.permit_hygiene), text(list.getChildAt(0).findViewById(R.id.txt_company_qualifition_license)));

        list.getChildAt(1).findViewById(R.id.img_company_license).performClick(); // the first permit has no picture
        Intent preview = shadowOf(qualifition).peekNextStartedActivity();
        assertEquals(Arrays.asList("http://127.0.0.1:" + server.port() + "/img/permit/e-003-operation.png"),
                preview.getStringArrayListExtra("list"));
        assertEquals(0, preview.getIntExtra("position", -1));
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
