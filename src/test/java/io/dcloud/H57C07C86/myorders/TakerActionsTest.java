/*
 * Drives the order details screen as the taker of an accepted order and checks each action against
 * the server's Order and the page it redraws. Each test makes a publisher and a taker, has the
 * taker accept the order and opens the details from the taker's order tab. It then presses
 * buttons, confirms dialogs and waits until the server's status and the state label agree. The
 * shown helper finds the visible tab fragment, which the finish test needs because finishing can
 * switch the screen to the pictures tab.
 */
package io.dcloud.H57C07C86.myorders;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.order.OrderDetailsActivity;
import io.dcloud.H57C07C86.activity.order.fragment.OrderDetailsFragment;
import io.dcloud.H57C07C86.activity.order.fragment.OrderPhotoFragment;
import io.dcloud.H57C07C86.utils.Constants;

import org.junit.Test;

import server.Order;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The taker's actions on the details screen: finish and its pictures rule, abnormal, and the account dialog. */
public class TakerActionsTest extends MyOrdersBase {

    /**
     * The first press of 申请完单 leads to the pictures tab. Once both pictures are listed, the second
     * press moves the order to WAIT_CHECK, and 取消完单 brings it back to IN_PROGRESS.
     */
    @Test
    public void finishNeedsTwoProgressPicturesAndCanBeTakenBack() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        Order o = accept(publish(publisher, "黄金1-黄金3 完单"), taker);
        OrderDetailsActivity details = details(orderTab(taker), o);
        View page = detailsPage(details).getView();
        assertEquals("正在代练", text(page, R.id.tv_order_state));
        // The buttons come back as one comma-joined string in screen order, so a changed label or
        // order breaks this check.
        assertEquals("申请完单,申请撤销,提交异常", buttons(page));

        // without two pictures the dialog sends the taker to the pictures tab instead
        press(details, "申请完单");
        // The two pictures are added through the server API after the press, yet confirming still
        // opens the pictures tab and leaves the status IN_PROGRESS. That tab's list then loads
        // both pictures.
        call(taker, "LevelOrderProgressAdd", "ODSerialNo", o.serialNo, "Msg", "首图", "Img", Constants.HOST + "/a.jpg");
        call(taker, "LevelOrderProgressAdd", "ODSerialNo", o.serialNo, "Msg", "完单图", "Img", Constants.HOST + "/b.jpg");
        confirm(details, OrderDetailsFragment.class.getName(), null);
        waitUntil("the pictures tab", () -> shown(details) instanceof OrderPhotoFragment);
        assertEquals(Order.IN_PROGRESS, o.status);
        RecyclerView pictures = (RecyclerView) shown(details).getView().findViewById(R.id.recycleview);
        waitUntil("the two pictures", () -> pictures.getAdapter().getItemCount() == 2);

        // Back on the order tab, the same action now succeeds with both pictures on the server.
        click(details.findViewById(R.id.tv_order));
        act(details, "申请完单", null);
        // The wait ends only when both the server's status and the page's label have changed.
        waitUntil("等待验收", () -> o.status == Order.WAIT_CHECK && text(page, R.id.tv_order_state).equals("等待验收"));
        assertEquals("取消完单,申请撤销", buttons(page));

        act(details, "取消完单", null);
        waitUntil("正在代练 again", () -> o.status == Order.IN_PROGRESS && text(page, R.id.tv_order_state).equals("正在代练"));
    }

    /**
     * An empty reason is refused with a toast. A given reason sets ABNORMAL and is stored as the
     * order's first message.
     */
    @Test
    public void abnormalNeedsAReasonThatBecomesAMessage() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        Order o = accept(publish(publisher, "黄金1-黄金3 异常"), taker);
        OrderDetailsActivity details = details(orderTab(taker), o);
        View page = detailsPage(details).getView();

        act(details, "提交异常", "");
        assertEquals("请输入提交异常的原因", toast());
        // The refused dialog stays open, so it is closed through its cancel view before the next
        // attempt. It is found by the OrderDetailsFragment class name, which serves as its tag.
        click(((android.support.v4.app.DialogFragment) details.getSupportFragmentManager()
                .findFragmentByTag(OrderDetailsFragment.class.getName())).getView().findViewById(R.id.tv_cancel));

        act(details, "提交异常", "账号被封");
        waitUntil("订单异常", () -> o.status == Order.ABNORMAL && text(page, R.id.tv_order_state).equals("订单异常"));
        assertEquals("取消异常", buttons(page));
        RecyclerView messages = (RecyclerView) page.findViewById(R.id.recycleview);
        waitUntil("the reason among the messages", () -> messages.getAdapter().getItemCount() == 1);
        // The stored message is the action's label, a full-width colon and the reason, with 接单者 as
        // its NickName.
        assertEquals("提交异常：账号被封", o.messages.get(0).get("Msg").getAsString());
        assertEquals("接单者", o.messages.get(0).get("NickName").getAsString());

        // Cancelling also takes a reason. Afterwards the same three buttons as before the abnormal
        // are back.
        act(details, "取消异常", "已解封");
        waitUntil("正在代练", () -> o.status == Order.IN_PROGRESS && buttons(page).equals("申请完单,申请撤销,提交异常"));
    }

    /**
     * For the taker, the account dialog hides the game account entirely and hides the middle four
     * digits of the verification mobile. The role name stays readable.
     */
    @Test
    public void theAccountDialogMasksTheAccountForTheTaker() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        Order o = accept(publish(publisher, "黄金1-黄金3 账号"), taker);
        OrderDetailsActivity details = details(orderTab(taker), o);
        click(detailsPage(details).getView().findViewById(R.id.iv_question));
        // The fragment is found before its view exists, so the wait asks for both before the view
        // is read.
        waitUntil("the account dialog", () -> details.getSupportFragmentManager().findFragmentByTag("AccountMsgDialog") != null
                && details.getSupportFragmentManager().findFragmentByTag("AccountMsgDialog").getView() != null);
        View dialog = details.getSupportFragmentManager().findFragmentByTag("AccountMsgDialog").getView();
        assertEquals("游戏账号：**********", text(dialog, R.id.tv_account));
        assertEquals("角色名：角色", text(dialog, R.id.tv_actor));
        assertEquals("验证手机：139****2222", text(dialog, R.id.tv_mobile));
        assertTrue(dialog.findViewById(R.id.tv_mobile).isShown());
    }

    /** The tab fragment that the details screen shows. */
    static Fragment shown(OrderDetailsActivity details) {
        // Scans every fragment of the activity's manager and keeps the last one that is visible
        // and not a dialog, so the result depends on the manager's list order. It is null when
        // none is visible.
        Fragment top = null;
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible() && !(f instanceof android.support.v4.app.DialogFragment)) {
                top = f;
            }
        }
        return top;
    }
}
