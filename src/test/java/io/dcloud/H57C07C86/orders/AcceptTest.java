/*
 * Covers taking an order from the hall and from a copied share code, plus the details page's
 * "more" menu for sharing and following. Tests publish orders straight into the server store, sign
 * a taker in and start the app. They walk from the hall's list to OrderDetails through open, then
 * assert on both the page and the store's Order and account fields. shareText goes through the
 * share dialogs and returns the text dialog, and clipboard reads back what the app copied. The
 * follow test switches the hall's game and must switch it back, since that choice carries over to
 * later tests.
 */
package io.dcloud.H57C07C86.orders;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.ShareOrderActivity;
import io.dcloud.H57C07C86.activity.order.OrderDetails;
import io.dcloud.H57C07C86.activity.order.OrderManagerActivity;
import io.dcloud.H57C07C86.activity.order.ShareOrderDetails;
import io.dcloud.H57C07C86.activity.release.ReleaseOthersActiviy;
import io.dcloud.H57C07C86.entity.MenuBean;
import io.dcloud.H57C07C86.entity.OrderListBean;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.OrderDetailDialog;
import io.dcloud.H57C07C86.view.RechargeDialog;
import io.dcloud.H57C07C86.view.ShareDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.Order;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Extends HallSupport for homeTab, rows, clickRow and publishWithGameAccount.
 */
public class AcceptTest extends HallSupport {

    /** Signs the account in, starts the app and opens the order's details from the hall. */
    private static OrderDetails openFromHall(Store.Account user, Order order) {
        // A null user skips signing in, so the hall is seen without an account, as the share test
        // does.
        if (user != null) {
            signIn(user.mobile, PASS);
        }
        return open(startApp(), order);
    }

    /** Opens the order's details from the hall of the main screen. */
    private static OrderDetails open(MainActivity main, Order order) {
        View home = homeTab(main).homeFragment.getView();
        // The hall loads asynchronously. Clicking before the serial appears would fail clickRow's
        // "no such row" assertion.
        waitUntil("the order in the hall", () -> HallTest.serials(home).contains(order.serialNo));
        clickRow(home, R.id.recycleview, R.id.rl, (OrderListBean.LevelOrderListBean o) -> o.getSerialNo().equals(order.serialNo));
        return next(main, OrderDetails.class);
    }

    /** The share text that the details' "more" menu gives for WeChat (分享订单, then 微信). */
    private static View shareText(OrderDetails details) {
        // ll_right opens the ShareDialog. Its tv_one is clicked twice, with the dialog looked up
        // afresh each time, to pass both steps before the text dialog is read.
        click(details.findViewById(R.id.ll_right));
        click(dialog(details, ShareDialog.class).getView().findViewById(R.id.tv_one));
        click(dialog(details, ShareDialog.class).getView().findViewById(R.id.tv_one));
        return dialog(details, OrderDetailDialog.class).getView();
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the text of the primary clip's first item, which is what the app last copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void takerAcceptsFromTheDetailsAndTheOrderIsTheTakers() throws Exception {
        Store.Account publisher = account(5000);
        Order order = publish(publisher, "1071200", "代练 黄金1 0星-钻石5 1星 接我", 50, "PUBLIC");
        Store.Account taker = account(100);
        OrderDetails details = openFromHall(taker, order);
        View page = details.getWindow().getDecorView();
        assertTrue(text(page, R.id.tv_order_title).endsWith(order.title));
        assertEquals("¥50", text(page, R.id.tv_price));
        // The guarantee shows as 10/5, and the taker's frozen balance checked below is their sum,
        // 15.
        assertEquals("10/5", text(page, R.id.tv_details_guarantee_price));
        assertEquals("王者荣耀/安卓QQ/长平之战", text(page, R.id.tv_details_area));

        click(details.findViewById(R.id.tv_take_order));
        pay(details, PAY);
        assertEquals(OrderManagerActivity.class.getName(), waitForNext(details).getComponent().getClassName());
        assertEquals("订单接手成功，请到订单管理查看我接手的订单。", toast());
        assertEquals(taker.userId, order.acceptUserId);
        assertEquals(Order.IN_PROGRESS, order.status);
        assertEquals(15, taker.freezeBal, 0.001);
        // The publisher has the order price, 50, frozen, while the taker has the 15 of the
        // guarantee.
        assertEquals(50, publisher.freezeBal, 0.001);
    }

