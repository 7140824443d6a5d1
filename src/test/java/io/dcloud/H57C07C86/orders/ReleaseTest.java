/*
 * Robolectric tests that drive order publishing end to end against the test server's store. A test
 * signs in an account with a known balance, opens the publish tab, fills the evaluation form
 * through its option pickers and moves on to the order page. It then enters the pay password and
 * checks the stored order, the account's frozen balance and the lists that show the order. The
 * editing tests skip the form: publish() puts an order straight into the store, and
 * MyOrdersBase.publishedDetails opens its details page, which leads to the same order screens in
 * edit mode. pick and boostingForm are shared steps; the remaining helpers come from HallSupport.
 */
package io.dcloud.H57C07C86.orders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bigkoo.pickerview.OptionsPickerView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.order.OrderDetailsActivity;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderList;
import io.dcloud.H57C07C86.activity.order.fragment.OrderDetailsFragment;
import io.dcloud.H57C07C86.activity.order.fragment.OrderReleaseFragment;
import io.dcloud.H57C07C86.activity.release.ReleaseEvaluationActivity;
import io.dcloud.H57C07C86.activity.release.ReleaseOrderActivity;
import io.dcloud.H57C07C86.activity.release.ReleaseOthersActiviy;
import io.dcloud.H57C07C86.myorders.MyOrdersBase;
import io.dcloud.H57C07C86.view.QuestionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Order;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each test creates its own account through account(balance), so frozen amounts and stored orders
 * can be checked against a known starting balance.
 */
public class ReleaseTest extends HallSupport {

    /** Opens the picker behind the view and confirms the entries at these positions. */
    private static void pick(View opener, int option1, int option2) {
        // The click opens the picker as a dialog, so the latest dialog is the picker just shown;
        // the cast fails if the click opened nothing.
        click(opener);
        OptionsPickerView picker = (OptionsPickerView) ShadowDialog.getLatestDialog();
        // setSelectOptions only moves the wheels; returnData then runs the selection listener with
        // those positions, as the confirm button would, so the form reacts as it does to a user's
        // choice.
        picker.setSelectOptions(option1, option2);
        picker.returnData();
    }

    /** The publish tab with the 王者荣耀 boosting form filled: 安卓QQ/长平之战, 黄金1 0星 to 钻石5 1星, 铭文150. */
    private static ReleaseEvaluationActivity boostingForm(MainActivity main) {
        click(main.findViewById(R.id.tv_tab_release));
        ReleaseEvaluationActivity form = next(main, ReleaseEvaluationActivity.class);
        // Waiting for the title makes sure the 王者荣耀 boosting layout is showing before any picker
        // is opened.
        waitUntil("the form", () -> "王者荣耀代练".equals(text(form.getWindow().getDecorView(), R.id.tv_title)));
        // Positions 0,1 read back as 安卓QQ/长平之战, 9,0 as 黄金1/0星 and 14,0 as 钻石5/1星, as the draft
        // test below shows.
        pick(form.findViewById(R.id.tv_one), 0, 1);
        pick(form.findViewById(R.id.tv_three), 9, 0);
        pick(form.findViewById(R.id.tv_four), 14, 0);
        type(form, R.id.et_inscription, "150");
        return form;
    }

