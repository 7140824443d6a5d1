/*
 * Shows one order's details and drives what the user can do with it: take the order after balance,
 * pay-password and partner checks, share it as a text message, or publish a copy through a release
 * screen. The order arrives as a serialized bean in the launching intent. setDetails fills the
 * views and resolves the game, zone and server into serviceArea and GameID, which every later step
 * reads. Taking an order runs getUserInfoList, then judBalance, then a RechargeDialog, then
 * LevelOrderAccept; the shared dialogType field tells rechargeOnclickListener what the dialog's
 * button means. Publishing a copy builds zone lists on a worker thread and hands off to mHandler,
 * which starts the release activity on the main thread.
 */
package io.dcloud.H57C07C86.activity.order;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.release.ReleaseOrderActivity;
import io.dcloud.H57C07C86.activity.release.ReleaseOthersActiviy;
import io.dcloud.H57C07C86.activity.share.AuthenticationActivity;
import io.dcloud.H57C07C86.activity.tgp.RuneQueryActivity;
import io.dcloud.H57C07C86.activity.tgp.entity.HeroBean;
import io.dcloud.H57C07C86.activity.tgp.entity.RecordBean;
import io.dcloud.H57C07C86.activity.tgp.entity.RecordBean2;
import io.dcloud.H57C07C86.activity.user.LoginActivity;
import io.dcloud.H57C07C86.activity.user.RechargeActivity;
import io.dcloud.H57C07C86.activity.user.SparringRzActivity;
import io.dcloud.H57C07C86.activity.user.security.SetPayPsActivity;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.OrderDeatilsBean;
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

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_order_details)
public class OrderDetails extends BaseActivity {

    @ViewInject(R.id.tv_creat)
    TextView tv_creat;
    @ViewInject(R.id.tv_order_title)
    TextView tv_order_title;
    @ViewInject(R.id.tv_details_area)
    TextView tv_details_area;
    /**
     * Field names do not always match their ids: tv_SerialNo is bound to tv_details_number and
     * shows the order's serial number, while tv_copySerialNo is the tv_copy view, whose click
     * copies that number.
     */
    @ViewInject(R.id.tv_details_number)
    TextView tv_SerialNo;
    @ViewInject(R.id.tv_copy)
    TextView tv_copySerialNo;
    @ViewInject(R.id.tv_details_time)
    TextView tv_details_time;

