/*
 * Renders fund change records as RecyclerView rows and turns a tapped row into a
 * FundBillDetailBean for a click listener. Each record holds a change type and an amount, either
 * as single values or as several '&&'-joined codes with amounts at matching positions. handleData
 * fills the date labels and month header, reduces a compound type to one code with getType, lets
 * Distinguish write the type label and description, and shows the summed, signed amount. On click,
 * the shown texts and the breakdown from getPrices are copied into the bean, and getPrice and
 * RetainPrice do all number formatting.
 */
package io.dcloud.H57C07C86.activity.user.funmanagement.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.user.funmanagement.entity.FundBillDetailBean;
import io.dcloud.H57C07C86.activity.user.funmanagement.entity.MoneyChangeBean;
import io.dcloud.H57C07C86.adapter.base.MyRvViewHolder;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Rows are MoneyChangeListBean records; the only state kept here is the click listener, so every
 * bind recomputes labels and amounts from the record.
 */
public class FundDetailsAdapter extends MySimpleStateRvAdapter<MoneyChangeBean.MoneyChangeListBean> {
    /**
     * Receives the bean built on a row tap together with the row's position; while null, taps
     * still build the bean but it goes nowhere.
     */
    private MyClickListener<FundBillDetailBean> mOnClick;

    @Override
    public int layoutId(int type) {
        // The view type is ignored, so every row inflates the same item layout.
        return R.layout.item_funddetails;
    }

