/*
 * Carries one bill-detail record entirely as strings: change type, order id, time and comment, a
 * color flag, total, sum, poundage, ZMoney and pay. It has a no-argument constructor and one that
 * fills all ten fields at once. Amounts stay as text, so any arithmetic needs the caller to parse
 * them first.
 */
package io.dcloud.H57C07C86.activity.user.funmanagement.entity;

import java.io.Serializable;

/**
 * 图标 明细
 */
public class FundBillDetailBean implements Serializable {
    /**
     * These fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    String ChangeTyPe;
    String OrderId;
    String OrderTime;
    String OrderComment;
    String Colorchanged;
    String TotalPrice;
    String Sum;
    String Poundage;
    String ZMoney;
    String Pay;

    public FundBillDetailBean() {
    }

    /**
     * All ten parameters are String, so passing them out of order still compiles; the order must
     * follow the field declarations.
     */
    public FundBillDetailBean(String changeTyPe, String orderId, String orderTime, String orderComment, String colorchanged, String totalPrice, String sum, String poundage, String ZMoney, String pay) {
        ChangeTyPe = changeTyPe;
        OrderId = orderId;
        OrderTime = orderTime;
        OrderComment = orderComment;
        Colorchanged = colorchanged;
        TotalPrice = totalPrice;
        Sum = sum;
        Poundage = poundage;
        // The parameter has the same name as the field, so this is needed here, unlike the other
        // assignments.
        this.ZMoney = ZMoney;
        Pay = pay;
    }

    public String getChangeTyPe() {
        return ChangeTyPe;
    }

    public void setChangeTyPe(String changeTyPe) {
        ChangeTyPe = changeTyPe;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }

    public String getOrderComment() {
        return OrderComment;
    }

    public void setOrderComment(String orderComment) {
        OrderComment = orderComment;
    }

    public String getColorchanged() {
        return Colorchanged;
    }

    public void setColorchanged(String colorchanged) {
        Colorchanged = colorchanged;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getSum() {
        return Sum;
    }

    public void setSum(String sum) {
        Sum = sum;
    }

    public String getPoundage() {
        return Poundage;
    }

    public void setPoundage(String poundage) {
        Poundage = poundage;
    }

    public String getZMoney() {
        return ZMoney;
    }

    public void setZMoney(String ZMoney) {
        this.ZMoney = ZMoney;
    }

    public String getPay() {
        return Pay;
    }

    public void setPay(String pay) {
        Pay = pay;
    }


}