    @ViewInject(R.id.tv_details_time_limit)
    TextView tv_details_time_limit;
    @ViewInject(R.id.tv_details_guarantee_price)
    TextView tv_details_guarantee_price;
    @ViewInject(R.id.tv_describe)
    TextView tv_describe;
    @ViewInject(R.id.tv_price)
    TextView tv_price;
    @ViewInject(R.id.tv_current_message)
    TextView tv_current_message;
    @ViewInject(R.id.tv_requirement)
    TextView tv_requirement;
    @ViewInject(R.id.tv_share)
    TextView tv_share;
    /**
     * Header text view. initView sets its text to the order-details title string.
     */
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.tv_ispub_title)
    TextView tv_ispub_title;
    @ViewInject(R.id.ll_details_game)
    LinearLayout ll_details_game;
    @ViewInject(R.id.ll_details_requirement)
    LinearLayout ll_details_requirement;
    @ViewInject(R.id.tv_rune_query)
    TextView tv_rune_query;
    /**
     * Hidden unless the order's IsPub is 1. setDetails then gives it the "more" icon and hides
     * tv_share, so those orders are shared through the ll_right menu instead of the share button.
     */
    @ViewInject(R.id.iv_right)
    ImageView iv_right;

    private LoadingDiaLog diaLog;
    /**
     * Filled by getUserInfoList from the account response, then passed to jubAuthentication and
     * judBalance.
     */
    private UserInfoListBean userInfoListBean;
    /**
     * Set from the "bean" intent extra in initView. getLevelOrderDetail can replace it with a
     * freshly parsed copy; the accept, share, copy and publish paths all read it.
     */
    private OrderDeatilsBean orderDeatilsBean;
    /**
     * Cached game, zone and server tree read from the local database in initView. It stays null
     * when that read throws, and getIntentData then only closes the loading dialog.
     */
    private List<GameZoneServerListBean> gameZoneServerList;
    /**
     * Zone list built by getIntentData for games other than 100 and 107, then passed to
     * ReleaseOthersActiviy as "list".
     */
    List<GameZoneServerListBean.ZoneListBean> ZoneList;
    /**
     * Zone list of game 100 or 107, taken from gameZoneServerList. Its servers are reordered in
     * place so any "默认服" entry moves to the front.
     */
    private List<GameZoneServerListBean.ZoneListBean> AreaZoneList;
    /**
     * Built from the order's two deposits, time limit and price, then passed as the "bean" extra
     * to ReleaseOrderActivity.
     */
    private RecommendPrice recommendPrice;
    /**
     * Starts at 107 but setDetails replaces it with the game id from the order's service area.
     * Branches on 100 and 107 choose the release screen, the authentication flag and the
     * rune-query button.
     */
    private int GameID = 107;
    /**
     * Taken from the "type" intent extra. When it equals "pei", the analytics calls use the event
     * names ending in "_p"; otherwise they use the names ending in "_d".
     */
    String type = "";
    /**
     * Index of the order's zone in the chosen zone list, and of its server within that zone. -1
     * means not found yet. Both are kept across taps, so a match found once is never searched
     * again.
     */
    private int AreaLeft = -1, Areacenter = -1;
    /**
     * Packed "&"-separated summary of the order's area for ReleaseOrderActivity, built in
     * getIntentData.
     */
    private String top="";
    /**
     * Which ShareDialog is open: 1 is the share-channel picker, 2 is the ll_right menu.
     * chooseClickListener reads it to decide what a choice means.
     */
    private int DialogType =1;

    /**
     * Created during field initialization on the main thread, so the no-argument Handler is bound
     * to the main Looper. The worker thread in getIntentData posts here so that dialogs and
     * activities are touched only on the UI thread.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            //关闭dialog
            switch (msg.what) {
                // 1000 only closes the loading dialog. The network callbacks and the worker thread
                // send it on early exits.
                case 1000:
                    Util.dismissLoading();
                    break;
                // 17 means getIntentData has finished preparing the zone lists and indexes, so the
                // release screen can be opened.
                case 17:
                    // Games 100 and 107 go to ReleaseOrderActivity with request code 1001 and
                    // extras from recommendPrice, AreaZoneList and top. Every other game goes to
                    // ReleaseOthersActiviy with request code 1, the order bean, the raw zone list
                    // and the AreaLeft/Areacenter indexes.
                    if (GameID == 100 || GameID == 107) {
                        // Title is one of two fixed game names chosen by GameID, followed by a
                        // suffix chosen by IsPub: the first suffix for 1, the second for any other
                        // value.
                        String s = "英雄联盟";
                        if (GameID == 107) {
                            s = "王者荣耀";
                        }
                        // An empty order requirement is replaced by a default hint string:
                        // s_release_hint for game 107, s_training_requirements for game 100.
                        // enterType is 1 for public (IsPub 1) orders and 2 otherwise.
                        startActivityForResult(new Intent(OrderDetails.this, ReleaseOrderActivity.class).putExtra("bean", recommendPrice).putExtra("title", "" + s + (orderDeatilsBean.getIsPub() == 1 ? "代练" : "陪练"))
                                .putExtra("GameID", "" + GameID).putExtra("list", (Serializable) AreaZoneList)
                                .putExtra("top", top)
                                .putExtra("Require", (TextUtils.isEmpty(orderDeatilsBean.getRequire()) ? (GameID == 107 ? getString(R.string.s_release_hint) : getString(R.string.s_training_requirements)) : orderDeatilsBean.getRequire()))
                                .putExtra("enterType", orderDeatilsBean.getIsPub() == 1 ? 1 : 2), 1001);
                    } else {
                        // AreaLeft and Areacenter can still be -1 here when the order's zone or
                        // server name was not found in ZoneList. The receiving screen gets -1 as
                        // the index in that case.
                        startActivityForResult(new Intent(OrderDetails.this, ReleaseOthersActiviy.class).putExtra("title",
                                serviceArea.getGameName())
                                .putExtra("list", (Serializable) ZoneList)
                                .putExtra("bean", orderDeatilsBean)
                                .putExtra("GameID", GameID)
                                .putExtra("Require", orderDeatilsBean.getRequire())
                                .putExtra("area", serviceArea.getZoneName() + "/" + serviceArea.getServerName())
                                .putExtra("AreaLeft", AreaLeft)
                                .putExtra("Areacenter", Areacenter)
                                .putExtra("enterType", orderDeatilsBean.getIsPub() == 1 ? 1 : 2),1);
                    }
                    // Closes the loading dialog that the menu choice opened through getIntentData,
                    // after the next screen has been requested.
                    Util.dismissLoading();
                    break;
            }
        }
    };

    private ServiceArea serviceArea;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Passing true to setStatusTextColor switches the status-bar text style for this screen
        // before any content is filled in.
        Util.setStatusTextColor(true, this);
        title.setText(R.string.order_details_title);
        // When the launching intent has no "bean" extra, orderDeatilsBean stays null, setDetails
        // is skipped and the detail views keep their layout defaults.
        orderDeatilsBean = (OrderDeatilsBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getStringExtra("type");
        try {
            // The database read and JSON parse are wrapped together, so any failure leaves
            // gameZoneServerList null instead of crashing the screen. getIntentData checks for
            // that null before using the list.
            gameZoneServerList = GsonTools.fromJsonArray(DBUtils.GetJson(Constants.T_GameZoneServerList), GameZoneServerListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (orderDeatilsBean != null) {
            setDetails(orderDeatilsBean);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Fills every detail view from one order and resolves its service area. It must run before any
     * click handler, because GameID and serviceArea set here are read by the share, publish and
     * rune-query paths.
     */
    private void setDetails(OrderDeatilsBean orderDetails) {
        int IsPub = orderDetails.getIsPub();
        Drawable drawable;
        // Title icon by IsPub: 0, 1 and 2 each have their own icon, and any other value (3
        // included) falls through to the fourth.
        if (IsPub == 0) {
            drawable = getResources().getDrawable(R.mipmap.icon_nei_blue);
        } else if (IsPub == 1) {
            drawable = getResources().getDrawable(R.mipmap.icon_gong_blue);
        } else if (IsPub == 2) {
            drawable = getResources().getDrawable(R.mipmap.icon_you_red);
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_pei_blue);
        }
        // Only IsPub 3 orders get the "订单要求" heading; every other value uses "代练要求".
        tv_ispub_title.setText(IsPub == 3 ? "订单要求" : "代练要求");
        if (orderDetails.getIsPub() == 1) {
            tv_share.setVisibility(View.GONE);
            iv_right.setImageResource(R.mipmap.more);
            iv_right.setVisibility(View.VISIBLE);
        }
        // Integer division runs before the 1.7 scale. For a 45-pixel minimum width: 45/2 = 22, 22
        // × 1.7 = 37.4, cast to 37.
        drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() / 2 * 1.7), (int) (drawable.getMinimumHeight() / 2 * 1.7));//设置边界
        // The leading tab is a placeholder character. The span set over index 0 to 1 draws the
        // icon in its place, and the space keeps the title text apart from the icon.
        SpannableString sp = new SpannableString("\t " + orderDetails.getTitle());
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
        sp.setSpan(imageSpan, 0, 1, 1);
        tv_order_title.setText(sp);
        // Looks up the game, zone and server names by the order's ZoneServerID. Integer.parseInt
        // throws if the stored game id is not a decimal number.
        serviceArea = DBUtils.GetServiceArea(orderDetails.getZoneServerID());
        GameID = Integer.parseInt(serviceArea.getGameID());
        // The rune-query button appears only for game 100 and launches RuneQueryActivity with the
        // order's serial number.
        if (GameID == 100) {
            tv_rune_query.setVisibility(View.VISIBLE);
        }
        tv_details_area.setText(serviceArea.getGameName() + "/" + serviceArea.getZoneName() + "/" + serviceArea.getServerName());
        tv_SerialNo.setText(orderDetails.getSerialNo());
        tv_details_time.setText(orderDetails.getCreateDate());
        // s_timelimit_hour and s_price are format resources; the number is passed as a string
        // argument. Deposits are shown as "Ensure1/Ensure2", for example "50/40".
        tv_details_time_limit.setText(getResources().getString(R.string.s_timelimit_hour, String.valueOf(orderDetails.getTimeLimit())));
        tv_details_guarantee_price.setText(orderDetails.getEnsure1() + "/" + orderDetails.getEnsure2());
        tv_creat.setText(orderDetails.getCreateUserName());
        // Publisher statistics line: orders published, service-intervention rate and settlement
        // time, separated by tab-padded bars.
        tv_describe.setText("发布订单:" + orderDetails.getPubCount() + "\t|\t客服介入率:" + orderDetails.getPubCancel() + "\t|\t结算时间:" + orderDetails.getSettleHour());
        tv_price.setText(getResources().getString(R.string.s_price, String.valueOf(orderDetails.getPrice())));
        tv_current_message.setText(orderDetails.getCurrInfo());
        tv_requirement.setText(orderDetails.getRequire());
        // Sections whose text is empty are hidden entirely, so an order without a requirement or
        // current-info note shows no empty block.
        ll_details_requirement.setVisibility(TextUtils.isEmpty(orderDetails.getRequire()) ? View.GONE : View.VISIBLE);
        ll_details_game.setVisibility(TextUtils.isEmpty(orderDetails.getCurrInfo()) ? View.GONE : View.VISIBLE);
        // Closes any loading dialog still showing. It is harmless when none is shown, since
        // setDetails also runs straight from initView.
        Util.dismissLoading();

    }

    /**
     * Prepares the data the release screen needs, then posts message 17. The search and the
     * in-place server reordering run on a plain background thread while the loading dialog is
     * shown. The thread writes AreaZoneList, ZoneList, recommendPrice, AreaLeft, Areacenter and
     * top, which the handler reads after 17 arrives.
     */
    private void getIntentData(int GameID, OrderDeatilsBean orderDetails) {
        Util.showDialog(getSupportFragmentManager());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (gameZoneServerList == null) {
                    mHandler.sendEmptyMessage(1000);
                    return;
                }
                // Games 100 and 107 use the zone list straight from the cached tree and also need
                // recommendPrice and top. Every other game only needs a copied zone list and the
                // two indexes.
                if (GameID == 100 || GameID == 107) {

                    // gameZoneServerList stays null if reading it from the database failed in
                    // initView; the start of run only closes the loading dialog in that case.
                    for (GameZoneServerListBean bean : gameZoneServerList) {
                        // Only the first entry whose game id matches is used; the break below
                        // stops the search there.
                        if (GameID == bean.getGameID()) {
                            AreaZoneList = bean.getZoneList();
                            //排序
                            for (GameZoneServerListBean.ZoneListBean t : AreaZoneList) {
                                for (int i = 0; i < t.getServerList().size(); i++) {
                                    GameZoneServerListBean.ZoneListBean.ServerListBean serverListBean = t.getServerList().get(i);
                                    // Moves each server named "默认服" to index 0 of its zone's list.
                                    // After remove(i) and add(0, …), the entries that were before
                                    // i shift right by one, and the loop continues at i + 1.
                                    if (serverListBean.getServerName().equals("默认服")) {
                                        t.getServerList().add(0, t.getServerList().remove(i));
                                    }
                                }
                            }
                            break;
                        }
                    }
                    // AreaZoneList is null here only if no game matched and no earlier call had
                    // set it. In that case only the loading dialog is closed and nothing opens.
                    if (AreaZoneList == null) {
                        mHandler.sendEmptyMessage(1000);
                        return;
                    }

                    // A new RecommendPrice is built on every call, so the release screen always
                    // gets the current order's deposits, time limit and price as strings.
                    recommendPrice = new RecommendPrice();
                    recommendPrice.setEnsure1(String.valueOf(orderDetails.getEnsure1()));
                    recommendPrice.setEnsure2(String.valueOf(orderDetails.getEnsure2()));
                    recommendPrice.setTimeLimit(String.valueOf(orderDetails.getTimeLimit()));
                    recommendPrice.setBasePrice(String.valueOf(orderDetails.getPrice()));

                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < AreaZoneList.size(); i++) {
                        // Only the first zone whose name matches is taken. AreaLeft becomes the
                        // zone's index i, and -1 is kept to mean "no match". These
                        // are fields, not locals, so values found on an earlier tap stay in place
                        // and the check is skipped on later taps.
                        if (AreaLeft == -1 && AreaZoneList.get(i).getZoneName().equals(serviceArea.getZoneName())) {
                            AreaLeft = i;
                            for (int j = 0; j < AreaZoneList.get(i).getServerList().size(); j++) {
                                if (AreaZoneList.get(i).getServerList().get(j).getServerName().equals(serviceArea.getServerName())) {
                                    Areacenter = j;
                                    break;
                                }
                            }
                        }

                    }
                    //ServiceAreaID&AreaName
                    sb.append(orderDetails.getZoneServerID()).append("&").append(serviceArea.getZoneName() + "/" + serviceArea.getServerName()).append("&").append(AreaLeft).append("&").append(Areacenter).append("&").append(orderDetails.getTitle());
                    top = sb.toString();
                } else {
                    // A fresh list on every call, so repeated menu taps do not add the same zones
                    // twice. addAll copies in the matched game's zones only.
                    ZoneList = new ArrayList<>();
                    for (GameZoneServerListBean bean : gameZoneServerList) {
                        if (bean.getGameID() == GameID) {
                            ZoneList.addAll(bean.getZoneList());
                            break;
                        }
                    }
                    // Same index search as the branch above, run over the copied ZoneList.
                    for (int i = 0; i < ZoneList.size(); i++) {
                        if (AreaLeft == -1 && ZoneList.get(i).getZoneName().equals(serviceArea.getZoneName())) {
                            AreaLeft = i;
                            for (int j = 0; j < ZoneList.get(i).getServerList().size(); j++) {
                                if (ZoneList.get(i).getServerList().get(j).getServerName().equals(serviceArea.getServerName())) {
                                    Areacenter = j;
                                    break;
                                }
                            }
                        }

                    }
                }
                // Message 17 is sent once the lists are ready, even when no zone matched.
                mHandler.sendEmptyMessage(17);
            }
        });
        thread.start();
    }

    /**
     * One xUtils click handler for seven views, dispatched by view id.
     */
    @Event({R.id.ll_right, R.id.tv_rune_query, R.id.tv_take_order, R.id.tv_share, R.id.tv_copy, R.id.tv_guarantee_definition, R.id.ll_left})
    private void OrderDetailsOnlick(View view) {
        switch (view.getId()) {
            case R.id.tv_guarantee_definition://保证金定义
                // Opens the problem page with id 8 and the deposit-definition title.
                startActivity(new Intent(this, OrderProblemActivity.class).putExtra("problemID", 8).putExtra("title", "保证金定义"));
                break;
            case R.id.ll_left:
                onBackPressed();
                break;
            // Taking an order starts with a fresh account fetch. Each later check (pay password,
            // partner flag, balance) runs in that request's callback.
            case R.id.tv_take_order:
                getUserInfoList();
                break;
            case R.id.tv_share:
                // Logs an analytics event whose name depends on type, then opens the share-channel
                // picker. The picked channel reaches chooseClickListener's else branch and then
                // getshareUrl.
                MobclickAgent.onEvent(MyApplication.getInstance(), type.equals("pei") ? "btn_public_order_share_p" : "btn_public_order_share_d");
                DialogType = 1;
                ShareDialog.create(DialogType = 1).setmChooseListener(chooseClickListener).show(getSupportFragmentManager(), ShareDialog.class.getName());
                break;
            case R.id.ll_right:
                // Opens the menu variant of ShareDialog. Choice 2 in that menu publishes a copy of
                // the order; any other choice turns into a share.
                DialogType = 2;
                ShareDialog.create(DialogType).setmChooseListener(chooseClickListener).show(getSupportFragmentManager(), ShareDialog.class.getName());
                break;
            case R.id.tv_copy:
                // Copying is skipped when no order was passed in. Otherwise the serial number goes
                // to the clipboard and a success toast is shown.
                if (orderDeatilsBean != null) {
                    MobclickAgent.onEvent(MyApplication.getInstance(), type.equals("pei") ? "btn_public_order_copy_p" : "btn_public_order_copy_d");
                    Util.setClipboard(this, orderDeatilsBean.getSerialNo());
                    ToastUtils.showShort("复制成功");
                }
                break;
            case R.id.tv_rune_query:
                startActivity(new Intent(this, RuneQueryActivity.class).putExtra("SerialNo", orderDeatilsBean.getSerialNo()));
                break;
        }
    }

    /**
     * Code of the RechargeDialog most recently shown, set just before each create call so the
     * dialog's button action matches the dialog. -1 means none has been shown yet.
     */
    int dialogType = -1;
    /**
     * Runs the action behind the RechargeDialog button: 1005 accepts the order with the entered
     * pay password; 1000, 1014, 1018 and 1017 open the recharge, partner verification,
     * pay-password setup and identity verification screens.
     */
    private RechargeDialog.RechargeOnclickListener rechargeOnclickListener = new RechargeDialog.RechargeOnclickListener() {
        @Override
        public void Recharge(String pass) {
            if (dialogType == 1005) {
                LevelOrderAccept(orderDeatilsBean.getSerialNo(), orderDeatilsBean.getStamp() + "", pass);
            } else if (dialogType == 1000) {
                startActivity(new Intent(OrderDetails.this, RechargeActivity.class));
            } else if (dialogType == 1014) {
                startActivity(new Intent(OrderDetails.this, SparringRzActivity.class));
            } else if (dialogType == 1018) {
                startActivity(new Intent(OrderDetails.this, SetPayPsActivity.class));
            } else if (dialogType == 1017) {
                // The identity-verification screen is opened with Status "12".
                startActivity(new Intent(OrderDetails.this, AuthenticationActivity.class).putExtra("Status", "12"));
            }


        }
    };

    /**
     * Interprets a ShareDialog choice. In menu mode (DialogType 2), choice 2 publishes a copy and
     * any other choice reopens the dialog as the share picker. In share mode, the choice is the
     * channel.
     */
    private ShareDialog.ChooseClickListener chooseClickListener = new ShareDialog.ChooseClickListener() {
        @Override
        public void click(int check) {
            if (DialogType == 2) {
                if (check == 2) {
                    // A user id of 0 is treated as logged out, so the login screen opens with a
                    // flag that marks this screen as the source.
                    if (Util.getUserId() == 0) {
                        startActivity(new Intent(OrderDetails.this, LoginActivity.class).putExtra(Constants.LOGIN_FLAG, Constants.LOGIN_ORDERDEAILSAC));
                    } else {
                        MobclickAgent.onEvent(MyApplication.getInstance(), "btn_follow_release_order");
                        if (orderDeatilsBean != null) {
                            // Publishing a copy needs the order bean; without it nothing happens
                            // after the analytics event.
                            getIntentData(GameID, orderDeatilsBean);
                        }

                    }
                } else {
                    MobclickAgent.onEvent(MyApplication.getInstance(), type.equals("pei") ? "btn_public_order_share_p" : "btn_public_order_share_d");
                    // DialogType becomes 1 before the new dialog shows, so the next choice is
                    // handled as a share channel.
                    ShareDialog.create(DialogType = 1).setmChooseListener(chooseClickListener).show(getSupportFragmentManager(), ShareDialog.class.getName());
                }
            } else {
                // The channel choice is stored before the request, because getshareUrl's callback
                // and dialogListener read it later: 1 opens the first chat app, any other value
                // opens the second.
                shareCheck = check;
                getshareUrl(orderDeatilsBean);
            }
        }
    };
    /**
     * Share channel of the last pick. It defaults to 1 and is overwritten on every share choice.
     */
    int shareCheck = 1;

    /**
     * True only for game 100 with Partner1 "11" or game 107 with Partner2 "11". Every other game
     * id returns false, so IsPub 3 orders for those games always get the 1014 verification dialog.
     */
    private boolean jubAuthentication(UserInfoListBean bean) {
        return (GameID == 100 && bean.getPartner1().equals("11")) || (GameID == 107 && bean.getPartner2().equals("11"));
    }

    /**
     * Compares the available balance with the order's total deposit. With enough funds it asks for
     * the pay password (1005); otherwise it offers a recharge of the shortfall (1000). Example:
     * SumBal 100, FreezeBal 20 gives 80; deposits 50 + 40 = 90; shortfall 10 gives a recharge of
     * 10.
     */
    private void judBalance(UserInfoListBean bean) {
        float balance = bean.getSumBal() - bean.getFreezeBal();//可用余额
        if (orderDeatilsBean != null) {
            int BondPrice = orderDeatilsBean.getEnsure1() + orderDeatilsBean.getEnsure2();//保证金
            LogUtil.e("保证金BondPrice:" + BondPrice);
            // The comparison includes equality, so a balance that exactly covers the deposit goes
            // to the password dialog.
            if (balance - BondPrice >= 0) {
                LogUtil.e("balance - BondPrice:" + (balance - BondPrice));//余额
                mHandler.sendEmptyMessage(1000);
                String s = BondPrice + "";
                dialogType = 1005;
                RechargeDialog.create(s, 1005).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), RechargeDialog.class.getName());

            } else {
                // Rounds the shortfall up to a whole amount, based on its two-decimal text. 10.25
                // gives "10.25", which has a fraction, so the amount becomes 10 + 1 = 11. 10.001
                // formats as "10.00", so no step up is made and the cast passes 10.
                float price = Math.abs(balance - BondPrice);
                String rp = RetainPrice(price);
                if (Float.parseFloat(rp) - (int) Float.parseFloat(rp) > 0) {
                    price = (int) price;
                    price = price + 1;
                }
                mHandler.sendEmptyMessage(1000);
                dialogType = 1000;
                RechargeDialog.create((int) price, 1000).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), RechargeDialog.class.getName());

            }
        }

    }

    /**
     * Formats to at least one integer digit and exactly two decimals, for example 0.5 as "0.50".
     * DecimalFormat's default rounding applies.
     */
    private String RetainPrice(float price1) {
        DecimalFormat fnum = new DecimalFormat("##0.00");
        return fnum.format(price1);
    }

    /**
     * Fetches the order again by serial number and IsPublish flag. On success the parsed bean
     * replaces orderDeatilsBean, so later accept, share and publish actions use the new values.
     * The views are not redrawn here.
     */
    private void getLevelOrderDetail(String SerialNo, int IsPublish) {
        Util.showDialog(getSupportFragmentManager());
        Http.LevelOrderDetail(SerialNo, IsPublish, new Callback.CommonCallback<String>() {
            public boolean hasError = false;
            public String result;

            @Override
            public void onSuccess(String result) {
                // The body is only stored here; parsing waits for onFinished, which xUtils calls
                // after either onSuccess or onError.
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + result);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                Util.dismissLoading();
                // Both HttpException and any other non-timeout failure show the same network-error
                // toast; only a socket timeout gets its own message.
                if (ex instanceof HttpException) { // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                } else {
                    ToastUtils.showShort("网络异常，请检查后重试");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // A parse failure is only printed, leaving the previous bean in place.
                if (!hasError && result != null) {
                    try {
                        orderDeatilsBean = GsonTools.changeGsonToBean(result, OrderDeatilsBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        });
    }

    /**
     * Sends the accept request with the order's serial number, its Stamp as text and the pay
     * password from the 1005 dialog. The Result code decides between success, a follow-up dialog,
     * a toast or a forced login.
     */
    private void LevelOrderAccept(String SerialNo, String Stamp, String Pass) {
        Util.showDialog(getSupportFragmentManager());
        Http.LevelOrderAccept(SerialNo, Stamp, Pass, new Callback.CommonCallback<String>() {
            public boolean hasError = false;
            public String result;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + result);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the flag is set on error; no toast is shown, and the loading dialog is
                // closed in onFinished, which runs in both outcomes.
                hasError = true;
                if (ex instanceof HttpException) {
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
                Util.dismissLoading();
                if (!hasError && result != null) {

                    try {
                        JSONObject object = new JSONObject(result);
                        // A body without "Result" is treated as an error and only its "Err" text,
                        // if any, is shown.
                        if (!object.isNull("Result")) {
                            // Result 1 means taken: the order-management screen opens and this
                            // screen closes. The negative codes each map to a fixed message, and
                            // -16 opens the identity-verification dialog (1017).
                            if (object.getInt("Result") == 1) {
                                ToastUtils.showShort("订单接手成功，请到订单管理查看我接手的订单。");
                                startActivity(new Intent(OrderDetails.this, OrderManagerActivity.class));
                                finish();
                            } else if (object.getInt("Result") == -16) {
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
                                startActivity(new Intent(OrderDetails.this, LoginActivity.class).putExtra(Constants.LOGIN_FLAG, Constants.LOGIN_ORDERDEAILSAC));
                            } else if (!object.isNull("Err")) {
                                ToastUtils.showShort(object.getString("Err"));
                            }
                        } else {
                            if (!object.isNull("Err")) {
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

    /*
     * 查询余额
     */
    public void getUserInfoList() {
        // Fetches the account data and runs the pre-accept checks in order: pay password set, then
        // partner verification for IsPub 3 orders, then balance. Each failing check shows its own
        // RechargeDialog and sets dialogType to match.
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
                // Message 1000 closes the loading dialog through the handler. Errors other than
                // HttpException and timeouts close it without a toast.
                mHandler.sendEmptyMessage(1000);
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
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A missing "Result" key is how this response marks a normal account body;
                        // any "Result" value goes to the logout branch below.
                        if (object.isNull("Result")) {
                            userInfoListBean = GsonTools.changeGsonToBean(result, UserInfoListBean.class);
                            // The raw JSON is saved through SPHelper before the checks, right
                            // after it is parsed into userInfoListBean.
                            SPHelper.saveUserInfoList(OrderDetails.this, result);
                            // "0" from getHavePayPass means no pay password. The user is sent
                            // toward setup through the 1018 dialog, and the balance is not
                            // checked.
                            if (Util.getHavePayPass().equals("0")) {
                                Util.dismissLoading();
                                String s = "您还没有设置支付密码，请先设置支付密码后再进行操作!";
                                dialogType = 1018;
                                RechargeDialog.create(s, 1018).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), "");
                            } else {
                                // IsPub 3 orders need the game-specific partner flag before the
                                // balance check. The returns keep the judBalance call below from
                                // running a second time.
                                if (orderDeatilsBean.getIsPub() == 3) {
                                    if (jubAuthentication(userInfoListBean)) {
                                        judBalance(userInfoListBean);
                                        return;
                                    } else {
                                        mHandler.sendEmptyMessage(1000);
                                        String str = getString(R.string.hint_type1014);
                                        dialogType = 1014;
                                        RechargeDialog.create(str, 1014).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), RechargeDialog.class.getName());
                                        return;
                                    }
                                }

                                judBalance(userInfoListBean);
                            }
                        } else {
                            // Every non-null Result, not just LOGIN_OUT, clears the stored
                            // preferences and opens login. Only LOGIN_OUT also shows the relogin
                            // hint.
                            mHandler.sendEmptyMessage(1000);
                            if (object.getInt("Result") == Constants.LOGIN_OUT) {
                                ToastUtils.showShort(getString(R.string.hint_login102));
                            }
                            SPHelper.clearSp(MyApplication.getInstance());
                            startActivity(new Intent(OrderDetails.this, LoginActivity.class).putExtra(Constants.LOGIN_FLAG, Constants.LOGIN_ORDERDEAILSAC));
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
     * Any RESULT_OK closes this screen, whatever the request code. Both release screens (codes
     * 1001 and 1) therefore end here once they report success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            finish();
        }
    }

    /**
     * Runs when the user confirms the share-message dialog. It stores the "showorder" flag, copies
     * the message to the clipboard, then opens the chat app chosen by shareCheck so the text can
     * be pasted.
     */
    private OrderDetailDialog.OnclickListener dialogListener = new OrderDetailDialog.OnclickListener() {
        @Override
        public void Onclick(String s) {
            SPHelper.putDefaultBoolean(MyApplication.getInstance(), "showorder", true);
            Util.setClipboard(OrderDetails.this, s);
            if (shareCheck == 1) {
                // The first app is checked before launch because openExternalApp catches no
                // exceptions. The second app's launcher catches its own failure.
                if (isWeixinAvilible(OrderDetails.this)) {
                    //打开微信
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
     * Requests a share link for this order, then builds a multi-line text message with the area,
     * serial number, channel, title, price, time limit and total deposit, and shows it in
     * OrderDetailDialog.
     */
    public void getshareUrl(OrderDeatilsBean bean) {
        // Shows a loading dialog whose flag allows cancelling it. onFinished closes it in every
        // outcome.
        Util.showCancleDialog(getSupportFragmentManager(), true);
        // The query carries the serial number as B, a fixed Z=2 and the current GameID as G.
        String url = "https://m.orders.example/share.html?B=" + bean.getSerialNo() + "&Z=2&G=" + GameID;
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
                Util.dismissCancleLoading();

                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String chanel = "";
                        // Channel label by IsPub, with the same 0/1/2/other split as the title
                        // icons in setDetails.
                        if (bean.getIsPub() == 1) {
                            chanel = "公共频道";
                        } else if (bean.getIsPub() == 0) {
                            chanel = "内部频道";
                        } else if (bean.getIsPub() == 2) {
                            chanel = "优质频道";
                        } else {
                            chanel = "陪练频道";
                        }
                        // The token is everything after the last "/" of the returned url; for
                        // "a/b/XYZ" the message ends with ￥XYZ￥. A response without "url" throws
                        // JSONException here, and no dialog is shown.
                        String msg = serviceArea.getGameName() + "/" + serviceArea.getZoneName() + "/" + serviceArea.getServerName() + "\n" + bean.getSerialNo() + "\n" + chanel + ":未接手\n订单任务:" + bean.getTitle() + "\n订单价格:" + bean.getPrice() + "元\n时限/保证金:" + bean.getTimeLimit() + "小时" + ((bean.getEnsure1() + bean.getEnsure2()) + "元") + "\n" + object.getString("url") + "\n点击链接或复制这条信息￥" + object.getString("url").substring(object.getString("url").lastIndexOf("/") + 1, object.getString("url").length()) + "￥打开代练通即可查看";
                        // Dialog type 2 is used for the first chat app (shareCheck 1), and type 3
                        // for the other.
                        OrderDetailDialog.create(msg, shareCheck == 1 ? 2 : 3).setOnclickListener(dialogListener).show(getSupportFragmentManager(), "");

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
     * Returns true when PackageManager knows the package name. GET_UNINSTALLED_PACKAGES also finds
     * apps that were removed but kept their data. Null or empty names return false without a
     * lookup.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断微信是否安装
     *
     * @param context
     * @return
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans the full installed-package list for one fixed package name, a linear pass over
        // every package.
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


    /**
     * 启动QQ
     */
    public void startQQ(String adr) {
        // getLaunchIntentForPackage yields no intent when the package has no launcher entry. The
        // failed launch is caught and shows the install-hint toast.
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(adr);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("请安装QQ客户端");
        }
    }

    /**
     * Starts a named activity of another app as a launcher-style MAIN intent.
     * FLAG_ACTIVITY_NEW_TASK puts it in its own task instead of this app's back stack.
     */
    private void openExternalApp(String pkg, String cls) {
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName(pkg, cls);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        // Nothing is caught here; a missing component throws, which is why the caller checks
        // installation first.
        startActivity(intent);
    }

    // 查询uin
    String WEB_URL = Constants.HOST + "/";

    /**
     * Looks up a player by order serial number and user id, then starts the hero and record
     * queries in parallel. The response is cut apart by string offsets instead of being parsed as
     * JSON.
     */
    private void TgpQuery(String SerialNo, String userid) {
        TgpQuery(SerialNo, userid, new Callback.CommonCallback<String>() {

            public boolean hasError = false;
            public String result;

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

                //查询英雄
                if (!hasError && result != null) {
                    try {
                        // For {"unid":"123","qf":"4"}: "unid" starts at 2, +7 is 9; the first
                        // comma is at 13, −1 is 12, giving "123". "qf" starts at 15, +5 is 20; "}"
                        // is at 22, −1 is 21, giving "4".
                        if (result.contains("unid") && result.contains("qf")) {
                            String uind = result.substring(result.indexOf("unid") + 7, result.indexOf(",") - 1);//(text以" \ "结尾) 7-1
                            String qf = result.substring(result.indexOf("qf") + 5, result.indexOf("}") - 1);
                            HeroQuery(uind, qf);
                            //查询战绩
                            RecordQuery(uind, qf);
                        } else if (result.contains("Err")) {
                            mHandler.sendEmptyMessage(3);
                            ToastUtils.showShort("未匹配成功！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

        });
    }

    /**
     * Queries battle data for the player with bt_list "4". If the first entry's battle list is
     * empty, it repeats the query with bt_list "3" through HeroQueryFlexible. Results are only
     * logged.
     */
    private void HeroQuery(String uind, String qf) {
        HeroQuery(uind, qf, new Callback.CommonCallback<String>() {

            public boolean hasError = false;
            public String result;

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
                if (!hasError && result != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(result);
                        List<HeroBean> listBean = GsonTools.fromJsonArray(jsonObject.getJSONArray("data").toString(), HeroBean.class);

                        if(listBean.size()==0){
                            return;
                        }
                        // An empty data array ends here. A non-empty array whose first entry has
                        // no battles switches to the second query.
                        if(listBean.get(0).getBattle_list().size()==0){
                            LogUtil.e("排位赛没有则检查灵活组排");
                            HeroQueryFlexible(uind, qf);
                            return;
                        }

                        LogUtil.e(listBean.get(0).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

        });
    }
    /**
     * Same request shape and handling as HeroQuery with bt_list "3". An empty result ends quietly
     * instead of falling back further.
     */
    private void HeroQueryFlexible(String uind, String qf){
        HeroQueryFlexible(uind, qf, new Callback.CommonCallback<String>() {

            public boolean hasError = false;
            public String result;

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
                if (!hasError && result != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(result);
                        List<HeroBean> listBean = GsonTools.fromJsonArray(jsonObject.getJSONArray("data").toString(), HeroBean.class);
                        if(listBean.size()==0){
                            return;
                        }
                        if(listBean.get(0).getBattle_list().size()==0){
                            return;
                        }
                        LogUtil.e(listBean.get(0).toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

        });

    }
    /**
     * Fetches two record blocks and parses data[0] as RecordBean and data[1] as RecordBean2. The
     * values worked out per battle type are only logged or held in locals.
     */
    private void RecordQuery(String uind, String qf) {
        RecordQuery(uind, qf, new Callback.CommonCallback<String>() {

            public boolean hasError = false;
            public String result;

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
                } else if (ex instanceof SocketTimeoutException) {

                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        // The body may arrive wrapped in script text. When both markers appear, it
                        // keeps the text from 5 characters after "try" up to 2 characters before
                        // the last "catch", then parses that as JSON.
                        if (result.contains("try") && result.contains("catch")) {
                            result = result.substring(result.indexOf("try") + 5, result.lastIndexOf("catch") - 2);
                            LogUtil.e("result:" + result);
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        RecordBean recordBean1=GsonTools.changeGsonToBean(jsonObject.getJSONArray("data").get(0).toString(),RecordBean.class);
                        RecordBean2 recordBean2=GsonTools.changeGsonToBean(jsonObject.getJSONArray("data").get(1).toString(),RecordBean2.class);
                        LogUtil.e(recordBean1.toString());
                        LogUtil.e(recordBean2.toString());
                        // The summary loop runs only when the first block's Result is 0. It walks
                        // list_num entries of batt_sum_info, which must hold at least that many
                        // items.
                        if(recordBean1.getResult()==0){
                            for (int i = 0; i < recordBean1.getList_num(); i++) {
                                RecordBean.BattSumInfoBean bean=recordBean1.getBatt_sum_info().get(i);
                                int win_rate = 0;
                                switch (bean.getBattle_type()){
                                    case  1:
                                        // For battle type 1, games left early are subtracted from
                                        // the total count, and Math.max keeps the divisor at least
                                        // 1.
                                        int use_num=bean.getTotal_num()-bean.getLeave_num();
                                        int fail_num=bean.getLose_num();
                                        int win_num=bean.getWin_num();
                                        win_rate= (int) Math.ceil(win_num/Math.max(1,use_num)*100);
                                        int tierid=0;
                                        // Tier 255 selects image number 7; every other tier uses 0
                                        // in the grade image path.
                                        if(bean.getTier()==255){
                                            tierid=7;
                                        }
                                        String delimage=Constants.HOST + "/pallas/images/pallas/grade"+tierid+".png";
                                        LogUtil.e("bean1"+bean.toString());
                                        break;
                                    case 2:
                                        break;
                                    case 3:
                                        LogUtil.e("bean3"+bean.toString());
                                        break;
                                    case 4:
                                        LogUtil.e("bean4"+bean.toString());
                                        break;
                                    case 5:
                                        break;
                                    case 6:
                                        LogUtil.e("bean6"+bean.toString());
                                        // Type 6 entries have their tier overwritten to 255 on the
                                        // parsed bean after logging.
                                        bean.setTier(255);
                                        break;
                                }

                            }
                        }

                        // The second block holds a solo summary and a team summary. A missing one
                        // makes toString throw, which the surrounding catch prints.
                        RecordBean2.BattSumInfoBean s7bean1=recordBean2.getBatt_sum_info();//单排
                        RecordBean2.TeamSumInfoBean s7bean2=recordBean2.getTeam_sum_info();//组排
                        LogUtil.e("s7bean1"+ s7bean1.toString());
                        LogUtil.e("s7bean2"+ s7bean2.toString());

                        String []ss={"经典对战","S8单双排","S8灵活排位","S7单双排","S7灵活排位"};
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

        });
    }
    /**
     * 查询QQ号
     */
    private void TgpQuery(String SerialNo, String userid, Callback.CommonCallback<String> callBack) {
        // GET to Search.ashx with the searchplayer action, appflag 1, the order serial number and
        // the user id as query parameters.
        RequestParams params = new RequestParams(WEB_URL + "Search.ashx");
        params.addQueryStringParameter("Action", "searchplayer");
        params.addQueryStringParameter("appflag", "1");
        params.addQueryStringParameter("SerialNo", SerialNo);
        params.addQueryStringParameter("UserID", userid);
        LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().get(params, callBack);


    }

    /**
     * 英雄
     */
    private void HeroQuery(String uind, String areaid, Callback.CommonCallback<String> callBack) {
        // Sends p as a nested array [[3, {...}]]. The object carries the player id, area id,
        // bt_num "1", bt_list ["4"], champion "0", offset 0, limit 200 and mvp_flag -1. A
        // JSONException while building it skips the request, so the callback never runs.
        try {
            RequestParams params = new RequestParams(WEB_URL + "tcall.ashx");
            JSONArray jsonArray = new JSONArray();
            JSONArray jsonArray1 = new JSONArray();
            JSONArray jsonArray2 = new JSONArray();
            JSONObject json = new JSONObject();
            json.put("qquin", uind);
            json.put("area_id", areaid);
            json.put("bt_num", "1");
            jsonArray2.put(0, "4");
            json.put("bt_list", jsonArray2);
            json.put("champion_id", "0");
            json.put("offset", 0);
            json.put("limit", 200);
            json.put("mvp_flag", -1);
            jsonArray.put(0, 3);
            jsonArray.put(json);
            jsonArray1.put(jsonArray);
            params.addQueryStringParameter("p", jsonArray1.toString());
            LogUtil.e(jsonArray1.toString());
            LogUtil.d(Http.class.getSimpleName() + params.getUri());
            x.http().get(params, callBack);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Builds the same p payload as HeroQuery; only bt_list holds "3" instead of "4".
     */
    private void HeroQueryFlexible(String uind, String areaid, Callback.CommonCallback<String> callBack) {
        try {
            RequestParams params = new RequestParams(WEB_URL + "tcall.ashx");
            JSONArray jsonArray = new JSONArray();
            JSONArray jsonArray1 = new JSONArray();
            JSONArray jsonArray2 = new JSONArray();
            JSONObject json = new JSONObject();
            json.put("qquin", uind);
            json.put("area_id", areaid);
            json.put("bt_num", "1");
            jsonArray2.put(0, "3");
            json.put("bt_list", jsonArray2);
            json.put("champion_id", "0");
            json.put("offset", 0);
            json.put("limit", 200);
            json.put("mvp_flag", -1);
            jsonArray.put(0, 3);
            jsonArray.put(json);
            jsonArray1.put(jsonArray);
            params.addQueryStringParameter("p", jsonArray1.toString());
            LogUtil.e(jsonArray1.toString());
            LogUtil.d(Http.class.getSimpleName() + params.getUri());
            x.http().get(params, callBack);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 战绩
     */
    private void RecordQuery(String uind, String areaid, Callback.CommonCallback<String> callBack) {
        // Sends p as two calls in one array: [[14, {battle_type -1, player, area}], [44, {sid 6,
        // player, area}]]. The response's data array is expected in the same order, which
        // RecordQuery's callback relies on when it reads data[0] and data[1].
        try {
            RequestParams params = new RequestParams(WEB_URL + "tcall.ashx");
            JSONArray jsonArray = new JSONArray();
            JSONArray jsonArray1 = new JSONArray();
            JSONArray jsonArray2 = new JSONArray();
            JSONObject json = new JSONObject();
            json.put("battle_type", -1);
            json.put("qquin", uind);
            json.put("area_id", areaid);
            jsonArray1.put(0, 14);
            jsonArray1.put(json);

            JSONObject json1 = new JSONObject();
            json1.put("sid", 6);
            json1.put("qquin", uind);
            json1.put("area_id", areaid);
            jsonArray2.put(0, 44);
            jsonArray2.put(json1);
            jsonArray.put(jsonArray1);
            jsonArray.put(jsonArray2);
            params.addQueryStringParameter("p", jsonArray.toString());
            // Adds a cacheTime parameter of 300 next to p.
            params.addQueryStringParameter("cacheTime", "300");
            LogUtil.e(jsonArray.toString());
            LogUtil.d(Http.class.getSimpleName() + params.getUri());
            x.http().get(params, callBack);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops messages already queued on mHandler, such as a pending 17 from getIntentData,
            // which would otherwise start a release screen from a destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
