package com.mobile.jingkaifoodsaefty.view.company.SecurityRating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.macro.WebServiceMacro;
import com.mobile.jingkaifoodsaefty.vo.SecurityLevel;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class MfrmSecurityRatingControllerTest extends AppTestSupport {

    private static final String LEVEL_B = "663de6b6-ba89-4036-b387-46eea89a38d2";

    @Test
    public void ratesTheCompanyWithAChosenLevelAndAComment() throws JSONException {
        MfrmSecurityRatingController rating = openBlock("e-001", WebServiceMacro.UUID_FUC_SECURITY_RATING,
                MfrmSecurityRatingController.class);
        assertEquals("京开小厨（荣华中路店）", text(rating.getWindow().getDecorView(), R.id.txt_security_title));
        GridView levels = rating.findViewById(R.id.security_rating_gridview);
        waitFor(() -> levels.getCount() == 3);
        assertEquals("B级 (一般)", text(levels.getAdapter().getView(1, null, levels), R.id.txt_security_item));

        levels.performItemClick(null, 1, 1);
        type(rating, R.id.edit_safety_rating_evaluate, "后厨整洁，有待加强留样。");
        click(rating, R.id.txt_security_rating_publish);
        waitForToast(string(R.string.security_rating_success));
        JSONObject sent = upload();
        assertEquals("/rest/appraiseHistory/addAppraiuseHistory", sent.getString("url"));
        JSONObject param = sent.getJSONObject("param");
        assertEquals("e-001", param.getString("sEnterpriseId"));
        assertEquals(LEVEL_B, param.getString("sAppraise"));
        assertEquals("后厨整洁，有待加强留样。", param.getString("sMessage"));
        assertTrue(rating.isFinishing());
        assertEquals(1, shadowOf(rating).getResultCode());
        assertEquals(LEVEL_B, ((SecurityLevel) shadowOf(rating).getResultIntent().getSerializableExtra("upLoadSucceed")).getLevelId());
    }

    @Test
    public void aLevelIsRequiredAndTheCommentIsCutAt500Characters() {
        MfrmSecurityRatingController rating = openBlock("e-001", WebServiceMacro.UUID_FUC_SECURITY_RATING,
                MfrmSecurityRatingController.class);
        GridView levels = rating.findViewById(R.id.security_rating_gridview);
        waitFor(() -> levels.getCount() == 3);
        click(rating, R.id.txt_security_rating_publish);
        waitForToast(string(R.string.security_rating_select_toast));

        type(rating, R.id.edit_safety_rating_evaluate, new String(new char[501]).replace('\0', '好'));
        waitForToast(string(R.string.security_rating_out_of_range));
        assertEquals(500, text(rating.getWindow().getDecorView(), R.id.edit_safety_rating_evaluate).length());
        assertEquals(0, server.requests().stream().filter(r -> r.startsWith("POST")).count());
    }

    // ---- helpers

    private JSONObject upload() throws JSONException {
        String line = server.requests().stream().filter(r -> r.startsWith("POST /ImageServer/rest/upload/uploadFile")).findFirst().get();
        return new JSONObject(line.substring(line.indexOf("json=") + 5));
    }
}
