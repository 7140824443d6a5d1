package io.dcloud.H57C07C86.funds;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.dcloud.H57C07C86.AppTestBase;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.FundManagementActivity;

import server.Store;

/** The way to the user page of a signed-in account with money, and from there to 资金管理. */
abstract class FundsTestBase extends AppTestBase {

    /** An account with a pay password, 500 recharged (the stub never pays a recharge) and 120 held by an order. */
    static Store.Account richAccount(String mobile) {
        Store.Account a = server.store.register(mobile, "abc123", "pay456", "", "", "");
        // Both changes are made under one lock on the store. The money left to use is 500 - 120 =
        // 380, which WithdrawTest expects as 可用余额.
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
        click(main.findViewById(R.id.tv_tab_user));
        // The balance text stays empty until the user info has loaded, so a non-empty text means
        // the page is ready.
        waitUntil("the user page", () -> !text(head(main), R.id.tv_balance).isEmpty());
        return main;
    }

    /** The head of the user page, with the balance. */
    static View head(MainActivity main) {
        // The head is position 0 of the user page's list. userRow counts the other rows from the
        // same list.
        return row((RecyclerView) main.findViewById(R.id.user_recycleview), 0);
    }

    /** 资金管理, opened from the balance on the user page. */
    static FundManagementActivity fundPage(MainActivity main) {
        click(head(main).findViewById(R.id.ll_1));
        return next(main, FundManagementActivity.class);
    }

    /** Taps a row of 资金管理 (3 资金明细, 4 提现明细, 5 冻结明细, 6 提现账号管理) and returns the screen. */
    static FundManagementActivity open(FundManagementActivity funds, int row) {
        // This returns the same funds screen, so callers write next(open(funds, n), ...) to get
        // the screen that the row started.
        click(row((RecyclerView) funds.findViewById(R.id.recycleview), row).findViewById(R.id.item));
        return funds;
    }

    /** Taps a row of the user page (2 充值, 3 提现; 0 is the head). */
    static void userRow(MainActivity main, int position) {
        click(row((RecyclerView) main.findViewById(R.id.user_recycleview), position).findViewById(R.id.item_user));
    }

    /** Gives the account a withdrawal account (支付宝) on the server. */
    static void addBank(Store.Account a) {
        synchronized (server.store) {
            Store.Bank bank = new Store.Bank();
            // Each bound account gets a fresh id from the store.
            bank.userBankId = server.store.nextId();
            // The app shows bankId 10 as 支付宝, the same entry that index 10 of the account-type
            // picker gives.
            bank.bankId = 10;
            bank.bankUser = "张三";
            bank.bankAcc = "zhangsan@example.com";
            a.banks.add(bank);
        }
    }

    /** Waits for ToastUtils to show this text. */
    static void waitForToast(String text) {
        waitUntil("the toast " + text, () -> text.equals(toast()));
    }
}