    @Test
    public void publishTabPublishesABoostingOrderAtTheRecommendedPrice() throws Exception {
        Store.Account me = account(1000);
        signIn(me.mobile, PASS);
        MainActivity main = startApp();
        ReleaseEvaluationActivity form = boostingForm(main);
        View page = form.getWindow().getDecorView();
        // 26 levels from 黄金1 0星 to 钻石5 1星, at 5 yuan a level
        waitUntil("the recommended price", () -> "130元".equals(text(page, R.id.proposal_price)));
        // The same 26 levels at 3 hours each give 78 hours.
        assertEquals("78小时", text(page, R.id.estimate_time));
        assertTrue(form.findViewById(R.id.tv_confirm).isEnabled());

        click(form.findViewById(R.id.tv_confirm));
        ReleaseOrderActivity order = next(form, ReleaseOrderActivity.class);
        assertEquals("130", ((EditText) order.findViewById(R.id.et_order_price)).getText().toString());
        // The security deposit starts at half the order price: 130 / 2 = 65.
        assertEquals("65", ((EditText) order.findViewById(R.id.et_security_price)).getText().toString());
        // the mobile for the login code is the account's bound one
        waitUntil("the mobile", () -> me.mobile.equals(((EditText) order.findViewById(R.id.et_verification_moblie)).getText().toString()));
        type(order, R.id.et_account_number, "wz123");
        type(order, R.id.et_password, "secret");
        type(order, R.id.et_name, "小明");
        // Releasing asks for the pay password, and pay enters it; the order is only stored after
        // that.
        click(order.findViewById(R.id.tv_release_order));
        pay(order, PAY);

        // The success note only appears once the server has accepted, so it is also the point
        // where reading the store is reliable.
        View done = dialog(order, QuestionDialog.class).getView();
        // The newest order is the last one in the store's list, which assumes nothing else was
        // stored in between.
        Order stored = server.store.orders.get(server.store.orders.size() - 1);
        assertEquals(me.userId, stored.createUserId);
        // The app builds the title: two spaces after 代练, the tier range, then 铭文 with 级 appended
        // to the typed 150.
        assertEquals("代练  黄金1 0星-钻石5 1星 铭文150级", stored.title);
        // The id starts with the game id 107 that the hall query below also uses, just as 1212200
        // starts with QQ飞车's 121 in a later test.
        assertEquals("1071200", stored.zoneServerID);
        assertEquals(130, stored.price, 0.001);
        assertEquals("wz123", stored.gameAcc);
        assertEquals("小明", stored.actor);
        // the price is held back from the balance
        assertEquals(130, me.freezeBal, 0.001);

        // the order page closes, and the main screen shows the publisher's own orders with it
        click(done.findViewById(R.id.tv_close));
        assertTrue(order.isFinishing());
        // OrderReleaseFragment holds the publisher's own list; rows are matched by serial number
        // because the list may hold other orders too.
        View mine = fragment(main, OrderReleaseFragment.class).getView();
        waitUntil("the order among mine", () -> rows(mine, R.id.recycleview).stream()
                .anyMatch(o -> ((LevelOrderList.LevelOrderListBean) o).getSerialNo().equals(stored.serialNo)));
        // and in the hall
        assertTrue(call("/api.ashx", "Action", "LevelOrderList", "IsPub", "1", "GameID", "107", "PageSize", "100").toString().contains(stored.serialNo));
    }

