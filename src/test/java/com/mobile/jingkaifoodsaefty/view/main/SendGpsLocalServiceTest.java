package com.mobile.jingkaifoodsaefty.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.login.LoginController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The location heartbeat (SetUserActive.jsp) that MainController keeps going while a user is logged in. */
public class SendGpsLocalServiceTest extends AppTestSupport {

    private static final String ACTIVE = "/NetVideo/apps/WebService/SetUserActive.jsp";

    @Test
    public void heartbeatRunsWhileLoggedInAndLogoutStopsIt() {
        ServiceController<SendGpsLocalService> gps = Robolectric.buildService(SendGpsLocalService.class).create();
        ShadowApplication android = shadowOf(app);
        // Robolectric does not bind services by itself: hand it the binder Android would deliver.
        android.setComponentNameAndServiceForBindService(new ComponentName(app, SendGpsLocalService.class),
                gps.get().onBind(null));

        MainController main = startApp();
        waitForRequest("getEnterpriseListByCondition");
        assertTrue(android.getBoundServiceConnections().isEmpty());
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("SetUserActive")));

        click(main, R.id.tab_mine);
        click(main, R.id.rl_mine_user);
        LoginController login = next(main, LoginController.class);
        type(login, R.id.edit_user_name, "13800000001");
        type(login, R.id.edit_password, "abc123");
        click(login, R.id.ll_login);
        waitFor(login::isFinishing);
        main = next(login, MainController.class);

        waitForRequest("SetUserActive.jsp");
        Map<String, String> beat = server.lastParams(ACTIVE);
        assertEquals("u-1001", beat.get("CurrentUserId"));
        assertEquals("13800000001", beat.get("UserName"));
        assertEquals(savedUser().getStrSessionUuid(), beat.get("SessionUuid"));
        assertTrue(beat.containsKey("Latitude") && beat.containsKey("Longitude"));
        assertEquals(1, android.getBoundServiceConnections().size());

        click(main, R.id.tab_mine);
        click(main, R.id.ll_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> "admin".equals(savedUser().getUserName()));
        assertTrue(android.getBoundServiceConnections().isEmpty());
        assertEquals(1, android.getUnboundServiceConnections().size());
        gps.destroy(); // as Android does when the last client unbinds: the service stops its timer
    }
}
