/*
 * Drives the app's account screens against an in-process server: registering, logging in,
 * recovering a password, turning on the login check, logging out, and being turned away when the
 * server no longer knows the user. Each test seeds accounts straight into server.store, walks the
 * activities one after another with next, types into fields and expects a particular toast at each
 * step. It then checks the store itself, such as the hashed password, loginMode or the issued SMS
 * codes. Right codes are read from server.store.smsCodes, and wrong ones are made from them with
 * other. Each test uses its own mobile numbers.
 */
package io.dcloud.H57C07C86.user;

import android.app.Activity;
import android.widget.EditText;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.AccountSecurityAc;
import io.dcloud.H57C07C86.activity.user.LoginActivity;
import io.dcloud.H57C07C86.activity.user.RegisterActivity;
import io.dcloud.H57C07C86.activity.user.account.AccountSettingActivity;
import io.dcloud.H57C07C86.activity.user.security.EmsForgetPsActivity;
import io.dcloud.H57C07C86.activity.user.security.ForgetPsActivity;
import io.dcloud.H57C07C86.activity.user.security.LoginVerificationActivity;
import io.dcloud.H57C07C86.activity.user.security.SecurityActivity;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.LoadingDiaLog;
import io.dcloud.H57C07C86.view.RechargeDialog;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Tests for registering, logging in, password recovery, the login check and logging out; sign-in
 * and security-centre helpers come from UserTestBase.
 */
public class AccountsTest extends UserTestBase {

    /** The 我的 tab of a visitor opens the login page. */
    private static LoginActivity loginPage() {
        // A fresh app with no signed-in user, so the 我的 tab leads to LoginActivity, which next
        // expects to be started from main.
        MainActivity main = startApp();
        click(main, R.id.tv_tab_user);
        return next(main, LoginActivity.class);
    }

