/*
 * Drives the pages behind 安全中心 against the in-process server: the login password, setting,
 * changing and resetting the pay password, the protection question, the bound phone, and the page
 * that shows and copies the uid. Each test registers its own account, signs in and opens the
 * security centre through signedInSecurityCentre. It then walks one form through its refusals,
 * each expected as a toast, before the success toast, and finally checks the account in
 * server.store. Rows are reached by index: 0 opens the login-password form, 1 the pay password, 2
 * the protection question and 3 the bound phone, and securityState reads the status text of rows 1
 * to 3.
 */
package io.dcloud.H57C07C86.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.user.LoginActivity;
import io.dcloud.H57C07C86.activity.user.security.BoundPhoneActivity;
import io.dcloud.H57C07C86.activity.user.security.ForgetPayPsActivity;
import io.dcloud.H57C07C86.activity.user.security.PsProtectActivity;
import io.dcloud.H57C07C86.activity.user.security.SecurityActivity;
import io.dcloud.H57C07C86.activity.user.security.SetLoginPsActivity;
import io.dcloud.H57C07C86.activity.user.security.SetPayPsActivity;
import io.dcloud.H57C07C86.activity.user.security.TransferGraphicAc;
import io.dcloud.H57C07C86.view.QuestionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Tests for the pages behind the security centre, with sign-in, navigation and typing helpers from
 * UserTestBase.
 */
public class SecurityTest extends UserTestBase {

    /** Signs the account in and opens 安全中心 from the started app. */
    private static ActivityController<SecurityActivity> signedInSecurityCentre(Store.Account account, String password) {
        // The account is signed in before startApp, so the app it starts already has a user when
        // 账户安全 and then 安全中心 are opened.
        signIn(account.mobile, password);
        return securityCentre(accountSecurity(startApp()));
    }

    private static boolean payPassIs(Store.Account account, String payPassword) {
        // Pay passwords are hashed with the account's uid, while login passwords are hashed with
        // its loginId. The store compares that hash through payPassOk.
        return server.store.payPassOk(account, Store.encryptionPs(payPassword, account.uid));
    }

    @Test
    public void loginPasswordChangesWithTheOldOne() {
        // The third register argument gives this account a pay password, which is why row 1 reads
        // 修改 below while row 2, the protection question, reads 未设置.
        Store.Account account = server.store.register("13900000101", "old101", "pay101", "", "", "");
        ActivityController<SecurityActivity> security = signedInSecurityCentre(account, "old101");
        assertEquals("修改", securityState(security.get(), 1));
        assertEquals("未设置", securityState(security.get(), 2));
        assertEquals("139****0101", securityState(security.get(), 3));
        securityRow(security.get(), 0);
        SetLoginPsActivity set = next(security.get(), SetLoginPsActivity.class);
        type(set, R.id.et_verifystr, "old101");
        type(set, R.id.et_newps, "new101");
        type(set, R.id.et_vpps, "new102");
        // The refusals come in this order: mismatched new passwords, then a new login password
        // equal to the pay password, then a wrong old password.
        clickForToast(set, R.id.tv_confirm, "两次填写的密码不一致");
        type(set, R.id.et_newps, "pay101");
        type(set, R.id.et_vpps, "pay101");
        clickForToast(set, R.id.tv_confirm, "登录密码不能与支付密码相同");
        type(set, R.id.et_verifystr, "old109");
        type(set, R.id.et_newps, "new101");
        type(set, R.id.et_vpps, "new101");
        clickForToast(set, R.id.tv_confirm, "原登录密码错误");
        type(set, R.id.et_verifystr, "old101");
        clickForToast(set, R.id.tv_confirm, "修改登录密码成功");
        assertTrue(set.isFinishing());

        // A separately built login page checks that only the new password works now.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13900000101");
        type(login, R.id.et_password, "old101");
        clickForToast(login, R.id.tv_login, "账号或密码错误");
        type(login, R.id.et_password, "new101");
        clickForToast(login, R.id.tv_login, "登录成功");
    }