    @Test
    public void acceptIsRefusedWithoutMoneyWithAWrongPasswordAndOnceTaken() throws Exception {
        Store.Account publisher = account(5000);
        Order order = publish(publisher, "1071200", "代练 黄金1 0星-钻石5 1星 抢单", 50, "PUBLIC");
        Store.Account taker = account(10);
        OrderDetails details = openFromHall(taker, order);

        // deposits 10 + 5 against a balance of 10: the page asks for a recharge of the difference
        click(details.findViewById(R.id.tv_take_order));
        View recharge = dialog(details, RechargeDialog.class).getView();
        assertEquals("可用资金不足,请充值5元", text(recharge, R.id.tv_content));
        click(recharge.findViewById(R.id.tv_cancel));

        // The recharge goes straight through the server store, so the open page is not reloaded
        // before the next press.
        server.store.changeBalance(taker, Store.CHANGE_RECHARGE, 100, "", "");
        click(details.findViewById(R.id.tv_take_order));
        // A wrong pay password leaves the order untaken, so acceptUserId stays 0.
        pay(details, "000000");
        waitUntil("the refusal", () -> "密码错误".equals(toast()));
        assertEquals(0, order.acceptUserId);

        // the publisher can't take their own order; someone else takes it first, and it can't be taken again
        String own = call(publisher, "LevelOrderAccept", "ODSerialNo", order.serialNo, "Stamp", "" + order.stamp,
                "PayPass", payPass(publisher)).toString();
        assertTrue(own, own.contains("不能接手自己发布的订单"));
        Store.Account first = account(100);
        accept(order, first);
        // The stale page still lets the taker press and pay. The server's refusal shows as a
        // toast, and nothing is frozen for the taker.
        click(details.findViewById(R.id.tv_take_order));
        pay(details, PAY);
        waitUntil("the refusal", () -> "订单状态已改变！".equals(toast()));
        assertEquals(first.userId, order.acceptUserId);
        assertEquals(0, taker.freezeBal, 0.001);
    }

    @Test
    public void aCopiedShareCodeOpensTheSharedOrderToTake() throws Exception {
        Order order = publish(account(5000), "1071200", "代练 黄金1 0星-钻石5 1星 口令", 50, "PUBLIC");
        // The server's api.ashx turns the long share address into a short link, and the part after
        // its last '/' is the code.
        String link = call("/J/api.ashx", "url", "https://m.orders.example/share.html?B=" + order.serialNo + "&Z=2&G=107")
                .get("url").getAsString();
        Store.Account taker = account(100);
        signIn(taker.mobile, PASS);
        // The code sits between two ￥ signs in the copied sentence. For a link ending in /abc, the
        // clipboard would hold …￥abc￥….
        Util.setClipboard(RuntimeEnvironment.getApplication(),
                "点击链接或复制这条信息￥" + link.substring(link.lastIndexOf('/') + 1) + "￥打开代练通即可查看");
        MainActivity main = startApp();
        // Starting the app with that text on the clipboard leads straight to ShareOrderActivity,
        // which shows the order's title.
        ShareOrderActivity ask = next(main, ShareOrderActivity.class);
        waitUntil("the shared order", () -> text(ask.getWindow().getDecorView(), R.id.tv_content1).contains(order.title));
        click(ask.findViewById(R.id.tv_paste1));
        ShareOrderDetails details = next(ask, ShareOrderDetails.class);
        waitUntil("the details", () -> text(details.getWindow().getDecorView(), R.id.tv_order_title).endsWith(order.title));
        click(details.findViewById(R.id.tv_take_order));
        pay(details, PAY);
        assertEquals(OrderManagerActivity.class.getName(), waitForNext(details).getComponent().getClassName());
        assertEquals(taker.userId, order.acceptUserId);
    }