    @Test
    public void registerWithTheIssuedCodeThenLogsIn() {
        // Registering this mobile first makes the first attempt below fail on the duplicate check,
        // before any code is sent.
        server.store.register("13900000002", "taken1", "", "", "", "");
        LoginActivity login = loginPage();
        click(login, R.id.ll_right);
        RegisterActivity register = next(login, RegisterActivity.class);

        type(register, R.id.et_account, "13900000002");
        clickForToast(register, R.id.tv_next, "该手机已被注册，请更换其它手机");

        String mobile = "13900000001";
        type(register, R.id.et_account, mobile);
        // Once a code has been sent, the same button turns into the register action, which the
        // next line checks.
        clickForToast(register, R.id.tv_next, "验证码发送成功");
        assertEquals("注册", text(register, R.id.tv_next));

        // A wrong code, made from the issued one, must be refused, and the assertion below shows
        // that no account was created.
        type(register, R.id.et_ems, other(server.store.smsCodes.get(mobile)));
        type(register, R.id.et_login_ps, "secret1");
        clickForToast(register, R.id.tv_next, "验证码错误或已失效");
        assertNull(server.store.byLoginId(mobile));

        type(register, R.id.et_ems, server.store.smsCodes.get(mobile));
        clickForToast(register, R.id.tv_next, "注册并登录成功");
        Store.Account account = server.store.byLoginId(mobile);
        assertNotNull(account);
        // The store keeps the password hashed with the loginId, so the check recomputes
        // Store.encryptionPs("secret1", loginId) and compares it with account.pass.
        assertEquals(Store.encryptionPs("secret1", account.loginId), account.pass);
        // A successful registration also signs the user in on the device, storing the same userId
        // and token the server issued.
        assertEquals(account.userId, Util.getUserId());
        assertEquals(account.token, Util.getUserToken());
        // the register page goes back, and its "finsh" closes the login page under it
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aMobileTypedDigitByDigitStaysInThePhoneField() {
        LoginActivity login = loginPage();
        click(login, R.id.ll_right);
        RegisterActivity register = next(login, RegisterActivity.class);
        register.findViewById(R.id.et_account).requestFocus();
        // Each digit is appended to whichever EditText has focus at that moment, so if focus moved
        // after some digit the rest would land in another field; the password field is checked
        // empty below.
        for (char digit : "13900000003".toCharArray()) {
            ((EditText) register.getWindow().getDecorView().findFocus()).getText().append(digit);
        }
        assertEquals("13900000003", text(register, R.id.et_account));
        assertEquals("", text(register, R.id.et_login_ps));
    }

    @Test
    public void loginChecksTheFieldsAndThePassword() {
        Store.Account account = server.store.register("13900000011", "right1", "", "", "", "");
        LoginActivity login = loginPage();
        clickForToast(login, R.id.tv_login, "请输入账号");
        // the numeric login id goes straight to UserLogin, a mobile first through GetLoginID
        type(login, R.id.et_account, account.loginId);
        clickForToast(login, R.id.tv_login, "请输入密码");
        type(login, R.id.et_password, "wrong1");
        // The numeric loginId path and the mobile path below must both report a wrong password
        // with the same toast and leave no user signed in.
        clickForToast(login, R.id.tv_login, "账号或密码错误");
        type(login, R.id.et_account, "13900000011");
        clickForToast(login, R.id.tv_login, "账号或密码错误");
        assertEquals(0, Util.getUserId());

        // The ClientIdUpdate count is taken before the successful login, so the wait below passes
        // only after exactly one more call, which arrives after the login finishes.
        int clientIds = server.calls("ClientIdUpdate");
        type(login, R.id.et_password, "right1");
        clickForToast(login, R.id.tv_login, "登录成功");
        assertEquals(account.userId, Util.getUserId());
        assertTrue(login.isFinishing());
        waitUntil("the push id sent", () -> server.calls("ClientIdUpdate") == clientIds + 1);
    }

    @Test
    public void anotherMobileTypedAfterAFailedLoginIsLookedUpAgain() {
        server.store.register("13900000012", "first1", "", "", "", "");
        Store.Account second = server.store.register("13900000013", "second", "", "", "", "");
        LoginActivity login = loginPage();
        type(login, R.id.et_account, "13900000012");
        type(login, R.id.et_password, "wrong1");
        clickForToast(login, R.id.tv_login, "账号或密码错误");
        // A second, unregistered mobile after a failed login must be looked up again, so it gets
        // 该账号不存在 and not the first mobile's wrong-password result.
        type(login, R.id.et_account, "13900000019");
        type(login, R.id.et_password, "first1");
        clickForToast(login, R.id.tv_login, "该账号不存在");
        assertEquals(0, Util.getUserId());
        type(login, R.id.et_account, "13900000013");
        type(login, R.id.et_password, "second");
        clickForToast(login, R.id.tv_login, "登录成功");
        assertEquals(second.userId, Util.getUserId());
    }

    @Test
    public void aFailedMobileLookupClosesTheLoadingDialog() {
        server.store.register("13900000014", "pass14", "", "", "", "");
        LoginActivity login = loginPage();
        type(login, R.id.et_account, "13900000014");
        type(login, R.id.et_password, "pass14");
        // server.action swaps in a GetLoginID handler that throws and returns the previous one,
        // which the finally block puts back, so a failing assertion cannot leave the lookup broken
        // for other tests.
        AppServer.Action lookup = server.action("GetLoginID", r -> {
            throw new IllegalStateException("lookup down");
        });
        try {
            clickForToast(login, R.id.tv_login, "网络异常，请检查后重试");
            // The loading dialog is found by the tag of its simple class name, and it must be gone
            // even though the lookup failed.
            waitUntil("the loading dialog closed", () -> login.getSupportFragmentManager()
                    .findFragmentByTag(LoadingDiaLog.class.getSimpleName()) == null);
        } finally {
            server.action("GetLoginID", lookup);
        }
        assertEquals(0, Util.getUserId());
    }

    @Test
    public void recoveredPasswordLogsInAndTheOldOneNoLonger() {
        Store.Account account = server.store.register("13900000021", "old111", "", "", "", "");
        LoginActivity login = loginPage();
        click(login, R.id.tv_forget);
        ForgetPsActivity forget = next(login, ForgetPsActivity.class);
        // Seven digits fail the format check; the next mobile has the right format but belongs to
        // no account.
        type(forget, R.id.et_moblie, "1390000");
        clickForToast(forget, R.id.tv_confirm, "手机号码格式错误");
        type(forget, R.id.et_moblie, "13900000029");
        clickForToast(forget, R.id.tv_confirm, "该手机未被注册，请更换其它手机");
        type(forget, R.id.et_moblie, "13900000021");
        click(forget, R.id.tv_confirm);
        EmsForgetPsActivity ems = next(forget, EmsForgetPsActivity.class);
        String code = server.store.smsCodes.get("13900000021");
        // The recovery code has four characters.
        assertEquals(4, code.length());

        type(ems, R.id.et_new_ps, "new222");
        type(ems, R.id.et_confirm_ps, "new223");
        // The checks come in this order: mismatched passwords first, then the format rule, where
        // "abc" is under the 5-character minimum, and only then the code.
        clickForToast(ems, R.id.tv_confirm, "两次填写的密码不一致");
        type(ems, R.id.et_new_ps, "abc");
        type(ems, R.id.et_confirm_ps, "abc");
        clickForToast(ems, R.id.tv_confirm, "登录密码格式错误：5-20字符内，字母、数字、下划线");
        type(ems, R.id.et_new_ps, "new222");
        type(ems, R.id.et_confirm_ps, "new222");
        type(ems, R.id.et_ems, other(code));
        clickForToast(ems, R.id.tv_confirm, "验证码错误或已失效");
        type(ems, R.id.et_ems, code);
        clickForToast(ems, R.id.tv_confirm, "修改登录密码成功");
        // The recovery page finishes with RESULT_OK, and the same login page under it is used next
        // to show that the old password fails and the new one works.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(ems).getResultCode());
        assertTrue(ems.isFinishing());
        assertEquals(Store.encryptionPs("new222", account.loginId), account.pass);

        type(login, R.id.et_account, "13900000021");
        type(login, R.id.et_password, "old111");
        clickForToast(login, R.id.tv_login, "账号或密码错误");
        type(login, R.id.et_password, "new222");
        clickForToast(login, R.id.tv_login, "登录成功");
        assertEquals(account.userId, Util.getUserId());
    }

    @Test
    public void loginCheckChosenInTheSecurityCentreIsAskedAfterLoggingOut() {
        String mobile = "13900000031";
        Store.Account account = server.store.register(mobile, "pass31", "", "", "", "");
        signIn(mobile, "pass31");
        AccountSecurityAc accountSecurity = accountSecurity(startApp());
        ActivityController<SecurityActivity> security = securityCentre(accountSecurity);
        // Row 4 of the security centre is the login check. The store's loginMode reads "10" while
        // no check is set and "12" once the SMS check is on.
        assertEquals("不验证", securityState(security.get(), 4));
        securityRow(security.get(), 4);
        LoginVerificationActivity verification = next(security.get(), LoginVerificationActivity.class);
        click(verification, R.id.rl_verification_phone);
        clickForToast(verification, R.id.tv_get_ems, "验证码发送成功");
        type(verification, R.id.et_ems, other(server.store.smsCodes.get(mobile)));
        clickForToast(verification, R.id.tv_confirm, "验证码错误或已失效");
        assertEquals("10", account.loginMode);
        type(verification, R.id.et_ems, server.store.smsCodes.get(mobile));
        clickForToast(verification, R.id.tv_confirm, "登录验证设置成功");
        assertEquals("12", account.loginMode);
        // Pausing and resuming the security centre makes it show the new setting; the wait covers
        // the reply arriving later.
        security.pause().resume();
        waitUntil("the check shown", () -> "手机短信".equals(securityState(security.get(), 4)));

        // log out from the account settings of 账户安全
        click(accountSecurity, R.id.rl_account);
        AccountSettingActivity settings = next(accountSecurity, AccountSettingActivity.class);
        click(settings, R.id.tv_out);
        LoginActivity login = next(settings, LoginActivity.class);
        // Logging out opens the login page with the LOGIN_OUTLOGIN flag, returns RESULT_OK from
        // the settings page and clears both the user id and the uid.
        assertEquals(Constants.LOGIN_OUTLOGIN, login.getIntent().getStringExtra(Constants.LOGIN_FLAG));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(settings).getResultCode());
        assertEquals(0, Util.getUserId());
        assertEquals("", Util.getUid());

        // the login now asks for a code sent to the bound mobile
        type(login, R.id.et_account, mobile);
        type(login, R.id.et_password, "pass31");
        // The loop runs twice, first with a wrong code and then with the right one. Removing the
        // stored code before each click means the wait only passes once this attempt has issued a
        // new code.
        for (boolean right : new boolean[]{false, true}) {
            server.store.smsCodes.remove(mobile);
            click(login, R.id.tv_login);
            waitUntil("the code", () -> server.store.smsCodes.containsKey(mobile));
            RechargeDialog check = dialog(login, RechargeDialog.class);
            // The bound mobile is masked to its first three and last four digits: 13900000031
            // shows as 139****0031.
            assertEquals("您的手机号是：139****0031\n请输入收到的验证码:", text(check.getView(), R.id.tv_content));
            String code = server.store.smsCodes.get(mobile);
            ((EditText) check.getView().findViewById(R.id.et_paypass)).setText(right ? code : other(code));
            clickForToast(check.getView().findViewById(R.id.tv_recharge), right ? "登录成功" : "验证码错误或已失效");
            // The dialog closes after either answer, so the next round gets a new dialog from its
            // own login click.
            waitUntil("the dialog closed", () -> !check.isAdded());
        }
        assertEquals(account.userId, Util.getUserId());
    }

    @Test
    public void aPageThatNeedsAUserSendsARefusedOneToTheLogin() {
        Store.Account account = server.store.register("13900000041", "pass41", "", "", "", "");
        signIn("13900000041", "pass41");
        AccountSecurityAc accountSecurity = accountSecurity(startApp());
        // the server no longer knows the signed-in user
        server.store.accounts.remove(account.userId);
        click(accountSecurity, R.id.rl_secusrity);
        SecurityActivity security = next(accountSecurity, SecurityActivity.class);
        next(security, LoginActivity.class);
        assertEquals(security.getString(R.string.hint_login102), toast());
        assertEquals(0, Util.getUserId());
    }

    /** A code that is not this one. */
    static String other(String code) {
        // Changes only the first character: "0427" becomes "1427", and "5831" becomes "0831". The
        // code must not be empty.
        return code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1);
    }
}
