/*
 * Shows one order's details and lets the user take it or share it. The intent row supplies only a
 * serial number, stamp and IsPub. The full details are fetched over HTTP, parsed into
 * orderDeatilsBean and rendered, which also sets serviceArea and GameID for later steps. Taking an
 * order fetches user info, runs an authentication check for IsPub 3 orders and a balance check,
 * then shows a RechargeDialog whose confirm callback branches on dialogType and can end in the
 * accept request. Sharing fetches a link, shows a text summary in OrderDetailDialog, copies it to
 * the clipboard and opens the chat app picked in ShareDialog.
 */
package io.dcloud.H57C07C86.activity.order;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.share.AuthenticationActivity;
import io.dcloud.H57C07C86.activity.user.LoginActivity;
import io.dcloud.H57C07C86.activity.user.RechargeActivity;
import io.dcloud.H57C07C86.activity.user.SparringRzActivity;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.OrderDeatilsBean;
import io.dcloud.H57C07C86.entity.OrderListBean;
import io.dcloud.H57C07C86.entity.RecommendPrice;
import io.dcloud.H57C07C86.entity.ServiceArea;
import io.dcloud.H57C07C86.entity.UserInfoListBean;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.DBUtils;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.LoadingDiaLog;
import io.dcloud.H57C07C86.view.OrderDetailDialog;
import io.dcloud.H57C07C86.view.RechargeDialog;
import io.dcloud.H57C07C86.view.ShareDialog;
import io.dcloud.H57C07C86.wight.CenterAlignImageSpan;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_details)
public class ShareOrderDetails extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.iv_right)
    ImageView iv_right;
    @ViewInject(R.id.tv_creat)
    TextView tv_creat;
    @ViewInject(R.id.tv_current_message)
    TextView tv_current_message;
    @ViewInject(R.id.tv_requirement)
    TextView tv_requirement;
    @ViewInject(R.id.tv_copy)
    TextView tv_copySerialNo;
    @ViewInject(R.id.tv_details_number)
    TextView tv_SerialNo;
    @ViewInject(R.id.tv_describe)
    TextView tv_describe;
    @ViewInject(R.id.tv_details_area)
    TextView tv_details_area;
    @ViewInject(R.id.tv_details_time)
    TextView tv_details_time;
    @ViewInject(R.id.tv_details_time_limit)
    TextView tv_details_time_limit;
    @ViewInject(R.id.tv_details_guarantee_price)
    TextView tv_details_guarantee_price;
    @ViewInject(R.id.ll_details_requirement)
    LinearLayout ll_details_requirement;
    @ViewInject(R.id.ll_details_game)
    LinearLayout ll_details_game;
    @ViewInject(R.id.tv_order_title)
    TextView tv_order_title;
    @ViewInject(R.id.tv_price)
    TextView tv_price;
    @ViewInject(R.id.tv_ispub_title)
    TextView tv_ispub_title;
    @ViewInject(R.id.tv_rune_query)
    TextView tv_rune_query;
    @ViewInject(R.id.tv_share)
    TextView tv_share;
    /**
     * Filled from the latest user info response and read by the authentication and balance checks.
     */
    private UserInfoListBean userInfoListBean;
    /**
     * The list row passed under the "bean" extra; its serial number keys the detail fetch, and its
     * serial and stamp go into the accept request.
     */
    private OrderListBean.LevelOrderListBean intentBean ;
    /**
     * Null until the first detail response parses; while it is null, copy, the balance check and
     * sharing do nothing.
     */
    private OrderDeatilsBean orderDeatilsBean;
    private RecommendPrice recommendPrice;
    /**
     * Looked up from the local DB by zone-server ID in setDetails; gives the game/zone/server text
     * for both the detail view and the share summary.
     */
    private ServiceArea serviceArea;
    private List<GameZoneServerListBean> gameZoneServerList;
    List<GameZoneServerListBean.ZoneListBean> ZoneList ;
    private List<GameZoneServerListBean.ZoneListBean> AreaZoneList ;

    String type = "";
    private LoadingDiaLog diaLog;
    private int AreaLeft = -1, Areacenter = -1;
    private String top = "";
    private int DialogType = 1;
    /**
     * Starts at 107 and is replaced by the order's game ID in setDetails; it picks which partner
     * flag jubAuthentication reads and is sent in the share request.
     */
    private int GameID = 107;
    @Override
    protected void initView(Bundle savedInstanceState) {
        Util.setStatusTextColor(true, ShareOrderDetails.this);
        title.setText(R.string.order_details_title);
        intentBean = (OrderListBean.LevelOrderListBean) getIntent().getSerializableExtra("bean");
        // The zone-server list comes from JSON cached in the local DB; any exception is printed
        // and leaves the list null rather than stopping setup.
        try {
            gameZoneServerList = GsonTools.fromJsonArray(DBUtils.GetJson(Constants.T_GameZoneServerList),GameZoneServerListBean.class);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {

    }
    @Override protected void onStart() {
        super.onStart();
        LogUtil.e("onStart"+intentBean.getSerialNo());

    }
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("onResume"+intentBean.getSerialNo());

    }
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        LogUtil.e("processLogic"+intentBean.getSerialNo());
        if (intentBean != null) {
            // The fetch runs 200 ms later on the main thread, after setup has returned; a null
            // intent row skips it and the screen stays empty.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                   getLevelOrderDetail(intentBean.getSerialNo(),2);
                }
            }, 200);
        }
    }

    private void setDetails(OrderDeatilsBean orderDetails){
        Drawable drawable = null;

        int IsPub = orderDetails.getIsPub();

        // IsPub 0, 1 and 2 each get their own badge; every other value, 3 included, gets the
        // fourth.
        if (IsPub == 0) {
            drawable = getResources().getDrawable(R.mipmap.icon_nei_blue);
        } else if (IsPub == 1) {
            drawable = getResources().getDrawable(R.mipmap.icon_gong_blue);
        } else if (IsPub == 2) {
            drawable = getResources().getDrawable(R.mipmap.icon_you_red);
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_pei_blue);
        }
        // Only IsPub 3 switches the requirement heading; other values keep the default heading.
        tv_ispub_title.setText(IsPub == 3 ? "订单要求" :"代练要求");
        // Integer division runs before scaling: a minimum width of 45 gives 45 / 2 = 22, then 22 *
        // 1.7 = 37.4, cast to 37 pixels.
        drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() / 2 * 1.7), (int) (drawable.getMinimumHeight() / 2 * 1.7));
        // The leading tab is a placeholder; the image span over index 0 to 1 draws the badge in
        // its place, and the space separates it from the title.
        SpannableString sp = new SpannableString("\t " + orderDetails.getTitle());
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
        sp.setSpan(imageSpan, 0, 1, 1);
        tv_order_title.setText(sp);
        serviceArea = DBUtils.GetServiceArea(orderDetails.getZoneServerID());
        // A game ID that is not numeric throws NumberFormatException here, which the caller's
        // catch prints, and the rest of the view is not filled.
        GameID = Integer.parseInt(serviceArea.getGameID());
        //GameID为100时显示查询
        if (GameID == 100) {
            // Nothing here hides the query view again, so once shown it stays visible for this
            // activity.
            tv_rune_query.setVisibility(View.VISIBLE);
        }
        tv_details_area.setText(serviceArea.getGameName() + "/" + serviceArea.getZoneName() + "/" + serviceArea.getServerName());
        tv_SerialNo.setText(orderDetails.getSerialNo());
        tv_details_time.setText(orderDetails.getCreateDate());
        // The hour count and, below, the price are formatted into string resources rather than
        // joined by hand.
        tv_details_time_limit.setText(getResources().getString(R.string.s_timelimit_hour, String.valueOf(orderDetails.getTimeLimit())));
        // Shows the two deposit parts apart, e.g. 20/30; judBalance and the share summary use
        // their sum, 50.
        tv_details_guarantee_price.setText(orderDetails.getEnsure1() + "/" + orderDetails.getEnsure2());
        tv_creat.setText(orderDetails.getCreateUserName());
        tv_describe.setText("发布订单:" + orderDetails.getPubCount() + "\t|\t客服介入率:" + orderDetails.getPubCancel() + "\t|\t结算时间:" + orderDetails.getSettleHour());
        tv_price.setText(getResources().getString(R.string.s_price, String.valueOf(orderDetails.getPrice())));
        tv_current_message.setText(orderDetails.getCurrInfo());
        tv_requirement.setText(orderDetails.getRequire());
        // A null or empty requirement or current-info text hides its whole section instead of
        // showing an empty row.
        ll_details_requirement.setVisibility(TextUtils.isEmpty(orderDetails.getRequire()) ? View.GONE : View.VISIBLE);
        ll_details_game.setVisibility(TextUtils.isEmpty(orderDetails.getCurrInfo()) ? View.GONE : View.VISIBLE);
        // Ends the wait begun by getLevelOrderDetail on the success path; onError dismisses it on
        // failure.
        Util.dismissLoading();
    }

    /**
     * xUtils routes clicks on these five view IDs to this method.
     */
    @Event({R.id.tv_copy, R.id.tv_share, R.id.ll_left, R.id.tv_guarantee_definition, R.id.tv_take_order})
    private void OrderDetailsOnlick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.tv_take_order://立即接手
                // Taking an order starts from freshly fetched user info, so the checks use the
                // current balance and flags.
                getUserInfoList();
                break;
            case R.id.tv_share://分享
                // ShareDialog only records the chosen app; the summary is built after the link
                // request in getshareUrl.
                ShareDialog.create(1).setmChooseListener(chooseClickListener).show(getSupportFragmentManager(), ShareDialog.class.getName());
                break;
            case R.id.tv_copy://复制
                if (orderDeatilsBean != null) {
                    Util.setClipboard(ShareOrderDetails.this, orderDeatilsBean.getSerialNo());
                    ToastUtils.showShort("复制成功");
                }
                break;
            case R.id.tv_guarantee_definition://保证金定义
                // The help screen receives problemID 8 and a title through extras.
                startActivity(new Intent(ShareOrderDetails.this, OrderProblemActivity.class).putExtra("problemID", 8).putExtra("title", "保证金定义"));
                break;
        }
    }
    //判断代练或者陪练是否认证
    private boolean jubAuthentication(UserInfoListBean bean) {
        // True only when the flag for the order's game equals "11": Partner1 for game 100,
        // Partner2 for game 107; any other game ID returns false, which leads IsPub 3 orders to
        // the 1014 dialog.
        return (GameID == 100 && bean.getPartner1().equals("11")) || (GameID == 107 && bean.getPartner2().equals("11"));
    }
    /**
     * Compares spendable balance with the order's total deposit and opens one of two
     * RechargeDialogs, setting dialogType first so the shared listener branches right; does
     * nothing before the details load.
     */
    private void judBalance(UserInfoListBean bean) {
        // Frozen funds are excluded: SumBal 100 with FreezeBal 40 leaves 60 to cover the deposit.
        float balance = bean.getSumBal() - bean.getFreezeBal();
        if (orderDeatilsBean != null) {
            int BondPrice = orderDeatilsBean.getEnsure1() + orderDeatilsBean.getEnsure2();//保证金

            // Equality counts as enough: 60 against a 60 deposit opens the 1005 confirm dialog,
            // whose confirm passes the entered password to LevelOrderAccept.
            if (balance - BondPrice >= 0) {
                // Message 1000 has mHandler close the loading dialog through the message queue
                // instead of inline.
                mHandler.sendEmptyMessage(1000);
                String bondText = "" + BondPrice;
                dialogType = 1005;
                RechargeDialog.create(bondText, 1005).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), RechargeDialog.class.getName());
            } else {
                // The shortfall is rounded up to whole units for the recharge dialog. Balance 30.5
                // against deposit 50 gives 19.5, formatted "19.50", fraction 0.5, so 20 is shown;
                // a shortfall of 19.004 formats as "19.00" and stays 19.
                float price = Math.abs(balance - BondPrice);
                String rp = RetainPrice(price);


                // Any fraction greater than zero, even 0.01, adds one.
                float fraction = Float.parseFloat(rp) - (int) Float.parseFloat(rp);
                if (fraction > 0) {
                    price = (int) price + 1;
                } else {
                    price = (int) price;
                }
                mHandler.sendEmptyMessage(1000);
                dialogType = 1000;
                RechargeDialog.create((int) price, 1000).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), RechargeDialog.class.getName());
            }
        }
    }
    /**
     * Set just before each RechargeDialog is shown so rechargeOnclickListener knows which dialog
     * was confirmed; -1 matches no branch.
     */
    int dialogType = -1;
    /**
     * 保留两位小数
     *
     * @param price
     * @return
     */
    private String RetainPrice(float price) {
        // The pattern always prints two decimals and at least one integer digit: 5.1 becomes
        // "5.10" and 0.456 becomes "0.46".
        DecimalFormat fnum = new DecimalFormat("##0.00");
        return fnum.format(price);
    }
    /**
     * 验证是否可以接手订单的类型
     * @param SerialNo
     * @param Stamp
     */
    private void getLevelOrderCheck(String SerialNo, String Stamp) {
        // Asks the server whether the order can still be taken; Result 1 reloads the details, any
        // other Result shows a status-changed toast and leaves the screen, and a body without
        // Result does nothing.
        Util.showDialog(getSupportFragmentManager());
        Http.LevelOrderCheck(SerialNo, Stamp, new Callback.CommonCallback<String>() {
            // The body is kept in this callback's own field, which shadows the onSuccess
            // parameter, so onFinished can read it; the other callbacks below use the same
            // pattern.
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
                // Setting hasError makes onFinished skip its work; no message is shown to the user
                // for this request's failures.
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
                // xUtils calls onFinished after success, error or cancel, so both the error flag
                // and a stored body are required before acting.
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            if (object.getInt("Result") == 1) {//查询成功
                               getLevelOrderDetail(intentBean.getSerialNo(),2);
                            } else {
                                ToastUtils.showShort("订单状态已改变,请刷新列表。");
                                Util.dismissLoading();
                                onBackPressed();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * 获取订单详情
     * @param SerialNo
     * @param IsPublish
     */
    private void getLevelOrderDetail(String SerialNo, int IsPublish) {
        // The loading dialog shown here is closed by setDetails on success or by onError on
        // failure.
        Util.showDialog(getSupportFragmentManager());
        Http.LevelOrderDetail(SerialNo, IsPublish, new Callback.CommonCallback<String>() {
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
                hasError = true;
                Util.dismissLoading();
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
                        // The bean is stored before rendering, so copy, take-order and share can
                        // use it even if setDetails throws part way.
                        orderDeatilsBean = GsonTools.changeGsonToBean(result, OrderDeatilsBean.class);
                        setDetails(orderDeatilsBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * 接手订单接口
     * @param SerialNo
     * @param Stamp
     * @param Pass
     */
    private void LevelOrderAccept(String SerialNo, String Stamp, String Pass) {
        // The password comes from the 1005 confirm dialog; the stamp is the list row's stamp sent
        // as a string.
        Util.showDialog(getSupportFragmentManager());
        Http.LevelOrderAccept(SerialNo, Stamp, Pass, new Callback.CommonCallback<String>() {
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
                // The loading dialog closes first, whatever the outcome.
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            // Result codes are tested in order and the first match wins; success
                            // opens the order manager and finishes this screen.
                            if (object.getInt("Result") == 1) {
                                ToastUtils.showShort("订单接手成功，请到订单管理查看我接手的订单。");
                                startActivity(new Intent(ShareOrderDetails.this, OrderManagerActivity.class));
                                finish();
                            } else if (object.getInt("Result") == -16) {// 没有实名认证
                                // -16 reuses RechargeDialog in mode 1017, whose confirm opens the
                                // real-name authentication screen with Status "12".
                                dialogType = 1017;
                                RechargeDialog.create("您还没有实名认证哦，请实名认证后再接手微信订单！", 1017).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), "");
                            } else if (object.getInt("Result") == -5) {
                                ToastUtils.showShort("订单状态已改变！");
                            } else if (object.getInt("Result") == -4) {
                                ToastUtils.showShort("密码错误");
                            } else if (object.getInt("Result") == -11) {
                                ToastUtils.showShort("您还没有成为优质下家，不能接手优质订单哦！");
                            } else if (object.getInt("Result") == -1) {
                                ToastUtils.showShort(object.getString("Err"));
                            } else if (object.getInt("Result") == Constants.LOGIN_OUT) {
                                ToastUtils.showShort(getString(R.string.hint_login102));
                                SPHelper.clearSp(MyApplication.getInstance());
                                startActivity(new Intent(ShareOrderDetails.this, LoginActivity.class).putExtra(Constants.LOGIN_FLAG, Constants.LOGIN_ORDERDEAILSAC));
                            } else if (!object.isNull("Err")) {
                                ToastUtils.showShort(object.getString("Err"));
                            }
                        } else if (!object.isNull("Err")) {
                            ToastUtils.showShort(object.getString("Err"));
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
     * First step after the take-order button: fetches the current account info and runs the
     * authentication and balance checks on it.
     */
    public void getUserInfoList() {
        Util.showDialog(getSupportFragmentManager());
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
                hasError = true;
                Util.dismissLoading();
                if (ex instanceof HttpException) {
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
                        // A body without a Result field is the user info itself; a body with
                        // Result clears stored preferences and sends the user to login.
                        if (object.isNull("Result")) {
                            userInfoListBean = GsonTools.changeGsonToBean(result, UserInfoListBean.class);
                            // The raw JSON is saved through SPHelper as well as parsed.
                            SPHelper.saveUserInfoList(ShareOrderDetails.this, result);
                             // Only IsPub 3 orders, read from the intent row, need the partner
                             // authentication check; other orders go straight to the balance
                             // check.
                             if(intentBean.getIsPub()==3){//1014
                                if (jubAuthentication(userInfoListBean)) {
                                    judBalance(userInfoListBean);
                                }else{
                                    String hint = getString(R.string.hint_type1014);
                                    dialogType = 1014;
                                    RechargeDialog.create(hint, 1014).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), RechargeDialog.class.getName());
                                }
                            }else{
                                judBalance(userInfoListBean);
                            }

                        } else {
                            Util.dismissLoading();
                            SPHelper.clearSp(MyApplication.getInstance());
                            startActivity(new Intent(ShareOrderDetails.this, LoginActivity.class).putExtra(Constants.LOGIN_FLAG, Constants.LOGIN_ORDERDEAILSAC));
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
     * Created while the activity is built, so it runs on the main thread; only what 1000 is
     * handled and other messages are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000://隐藏loadingDialog
                    Util.dismissLoading();
                    break;
            }
        }
    };
    /**
     * One listener serves every RechargeDialog shown here and branches on dialogType, so
     * dialogType must be set before each show; an unknown value does nothing.
     */
    private RechargeDialog.RechargeOnclickListener rechargeOnclickListener = new RechargeDialog.RechargeOnclickListener() {//接手、充值、认证对话框回调
        @Override
        public void Recharge(String pass) {
            if (dialogType == 1005) {//接手订单
                // Accept uses the intent row's serial and stamp, not the loaded details.
                LevelOrderAccept(intentBean.getSerialNo(), "" + intentBean.getStamp(), pass);
            }  else if (dialogType == 1000) {//充值
                startActivity(new Intent(ShareOrderDetails.this, RechargeActivity.class));
            } else if (dialogType == 1014) {//陪练认证
                startActivity(new Intent(ShareOrderDetails.this, SparringRzActivity.class));
            } else if (dialogType == 1017) {//实名认证
                startActivity(new Intent(ShareOrderDetails.this,AuthenticationActivity.class).putExtra("Status","12"));
            }
        }
    };
    private ShareDialog.ChooseClickListener chooseClickListener = new ShareDialog.ChooseClickListener() {
        @Override
        public void click(int position) {
            // Stored before the null check so the later OrderDetailDialog callback knows which app
            // to open.
            shareCheck = position;
            // orderDeatilsBean is null until the details load, so sharing does nothing before
            // that.
            if (orderDeatilsBean != null) {
                getshareUrl(orderDeatilsBean);
            }
        }
    };
    /**
     * Position from ShareDialog: 1 takes the first app branch in dialogListener, any other value
     * the second.
     */
    int shareCheck = 1;
    private OrderDetailDialog.OnclickListener dialogListener = new OrderDetailDialog.OnclickListener() {//分享对话框
        @Override
        public void Onclick(String content) {
            // Sets the "showorder" preference and copies the whole summary to the clipboard before
            // switching apps.
            SPHelper.putDefaultBoolean(MyApplication.getInstance(), "showorder", true);
            Util.setClipboard(ShareOrderDetails.this, content);
            if (shareCheck == 1) {
                // The first branch scans installed packages before launching a fixed launcher
                // activity; the second relies on startQQ catching the launch failure instead.
                if (isWeixinAvilible(ShareOrderDetails.this)) {
                    openExternalApp("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                } else {
                    ToastUtils.showShort("请安装微信客户端");
                }
            } else {
                startQQ("com.tencent.mobileqq");
            }
        }
    };


    /**
     * Requests a share link, then shows the full summary in OrderDetailDialog; it needs setDetails
     * to have run, since serviceArea and GameID come from it.
     */
    public void getshareUrl(OrderDeatilsBean orderDeatilsBean) {
        // This is the cancelable loading dialog, closed by dismissCancleLoading in onFinished,
        // separate from the one Util.showDialog opens.
        Util.showCancleDialog(getSupportFragmentManager(),true);
        // The query carries the serial number, a fixed Z=2 and the current GameID.
        String url = "https://m.share-host.example/share.html?B=" + orderDeatilsBean.getSerialNo() + "&Z=2&G=" + GameID;
        Http.getShareUrl(url, new Callback.CommonCallback<String>() {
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
                Util.dismissCancleLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String typeName;
                        // Channel name follows IsPub: 1, 0 and 2 each have a name, anything else
                        // gets the fourth.
                        if(orderDeatilsBean.getIsPub()==1){
                            typeName= "公共频道";
                        }else if(orderDeatilsBean.getIsPub()==0){
                            typeName= "内部频道";
                        }else if(orderDeatilsBean.getIsPub()==2){
                            typeName= "优质频道";
                        }else{
                            typeName= "陪练频道";
                        }
                        // Lists area, serial, channel, title, price, time limit with summed
                        // deposit and the link, then repeats the link's part after its last slash
                        // between currency signs: a url ending "/ab12" gives "ab12". A response
                        // without "url" throws JSONException and no dialog opens.
                        OrderDetailDialog.create(serviceArea.getGameName() + "/" + serviceArea.getZoneName() + "/" + serviceArea.getServerName()
                                +"\n"+orderDeatilsBean.getSerialNo()+"\n"+typeName
                                +":未接手"
                                +"\n订单任务:"+orderDeatilsBean.getTitle()
                                +"\n订单价格:"+orderDeatilsBean.getPrice()+"元"
                                +"\n时限/保证金:"+orderDeatilsBean.getTimeLimit()+"小时"+(orderDeatilsBean.getEnsure1()+orderDeatilsBean.getEnsure2())+"元"
                                +"\n"+object.getString("url") +"\n点击链接或复制这条信息￥"+object.getString("url").substring(object.getString("url").lastIndexOf("/")+1,object.getString("url").length())+"￥打开星辰助手即可查看",2)
                                .setOnclickListener(dialogListener).show(getSupportFragmentManager(), "");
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
     * 检测该包名所对应的应用是否存在
     *
     * @param context
     * @param packageName
     * @return
     */
    public boolean checkApkExist(Context context, String packageName) {
        // Null or empty names return false without a lookup; GET_UNINSTALLED_PACKAGES also matches
        // packages removed with data kept, so those count as present.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for an exact name match; a null list returns false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void startQQ(String appPackageName) {
        try {
            // getLaunchIntentForPackage returns null when the package is absent or has no launcher
            // entry; startActivity then throws and the catch shows the install hint.
            Intent intent = getPackageManager().getLaunchIntentForPackage(appPackageName);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("请安装QQ客户端");
        }
    }

    private void openExternalApp(String pkg, String cls) {
        // Builds an explicit launcher intent for the given package and activity class; NEW_TASK
        // starts it in its own task, and an absent activity throws ActivityNotFoundException to
        // the caller.
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName(pkg, cls);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }

}
