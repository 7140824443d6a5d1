/*
 * Checks that a shared order link is routed to ShareOrderActivity and shows the order, and that a
 * link with an unknown code is refused. open() resolves the link as a browsable VIEW intent,
 * asserts which activity handles it, then builds that activity through Robolectric with the same
 * intent. The first test gets a short link from the test server for an order's share page, signs
 * in and opens the link. It checks the order text, then follows the paste button to
 * ShareOrderDetails using the intent the page started.
 */
package io.dcloud.H57C07C86.usercentre;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.ShareOrderActivity;
import io.dcloud.H57C07C86.activity.order.ShareOrderDetails;
import io.dcloud.H57C07C86.entity.OrderListBean;
import io.dcloud.H57C07C86.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import server.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShareOrderTest extends UserCentreBase {

    /** The link the system is asked to open; it must lead to ShareOrderActivity. */
    private static ShareOrderActivity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = MyApplication.getInstance().getPackageManager().resolveActivity(view, 0);
        // Resolving first checks the manifest's intent filter; building the activity directly from
        // the intent would succeed whether or not any filter matched.
        assertEquals(ShareOrderActivity.class.getName(), handler.activityInfo.name);
        return Robolectric.buildActivity(ShareOrderActivity.class, view).setup().get();
    }

    @Test
    public void aSharedOrderLinkOpensTheOrder() throws Exception {
        Order order = RealNameTest.wechatOrder("代练 黄金1 0星-黄金3 0星 分享");
        // the sharer's short link, as the share service gives it for the order's share page
        String page = "https://m.orders.example/share.html?B=" + order.serialNo + "&Z=2&G=107";
        // The test server's /J/api.ashx, given a url parameter, answers JSON whose url field is
        // the short link.
        String link = call("/J/api.ashx", "url", page).get("url").getAsString();
        signIn("13800001121", "pass1121");
        startApp();

        ShareOrderActivity shared = open(link);
        waitUntil("the order", () -> text(shared.getWindow().getDecorView(), R.id.tv_content1).startsWith("订单任务:" + order.title));
        assertEquals("订单任务:" + order.title + "\n订单价格:30元", text(shared.getWindow().getDecorView(), R.id.tv_content1));
        click(shared.findViewById(R.id.tv_paste1));
        // Robolectric records started activities instead of running them; the recorded intent is
        // checked here and then used to build the details page.
        Intent details = Shadows.shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(ShareOrderDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(order.serialNo, ((OrderListBean.LevelOrderListBean) details.getSerializableExtra("bean")).getSerialNo());
        ShareOrderDetails detailsPage = Robolectric.buildActivity(ShareOrderDetails.class, details).setup().get();
        waitUntil("the details", () -> text(detailsPage.getWindow().getDecorView(), R.id.tv_order_title).endsWith(order.title));
    }

    @Test
    public void aLinkWithAnUnknownCodeSaysSoAndCloses() {
        // A code the server does not know makes the page toast that it is invalid or expired and
        // finish itself.
        ShareOrderActivity shared = open(Constants.HOST + "/J/zzzzzz");
        waitUntil("the refusal", () -> "口令无效或已过期".equals(toast()));
        assertTrue(shared.isFinishing());
    }
}
