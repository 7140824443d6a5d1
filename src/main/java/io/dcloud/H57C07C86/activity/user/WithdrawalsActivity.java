/*
 * Lets the user request a withdrawal to the account stored in their cached profile, and links to
 * the withdrawal history, account-change and help screens. setPageDatas reads the profile through
 * SPHelper, maps its bank ID to a name and icon, and shows the available balance as total minus
 * frozen, rounded to cents. The confirm button stays disabled until the amount field has text; it
 * opens a payment-password dialog whose callback sends the amount and password through
 * UserWithdrawApply. The activity is registered on EventBus from initView to onDestroy. A "modify"
 * event reloads the profile from the server and repaints, and a "finsh" event closes the screen.
 */
package io.dcloud.H57C07C86.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.order.OrderProblemActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.WithdrawalsAccountActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.WithdrawalsDetailsActivity;
import io.dcloud.H57C07C86.entity.UserInfoListBean;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.RechargeDialog;

import java.math.BigDecimal;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_withdrawals)
public class WithdrawalsActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.tv_right)
    TextView tv_right;
    @ViewInject(R.id.iv_bank_head)
    ImageView iv_bank_head;
    @ViewInject(R.id.tv_bank_name)
    TextView tv_bank_name;
    @ViewInject(R.id.tv_bank_number)
    TextView tv_bank_number;
    @ViewInject(R.id.et_withdrawals)
    EditText et_withdrawals;
    @ViewInject(R.id.tv_confirm)
    TextView tv_confirm;
    @ViewInject(R.id.tv_available_capital)
    TextView tv_available_capital;



    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; while registered, the modify and finsh
        // subscribers below receive events.
        EventBus.getDefault().register(this);
        title.setText(R.string.withdrawals_title);
        tv_confirm.setText(R.string.withdrawals_title);
        tv_right.setText("提现明细");
        tv_right.setTextColor(ContextCompat.getColor(this,R.color.text_color_lord));
        tv_right.setVisibility(View.VISIBLE);

        // Confirm starts gray and disabled; onTextChanged switches it as the amount field gains or
        // loses text.
        tv_confirm.setBackgroundResource(R.drawable.btn_cricle_gray);
        tv_confirm.setEnabled(false);

        et_withdrawals.addTextChangedListener(this);

        setPageDatas();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Event({R.id.ll_left,R.id.tv_confirm,R.id.ll_right,R.id.tv_toqq,R.id.rl_bank,R.id.tv_link})
    private void WithdrawalsOnclick(View view){
        switch (view.getId()){
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_right://提现明细
                startActivity(new Intent(this, WithdrawalsDetailsActivity.class));
                break;
            case R.id.rl_bank://修改银行
                startActivity(new Intent(this, WithdrawalsAccountActivity.class));
                break;
            case R.id.tv_confirm://提现
                // The entered password is passed to rechargeOnclickListener, which submits it with
                // the current amount.
                RechargeDialog.create("请输入支付密码", 2).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), "");
                 break;
            case R.id.tv_link:
                // Opens help item 60 with the title given here.
                startActivity(new Intent(this, OrderProblemActivity.class).putExtra("problemID",60).putExtra("title","提现手续说明"));
                break;
            case R.id.tv_toqq://联系客服
                // Deep link into an external chat app; if no installed app can open it, the
                // exception leads to an install prompt.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + 123456789 + "&version=1")));
                } catch (Exception e) {
                    ToastUtils.showShort("请安装QQ客户端");
                }
                break;
        }
    }



    private void setPageDatas(){
        UserInfoListBean userlist=SPHelper.getUserInfoList(this);
        String[] bankList=getResources().getStringArray(R.array.bank_names);
        // An empty bank ID leaves the bank name and icon as they are.
        if(!TextUtils.isEmpty(userlist.getBankID())) {
            int bankID=Integer.parseInt(userlist.getBankID());
            // IDs 10 and 11 map to the third-last and second-last entries of bank_names. IDs 12 to
            // 21 map to indexes 0 to 9, so 14 gives index 2 for both name and icon; IDs above 21
            // are only logged.
            if(bankID==10){//支付宝
                tv_bank_name.setText(bankList[bankList.length-3]);
                iv_bank_head.setImageResource(R.mipmap.icon_bank_zfb);
            }else if(bankID==11){//微信
                tv_bank_name.setText(bankList[bankList.length-2]);
                iv_bank_head.setImageResource(R.mipmap.icon_bank_cft);
            }else if(bankID<=21){
                tv_bank_name.setText(bankList[bankID-12]);
                switch (bankID - 12) {
                    case 0://工商银行
                        iv_bank_head.setImageResource(R.mipmap.icon_bank_gsyh);
                        break;
                    case 1://农业银行
                        iv_bank_head.setImageResource(R.mipmap.icon_bank_nyyh);
                        break;
                    case 2://建设银行
                        iv_bank_head.setImageResource(R.mipmap.icon_bank_jsyh);
                        break;
                    case 3://交通银行
                        iv_bank_head.setImageResource(R.mipmap.icon_bank_jtyh);
                        break;
                    case 4://邮政银行
                        iv_bank_head.setImageResource(R.mipmap.icon_yzyh);
                        break;
                    case 5://中国银行
                        iv_bank_head.setImageResource(R.mipmap.icon_bank_zgyh);
                        break;
                    case 6://光大银行
                        iv_bank_head.setImageResource(R.mipmap.icon_bank_gdyh);
                        break;
                    case 7://招商银行
                        iv_bank_head.setImageResource(R.mipmap.icon_bank_zsyh);
                        break;
                    case 8://兴业银行
                        iv_bank_head.setImageResource(R.mipmap.icon_bank_xyyh);
                        break;
                    case 9://浦发银行
                        iv_bank_head.setImageResource(R.mipmap.icon_bank_pfyh);
                        break;
                }
            }else{
                LogUtil.e("未匹配到符合银行");
            }
        }

        // For a total of 100.1 and a frozen amount of 20, this gives 80.1.
        float availablePrice=getHaverice(userlist.getSumBal(),userlist.getFreezeBal());

        // A zero balance shows as "0.00"; any other value uses the float's own text, so 80.1 shows
        // as "80.1".
        tv_available_capital.setText(getResources().getString(R.string.s_available_price, availablePrice != 0 ? availablePrice + "" : "0.00"));
        tv_bank_number.setText(userlist.getBankAcc() + "\t" + userlist.getBankUser());
    }
    /**
     * 计算当前可提现金额
     * @param a  当前总金额
     * @param b   冻结的金额
     */
    private float getHaverice(float a,float b){
        // Each float passes through its decimal string, so BigDecimal subtracts the printed
        // digits: 100.1f becomes exactly 100.1 rather than the float's binary value.
        BigDecimal b1=new BigDecimal(""+a);
        BigDecimal b2=new BigDecimal(""+b);

        return RetainPrice(b1.subtract(b2).floatValue());
    }

    private float RetainPrice(float a) {

        // Rounds to two decimals: 8.256 becomes 825.6, rounds to 826, and dividing the float by
        // 100 gives 8.26; the int from Math.round is cast to float first so the cents survive the
        // division.
        return (float) Math.round(a * 100)  / 100  ;
    }

    private RechargeDialog.RechargeOnclickListener rechargeOnclickListener = new RechargeDialog.RechargeOnclickListener() {
        @Override
        public void Recharge(String results) {
            // The amount is read and trimmed when the password is confirmed.
            UserWithdrawApply(et_withdrawals.getText().toString().trim(),results);
        }
    };


    /**
     * A true payload triggers a fresh profile fetch that ends in setPageDatas; false is ignored.
     */
    @Subscriber(tag = "modify")
    private void modify(boolean modify) {
        if (modify) {
            getUserInfoList();
        }
    }

    @Subscriber(tag = "finsh")
    private void finsh(String modify) {
        finish();
    }

    private void UserWithdrawApply(String Bal ,String PayPass) {
        Util.showDialog(getSupportFragmentManager());
        //记录服务器返回数据
        Http.UserWithdrawApply(Bal,PayPass,new Callback.CommonCallback<String>() {

            // onSuccess only stores the reply; onFinished parses it once the request completes and
            // skips it when onError has set hasError.
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + this.result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Util.dismissLoading();
                hasError = true;
                if (ex instanceof HttpException) { // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            // Result 1 means success: other screens are told on the "getUserInfo"
                            // tag to refresh user info, then this screen closes. Any other value
                            // shows the Err text, and a reply with no Result is ignored.
                            if(object.getInt("Result")==1){
                                ToastUtils.showShort("申请提现成功");
                                EventBus.getDefault().post(true,"getUserInfo");
                                onBackPressed();
                            }else{
                                ToastUtils.showShort(object.getString("Err"));
                            }
                        }
                    } catch (JSONException jsonE) {
                        jsonE.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 请求后台获取个人信息
     */
    public void getUserInfoList() {
        //记录服务器返回数据
        Http.GetUserInfoList(new Callback.CommonCallback<String>() {

            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + this.result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error is recorded only so that onFinished skips parsing; nothing is shown to
                // the user.
                hasError = true;
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Here a missing Result field marks a profile reply, which is cached
                        // through SPHelper before setPageDatas reads it back from there.
                        if (object.isNull("Result")) {
                            SPHelper.saveUserInfoList(WithdrawalsActivity.this, result);//保存Json数据到本地
                            setPageDatas();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s; any text enables confirm, and the amount is only
        // trimmed when it is submitted.
        int length=et_withdrawals.getText().length();
        tv_confirm.setEnabled(length>0);
        tv_confirm.setBackgroundResource(length>0?R.drawable.btn_cricle_blue:R.drawable.btn_cricle_gray);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down, so EventBus stops delivering modify and
        // finsh events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
