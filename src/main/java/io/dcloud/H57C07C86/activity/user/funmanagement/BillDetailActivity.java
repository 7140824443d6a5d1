/*
 * Fills a bill detail screen from one of three Serializable intent extras: a fund bill, a
 * withdrawal, or a freeze record. initView loads the bank name array and then calls setFundBill,
 * setWhihDrawals and setFrozen in that order, once for each extra that is not null. If several
 * extras are passed, the later setter overwrites the views they share. Every setter writes the
 * same summary views (price, state, two instruction rows, order id and dates). Each one shows or
 * hides optional rows according to the record's numeric type or status code.
 */
package io.dcloud.H57C07C86.activity.user.funmanagement;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.entity.FrozenBean;
import io.dcloud.H57C07C86.activity.user.funmanagement.entity.FundBillDetailBean;
import io.dcloud.H57C07C86.activity.user.funmanagement.entity.WithdrawalsDetailsBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_billdetail)
public class BillDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.rl1)
    RelativeLayout rl1;
    @ViewInject(R.id.tv_price)
    TextView tv_price;
    @ViewInject(R.id.tv_state)
    TextView tv_state;
    @ViewInject(R.id.rl_charge)
    RelativeLayout rl_charge;
    @ViewInject(R.id.rl_arrival)
    RelativeLayout rl_arrival;
    @ViewInject(R.id.rl_remitdate)
    RelativeLayout rl_remitdate;
    @ViewInject(R.id.rl_whihdrawals)
    RelativeLayout rl_whihdrawals;
    @ViewInject(R.id.tv_instructions1)
    TextView tv_instructions1;
    @ViewInject(R.id.tv_instructions1_price)
    TextView tv_instructions1_price;
    @ViewInject(R.id.tv_instructions2_price)
    TextView tv_instructions2_price;
    @ViewInject(R.id.tv_instructions2)
    TextView tv_instructions2;

    @ViewInject(R.id.tv_charge)
    TextView tv_charge;
    @ViewInject(R.id.tv_arrival)
    TextView tv_arrival;

    @ViewInject(R.id.tv_remitdate_head)
    TextView tv_remitdate_head;
    @ViewInject(R.id.tv_remitdat)
    TextView tv_remitdat;
    @ViewInject(R.id.tv_bank_head)
    TextView tv_bank_head;
    @ViewInject(R.id.tv_bank)
    TextView tv_bank;
    @ViewInject(R.id.tv_bankuser_head)
    TextView tv_bankuser_head;
    @ViewInject(R.id.tv_bankuser)
    TextView tv_bankuser;
    @ViewInject(R.id.tv_whihdrawals_explain)
    TextView tv_whihdrawals_explain;
    @ViewInject(R.id.tv_orderid_head)
    TextView tv_orderid_head;
    @ViewInject(R.id.tv_orderid)
    TextView tv_orderid;
    @ViewInject(R.id.tv_order_applydate_head)
    TextView tv_order_applydate_head;
    @ViewInject(R.id.tv_order_applydate)
    TextView tv_order_applydate;
    @ViewInject(R.id.tv_order_explain_head)
    TextView tv_order_explain_head;
    @ViewInject(R.id.tv_order_explain)
    TextView tv_order_explain;
    @ViewInject(R.id.tv_create_head)
    TextView tv_create_head;
    @ViewInject(R.id.tv_create)
    TextView tv_create;
    /**
     * Indexed by withdrawal status minus 10, so statuses 10 to 13 map to these four labels; for
     * example status 12 reads index 2.
     */
    String[] StatusList = {"提现处理中", "提现已完成", "提现已撤消 ", "提现审核中"};
    /**
     * Indexed by freeze type minus 10, so types 10 to 16 map to these seven labels; for example
     * type 13 reads index 3.
     */
    String[] FreezeType = {"代练预付款","订单保证金","效率保证金","提现","订单补款","优质保证金","陪练认证保证金"};

    /**
     * The extras read in initView; each setter receives its value as a parameter rather than
     * reading these fields.
     */
    FundBillDetailBean FundBill;
    WithdrawalsDetailsBean.UserWithdrawListBean Withdrawals;
    private FrozenBean.UserMoneyFreezeListBean frozen;
    private FrozenBean.UserMoneyFreezeListBean Frozen;

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(R.string.s_bill_detail);
        // Loaded before any setter runs, because setWhihDrawals indexes this array to show the
        // bank name.
        bankList = getResources().getStringArray(R.array.bank_names);
        FundBill = (FundBillDetailBean) getIntent().getSerializableExtra("FundBill");
        Withdrawals = (WithdrawalsDetailsBean.UserWithdrawListBean) getIntent().getSerializableExtra("Withdrawals");
        Frozen = (FrozenBean.UserMoneyFreezeListBean) getIntent().getSerializableExtra("Frozen");

        // Each record kind is handled only when its extra was passed, so an intent with none
        // leaves the layout's default texts.
        if (FundBill != null) setFundBill(FundBill);
        if (Withdrawals != null) setWhihDrawals(Withdrawals);
        if (Frozen != null) setFrozen(Frozen);
        findViewById(R.id.ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Bank names from R.array.bank_names. The last three entries belong to bank IDs 10, 11 and 22,
     * and the entries from index 0 belong to IDs from 12 upward.
     */
    private String[] bankList;

    @SuppressLint("SetTextI18n")
    private void setWhihDrawals(WithdrawalsDetailsBean.UserWithdrawListBean Withdrawals) {
        // The headline amount is the raw balance joined to an empty string, not formatted through
        // end_price like the instruction rows.
        tv_price.setText("" + Withdrawals.getBal());
        tv_state.setText(StatusList[Withdrawals.getStatus() - 10]);
        // Every status except 12 shows the net amount and the fee. For example, a balance of 100
        // with a fee of 2 shows 98 on the first row and 2 on the second.
        if (Withdrawals.getStatus() != 12) {
            tv_instructions1.setText("实际到账");
            tv_instructions1_price.setText(getString(R.string.end_price, (Withdrawals.getBal() - Withdrawals.getFee()) + ""));
            tv_instructions2.setText("手续费");
            tv_instructions2_price.setText(getString(R.string.end_price, "" + Withdrawals.getFee()));

            // These guards only ever set VISIBLE, so each view ends up visible. isShown is also
            // false while an ancestor is hidden, and then the call is simply repeated.
            if (!tv_instructions1.isShown())
                tv_instructions1.setVisibility(View.VISIBLE);
            if (!tv_instructions1_price.isShown())
                tv_instructions1_price.setVisibility(View.VISIBLE);
            if (!tv_instructions2.isShown())
                tv_instructions2.setVisibility(View.VISIBLE);
            if (!tv_instructions2_price.isShown())
                tv_instructions2_price.setVisibility(View.VISIBLE);
        } else {
            // Status 12 drops the fee row and shows the whole balance on the single remaining row.
            tv_instructions2.setVisibility(View.GONE);
            tv_instructions2_price.setVisibility(View.GONE);
            tv_instructions1.setText("返还资金");
            tv_instructions1_price.setText(getString(R.string.end_price, Withdrawals.getBal() + ""));
            if (!tv_instructions1.isShown())
                tv_instructions1.setVisibility(View.VISIBLE);
            if (!tv_instructions1_price.isShown())
                tv_instructions1_price.setVisibility(View.VISIBLE);

        }
        tv_orderid.setText(Withdrawals.getSerialNo());
        tv_order_applydate.setText(Withdrawals.getApplyDate());
        // Status 10 alone reveals the expected arrival row, and status 11 alone reveals the
        // remittance date row. Any other status leaves both rows at their layout visibility.
        if (Withdrawals.getStatus() == 10) {
            rl_arrival.setVisibility(View.VISIBLE);
            tv_arrival.setText(Withdrawals.getPredictDate());
        }
        if (Withdrawals.getStatus() == 11) {
            rl_remitdate.setVisibility(View.VISIBLE);
            tv_remitdat.setText(Withdrawals.getRemitDate());
        }
        tv_remitdat.setText(Withdrawals.getRemitDate());
        // Bank ID mapping: 10, 11 and 22 take the third-last, second-last and last names. IDs up
        // to 21 take index ID minus 12, so ID 15 reads bankList[3]. IDs above 22 hide both the
        // bank label and its value.
        if (Withdrawals.getBankID() == 10)
            tv_bank.setText(bankList[bankList.length - 3]);
        else if (Withdrawals.getBankID() == 11)
            tv_bank.setText(bankList[bankList.length - 2]);
        else if (Withdrawals.getBankID() == 22)
            tv_bank.setText(bankList[bankList.length - 1]);
        else if (Withdrawals.getBankID() <= 21)
            tv_bank.setText(bankList[Withdrawals.getBankID() - 12]);
        else {
            tv_bank_head.setVisibility(View.GONE);
            tv_bank.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null like an empty string, so a missing account holder hides
        // both the label and its value.
        if (!TextUtils.isEmpty(Withdrawals.getBankUser()))
            tv_bankuser.setText(Withdrawals.getBankUser());
        else {
            tv_bankuser.setVisibility(View.GONE);
            tv_bankuser_head.setVisibility(View.GONE);
        }
        // The comment row is only revealed, never hidden here, so it keeps its layout visibility
        // when there is no comment.
        if (!TextUtils.isEmpty(Withdrawals.getComment())) {
            rl_whihdrawals.setVisibility(View.VISIBLE);

            tv_whihdrawals_explain.setText(Withdrawals.getComment());
        }
    }

    /**
     * Chooses the instruction rows by the numeric change type. Types not listed below leave both
     * instruction rows as the layout has them, while the price, state, order and date rows are
     * always written.
     */
    private void setFundBill(FundBillDetailBean FundBill) {
        // The change type arrives as a string; Integer.parseInt throws NumberFormatException if it
        // is null or not a whole number.
        int type = Integer.parseInt(FundBill.getChangeTyPe());
        rl1.setVisibility(View.GONE);
        tv_price.setText(getString(R.string.end_price, FundBill.getTotalPrice()));
        tv_state.setText(FundBill.getColorchanged());


        // Types 10, 12, 21 and 23 use one amount row. Only type 12 also reveals the fee row
        // rl_charge with the poundage.
        if (type == 10 || type == 12 || type == 21 || type == 23) {
            tv_instructions2_price.setVisibility(View.GONE);
            tv_instructions2.setVisibility(View.GONE);
            if (!tv_instructions1.isShown())
                tv_instructions1.setVisibility(View.VISIBLE);
            if (!tv_instructions1_price.isShown())
                tv_instructions1_price.setVisibility(View.VISIBLE);
            if (type == 23) {
                tv_instructions1.setText("金额");
                tv_instructions1_price.setText(getString(R.string.end_price, FundBill.getSum()));
            } else if (type == 12) {
                tv_instructions1.setText("实际到账");
                tv_instructions1_price.setText(getString(R.string.end_price, FundBill.getSum()));
                if (!rl_charge.isShown())
                    rl_charge.setVisibility(View.VISIBLE);
                tv_charge.setText(getString(R.string.end_price, FundBill.getPoundage()));
            } else {
                tv_instructions1_price.setText(getString(R.string.end_price, FundBill.getSum()));
                tv_instructions1.setText("金额");
            }
        } else if (type == 15) {
            tv_instructions1.setText("接单结算");
            tv_instructions1_price.setText(getString(R.string.end_price, FundBill.getSum()));
            tv_instructions2.setText("手续费");
            tv_instructions2_price.setText(getString(R.string.end_price, FundBill.getPoundage()));
            if (!tv_instructions1.isShown())
                tv_instructions1.setVisibility(View.VISIBLE);
            if (!tv_instructions1_price.isShown())
                tv_instructions1_price.setVisibility(View.VISIBLE);
            if (!tv_instructions2.isShown())
                tv_instructions2.setVisibility(View.VISIBLE);
            if (!tv_instructions2_price.isShown())
                tv_instructions2_price.setVisibility(View.VISIBLE);
        } else if (type == 14) {
            tv_instructions1.setText("发单结算");
            tv_instructions1_price.setText(getString(R.string.end_price, FundBill.getSum()));
            if (!tv_instructions1.isShown())
                tv_instructions1.setVisibility(View.VISIBLE);
            if (!tv_instructions1_price.isShown())
                tv_instructions1_price.setVisibility(View.VISIBLE);
        } else if (type == 17) {
            tv_instructions1.setText("获赔保证金");
            tv_instructions1_price.setText(getString(R.string.end_price, FundBill.getZMoney()));
            tv_instructions2.setText("支出代练费");
            tv_instructions2_price.setText(getString(R.string.end_price, FundBill.getPay()));
            if (!"0".equals(FundBill.getPoundage())) {
                if (!rl_charge.isShown())
                    rl_charge.setVisibility(View.VISIBLE);
                tv_charge.setText(getString(R.string.end_price, FundBill.getPoundage()));
            }
            if (!tv_instructions1.isShown())
                tv_instructions1.setVisibility(View.VISIBLE);
            if (!tv_instructions1_price.isShown())
                tv_instructions1_price.setVisibility(View.VISIBLE);
            if (!tv_instructions2.isShown())
                tv_instructions2.setVisibility(View.VISIBLE);
            if (!tv_instructions2_price.isShown())
                tv_instructions2_price.setVisibility(View.VISIBLE);

        } else if (type == 18) {
            tv_instructions1.setVisibility(View.GONE);
            tv_instructions1_price.setVisibility(View.GONE);
            tv_instructions2_price.setVisibility(View.GONE);
            tv_instructions2.setVisibility(View.GONE);
        } else if (type == 19) {
            tv_instructions1.setText("收入代练费");
            tv_instructions1_price.setText(getString(R.string.end_price, FundBill.getZMoney()));
            tv_instructions2.setText("赔偿保证金");
            tv_instructions2_price.setText(getString(R.string.end_price, FundBill.getPay()));
            if (!"0".equals(FundBill.getPoundage())) {
                if (!rl_charge.isShown())
                    rl_charge.setVisibility(View.VISIBLE);
                tv_charge.setText(getString(R.string.end_price, FundBill.getPoundage()));
            }
            if (!tv_instructions1.isShown())
                tv_instructions1.setVisibility(View.VISIBLE);
            if (!tv_instructions1_price.isShown())
                tv_instructions1_price.setVisibility(View.VISIBLE);
            if (!tv_instructions2.isShown())
                tv_instructions2.setVisibility(View.VISIBLE);
            if (!tv_instructions2_price.isShown())
                tv_instructions2_price.setVisibility(View.VISIBLE);
        }
        // The explanation and creation time rows are revealed for every fund bill, whatever its
        // type, unlike in the withdrawal view.
        tv_order_explain_head.setVisibility(View.VISIBLE);
        tv_order_explain.setVisibility(View.VISIBLE);
        tv_order_explain.setText(FundBill.getOrderComment());
        // Types 10 and 12 label the id as a serial number; every other type labels it as an order
        // number.
        tv_orderid_head.setText(type == 10 || type == 12 ? "流水号" : "订单编号");
        tv_create_head.setVisibility(View.VISIBLE);
        tv_create.setVisibility(View.VISIBLE);
        tv_create.setText(FundBill.getOrderTime());
        tv_orderid.setText(FundBill.getOrderId());
    }

    @SuppressLint("SetTextI18n")
    public void setFrozen(FrozenBean.UserMoneyFreezeListBean Frozen) {
        tv_instructions2_price.setVisibility(View.GONE);
        tv_instructions2.setVisibility(View.GONE);
        rl1.setVisibility(View.GONE);
        // As with withdrawals, the headline balance is plain text, while the instruction row below
        // goes through end_price.
        tv_price.setText(String.valueOf(Frozen.getFreezeBal()));
        tv_state.setText(Frozen.getStatus() == 10 ? "冻结" : "解冻");
        tv_instructions1.setText(FreezeType[Frozen.getFreezeType() - 10]);
        tv_instructions1_price.setText(getString(R.string.end_price, Frozen.getFreezeBal() + ""));
        tv_orderid_head.setText("订单编号");
        tv_orderid.setText(Frozen.getRelaSerialNo());
        // The creation row is reused here to show the freeze date.
        tv_create_head.setVisibility(View.VISIBLE);
        tv_create.setVisibility(View.VISIBLE);
        tv_create.setText(Frozen.getFreezeDate());
    }
}
