package com.mobile.jingkaifoodsaefty.view.publicclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.login.LoginController;
import com.mobile.jingkaifoodsaefty.view.main.MainController;

import org.junit.Test;

public class ModifyPasswordControllerTest extends AppTestSupport {

    private static final String MODIFY = "/NetVideo/rest/user/modifyPassword";

    @Test
    public void modifyPasswordStoresTheNewOneThatTheServerThenAccepts() {
        ModifyPasswordController modify = openModifyPassword();
        enter(modify, "abc123", "newpw456", "newpw456");
        waitForToast(string(R.string.modify_uer_pwd_success));
        waitFor(modify::isFinishing);
        assertEquals("u-1001", server.lastParams(MODIFY).get("userId"));
        assertEquals("newpw456", savedUser().getPassword());

        MainController main = startApp();
        click(main, R.id.tab_mine);
        click(main, R.id.ll_logout);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> "admin".equals(savedUser().getUserName()));
        LoginController login = logIn(main, "13800000001", "newpw456");
        waitFor(login::isFinishing);
        assertEquals("13800000001", savedUser().getUserName());
    }

    @Test
    public void modifyPasswordRefusesEmptyFieldsBadRulesMismatchAndAWrongOldPassword() {
        ModifyPasswordController modify = openModifyPassword();
        enter(modify, "", "newpw456", "newpw456");
        waitForToast(string(R.string.input_uer_cur_login_pwd));
        enter(modify, "abc123", "", "newpw456");
        waitForToast(string(R.string.input_uer_new_login_pwd));
        enter(modify, "abc123", "newpw456", "");
        waitForToast(string(R.string.input_uer_new_login_pwd_again));
        enter(modify, "abc123", "new-pw", "new-pw");
        waitForToast(string(R.string.user_new_pwd_error));
        enter(modify, "abc123", "newpw456", "newpw457");
        waitForToast(string(R.string.modify_uer_input_pwe_error));
        assertEquals(0, server.requests().stream().filter(r -> r.contains("modifyPassword")).count());

        enter(modify, "wrong1", "newpw456", "newpw456");
        waitForToast(string(R.string.original_password_wrong));
        assertFalse(modify.isFinishing());
        assertEquals("abc123", savedUser().getPassword());
    }

    private ModifyPasswordController openModifyPassword() {
        MainController main = startApp();
        LoginController login = logIn(main, "13800000001", "abc123");
        waitFor(login::isFinishing);
        main = next(login, MainController.class);
        click(main, R.id.tab_mine);
        click(main, R.id.rl_mine_change_pwd);
        return next(main, ModifyPasswordController.class);
    }

    private void enter(ModifyPasswordController modify, String current, String fresh, String again) {
        type(modify, R.id.edit_input_cur_password, current);
        type(modify, R.id.edit_input_new_password, fresh);
        type(modify, R.id.edit_input_new_password_again, again);
        click(modify, R.id.ll_sure);
    }
}
