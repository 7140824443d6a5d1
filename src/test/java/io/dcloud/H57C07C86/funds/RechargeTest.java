package io.dcloud.H57C07C86.funds;

import android.content.Intent;
import android.widget.EditText;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.RechargeActivity;
import io.dcloud.H57C07C86.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RechargeTest extends FundsTestBase {

    @Test
    public void rechargeStaysUnpaid() {
        Store.Account a = richAccount("13901030031");
        MainActivity main = userPage();
        userRow(main, 2);
        RechargeActivity recharge = next(main, RechargeActivity.class);
        EditText amount = (EditText) recharge.findViewById(R.id.et_recharge_number);
        amount.setText("0");
        click(recharge.findViewById(R.id.tv_confirm));
        // The zero amount never reaches the server: only the toast appears, and the count of 2
        // recharges below shows no extra record.
        waitForToast("请填写正确的充值金额");

        // WeChat (the default): the H5 payment address goes to an app that isn't here
        amount.setText("50");
        click(recharge.findViewById(R.id.tv_confirm));
        Intent wx = waitForNext(recharge);
        assertEquals(Intent.ACTION_VIEW, wx.getAction());
        // The prepay id is URL-encoded in the address (%3D stands for =) and must begin with the
        // payNo of the first recorded recharge.
        assertTrue(wx.getDataString().startsWith("weixin://wap/pay?prepayid%3D" + a.recharges.get(0).payNo));
        // and no WeChat answer comes back
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get().isFinishing());

        // Alipay: the stand-in answers that the user cancelled
        click(recharge.findViewById(R.id.rl_alipay));
        click(recharge.findViewById(R.id.tv_confirm));
        waitForToast("用户中途取消");
        assertFalse(recharge.isFinishing());
        assertEquals(2, a.recharges.size());
        assertEquals("alipay", a.recharges.get(1).payType);
        assertFalse(a.recharges.get(0).paid || a.recharges.get(1).paid);
        assertEquals(500, a.sumBal, 0);
    }
}
