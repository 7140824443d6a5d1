/*
 * Splits the raw pay text into key={value} items and keeps the resultStatus and result values.
 * Both stay null when absent or when the text is empty.
 */
package io.dcloud.H57C07C86.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果。PayTask.pay 返回的文本形如
 * resultStatus={9000};memo={...};result={...}，这里取出 resultStatus 和 result。
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // 只在 "}" 之后的分号处切开，值里的分号不受影响
        for (String item : rawResult.split("(?<=\\});")) {
            int open = item.indexOf("={");
            // lastIndexOf lets a value contain braces. An item with no '}' after "={" is skipped,
            // while "result={}" gives an empty value.
            int close = item.lastIndexOf('}');
            if (open < 0 || close < open + 2) {
                continue;
            }
            String key = item.substring(0, open).trim();
            String value = item.substring(open + 2, close);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
