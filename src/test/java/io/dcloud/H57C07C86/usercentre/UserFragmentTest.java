/*
 * Checks the user tab. It shows the signed-in account's figures as the server holds them, each
 * list row and head control starts its own page, and an account removed on the server sends the
 * app back to login. Test data is written to the server store before startApp(), so the tab loads
 * it from there. Page openings are checked through the component class of the next started intent,
 * not by building the activity.
 */
package io.dcloud.H57C07C86.usercentre;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.AccountSecurityAc;
import io.dcloud.H57C07C86.activity.user.LoginActivity;
import io.dcloud.H57C07C86.activity.user.RechargeActivity;
import io.dcloud.H57C07C86.activity.user.SparringRzActivity;
import io.dcloud.H57C07C86.activity.user.account.AccountSettingActivity;
import io.dcloud.H57C07C86.activity.user.account.PowerLevelActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.FundManagementActivity;
import io.dcloud.H57C07C86.activity.user.help.HelpActivity;
import io.dcloud.H57C07C86.activity.user.security.SetPayPsActivity;
import io.dcloud.H57C07C86.fragment.UserFragment;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.RechargeDialog;

import org.junit.Test;

import server.Store;

import static org.junit.Assert.assertEquals;

public class UserFragmentTest extends UserCentreBase {

    @Test
    public void userTabShowsTheAccountFromTheServer() {
        Store.Account a = signIn("13800000701", "pass701");
        a.nickName = "阿七";
        a.sumBal = 100.5;
        a.freezeBal = 20;
        Store.Account partner = server.store.register("13800000702", "pass702", "", "", "", "");
        partner.partner.put(107, "11");
        // The expected count covers every account in the store whose partner map holds code 11 or
        // 14, including accounts made by other tests, not only the one added above.
        int certified = 0;
        for (Store.Account each : server.store.accounts.values()) {
            certified += each.partner.containsValue("11") || each.partner.containsValue("14") ? 1 : 0;
        }
        MainActivity main = startApp();
        UserFragment user = userTab(main, "阿七");
        View view = user.getView();
        assertEquals(a.uid, text(view, R.id.tv_number));
        // Amounts show two decimals; the available 80.50 is sumBal minus freezeBal, 100.5 − 20.
        assertEquals("100.50", text(view, R.id.tv_balance));
        assertEquals("20.00", text(view, R.id.tv_frozen_price));
        assertEquals("80.50", text(view, R.id.tv_have_price));
        assertEquals("初级代练", text(view, R.id.tv_level));

        // the partner row counts the certified partners; the welcome mail marks the tab unread
        RecyclerView list = (RecyclerView) view.findViewById(R.id.user_recycleview);
        String count = "已有" + certified + "人认证";
        waitUntil("the partner count", () -> count.equals(text(row(list, 1), R.id.tv_end)));
        waitUntil("the unread mark", () -> main.findViewById(R.id.v_unread).getVisibility() == View.VISIBLE);
        // The single unread message is stored in SPHelper under MS_Unread_Msg, and v_unread on the
        // tab bar is shown for it.
        assertEquals(1, SPHelper.getDefaultInt(main, SPHelper.MS_Unread_Msg, 0));
    }

    @Test
    public void eachRowOpensItsPage() {
        Store.Account a = signIn("13800000703", "pass703");
        MainActivity main = startApp();
        View view = userTab(main, a.nickName).getView();
        RecyclerView list = (RecyclerView) view.findViewById(R.id.user_recycleview);
        // Entry i belongs to list row i+1 because row 0 is the head; the null at row 3 is 提现,
        // which opens a dialog rather than a page and is checked after the loop.
        Class<?>[] pages = {SparringRzActivity.class, RechargeActivity.class, null, AccountSettingActivity.class,
                AccountSecurityAc.class, HelpActivity.class};
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                row(list, i + 1).findViewById(R.id.item_user).performClick();
                assertEquals(pages[i].getName(), waitForNext(main).getComponent().getClassName());
            }
        }
        // 提现 without a pay password asks to set one first
        row(list, 3).findViewById(R.id.item_user).performClick();
        // Confirming the dialog leads to SetPayPsActivity because this account has no pay
        // password.
        click(dialog(main, RechargeDialog.class).getView().findViewById(R.id.tv_recharge));
        assertEquals(SetPayPsActivity.class.getName(), waitForNext(main).getComponent().getClassName());

        // the head (scrolled back to: the rows have their own iv_head)
        View head = row(list, 0);
        head.findViewById(R.id.iv_head).performClick();
        assertEquals(AccountSettingActivity.class.getName(), waitForNext(main).getComponent().getClassName());
        head.findViewById(R.id.tv_level).performClick();
        assertEquals(PowerLevelActivity.class.getName(), waitForNext(main).getComponent().getClassName());
        head.findViewById(R.id.ll_1).performClick();
        assertEquals(FundManagementActivity.class.getName(), waitForNext(main).getComponent().getClassName());
    }

    @Test
    public void anUnknownSessionGoesBackToTheLogin() {
        Store.Account a = signIn("13800000704", "pass704");
        MainActivity main = startApp();
        // Removing the account by userId makes the server treat the session as unknown the next
        // time the tab is clicked and loads.
        server.store.accounts.remove(a.userId);
        main.findViewById(R.id.tv_tab_user).performClick();
        // Util.getUserId() falling to 0 shows that the app has cleared its stored session.
        waitUntil("the login screen", () -> Util.getUserId() == 0);
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), waitForNext(main).getComponent().getClassName());
    }
}
