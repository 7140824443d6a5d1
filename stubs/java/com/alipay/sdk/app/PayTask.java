/*
 * Stand-in for the Alipay SDK's PayTask: the payment service can't be had here, so no payment is
 * ever made. pay() answers as Alipay does when the user cancels (resultStatus 6001), in the
 * string form that RechargeActivity hands to PayResult:
 *     resultStatus={6001};memo={用户取消};result={}
 * A test may choose another status with setResultStatusForTests; no app code calls that.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "6001";

    private static volatile String sResultStatusForTests;

    /** The activity is where Alipay's cashier would open; no cashier opens here. */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus that every following pay() answers (for example "9000" for a
     * paid order); null goes back to the cancelled answer.
     */
    public static void setResultStatusForTests(String resultStatus) {
        sResultStatusForTests = resultStatus;
    }

    /**
     * Pays the order described by orderInfo. Nothing is paid here: the answer is the cancelled
     * one, unless a test set another status.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = sResultStatusForTests != null ? sResultStatusForTests : CANCELLED;
        return "resultStatus={" + status + "};memo={" + memo(status) + "};result={}";
    }

    private static String memo(String status) {
        switch (status) {
            case "9000":
                return "";
            case "8000":
                return "正在处理中";
            case "6001":
                return "用户取消";
            case "6002":
                return "网络连接出错";
            case "5000":
                return "重复请求";
            default:
                return "支付失败";
        }
    }
}