    /**
     * Binds one record: the date part of changeDate drives the day and date labels, the type code
     * picks the texts via Distinguish, and the '&&'-joined amounts are summed for the total. The
     * record's fields are parsed without checks, so a non-numeric single type or amount throws
     * NumberFormatException here.
     */
    @Override
    public void handleData(MyRvViewHolder holder, final int position, final MoneyChangeBean.MoneyChangeListBean data, State state) {
        RelativeLayout item = holder.getView(R.id.item);
        final TextView tv_type = holder.getView(R.id.tv_type);
        final TextView tv_describe = holder.getView(R.id.tv_describe);
        final TextView tv_detailed = holder.getView(R.id.tv_detailed);
        // Keeps only the text before the first space, so a 'yyyy-MM-dd HH:mm:ss' value yields the
        // 'yyyy-MM-dd' part that dateToWeek parses.
        String date = data.getChangeDate().split(" ")[0];
        holder.setText(R.id.tv_day, dateToWeek(date));
        // Drops everything up to and including the first hyphen, so 'yyyy-MM-dd' shows as 'MM-dd'.
        holder.setText(R.id.tv_date, date.substring(date.indexOf("-") + 1, date.length()));
        // The month header is shown only on records flagged by isShowMonth and hidden otherwise,
        // which also resets it on a reused holder.
        if (data.isShowMonth()) {
            holder.setViewVisibleGone(R.id.tv_month, true);
            holder.setText(R.id.tv_month, data.getMonth());
        } else {
            holder.setViewVisibleGone(R.id.tv_month, false);
        }
        // A compound type is reduced to one code by getType; if none of its codes is 12, 15, 17,
        // 18 or 19, type 0 hits Distinguish's default and both labels keep their previous text.
        if (data.getChangeType().contains("&&")) {
            Distinguish(getType(data.getChangeType()), tv_type, tv_describe, data);
        } else {
            Distinguish(Integer.parseInt(data.getChangeType()), tv_type, tv_describe, data);
        }
        // The shown total is the sum of every part: '-2&&-98' gives -100.0, formatted as '-100'.
        // Only a positive result gets a '+' sign; negatives carry the '-' from formatting, and
        // zero shows '0' with no sign.
        if (data.getChangeBal().contains("&&")) {
            Double result = 0.0;
            String[] sBal = data.getChangeBal().split("&&");
            for (String s : sBal) {
                result += Double.parseDouble(s);
            }
            String prefix = "";
            if (result > 0) {
                prefix = "+";
            }
            tv_detailed.setText(prefix + getPrice(result));
        } else {
            Double result = Double.parseDouble(data.getChangeBal());
            String prefix = "";
            if (result > 0) {
                prefix = "+";
            }
            tv_detailed.setText(prefix + getPrice(result));
        }
        // The listener reads tv_describe, tv_type and tv_detailed when tapped, so the bean carries
        // the texts written by this same bind.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FundBillDetailBean bean = new FundBillDetailBean();
                String type = "";
                // Same type choice as in binding; the code is kept as a string because the bean
                // stores it as text.
                if (data.getChangeType().contains("&&")) {
                    type = type + getType(data.getChangeType());
                } else {
                    type = data.getChangeType();
                }
                // getPrices always returns six '&&'-joined fields, each at least '0', so indices 1
                // to 4 exist: Sum, Poundage, ZMoney and Pay. Fields 0 and 5 are not read; the
                // total comes from the displayed text instead.
                String[] split = getPrices(Integer.parseInt(type), data).split("&&");
                bean.setChangeTyPe(type);
                bean.setOrderId(data.getRelaSerialNo());
                bean.setOrderTime(data.getChangeDate());
                bean.setOrderComment(tv_describe.getText().toString());
                bean.setColorchanged(tv_type.getText().toString());
                // The total keeps the '+' prefix added for display.
                bean.setTotalPrice(tv_detailed.getText().toString());

                bean.setSum(split[1]);
                bean.setPoundage(split[2]);
                bean.setZMoney(split[3]);
                bean.setPay(split[4]);
                if (mOnClick != null) {
                    mOnClick.onClick(bean, position);
                }

            }
        });
    }


    /**
     * Replaces any earlier listener; passing null stops taps from being forwarded.
     */
    public void setOnClick(MyClickListener<FundBillDetailBean> mPayClick) {
        this.mOnClick = mPayClick;
    }

    /**
     * Treats a value as whole when its distance above its floor is under 1e-10. Math.floor makes
     * this work for negatives: -2.0 gives 0 and passes, while -2.5 gives 0.5 and fails. Values
     * just below a whole number do not pass: 2.99999999999 gives about 0.99999, while
     * 3.00000000001 passes.
     */
    public static boolean isIntegerForDouble(double obj) {
        double eps = 1e-10;  // 精度范围
        return obj - Math.floor(obj) < eps;

    }
    /**
     * @return 不为整数时返回String 类型 的double类型数据 为整数是返回int类型
     */
    private String getPrice(Double result){
        DecimalFormat df = new DecimalFormat("#0.00");
        // Whole values drop the decimals through an int cast, so 100.0 gives '100' and -150.0
        // gives '-150'; others get exactly two decimals, so 12.5 gives '12.50'. Because the
        // ternary mixes int and String, the chosen branch is boxed and then concatenated with ""
        // to form the string.
        return(isIntegerForDouble(result)?(int)result.doubleValue():df.format(result)) + "" ;
    }

    /**
     * 代练/接单取的类型
     * @param ChangeType
     * @return type  12/15/17/18/19
     */
    private int getType(String ChangeType){
        int type = 0;
        // Scans the codes in their own order and returns the first that is 12, 15, 17, 18 or 19,
        // so '20&&17&&18' yields 17 and '13&&12' yields 12. The order of the if-chain has no
        // effect on which code wins. When no code matches, 0 is returned.
        String[] splitType = ChangeType.split("&&");
        for (String ss : splitType) {
            if (ss.equals("12")) {
                type = 12;//提现
                break;
            } else if (ss.equals("15")) {
                type = 15;
                break;
            } else if (ss.equals("17")) {
                type = 17;
                break;
            } else if (ss.equals("19")) {
                type = 19;
                break;
            } else if (ss.equals("18")) {
                type = 18;
                break;
            }
        }
        return type;
    }

    /**
     * 按类型拆分金额明细
     * @param type
     * @return TotalPrice&&Sum&&Poundage&&ZMoney&&Pay&&ChangeTyPe
     */
    private String getPrices(int type,MoneyChangeBean.MoneyChangeListBean data){
        // Every field starts as '0', so the joined result always has six non-empty parts whatever
        // case runs; a type with no case, including 0, yields all zeros.
        String TotalPrice = "0";
        String Sum = "0";
        String Poundage = "0";
        String ZMoney = "0";
        String Pay = "0";
        String ChangeTyPe = "0";
        // getType only ever returns 12, 15, 17, 18, 19 or 0, so types 10, 14, 16, 21 and 23 reach
        // this switch only for single-type records, where getChangeBal holds one number.
        switch (type){
            case 10://充值
                TotalPrice = getPrice(Double.parseDouble(data.getChangeBal()));
                Sum = getPrice(Double.parseDouble(data.getChangeBal()));
                ChangeTyPe = "充值";
                break;
            case 12://提现
                // A single type 12 sets nothing, leaving every field '0'. The compound form is
                // read as exactly two parts, one with code 13 and one with code 12, in either
                // order.
                if (data.getChangeType().contains("&&")) {
                    Double bal13;
                    Double bal12;
                    String[] splitType = data.getChangeType().split("&&");
                    String[] splitBal = data.getChangeBal().split("&&");
                    // Only the first code is checked: if it is not 13, the 12 part is taken to be
                    // first. Example: types '13&&12' with amounts '-2&&-98' give bal13 -2 and
                    // bal12 -98.
                    if (splitType[0].equals("13")) {
                        bal13 = Double.parseDouble(splitBal[0]);//手续费
                        bal12 = Double.parseDouble(splitBal[1]);//到账
                    } else {
                        bal13 = Double.parseDouble(splitBal[1]);
                        bal12 = Double.parseDouble(splitBal[0]);
                    }
                    String price12 = getPrice(bal12);
                    // Removing the first character drops the leading minus, so -98 becomes '98'
                    // and Sum shows an unsigned amount; the 13 amount goes through RetainPrice and
                    // becomes '2.00'.
                    if (price12.contains("-")) {
                        price12 = price12.substring(1, price12.length());
                    }
                    String price13 = RetainPrice(bal13);
                    if (price13.contains("-")) {
                        price13 = price13.substring(1, price13.length());
                    }
                    Sum = price12;
                    Poundage = price13;
                    ChangeTyPe = "提现";
                }
                break;
            case 14://结算
                TotalPrice = getPrice(Double.parseDouble(data.getChangeBal()));
                // The amount is stored without its sign, and Sum repeats TotalPrice.
                if (TotalPrice.contains("-")) {
                    TotalPrice = TotalPrice.substring(1, TotalPrice.length());
                }
                ChangeTyPe = "结算";
                Sum = TotalPrice;
                break;
            case 15://结算
                // The compound form pairs a 15 part with a 20 part in either order, again judged
                // by the first code only. The 20 amount becomes Poundage only when it is non-zero;
                // otherwise Poundage stays '0'.
                if (data.getChangeType().contains("&&")) {
                    Double bal15;
                    Double bal20;
                    String[] splitType = data.getChangeType().split("&&");
                    String[] splitBal = data.getChangeBal().split("&&");
                    if (splitType[0].equals("15")) {
                        bal15 = Double.parseDouble(splitBal[0]);
                        bal20 = Double.parseDouble(splitBal[1]);
                    } else {
                        bal15 = Double.parseDouble(splitBal[1]);
                        bal20 = Double.parseDouble(splitBal[0]);
                    }
                    String price15 = getPrice(bal15);
                    if (price15.contains("-")) {
                        price15 = price15.substring(1, price15.length());
                    }
                    Sum = price15;
                    if (bal20 != 0) {
                        String price20 = RetainPrice(bal20);
                        if (price20.contains("-")) {
                            price20 = price20.substring(1, price20.length());
                        }
                        Poundage = price20;
                    }
                }else{
                    // A single type 15 keeps its sign, unlike the compound branch, which strips
                    // it.
                    Sum = getPrice(Double.parseDouble(data.getChangeBal()));
                }
                ChangeTyPe = "结算";
                break;
            case 16:
                // Only the single form sets ZMoney, with its sign kept.
                if (!data.getChangeType().contains("&&")) {
                    ZMoney = getPrice(Double.parseDouble(data.getChangeBal()));
                }
                break;
            case 17:
                // Parts are matched by position, so code i pairs with amount i, and codes other
                // than 17, 18 and 20 are skipped. Pay and ZMoney take the raw Double text, such as
                // '40.0', not getPrice's form. Example: types '17&&18&&20' with amounts
                // '60&&40&&-5' give ZMoney '60.0' and Pay '40.0', and since 40 < 60, Poundage
                // '-5.00'.
                if (data.getChangeType().contains("&&")) {
                    Double bb18 = 0.0;
                    Double bb20 = 0.0;
                    Double bb17 = 0.0;
                    String[] splitType = data.getChangeType().split("&&");
                    String[] splitBal = data.getChangeBal().split("&&");
                    for (int i = 0; i < splitType.length; i++) {
                        if (splitType[i].equals("18")) {
                            bb18 = Double.parseDouble(splitBal[i]);
                            Pay = bb18 + "";
                        } else if (splitType[i].equals("20")) {
                            bb20 = Double.parseDouble(splitBal[i]);
                        } else if (splitType[i].equals("17")) {
                            bb17 = Double.parseDouble(splitBal[i]);
                            ZMoney = bb17 + "";
                        }
                    }
                    if (bb18 < bb17) {
                        Poundage = RetainPrice(bb20);
                    }
                } else {
                    ZMoney = getPrice(Double.parseDouble(data.getChangeBal()));
                }
                break;
            case 18:
                // Same computation as case 17, so a compound record holding both 17 and 18 gets
                // the same breakdown whichever code getType picked; only the single form differs,
                // filling Pay instead of ZMoney.
                if (data.getChangeType().contains("&&")) {
                    Double bb18 = 0.0;
                    Double bb20 = 0.0;
                    Double bb17 = 0.0;
                    String[] splitType = data.getChangeType().split("&&");
                    String[] splitBal = data.getChangeBal().split("&&");
                    for (int i = 0; i < splitType.length; i++) {
                        if (splitType[i].equals("18")) {
                            bb18 = Double.parseDouble(splitBal[i]);
                            Pay = bb18 + "";
                        } else if (splitType[i].equals("20")) {
                            bb20 = Double.parseDouble(splitBal[i]);
                        } else if (splitType[i].equals("17")) {
                            bb17 = Double.parseDouble(splitBal[i]);
                            ZMoney = bb17 + "";
                        }
                    }
                    if (bb18 < bb17) {
                        Poundage = RetainPrice(bb20);
                    }
                } else {
                    Pay = getPrice(Double.parseDouble(data.getChangeBal()));
                }
                break;
            case 19:
                // indexOf(...) >= 0 matches the keyword anywhere in the comment, like the
                // contains() checks used for types 16 to 18; when neither keyword is found
                // ChangeTyPe stays "0".
                if (data.getComment().indexOf("仲裁")>=0){
                    ChangeTyPe = "仲裁";
                }else if (data.getComment().indexOf("撤销")>=0){
                    ChangeTyPe = "撤销";
                }

                // In the compound form, code 16 fills Pay and code 19 fills ZMoney, both as raw
                // Double text, and code 20 is kept for the fee check.
                if (data.getChangeType().contains("&&")) {
                    Double b19 = 0.0;
                    Double b20 = 0.0;

                    String[] splitType = data.getChangeType().split("&&");
                    String[] splitBal = data.getChangeBal().split("&&");
                    for (int i = 0; i < splitType.length; i++) {
                        if (splitType[i].equals("16")) {
                            Double b16 = Double.parseDouble(splitBal[i]);
                            Pay = b16 + "";
                        } else if (splitType[i].equals("19")) {
                            b19 = Double.parseDouble(splitBal[i]);
                            ZMoney = b19 + "";
                        } else if (splitType[i].equals("20")) {
                            b20 = Double.parseDouble(splitBal[i]);
                        }
                    }
                    // b19 > -1 * b19 holds exactly when b19 is positive, so a zero or negative 19
                    // part leaves Poundage at '0'.
                    if (b19 > -1 * b19) {
                        Poundage = RetainPrice(b20);
                    }
                } else {
                    // A single type 19 puts its signed, formatted amount in ZMoney.
                    ZMoney = getPrice(Double.parseDouble(data.getChangeBal()));
                }
                break;
            case 21://调整
                Sum = getPrice(Double.parseDouble(data.getChangeBal()));
                ChangeTyPe = "调整";
                break;
            case 23://返利
                // Type 23 fills only the label field, so every amount field stays '0'.
                ChangeTyPe = "返利";
                break;
            default:
                break;
        }

        // The field order here fixes the indices read by the click handler: TotalPrice 0, Sum 1,
        // Poundage 2, ZMoney 3, Pay 4, ChangeTyPe 5.
        return TotalPrice+"&&"+Sum+"&&"+Poundage+"&&"+ZMoney+"&&"+Pay+"&&"+ChangeTyPe;
    }


    /**
     * 按 getChangeType 类型显示类型名称与金额说明
     */
    private void Distinguish(int type, TextView typeView, TextView detailView, MoneyChangeBean.MoneyChangeListBean data) {
        // Sets both labels for one type code. Where a case writes nothing to a view (the default,
        // or a single type 12 for the description), that view keeps whatever text the holder
        // showed before.
        switch (type) {
            case 10://充值
                typeView.setText("充值");
                detailView.setText("充值" + getPrice(Double.parseDouble(data.getChangeBal())) + "元");
                break;
            case 12://提现
                typeView.setText("提现");
                // A single type 12 sets only the label; the description is written only for the
                // two-part 13/12 form.
                if (data.getChangeType().contains("&&")) {
                    Double bal13;
                    Double bal12;
                    String[] splitType = data.getChangeType().split("&&");
                    String[] splitBal = data.getChangeBal().split("&&");
                    if (splitType[0].equals("13")) {
                        bal13 = Double.parseDouble(splitBal[0]);//手续费
                        bal12 = Double.parseDouble(splitBal[1]);//到账
                    } else {
                        bal13 = Double.parseDouble(splitBal[1]);
                        bal12 = Double.parseDouble(splitBal[0]);
                    }
                    String price12 = getPrice(bal12);
                    if (price12.contains("-")) {
                        price12 = price12.substring(1, price12.length());
                    }
                    // Here the 13 amount uses getPrice, so a whole value reads '2' rather than the
                    // '2.00' that getPrices puts in Poundage. For amounts '-2&&-98' the text reads
                    // '实际到账98元,扣除手续费2元'.
                    String price13 = getPrice(bal13);
                    if (price13.contains("-")) {
                        price13 = price13.substring(1, price13.length());
                    }
                    detailView.setText("实际到账" + price12 + "元" + ",扣除手续费" + price13 + "元");
                }
                break;
            case 14://结算
                typeView.setText("结算");
                // The sign is removed, so a debit shows as a positive amount.
                String price14 = getPrice(Double.parseDouble(data.getChangeBal()));
                if (price14.contains("-")) {
                    price14 = price14.substring(1, price14.length());
                }
                detailView.setText("发单结算" + price14 + "元");
                break;
            case 15://结算
                typeView.setText("结算");
                if (data.getChangeType().contains("&&")) {
                    Double bal15;
                    Double bal20;
                    String[] splitType = data.getChangeType().split("&&");
                    String[] splitBal = data.getChangeBal().split("&&");
                    if (splitType[0].equals("15")) {
                        bal15 = Double.parseDouble(splitBal[0]);
                        bal20 = Double.parseDouble(splitBal[1]);
                    } else {
                        bal15 = Double.parseDouble(splitBal[1]);
                        bal20 = Double.parseDouble(splitBal[0]);
                    }
                    String price15 = getPrice(bal15);
                    if (price15.contains("-")) {
                        price15 = price15.substring(1, price15.length());
                    }
                    // The 20 clause is added only when that part is non-zero, and both amounts are
                    // shown without a sign.
                    if (bal20 != 0) {
                        String price20 = getPrice(bal20);
                        if (price20.contains("-")) {
                            price20 = price20.substring(1, price20.length());
                        }

                        detailView.setText("接单结算" + price15 + "元，扣除手续费" + price20 + "元");

                    } else {
                        detailView.setText("接单结算" + price15 + "元");
                    }
                } else {
                    // Unlike getPrices, the single form strips the sign here too.
                    String price15 = getPrice(Double.parseDouble(data.getChangeBal()));
                    if (price15.contains("-")) {
                        price15 = price15.substring(1, price15.length());
                    }
                    detailView.setText("接单结算" + price15 + "元");
                }
                break;
            case 16:
                // Here and in cases 17 and 18, '仲裁' wins over '撤销' when a comment holds both;
                // without either, the whole comment becomes the label.
                if (data.getComment().contains("仲裁")) {
                    typeView.setText("仲裁");
                } else if (data.getComment().contains("撤销")) {
                    typeView.setText("撤销");
                } else {
                    typeView.setText(data.getComment());
                }
                if (!data.getChangeType().contains("&&")) {
                    detailView.setText("获得代练费" + getPrice(Double.parseDouble(data.getChangeBal())) + "元");
                }
                break;
            case 17:
                if (data.getComment().contains("仲裁")) {
                    typeView.setText("仲裁");
                } else if (data.getComment().contains("撤销")) {
                    typeView.setText("撤销");
                } else {
                    typeView.setText(data.getComment());
                }
                // Amounts are matched to codes by position as in getPrices; the shown 20 amount is
                // bb20 concatenated as a Double, so -5 appears as '-5.0'.
                if (data.getChangeType().contains("&&")) {
                    Double bb18 = 0.0;
                    Double bb20 = 0.0;
                    Double bb17 = 0.0;
                    String[] splitType = data.getChangeType().split("&&");
                    String[] splitBal = data.getChangeBal().split("&&");
                    for (int i = 0; i < splitType.length; i++) {
                        if (splitType[i].equals("18")) {
                            bb18 = Double.parseDouble(splitBal[i]);
                        } else if (splitType[i].equals("20")) {
                            bb20 = Double.parseDouble(splitBal[i]);
                        } else if (splitType[i].equals("17")) {
                            bb17 = Double.parseDouble(splitBal[i]);
                        }
                    }
                    // The 20 clause appears only when the 18 part is below the 17 part. Example:
                    // parts 60 and 40 with a 20 part of -5 give '获得代练费100元,扣除手续费-5.0元'.
                    if (bb18 < bb17) {
                        detailView.setText("获得代练费" + getPrice(bb17 + bb18) + "元,扣除手续费" + bb20 + "元");
                    } else {
                        detailView.setText("获得代练费" + getPrice(bb17 + bb18) + "元");
                    }
                } else {
                    detailView.setText("获得代练费" + getPrice(Double.parseDouble(data.getChangeBal())) + "元");
                }
                break;
            case 18:
                if (data.getComment().contains("仲裁")) {
                    typeView.setText("仲裁");
                } else if (data.getComment().contains("撤销")) {
                    typeView.setText("撤销");
                } else {
                    typeView.setText(data.getComment());
                }
                // Identical to case 17, so which of the two codes getType returned does not change
                // the text.
                if (data.getChangeType().contains("&&")) {
                    Double bb18 = 0.0;
                    Double bb20 = 0.0;
                    Double bb17 = 0.0;
                    String[] splitType = data.getChangeType().split("&&");
                    String[] splitBal = data.getChangeBal().split("&&");
                    for (int i = 0; i < splitType.length; i++) {
                        if (splitType[i].equals("18")) {
                            bb18 = Double.parseDouble(splitBal[i]);
                        } else if (splitType[i].equals("20")) {
                            bb20 = Double.parseDouble(splitBal[i]);
                        } else if (splitType[i].equals("17")) {
                            bb17 = Double.parseDouble(splitBal[i]);
                        }
                    }
                    if (bb18 < bb17) {
                        detailView.setText("获得代练费" + getPrice(bb17 + bb18) + "元,扣除手续费" + bb20 + "元");
                    } else {
                        detailView.setText("获得代练费" + getPrice(bb17 + bb18) + "元");
                    }
                } else {
                    detailView.setText("获得代练费" + getPrice(Double.parseDouble(data.getChangeBal())) + "元");
                }
                break;
            case 19:
                // As in getPrices, a keyword anywhere in the comment is matched, and when neither
                // keyword is found typeView keeps its previous text.
                if (data.getComment().indexOf("仲裁") >= 0) {
                    typeView.setText("仲裁");
                } else if (data.getComment().indexOf("撤销") >= 0) {
                    typeView.setText("撤销");
                }
                // Code 16 here is an amount part inside a compound 19 record; it is not the type
                // 16 case above.
                if (data.getChangeType().contains("&&")) {
                    Double b16 = 0.0;
                    Double b19 = 0.0;
                    Double b20 = 0.0;
                    String[] splitType = data.getChangeType().split("&&");
                    String[] splitBal = data.getChangeBal().split("&&");
                    for (int i = 0; i < splitType.length; i++) {
                        if (splitType[i].equals("16")) {
                            b16 = Double.parseDouble(splitBal[i]);
                        } else if (splitType[i].equals("19")) {
                            b19 = Double.parseDouble(splitBal[i]);
                        } else if (splitType[i].equals("20")) {
                            b20 = Double.parseDouble(splitBal[i]);
                        }
                    }
                    // A positive b19 shows b16 + b19 with the raw b20 value. Otherwise all three
                    // parts are summed and shown unsigned: -100, -50 and 0 give -150, shown as
                    // '150'.
                    if (b19 > -1 * b19) {
                        detailView.setText("获赔保证金" + getPrice(b16 + b19) + "元,扣除手续费" + b20 + "元");
                    } else {
                        String price19 = getPrice(b16 + b19 + b20);
                        if (price19.contains("-")) {
                            price19 = price19.substring(1, price19.length());
                        }
                        detailView.setText("支付代练费" + price19 + "元");
                    }
                } else {
                    // The single form keeps the amount's sign.
                    detailView.setText("支付代练费" + getPrice(Double.parseDouble(data.getChangeBal())) + "元");
                }

                break;
            case 21://调整
                typeView.setText("调整");
                detailView.setText("资金调整" + getPrice(Double.parseDouble(data.getChangeBal())) + "元");
                break;
            case 23://返利
                typeView.setText("返利");
                // The description is the record's comment as it stands.
                detailView.setText(data.getComment());
                break;
            // Unknown codes, including 0 from getType, write nothing.
            default:
                break;
        }
    }

    /**
     * 星期转换
     *
     * @param datetime string日期
     * @return string 周二
     */
    public static String dateToWeek(String datetime) {
        // The pattern must match the date handed in from handleData. A parse failure only prints
        // the stack trace and leaves cal at the current time, so the result is then '今天'.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六", "昨天", "今天"};
        Calendar cal = Calendar.getInstance(); // 获得一个日历

        try {
            Date datet = f.parse(datetime);
            cal.setTime(datet);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar now = Calendar.getInstance();//今天
        // 今天/昨天只在同一年内按年内天数比较，避免不同月份的同一日被误判
        boolean sameYear = now.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
        int Today = now.get(Calendar.DAY_OF_YEAR);
        int RecordDay = cal.get(Calendar.DAY_OF_YEAR);
        String s;
        if (sameYear && Today == RecordDay) {
            s = weekDays[8];
        } else if (sameYear && Today - RecordDay == 1) {
            s = weekDays[7];
        } else {
            // DAY_OF_WEEK runs from Calendar.SUNDAY (1) to SATURDAY (7), so subtracting one
            // indexes '周日' through '周六' at 0 to 6; indices 7 and 8 are reached only through the
            // branches above. Older days and later days of the same year both end up here.
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (w < 0) {
                w = 0;
            }
            s = weekDays[w];
        }
        return s;
    }


    /**
     * 保留两位小数
     *
     * @param value 传入值
     * @return string 类型带小数点
     */

    private String RetainPrice(double value) {
        // Always shows two decimals and at least one integer digit, rounding half-even as
        // DecimalFormat does by default: 2 gives '2.00' and 0.5 gives '0.50'. Used for Poundage,
        // where getPrice would drop the decimals of a whole value.
        DecimalFormat fnum = new DecimalFormat("##0.00");
        return fnum.format(value);
    }
}
