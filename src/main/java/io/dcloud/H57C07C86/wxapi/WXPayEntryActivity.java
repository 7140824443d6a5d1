package io.dcloud.H57C07C86.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：WeChat opens this activity (it must keep this package and name) with the result
 * of a payment sent by RechargeActivity. The result goes to the WxPay that RechargeActivity set,
 * and the activity closes; it shows nothing itself.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Must be the id RechargeActivity passes to createWXAPI and registerApp.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Static so that the listener set before WeChat opens this activity reaches the new instance.
     * Nothing here clears it when the activity closes.
     */
    private static WxPay wxPay;
    private IWXAPI api;

    /**
     * Receives the pay result: error_code 0 success, -2 cancelled by the user, other failure;
     * result is the text to show.
     */
    public interface WxPay {
        void onWxPay(int error_code, String result);
    }

    public static void setWxPay(WxPay pay) {
        wxPay = pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // An intent that carries no WeChat answer has nothing to report.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the current intent, so that getIntent() returns this WeChat answer rather than
        // the one the activity was first opened with.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * Requests from WeChat are ignored and do not finish the activity.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Answers other than a payment are not reported, but the activity still finishes below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String result;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = "支付成功";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "支付已取消";
                    break;
                default:
                    result = "支付失败";
                    break;
            }
            // With no listener set, the result is dropped.
            if (wxPay != null) {
                wxPay.onWxPay(resp.errCode, result);
            }
        }
        finish();
    }
}
