package io.dcloud.H57C07C86.funds;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.dcloud.H57C07C86.AppTestBase;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.FundManagementActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The way to the user page of a signed-in account with money, and small finders for lists and dialogs. */
abstract class FundsTestBase extends AppTestBase {

    @Before
    public void noDoubleTap() {
        pause();
    }

    /** xUtils drops a tap that comes within 300 ms of the one before (a double tap), also one of the test before. */
    static void pause() {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** An account with a pay password, 500 recharged (the stub never pays a recharge) and 120 held by an order. */
    static Store.Account richAccount(String mobile) {
        Store.Account a = server.store.register(mobile, "abc123", "pay456", "", "", "");
        synchronized (server.store) {
            server.store.changeBalance(a, Store.CHANGE_RECHARGE, 500, server.store.serial("CZ"), "充值");
            server.store.freeze(a, Store.FREEZE_ORDER_PAY, 120, server.store.serial("DD"), "代练预付款");
        }
        signIn(mobile, "abc123");
        return a;
    }

    /** Starts the app and opens the 我的 tab; waits until it shows the account's balance. */
    static MainActivity userPage() {
        MainActivity main = startApp();
        tap(main.findViewById(R.id.tv_tab_user));
        waitUntil("the user page", () -> !text(head(main), R.id.tv_balance).isEmpty());
        return main;
    }

    /** The head of the user page, with the balance. */
    static View head(MainActivity main) {
        return row((RecyclerView) main.findViewById(R.id.user_recycleview), 0);
    }

    /** 资金管理, opened from the balance on the user page. */
    static FundManagementActivity fundPage(MainActivity main) {
        tap(head(main).findViewById(R.id.ll_1));
        return next(main, FundManagementActivity.class);
    }

    /** Taps a row of 资金管理 (3 资金明细, 4 提现明细, 5 冻结明细, 6 提现账号管理) and returns the screen. */
    static FundManagementActivity open(FundManagementActivity funds, int row) {
        tap(row((RecyclerView) funds.findViewById(R.id.recycleview), row).findViewById(R.id.item));
        return funds;
    }

    /** Taps a row of the user page (2 充值, 3 提现; 0 is the head). */
    static void userRow(MainActivity main, int position) {
        tap(row((RecyclerView) main.findViewById(R.id.user_recycleview), position).findViewById(R.id.item_user));
    }

    /** Gives the account a withdrawal account (支付宝) on the server. */
    static void addBank(Store.Account a) {
        synchronized (server.store) {
            Store.Bank bank = new Store.Bank();
            bank.userBankId = server.store.nextId();
            bank.bankId = 10;
            bank.bankUser = "张三";
            bank.bankAcc = "zhangsan@example.com";
            a.banks.add(bank);
        }
    }

    /** Waits for ToastUtils to show this text (it shows it in its own view). */
    static void waitForToast(String text) {
        waitUntil("the toast " + text, () -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast != null && text.equals(text(toast.getView(), R.id.tv_toast));
        });
    }

    /** Taps the view, not as a double tap (see pause). */
    static void tap(View view) {
        pause();
        view.performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(FragmentActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The row at this adapter position, scrolled into view once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The dialog of this type that the activity shows. */
    static <T extends DialogFragment> T dialog(FragmentActivity a, Class<T> type) {
        final Object[] found = new Object[1];
        waitUntil("a " + type.getSimpleName(), () -> {
            if (a.getSupportFragmentManager().getFragments() != null) {
                for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.getView() != null) {
                        found[0] = f;
                    }
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }
}
