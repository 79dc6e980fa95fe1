package com.mobile.jingkaifoodsaefty.view.company.SecurityRating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.macro.WebServiceMacro;
import com.mobile.jingkaifoodsaefty.util.CameraUtil;
import com.mobile.jingkaifoodsaefty.view.company.complaint.MfrmComplaintController;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class MfrmPhotoSelectionControllerTest extends AppTestSupport {

    @Test
    public void aPhotoTakenForTheSecurityRatingIsShownThere() throws IOException {
        MfrmSecurityRatingController rating = openBlock("e-001", WebServiceMacro.UUID_FUC_SECURITY_RATING,
                MfrmSecurityRatingController.class);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(rating, R.id.img_security_tating_photo);
        ShadowActivity.IntentForResult choose = shadowOf(rating).getNextStartedActivityForResult();
        assertEquals(MfrmPhotoSelectionController.class.getName(), choose.intent.getComponent().getClassName());
        MfrmPhotoSelectionController photo = Robolectric.buildActivity(MfrmPhotoSelectionController.class, choose.intent).setup().get();

        click(photo, R.id.txt_take_picture);
        ShadowActivity.IntentForResult camera = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        writePicture(new File(CameraUtil.getPhotopath()), 800, 600);
        shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(photo.isFinishing());
        assertTrue(new File(AppMacro.PICTURE_PATH + "temp.png").isFile());

        shadowOf(rating).receiveResult(choose.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        ImageView shown = rating.findViewById(R.id.img_security_tating_photo);
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, rating.findViewById(R.id.img_security_tating_photo_close).getVisibility());
        click(rating, R.id.img_security_tating_photo);
        assertEquals(View.VISIBLE, rating.findViewById(R.id.rl_security_result_picture_bg).getVisibility());
    }

    @Test
    public void aPictureChosenFromTheGalleryIsShownOnTheComplaint() throws IOException {
        MfrmComplaintController complaint = openBlock("e-001", WebServiceMacro.UUID_FUC_SEC_NEW_REPORT, MfrmComplaintController.class);
        click(complaint, R.id.img_complaint_photo);
        ShadowActivity.IntentForResult choose = shadowOf(complaint).getNextStartedActivityForResult();
        MfrmPhotoSelectionController photo = Robolectric.buildActivity(MfrmPhotoSelectionController.class, choose.intent).setup().get();

        click(photo, R.id.txt_select_picture);
        ShadowActivity.IntentForResult gallery = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(app.getCacheDir(), "gallery.jpg");
        writePicture(picked, 1024, 768);
        Uri chosen = Uri.parse("content://com.example.gallery/images/7");
        shadowOf(photo.getContentResolver()).setCursor(chosen, new OneFileCursor(picked.getPath()));
        shadowOf(photo).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        assertTrue(photo.isFinishing());

        shadowOf(complaint).receiveResult(choose.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        assertTrue(((ImageView) complaint.findViewById(R.id.img_complaint_photo)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, complaint.findViewById(R.id.img_complaint_photo_close).getVisibility());
    }

    @Test
    public void cancelOrATouchOutsideEndsTheChoiceWithoutAPhoto() {
        MfrmSecurityRatingController rating = openBlock("e-001", WebServiceMacro.UUID_FUC_SECURITY_RATING,
                MfrmSecurityRatingController.class);
        click(rating, R.id.img_security_tating_photo);
        Intent choose = shadowOf(rating).getNextStartedActivityForResult().intent;
        MfrmPhotoSelectionController photo = Robolectric.buildActivity(MfrmPhotoSelectionController.class, choose).setup().get();
        click(photo, R.id.ll_cancel);
        assertTrue(photo.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(photo).getResultCode());

        MfrmPhotoSelectionController outside = Robolectric.buildActivity(MfrmPhotoSelectionController.class, choose).setup().get();
        outside.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(outside.isFinishing());
        shadowOf(rating).receiveResult(choose, shadowOf(outside).getResultCode(), null);
        assertEquals(View.GONE, rating.findViewById(R.id.img_security_tating_photo_close).getVisibility());
    }

    // ---- helpers

    /** The media store's answer for the picked picture: its file path in the DATA column. */
    private static class OneFileCursor extends BaseCursor {
        private final String path;

        OneFileCursor(String path) {
            this.path = path;
        }

        @Override
        public int getColumnIndex(String column) {
            return 0;
        }

        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public String getString(int column) {
            return path;
        }
    }

    /** What the camera app leaves in the file it was given. */
    private static void writePicture(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }
}
