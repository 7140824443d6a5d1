/*
 * Shows the partner-certification page for two games, lets the user apply for or withdraw
 * certification, and keeps the buttons in step with the server. processLogic fetches the current
 * standard. Its onFinished parses the response into partnerStandard and hands it to setPageDatas,
 * which sets the headline text and calls setBtn for each game entry. setBtn records each game's
 * status in WzStatus or lolStatus. The click handler reads those fields and the settle counts,
 * stores type and GameID, and opens a RechargeDialog whose listener reads them back to call
 * PartnerApply or PartnerApplyQuit, each of which reloads the standard on success so the page
 * redraws.
 */
package io.dcloud.H57C07C86.activity.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.entity.PartnerStandard;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.RechargeDialog;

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
 * 陪练认证
 */
@ContentView(R.layout.activity_sparring_rz)
public class SparringRzActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView title;

    @ViewInject(R.id.tv_wz)
    TextView tv_wz;

    @ViewInject(R.id.tv_lol)
    TextView tv_lol;

    @ViewInject(R.id.tv_toqq)
    TextView tv_toqq;

    @ViewInject(R.id.tv_cancel)
    TextView tv_cancel;


    @ViewInject(R.id.tv_bz_price)
    TextView tv_bz_price;//保证金
    @ViewInject(R.id.tv_state)
    TextView tv_state;//状态
    /**
     * Null until the first successful load; the click handler ignores every click while it is
     * null.
     */
    private PartnerStandard partnerStandard;

    /**
     * Last status setBtn applied for game 107 (tv_wz), and 0 before any load or after the default
     * branch resets it. The click handler offers apply on 0, 12 or 13 and cancel on 11 or 14.
     */
    private int WzStatus = 0;
    /**
     * Same as WzStatus, but for game 100 and tv_lol.
     */
    private int lolStatus = 0;
    /**
     * Set by the click handler just before a dialog is shown and read by rechargeOnclickListener
     * on confirm. type is 1 for apply, 2 for cancel from a game button and 1017 for cancel from
     * tv_cancel, and every dialog path sets it, so it matches the most recently opened dialog.
     */
    int GameID = 0;
    int type = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(getString(R.string.s_sparring_rz));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Loads the standard once the view is ready; the page keeps its layout state until the
        // response arrives.
        PartnerStandard();
    }

    @Event(value = {R.id.ll_left, R.id.tv_cancel, R.id.tv_toqq, R.id.tv_wz, R.id.tv_lol}, type = View.OnClickListener.class)
    private void SparringOnlick(View view) {
        // This guard also covers the back button, so ll_left does nothing until the first load has
        // succeeded.
        if (partnerStandard == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.tv_toqq://客服qq
                Util.toQQ(SparringRzActivity.this,tv_toqq.getText().toString());
                break;
            case R.id.tv_wz:
                try {
                    // The click handler takes index 1 as the game-107 entry and index 0 as the
                    // game-100 entry, while setBtn picks the button by each entry's GameID.
                    String s = partnerStandard.getPartnerInfo().get(1).getSettleCount();//KPL
                    int sl = Integer.parseInt(s);//KPL场次
                    // Fewer than 15 settled orders only shows the shortfall; for example a count
                    // of "9" gives 15 - 9 = 6 orders still needed. With 15 or more, the stored
                    // status picks the dialog, and status 10 opens none.
                    if (sl < 15) {
                        ToastUtils.showShort("您的完单数量未满足申请条件，距离完成15单还差" + (15 - Integer.parseInt(s)) + "单哦");
                    } else {
                        if (WzStatus == 0 || WzStatus == 12 || WzStatus == 13) {
                            type = 1;
                            GameID = 107;
                            RechargeDialog.create("请确认是否提交陪练认证申请？需要冻结保证金100元", 107).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), SparringRzActivity.class.getName());
                        } else if (WzStatus == 11 || WzStatus == 14) {
                            type = 2;
                            GameID = 107;
                            RechargeDialog.create("请确认是否取消陪练认证？取消认证成功24小时内将无法申请陪练认证", 107).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), SparringRzActivity.class.getName());
                        }
                    }

                } catch (Exception e) {
                    // Reached when the count is null or not numeric, or index 1 is missing; the
                    // full 15 is then reported as missing.
                    ToastUtils.showShort("您的完单数量未满足申请条件，距离完成15单还差" + 15 + "单哦");
                    break;
                }

                break;
            case R.id.tv_lol:
                // s2 is read outside the try, so only the parse and the steps after it reach the
                // catch below.
                String s2 = partnerStandard.getPartnerInfo().get(0).getSettleCount();
                try {
                    int sl2 = Integer.parseInt(s2);//lol场次
                    if (sl2 < 15) {
                        ToastUtils.showShort("您的完单数量未满足申请条件，距离完成15单还差" + (15 - Integer.parseInt(s2)) + "单哦");
                        break;
                    } else {
                        if (lolStatus == 0 || lolStatus == 12 || lolStatus == 13) {
                            type = 1;
                            GameID = 100;
                            RechargeDialog.create("请确认是否提交陪练认证申请？需要冻结保证金100元", 100).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), SparringRzActivity.class.getName());
                        } else if (lolStatus == 11 || lolStatus == 14) {
                            type = 2;
                            GameID = 100;
                            RechargeDialog.create("请确认是否取消陪练认证？取消认证成功24小时内将无法申请陪练认证", 100).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), SparringRzActivity.class.getName());
                        }
                    }

                } catch (Exception e) {
                    ToastUtils.showShort("您的完单数量未满足申请条件，距离完成15单还差" + 15 + "单哦");
                    break;
                }

                break;
            case R.id.tv_cancel:
                String hint = this.getString(R.string.hint_sparing_cancel);
                // tv_cancel carries no game id; confirming it calls PartnerApplyQuit just as type
                // 2 does.
                type = 1017;
                RechargeDialog.create(hint, 1017).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), "");
                break;
        }
    }


    /**
     * 页面数据处理
     *
     * @param bean
     */
    private void setPageDatas(PartnerStandard bean) {
        try {
            // Both entries are read first; with fewer than two, the catch below swallows the error
            // and neither the text nor the buttons change.
            PartnerStandard.PartnerInfoBean bean1 = bean.getPartnerInfo().get(0);
            PartnerStandard.PartnerInfoBean bean2 = bean.getPartnerInfo().get(1);
            // The headline combines both games: status 11 or 14 on either entry shows certified,
            // and 14 on either hides tv_cancel. Status 10 is checked only when neither entry is
            // certified.
            if (bean1.getStatus().equals("11") || bean1.getStatus().equals("14") || bean2.getStatus().equals("11") || bean2.getStatus().equals("14")) {//已认证
                tv_state.setText("我的状态:已认证");
                tv_bz_price.setText("已冻结保证金100元");
                if (bean1.getStatus().equals("14") || bean2.getStatus().equals("14")) {
                    tv_cancel.setVisibility(View.GONE);//撤销申请
                } else {
                    tv_cancel.setVisibility(View.VISIBLE);//撤销申请
                }
            } else if (bean1.getStatus().equals("10") || bean2.getStatus().equals("10")) {//审核中

                tv_bz_price.setText("已冻结保证金100元");
                tv_state.setText("我的状态:未认证");
                tv_cancel.setVisibility(View.GONE);
            } else {//未认证
                tv_bz_price.setText("申请认证需冻结保证金100元");
                tv_state.setText("我的状态:未认证");
                tv_cancel.setVisibility(View.GONE);
            }
            //按钮状态处理
            setBtn(bean1);
            // setBtn runs after the headline text is set, so an error in it leaves the text
            // updated, and a failure on the first entry skips the second.
            setBtn(bean2);
        } catch (Exception e) {

        }
    }


    /**
     * 按钮状态处理
     *
     * @param bean
     */
    private void setBtn(PartnerStandard.PartnerInfoBean bean) {
        String sta = bean.getStatus();
        // This local GameID shadows the field, so drawing the buttons never changes the id a
        // pending dialog will submit.
        int GameID = bean.getGameID();//100 Lol 107王者荣耀
        LogUtil.e("sta:" + sta + "\tGameID:" + GameID);
        // An empty status leaves this game's button and stored status as they were; a non-numeric
        // one throws to the catch in setPageDatas.
        if (TextUtils.isEmpty(sta)) {
            return;
        }
        int status = Integer.parseInt(sta);
        switch (status) {
            case 12://未认证（拒绝）
                if (GameID == 107) {
                    tv_wz.setText("立即申请");
                    tv_wz.setBackgroundResource(R.drawable.btn_cricle_blue);
                    tv_wz.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tv_wz.setEnabled(true);
                    WzStatus = 12;
                } else if (GameID == 100) {
                    tv_lol.setText("立即申请");
                    tv_lol.setBackgroundResource(R.drawable.btn_cricle_blue);
                    tv_lol.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tv_lol.setEnabled(true);
                    lolStatus = 12;
                }

                break;
            case 14://撤销已认证
                if (GameID == 107) {
                    WzStatus = 14;
                    tv_wz.setText("已认证");
                    tv_wz.setBackgroundResource(R.color.transparent);
                    tv_wz.setTextColor(ContextCompat.getColor(this, R.color.text_color_content));
                    // setEnabled(false) is reversed when a later reload reports status 12 or 13
                    // for this game.
                    tv_wz.setEnabled(false);
                } else if (GameID == 100) {
                    lolStatus = 14;
                    tv_lol.setText("已认证");
                    tv_lol.setBackgroundResource(R.color.transparent);
                    tv_lol.setTextColor(ContextCompat.getColor(this, R.color.text_color_content));
                    tv_lol.setEnabled(false);
                }
                break;
            case 13://撤销未认证
                if (GameID == 107) {
                    WzStatus = 13;
                    tv_wz.setText("立即申请");
                    tv_wz.setBackgroundResource(R.drawable.btn_cricle_blue);
                    tv_wz.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tv_wz.setEnabled(true);
                } else if (GameID == 100) {
                    tv_lol.setText("立即申请");
                    tv_lol.setBackgroundResource(R.drawable.btn_cricle_blue);
                    tv_lol.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tv_lol.setEnabled(true);
                    lolStatus = 13;
                }
                break;
            case 10://申请中（审核中）
                if (GameID == 107) {
                    tv_wz.setText("审核中");

                    tv_wz.setBackgroundResource(R.color.transparent);
                    tv_wz.setTextColor(ContextCompat.getColor(this, R.color.text_color_content));
                    tv_wz.setEnabled(false);
                    WzStatus = 10;
                } else if (GameID == 100) {
                    tv_lol.setText("审核中");
                    tv_lol.setBackgroundResource(R.color.transparent);
                    tv_lol.setTextColor(ContextCompat.getColor(this, R.color.text_color_content));
                    tv_lol.setEnabled(false);
                    lolStatus = 10;
                }
                break;
            case 11://已认证
                if (GameID == 107) {
                    tv_wz.setText("已认证");
                    tv_wz.setBackgroundResource(R.color.transparent);
                    tv_wz.setTextColor(ContextCompat.getColor(this, R.color.text_color_content));
                    tv_wz.setEnabled(false);
                    WzStatus = 11;
                } else if (GameID == 100) {
                    tv_lol.setText("已认证");
                    lolStatus = 11;

                    tv_lol.setBackgroundResource(R.color.transparent);
                    tv_lol.setTextColor(ContextCompat.getColor(this, R.color.text_color_content));
                    tv_lol.setEnabled(false);
                }
                break;
            // The default branch resets both games' buttons and stored status whatever GameID this
            // entry has. An unlisted status on the second entry therefore also clears what the
            // first call set for the other game. It leaves the enabled state unchanged.
            default:
                lolStatus = 0;
                WzStatus = 0;
                tv_wz.setText("立即申请");
                tv_lol.setText("立即申请");
                tv_wz.setBackgroundResource(R.drawable.btn_cricle_blue);
                tv_wz.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_lol.setBackgroundResource(R.drawable.btn_cricle_blue);
                tv_lol.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
        }


    }

    private RechargeDialog.RechargeOnclickListener rechargeOnclickListener = new RechargeDialog.RechargeOnclickListener() {


        @Override
        public void Recharge(String results) {

            // Both cancel kinds call the same quit request; PartnerApply is the only call that
            // sends GameID.
            if (type == 1) {
                PartnerApply(GameID);
            } else if (type == 2) {
                PartnerApplyQuit();
            } else if (type == 1017) {
                PartnerApplyQuit();
            }

        }

    };


    /**
     * 陪练认证信息
     */

    private void PartnerStandard() {
        // The callbacks share result and hasError. onSuccess only stores the body and onError only
        // flags the failure. onFinished, which runs after either one or after a cancel, does the
        // parsing, and a cancelled request leaves result null, so nothing happens.
        Http.PartnerStandard(new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                // Only HttpException shows a message; other failures are silent.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    ToastUtils.showShort("网络不给力");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    //解析result
                    try {
                        JSONObject object = new JSONObject(result);
                        // Here a non-null Result marks a failure whose Err text is shown, and the
                        // data is taken only when Result is absent or null. The apply and quit
                        // callbacks read Result the other way, with 1 meaning success.
                        if (!object.isNull("Result")) {//接口返回错误status;
                            ToastUtils.showShort(object.getString("Err"));
                        } else {
                            partnerStandard = GsonTools.changeGsonToBean(object.getJSONObject("PartnerStandard").toString(), PartnerStandard.class);
                            setPageDatas(partnerStandard);
                            // Posts true on the getUserInfo tag after each successful refresh so
                            // subscribers can reload user data.
                            EventBus.getDefault().post(true, "getUserInfo");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        //解析异常
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * PartnerApply（申请成为陪练）
     */
    private void PartnerApply(int GameID) {
        Http.PartnerApply(GameID, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    ToastUtils.showShort("网络不给力");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    //解析result
                    try {
                        JSONObject object = new JSONObject(result);
                        // Result 1 means the application was accepted, and the standard is
                        // reloaded so the game button shows its new status. Any other value shows
                        // Err, and a missing Result shows nothing.
                        if (!object.isNull("Result")) {
                            if (object.getInt("Result") == 1) {
                                ToastUtils.showShort("提交认证成功");
                                PartnerStandard();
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
            }
        });
    }

    /**
     * PartnerApplyQuit（撤销陪练申请）
     */

    private void PartnerApplyQuit() {
        Http.PartnerApplyQuit(new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;


            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                // HttpException and SocketTimeoutException get different messages; any other error
                // is silent.
                if (ex instanceof HttpException) { // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {//请求超时
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    //解析result
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            // A successful withdrawal shows no message; the reload alone redraws
                            // the status and the buttons.
                            if (object.getInt("Result") == 1) {
                                PartnerStandard();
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
            }
        });
    }


}
