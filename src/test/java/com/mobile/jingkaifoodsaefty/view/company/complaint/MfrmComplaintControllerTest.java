package com.mobile.jingkaifoodsaefty.view.company.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.macro.WebServiceMacro;
import com.mobile.jingkaifoodsaefty.util.CameraUtil;
import com.mobile.jingkaifoodsaefty.view.company.SecurityRating.MfrmPhotoSelectionController;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class MfrmComplaintControllerTest extends AppTestSupport {

    @Test
    public void filesAComplaintWithAPhotoAboutTheCompany() throws Exception {
        MfrmComplaintController complaint = openBlock("e-001", WebServiceMacro.UUID_FUC_SEC_NEW_REPORT, MfrmComplaintController.class);
        type(complaint, R.id.complaint_phone_edit, "13912345678");
        type(complaint, R.id.edit_complaint_detail, "菜里有头发\n请处理");
        takePhoto(complaint);
        assertEquals(View.VISIBLE, complaint.findViewById(R.id.img_complaint_photo_close).getVisibility());

        click(complaint, R.id.complaint_btn_commit);
        waitForToast(string(R.string.upload_complaint_success));
        assertTrue(complaint.isFinishing());
        JSONObject param = upload().getJSONObject("param");
        assertEquals("e-001", param.getString("enterpriseId"));
        assertEquals("13912345678", param.getString("phoneNum"));
        assertEquals("菜里有头发<br>请处理", URLDecoder.decode(param.getString("description"), "UTF-8"));

        JSONObject filed = newestComplaint();
        assertEquals("菜里有头发\n请处理", filed.getString("describe"));
        assertTrue(filed.getString("complaintImg").contains("/img/upload/"));
    }

    @Test
    public void aWrongPhoneOrAnEmptyTextIsRefusedTheTextIsCutAt500AndADeletedPhotoIsNotSent() throws Exception {
        MfrmComplaintController complaint = openBlock("e-001", WebServiceMacro.UUID_FUC_SEC_NEW_REPORT, MfrmComplaintController.class);
        type(complaint, R.id.complaint_phone_edit, "12912345678");
        type(complaint, R.id.edit_complaint_detail, "外卖洒了");
        click(complaint, R.id.complaint_btn_commit);
        waitForToast(string(R.string.phone_number_wrong_message));
        type(complaint, R.id.complaint_phone_edit, "13912345678");
        type(complaint, R.id.edit_complaint_detail, "  ");
        click(complaint, R.id.complaint_btn_commit);
        waitForToast(string(R.string.complaint_content_empty));
        type(complaint, R.id.edit_complaint_detail, new String(new char[501]).replace('\0', '差'));
        waitForToast(string(R.string.complaints_out_of_range));
        assertEquals(500, ((TextView) complaint.findViewById(R.id.edit_complaint_detail)).length());
        assertEquals(0, server.requests().stream().filter(r -> r.startsWith("POST")).count());

        takePhoto(complaint);
        click(complaint, R.id.img_complaint_photo_close);
        click(complaint, R.id.complaint_btn_commit);
        waitForToast(string(R.string.upload_complaint_success));
        assertEquals("", newestComplaint().getString("complaintImg"));
    }

    // ---- helpers

    /** Add photo: the photo selection screen, its camera, and the picture the camera app leaves. */
    private void takePhoto(MfrmComplaintController complaint) throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(complaint, R.id.img_complaint_photo);
        ShadowActivity.IntentForResult choose = shadowOf(complaint).getNextStartedActivityForResult();
        MfrmPhotoSelectionController photo = Robolectric.buildActivity(MfrmPhotoSelectionController.class, choose.intent).setup().get();
        click(photo, R.id.txt_take_picture);
        ShadowActivity.IntentForResult camera = shadowOf(photo).getNextStartedActivityForResult();
        File picture = new File(CameraUtil.getPhotopath());
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(complaint).receiveResult(choose.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
    }

    private JSONObject upload() throws JSONException {
        String line = server.requests().stream().filter(r -> r.startsWith("POST /ImageServer/rest/upload/uploadFile")).findFirst().get();
        return new JSONObject(line.substring(line.indexOf("json=") + 5));
    }

    /** The company's newest complaint as the complaint management list gets it from the server. */
    private JSONObject newestComplaint() throws IOException, JSONException {
        URL url = new URL("http://127.0.0.1:" + server.port() + "/NetVideo/rest/feedback/query?enterpriseCaption="
                + java.net.URLEncoder.encode("京开小厨", "UTF-8") + "&needPage=true&pageNum=1&pageSize=1");
        try (InputStream in = url.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("content").getJSONObject(0);
        }
    }
}