    @Test
    public void payPasswordIsSetThenChangedWithTheOldOne() {
        Store.Account account = server.store.register("13900000111", "log111", "", "", "", "");
        ActivityController<SecurityActivity> security = signedInSecurityCentre(account, "log111");
        assertEquals("未设置", securityState(security.get(), 1));
        securityRow(security.get(), 1);
        SetPayPsActivity set = next(security.get(), SetPayPsActivity.class);
        // The old-password field is hidden while no pay password is set. After one is set, the
        // same page shows it, as checked on the second visit.
        assertEquals(View.GONE, set.findViewById(R.id.ll_old_ps).getVisibility());
        type(set, R.id.et_newps, "pay111");
        type(set, R.id.et_vpps, "pay112");
        clickForToast(set, R.id.tv_confirm, "两次填写的密码不一致");
        type(set, R.id.et_newps, "log111");
        type(set, R.id.et_vpps, "log111");
        clickForToast(set, R.id.tv_confirm, "支付密码不能与登录密码相同");
        type(set, R.id.et_newps, "pay111");
        type(set, R.id.et_vpps, "pay111");
        clickForToast(set, R.id.tv_confirm, "支付密码设置成功");
        assertTrue(payPassIs(account, "pay111"));

        // Pausing and resuming lets the security centre show that a pay password now exists, so
        // row 1 opens the change form.
        security.pause().resume();
        waitUntil("the pay password shown set", () -> "修改".equals(securityState(security.get(), 1)));
        securityRow(security.get(), 1);
        SetPayPsActivity change = next(security.get(), SetPayPsActivity.class);
        assertEquals(View.VISIBLE, change.findViewById(R.id.ll_old_ps).getVisibility());
        type(change, R.id.et_verifystr, "pay110");
        type(change, R.id.et_newps, "pay222");
        type(change, R.id.et_vpps, "pay222");
        clickForToast(change, R.id.tv_confirm, "原支付密码错误");
        type(change, R.id.et_verifystr, "pay111");
        clickForToast(change, R.id.tv_confirm, "支付密码修改成功");
        // the pay password that withdrawals and orders check is the new one
        assertTrue(payPassIs(account, "pay222"));
        assertFalse(payPassIs(account, "pay111"));
    }

    @Test
    public void forgottenPayPasswordIsResetWithTheCodeOfTheBoundMobile() {
        Store.Account account = server.store.register("13900000121", "log121", "pay121", "", "", "");
        ActivityController<SecurityActivity> security = signedInSecurityCentre(account, "log121");
        securityRow(security.get(), 1);
        SetPayPsActivity set = next(security.get(), SetPayPsActivity.class);
        // The forgotten-password link starts from the pay-password page, and a successful reset
        // finishes both pages.
        click(set, R.id.tv_to_fogetps);
        ForgetPayPsActivity forget = next(set, ForgetPayPsActivity.class);
        assertEquals("139****0121", text(forget, R.id.tv_phone));
        clickForToast(forget, R.id.tv_get_ems, "验证码发送成功");
        String code = server.store.smsCodes.get("13900000121");
        type(forget, R.id.et_ems, AccountsTest.other(code));
        type(forget, R.id.et_new_ps, "pay122");
        type(forget, R.id.et_confirm_ps, "pay123");
        // Mismatched passwords are reported before the wrong code, and the wrong code is only
        // refused once the passwords match.
        clickForToast(forget, R.id.tv_confirm, "两次填写的密码不一致");
        type(forget, R.id.et_confirm_ps, "pay122");
        clickForToast(forget, R.id.tv_confirm, "验证码错误或已失效");
        type(forget, R.id.et_ems, code);
        clickForToast(forget, R.id.tv_confirm, "支付密码修改成功");
        assertTrue(forget.isFinishing());
        assertTrue(set.isFinishing());
        assertTrue(payPassIs(account, "pay122"));
    }

