/*
 * Android screen where the user adds or edits the account that withdrawals are paid to, confirmed
 * by an SMS code. initView loads the cached user info and the bank name array and prefills the
 * form. A single text watcher and the picker callback both enable submit only when the name,
 * account and code fields are non-empty and a bank is chosen (bankID != -1). Submit calls the add
 * or the update request depending on whether the cached user info already has a bank record id.
 * Both requests and the SMS request dismiss the loading dialog and read a JSON "Result" code in
 * onFinished.
 */
package io.dcloud.H57C07C86.activity.user.funmanagement;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.BaseWebActivity;
import io.dcloud.H57C07C86.entity.UserInfoListBean;
import io.dcloud.H57C07C86.entity.WebBean;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.WheelViewDialog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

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

/**
 * 提现账号
 */
@ContentView(R.layout.activity_withdrawals_account)
public class WithdrawalsAccountActivity extends BaseActivity implements TextWatcher {


    @ViewInject(R.id.tv_title)
    TextView title;

    @ViewInject(R.id.ll_right)
    RelativeLayout rl_right;

    @ViewInject(R.id.tv_right)
    TextView right;

    @ViewInject(R.id.tv_bank_name)
    TextView tv_bank_name;


    @ViewInject(R.id.et_name)
    EditText et_name;

    @ViewInject(R.id.et_account)
    EditText et_account;


    @ViewInject(R.id.tv_get_ems)
    TextView tv_get_ems;

    @ViewInject(R.id.tv_confirm)
    TextView tv_confirm;

    @ViewInject(R.id.tv_phone)
    TextView tv_phone;


    @ViewInject(R.id.et_ems)
    EditText et_ems;


    /**
     * Built on the first tap of the bank row, so its initial selection is whatever options holds
     * at that moment.
     */
    private OptionsPickerView pvOptions;

    private WheelViewDialog wheelViewDialog;
    /**
     * Index into bankList of the current entry; setPageDatas sets it from the prefilled bank name,
     * and the picker callback overwrites it.
     */
    private int options = 0;

    private String[] bankList;

    /**
     * Code sent to the server as BankID; -1 means no bank chosen yet and keeps submit disabled.
     * Only setBankName changes it.
     */
    int bankID = -1;
    /**
     * Text lengths cached by afterTextChanged so the picker callback can rerun the same enable
     * check without a text event.
     */
    int emsLen = 0;
    int nameLen = 0;
    int accountLen = 0;
    private CountDownTimer countDownTimer;

    /**
     * Snapshot read once in initView; when it is null the form is not prefilled and submit does
     * nothing.
     */
    private UserInfoListBean userInfo;

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Submit starts disabled and gray until afterTextChanged or a picker choice finds every
        // field filled.
        title.setText(R.string.withdrawals_account_title);

        tv_confirm.setText("提交");
        tv_confirm.setEnabled(false);
        tv_confirm.setBackgroundResource(R.drawable.btn_cricle_gray);

        // userInfo and bankList must both be loaded before setPageDatas, which reads both.
        userInfo = SPHelper.getUserInfoList(this);

        bankList = getResources().getStringArray(R.array.bank_names);

