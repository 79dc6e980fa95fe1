package com.mobile.jingkaifoodsaefty.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.util.ServerDataUtils;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.view.publicclient.MfrmPublicCompanyInfoController;
import com.mobile.jingkaifoodsaefty.vo.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.NetVideoServer;

public class LoginControllerTest extends AppTestSupport {

    private static final String LOGIN = "/NetVideo/apps/WebService/LogIn.jsp";

    @Test
    public void serverDialogStoresTheAddressThatTheNextLoginUses() {
        NetVideoServer other = NetVideoServer.start(0);
        try {
            LoginController login = openLogin(startApp());
            Dialog dialog = openServerDialog(login);
            type(dialog, R.id.edit_ip, "127.0.0.1");
            type(dialog, R.id.edit_port, String.valueOf(other.port()));
            click(dialog, R.id.text_sure);
            assertFalse(dialog.isShowing());
            assertEquals("127.0.0.1", ServerDataUtils.getServerIp(app));
            assertEquals(other.port(), ServerDataUtils.getServerPort(app));

            logIn(login, "13800000001", "abc123");
            waitFor(login::isFinishing);
            assertEquals("13800000001", other.lastParams(LOGIN).get("UserName"));
            assertEquals(other.port(), savedUser().getServerPort());
        } finally {
            other.stop();
        }
    }

    @Test
    public void backAfterAServerChangeLogsTheStoredUserInThere() {
        NetVideoServer other = NetVideoServer.start(0);
        try {
            LoginController login = openLogin(startApp());
            Dialog dialog = openServerDialog(login);
            type(dialog, R.id.edit_port, String.valueOf(other.port()));
            click(dialog, R.id.text_sure);
            login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(login.isFinishing());
            waitFor(() -> "admin".equals(other.lastParams(LOGIN).get("UserName")));
        } finally {
            other.stop();
        }
    }

    @Test
    public void serverDialogRefusesEmptyIpEmptyPortAndPortOutOfRange() {
        LoginController login = openLogin(startApp());
        Dialog dialog = openServerDialog(login);
        type(dialog, R.id.edit_ip, "");
        click(dialog, R.id.text_sure);
        waitForToast(string(R.string.uesr_login_ip_not_empty));
        type(dialog, R.id.edit_ip, "10.0.2.2");
        type(dialog, R.id.edit_port, "");
        click(dialog, R.id.text_sure);
        waitForToast(string(R.string.uesr_login_port_not_empty));
        for (String port : new String[] {"0", "65536"}) {
            type(dialog, R.id.edit_port, port);
            click(dialog, R.id.text_sure);
            waitForToast(string(R.string.user_login_port_error));
        }
        assertTrue(dialog.isShowing());
        assertEquals("127.0.0.1", ServerDataUtils.getServerIp(app));
        assertEquals(server.port(), ServerDataUtils.getServerPort(app));
    }

    @Test
    public void goodLoginGetsTheCmsInfoAndOpensTheMainScreen() {
        LoginController login = openLogin(startApp());
        logIn(login, "13800000001", "abc123");
        waitFor(login::isFinishing);
        next(login, MainController.class);
        User user = savedUser();
        assertEquals("13800000001", user.getUserName());
        assertEquals("u-1001", user.getUserID());
        assertEquals(3, user.getRoleType());
        assertEquals("cms-0001", user.getStrCmsId());
        assertEquals(6001, user.getCmsPort());
        assertEquals("u-1001", server.lastParams("/NetVideo/apps/WebService/GetCurrentCmsInfo.jsp").get("CurrentUserId"));
    }

    @Test
    public void loginRefusesEmptyFieldsWrongNameWrongPasswordAndRoleType2() {
        LoginController login = openLogin(startApp());
        logIn(login, "", "abc123");
        waitForToast(string(R.string.username_is_empty));
        logIn(login, "13800000001", "");
        waitForToast(string(R.string.password_is_empty));
        logIn(login, "13899999999", "abc123");
        waitForToast(string(R.string.username_is_error));
        logIn(login, "13800000001", "abc999");
        waitForToast(string(R.string.password_is_error));
        logIn(login, "qiye01", "qy123456");
        waitForToast(string(R.string.user_no_auth));

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("admin", savedUser().getUserName());
        assertEquals(4, savedUser().getRoleType());
    }

    @Test
    public void loginAskedForByACompanyReturnsToIt() {
        MainController main = startApp();
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() >= 3);
        list.performItemClick(list, 0, 0);
        MfrmPublicCompanyInfoController company = next(main, MfrmPublicCompanyInfoController.class);
        click(company, R.id.ll_title_right);
        Dialog needLogin = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.is_login), ((TextView) needLogin.findViewById(R.id.title)).getText().toString());
        click(needLogin, R.id.dialog_ok);

        LoginController login = next(company, LoginController.class);
        logIn(login, "13800000001", "abc123");
        waitFor(login::isFinishing);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(3, savedUser().getRoleType());
    }

    private LoginController openLogin(MainController main) {
        click(main, R.id.tab_mine);
        click(main, R.id.rl_mine_user);
        return next(main, LoginController.class);
    }

    private void logIn(LoginController login, String name, String password) {
        type(login, R.id.edit_user_name, name);
        type(login, R.id.edit_password, password);
        click(login, R.id.ll_login);
    }

    private Dialog openServerDialog(LoginController login) {
        for (int i = 0; i < 5; i++) {
            click(login, R.id.ll_logo);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("127.0.0.1", ((TextView) dialog.findViewById(R.id.edit_ip)).getText().toString());
        return dialog;
    }

    private void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

}
