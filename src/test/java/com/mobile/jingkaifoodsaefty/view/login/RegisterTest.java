package com.mobile.jingkaifoodsaefty.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.vo.User;

import org.junit.Test;

/** Register (type 1) and reset a forgotten password (type 2): phone, SMS code, password. */
public class RegisterTest extends AppTestSupport {

    private static final String LOGIN = "/NetVideo/apps/WebService/LogIn.jsp";

    @Test
    public void registerWithPhoneCodeAndPasswordEndsLoggedIn() {
        RegisterPhoneController phone = openPhoneStep(R.id.txt_register);
        assertEquals(string(R.string.register_phone_num), text(phone, R.id.txt_title));
        RegisterVerificationCodeController code = toCodeStep(phone, "13812345678");
        RegisterPasswordController password = toPasswordStep(code, server.lastCode("13812345678"));
        assertEquals("13812345678", text(password, R.id.txt_phonenum));
        setPassword(password, "newpw123", "newpw123");
        waitFor(password::isFinishing);
        next(password, MainController.class);

        User user = savedUser();
        assertEquals("13812345678", user.getUserName());
        assertEquals("newpw123", user.getPassword());
        assertEquals(3, user.getRoleType());
        assertEquals("cms-0001", user.getStrCmsId());
        assertEquals("newpw123", server.lastParams(LOGIN).get("Password"));
        assertEquals(user.getUserID(), server.lastParams("/NetVideo/rest/authGroup/addUser").get("userId"));
    }

    @Test
    public void resetAForgottenPasswordEndsLoggedInWithTheNewOne() {
        RegisterPhoneController phone = openPhoneStep(R.id.txt_find_password);
        assertEquals(string(R.string.find_pwd), text(phone, R.id.txt_title));
        RegisterVerificationCodeController code = toCodeStep(phone, "13800000002");
        RegisterPasswordController password = toPasswordStep(code, server.lastCode("13800000002"));
        setPassword(password, "reset999", "reset999");
        waitFor(password::isFinishing);
        next(password, MainController.class);

        User user = savedUser();
        assertEquals("13800000002", user.getUserName());
        assertEquals("u-1002", user.getUserID());
        assertEquals("reset999", user.getPassword());
        assertEquals("reset999", server.lastParams(LOGIN).get("Password"));
    }

    @Test
    public void phoneStepRefusesEmptyIllegalRegisteredAndNonPublicPhones() {
        RegisterPhoneController phone = openPhoneStep(R.id.txt_register);
        enterPhone(phone, "");
        waitForToast(string(R.string.input_phone_num));
        enterPhone(phone, "1381234");
        waitForToast(string(R.string.register_phone_num_illegal));
        enterPhone(phone, "13800000001");
        waitForToast(string(R.string.error_phone_have));
        enterPhone(phone, "13900000009");
        waitForToast(string(R.string.pt_no_public_role));
        assertNull(shadowOf(phone).getNextStartedActivity());

        RegisterPhoneController reset = openPhoneStep(R.id.txt_find_password);
        enterPhone(reset, "13811112222");
        waitForToast(string(R.string.error_phone_no_have));
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void codeStepRefusesEmptyShortAndWrongCodes() {
        RegisterVerificationCodeController code = toCodeStep(openPhoneStep(R.id.txt_register), "13812345678");
        assertEquals("13812345678", text(code, R.id.txt_phonenum));
        for (String wrong : new String[] {"", "12"}) {
            type(code, R.id.edt_validate_code, wrong);
            click(code, R.id.ll_next);
            waitForToast(string(R.string.input_verification_code));
        }
        String good = server.lastCode("13812345678");
        type(code, R.id.edt_validate_code, good.equals("000000") ? "111111" : "000000");
        click(code, R.id.ll_next);
        waitForToast(string(R.string.verification_code_invalid));
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void passwordStepChecksEmptyRulesAndMismatch() {
        RegisterVerificationCodeController code = toCodeStep(openPhoneStep(R.id.txt_register), "13812345678");
        RegisterPasswordController password = toPasswordStep(code, server.lastCode("13812345678"));
        setPassword(password, "", "");
        waitForToast(string(R.string.input_pwd));
        setPassword(password, "newpw123", "");
        waitForToast(string(R.string.input_pwd_again));
        setPassword(password, "abc", "abc");
        waitForToast(string(R.string.user_new_pwd_error));
        setPassword(password, "newpw123", "newpw124");
        waitForToast(string(R.string.register_pwd_error));
        assertEquals(0, server.requests().stream().filter(r -> r.contains("addUserInfo")).count());
        assertEquals("admin", savedUser().getUserName());
    }

    private RegisterPhoneController openPhoneStep(int linkId) {
        MainController main = startApp();
        click(main, R.id.tab_mine);
        click(main, R.id.rl_mine_user);
        LoginController login = next(main, LoginController.class);
        click(login, linkId);
        return next(login, RegisterPhoneController.class);
    }

    private void enterPhone(RegisterPhoneController phone, String number) {
        type(phone, R.id.edt_phonenum, number);
        click(phone, R.id.ll_next);
    }

    private RegisterVerificationCodeController toCodeStep(RegisterPhoneController phone, String number) {
        enterPhone(phone, number);
        waitForStart(phone);
        return next(phone, RegisterVerificationCodeController.class);
    }

    private RegisterPasswordController toPasswordStep(RegisterVerificationCodeController code, String smsCode) {
        type(code, R.id.edt_validate_code, smsCode);
        click(code, R.id.ll_next);
        waitForStart(code);
        return next(code, RegisterPasswordController.class);
    }

    private void setPassword(RegisterPasswordController password, String first, String again) {
        type(password, R.id.edit_input_password, first);
        type(password, R.id.edit_input_password_again, again);
        click(password, R.id.ll_complete);
    }

    private void waitForStart(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    private String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
