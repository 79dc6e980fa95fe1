package com.mobile.jingkaifoodsaefty.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.map.RestaurantMapController;
import com.mobile.jingkaifoodsaefty.view.news.MfrmPublicInformationController;
import com.mobile.jingkaifoodsaefty.view.publicclient.MfrmPublicMineController;
import com.mobile.jingkaifoodsaefty.vo.User;

import org.junit.Test;

public class MainControllerTest extends AppTestSupport {

    @Test
    public void startsOnTheCompanyListOfTheServerAndSwitchesTabs() {
        MainController main = startApp();
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() >= 3);
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("getEnterpriseListByCondition")));

        User guest = savedUser();
        assertEquals("admin", guest.getUserName());
        assertEquals(4, guest.getRoleType());
        assertEquals(server.port(), guest.getServerPort());

        click(main, R.id.tab_restaurant_map);
        assertShown(main, RestaurantMapController.class);
        click(main, R.id.tab_news);
        assertShown(main, MfrmPublicInformationController.class);
        click(main, R.id.tab_mine);
        assertShown(main, MfrmPublicMineController.class);
    }

    @Test
    public void aRecreatedMainScreenKeepsOneFragmentPerTab() {
        MainController main = launchApp().recreate().get();
        assertEquals(4, main.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab.getId() == R.id.main_fragment_container).count());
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
