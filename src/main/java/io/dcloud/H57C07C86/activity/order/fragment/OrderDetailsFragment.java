/*
 * Shows one order's detail screen: the order bean from the arguments is rendered by setDetails.
 * setDetails fills the text views, then picks visible sections, reminder text and up to three
 * action buttons from the order status, its cancel sub-status and the viewer side (IsPublish). A
 * button tap stores an action code in dlogType or hintDiatype and opens a confirm dialog. The
 * dialog's listener later dispatches on that stored code to one of the Http order calls. Each call
 * that reports Result 1, except deletion, runs refresh, which reloads the details and newer
 * messages and re-renders the screen. EventBus events also trigger refreshes or supply the
 * progress photos.
 */
package io.dcloud.H57C07C86.activity.order.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.order.OrderDetailsActivity;
import io.dcloud.H57C07C86.activity.order.OrderMessageActivity;
import io.dcloud.H57C07C86.activity.order.OrderProblemActivity;
import io.dcloud.H57C07C86.activity.order.OrderRevocationActivity;
import io.dcloud.H57C07C86.activity.order.adapter.OrderMessagerAdapter;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderMessageList;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderProgressList;
import io.dcloud.H57C07C86.activity.order.entity.ModifyOrderBean;
import io.dcloud.H57C07C86.activity.release.ReleaseOrderActivity;
import io.dcloud.H57C07C86.activity.release.ReleaseOthersActiviy;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.OrderDeatilsBean;
import io.dcloud.H57C07C86.entity.RecommendPrice;
import io.dcloud.H57C07C86.entity.ServiceArea;
import io.dcloud.H57C07C86.fragment.BaseFragment;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.DBUtils;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.AccountMsgDialog;
import io.dcloud.H57C07C86.view.OrderDetailDialog;
import io.dcloud.H57C07C86.view.QuestionDialog;
import io.dcloud.H57C07C86.view.RechargeDialog;
import io.dcloud.H57C07C86.view.ShareDialog;
import io.dcloud.H57C07C86.wight.CenterAlignImageSpan;
import io.dcloud.H57C07C86.wight.FullyLinearLayoutManager;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
 * Describe: 订单详情 fragment
 */
@ContentView(R.layout.fragment_orderdetailsfragment)
public class OrderDetailsFragment extends BaseFragment {
    private String TAG = OrderDetailsFragment.class.getSimpleName();
    private OrderDeatilsBean orderDeatilsBean;
    /**
     * Viewer side, read from the "IsPublish" argument. With 0 the screen shows the creator's name
     * and contact, masks account and password behind dialogs and offers "显示密码". With 1 it shows
     * the accepter's contact and offers the top-up row and "修改密码". Branches below test only 0 and
     * 1.
     */
    private int IsPublish = 0;
    private FullyLinearLayoutManager mLayoutManager;
    /**
     * Messages shown in the list, seeded from the optional "list" argument. Each fetched batch is
     * reversed and inserted at the front, and the ID at index 0 is sent as sid on the next fetch;
     * an empty list sends 0 instead.
     */
    private List<LevelOrderMessageList.LevelOrderMessageListBean> messageList = new ArrayList<>();
    private OrderMessagerAdapter orderMessagerAdapter;
    /**
     * Channel code copied from the bean in setDetails; it selects the title icon, the requirement
     * heading, the share channel label and whether the account top row is hidden (value 3).
     */
    private int IsPub = 1;
    /**
     * Both arrays come from resources and are indexed by a status value minus 10, so status 10
     * maps to index 0.
     */
    private String[] statusArr;
    private String[] cancelstatus_arr;
    /**
     * Shared by both phone-reveal views, so starting a reveal on one view cancels the countdown
     * already running for the other.
     */
    private CountDownTimer countDownTimer1;
    /**
     * Drives the password-reveal countdown on tv_showps; onDestroy cancels both timers so no tick
     * runs after the fragment is gone.
     */
    private CountDownTimer countDownTimer2;
    /**
     * Host callback set through ChangeTab; confirming the dialog opened for code 16 calls
     * ChangeTab(2) on it without a null check, so the host must register it before that dialog can
     * be confirmed.
     */
    private ChangeTabListener mOnClick;
    private ServiceArea serviceArea;
    public interface ChangeTabListener {
        public void ChangeTab(int tab);
    }
    /**
     * Game identifier from the arguments; the values 100 and 107 switch the phone visibility, the
     * first-photo hint, the arbitration hint text and the edit target activity.
     */
    private int GameID;