    @Test
    public void shareCopiesTheOrderWithItsShortLink() throws Exception {
        Order order = publish(account(5000), "1071200", "代练 黄金1 0星-钻石5 1星 分享", 50, "PUBLIC");
        OrderDetails details = openFromHall(null, order);
        // a public order shares from the "more" menu
        View shared = shareText(details);
        String message = text(shared, R.id.tv_content);
        // The share text begins with area, serial, channel state and title on separate lines. The
        // code is cut from between the first and the last ￥.
        assertTrue(message, message.startsWith("王者荣耀/安卓QQ/长平之战\n" + order.serialNo + "\n公共频道:未接手\n订单任务:" + order.title));
        String code = message.substring(message.indexOf('￥') + 1, message.lastIndexOf('￥'));
        // The server's shortLinks must map the code back to the order's long share address.
        assertEquals("https://m.orders.example/share.html?B=" + order.serialNo + "&Z=2&G=107", server.store.shortLinks.get(code));

        click(shared.findViewById(R.id.tv_paste));
        assertEquals(message, clipboard());
        // The text is copied even though WeChat is not installed, and the toast reports that.
        assertEquals("请安装微信客户端", toast());
    }

    @Test
    public void neitherOtherTextWithTwoYuanSignsNorOnesOwnSharedTextIsTakenForACode() throws Exception {
        Order order = publish(account(5000), "1071200", "代练 黄金1 0星-钻石5 1星 不问", 50, "PUBLIC");
        // no share code: nothing opens and the clipboard keeps the text
        String rent = "房租￥1500，水电￥230";
        Util.setClipboard(RuntimeEnvironment.getApplication(), rent);
        MainActivity main = startApp();
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals(rent, clipboard());

        // the share text put on the clipboard for WeChat is not offered back, however often the main screen returns
        click(shareText(open(main, order)).findViewById(R.id.tv_paste));
        // comeBack runs twice to show that one's own share text is not offered again on a later
        // return either.
        for (int i = 0; i < 2; i++) {
            comeBack(main);
            assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void followingAnOrderOfAnotherGamePublishesItInTheOrdersZone() throws Exception {
        // QQ飞车's second zone, 网通区/网通一服
        Order order = publish(account(5000), "1212200", "A车 段位5-8 跟单", 60, "PUBLIC");
        Store.Account me = account(1000);
        signIn(me.mobile, PASS);
        MainActivity main = startApp();
        main.openDrawerClick.openDrawer();
        View drawer = main.findViewById(R.id.drawer_layout);
        // clickRow needs the drawer's rows loaded, so the wait lasts until more than two are
        // listed.
        waitUntil("the games", () -> rows(drawer, R.id.rv_menu).size() > 2);
        clickRow(drawer, R.id.rv_menu, R.id.item_menu, (MenuBean m) -> m.getName().equals("QQ飞车"));
        // The order only appears in the hall once QQ飞车 is the chosen game.
        OrderDetails details = open(main, order);
        // the hall's game outlives the test: back to 王者荣耀 for the tests after
        clickRow(drawer, R.id.rv_menu, R.id.item_menu, (MenuBean m) -> m.getName().equals("王者荣耀"));
        // 跟单发布 from the "more" menu
        click(details.findViewById(R.id.ll_right));
        click(dialog(details, ShareDialog.class).getView().findViewById(R.id.tv_two));
        ReleaseOthersActiviy follow = next(details, ReleaseOthersActiviy.class);
        publishWithGameAccount(follow, me);
        // The test takes the store's last order as the one just published.
        Order followed = server.store.orders.get(server.store.orders.size() - 1);
        assertEquals(me.userId, followed.createUserId);
        assertEquals(order.title, followed.title);
        // The follow copies title and zone from the followed order, with the new publisher as
        // creator.
        assertEquals(order.zoneServerID, followed.zoneServerID);
    }
}
