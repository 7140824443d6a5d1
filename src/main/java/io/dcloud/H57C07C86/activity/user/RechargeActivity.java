/*
 * Recharge screen: the user enters an amount, picks WeChat or Alipay, and taps confirm to start a
 * payment. The shared field payType, set by selectPay, decides the route on confirm. Alipay
 * fetches an order string through GetPayInfo and runs PayTask on a worker thread, and mHandler
 * reads the result on the main thread. WeChat goes through GetH5Payparams, and its SDK result
 * comes back through the wxPay callback registered in setListener. On success either route posts a
 * "getUserInfo" event and leaves the screen.
 */
package io.dcloud.H57C07C86.activity.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.BaseWebActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.FundDetailsActivity;
import io.dcloud.H57C07C86.alipay.PayResult;
import io.dcloud.H57C07C86.entity.WebBean;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.wight.MyClickText;
import io.dcloud.H57C07C86.wxapi.WXPayEntryActivity;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：充值
 */
@ContentView(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity  implements TextWatcher{

    @ViewInject(R.id.et_recharge_number)
    EditText et_recharge_number;

    @ViewInject(R.id.iv_select_wexin)
    ImageView iv_select_wexin;

    @ViewInject(R.id.iv_select_alipay)
    ImageView iv_select_alipay;

    @ViewInject(R.id.tv_confirm)
    TextView tv_confirm;

    @ViewInject(R.id.tv_finance)
    TextView tv_finance;

    @ViewInject(R.id.tv_right)
    TextView tv_right;

    @ViewInject(R.id.tv_title)
    TextView title;

    /**
     * payType is compared with these two strings by equals, so selectPay must be passed one of
     * them; the default "wxpay" equals weixin, so WeChat is the starting choice.
     */
    private String alipay = "alipay";
    private String weixin = "wxpay";
    private String payType = "wxpay";//默认为微信
    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(R.string.recharge_title);
        tv_confirm.setText("下一步");
        // Confirm starts disabled and gray; afterTextChanged turns it on only once the amount
        // field holds at least one character.
        tv_confirm.setEnabled(false);
        tv_confirm.setBackgroundResource(R.drawable.btn_cricle_gray);
        et_recharge_number.addTextChangedListener(this);
        tv_right.setText("资金明细");
        tv_right.setTextColor(ContextCompat.getColor(this, R.color.text_color_lord));
        tv_right.setVisibility(View.VISIBLE);

        // Makes the part of the layout-supplied finance text after its full-width colon a link
        // that opens QQ with the given number.
        initialText(this,tv_finance,"800000001");
    }

    @Override
    protected void setListener() {
        // Hands the static WXPayEntryActivity a callback so the WeChat result screen can report
        // back to this activity.
        WXPayEntryActivity.setWxPay(wxPay);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * The span runs from just after the first full-width colon to the end of the text. If there is
     * no colon, indexOf gives -1, start becomes 0 and the whole text is clickable. For "客服：123",
     * start is 3 and end is 6.
     */
    private void initialText(final Context context, TextView tv, final String qq){
        String btHint = tv.getText().toString();
        SpannableString spanStr = new SpannableString(btHint);
        int start = btHint.indexOf("：")+1;//起始位置
        int end = btHint.length();//截止位置
        spanStr.setSpan(new MyClickText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.toQQ(context,qq);
            }
        }, this, ContextCompat.getColor(this, R.color.text_color_blue)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置规则
        tv.setText(spanStr);//设置文本
        // Without LinkMovementMethod the clickable span would draw but would not get touch events.
        tv.setMovementMethod(LinkMovementMethod.getInstance());//使其可点击
    }

    /**
     * One xUtils-bound click handler for every listed view id, dispatched by id.
     */
    @Event({R.id.tv_confirm,R.id.ll_right,R.id.rl_alizz,R.id.ll_left,R.id.rl_wexin,R.id.rl_alipay,R.id.tv_gonggao,R.id.tv_toqq})
    private void RechargeOnclick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm://下一步
                // Rejects only empty text and the exact string "0". Values such as "00" pass and
                // are sent to the server unchanged.
                if(!et_recharge_number.getText().toString().equals("0")&&et_recharge_number.getText().toString().length()!=0){
                    String amount = et_recharge_number.getText().toString();
                    // Alipay fetches an order through GetPayInfo. Any other payType, including the
                    // WeChat default, goes to the H5 parameter request.
                    if(payType.equals(alipay)){
                        GetPayInfo(payType,amount);
                    }else{
                        GetH5Payparams(amount);
                    }
                }else{
                    ToastUtils.showShort("请填写正确的充值金额");
                }
                break;
            case R.id.ll_left://返回
                onBackPressed();
                break;
            case R.id.ll_right://资金明细
                startActivity(new Intent(this, FundDetailsActivity.class));
                break;
            case R.id.rl_wexin://微信支付
                selectPay(weixin);
                break;
            case R.id.rl_alipay:
                selectPay(alipay);
                break;
            case R.id.rl_alizz://充值记录
                startActivity(new Intent(this, BaseWebActivity.class)
                        .putExtra("bean",new WebBean(getString(R.string.s_transfer_graphic),
                                "https://m.company.example/page/RechargeList.html?userid="+Util.getUid())));
                break;
            case R.id.tv_gonggao:
                startActivity(new Intent(this, BaseWebActivity.class)
                        .putExtra("bean",new WebBean("《关于强调平台合法交易公告》",
                                "http://www.company.example/contents/5/383.html")));
                break;
            case R.id.tv_toqq://打开QQ
                // Launching the mqqwpa scheme throws when no installed app handles it, so the
                // failure becomes a prompt to install QQ.
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=800000002&version=1")));
                }catch (Exception e){
                    ToastUtils.showShort("请安装QQ客户端");
                }
                break;
        }
    }

    private void selectPay(String PayType){
        payType = PayType;
        // Exactly one check icon is shown for a known type. A value matching neither string would
        // hide both.
        iv_select_alipay.setVisibility(payType.equals(alipay)?View.VISIBLE:View.GONE);
        iv_select_wexin.setVisibility(payType.equals(weixin)?View.VISIBLE:View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the length from the field, not from s. Both are the same editor because this
        // activity watches only et_recharge_number.
        int length = et_recharge_number.getText().length();
        tv_confirm.setEnabled(length>0);
        tv_confirm.setBackgroundResource(length>0?R.drawable.btn_cricle_blue:R.drawable.btn_cricle_gray);
    }

    private void GetPayInfo(final String PayID, String Amount) {
        Util.showDialog(getSupportFragmentManager());
        Http.GetPayInfo(PayID,Amount, new Callback.CommonCallback<String>() {
            // hasError and result carry state from onSuccess or onError into onFinished, which
            // runs after either of them and acts on the response.
            boolean hasError = false;
            String result;

            @Override
            public void onSuccess(String r) {
                if (r != null) {
                    result = r;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                Util.dismissLoading();
                // Error types other than these two close the loading dialog without showing any
                // message.
                if (ex instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // On the Alipay branch the loading dialog stays open here and is closed by
                // mHandler once PayTask returns. The JSON branch closes it before launching
                // WeChat.
                if (!hasError && result != null) {
                    try {
                        LogUtil.d(TAG + result);
                        if(PayID.equals(alipay)){
                            result.substring(0,result.lastIndexOf("&"));
                            aliPay(result);
                        }else{
                            JSONObject object = new JSONObject(result);
                            Util.dismissLoading();
                            payWeixin(object);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    private WXPayEntryActivity.WxPay wxPay = new WXPayEntryActivity.WxPay() {
        @Override
        public void onWxPay(int error_code, String result) {
            // error_code 0 counts as success: show the message, ask listeners to refresh user
            // info, and close. Any other code only shows the message.
            if(error_code==0){
                ToastUtils.showShort(result);
                EventBus.getDefault().post(true,"getUserInfo");
                onBackPressed();
            }else{
                ToastUtils.showShort(result);
            }

        }
    };
    /**
     * Copies server JSON keys into a WeChat PayReq. If any key is missing, getString throws
     * JSONException, the request is never sent, and an error toast appears.
     */
    private void payWeixin(JSONObject WxPayInfo){
        PayReq req = new PayReq();
        try {
            req.appId = WxPayInfo.getString("appid");
            req.nonceStr = WxPayInfo.getString("noncestr");
            req.partnerId = WxPayInfo.getString("partnerid");
            req.prepayId = WxPayInfo.getString("prepayid");
            req.timeStamp = WxPayInfo.getString("timestamp");
            req.packageValue = WxPayInfo.getString("package");
            req.sign = WxPayInfo.getString("sign");
            // The API object must be registered with the app id before sendReq, or the request is
            // not routed to WeChat.
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            msgApi.sendReq(req);
        }catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showShort("微信支付错误！");
        }
    }
    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread. The raw result
     * string goes to mHandler as a Message tagged SDK_PAY_FLAG.
     */
    private void aliPay(final String payInfo){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(RechargeActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch the UI and call onBackPressed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages whose what is not SDK_PAY_FLAG are ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Util.dismissLoading();
                    LogUtil.d("error:"+msg.obj);
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    // resultStatus picks the outcome. For example, "6001" falls to the cancel
                    // branch and keeps the user on this screen; only "9000" refreshes user info
                    // and closes.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(true,"getUserInfo");
                        onBackPressed();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showShort("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.showShort("用户中途取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtils.showShort("网络连接出错");
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            ToastUtils.showShort("重复请求");
                        } else {
                            // 其它值就可以判断为支付失败
                            ToastUtils.showShort("支付失败");
                        }
                    }
                    break;
                }
            }
        }
    };
    /**
     * Tags the Message from the Alipay worker thread so handleMessage can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Requests payment parameters for the amount and passes the returned string to Util.toApp,
     * which receives this activity as its context.
     */
    private void GetH5Payparams(String Amount) {
        Util.showDialog(getSupportFragmentManager());
        Http.GetH5Payparams(Amount,new Callback.CommonCallback<String>() {
            // Same pattern as in GetPayInfo: onSuccess stores the body and onFinished acts only
            // when no error was recorded.
            boolean hasError = false;
            String result;
            @Override
            public void onSuccess(String r) {
                if(r!=null){
                    result = r;
                    LogUtil.e(TAG+"\t"+result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                Util.dismissLoading();
                if (ex instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if(!hasError&&result!=null){
                    try {
                        LogUtil.d(TAG+result);
                        // Closes the loading dialog before handing off, so it does not stay over
                        // the next screen. Exceptions from the hand-off are only printed.
                        Util.dismissLoading();
                        Util.toApp(RechargeActivity.this,result);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
