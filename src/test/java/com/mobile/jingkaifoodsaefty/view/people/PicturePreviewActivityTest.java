package com.mobile.jingkaifoodsaefty.view.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.publicclient.CompanyInfoActivity;
import com.mobile.jingkaifoodsaefty.view.publicclient.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class PicturePreviewActivityTest extends AppTestSupport {

    @Test
    public void showsTheTappedQualificationImageFullScreenWithItsPageNumber() {
        CompanyInfoActivity info = openRestaurantInfo("e-001");
        HorizontalListView images = info.findViewById(R.id.zzzm_horizon_listview);
        images.getAdapter().getView(1, null, images).findViewById(R.id.ll_img).performClick();

        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), intent.getComponent().getClassName());
        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().visible().get();
        ViewPager pager = preview.findViewById(com.mobile.photoview.R.id.pager);
        TextView number = preview.findViewById(com.mobile.photoview.R.id.text_number);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", number.getText().toString());
        ImageView license = image(preview, url("/img/license/e-001.png"));
        waitFor(() -> loaded(license));

        pager.setCurrentItem(0);
        assertEquals("1/2", number.getText().toString());
        ImageView qualification = image(preview, url("/img/qualification/e-001.png"));
        waitFor(() -> loaded(qualification));
    }

    @Test
    public void showsALocalFileAndATapClosesIt() throws Exception {
        File photo = new File(app.getCacheDir(), "report0.png");
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", photo);
        Intent intent = new Intent(app, PicturePreviewActivity.class)
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(photo.getPath(), url("/img/license/e-001.png"))))
                .putExtra("position", 0);
        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().visible().get();
        assertEquals("1/2", ((TextView) preview.findViewById(com.mobile.photoview.R.id.text_number)).getText().toString());
        ImageView local = image(preview, photo.getPath());
        waitFor(() -> loaded(local));

        local.performClick();
        assertTrue(preview.isFinishing());
    }

    // ---- helpers

    /** Glide cross-fades from the placeholder to the loaded picture. */
    private static boolean loaded(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return shown instanceof GlideBitmapDrawable;
    }

    private static ImageView image(PicturePreviewActivity preview, String url) {
        for (Fragment page : preview.getSupportFragmentManager().getFragments()) {
            if (page != null && page.getArguments() != null && url.equals(page.getArguments().getString("url"))) {
                return page.getView().findViewById(com.mobile.photoview.R.id.image_show);
            }
        }
        throw new AssertionError("no page for " + url);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.port() + path;
    }
}