        if (userInfo != null) {
            setPageDatas();
        }

    }

    @Override
    protected void setListener() {

        // One watcher serves all three fields, so afterTextChanged re-reads every field rather
        // than the changed one.
        et_name.addTextChangedListener(this);
        et_account.addTextChangedListener(this);
        et_ems.addTextChangedListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    //点击事件监听统一管理
    @Event(value = {R.id.tv_get_ems, R.id.ll_select, R.id.tv_confirm, R.id.ll_left})
    private void FundDetailsOnlick(View view) {
        switch (view.getId()) {
            case R.id.ll_select:
                // The picker is built lazily on the first tap, then shown on every tap.
                if (pvOptions == null) {
                    initOptionPicker();
                }
                pvOptions.show();
                break;
            case R.id.tv_confirm:
                // A missing UserBankID means the user has no account record yet, so it is created;
                // otherwise the existing record is updated with the same inputs.
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.getUserBankID())) {
                        UserBankAdd(bankID + "", et_name.getText().toString().trim(), et_account.getText().toString().trim(), et_ems.getText().toString().trim());
                    } else {
                        UserBankUpdate(userInfo.getUserBankID(), bankID + "", et_name.getText().toString().trim(), et_account.getText().toString().trim(), et_ems.getText().toString().trim());
                    }
                }
                break;
            case R.id.tv_get_ems:
                // The code is requested only once a bound phone number has been shown by
                // setPageDatas.
                if (tv_phone.getText().length() > 0)
                    sendBanksms();//获取短信验证码
                break;
            case R.id.ll_left:
                onBackPressed();
                break;
        }

    }
    //10、11 对应列表末尾的两项，0-9 为银行，bankID 偏移 12
    private void setBankName(int id){
        // Picker index 3, for example, gives bankID 15 and shows bankList[3]. Indexes above 11
        // match no branch and leave bankID and the label unchanged.
        if (id==10) {
            bankID=id;
            tv_bank_name.setText(bankList[bankList.length-3]);
            et_account.setHint("请输入手机号码或邮箱");
        }else  if (id==11) {
            bankID=id;
            tv_bank_name.setText(bankList[bankList.length-2]);
            et_account.setHint("请输入QQ、手机号码或邮箱");
        }else  if (id <= 9) {
            bankID=id+12;
            tv_bank_name.setText(bankList[ id]);
            et_account.setHint("请输入银行账号");
        }
    }
    /**
     * 展示数据
     */
    private void setPageDatas() {
        // Reverses the +12 offset: a stored 15 becomes index 3, and setBankName turns it back into
        // bankID 15. Stored 10 or 11 pass through unchanged.
        if (!TextUtils.isEmpty(userInfo.getBankID())) {
            int storedId = Integer.parseInt(userInfo.getBankID());
            setBankName(storedId >= 12 && storedId <= 21 ? storedId - 12 : storedId);
        }
        et_name.setText(userInfo.getBankUser());
        // Finds the index whose text equals the label just set, so the picker can open on it; with
        // duplicate names the last match wins.
        for (int i = 0; i < bankList.length; i++) {
            if (bankList[i].equals(tv_bank_name.getText().toString())) {
                options = i;
            }
        }

        et_account.setText(userInfo.getBankAcc());
        String mobile =  userInfo.getBindMobile();
        tv_phone.setText(Util.setMoblie(mobile));

    }

    private void initOptionPicker() {
        ArrayList<String> options1Items = new ArrayList<>();
        for (String bank : bankList) {
            options1Items.add(bank);
        }
        //条件选择器初始化
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Index 12 is not saved as a bank; it opens a help page for withdrawing via WeChat
                // in BaseWebActivity, passing the user id, and leaves the selection unchanged.
                if (options1==12) {
                    startActivity(new Intent(WithdrawalsAccountActivity.this, BaseWebActivity.class)
                            .putExtra("bean", new WebBean("微信提现说明", "https://m.app.example/page/wechatstep.html?app=1&UserID=" + Util.getUserId())));
                }else {
                    options = options1;
                    setBankName(options);
                    // A picker choice fires no text event, so the enable check from
                    // afterTextChanged is repeated here with the new bankID.
                    tv_confirm.setBackgroundResource(emsLen > 0 && nameLen > 0 && accountLen > 0 && bankID != -1 ?
                            R.drawable.btn_cricle_blue : R.drawable.btn_cricle_gray);
                    tv_confirm.setEnabled(emsLen > 0 && nameLen > 0 && accountLen > 0 && bankID != -1);
                }
            }
        })
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(options,0)
                .setBgColor(Color.parseColor("#F6F6F6"))
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#38A3EB"))
                .setTextColorCenter(Color.BLACK)
                .isCenterLabel(false)
                .build();

        pvOptions.setPicker(options1Items);//一级选择器


    }


    /// <summary>
    /// 修改银行卡
    /// </summary> 
    public void UserBankUpdate(String UserBankID, String BankID, String BankUser, String BankAcc, String VerifyStr) {
        // Shows the loading dialog; onError and onFinished both dismiss it.
        Util.showDialog(getSupportFragmentManager());
        Http.UserBankUpdate(UserBankID, BankID, BankUser, BankAcc, VerifyStr, new Callback.CommonCallback<String>() {
            // Per-request state: onSuccess stores the body and onError sets hasError, so
            // onFinished, which xUtils runs after either, knows whether to parse.
            public boolean hasError = false;
            public String result;

            @Override
            public void onSuccess(String s) {
                if (s == null) return;
                result = s;
                LogUtil.e(TAG + result);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                hasError = true;
                Util.dismissLoading();

                if (throwable instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (throwable instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                Util.dismissLoading();
                if (hasError) return;

                // A null body leaves result null, so nothing is parsed or shown.
                if (result == null) return;
                try {
                    JSONObject object = new JSONObject(result);
                    if (!object.isNull("Result")) {
                        // A logout code posts the "finsh" event and opens the login screen instead
                        // of showing the server message.
                        if (object.getInt("Result") == Constants.LOGIN_OUT) {
                            EventBus.getDefault().post("", "finsh");
                            Util.ToLogin(WithdrawalsAccountActivity.this);
                        } else {


                            // On Result 1 subscribers are told to refresh via the "modify" and
                            // "getUserInfo" events and the screen closes; the server's Err text is
                            // then shown whether or not Result was 1. If Err is missing, getString
                            // throws, the catch swallows it and no toast appears.
                            if (object.getInt("Result") == 1) {
                                EventBus.getDefault().post(true, "modify");
                                EventBus.getDefault().post(true, "getUserInfo");
                                WithdrawalsAccountActivity.this.onBackPressed();
                            }
                            ToastUtils.showShort(object.getString("Err"));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /// <summary>
    /// 添加银行卡
    /// </summary> 
    public void UserBankAdd(String BankID, String BankUser, String BankAcc, String VerifyStr) {
        // Same request flow as UserBankUpdate, but creates the account record, so no record id is
        // sent.
        Util.showDialog(getSupportFragmentManager());
        Http.UserBankAdd(BankID, BankUser, BankAcc, VerifyStr, new Callback.CommonCallback<String>() {
            public boolean hasError = false;
            public String result;

            @Override
            public void onSuccess(String s) {
                if (s == null) return;
                result = s;
                LogUtil.e(TAG + result);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                hasError = true;
                Util.dismissLoading();

                if (throwable instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (throwable instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                Util.dismissLoading();
                // Network failures were already reported in onError, so nothing is parsed here.
                if (hasError) return;

                if (result == null) return;
                try {
                    JSONObject object = new JSONObject(result);
                    if (!object.isNull("Result")) {
                        if (object.getInt("Result") == Constants.LOGIN_OUT) {
                            EventBus.getDefault().post("", "finsh");
                            Util.ToLogin(WithdrawalsAccountActivity.this);
                        } else {

                            if (object.getInt("Result") == 1) {
                                EventBus.getDefault().post(true, "modify");
                                EventBus.getDefault().post(true, "getUserInfo");
                                WithdrawalsAccountActivity.this.onBackPressed();
                            }
                            ToastUtils.showShort(object.getString("Err"));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    public void sendBanksms() {
        Util.showDialog(getSupportFragmentManager());

        // Requests an SMS code for the bound phone; the code the user types is then sent with the
        // add or update request.
        Http.sendsms("", 13, new Callback.CommonCallback<String>() {
            public boolean hasError = false;

            public String result;

            @Override
            public void onSuccess(String s) {
                if (s == null) return;
                result = s;
                LogUtil.e(TAG + result);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                hasError = true;

                Util.dismissLoading();

                if (throwable instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");

                } else if (throwable instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                Util.dismissLoading();
                if (hasError) return;

                if (result == null) return;
                try {
                    JSONObject object = new JSONObject(result);
                    if (!object.isNull("Result")) {

                        // Result 1 starts a 60-second lockout on the request button; -5 shows a
                        // rate-limit message; any other code shows the server's Err text.
                        if (object.getInt("Result") == 1) {
                            ToastUtils.showShort("验证码发送成功");
                            timer(60, tv_get_ems);
                        } else if (object.getInt("Result") == -5) {
                            ToastUtils.showShort("操作频繁，请稍后再进行操作！");
                        } else {
                            ToastUtils.showShort(object.getString("Err"));
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Disables the button for time seconds, updating its label once a second, then restores the
     * label and re-enables it. Each call replaces the stored countDownTimer.
     */
    public void timer(final int time, TextView view) {

        view.setEnabled(false);
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59 999 ms left reads as 59s.
                view.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                view.setText("获取验证码");
                view.setEnabled(true);
            }
        };

        countDownTimer.start();
    }

    @Subscriber(tag = "WithdrawalsAccount")
    private void bankSelect(String bank) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Lengths count untrimmed text, while submit sends trimmed values.
        emsLen = et_ems.getText().length();
        nameLen = et_name.getText().length();
        accountLen = et_account.getText().length();

        // Submit turns blue and enabled only when all three fields are non-empty and bankID is not
        // -1; otherwise it is gray and disabled.
        tv_confirm.setBackgroundResource(emsLen > 0 && nameLen > 0 && accountLen > 0 && bankID != -1 ?
                R.drawable.btn_cricle_blue : R.drawable.btn_cricle_gray);
        tv_confirm.setEnabled(emsLen > 0 && nameLen > 0 && accountLen > 0 && bankID != -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering events to this
        // closed screen.
        EventBus.getDefault().unregister(this);
    }
}
