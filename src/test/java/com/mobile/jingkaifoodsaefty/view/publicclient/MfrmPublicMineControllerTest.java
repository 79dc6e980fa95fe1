package com.mobile.jingkaifoodsaefty.view.publicclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.about.AboutController;
import com.mobile.jingkaifoodsaefty.view.login.LoginController;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.vo.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab: who is logged in, login, about, modify password, log out. */
public class MfrmPublicMineControllerTest extends AppTestSupport {

    @Test
    public void guestSeesNotLoggedInAndOpensLoginAndAbout() {
        MainController main = startApp();
        click(main, R.id.tab_mine);
        assertEquals(string(R.string.user_do_not_login), text(main, R.id.txt_mine_username));
        assertFalse(shown(main.findViewById(R.id.ll_logout)));
        assertFalse(shown(main.findViewById(R.id.rl_mine_change_pwd)));
        assertTrue(main.findViewById(R.id.rl_mine_user).isClickable());

        click(main, R.id.rl_mine_user);
        next(main, LoginController.class);
        click(main, R.id.rl_public_mine_about);
        next(main, AboutController.class);
    }

    @Test
    public void loggedInUserIsShownAndOpensModifyPassword() {
        MainController main = logInFromMine("13800000001", "abc123");
        click(main, R.id.tab_mine);
        assertEquals("13800000001", text(main, R.id.txt_mine_username));
        assertTrue(shown(main.findViewById(R.id.ll_logout)));
        assertFalse(main.findViewById(R.id.rl_mine_user).isClickable());
        click(main, R.id.rl_mine_change_pwd);
        next(main, ModifyPasswordController.class);
    }

    @Test
    public void logoutAfterConfirmingMakesTheUserTheGuest() {
        MainController main = logInFromMine("13800000001", "abc123");
        click(main, R.id.tab_mine);
        click(main, R.id.ll_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.sure_to_exit_login), ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        confirm.findViewById(R.id.dialog_ok).performClick();
        waitForRequest("offLogin");
        waitFor(() -> "admin".equals(savedUser().getUserName()));

        User guest = savedUser();
        assertEquals("1111", guest.getPassword());
        assertEquals(4, guest.getRoleType());
        assertEquals("u-1001", server.lastParams("/NetVideo/rest/user/offLogin").get("userId"));
        assertEquals(string(R.string.user_do_not_login), text(main, R.id.txt_mine_username));
        assertFalse(shown(main.findViewById(R.id.ll_logout)));
    }

    /** Logs in from the Mine tab's "not logged in" row, as a user does; returns the main screen opened. */
    private MainController logInFromMine(String name, String password) {
        MainController main = startApp();
        click(main, R.id.tab_mine);
        click(main, R.id.rl_mine_user);
        LoginController login = next(main, LoginController.class);
        type(login, R.id.edit_user_name, name);
        type(login, R.id.edit_password, password);
        click(login, R.id.ll_login);
        waitFor(login::isFinishing);
        return next(login, MainController.class);
    }

    private String text(MainController main, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