    @Test
    public void sparringTabPublishesASparringOrderPricedByItsGames() throws Exception {
        Store.Account me = account(1000);
        signIn(me.mobile, PASS);
        MainActivity main = startApp();
        // The home tab's second tab switches to 陪练, so the publish tab then opens the sparring
        // form, as the title check confirms.
        click(((ViewGroup) homeTab(main).getView().findViewById(R.id.tab)).getChildAt(1));
        click(main.findViewById(R.id.tv_tab_release));
        ReleaseEvaluationActivity form = next(main, ReleaseEvaluationActivity.class);
        View page = form.getWindow().getDecorView();
        waitUntil("the form", () -> "王者荣耀陪练".equals(text(page, R.id.tv_title)));
        pick(form.findViewById(R.id.tv_one), 0, 1);
        pick(form.findViewById(R.id.tv_three_pei), 1, 0);
        pick(form.findViewById(R.id.tv_three), 9, 0);
        // Position 2 on the games picker gives 3 games, the 陪练3场 in the stored title.
        pick(form.findViewById(R.id.tv_five), 2, 0);
        // 3 games at 黄金1 (the 39th level): 3 × (10 + 39 / 4)
        waitUntil("the recommended price", () -> "57元".equals(text(page, R.id.proposal_price)));
        click(form.findViewById(R.id.tv_confirm));
        ReleaseOrderActivity order = next(form, ReleaseOrderActivity.class);
        // The order page shows its sparring section, whose contact field is filled with the
        // account's mobile.
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_sparring).getVisibility());
        waitUntil("the contact", () -> me.mobile.equals(((EditText) order.findViewById(R.id.et_user_mobile)).getText().toString()));
        type(order, R.id.et_sprring_name, "小明");
        click(order.findViewById(R.id.tv_release_order));
        pay(order, PAY);
        dialog(order, QuestionDialog.class);
        Order stored = server.store.orders.get(server.store.orders.size() - 1);
        assertEquals("陪练 黄金1 0星\u3000陪练3场", stored.title);
        assertEquals(3, stored.isPub);
        assertEquals(57, stored.price, 0.001);
        // The contact mobile shown on the page is the one stored as the order's gameMobile.
        assertEquals(me.mobile, stored.gameMobile);
        assertTrue(call("/api.ashx", "Action", "LevelOrderList", "IsPub", "6", "GameID", "107", "PageSize", "100").toString().contains(stored.serialNo));
    }

    @Test
    public void aLeftFormIsKeptAsADraft() throws Exception {
        signIn(account(1000).mobile, PASS);
        MainActivity main = startApp();
        click(main.findViewById(R.id.tv_tab_release));
        // The activity is built from the intent main started, so the test holds its controller and
        // can run it down to destroy.
        ActivityController<ReleaseEvaluationActivity> first = Robolectric.buildActivity(ReleaseEvaluationActivity.class, waitForNext(main)).setup();
        ReleaseEvaluationActivity form = first.get();
        waitUntil("the form", () -> "王者荣耀代练".equals(text(form.getWindow().getDecorView(), R.id.tv_title)));
        pick(form.findViewById(R.id.tv_one), 0, 1);
        pick(form.findViewById(R.id.tv_three), 9, 0);
        pick(form.findViewById(R.id.tv_four), 14, 0);
        type(form, R.id.et_inscription, "150");
        // Leaving runs pause, stop and destroy; the second form below can only show the picks if
        // one of these steps kept them as a draft.
        first.pause().stop().destroy();

        click(main.findViewById(R.id.tv_tab_release));
        ReleaseEvaluationActivity again = next(main, ReleaseEvaluationActivity.class);
        View page = again.getWindow().getDecorView();
        // The price comes back as 130 too, so the restored picks also feed the price calculation.
        waitUntil("the draft's price", () -> "130元".equals(text(page, R.id.proposal_price)));
        assertEquals("安卓QQ/长平之战", text(page, R.id.et_area));
        assertEquals("黄金1/0星", text(page, R.id.et_current));
        assertEquals("钻石5/1星", text(page, R.id.et_target));
        assertEquals("150", text(page, R.id.et_inscription));
    }

    @Test
    public void formChecksAndTheServersRefusalsAreShown() throws Exception {
        // A balance of 50 is below the 130 this order has to freeze, which the last refusal relies
        // on.
        Store.Account me = account(50);
        signIn(me.mobile, PASS);
        MainActivity main = startApp();
        click(main.findViewById(R.id.tv_tab_release));
        ReleaseEvaluationActivity form = next(main, ReleaseEvaluationActivity.class);
        waitUntil("the form", () -> "王者荣耀代练".equals(text(form.getWindow().getDecorView(), R.id.tv_title)));
        pick(form.findViewById(R.id.tv_one), 0, 1);
        pick(form.findViewById(R.id.tv_three), 9, 0);
        // Target position 3 is below current position 9, so the pick is refused with a toast.
        pick(form.findViewById(R.id.tv_four), 3, 0);
        assertEquals("目标段位不能低于当前段位", toast());
        pick(form.findViewById(R.id.tv_four), 14, 0);
        type(form, R.id.et_inscription, "150");
        waitUntil("the recommended price", () -> form.findViewById(R.id.tv_confirm).isEnabled());
        click(form.findViewById(R.id.tv_confirm));
        ReleaseOrderActivity order = next(form, ReleaseOrderActivity.class);

        click(order.findViewById(R.id.tv_release_order));
        assertEquals("请填写游戏账号", toast());
        type(order, R.id.et_account_number, "wz123");
        type(order, R.id.et_password, "secret");
        type(order, R.id.et_name, "小明");
        // Clearing the price that the form filled in gives the empty-price check.
        type(order, R.id.et_order_price, "");
        click(order.findViewById(R.id.tv_release_order));
        assertEquals("请填写订单价格", toast());
        type(order, R.id.et_order_price, "130");
        waitUntil("the mobile", () -> me.mobile.equals(((EditText) order.findViewById(R.id.et_verification_moblie)).getText().toString()));

        // The count is taken first to prove that neither refused attempt adds an order.
        int stored = server.store.orders.size();
        click(order.findViewById(R.id.tv_release_order));
        // A wrong pay password is refused by the server before the balance is considered.
        pay(order, "000000");
        waitUntil("the refusal", () -> "支付密码错误".equals(toast()));
        // 130 to hold back against a balance of 50
        click(order.findViewById(R.id.tv_release_order));
        pay(order, PAY);
        // The refusal names both the amount to freeze and the available balance.
        waitUntil("the refusal", () -> "余额不足，发布此订单需冻结代练费130元，当前可用余额50元，请先充值".equals(toast()));
        assertEquals(stored, server.store.orders.size());
        assertEquals(0, me.freezeBal, 0.001);
    }

    @Test
    public void anotherGameIsPublishedFromItsOwnForm() throws Exception {
        Store.Account me = account(1000);
        signIn(me.mobile, PASS);
        MainActivity main = startApp();
        click(main.findViewById(R.id.tv_tab_release));
        ReleaseEvaluationActivity form = next(main, ReleaseEvaluationActivity.class);
        waitUntil("the form", () -> "王者荣耀代练".equals(text(form.getWindow().getDecorView(), R.id.tv_title)));
        // 切换游戏: the third game is QQ飞车
        pick(form.findViewById(R.id.ll_right), 2, 0);
        ReleaseOthersActiviy other = next(form, ReleaseOthersActiviy.class);
        assertEquals("QQ飞车", text(other.getWindow().getDecorView(), R.id.tv_title));
        pick(other.findViewById(R.id.tv_area_mask), 1, 0);
        type(other, R.id.et_order_task, "A车 段位5-8");
        type(other, R.id.et_order_price, "60");
        type(other, R.id.et_leveling_time, "24");
        type(other, R.id.et_security_price, "10");
        type(other, R.id.et_efficiency_price, "5");
        publishWithGameAccount(other, me);
        Order stored = server.store.orders.get(server.store.orders.size() - 1);
        // As before, the id starts with the game id, here 121.
        assertEquals("1212200", stored.zoneServerID);
        // For this game the task text becomes the title as typed.
        assertEquals("A车 段位5-8", stored.title);
        assertEquals(121, stored.gameId);
        assertEquals(1, stored.isPub);
        // Only the order price of 60 is frozen; the security 10 and efficiency 5 typed above are
        // not added to it.
        assertEquals(60, me.freezeBal, 0.001);
    }

    @Test
    public void publisherChangesThePriceOfAnOrderNobodyHasTaken() throws Exception {
        Store.Account me = account(1000);
        // The order goes straight into the store as PUBLIC at price 100, so the details page
        // offers editing.
        Order order = publish(me, "1071200", "黄金1 0星-钻石5 1星", 100, "PUBLIC");
        OrderDetailsActivity details = MyOrdersBase.publishedDetails(me, order);
        View page = fragment(details, OrderDetailsFragment.class).getView();
        assertEquals("编辑订单", text(page, R.id.tv_state1));
        click(page.findViewById(R.id.tv_state1));
        ReleaseOrderActivity edit = next(details, ReleaseOrderActivity.class);
        assertEquals("100", ((EditText) edit.findViewById(R.id.et_order_price)).getText().toString());
        // The same order page opens in edit mode, filled from the stored order, with the button
        // reading 保存订单.
        assertEquals("保存订单", text(edit.getWindow().getDecorView(), R.id.tv_release_order));
        // below the recommended 130 the page says what the curated list needs
        waitUntil("the price hint", () -> text(edit.getWindow().getDecorView(), R.id.tv_price_hint).contains("130"));

        type(edit, R.id.et_order_price, "130");
        click(edit.findViewById(R.id.tv_release_order));
        // Raising the price needs the pay password; afterwards the frozen amount is the new price,
        // 130, not 100 plus 130.
        pay(edit, PAY);
        View done = dialog(edit, QuestionDialog.class).getView();
        assertEquals("修改订单成功！", text(done, R.id.tv_content));
        assertEquals(130, order.price, 0.001);
        assertEquals(130, me.freezeBal, 0.001);
        // The stamp stands at 1 after this single save.
        assertEquals(1, order.stamp);
        // closing the note tells the details page, which shows the new price
        click(done.findViewById(R.id.tv_close));
        waitUntil("the new price on the details", () -> "¥130".equals(text(page, R.id.tv_price)));
    }

    @Test
    public void savingAnotherGamesOrderKeepsItsVerificationMobile() throws Exception {
        Store.Account me = account(1000);
        Order order = publish(me, "1212200", "A车 段位5-8", 60, "PUBLIC");
        OrderDetailsActivity details = MyOrdersBase.publishedDetails(me, order);
        click(fragment(details, OrderDetailsFragment.class).getView().findViewById(R.id.tv_state1));
        ReleaseOthersActiviy edit = next(details, ReleaseOthersActiviy.class);
        // The verification field is filled from the order's stored game mobile, while the
        // account's mobile goes to et_phone.
        assertEquals("13911112222", ((EditText) edit.findViewById(R.id.et_verification_moblie)).getText().toString());
        assertEquals(me.mobile, ((EditText) edit.findViewById(R.id.et_phone)).getText().toString());

        // the same price: saved at once, without the pay password
        click(edit.findViewById(R.id.tv_release));
        assertEquals("修改订单成功！", text(dialog(edit, QuestionDialog.class).getView(), R.id.tv_content));
        // After saving, both mobiles on the order keep the values the page showed.
        assertEquals("13911112222", order.gameMobile);
        assertEquals(me.mobile, order.mobile);
    }

    @Test
    public void publisherChangesThePriceOfALolOrderOpenToTheSameCity() throws Exception {
        Store.Account me = account(1000);
        Order order = publish(me, "1001100", "黄金 V-铂金 V", 20, "PUBLIC");
        OrderDetailsActivity details = MyOrdersBase.publishedDetails(me, order);
        click(fragment(details, OrderDetailsFragment.class).getView().findViewById(R.id.tv_state1));
        ReleaseOrderActivity edit = next(details, ReleaseOrderActivity.class);

        // 同城可接 ticked: the price is checked against the recommended 25 before the password is asked for
        click(edit.findViewById(R.id.check));
        // 30 is above the recommended 25, so the check passes and the save goes on to the
        // password.
        type(edit, R.id.et_order_price, "30");
        click(edit.findViewById(R.id.tv_release_order));
        pay(edit, PAY);
        assertEquals("修改订单成功！", text(dialog(edit, QuestionDialog.class).getView(), R.id.tv_content));
        assertEquals(30, order.price, 0.001);
    }

    @Test
    public void switchingFromLolPlacementsToHonorOfKingsShowsTheCurrentTierAgain() throws Exception {
        signIn(account(1000).mobile, PASS);
        MainActivity main = startApp();
        click(main.findViewById(R.id.tv_tab_release));
        ReleaseEvaluationActivity form = next(main, ReleaseEvaluationActivity.class);
        View page = form.getWindow().getDecorView();
        waitUntil("the form", () -> "王者荣耀代练".equals(text(page, R.id.tv_title)));
        // Position 1 switches this same activity to the 英雄联盟 form, as the title change shows.
        pick(form.findViewById(R.id.ll_right), 1, 0);
        waitUntil("the LOL form", () -> "英雄联盟代练".equals(text(page, R.id.tv_title)));
        // 定位赛 asks for last season and the games needed instead of the current tier
        pick(form.findViewById(R.id.tv_lol_dai), 2, 0);
        // With 定位赛 chosen, the current-tier row is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.rl_current).getVisibility());

        // Going back to 王者荣耀 must undo the LOL-only layout: the current tier shows again and the
        // last-season row hides.
        pick(form.findViewById(R.id.ll_right), 0, 0);
        waitUntil("the form", () -> "王者荣耀代练".equals(text(page, R.id.tv_title)));
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_current).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.rl_last_season).getVisibility());
    }
}
