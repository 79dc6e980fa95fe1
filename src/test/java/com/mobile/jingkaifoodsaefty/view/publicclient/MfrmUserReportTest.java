package com.mobile.jingkaifoodsaefty.view.publicclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.util.BitmapUtil;
import com.mobile.jingkaifoodsaefty.view.company.SecurityRating.MfrmPhotoSelectionController;
import com.mobile.jingkaifoodsaefty.view.login.LoginController;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.view.opengl.ui.RecordingActivity;
import com.mobile.jingkaifoodsaefty.view.people.PicturePreviewActivity;
import com.mobile.jni.BusinessJNIAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;

public class MfrmUserReportTest extends AppTestSupport {

    private static final String UPLOAD = "/ImageServer/rest/upload/uploadFile";

    @Test
    public void aPublicUserReportsACompanyWithThreePhotosAndAVideo() throws Exception {
        MfrmUserReportController report = openReport("13800000001", "abc123", 3);
        for (int i = 0; i < 3; i++) {
            takePhoto(report, i, i == 1 ? 2 : 1);
        }
        File video = new File(app.getCacheDir(), "report.mp4");
        Files.write(video.toPath(), "stand-in video".getBytes("UTF-8"));
        tapGrid(report, 3);
        Intent record = shadowOf(report).getNextStartedActivity();
        assertEquals(RecordingActivity.class.getName(), record.getComponent().getClassName());
        shadowOf(report).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("path", video.getPath()));

        type(report, R.id.edit_description, "后厨地面有积水。\n垃圾桶未加盖。");
        click(report, R.id.txt_update_report);
        waitForToast(string(R.string.violation_type_upload_success));
        assertTrue(report.isFinishing());

        JSONObject param = new JSONObject(server.lastParams(UPLOAD).get("json")).getJSONObject("param");
        assertEquals("e-001", param.getString("enterpriseId"));
        assertEquals("u-1001", param.getString("userId"));
        assertEquals("后厨地面有积水。<br>垃圾桶未加盖。", URLDecoder.decode(param.getString("description"), "UTF-8"));

        JSONObject complaint = new JSONObject(get("/NetVideo/rest/feedback/query?enterpriseCaption=" + "%E4%BA%AC%E5%BC%80"))
                .getJSONArray("content").getJSONObject(0);
        assertEquals("后厨地面有积水。\n垃圾桶未加盖。", complaint.getString("describe"));
        assertArrayEquals(Files.readAllBytes(new File(AppMacro.PICTURE_PATH + "report0.png").toPath()),
                bytes(complaint.getString("complaintImg")));
    }

    @Test
    public void anEmptyOrOverlongDescriptionIsRefused() {
        MfrmUserReportController report = openReport("jianguan", "jg123456", 1);
        click(report, R.id.txt_update_report);
        waitForToast(string(R.string.complaint_content_empty));

        char[] text = new char[501];
        Arrays.fill(text, '脏');
        type(report, R.id.edit_description, new String(text));
        waitForToast(string(R.string.complaints_out_of_range));
        assertEquals(500, ((TextView) report.findViewById(R.id.edit_description)).getText().length());
        assertFalse(report.isFinishing());
        assertFalse(server.requests().stream().anyMatch(r -> r.contains(UPLOAD)));
    }

    @Test
    public void tappingAPhotoPreviewsThatPhoto() {
        MfrmUserReportController report = openReport("13800000002", "abc123", 3);
        takePhoto(report, 0, 1);
        takePhoto(report, 1, 1);

        tapGrid(report, 0);
        Intent preview = shadowOf(report).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Arrays.asList(AppMacro.PICTURE_PATH + "report0.png", AppMacro.PICTURE_PATH + "report1.png"),
                preview.getStringArrayListExtra("list"));
        assertEquals(0, preview.getIntExtra("position", -1));
        tapGrid(report, 1);
        assertEquals(1, shadowOf(report).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void aReportStartedWhileTheKitchenVideoPlaysSendsItsSnapshot() throws Exception {
        MfrmUserReportController report = openReport("jianguan", "jg123456", 1, true);
        String snapshot = report.getIntent().getStringExtra("imgUrl");
        assertTrue(snapshot.startsWith(AppMacro.PICTURE_PATH) && new File(snapshot).isFile());

        type(report, R.id.edit_description, "操作间地面有鼠迹。");
        click(report, R.id.txt_update_report);
        waitForToast(string(R.string.violation_type_upload_success));
        JSONObject complaint = new JSONObject(get("/NetVideo/rest/feedback/query?enterpriseCaption=" + "%E4%BA%AC%E5%BC%80"))
                .getJSONArray("content").getJSONObject(0);
        assertArrayEquals(Files.readAllBytes(new File(snapshot).toPath()), bytes(complaint.getString("complaintImg")));
    }

    private MfrmUserReportController openReport(String name, String password, int roleType) {
        return openReport(name, password, roleType, false);
    }

    /**
     * Opens e-001 from the list tab as the guest, logs in from the report button's dialog, then (after tapping the
     * video area and waiting for its sound, when {@code playing}) opens the report.
     */
    private MfrmUserReportController openReport(String name, String password, int roleType, boolean playing) {
        MainController main = startApp();
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() > 0);
        list.performItemClick(null, 0, 0);
        MfrmPublicCompanyInfoController info = next(main, MfrmPublicCompanyInfoController.class);
        waitFor(() -> ((AdapterView<?>) info.findViewById(R.id.horizon_listview)).getAdapter() != null);

        click(info, R.id.ll_title_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        LoginController login = next(info, LoginController.class);
        type(login, R.id.edit_user_name, name);
        type(login, R.id.edit_password, password);
        click(login, R.id.ll_login);
        waitFor(() -> savedUser().getRoleType() == roleType && login.isFinishing());

        if (playing) {
            BusinessJNIAPI.calls.clear();
            click(info, R.id.video_play_rl);
            waitFor(() -> BusinessJNIAPI.calls.contains("open_sound"));
        }
        click(info, R.id.ll_title_right);
        MfrmUserReportController report = next(info, MfrmUserReportController.class);
        assertEquals(playing, report.getIntent().getStringExtra("imgUrl") != null);
        return report;
    }

    /** Taps a grid cell; the photo screen saves the picture where the report screen reads it and answers. */
    private void takePhoto(MfrmUserReportController report, int index, int resultCode) {
        tapGrid(report, index);
        Intent photo = shadowOf(report).getNextStartedActivity();
        assertEquals(MfrmPhotoSelectionController.class.getName(), photo.getComponent().getClassName());
        assertEquals(index, photo.getIntExtra("index", -1));
        Bitmap bitmap = Bitmap.createBitmap(4 + index, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40 * index, 90, 160));
        BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH + "report" + index + ".png", true, bitmap);
        shadowOf(report).receiveResult(photo, resultCode, null);
    }

    private static void tapGrid(Activity report, int position) {
        GridView grid = report.findViewById(R.id.gridview);
        grid.performItemClick(null, position, position);
    }

    private String get(String path) throws Exception {
        return new String(bytes("http://127.0.0.1:" + server.port() + path), "UTF-8");
    }

    private static byte[] bytes(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
