/*
 * Follows a withdrawal from the application to the payout, and checks the refusals that can come
 * before it. A successful application of 100 raises the frozen amount from 120 to 220 and lists
 * the withdrawal as under review. Once its predictDate is backdated, opening the money lines shows
 * it paid out, leaving balance 400, frozen 120 and status 11. The second test starts without a
 * bank, so 提现 first leads to the account screen. After that, an empty pay password, a wrong one
 * and too large an amount are each refused, and no withdrawal is recorded.
 */
package io.dcloud.H57C07C86.funds;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.WithdrawalsActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.BillDetailActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.FundDetailsActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.FundManagementActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.WithdrawalsAccountActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.WithdrawalsDetailsActivity;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.view.RechargeDialog;

import org.junit.Test;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WithdrawTest extends FundsTestBase {

    @Test
    public void withdrawalIsHeldThenPaidOut() {
        Store.Account a = richAccount("13901030011");
        addBank(a);
        MainActivity main = userPage();
        userRow(main, 3);
        WithdrawalsActivity withdraw = next(main, WithdrawalsActivity.class);
        assertEquals("支付宝", text(withdraw, R.id.tv_bank_name));
        // 500 − 120 = 380, shown here with one decimal, unlike the two decimals of the user page.
        assertEquals("可用余额：380.0元", text(withdraw, R.id.tv_available_capital));
        apply(withdraw, "100", "pay456");
        waitForToast("申请提现成功");
        assertTrue(withdraw.isFinishing());
        // The 100 is held, not yet taken: frozen 120 + 100 = 220 while the balance stays at 500.
        assertEquals(220, a.freezeBal, 0);
        waitUntil("the user page's frozen money", () -> "220.00".equals(text(head(main), R.id.tv_frozen_price)));

        FundManagementActivity funds = fundPage(main);
        WithdrawalsDetailsActivity list = next(open(funds, 4), WithdrawalsDetailsActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycleview);
        // The withdrawal and the list's footer.
        waitUntil("the withdrawal", () -> rows.getAdapter().getItemCount() == 2);
        assertEquals("审核中", text(row(rows, 0), R.id.tv_type));
        // No fee is deducted, so the whole 100 arrives.
        assertEquals("实际到账100元,扣除手续费0元", text(row(rows, 0), R.id.tv_describe));
        click(row(rows, 0).findViewById(R.id.item));
        BillDetailActivity bill = next(list, BillDetailActivity.class);
        assertEquals("提现审核中", text(bill, R.id.tv_state));
        assertEquals("支付宝", text(bill, R.id.tv_bank));

        // its pay day comes: the money leaves the balance as one 提现 line
        synchronized (server.store) {
            // A pay date in the past makes the withdrawal due; the assertions below show it
            // settled by the time the money lines are listed.
            a.withdrawals.get(0).predictDate = "2000-01-01 00:00:00";
        }
        FundDetailsActivity details = next(open(funds, 3), FundDetailsActivity.class);
        RecyclerView lines = (RecyclerView) details.findViewById(R.id.recycleview);
        // The new 提现 line comes first, then the recharge, then the footer.
        waitUntil("the money lines", () -> lines.getAdapter().getItemCount() == 3);
        assertEquals("提现", text(row(lines, 0), R.id.tv_type));
        assertEquals("-100", text(row(lines, 0), R.id.tv_detailed));
        assertEquals("实际到账100元,扣除手续费0元", text(row(lines, 0), R.id.tv_describe));
        // 500 − 100 = 400 leaves the balance, and the hold ends, so frozen falls back to the
        // order's 120.
        assertEquals(400, a.sumBal, 0);
        assertEquals(120, a.freezeBal, 0);
        assertEquals(11, a.withdrawals.get(0).status);
    }

    @Test
    public void withdrawalNeedsAnAccountThePayPasswordAndTheMoney() {
        Store.Account a = richAccount("13901030012");
        MainActivity main = userPage();
        userRow(main, 3);
        RechargeDialog noBank = dialog(main, RechargeDialog.class);
        assertEquals(main.getString(R.string.hint_withdrawals), text(noBank.getView(), R.id.tv_content));
        click(noBank.getView().findViewById(R.id.tv_recharge));
        assertEquals(WithdrawalsAccountActivity.class.getName(), waitForNext(main).getComponent().getClassName());

        addBank(a);
        // pulls the user page down to refresh it
        ((BGARefreshLayout) main.getSupportFragmentManager().findFragmentByTag("tab_user").getView()
                .findViewById(R.id.bgarefreshlayout)).beginRefreshing();
        waitUntil("the account on the user page", () -> !SPHelper.getUserInfoList(main).getBankID().isEmpty());
        userRow(main, 3);
        WithdrawalsActivity withdraw = next(main, WithdrawalsActivity.class);

        // The count shows that the empty password never reaches UserWithdrawApply, while the wrong
        // password and the 400 request both do, making 2 calls.
        int asked = server.calls("UserWithdrawApply");
        RechargeDialog pay = apply(withdraw, "100", "");
        waitForToast("支付密码不能为空");
        ((EditText) pay.getView().findViewById(R.id.et_paypass)).setText("wrong1");
        click(pay.getView().findViewById(R.id.tv_recharge));
        waitForToast("支付密码错误");
        apply(withdraw, "400", "pay456");
        // 400 exceeds the available 380 (500 − 120), and the server's message names that figure.
        waitForToast("可用余额不足，当前可用余额380元");
        assertEquals(2, server.calls("UserWithdrawApply") - asked);
        assertTrue(a.withdrawals.isEmpty());
        assertEquals(120, a.freezeBal, 0);
    }

    /** Types the amount, presses 提现 and gives the pay password to the dialog. */
    private static RechargeDialog apply(WithdrawalsActivity withdraw, String amount, String payPassword) {
        ((EditText) withdraw.findViewById(R.id.et_withdrawals)).setText(amount);
        click(withdraw.findViewById(R.id.tv_confirm));
        RechargeDialog pay = dialog(withdraw, RechargeDialog.class);
        ((EditText) pay.getView().findViewById(R.id.et_paypass)).setText(payPassword);
        click(pay.getView().findViewById(R.id.tv_recharge));
        // The dialog is returned so that a caller can retype the password and confirm again
        // without pressing 提现 once more.
        return pay;
    }
}
