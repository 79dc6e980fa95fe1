package com.mobile.jingkaifoodsaefty.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.company.exposure.MfrmExposureController;
import com.mobile.jingkaifoodsaefty.view.complaintmanager.MfrmComplaintManagerController;
import com.mobile.jingkaifoodsaefty.view.laws.MfrmLawsViewController;
import com.mobile.jingkaifoodsaefty.view.news.MfrmPublicInformationController;
import com.mobile.jingkaifoodsaefty.view.publicclient.MfrmPublicCompanyListController;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainFunctionGridTest extends AppTestSupport {

    @Test
    public void gridShowsTheBaseBlocksAndOpensTheirScreens() {
        MainController main = startApp();
        assertEquals(Arrays.asList(string(R.string.btn_fuc_food), string(R.string.btn_fuc_medicine),
                string(R.string.btn_fuc_cosmetics), string(R.string.btn_fuc_health_care),
                string(R.string.btn_fuc_medical_appliance), string(R.string.btn_fuc_supervision),
                string(R.string.btn_fuc_exposures), string(R.string.btn_fuc_laws), string(R.string.btn_fuc_company_info),
                string(R.string.btn_fuc_food_retrospect), string(R.string.btn_fuc_complaint_manager)), labels(main));

        clickBlock(main, R.string.btn_fuc_exposures);
        next(main, MfrmExposureController.class);
        clickBlock(main, R.string.btn_fuc_laws);
        next(main, MfrmLawsViewController.class);
        clickBlock(main, R.string.btn_fuc_complaint_manager);
        next(main, MfrmComplaintManagerController.class);
    }

    @Test
    public void companyInfoBlockShowsTheCompanyListTabAndBlocksWithoutScreenAreInert() {
        MainController main = startApp();
        click(main, R.id.tab_news);
        assertShown(main, MfrmPublicInformationController.class);

        clickBlock(main, R.string.btn_fuc_food);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertShown(main, MfrmPublicInformationController.class);

        clickBlock(main, R.string.btn_fuc_company_info);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertShown(main, MfrmPublicCompanyListController.class);
        assertTrue(main.findViewById(R.id.tab_company_list).isSelected());
    }

    private List<String> labels(MainController main) {
        GridView grid = main.findViewById(R.id.main_function_grid);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            TextView text = grid.getAdapter().getView(i, null, grid).findViewById(R.id.txt_company_info_item);
            labels.add(text.getText().toString());
        }
        return labels;
    }

    /** Taps the grid block that shows that name. */
    private void clickBlock(MainController main, int name) {
        GridView grid = main.findViewById(R.id.main_function_grid);
        int position = labels(main).indexOf(string(name));
        assertTrue(grid.isShown());
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertShown(MainController main, Class<? extends Fragment> type) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                shown = fragment;
            }
        }
        assertEquals(type, shown.getClass());
    }
}