    /**
     * Compared with "fa" in the share and copy handlers to choose between the two analytics event
     * names.
     */
    private String type = "";
    private int userid;
    /**
     * Action codes behind the three state buttons, written together by setBtnStatus and read by
     * the click handler; -1 means the button is hidden.
     */
    int Status1, Status2, Status3;
    @ViewInject(R.id.tv_user_phone)
    TextView tv_user_phone;
    @ViewInject(R.id.line)
    View line;
    @ViewInject(R.id.line1)
    View line1;
    @ViewInject(R.id.tv_push_hint)
    TextView tv_push_hint;
    @ViewInject(R.id.tv_details_title)
    TextView tv_details_title;
    @ViewInject(R.id.tv_details_number)
    TextView tv_details_number;
    @ViewInject(R.id.tv_copy)
    TextView tv_copySerialNo;
    @ViewInject(R.id.tv_details_number)
    TextView tv_SerialNo;
    @ViewInject(R.id.tv_details_area)
    TextView tv_details_area;
    @ViewInject(R.id.tv_details_time)
    TextView tv_details_time;
    @ViewInject(R.id.tv_details_time_limit)
    TextView tv_details_time_limit;
    @ViewInject(R.id.tv_details_guarantee_price)
    TextView tv_details_guarantee_price;
    @ViewInject(R.id.tv_game_name)
    TextView tv_game_name;
    @ViewInject(R.id.tv_account)
    TextView tv_account;
    @ViewInject(R.id.tv_password)
    TextView tv_password;
    @ViewInject(R.id.tv_surplus_time)
    TextView tv_surplus_time;
    @ViewInject(R.id.tv_price)
    TextView tv_price;
    @ViewInject(R.id.recycleview)
    RecyclerView recycleview;
    @ViewInject(R.id.tv_requirement)
    TextView tv_requirement;
    @ViewInject(R.id.tv_order_state)
    TextView tv_order_state;
    @ViewInject(R.id.tv_requirement_title)
    TextView tv_requirement_title;
    @ViewInject(R.id.tv_game_message)
    TextView tv_game_message;
    @ViewInject(R.id.ll_details_account)
    LinearLayout ll_details_account;

    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.tv_showps)
    TextView tv_showps;
    @ViewInject(R.id.tv_reminder)
    TextView tv_reminder;
    @ViewInject(R.id.tv_post_photo)
    TextView tv_post_photo;

    @ViewInject(R.id.ll_creat)
    LinearLayout ll_creat;
    @ViewInject(R.id.tv_creat)
    TextView tv_creat;
    @ViewInject(R.id.tv_describe)
    TextView tv_describe;
    @ViewInject(R.id.tv_state1)
    TextView tv_state1;
    @ViewInject(R.id.tv_state2)
    TextView tv_state2;
    @ViewInject(R.id.tv_state3)
    TextView tv_state3;
    @ViewInject(R.id.ll_details_phone)
    LinearLayout ll_details_phone;
    @ViewInject(R.id.ll_details_account_top)
    LinearLayout ll_details_account_top;
    @ViewInject(R.id.ll_fillin_money)
    LinearLayout ll_fillin_money;
    @ViewInject(R.id.ll_details_requirement)
    LinearLayout ll_details_requirement;
    @ViewInject(R.id.ll_details_game_message)
    LinearLayout ll_details_game_message;
    @ViewInject(R.id.rl_game_ac)
    RelativeLayout rl_game_ac;
    @ViewInject(R.id.tv_bukuan)
    TextView tv_bukuan;
    @ViewInject(R.id.tv_bushi)
    TextView tv_bushi;
    @ViewInject(R.id.iv_question)
    ImageView iv_question;
    @ViewInject(R.id.ll_message)
    LinearLayout ll_message;
    /**
     * Progress list used by action 1 to decide whether enough progress photos exist; filled by the
     * progress request started in initView or by the "ProgressList" event.
     */
    private LevelOrderProgressList photoBean;

    /**
     * Registers with EventBus first so refresh and progress events reach this instance until
     * onDestroy unregisters it. The "bean" argument must be present, since the posted Runnable and
     * later methods use it without checks. The progress-list request is posted to a Handler on the
     * current thread's looper, so it starts only after initView returns, and its result only sets
     * photoBean and touches no views.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        userid = Util.getUserId();
        orderDeatilsBean = (OrderDeatilsBean) getArguments().getSerializable("bean");
        if (getArguments().getSerializable("list") != null) {
            List<LevelOrderMessageList.LevelOrderMessageListBean> list = (List<LevelOrderMessageList.LevelOrderMessageListBean>) getArguments().getSerializable("list");
            messageList.addAll(list);
        }
        IsPublish = getArguments().getInt("IsPublish", 0);
        GameID = getArguments().getInt("GameID", 0);
        type = getArguments().getString("type");
        // Loading both status arrays here is required before setDetails and StatusSorting run,
        // since both index into them.
        statusArr = getResources().getStringArray(R.array.status_arr);//订单状态
        cancelstatus_arr = getResources().getStringArray(R.array.cancelstatus_arr);//取消子状态
        mLayoutManager = new FullyLinearLayoutManager(MyApplication.getInstance());
        orderMessagerAdapter = new OrderMessagerAdapter(getActivity());
        recycleview.setLayoutManager(mLayoutManager);
        // Disabling nested scrolling keeps the message list from taking part in nested scroll
        // handling, so only its container scrolls the page.
        recycleview.setNestedScrollingEnabled(false);
        recycleview.setItemAnimator(new DefaultItemAnimator());
        recycleview.setAdapter(orderMessagerAdapter);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                LevelOrderProgressList(orderDeatilsBean.getSerialNo());
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Runs once, on the first lazy load: renders the argument bean and hands the argument messages
     * to the adapter. Later message batches arrive through LevelOrderMessageList, which calls
     * setLists again or notifies the adapter.
     */
    @Override
    protected void onLazyLoadOnce() {
        setDetails(orderDeatilsBean);
        orderMessagerAdapter.setLists(messageList, null);
    }

    /**
     * Renders every part of the order and is called again after each detail reload. The status is
     * read from the orderDeatilsBean field rather than the parameter; both callers set that field
     * to the same object before calling. The helper calls at the end run in a fixed order, and
     * AccountMessage must come last because it reads IsPub, which is set here.
     */
    public void setDetails(OrderDeatilsBean details) {
        int Status = 0;
        //订单消息
        if (!TextUtils.isEmpty(details.getUpPriceTip())) {
            tv_push_hint.setText(details.getUpPriceTip());
            tv_push_hint.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            tv_push_hint.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            tv_push_hint.setText("");
        }
        Status = orderDeatilsBean.getStatus();
        IsPub = details.getIsPub();// 1 公共  , 0内部 2,优质 3 陪练
        Drawable drawable = null;
        // Any channel code other than 0, 1 or 2 falls to the last icon, matching the inline
        // comment's value 3.
        if ((IsPub == 0)) {
            drawable = getResources().getDrawable(R.mipmap.icon_nei_blue);
        } else if (IsPub == 1) {
            drawable = getResources().getDrawable(R.mipmap.icon_gong_blue);
        } else if (IsPub == 2) {
            drawable = getResources().getDrawable(R.mipmap.icon_you_red);
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_pei_blue);
        }
        // Shrinks the icon to 1.7 halves of its minimum size, with integer division first: a
        // 45-pixel width gives 45 / 2 = 22, then 22 * 1.7 = 37.4, cast to 37.
        drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() / 2 * 1.7), (int) (drawable.getMinimumHeight() / 2 * 1.7));
        // The leading tab is a placeholder character: the image span set next covers index 0 to 1,
        // so the icon replaces the tab and the space separates it from the title.
        SpannableString sp = new SpannableString("\t " + details.getTitle());
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
        sp.setSpan(imageSpan, 0, 1, 1);
        tv_details_title.setText(sp);
        tv_details_number.setText(details.getSerialNo());
        // Looks up game, zone and server names in the local database by ZoneServerID. The result
        // is kept in serviceArea and reused by the edit flow and the share text; its getters are
        // called without null checks, so a record must exist for the order's ID.
        serviceArea = DBUtils.GetServiceArea(details.getZoneServerID());
        tv_details_area.setText(serviceArea.getGameName() + "/"
                + serviceArea.getZoneName() + "/" + serviceArea.getServerName());
        tv_SerialNo.setText(details.getSerialNo());
        tv_details_time.setText(details.getCreateDate());
        tv_details_time_limit.setText(getResources().getString(R.string.s_timelimit_hour, String.valueOf(details.getTimeLimit())));
        // Shows both deposits through the end_price format, joined by "/".
        tv_details_guarantee_price.setText(getString(R.string.end_price, "" + details.getEnsure1()) + "/"
                + getString(R.string.end_price, "" + details.getEnsure2()));
        tv_game_name.setText(getResources().getString(R.string.s_game_actor, details.getActor()));
        tv_surplus_time.setText(getResources().getString(R.string.s_leavetime, details.getLeaveTime()));
        tv_price.setText(getResources().getString(R.string.s_price, "" + details.getPrice()));
        tv_requirement.setText(details.getRequire());
        tv_requirement_title.setText((details.getIsPub() == 3) ? "订单要求" : "代练要求");
        tv_game_message.setText(details.getCurrInfo());
        ll_details_requirement.setVisibility(TextUtils.isEmpty(details.getRequire()) ? View.GONE : View.VISIBLE);
        ll_details_game_message.setVisibility(TextUtils.isEmpty(details.getCurrInfo()) ? View.GONE : View.VISIBLE);
        // Status 12 shows statusArr[2]. Status 16 instead shows the cancel sub-status, for example
        // CancelStatus 11 shows cancelstatus_arr[1]. A value below 10 or past the array end throws
        // ArrayIndexOutOfBoundsException.
        tv_order_state.setText(Status == 16 ? cancelstatus_arr[details.getCancelStatus() - 10] : statusArr[Status - 10]);
        if (Status == 11) {
            // The cast requires the host activity to be OrderDetailsActivity; at status 11 its
            // right-hand icon and the message area are hidden.
            OrderDetailsActivity activity = (OrderDetailsActivity) getActivity();
            activity.iv_right.setVisibility(View.GONE);
            ll_message.setVisibility(View.GONE);
        }
        setCreaeType(details);
        //加价加时
        setAddPriceOrTime();
        //按钮状态
        StatusSorting(details);
        //提醒信息
        Reminder(Status);
        //补款
        Supplement(Status);
        //传首图
        showFirstPhoto(Status, details.getCancelStatus());
        //下单账号
        AccountMessage();
    }

    /**
     * 下单类型
     */
    private void setCreaeType(OrderDeatilsBean details) {
        // Hides the name row when the shown side's user name is empty: the creator's name for
        // IsPublish 0, the accepter's name otherwise.
        ll_creat.setVisibility(TextUtils.isEmpty(IsPublish == 0 ? details.getCreateUserName() : details.getAcceptUserName()) ? View.GONE : View.VISIBLE);

        tv_creat.setText(IsPublish == 0 ? getString(R.string.s_create, details.getCreateUserName()) : getString(R.string.s_home, details.getAcceptUserName()));
        //发布者或者是接手者
        String createType = IsPublish == 0 ? "上家" : "下家";
        String QQ = IsPublish == 0 ? details.getQQ() : details.getAcceptQQ();
        String s = IsPublish == 0 ? details.getMobile() : details.getAcceptMobile();
        tv_describe.setText(createType + "QQ:" + QQ + " |" + createType + "电话:" + s);
        //前缀字符串的长度
        setTextColor(tv_describe, createType.length() + 3, (createType.length() + 3 + QQ.length()), "#38A3EB");
        // The 7 skips " |", the two-character label and "电话:". With QQ "12345" the number ends at
        // 10 and the phone starts at 10 + 7 = 17, running to the end of the text.
        setTextColor(tv_describe, createType.length() + 3 + QQ.length() + 7, tv_describe.getText().length(), "#38A3EB");
    }

    /**
     * 加价加时
     */
    private void setAddPriceOrTime() {
        // Only the publisher sees the top-up row, and only at status 12, 13 or 14; at 13 the time
        // top-up button and its divider are hidden, leaving the money top-up alone.
        if (IsPublish == 1 && (orderDeatilsBean.getStatus() == 12 || orderDeatilsBean.getStatus() == 13 || orderDeatilsBean.getStatus() == 14)) {
            ll_fillin_money.setVisibility(View.VISIBLE);
            if (orderDeatilsBean.getStatus() == 13) {
                tv_bushi.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }
        } else {
            ll_fillin_money.setVisibility(View.GONE);
        }
    }


    /**
     * 状态描述提醒
     */
    private void Reminder(int Status) {
        // Builds the reminder text for the current status. Status 13 uses LeaveVerify hours with a
        // different message per side, 14 gives one message for both, 15 has text only for
        // IsPublish 0, and 16 shows the order's cancel comment. Every other status leaves the text
        // empty, and empty text hides the view.
        String statuscomment = "";
        if (Status == 13) {
            if (IsPublish == 0) {
                statuscomment = "请耐心等待上家验收，勿做其他操作。系统也会"
                        + orderDeatilsBean.getLeaveVerify() + "小时后自动结算。";
            } else if (IsPublish == 1) {
                statuscomment = "下家已提交完单，请及时登录游戏核实！系统将在"
                        + orderDeatilsBean.getLeaveVerify() + "小时后自动确认验收！";
            }
        } else if (Status == 14) {
            statuscomment = "请上家通过查看“留言信息”了解情况，并尽快处理。";
        } else if (Status == 15) {
            if (IsPublish == 0) {
                statuscomment = "请查看留言信息获悉锁定原因，尽量与发布者协商沟通解决！";
            }
        } else if (Status == 16) {
            statuscomment = orderDeatilsBean.getCancelCmt();
        }
        tv_reminder.setText(statuscomment);
        tv_reminder.setVisibility(TextUtils.isEmpty(statuscomment) ? View.GONE : View.VISIBLE);
    }

    /**
     * 补款
     */
    private void Supplement(int Status) {
        // Covers the same publisher and status 12 to 14 case as setAddPriceOrTime, showing the
        // money button and hiding the time button at 13. Outside that case it changes nothing, so
        // visibility set by an earlier render stays.
        if (IsPublish == 1 && (Status == 12 || Status == 13 || Status == 14)) {
            tv_bukuan.setVisibility(View.VISIBLE);
            tv_bushi.setVisibility(Status == 13 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 上传首图提示
     */
    private void showFirstPhoto(int Status, int CancelStatus) {
        // Only non-publishers get a first-photo hint. For game 107 the hint shows at status 12, 14
        // or 15, or at 16 with cancel sub-status 11 or 14, and links to help problem 25; otherwise
        // it is hidden.
        if (IsPublish == 0) {
            if (GameID == 107) {
                if (Status == 12 || Status == 14 || Status == 15 ||
                        (Status == 16 && (CancelStatus == 11 || CancelStatus == 14))) {
                    String str = "第一次上号记得上传首图哦！什么是首图？";
                    // Underlines from just after the full-width "！" to the end, so only the
                    // trailing question part looks like a link.
                    Util.setUnderline(tv_post_photo, str, str.indexOf("！") + 1, str.length());
                    tv_post_photo.setVisibility(View.VISIBLE);
                    tv_post_photo.setEnabled(true);
                    tv_post_photo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), OrderProblemActivity.class)
                                    .putExtra("problemID", 25)
                                    .putExtra("title", "首图完单图"));
                        }
                    });
                } else {
                    tv_post_photo.setVisibility(View.GONE);
                }
            }

            // Runs after the game 107 block, so when its condition holds its text replaces the
            // first-photo hint and the view is disabled. getGameType must be non-null for equals
            // to run.
            if (orderDeatilsBean.getGameType().equals("10")) {
                if (IsPublish == 1 && Status == 17 || IsPublish == 0 && Status == 12) {
                    tv_post_photo.setText("请在电脑上使用星程助手登录游戏");
                    tv_post_photo.setVisibility(View.VISIBLE);
                    tv_post_photo.setEnabled(false);
                }
            }
        }
    }

    /**
     * 下单账号
     */
    private void AccountMessage() {
        // When the account and password equal this exact pair of values, the whole account block
        // is hidden and the remaining visibility steps are skipped.
        if (orderDeatilsBean.getGameAcc().equals("111") && orderDeatilsBean.getGamePass().equals("222")) {
            ll_details_account.setVisibility(View.GONE);
        } else {
            // The top row of the account block is hidden for channel 3; the block itself stays,
            // and the phone row is handled below.
            ll_details_account_top.setVisibility(IsPub == 3 ? View.GONE : View.VISIBLE);
            boolean noMobile = TextUtils.isEmpty(orderDeatilsBean.getGameMobile());
            boolean noPassword = TextUtils.isEmpty(orderDeatilsBean.getGamePass());
            //当手机为空或GameID为100时，手机号隐藏
            tv_phone.setVisibility(noMobile || GameID == 100 ? View.GONE : View.VISIBLE);
            // Colors the first seven characters, so the initial text must have at least seven;
            // watchPhone colors the same range on its seven-character "查看验证手机:" label.
            setTextColor(tv_phone, 0, 7, "#38A3EB");
            // Non-publishers get masked account and password; publishers see the real values.
            setAccountAndPs(orderDeatilsBean, IsPublish == 0 ? false : true);

            // The same button opens different dialogs by side: the reveal flow for IsPublish 0 and
            // the change-password flow for 1.
            tv_showps.setText(IsPublish == 1 ? "修改密码" : "显示密码");
            //密码为空
            rl_game_ac.setVisibility(noPassword ? View.GONE : View.VISIBLE);
            //手机和密码都为空时隐藏整个下单账号框
            if (noMobile && noPassword) {
                ll_details_account.setVisibility(View.GONE);
            }
            // 陪练 && 有电话号时显示号主电话
            if (IsPub == 3 && !TextUtils.isEmpty(orderDeatilsBean.getGameMobile())) {
                ll_details_phone.setVisibility(View.VISIBLE);
            } else {
                ll_details_phone.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders one step of the phone reveal countdown. At 0 it restores the masked label on the
     * view chosen by type (1 for tv_phone, 2 for tv_user_phone). Otherwise it writes the seconds
     * left, the label and the real mobile number into the view.
     */
    private void watchPhone(int Countdown, int type, TextView view) {

        if (Countdown == 0) {
            if (type == 1) {
                tv_phone.setText("查看验证手机:**********");
            } else {
                tv_user_phone.setText("查看号主手机:**********");
            }
            setTextColor(view, 0, 7, "#38A3EB");
        } else {
            if (type == 1) {
                view.setText(Countdown + "登录验证手机:" + orderDeatilsBean.getGameMobile());
                // The first span covers the seconds and the seven-character label: at 25 seconds,
                // "25" plus 7 gives 0 to 9. The second span colors the number from 9 to the end.
                setTextColor(view, 0, String.valueOf(Countdown).length() + 7, "#38A3EB");
                setTextColor(view, String.valueOf(Countdown).length() + 7, tv_phone.getText().toString().length(), "#38A3EB");
            } else {
                tv_user_phone.setText(Countdown + "查看号主手机:" + orderDeatilsBean.getGameMobile());
                setTextColor(view, 0, String.valueOf(Countdown).length() + 7, "#38A3EB");
                setTextColor(view, String.valueOf(Countdown).length() + 7, view.getText().toString().length(), "#38A3EB");
            }
        }
    }

    /**
     * 更改textview字段颜色
     */
    private void setTextColor(TextView view, int one, int two, String color) {
        // Copying the current text keeps spans already applied, so repeated calls stack colors
        // instead of clearing earlier ones. The range is start-inclusive and end-exclusive and
        // must lie inside the text; the color string must be one Color.parseColor accepts.
        Spannable span = new SpannableString(view.getText());
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), one, two,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }

    /**
     * With b true it shows the real account and password and colors only the part after the first
     * ":"; with false it writes ten asterisks and greys the whole line. The masked text contains
     * "***", which the copy handlers use to refuse copying.
     */
    private void setAccountAndPs(OrderDeatilsBean details, boolean b) {
        tv_account.setText(getResources().getString(R.string.s_account, b ? details.getGameAcc() : "**********"));
        tv_password.setText(getResources().getString(R.string.s_password, b ? details.getGamePass() : "**********"));

        String acc = tv_account.getText().toString();
        String ps = tv_password.getText().toString();
        if (b) {
            setTextColor(tv_account, acc.indexOf(":") + 1, acc.length(), "#38A3EB");
            setTextColor(tv_password, ps.indexOf(":") + 1, ps.length(), "#38A3EB");
        } else {
            setTextColor(tv_account, 0, acc.length(), "#777777");
            setTextColor(tv_password, 0, ps.length(), "#777777");
        }
    }

    @Event({R.id.tv_phone, R.id.tv_share, R.id.tv_state1, R.id.tv_state2, R.id.tv_state3
            , R.id.tv_account, R.id.tv_password
            , R.id.tv_bukuan, R.id.tv_bushi, R.id.tv_user_phone, R.id.tv_copy, R.id.tv_more
            , R.id.tv_guarantee_definition, R.id.iv_question, R.id.tv_showps})
    private void orderdetailsfragmentOnlick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone://查看验证手机
                // hintDiatype is set before the dialog shows, because successListener reads it
                // only when the dialog is confirmed; both phone views share the same hint text.
                hintDiatype = 7;
                QuestionDialog.create(7, getString(R.string.hint_type_6))
                       .setRechargeOnclickListener(successListener)
                       .show(getFragmentManager(), "");
                break;
            case R.id.tv_share://分享
                //友盟统计
                MobclickAgent.onEvent(MyApplication.getInstance(), type.equals("fa")?"order_share_fa":"order_share_jie");
                ShareDialog.create(1)
                           .setmChooseListener(chooseClickListener)
                           .show( getFragmentManager(),ShareDialog.class.getName());
                break;
            case R.id.tv_account://游戏账号
                // Copies the text after the full-width "："; if that character is missing, indexOf
                // gives -1 and the whole line is copied. Masked text, which contains "***", is
                // never copied.
                String acc = tv_account.getText().toString();
                if (!acc.contains("***")) {
                    Util.setClipboard(getActivity(), acc.substring(acc.indexOf("：") + 1, acc.length()));
                    LogUtil.e(acc.substring(acc.indexOf("：") + 1, acc.length()));
                    ToastUtils.showShort("游戏账号复制成功！");
                }
                break;
            // The three state buttons pass the action code stored by setBtnStatus, so one handler
            // serves whatever labels the current status assigned.
            case R.id.tv_state1:
                Statushandling(Status1);
                break;
            case R.id.tv_state2:
                Statushandling(Status2);
                break;
            case R.id.tv_state3:
                Statushandling(Status3);
                break;
            case R.id.tv_bukuan:
                // The money top-up dialog is expected to return "amount&~&pay password", which the
                // confirm listener splits for LevelOrderModifySpecial.
                dlogType = FILL_MONEY;
                String hint = getString(R.string.hint_type1002);
                RechargeDialog.create(hint,FILL_MONEY)
                        .setRechargeOnclickListener(rechargeOnclickListener )
                        .show(getFragmentManager(),RechargeDialog.class.getName());
                break;
            case R.id.tv_bushi:
                dlogType = FILL_TIME;
                hint = getString(R.string.hint_type1003);
                RechargeDialog.create(hint,dlogType)
                        .setRechargeOnclickListener(rechargeOnclickListener )
                        .show(getFragmentManager(),RechargeDialog.class.getName());
                break;
            case R.id.tv_user_phone://查看号主手机
                hintDiatype = 6;
                QuestionDialog.create(6, getString(R.string.hint_type_6))
                     .setRechargeOnclickListener(successListener)
                     .show(getFragmentManager(), "");
                break;
            case R.id.tv_password://游戏密码
                String ps = tv_password.getText().toString();
                if (!ps.contains("***")) {
                    Util.setClipboard(getActivity(), ps.substring(ps.indexOf("：") + 1, ps.length()));
                    ToastUtils.showShort("游戏密码复制成功！");
                }
                break;
            // Only IsPublish 0 and 1 open a dialog; any other value leaves the tap with no effect.
            case R.id.tv_showps: //显示密码
                if (IsPublish == 0) {
                    dlogType = SHOW_PASS;
                    hint = getString(R.string.hint_type1001);
                    RechargeDialog.create(hint,dlogType)
                         .setRechargeOnclickListener(rechargeOnclickListener )
                         .show(getFragmentManager(),RechargeDialog.class.getName());
                } else if (IsPublish == 1) {
                    dlogType = CHANGE_PASS;
                    hint = getString(R.string.hint_type1004);
                    RechargeDialog.create(hint,dlogType)
                         .setRechargeOnclickListener(rechargeOnclickListener )
                         .show(getFragmentManager(),RechargeDialog.class.getName());
                }
                break;
            case R.id.tv_more://更多留言
                // Opens the full message screen with request code 1 and the current bean.
                startActivityForResult(new Intent(getActivity(), OrderMessageActivity.class)
                        .putExtra("bean", orderDeatilsBean), 1);
                break;
            case R.id.tv_copy://复制订单号
                // Copies the serial number only while a bean is held.
                if (orderDeatilsBean != null) {
                    //友盟统计
                    MobclickAgent.onEvent(MyApplication.getInstance(), type.equals("fa")?"order_copy_fa":"order_copy_jie");
                    Util.setClipboard(getActivity(), orderDeatilsBean.getSerialNo());
                    ToastUtils.showShort("复制成功");
                }
                break;
            case R.id.tv_guarantee_definition://保证金定义
                startActivity(new Intent(getActivity(), OrderProblemActivity.class)
                        .putExtra("problemID", 8)
                        .putExtra("title", "保证金定义"));
                break;
            case R.id.iv_question:
                // The account help dialog receives the bean and the viewer side.
                AccountMsgDialog.create(orderDeatilsBean, IsPublish).show(getFragmentManager(), "AccountMsgDialog");
                break;
        }
    }
    /**
     * 按钮状态
     */
    private void StatusSorting(OrderDeatilsBean details) {
        String cancelStatus = "";
        //取消子状态
        if (details.getStatus() != 16)
            cancelStatus = statusArr[details.getStatus() - 10];
        else {
            cancelStatus = cancelstatus_arr[details.getCancelStatus() - 10];
        }
        switch (details.getStatus()) {
            case 10:
                setBtnStatus(-1, -1, -1, "", "", "");
                break;
            case 11://接手订单 / 编辑订单 删除订单
                // At status 11 a non-publisher gets only the take-order button, and a publisher
                // gets edit plus delete.
                setBtnStatus(IsPublish == 0 ? 12 : 16,
                        IsPublish == 1 ? 10 : -1, -1,
                        IsPublish == 0 ? "接手订单" : "编辑订单", IsPublish == 1 ? "删除订单" : "", "");
                break;
            case 12:
                if (IsPublish == 0) {
                    setBtnStatus(1, 2, 11,
                            "申请完单", "申请撤销", "提交异常");
                } else {
                    // For a publisher at status 12 the second button toggles between unlock (14)
                    // and lock (8) following isOrderLocked.
                    setBtnStatus(2,
                            details.isOrderLocked() ? 14 : 8, -1,
                            "申请撤销", details.isOrderLocked() ? "解除锁定" : "锁定账号", "");
                }
                break;
            case 13:
                if (IsPublish == 0) {
                    setBtnStatus(9, 2, -1,
                            "取消完单", "申请撤销", "");
                } else {
                    setBtnStatus(15,
                            2, 8, "确认完单", "申请撤销", "锁定帐号");
                }
                break;
            case 14:
                if (IsPublish == 0) {
                    setBtnStatus(13, -1, -1, "取消异常", "", "");
                } else {
                    setBtnStatus(2, 8, -1, "申请撤销", "锁定帐号", "");
                }
                break;
            case 15:
                if (IsPublish == 0) {
                    setBtnStatus(2, -1, -1, "申请撤销", "", "");
                } else {
                    setBtnStatus(2, 14, -1,
                            "申请撤销", "解除锁定", "");
                }
                break;
            case 16:
                // At status 16 only cancel sub-status 11 and 14 show buttons; 12, 13, 15 and 16
                // hide all three.
                switch (details.getCancelStatus()) {
                    case 11:
                        if (IsPublish == 0) {
                            // The user ID is compared as a string with the order's user IDs. If
                            // this user started the cancel, the first button withdraws it (4),
                            // otherwise it agrees (5). If this user requested arbitration the
                            // second button withdraws that (7), otherwise it requests it (6).
                            setBtnStatus(String.valueOf(userid).equals(details.getCancelUserID())
                                            ? 4 : 5,
                                    String.valueOf(userid).equals(details.getArbitrationUserID())
                                            ? 7 : 6, -1,
                                    String.valueOf(userid).equals(details.getCancelUserID())
                                            ? "取消撤销" : "同意撤销",
                                    String.valueOf(userid).equals(details.getArbitrationUserID())
                                            ? "取消客服介入" : "仲裁客服介入", "");
                        } else {
                            setBtnStatus(String.valueOf(userid).equals(details.getCancelUserID()) ? 4 :
                                            5
                                    , String.valueOf(userid).equals(details.getArbitrationUserID()) ? 7 :
                                            6
                                    , details.isOrderLocked() ? 14 : 8
                                    , String.valueOf(userid).equals(details.getCancelUserID())
                                            ? "取消撤销" : "同意撤销",
                                    String.valueOf(userid).equals(details.getArbitrationUserID())
                                            ? "取消客服介入" : "仲裁客服介入",
                                    details.isOrderLocked() ? "解除锁定" : "锁定账号");
                        }
                        break;
                    case 12:
                        setBtnStatus(-1, -1, -1
                                , "", "", "");
                        break;
                    case 13:
                        setBtnStatus(-1, -1, -1
                                , "", "", "");
                        break;
                    // Unlike sub-status 11, a user who did not request arbitration gets no second
                    // button here, since the code maps to -1 and an empty label.
                    case 14:
                        if (IsPublish == 0) {
                            setBtnStatus(String.valueOf(userid).equals(details.getCancelUserID())
                                            ? 4 : 5
                                    , String.valueOf(userid).equals(details.getArbitrationUserID()) ? 7 : -1
                                    , -1
                                    , String.valueOf(userid).equals(details.getCancelUserID())
                                            ? "取消撤销" : "同意撤销",
                                    String.valueOf(userid).equals(details.getArbitrationUserID())
                                            ? "取消客服介入" : "", "");
                        } else {
                            setBtnStatus(String.valueOf(userid).equals(details.getCancelUserID())
                                            ? 4 : 5
                                    , String.valueOf(userid).equals(details.getArbitrationUserID())
                                            ? 7 : -1,
                                    details.isOrderLocked() ? 14 : 8,
                                    String.valueOf(userid).equals(details.getCancelUserID())
                                            ? "取消撤销" : "同意撤销",
                                    String.valueOf(userid).equals(details.getArbitrationUserID())
                                            ? "取消客服介入" : "",
                                    details.isOrderLocked() ? "解除锁定" : "锁定账号");
                        }
                        break;
                    case 15:
                        setBtnStatus(-1, -1, -1
                                , "", "", "");
                        break;
                    case 16:
                        setBtnStatus(-1, -1, -1
                                , "", "", "");
                        break;
                }
                break;
            case 17:
                setBtnStatus(-1, -1, -1
                        , "", "", "");
                break;
            default:
                setBtnStatus(-1, -1, -1
                        , "", "", "");
                break;
        }
    }
    /**
     * Most codes set dlogType and open a RechargeDialog with the same code;
     * rechargeOnclickListener later runs the request for that code. Code 2 and code 16 open
     * activities directly, and code 6 may stop early. Codes with no case here do nothing.
     */
    private void Statushandling(int Status) {
        switch (Status) {
            case 1://申请完单
                // Fewer than two progress entries, or no progress list at all, opens the code 16
                // dialog, whose confirm switches the host to tab 2 instead of completing the
                // order.
                if (photoBean != null) {
                    if (photoBean.getLevelOrderProgressList().size() < 2) {
                        dlogType = 16;
                        String hint = getString(R.string.hint_type1_2);
                        RechargeDialog.create(hint,16)
                                .setRechargeOnclickListener(rechargeOnclickListener )
                                .show( getFragmentManager(),OrderDetailsFragment.class.getName());
                    } else {
                        dlogType = 1;
                        String hint = getString(R.string.hint_type1_1);
                        RechargeDialog.create(hint,1)
                                .setRechargeOnclickListener(rechargeOnclickListener )
                                .show( getFragmentManager(),OrderDetailsFragment.class.getName());
                    }
                } else {
                    dlogType = 16;
                    String hint = getString(R.string.hint_type1_2);
                    RechargeDialog.create(hint,16)
                            .setRechargeOnclickListener(rechargeOnclickListener )
                            .show( getFragmentManager(),OrderDetailsFragment.class.getName());
                }
                break;
            case 2://申请撤销
                // The revocation screen receives the game, the bean, Flag "0" and the viewer side.
                startActivity(new Intent(getActivity(), OrderRevocationActivity.class)
                        .putExtra("GameID", GameID)
                        .putExtra("bean", orderDeatilsBean)
                        .putExtra("Flag", "0")
                        .putExtra("IsPublish", IsPublish));
                break;
            case 13://取消异常
                dlogType = 13;
                String hint = getString(R.string.hint_type13);
                RechargeDialog.create(hint,13)
                        .setRechargeOnclickListener(rechargeOnclickListener )
                        .show( getFragmentManager(),OrderDetailsFragment.class.getName());
                break;
            case 4://取消撤销
                dlogType = 4;
                hint = getString(R.string.hint_type4);
                RechargeDialog.create(hint,4)
                        .setRechargeOnclickListener(rechargeOnclickListener )
                        .show(getFragmentManager(),OrderDetailsFragment.class.getName());
                break;
            case 5://同意撤销
                dlogType = 5;
                // The prompt is built in parts, with an extra sentence for the publisher between
                // the opening and closing parentheses.
                String tip = "(请仔细确认金额是否和协商结果一致！";
                if (IsPublish == 1) {
                    tip += "请在确认撤销之前启动游戏顶号并修改密码！避免不必要的损失。";
                }
                tip += ")请输入支付密码：";
                RechargeDialog.create(tip,5)
                        .setRechargeOnclickListener(rechargeOnclickListener )
                        .show( getFragmentManager(),OrderDetailsFragment.class.getName());
                break;
            case 7://取消客服介入
                dlogType = 7;
                hint = getString(R.string.hint_type7);
                RechargeDialog.create(hint,7)
                        .setRechargeOnclickListener(rechargeOnclickListener )
                        .show( getFragmentManager(),OrderDetailsFragment.class.getName());
                break;
            case 6://仲裁客服介入
                // Arbitration is refused with a toast when both deposits and the price are all
                // zero.
                if (orderDeatilsBean.getEnsure1() == 0 && orderDeatilsBean.getEnsure2() == 0
                        && orderDeatilsBean.getPrice() == 0) {
                    ToastUtils.showShort("本订单代练费用及保证金均为0，不可申请客服介入~");
                    return;
                }
                // Game 107 gets a different hint text; both paths use code 6.
                if (GameID != 107) {
                    dlogType = 6;
                    hint = getString(R.string.hint_type6_1);
                    RechargeDialog.create(hint,6)
                            .setRechargeOnclickListener(rechargeOnclickListener )
                            .show(getFragmentManager(),OrderDetailsFragment.class.getName());
                } else {
                    dlogType = 6;
                    hint = getString(R.string.hint_type6_2);
                    RechargeDialog.create(hint,6)
                            .setRechargeOnclickListener(rechargeOnclickListener )
                            .show(getFragmentManager(),OrderDetailsFragment.class.getName());
                }
                break;
            case 9://取消完单
                dlogType = 9;
                hint = getString(R.string.hint_type9);
                RechargeDialog.create(hint,9)
                        .setRechargeOnclickListener(rechargeOnclickListener )
                        .show( getFragmentManager(),OrderDetailsFragment.class.getName());
                break;
            case 15://确认完单
                dlogType = 15;
                hint = getString(R.string.hint_type15);
                RechargeDialog.create(hint,dlogType)
                        .setRechargeOnclickListener(rechargeOnclickListener )
                        .show(getFragmentManager(),OrderDetailsFragment.class.getName());
                break;
            case 16://编辑订单
                // Editing copies price, time limit and deposits into a RecommendPrice as strings,
                // then finds the order's zone and server positions in the cached zone list.
                Util.showDialog(getFragmentManager());
                RecommendPrice bean = new RecommendPrice();
                bean.setBasePrice(orderDeatilsBean.getBasePrice()+"");
                bean.setTimeLimit(orderDeatilsBean.getTimeLimit()+"");
                bean.setEnsure1(orderDeatilsBean.getEnsure1()+"");
                bean.setEnsure2(orderDeatilsBean.getEnsure2()+"");
                List<GameZoneServerListBean.ZoneListBean> list = getAreaZoneList();
                // If the cached zone list for this GameID cannot be found or parsed, no edit
                // screen is launched.
                if (list != null) {
                    int left = 0;
                    int man = 0;
                    tv_details_area.setText(serviceArea.getGameName() + "/"
                            + serviceArea.getZoneName() + "/" + serviceArea.getServerName());
                    // Finds the zone whose name matches the order's zone and records its index in
                    // left, then the matching server's index in man. With zones [A, B] and the
                    // order in B on its third server, left = 1 and man = 2. With no matching zone
                    // both stay 0.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getZoneName().equals(serviceArea.getZoneName())) {
                            left = i;
                            for (int j = 0; j < list.get(i).getServerList().size(); j++) {
                                List<GameZoneServerListBean.ZoneListBean.ServerListBean> m_list = list.get(i).getServerList();
                                // An order on the server named "默认服" always maps to server index 0
                                // without scanning the server names.
                                if (serviceArea.getServerName().equals("默认服")) {
                                    man = 0;
                                    break;
                                }
                                if (m_list.get(j).getServerName().equals(serviceArea.getServerName())) {
                                    man = j;
                                    break;
                                }
                            }
                        }
                    }


                    ModifyOrderBean modifyben = getModiFyOrderBean(left, man);
                    // The edit screen is told whether the order currently has a price-raise tip.
                    boolean push_hint = false;
                    if (!TextUtils.isEmpty(orderDeatilsBean.getUpPriceTip())) {
                        push_hint = true;
                    }
                    Intent intent = new Intent(getActivity(),
                        (GameID == 100 || GameID == 107) ? ReleaseOrderActivity.class : ReleaseOthersActiviy.class);
                       intent.putExtra("modifyOrder", 1)
                        .putExtra("bean", bean)
                        .putExtra("list", (Serializable) list)
                        .putExtra("modifyben", modifyben)
                        .putExtra("push_hint", push_hint);

                    startActivity(intent);
                }
                break;
            case 10://删除订单
                dlogType = 10;
                hint = getString(R.string.hint_type10);
                RechargeDialog.create(hint,10)
                        .setRechargeOnclickListener(rechargeOnclickListener )
                        .show( getFragmentManager(),OrderDetailsFragment.class.getName());
                break;
            case 8://锁定账号
                dlogType = 8;
                hint = getString(R.string.hint_type8);
                RechargeDialog.create(hint,8)
                        .setRechargeOnclickListener(rechargeOnclickListener )
                        .show( getFragmentManager(),OrderDetailsFragment.class.getName());
                break;
            case 14://解除锁定
                dlogType = 14;
                hint = getString(R.string.hint_type14);
                RechargeDialog.create(hint,14)
                        .setRechargeOnclickListener(rechargeOnclickListener )
                        .show( getFragmentManager(),OrderDetailsFragment.class.getName());
                break;
            case 11://提交异常
                dlogType = 11;
                hint = getString(R.string.hint_type11);
                RechargeDialog.create(hint,11)
                        .setRechargeOnclickListener(rechargeOnclickListener )
                        .show( getFragmentManager(),OrderDetailsFragment.class.getName());
                break;
        }
    }

    /**
     * Packs the current order into the edit form bean. The title is the game name plus "代练", or
     * "陪练" for channel 3, and EnterType is 1 or 2 by the same rule. left and man are the zone and
     * server positions found by the caller.
     */
    private ModifyOrderBean getModiFyOrderBean(int left, int man) {
        ModifyOrderBean bean = new ModifyOrderBean();//修改订单
        bean.setTitle(serviceArea.getGameName() + (orderDeatilsBean.getIsPub() != 3 ? "代练" : "陪练"));
        bean.setGameID(GameID);
        bean.setEnterType(orderDeatilsBean.getIsPub() != 3 ? 1 : 2);
        bean.setAreaLeft(left);
        bean.setAreacenter(man);
        bean.setAccount(orderDeatilsBean.getGameAcc());
        bean.setPs(orderDeatilsBean.getGamePass());
        bean.setName(orderDeatilsBean.getActor());
        bean.setGameMobile(orderDeatilsBean.getGameMobile());
        bean.setRequire(orderDeatilsBean.getRequire());
        bean.setQQ(orderDeatilsBean.getQQ());
        bean.setMoblie(orderDeatilsBean.getMobile());
        bean.setGradeRequirement(orderDeatilsBean.getTitle());
        bean.setZoneServerID(orderDeatilsBean.getZoneServerID());
        bean.setArea(serviceArea.getZoneName() + "/" + serviceArea.getServerName());
        bean.setPrice(orderDeatilsBean.getPrice() + "");
        bean.setSerialNo(orderDeatilsBean.getSerialNo());
        return bean;
    }

    /**
     * 根据GameID获取zonelist
     */
    private List<GameZoneServerListBean.ZoneListBean> getAreaZoneList() {
        // Parses the cached zone-server JSON and returns the zone list of the first entry whose
        // GameID matches. Any exception is printed and swallowed, so the caller sees null for both
        // a missing game and bad data.
        List<GameZoneServerListBean.ZoneListBean> areaZoneList = null;
        try {

            List<GameZoneServerListBean> list = GsonTools.fromJsonArray(DBUtils.GetJson(Constants.T_GameZoneServerList), GameZoneServerListBean.class);
            for (GameZoneServerListBean mlist : list) {
                if (GameID == mlist.getGameID()) {
                    areaZoneList = mlist.getZoneList();
                    break;
                }
            }
        } catch (Exception es) {
            es.printStackTrace();
        }
        return areaZoneList;
    }

    /**
     * Stores the three action codes for the click handler and sets each button's visibility and
     * label together; -1 hides the button whatever its label.
     */
    private void setBtnStatus(int Status1, int Status2, int Status3, String str1, String str2, String str3) {
        this.Status1 = Status1;
        this.Status2 = Status2;
        this.Status3 = Status3;
        tv_state1.setVisibility(Status1 == -1 ? View.GONE : View.VISIBLE);
        tv_state2.setVisibility(Status2 == -1 ? View.GONE : View.VISIBLE);
        tv_state3.setVisibility(Status3 == -1 ? View.GONE : View.VISIBLE);
        tv_state1.setText(str1);
        tv_state2.setText(str2);
        tv_state3.setText(str3);
    }

    /**
     * 查看手机倒计时
     */
    public void timerForWatchPhone(int time, TextView view) {
        // Cancelling first keeps a single countdown writing to the phone views; the view stays
        // disabled until onFinish runs.
        if (countDownTimer1 != null)
            countDownTimer1.cancel();
        view.setEnabled(false);
        // type tells watchPhone which label to write: 1 for tv_phone, 2 for any other view.
        final int type = view == tv_phone ? 1 : 2;
        // A 30-second reveal counts from 30000 ms in 1000 ms ticks; each tick passes whole seconds
        // left, truncated by integer division.
        countDownTimer1 = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                watchPhone((int) (millisUntilFinished / 1000), type, view);
            }

            @Override
            public void onFinish() {
                watchPhone(0, type, view);
                view.setEnabled(true);
            }
        };
        countDownTimer1.start();
    }

    /**
     * 查看密码倒计时
     */
    public void timerForWatchPass(int time, TextView view) {
        // Same cancel-then-restart pattern as the phone timer, on its own field, so password and
        // phone countdowns run independently.
        if (countDownTimer2 != null)
            countDownTimer2.cancel();
        view.setEnabled(false);
        countDownTimer2 = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText("显示密码(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                view.setText("显示密码");
                // When the countdown ends the account and password are masked again, after being
                // shown by the 1001 confirm.
                setAccountAndPs(orderDeatilsBean, false);
                view.setEnabled(true);
            }
        };
        countDownTimer2.start();
    }

    public void ChangeTab(ChangeTabListener onClick) {
        mOnClick = onClick;
    }

    /**
     * Returns false for a null or empty package name. Otherwise it asks PackageManager for the
     * application info, which throws NameNotFoundException for a package it does not know.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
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
     * @return true 表示已安装微信
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for an exact name match and returns false when the list is
        // null or has no match.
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
     * 启动其他程序
     */
    public void startQQ(String appPackageName) {
        try {
            // getLaunchIntentForPackage gives no intent for a package without a launcher entry;
            // any exception while starting the launch shows the install toast instead.
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(appPackageName);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("请安装QQ客户端");
        }
    }

    private void openExternalApp(String pkg, String cls) {
        // Builds an explicit launcher intent for the given component, with FLAG_ACTIVITY_NEW_TASK
        // so the other app starts in its own task.
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName(pkg, cls);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }

    private ShareDialog.ChooseClickListener chooseClickListener = new ShareDialog.ChooseClickListener() {
        @Override
        public void click(int share) {
            // The chosen target is stored before the share request starts, because the request's
            // onFinished and dialogListener both read shareCheck later.
            shareCheck = share;
            getshareUrl(orderDeatilsBean);
        }
    };


    /**
     * 弹出框
     */
    private QuestionDialog.RechargeOnclickListener successListener=new QuestionDialog.RechargeOnclickListener() {
        @Override
        public void Recharge(String pass) {
            switch (hintDiatype){
                case 7://查看验证手机
                    timerForWatchPhone(30, tv_phone);
                    break;
                case 6://查看号主手机
                    timerForWatchPhone(30, tv_user_phone);
                    break;
            }
        }
    };
    /**
     * Confirm listener shared by every RechargeDialog; it dispatches on dlogType, which the opener
     * sets before showing the dialog. Nothing runs without a bean.
     */
    private RechargeDialog.RechargeOnclickListener rechargeOnclickListener=new RechargeDialog.RechargeOnclickListener() {
        @Override
        public void Recharge(String results) {
            if (orderDeatilsBean != null) {
                switch (dlogType) {
                    case 1://申请完单
                        LevelOrderOver(orderDeatilsBean.getSerialNo(), "0", "");
                        break;
                    case 5://同意撤销
                        String cancleStr = orderDeatilsBean.getCancelCmt();
                        // The cancel comment must hold two space-separated "label:value" tokens.
                        // For "a:30 b:10", IsPublish 0 sends PayLevelBal "10" and RepEnsureBal
                        // "30", while IsPublish 1 sends "30" and "10". Fewer tokens or a missing
                        // ":" throws ArrayIndexOutOfBoundsException.
                        String[] cancels = cancleStr.split(" ");
                        LevelOrderCancel(orderDeatilsBean.getSerialNo(), "2", IsPublish == 0 ?
                                        cancels[1].split(":")[1] : cancels[0].split(":")[1],
                                IsPublish == 0 ? cancels[0].split(":")[1] : cancels[1].split(":")[1],
                                "", results);
                        break;
                    case 4://取消撤销
                        // Withdrawing a cancel and withdrawing arbitration send the same request:
                        // Flag "1" with zero amounts and no pay password.
                        LevelOrderCancel(orderDeatilsBean.getSerialNo(), "1", "0", "0", "", "");
                        break;
                    case 6://仲裁客服介入
                        LevelOrderRequestArbitration(orderDeatilsBean.getSerialNo());
                        break;
                    case 7://取消客服介入
                        LevelOrderCancel(orderDeatilsBean.getSerialNo(), "1", "0", "0", "", "");
                        break;
                    case 8://锁定账号
                        LevelOrderLock(orderDeatilsBean.getSerialNo(), results, "1");
                        break;
                    case 14://解除锁定
                        LevelOrderLock(orderDeatilsBean.getSerialNo(), results, "0");
                        break;
                    case 10://删除订单
                        LevelOrderDelSelf(orderDeatilsBean.getSerialNo()); //删除自己发布的订单
                        break;
                    case 15: //确认完单
                        LevelOrderOver(orderDeatilsBean.getSerialNo(), "1", results);
                        break;
                    case 16://进度图不足时切换标签页
                        mOnClick.ChangeTab(2);
                        break;
                    case 9://取消完单
                        LevelOrderOver(orderDeatilsBean.getSerialNo(), "2", "");
                        break;
                    case 11: //提交异常
                        LevelOrderAbnormal(orderDeatilsBean.getSerialNo(), results, "1");
                        break;
                    case 13://取消异常
                        LevelOrderAbnormal(orderDeatilsBean.getSerialNo(), results, "0");
                        break;
                    //显示密码
                    case 1001:
                        // Shows the real values first, then starts the 30-second timer whose
                        // onFinish masks them again.
                        setAccountAndPs(orderDeatilsBean, true);//弹窗后显示密码
                        timerForWatchPass(30, tv_showps); //30S后再次隐藏
                        break;
                    case 1002://补款
                        // Expects "amount&~&pay password"; the first part is sent as the value and
                        // the second as the pay password.
                        String[] arr = results.split("&~&");
                        LevelOrderModifySpecial(orderDeatilsBean.getSerialNo(), "0", arr[0], arr[1]);
                        break;
                    case 1003://补时
                        LevelOrderModifySpecial(orderDeatilsBean.getSerialNo(), "1", results, "");
                        break;
                    case 1004://修改密码
                        LevelOrderModifySpecial(orderDeatilsBean.getSerialNo(), "2", results, "");
                        break;
                }
            }
        }
    };

    /**
     * hintDiatype serves the QuestionDialog flow and dlogType the RechargeDialog flow; both start
     * at -1, a value no switch handles.
     */
    int hintDiatype = -1;
    /**
     * These codes start at 1001, clear of the status action codes, so one dlogType field can carry
     * both kinds.
     */
    private final static int SHOW_PASS = 1001;
    private final static int FILL_MONEY = 1002;
    private final static int FILL_TIME = 1003;
    private final static int CHANGE_PASS = 1004;
    int dlogType = -1;
    /**
     * Runs when the share dialog is confirmed. It stores the "showorder" preference as true,
     * copies the share text to the clipboard, then opens the app checked by isWeixinAvilible when
     * shareCheck is 1, or calls startQQ for any other value.
     */
    private OrderDetailDialog.OnclickListener dialogListener = new OrderDetailDialog.OnclickListener() {
        @Override
        public void Onclick(String content) {
            //分享引导
            SPHelper.putDefaultBoolean(MyApplication.getInstance(),"showorder",true);
            Util.setClipboard(getActivity(), content);
            if (shareCheck == 1) {
                //打开微信
                if (isWeixinAvilible(getActivity())) {
                    openExternalApp("com.tencent.mm",
                            "com.tencent.mm.ui.LauncherUI");
                } else {
                    ToastUtils.showShort("请安装微信客户端");
                }
            } else {
                startQQ("com.tencent.mobileqq");
            }
        }
    };

    /**
     * Set to true by each order request that reports Result 1; onDestroy posts it under
     * "RefreshList".
     */
    private boolean RefreshList = false;

    /**
     * The subscriber tag starts with a space, so a post must use that exact string to reach this
     * method; the int payload is ignored.
     */
    @Subscriber(tag = " ModifyOrder")
    private void ModifyOrder(int ModifyOrder) {
        LogUtil.e("");
        refresh();
    }

    @Subscriber(tag = "refresh")
    private void EevnBusRefresh(String refresh) {
        refresh();
    }

    @Subscriber(tag = "ProgressList")
    private void ProgressList(LevelOrderProgressList photoBean) {
        // Replaces the progress list used by action 1 with the posted one.
        this.photoBean = photoBean;
    }


    /**
     * Fetches only messages past the one at index 0, or all when the list is empty; the posted int
     * is not used.
     */
    @Subscriber(tag = "refreshMessage")
    private void EevnBusRefreshMessage(int sid) {
        LevelOrderMessageList(orderDeatilsBean.getSerialNo(), 0, messageList.size() != 0 ? messageList.get(0).getID() : 0);
    }

    /**
     * Reloads the details, which re-renders the whole screen, and fetches newer messages with the
     * same sid rule as the "refreshMessage" event.
     */
    private void refresh() {
        getLevelOrderDetail(orderDeatilsBean.getSerialNo(), IsPublish);
        LevelOrderMessageList(orderDeatilsBean.getSerialNo(), 0, messageList.size() != 0 ? messageList.get(0).getID() : 0);
    }

    /**
     * 获取订单详情
     */
    private void getLevelOrderDetail(String SerialNo, final int IsPublish) {
        // xUtils calls onSuccess or onError, then onFinished; the callback keeps the body in its
        // own field and checks hasError, so parsing happens in onFinished only after a successful
        // response.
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
                // Only HttpException and SocketTimeoutException show a toast; other errors just
                // block parsing.
                if (ex instanceof HttpException) {
                    // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {// 网络请求超时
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
                        if (!object.isNull("Result")) {
                            // A "Result" of "-102", compared as a string, sends the user to login
                            // and skips rendering.
                            if (object.getString("Result").equals("-102")) {
                                Util.ToLogin(getActivity());
                                return;
                            }
                        }
                        // The whole response becomes the new bean; setDetails then reads its
                        // status through the field set here.
                        orderDeatilsBean = GsonTools.changeGsonToBean(result, OrderDeatilsBean.class);
                        setDetails(orderDeatilsBean);
                    } catch (org.json.JSONException jsonexception) {
                        jsonexception.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取订单留言信息
     *
     * @param SerialNo
     * @param max
     * @param sid
     */
    private void LevelOrderMessageList(String SerialNo, int max, int sid) {
        // Fetches messages for the order; max is passed as 0 by every caller here, and sid is the
        // ID at index 0 of the held list.
        Http.LevelOrderMessageList(SerialNo, max, sid, new Callback.CommonCallback<String>() {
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
                if (ex instanceof HttpException) {
                    // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {// 网络请求超时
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
                        // A response with no "Result" field is treated as the message list; one
                        // with "Result" is an error or logout signal.
                        if (object.isNull("Result")) {
                            LevelOrderMessageList levelOrderMessageList = GsonTools.changeGsonToBean(result, LevelOrderMessageList.class);
                            List<LevelOrderMessageList.LevelOrderMessageListBean> list = levelOrderMessageList.getLevelOrderMessageList();
                            // The first batch is reversed into the empty list; later batches are
                            // reversed and inserted at index 0. Both end in the same orientation,
                            // so index 0 always holds the entry whose ID serves as the next sid.
                            if (messageList.size() == 0) {
                                messageList.addAll(list);
                                Collections.reverse(messageList);
                                orderMessagerAdapter.setLists(messageList, null);
                            } else {
                                Collections.reverse(list);
                                messageList.addAll(0, list);
                                orderMessagerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Logout sets that code as the activity result before opening login,
                            // so the caller of the host activity can see it.
                            if (object.getInt("Result") == Constants.LOGIN_OUT) {
                                getActivity().setResult(Constants.LOGIN_OUT);
                                Util.ToLogin(getActivity());
                            } else {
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
     * 撤销相关操作
     */
    private void LevelOrderCancel(String ODSerialNo, String Flag, String PayLevelBal, String RepEnsureBal, String Comment, String PayPass) {
        // Sends a cancel-related action. Result 1 toasts the server's "Err" text, marks the order
        // changed and refreshes. A missing "Result" does nothing, and any other result toasts
        // "Err" when present.
        Http.LevelOrderCancel(ODSerialNo, Flag, PayLevelBal, RepEnsureBal, Comment, PayPass, new Callback.CommonCallback<String>() {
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
                if (ex instanceof HttpException) {
                    // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {// 网络请求超时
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
                        if (object.isNull("Result"))
                            return;
                        if (object.getInt("Result") == 1) {
                            ToastUtils.showShort(object.getString("Err"));
                            RefreshList = true;
                            refresh();
                        } else if (object.getInt("Result") == Constants.LOGIN_OUT) {
                            getActivity().setResult(Constants.LOGIN_OUT);
                            Util.ToLogin(getActivity());
                        } else {
                            if (object.isNull("Err")) {
                                return;
                            }
                            ToastUtils.showShort(object.getString("Err"));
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
     * 完单相关操作
     */
    private void LevelOrderOver(String ODSerialNo, String Flag, String PayPass) {
        // Flag "0" requests completion, "1" confirms it with the pay password, and "2" withdraws
        // the request, matching dialog codes 1, 15 and 9.
        Http.LevelOrderOver(ODSerialNo, Flag, PayPass, new Callback.CommonCallback<String>() {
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
                if (ex instanceof HttpException) {
                    // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {// 网络请求超时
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
                        if (object.isNull("Result"))
                            return;
                        if (object.getInt("Result") == 1) {
                            RefreshList = true;
                            refresh();
                        } else if (object.getInt("Result") == Constants.LOGIN_OUT) {
                            getActivity().setResult(Constants.LOGIN_OUT);
                            Util.ToLogin(getActivity());
                            return;
                        }
                        // Reached after a Result 1 refresh as well as on failure, so the server's
                        // "Err" text is shown in both cases.
                        ToastUtils.showShort(object.getString("Err"));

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
     * 申请仲裁（客服介入）
     *
     * @param ODSerialNo 订单号
     */
    private void LevelOrderRequestArbitration(String ODSerialNo) {
        // Requests arbitration for the order; the response handling matches the completion
        // request, including the "Err" toast after a successful refresh.
        Http.LevelOrderRequestArbitration(ODSerialNo, new Callback.CommonCallback<String>() {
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
                if (ex instanceof HttpException) {
                    // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {// 网络请求超时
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
                        if (object.isNull("Result"))
                            return;
                        if (object.getInt("Result") == 1) {
                            RefreshList = true;
                            refresh();
                        } else if (object.getInt("Result") == Constants.LOGIN_OUT) {
                            getActivity().setResult(Constants.LOGIN_OUT);
                            Util.ToLogin(getActivity());
                            return;
                        }
                        ToastUtils.showShort(object.getString("Err"));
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
     * 帐号锁定 / 解锁
     * Locked: "1" 锁定, "0" 解锁
     */

    private void LevelOrderLock(String ODSerialNo, String Reason, String Locked) {
        // The Reason passed is the text returned by the lock or unlock dialog.
        Http.LevelOrderLock(ODSerialNo, Reason, Locked, new Callback.CommonCallback<String>() {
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
                if (ex instanceof HttpException) {
                    // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {// 网络请求超时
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

                        if (object.isNull("Result"))
                            return;
                        if (object.getInt("Result") == 1) {
                            RefreshList = true;
                            refresh();
                        } else if (object.getInt("Result") == Constants.LOGIN_OUT) {
                            getActivity().setResult(Constants.LOGIN_OUT);
                            Util.ToLogin(getActivity());
                            return;
                        }
                        // Success shows the generic success text; any other result shows "Err".
                        ToastUtils.showShort(object.getInt("Result") == 1 ? getString(R.string.hint_succeed) : object.getString("Err"));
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
     * 提交 / 取消异常
     * Flag: "1" 提交异常, "0" 取消异常
     */
    private void LevelOrderAbnormal(String ODSerialNo, String Reason, String Flag) {
        // The Reason is the dialog's text; Result 1 refreshes, and the "Err" text is toasted on
        // both success and failure.
        Http.LevelOrderAbnormal(ODSerialNo, Reason, Flag, new Callback.CommonCallback<String>() {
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
                if (ex instanceof HttpException) {
                    // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {// 网络请求超时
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
                        if (object.isNull("Result"))
                            return;
                        if (object.getInt("Result") == 1) {
                            RefreshList = true;
                            refresh();
                        } else if (object.getInt("Result") == Constants.LOGIN_OUT) {
                            getActivity().setResult(Constants.LOGIN_OUT);
                            Util.ToLogin(getActivity());
                            return;
                        }
                        ToastUtils.showShort(object.getString("Err"));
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
     * 删除订单
     */
    private void LevelOrderDelSelf(String ODSerialNo) {
        // On Result 1 the host is closed with onBackPressed instead of refreshing, and the "Err"
        // toast still runs afterwards.
        Http.LevelOrderDelSelf(ODSerialNo, new Callback.CommonCallback<String>() {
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
                if (ex instanceof HttpException) {
                    // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {// 网络请求超时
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
                        if (object.isNull("Result"))
                            return;
                        if (object.getInt("Result") == 1) {
                            RefreshList = true;
                            getActivity().onBackPressed();
                        } else if (object.getInt("Result") == Constants.LOGIN_OUT) {
                            getActivity().setResult(Constants.LOGIN_OUT);
                            Util.ToLogin(getActivity());
                            return;
                        }
                        ToastUtils.showShort(object.getString("Err"));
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
     * 补款、补时、查看/修改密码
     * Kind: "0" 补款, "1" 补时, "2" 修改密码
     */
    private void LevelOrderModifySpecial(String ODSerialNo, String Kind, String Val, String PayPass) {
        // Result 1 toasts "Err" and refreshes without setting RefreshList; logout opens login, and
        // any other result toasts "Err".
        Http.LevelOrderModifySpecial(ODSerialNo, Kind, Val, PayPass, new Callback.CommonCallback<String>() {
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
                if (ex instanceof HttpException) {
                    // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {// 网络请求超时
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

                        if (object.isNull("Result"))
                            return;
                        if (object.getInt("Result") == 1) {
                            ToastUtils.showShort(object.getString("Err"));
                            refresh();
                        } else if (object.getInt("Result") == Constants.LOGIN_OUT) {
                            getActivity().setResult(Constants.LOGIN_OUT);
                            Util.ToLogin(getActivity());
                        } else {
                            ToastUtils.showShort(object.getString("Err"));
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
     * Shows a cancelable loading dialog, then requests a share link built from the serial number
     * and GameID. onFinished dismisses the loading dialog whatever the outcome and, on success,
     * composes the share text and opens the share dialog.
     */
    public void getshareUrl(OrderDeatilsBean orderDeatilsBean) {
        Util.showCancleDialog(getFragmentManager(),true);
        String url = "https://m.orders.example/share.html?B=" + orderDeatilsBean.getSerialNo() + "&Z=" + 2 + "&G=" + GameID;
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
                // Dismissing first ensures the loading dialog closes on errors too, since errors
                // skip the parsing below.
                Util.dismissCancleLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // 频道: 1 公共, 0 内部, 2 优质, 其他 陪练
                        String channel = "";
                        if (orderDeatilsBean.getIsPub() == 1) {
                            channel = "公共频道";
                        } else if (orderDeatilsBean.getIsPub() == 0) {
                            channel = "内部频道";
                        } else if (orderDeatilsBean.getIsPub() == 2) {
                            channel = "优质频道";
                        } else {
                            channel = "陪练频道";
                        }
                        // The share text puts the server path, serial number, channel label,
                        // title, price, and time limit with the summed deposits on separate lines.
                        // Deposits of 3 and 2 give "…小时5元", since the parentheses make it a
                        // numeric sum. The url and its last path segment follow, the segment
                        // wrapped in "￥" marks.
                        String shareStr = serviceArea.getGameName() + "/" + serviceArea.getZoneName() + "/" + serviceArea.getServerName() + "\n"
                                + orderDeatilsBean.getSerialNo() + "\n" + channel + ":" + ("未接手") + "\n订单任务:" + orderDeatilsBean.getTitle()
                                + "\n" + "订单价格:" + orderDeatilsBean.getPrice() + "元\n时限/保证金:" + orderDeatilsBean.getTimeLimit() + "小时"
                                + (orderDeatilsBean.getEnsure1() + orderDeatilsBean.getEnsure2()) + "元\n"
                                + object.getString("url") + "\n点击链接或复制这条信息￥"
                                + object.getString("url").substring(object.getString("url").lastIndexOf("/") + 1, object.getString("url").length()) +
                                "￥打开星程助手即可查看";
                        // The dialog type depends on the share target: shareCheck 1 uses type 2,
                        // any other value uses type 3.
                        OrderDetailDialog.create(shareStr, shareCheck == 1 ? 2 : 3)
                                .setOnclickListener(dialogListener)
                                .show(getFragmentManager(),"");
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
     * The share target stored by chooseClickListener; it starts at 1.
     */
    int shareCheck = 1;

    /**
     * Loads the order's progress entries into photoBean; errors and malformed responses leave
     * photoBean as it was.
     */
    private void LevelOrderProgressList(String SerialNo) {
        Http.LevelOrderProgressList(SerialNo, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(OrderPhotoFragment.class.getSimpleName() + "\t" + this.result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // getString throws when the key is missing, which the catch below absorbs;
                        // present content replaces photoBean with the parsed response.
                        if (!TextUtils.isEmpty(object.getString("LevelOrderProgressList"))) {
                            photoBean = GsonTools.changeGsonToBean(result, LevelOrderProgressList.class);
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        EventBus.getDefault().post(RefreshList, "RefreshList");
    }

}