    @Test
    public void protectionQuestionIsSetThenChangedWithTheOldAnswer() {
        Store.Account account = server.store.register("13900000131", "log131", "", "", "", "");
        ActivityController<SecurityActivity> security = signedInSecurityCentre(account, "log131");
        String[] questions = security.get().getResources().getStringArray(R.array.protect_problems);
        securityRow(security.get(), 2);
        PsProtectActivity set = next(security.get(), PsProtectActivity.class);
        assertEquals(View.GONE, set.findViewById(R.id.ll_old_ques).getVisibility());
        click(set, R.id.tv_wheel_new);
        // The question picker is the latest dialog. Selecting option 3 and returning its data
        // writes questions[3] into the new-question field.
        OptionsPickerView picker = (OptionsPickerView) ShadowDialog.getLatestDialog();
        picker.setSelectOptions(3);
        picker.returnData();
        assertEquals(questions[3], text(set, R.id.tv_wheel_new));
        type(set, R.id.et_new_answer, "上海");
        type(set, R.id.et_confirm_answer, "北京");
        clickForToast(set, R.id.tv_confirm, "两次输入的答案不一致");
        type(set, R.id.et_confirm_answer, "上海");
        clickForToast(set, R.id.tv_confirm, "密保设置成功");
        assertEquals(questions[3], account.question);
        assertEquals("上海", account.answer);

        security.pause().resume();
        waitUntil("the question shown set", () -> "修改".equals(securityState(security.get(), 2)));
        securityRow(security.get(), 2);
        PsProtectActivity change = next(security.get(), PsProtectActivity.class);
        // On the change form, the current question is shown and its answer must be given again.
        assertEquals(questions[3], text(change, R.id.tv_wheel_old));
        type(change, R.id.et_old_answer, "北京");
        type(change, R.id.et_new_answer, "张三");
        type(change, R.id.et_confirm_answer, "张三");
        clickForToast(change, R.id.tv_confirm, "原密保问题或答案错误");
        type(change, R.id.et_old_answer, "上海");
        clickForToast(change, R.id.tv_confirm, "密保修改成功");
        // The change form never opens the picker, so the new question is stored as the first entry
        // of protect_problems.
        assertEquals(questions[0], account.question);
        assertEquals("张三", account.answer);
    }

    @Test
    public void boundPhoneChangesAfterTheOldOneIsVerified() {
        // Another account already owns 13900000142, so binding that number is refused below with
        // 该手机已被其它账号使用.
        server.store.register("13900000142", "log142", "", "", "", "");
        Store.Account account = server.store.register("13900000141", "log141", "", "", "", "");
        ActivityController<SecurityActivity> security = signedInSecurityCentre(account, "log141");
        securityRow(security.get(), 3);
        BoundPhoneActivity bound = next(security.get(), BoundPhoneActivity.class);
        assertEquals("139****0141", text(bound, R.id.et_phone));
        clickForToast(bound, R.id.tv_get_ems, "验证码发送成功");
        String code = server.store.smsCodes.get("13900000141");
        type(bound, R.id.et_ems, AccountsTest.other(code));
        clickForToast(bound, R.id.tv_confirm, "验证码错误或已失效");
        type(bound, R.id.et_ems, code);
        click(bound, R.id.tv_confirm);
        // Verifying the old phone opens a QuestionDialog. Closing it leaves the page in its second
        // step, with the confirm button now reading 绑定新手机.
        QuestionDialog verified = dialog(bound, QuestionDialog.class);
        click(verified.getView().findViewById(R.id.tv_close));
        assertEquals("绑定新手机", text(bound, R.id.tv_confirm));

        type(bound, R.id.et_phone, "13900000142");
        clickForToast(bound, R.id.tv_get_ems, "该手机已被其它账号使用");
        type(bound, R.id.et_phone, "13900000149");
        clickForToast(bound, R.id.tv_get_ems, "验证码发送成功");
        type(bound, R.id.et_ems, server.store.smsCodes.get("13900000149"));
        clickForToast(bound, R.id.tv_confirm, "绑定新手机成功");
        // Only a code sent to the new number completes the binding, and the account's bindMobile
        // then holds that number.
        assertEquals("13900000149", account.bindMobile);
        security.pause().resume();
        waitUntil("the new phone shown", () -> "139****0149".equals(securityState(security.get(), 3)));
    }

    @Test
    public void transferPageShowsAndCopiesTheUid() {
        Store.Account account = server.store.register("13900000151", "log151", "", "", "", "");
        // The returned controller is not needed; signing in here stores the user info that the
        // transfer page reads.
        signedInSecurityCentre(account, "log151");
        // nothing in the app starts this page, so it is brought up directly; it reads the stored user info
        TransferGraphicAc transfer = Robolectric.buildActivity(TransferGraphicAc.class).setup().get();
        assertEquals(account.uid, text(transfer, R.id.tv_id));
        clickForToast(transfer, R.id.tv_copy_id, "复制成功");
        ClipboardManager clipboard = (ClipboardManager) transfer.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the uid as the first item of the clipboard's primary clip.
        assertEquals(account.uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
