package com.mobile.jingkaifoodsaefty.view.company.personManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.macro.WebServiceMacro;
import com.mobile.jingkaifoodsaefty.view.company.SecurityRating.MfrmPhotoSelectionController;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.view.publicclient.CompanyInfoActivity;
import com.mobile.jingkaifoodsaefty.view.publicclient.MfrmPublicCompanyInfoController;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.FucBlock;
import com.mobile.jingkaifoodsaefty.vo.Person;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

public class PersonManagerTest extends AppTestSupport {

    @Test
    public void detailsStaffButtonShowsTheThreeGroupsReadOnly() {
        MfrmPublicCompanyInfoController details = openDetails("e-001");
        click(details, R.id.ll_person_manager);
        PersonManagerViewController staff = next(details, PersonManagerViewController.class);
        ListView certificates = staff.findViewById(R.id.list_person_manager_emdical_certificate_person);
        ListView officers = staff.findViewById(R.id.list_person_manager_food_safety_person);
        ListView heads = staff.findViewById(R.id.list_person_manager_restaurant_head_person);
        waitFor(() -> certificates.getCount() == 3 && officers.getCount() == 1 && heads.getCount() == 1);
        assertFalse(shown(staff.findViewById(R.id.img_person_manager_emdical_certificate_add)));
        assertFalse(shown(staff.findViewById(R.id.img_person_manager_food_safety_add)));

        click(staff, R.id.rl_person_manager_emdical_certificate_title);
        assertTrue(shown(certificates));
        View row = certificates.getAdapter().getView(1, null, certificates);
        assertEquals("李娜", text(row, R.id.img_person_manager_name));
        assertEquals(string(R.string.people_list_woman), text(row, R.id.text_person_manager_emdical_certificate_sex));
        assertEquals("28", text(row, R.id.text_person_manager_emdical_certificate_age));
        assertEquals(string(R.string.person_manager_info_effective_date_util) + "2029-06-30",
                text(row, R.id.text_person_manager_emdical_certificate_effective_date));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_right).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.img_person_manager_edit).getVisibility());

        click(staff, R.id.rl_person_manager_food_safety_title);
        assertFalse(shown(certificates));
        row = officers.getAdapter().getView(0, null, officers);
        assertEquals("刘洋", text(row, R.id.img_person_manager_name));
        assertEquals("13922220001", text(row, R.id.img_person_manager_other_tel));

        click(staff, R.id.rl_person_manager_emdical_certificate_title);
        certificates.getAdapter().getView(1, null, certificates).findViewById(R.id.rl_item).performClick();
        PersonInfoController person = next(staff, PersonInfoController.class);
        assertEquals("李娜", text(person.getWindow().getDecorView(), R.id.edt_person_manager_info_name));
        assertEquals("2029-06-30", text(person.getWindow().getDecorView(), R.id.text_person_manager_info_effective_date));
        assertFalse(person.findViewById(R.id.edt_person_manager_info_name).isEnabled());
        assertFalse(shown(person.findViewById(R.id.ll_person_manager_info_publish)));
        assertFalse(shown(person.findViewById(R.id.img_person_manager_info_delete)));
    }

    @Test
    public void gridBlockAddsAHealthCertificateWithAPhotoAndEditsOne() throws Exception {
        PersonManagerViewController staff = openStaffEditor("e-001");
        ListView certificates = staff.findViewById(R.id.list_person_manager_emdical_certificate_person);
        assertTrue(shown(staff.findViewById(R.id.img_person_manager_emdical_certificate_add)));

        click(staff, R.id.img_person_manager_emdical_certificate_add);
        PersonInfoController person = nextForResult(staff, PersonInfoController.class);
        type(person, R.id.edt_person_manager_info_name, "赵六");
        type(person, R.id.edt_person_manager_info_card_num, "11010519491231002X");
        type(person, R.id.edt_person_manager_info_age, "30");
        type(person, R.id.edt_person_manager_info_serial_number, "JK2025001");
        type(person, R.id.edt_person_manager_info_tel, "13800001111");
        click(person, R.id.img_person_manager_female);
        pickDate(person, 2031, 5, 20);
        takePhoto(person, true);
        publish(person);
        waitForToast(string(R.string.upload_success));
        String json = server.lastParams("/ImageServer/rest/upload/uploadFile").get("json");
        assertTrue(json, json.contains("addPerson") && json.contains("\"enterpriseId\":\"e-001\"")
                && json.contains("2031-06-20 00:00:00") && json.contains("\"sex\":1"));
        assertTrue(((Person) shadowOf(person).getResultIntent().getSerializableExtra("person")).getImgUrl().contains("/img/upload/"));
        returnResult(person, staff);

        click(staff, R.id.rl_person_manager_emdical_certificate_title);
        assertEquals(4, certificates.getCount());
        View row = certificates.getAdapter().getView(3, null, certificates);
        assertEquals("赵六", text(row, R.id.img_person_manager_name));
        assertEquals(string(R.string.person_manager_info_effective_date_util) + "2031-06-20",
                text(row, R.id.text_person_manager_emdical_certificate_effective_date));

        row.findViewById(R.id.img_person_manager_edit).performClick();
        person = nextForResult(staff, PersonInfoController.class);
        assertEquals("13800001111", text(person.getWindow().getDecorView(), R.id.edt_person_manager_info_tel));
        type(person, R.id.edt_person_manager_info_name, "赵小六");
        publish(person);
        waitForToast(string(R.string.upload_success));
        assertTrue(server.lastParams("/ImageServer/rest/upload/uploadFile").get("json").contains("modifyPerson"));
        returnResult(person, staff);
        assertEquals(4, certificates.getCount());
        assertEquals("赵小六", text(certificates.getAdapter().getView(3, null, certificates), R.id.img_person_manager_name));
    }

    @Test
    public void deletesACertificateFromTheListAndAnOfficerFromItsScreen() {
        PersonManagerViewController staff = openStaffEditor("e-001");
        ListView certificates = staff.findViewById(R.id.list_person_manager_emdical_certificate_person);
        ListView officers = staff.findViewById(R.id.list_person_manager_food_safety_person);
        click(staff, R.id.rl_person_manager_emdical_certificate_title);
        certificates.getAdapter().getView(0, null, certificates).findViewById(R.id.person_manager_list).performLongClick();
        confirm(R.string.delete_or_not);
        waitForToast(string(R.string.delete_success));
        assertTrue(server.requests().contains("GET /NetVideo/rest/enterprise/deletePerson?ids=p-001"));
        assertEquals(2, certificates.getCount());
        assertEquals("李娜", text(certificates.getAdapter().getView(0, null, certificates), R.id.img_person_manager_name));

        click(staff, R.id.rl_person_manager_food_safety_title);
        officers.getAdapter().getView(0, null, officers).findViewById(R.id.img_person_manager_edit).performClick();
        PersonInfoController officer = nextForResult(staff, PersonInfoController.class);
        ShadowToast.reset();
        click(officer, R.id.img_person_manager_info_delete);
        confirm(R.string.delete_or_not);
        waitForToast(string(R.string.delete_success));
        assertTrue(server.requests().contains("GET /NetVideo/rest/enterprise/deletePostPerson?id=pp-001"));
        returnResult(officer, staff);
        assertEquals(0, officers.getCount());
    }

    @Test
    public void deletionsTheServerRefusesKeepTheStaffMember() {
        PersonManagerViewController staff = openStaffEditor("e-001");
        ListView certificates = staff.findViewById(R.id.list_person_manager_emdical_certificate_person);
        ListView heads = staff.findViewById(R.id.list_person_manager_restaurant_head_person);
        click(staff, R.id.rl_person_manager_emdical_certificate_title);
        certificates.getAdapter().getView(2, null, certificates).findViewById(R.id.person_manager_list).performLongClick();
        confirm(R.string.delete_or_not);
        waitForRequest("deletePerson?ids=p-003");
        waitFor(() -> !shown(staff.findViewById(R.id.person_manager_circle)));
        assertEquals(3, certificates.getCount());

        click(staff, R.id.rl_person_manager_restaurant_head_title);
        heads.getAdapter().getView(0, null, heads).findViewById(R.id.img_person_manager_edit).performClick();
        PersonInfoController head = next(staff, PersonInfoController.class);
        click(head, R.id.img_person_manager_info_delete);
        confirm(R.string.delete_or_not);
        waitForToast(string(R.string.delete_error_code));
        assertFalse(head.isFinishing());
    }

    @Test
    public void aGroupWithoutStaffSaysThereIsNoData() {
        MfrmPublicCompanyInfoController details = openDetails("e-005");
        click(details, R.id.ll_person_manager);
        PersonManagerViewController staff = next(details, PersonManagerViewController.class);
        waitForRequest("queryPostPerson?enterpriseId=e-005");
        waitFor(() -> ((ListView) staff.findViewById(R.id.list_person_manager_food_safety_person)).getAdapter() != null);
        click(staff, R.id.rl_person_manager_food_safety_title);
        assertEquals(string(R.string.exposure_no_data), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(staff.findViewById(R.id.ll_person_manager_food_safety_person)));
    }

    @Test
    public void healthCertificateChecksRefuseBadInputBeforeUploading() throws Exception {
        PersonManagerViewController staff = openStaffEditor("e-001");
        click(staff, R.id.img_person_manager_emdical_certificate_add);
        PersonInfoController person = next(staff, PersonInfoController.class);
        refused(person, R.string.comparison_photo_null);
        takePhoto(person, false);
        type(person, R.id.edt_person_manager_info_name, "张3");
        refused(person, R.string.people_name_is_error);
        type(person, R.id.edt_person_manager_info_name, "赵六");
        type(person, R.id.edt_person_manager_info_card_num, "110105194912310021");
        refused(person, R.string.person_manager_info_card_num_check_error);
        type(person, R.id.edt_person_manager_info_card_num, "");
        type(person, R.id.edt_person_manager_info_age, "151");
        refused(person, R.string.person_age_is_error);
        type(person, R.id.edt_person_manager_info_age, "");
        type(person, R.id.edt_person_manager_info_serial_number, "JK-1");
        refused(person, R.string.people_serial_number);
        type(person, R.id.edt_person_manager_info_serial_number, "");
        type(person, R.id.edt_person_manager_info_tel, "12345");
        refused(person, R.string.phone_number_wrong_message);
        type(person, R.id.edt_person_manager_info_tel, "");
        pickDate(person, 2020, 0, 1);
        refused(person, R.string.please_input_true_time);
        pickDate(person, 2031, 0, 1);
        try (FileOutputStream tooBig = new FileOutputStream(MfrmPhotoSelectionController.getPhotopath(1))) {
            tooBig.write(new byte[6 * 1024 * 1024]);
        }
        refused(person, R.string.comparison_photo_size);
        try (FileOutputStream tooSmall = new FileOutputStream(MfrmPhotoSelectionController.getPhotopath(1))) {
            tooSmall.write(new byte[100]);
        }
        refused(person, R.string.comparison_photo_null);
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("uploadFile")));

        writePhoto(MfrmPhotoSelectionController.getPhotopath(1));
        type(person, R.id.edt_person_manager_info_card_num, "110101198901011238");
        publish(person);
        waitForToast(string(R.string.people_has_exised));
        assertFalse(person.isFinishing());
    }

    @Test
    public void officerAndHeadNeedNameAndPhoneAndTheServerLimitsTheirNumber() {
        PersonManagerViewController staff = openStaffEditor("e-001");
        click(staff, R.id.img_person_manager_food_safety_add);
        PersonInfoController officer = next(staff, PersonInfoController.class);
        refused(officer, R.string.person_manager_info_name);
        type(officer, R.id.edt_person_manager_info_name, "周八");
        refused(officer, R.string.person_manager_info_tel);
        type(officer, R.id.edt_person_manager_info_tel, "13800003333");
        refused(officer, R.string.comparison_photo_null);

        ListView heads = staff.findViewById(R.id.list_person_manager_restaurant_head_person);
        for (String name : new String[] {"吴九", "郑十"}) {
            click(staff, R.id.img_person_manager_restaurant_head_add);
            PersonInfoController head = nextForResult(staff, PersonInfoController.class);
            type(head, R.id.edt_person_manager_info_name, name);
            type(head, R.id.edt_person_manager_info_tel, "13800004444");
            publish(head);
            waitForToast(string(R.string.person_manager_add_success));
            returnResult(head, staff);
        }
        assertEquals(3, heads.getCount());
        click(staff, R.id.img_person_manager_restaurant_head_add);
        PersonInfoController head = next(staff, PersonInfoController.class);
        type(head, R.id.edt_person_manager_info_name, "王十一");
        type(head, R.id.edt_person_manager_info_tel, "13800005555");
        publish(head);
        waitForToast(string(R.string.add_people_max_num_tip));
        assertFalse(head.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private PersonManagerViewController openStaffEditor(String companyId) {
        MfrmPublicCompanyInfoController details = openDetails(companyId);
        click(details, R.id.ll_restaurant_info);
        CompanyInfoActivity info = next(details, CompanyInfoActivity.class);
        GridView grid = info.findViewById(R.id.company_info_gridview);
        List<FucBlock> blocks = WebServiceMacro.getCompanyInfoList();
        for (int i = 0; i < blocks.size(); i++) {
            if (WebServiceMacro.UUID_FUC_PERSON_MANAGER.equals(blocks.get(i).getFucBlockId())) {
                grid.performItemClick(null, i, i);
            }
        }
        PersonManagerViewController staff = next(info, PersonManagerViewController.class);
        waitForRequest("queryPostPerson?enterpriseId=" + companyId);
        waitForRequest("getPersonById?enterpriseId=" + companyId);
        waitFor(() -> ((ListView) staff.findViewById(R.id.list_person_manager_food_safety_person)).getAdapter() != null
                && ((ListView) staff.findViewById(R.id.list_person_manager_emdical_certificate_person)).getAdapter() != null);
        return staff;
    }

    private Intent lastRequest;

    /** Starts the Activity that {@code from} started for a result, keeping the request to answer it later. */
    private <T extends Activity> T nextForResult(Activity from, Class<T> type) {
        lastRequest = shadowOf(from).peekNextStartedActivityForResult().intent;
        return next(from, type);
    }

    /** Hands the result of the finished {@code child} back to {@code caller}, as Android does. */
    private void returnResult(Activity child, Activity caller) {
        assertTrue(child.isFinishing());
        ShadowActivity shadow = shadowOf(child);
        shadowOf(caller).receiveResult(lastRequest, shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm(int title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(title), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Publishing is refused with that message and the screen stays open. */
    private void refused(Activity person, int message) {
        publish(person);
        assertEquals(string(message), ShadowToast.getTextOfLatestToast());
        assertFalse(person.isFinishing());
    }

    private void publish(Activity person) {
        ShadowToast.reset();
        click(person, R.id.ll_person_manager_info_publish);
    }

    private void pickDate(Activity person, int year, int month, int day) {
        click(person, R.id.text_person_manager_info_effective_date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Take picture -> the photo screen (its camera allowed before, and 拍照 tapped; or allowed at the screen's own
     * prompt) -> its camera writes the file -> the photo screen answers.
     */
    private void takePhoto(PersonInfoController person, boolean allowedAtPrompt) throws Exception {
        click(person, R.id.img_person_manager_take_picture);
        Intent photoRequest = shadowOf(person).peekNextStartedActivityForResult().intent;
        if (!allowedAtPrompt) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        MfrmPhotoSelectionController photo = next(person, MfrmPhotoSelectionController.class);
        if (allowedAtPrompt) {
            ShadowActivity.PermissionsRequest asked = shadowOf(photo).getLastRequestedPermission();
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            photo.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        } else {
            click(photo, R.id.txt_take_picture);
        }
        Intent camera = shadowOf(photo).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("report1.png", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        writePhoto(MfrmPhotoSelectionController.getPhotopath(1));
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(photo.isFinishing());
        shadowOf(person).receiveResult(photoRequest, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void writePhoto(String path) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        new File(path).getParentFile().mkdirs();
        ImageIO.write(image, "png", new File(path));
    }

    private MfrmPublicCompanyInfoController openDetails(String companyId) {
        MainController main = startApp();
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() >= 3);
        for (int i = 0; i < list.getCount(); i++) {
            if (companyId.equals(((CompanyInfo) list.getItemAtPosition(i)).getId())) {
                list.performItemClick(null, i, i);
            }
        }
        MfrmPublicCompanyInfoController details = next(main, MfrmPublicCompanyInfoController.class);
        waitForRequest("getEnterpriseInfo?enterpriseId=" + companyId);
        return details;
    }
}
