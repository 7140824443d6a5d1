/*
 * Covers the partner certification page: applying per game, holding a 100-yuan deposit, quitting,
 * and the state once the quit's 24 hours have passed. openPage() clicks row 1 of the user tab and
 * waits until tv_state begins with 我的状态, which means the standard has loaded. Each test sets the
 * account up directly in the server store: balance, settled order counts per game id and quit
 * times. It then drives the page through its buttons and RechargeDialog confirmations. Afterwards
 * it checks both the page and the store's partner codes and frozen balance.
 */
package io.dcloud.H57C07C86.usercentre;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.SparringRzActivity;
import io.dcloud.H57C07C86.view.RechargeDialog;

import org.junit.Test;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SparringRzTest extends UserCentreBase {

    /** The user tab's 陪练认证 row opens the page, which shows once the standard has come. */
    private static SparringRzActivity openPage(Store.Account a) {
        MainActivity main = startApp();
        RecyclerView list = (RecyclerView) userTab(main, a.nickName).getView().findViewById(R.id.user_recycleview);
        row(list, 1).findViewById(R.id.item_user).performClick();
        SparringRzActivity page = next(main, SparringRzActivity.class);
        waitUntil("the standard", () -> text(page.getWindow().getDecorView(), R.id.tv_state).startsWith("我的状态"));
        return page;
    }

    private static String shown(SparringRzActivity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    @Test
    public void applicationIsKeptShownAndQuit() {
        Store.Account a = signIn("13800001101", "pass1101");
        server.store.changeBalance(a, Store.CHANGE_RECHARGE, 150, "", "");
        // Settled counts are keyed by game id: 100 is the game behind tv_lol and has 20, while 107
        // is behind tv_wz and has only 3.
        a.settled.put(100, 20);
        a.settled.put(107, 3);
        SparringRzActivity page = openPage(a);
        assertEquals("我的状态:未认证", shown(page, R.id.tv_state));
        assertEquals("申请认证需冻结保证金100元", shown(page, R.id.tv_bz_price));

        // 王者荣耀: too few settled orders, nothing is sent
        int applied = server.calls("PartnerApply");
        click(page.findViewById(R.id.tv_wz));
        // Game 107 needs 15 settled orders; 15 minus the 3 settled gives the 12 still missing.
        assertEquals("您的完单数量未满足申请条件，距离完成15单还差12单哦", toast());
        assertEquals(applied, server.calls("PartnerApply"));

        // 英雄联盟: confirmed, the deposit is held and the page shows the certification
        click(page.findViewById(R.id.tv_lol));
        click(dialog(page, RechargeDialog.class).getView().findViewById(R.id.tv_recharge));
        waitUntil("the certification", () -> "我的状态:已认证".equals(shown(page, R.id.tv_state)));
        assertEquals("提交认证成功", toast());
        // Partner code 11 marks game 100 as certified, and 100 of the 150 recharged is moved into
        // freezeBal.
        assertEquals("11", a.partner.get(100));
        assertEquals(100, a.freezeBal, 0.001);
        assertEquals("已认证", shown(page, R.id.tv_lol));
        assertEquals("已冻结保证金100元", shown(page, R.id.tv_bz_price));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_cancel).getVisibility());

        // quitting: certified until the 24 hours are over, and no second application meanwhile
        click(page.findViewById(R.id.tv_cancel));
        click(dialog(page, RechargeDialog.class).getView().findViewById(R.id.tv_recharge));
        waitUntil("the quit", () -> page.findViewById(R.id.tv_cancel).getVisibility() == View.GONE);
        // After the quit is confirmed, the code becomes 14, the state still reads certified and
        // tv_cancel is hidden.
        assertEquals("14", a.partner.get(100));
        assertEquals("我的状态:已认证", shown(page, R.id.tv_state));
        // Moving the quit time 25 hours back puts it past the 24-hour period; reopening the page
        // turns code 14 into 13 and releases the deposit to 0.
        a.partnerQuitAt.put(100, System.currentTimeMillis() - 25 * 3600 * 1000L);
        SparringRzActivity again = openPage(a);
        assertEquals("13", a.partner.get(100));
        assertEquals(0, a.freezeBal, 0.001);
        assertEquals("我的状态:未认证", shown(again, R.id.tv_state));
        assertEquals("立即申请", shown(again, R.id.tv_lol));
    }

    @Test
    public void aQuitGameCanBeAppliedForAgainOnceThePageReloads() {
        Store.Account a = signIn("13800001103", "pass1103");
        server.store.changeBalance(a, Store.CHANGE_RECHARGE, 150, "", "");
        a.settled.put(100, 20);
        a.settled.put(107, 20);
        SparringRzActivity page = openPage(a);
        click(page.findViewById(R.id.tv_lol));
        click(dialog(page, RechargeDialog.class).getView().findViewById(R.id.tv_recharge));
        waitUntil("the certification", () -> "我的状态:已认证".equals(shown(page, R.id.tv_state)));
        click(page.findViewById(R.id.tv_cancel));
        click(dialog(page, RechargeDialog.class).getView().findViewById(R.id.tv_recharge));
        waitUntil("the quit", () -> page.findViewById(R.id.tv_cancel).getVisibility() == View.GONE);
        // While the quit is pending, tv_lol is disabled, so the same game cannot be applied for.
        assertFalse(page.findViewById(R.id.tv_lol).isEnabled());

        // a day later, applying for 王者荣耀 on the same page reloads it: 英雄联盟 can be applied for again
        a.partnerQuitAt.put(100, System.currentTimeMillis() - 25 * 3600 * 1000L);
        // Game 107 has 20 settled here, so this application succeeds; tv_wz then reading 已认证 shows
        // that the page has reloaded.
        click(page.findViewById(R.id.tv_wz));
        click(dialog(page, RechargeDialog.class).getView().findViewById(R.id.tv_recharge));
        waitUntil("the reload", () -> "已认证".equals(shown(page, R.id.tv_wz)));
        // The reload has turned game 100's code from 14 to 13 and enabled tv_lol again.
        assertEquals("13", a.partner.get(100));
        assertEquals("立即申请", shown(page, R.id.tv_lol));
        assertTrue(page.findViewById(R.id.tv_lol).isEnabled());
    }

    @Test
    public void anApplicationWithoutTheDepositIsRefused() {
        Store.Account a = signIn("13800001102", "pass1102");
        // 50 recharged is below the 100 deposit; the refusal that follows names the balance.
        server.store.changeBalance(a, Store.CHANGE_RECHARGE, 50, "", "");
        a.settled.put(100, 15);
        SparringRzActivity page = openPage(a);
        click(page.findViewById(R.id.tv_lol));
        click(dialog(page, RechargeDialog.class).getView().findViewById(R.id.tv_recharge));
        waitUntil("the refusal", () -> "可用余额不足，申请陪练认证需冻结保证金100元".equals(toast()));
        // The refusal leaves no partner code and nothing frozen.
        assertEquals(null, a.partner.get(100));
        assertEquals(0, a.freezeBal, 0.001);
    }
}
