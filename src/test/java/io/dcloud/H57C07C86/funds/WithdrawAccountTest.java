/*
 * Walks the binding and then the changing of a withdrawal account for a user with neither a pay
 * password nor a bank. Pressing 提现 on the user page first offers to set the pay password. 提现账号管理
 * (row 6 of 资金管理) then takes a name, an account, a type picked from a list and an SMS code read
 * from the store; submitting fails on a wrong code and binds on the right one. After the user page
 * has the new bank id, the same screen opens prefilled, changes type and account, and accepts an
 * unchanged submit.
 */
package io.dcloud.H57C07C86.funds;

import android.widget.EditText;

import com.bigkoo.pickerview.OptionsPickerView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.FundManagementActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.WithdrawalsAccountActivity;
import io.dcloud.H57C07C86.activity.user.security.SetPayPsActivity;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.view.RechargeDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WithdrawAccountTest extends FundsTestBase {

    @Test
    public void bindThenChangeTheWithdrawalAccountWithTheSmsCode() {
        String mobile = "13901030021";
        // signIn sets no pay password, which is why 提现 opens the dialog offering to set one.
        Store.Account a = signIn(mobile, "abc123");
        MainActivity main = userPage();
        // without a pay password, 提现 asks for one first
        userRow(main, 3);
        RechargeDialog noPayPass = dialog(main, RechargeDialog.class);
        assertEquals("去设置", text(noPayPass.getView(), R.id.tv_recharge));
        click(noPayPass.getView().findViewById(R.id.tv_recharge));
        assertEquals(SetPayPsActivity.class.getName(), waitForNext(main).getComponent().getClassName());

        FundManagementActivity funds = fundPage(main);
        WithdrawalsAccountActivity account = next(open(funds, 6), WithdrawalsAccountActivity.class);
        // The bound mobile is masked, keeping its first three and last four digits.
        assertEquals("139****0021", text(account, R.id.tv_phone));
        ((EditText) account.findViewById(R.id.et_name)).setText("张三");
        ((EditText) account.findViewById(R.id.et_account)).setText("zhangsan@example.com");
        // Index 10 yields 支付宝 with bankId 10, while index 0 below yields bankId 12 (工商银行), so a
        // picker index is not a bank id.
        pickBank(account, 10);
        assertEquals("支付宝", text(account, R.id.tv_bank_name));
        String code = smsCode(account, mobile);
        // The wrong code is made to differ from the issued one: 1111 when the server issued 0000,
        // else 0000.
        submit(account, code.equals("0000") ? "1111" : "0000");
        waitForToast("验证码错误或已失效");
        assertTrue(a.banks.isEmpty());
        submit(account, code);
        waitForToast("绑定提现账户成功");
        assertEquals(1, a.banks.size());
        assertEquals(10, a.banks.get(0).bankId);
        assertEquals("zhangsan@example.com", a.banks.get(0).bankAcc);

        // the user page takes the new account; the screen opens with it and changes it
        waitUntil("the account on the user page", () -> !SPHelper.getUserInfoList(main).getBankID().isEmpty());
        WithdrawalsAccountActivity change = next(open(funds, 6), WithdrawalsAccountActivity.class);
        assertEquals("支付宝", text(change, R.id.tv_bank_name));
        assertEquals("zhangsan@example.com", text(change, R.id.et_account));
        pickBank(change, 0);
        ((EditText) change.findViewById(R.id.et_account)).setText("6222000011112222");
        submit(change, smsCode(change, mobile));
        waitForToast("修改提现账户成功");
        // The change replaces the one account rather than adding a second.
        assertEquals(1, a.banks.size());
        assertEquals(12, a.banks.get(0).bankId);
        assertEquals("6222000011112222", a.banks.get(0).bankAcc);

        // reopened, the screen shows the bank account (工商银行, BankID 12) and can submit it again
        waitUntil("the bank on the user page", () -> "12".equals(SPHelper.getUserInfoList(main).getBankID()));
        WithdrawalsAccountActivity reopened = next(open(funds, 6), WithdrawalsAccountActivity.class);
        assertEquals("工商银行", text(reopened, R.id.tv_bank_name));
        submit(reopened, smsCode(reopened, mobile));
        waitForToast("修改提现账户成功");
    }

    /** Opens the account-type picker and confirms the entry at this index. */
    private static void pickBank(WithdrawalsAccountActivity account, int index) {
        click(account.findViewById(R.id.ll_select));
        OptionsPickerView picker = (OptionsPickerView) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // returnData hands the chosen index back to the screen, as confirming the picker by hand
        // would.
        picker.setSelectOptions(index);
        picker.returnData();
    }

    /** Asks for the code to the bound mobile (use 13) and returns the one the server issued. */
    private static String smsCode(WithdrawalsAccountActivity account, String mobile) {
        // The old code is removed first, so the wait below can only see a newly issued one.
        server.store.smsCodes.remove(mobile);
        click(account.findViewById(R.id.tv_get_ems));
        waitUntil("the code", () -> server.store.smsCodes.containsKey(mobile));
        // Waiting for the toast as well ensures the app has received the answer before the code is
        // typed.
        waitForToast("验证码发送成功");
        return server.store.smsCodes.get(mobile);
    }

    private static void submit(WithdrawalsAccountActivity account, String code) {
        ((EditText) account.findViewById(R.id.et_ems)).setText(code);
        // The confirm button must be enabled once the code is filled in; the assertion catches a
        // form that the screen still considers incomplete.
        assertTrue(account.findViewById(R.id.tv_confirm).isEnabled());
        click(account.findViewById(R.id.tv_confirm));
    }
}
