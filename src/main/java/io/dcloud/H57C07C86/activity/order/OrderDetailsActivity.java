/*
 * Shows one order in a screen with three tabs (details, photos, silk bag), whose fragments are
 * created on first use and swapped inside the fl_content container. The order data comes either
 * from intent extras or, when intentFlag is 1, from two chained network requests. The first
 * fetches the order detail by serial number, the second its message list, and the combined result
 * reaches mHandler as message 2. mHandler writes this loaded data into the activity fields and
 * then opens the details tab. The photo tab reports taps through showPhtListener, which opens a
 * full-size image overlay that a tap on the overlay or its back button closes.
 */
package io.dcloud.H57C07C86.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderMessageList;
import io.dcloud.H57C07C86.activity.order.entity.LevelOrderProgressList.LevelOrderProgressListBean;
import io.dcloud.H57C07C86.activity.order.fragment.OrderDetailsFragment;
import io.dcloud.H57C07C86.activity.order.fragment.OrderDetailsFragment.ChangeTabListener;
import io.dcloud.H57C07C86.activity.order.fragment.OrderPhotoFragment;
import io.dcloud.H57C07C86.activity.order.fragment.OrderSilkBagFrament;
import io.dcloud.H57C07C86.entity.OrderDeatilsBean;
import io.dcloud.H57C07C86.fragment.BaseFragment;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.DBUtils;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单详情界面
 */
@ContentView(R.layout.activity_order_details_another)
public class OrderDetailsActivity extends BaseActivity {


    /**
     * Full-size stage image, filled by showPhtListener and shown inside the rl_sphoto overlay.
     */
    @ViewInject(R.id.iv_photo)
    ImageView iv_photo;







    @ViewInject(R.id.tv_order)
    TextView tv_order;
    @ViewInject(R.id.tv_photo)
    TextView tv_photo;
    @ViewInject(R.id.tv_silk_bag)
    TextView tv_silk_bag;


    @ViewInject(R.id.tv_title)
    TextView tv_title;
    /**
     * Right-hand title-bar text, made visible and labelled "留言" in initView; a tap on its ll_right
     * container opens the message screen.
     */
    @ViewInject(R.id.tv_right)
    public TextView iv_right;
    /**
     * Overlay that is visible only while a stage photo is enlarged; its own tap and tv_back both
     * hide it again.
     */
    @ViewInject(R.id.rl_sphoto)
    RelativeLayout rl_sphoto;


    private OrderDetailsFragment orderDetailsFragment;
    private OrderPhotoFragment orderPhotoFragment;

    private OrderSilkBagFrament orderSilkBagFrament;
    /**
     * Reassigned by every replaceFr call and committed there, so it never spans two tab switches.
     */
    private FragmentTransaction transaction;
    /**
     * Stays null until order data is ready, and selectFr returns at once while it is null, so tab
     * taps during the serial-number load have no effect.
     */
    private FragmentManager fragmentManager;
    /**
     * Number (1 to 3) of the tab whose text is currently golden; it starts at 1 because the
     * details tab is the first one shown.
     */
    private int current = 1;


    /**
     * Order data passed to the fragments and to the message screen, taken from the "bean" extra or
     * from handler message 2.
     */
    private OrderDeatilsBean intentBean;
    private List<LevelOrderMessageList.LevelOrderMessageListBean> list;

    private int IsPublish;
    private int GameID;
    private String type = "";
    private int intentFlag = -1 ;//启动方式标志，为1时按流水号加载订单
    private String SerialNo = "";
    /**
     * Fragment currently shown in fl_content; replaceFr hides it before showing the next one and
     * then points it at the new one.
     */
    private BaseFragment baseFragment;



    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_title.setText(R.string.order_details_title);
        Util.setStatusTextColor(true,this);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setText("留言");
        // Any value other than 1, including the -1 default, takes the intent-extras path below.
        intentFlag = getIntent().getIntExtra("intentFlag", -1);
        if (intentFlag == 1) {
            //按流水号加载订单详情
            addSideslipClose = false;
            SerialNo = getIntent().getStringExtra("SerialNo");
            Message message = new Message();
            message.what = 1;
            // The load is posted to mHandler as message 1 rather than started here, so the dialog
            // and worker thread start only after initView returns.
            mHandler.sendMessageDelayed(message, 0);
        }else {
            intentBean = (OrderDeatilsBean) getIntent().getSerializableExtra("bean");
            // The list extra is optional; when absent, list stays null and the details fragment's
            // bundle simply omits it.
            if (getIntent().getSerializableExtra("list") != null)
                list = (List<LevelOrderMessageList.LevelOrderMessageListBean>) getIntent().getSerializableExtra("list");
            IsPublish = getIntent().getIntExtra("IsPublish", 0);
            GameID = getIntent().getIntExtra("GameID", 0);
            type = getIntent().getStringExtra("type");
            // Must be set before selectFr(1), which does nothing while fragmentManager is null.
            fragmentManager = getSupportFragmentManager();
            selectFr(1);
        }
    }

    @Override
    protected void setListener() {

    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * 界面各点击事件
     *
     * @param view 点击的View
     */
    @Event({R.id.ll_left, R.id.ll_right, R.id.tv_order, R.id.tv_photo, R.id.tv_silk_bag,R.id.rl_sphoto,R.id.tv_back})
    private void OrderDetailsOnlick(View view) {
        // Tab taps log an analytics event and then switch fragments. The two overlay targets,
        // rl_sphoto and tv_back, behave identically.
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_right:
                MobclickAgent.onEvent(MyApplication.getInstance(), "btn_order_message");
                // Uses request code 1. onActivityResult reacts only to request code 0 and to
                // Constants.LOGIN_OUT, so a result from the message screen matters only when it is
                // LOGIN_OUT.
                startActivityForResult(new Intent(this, OrderMessageActivity.class).putExtra("bean", intentBean), 1);
                break;
            case R.id.tv_order:
                MobclickAgent.onEvent(MyApplication.getInstance(), "btn_order_details");
                selectFr(1);
                break;
            case R.id.tv_photo:
                MobclickAgent.onEvent(MyApplication.getInstance(), "btn_order_photo");
                selectFr(2);
                break;
            case R.id.tv_silk_bag:
                MobclickAgent.onEvent(MyApplication.getInstance(), "btn_order_silkbag");
                selectFr(3);
                break;
            case R.id.rl_sphoto:
                // Clears the isRoll flag that showPhtListener set when the overlay was opened.
                orderPhotoFragment.isRoll = false;
                rl_sphoto.setVisibility(View.GONE);
                break;
            case R.id.tv_back:
                orderPhotoFragment.isRoll = false;
                rl_sphoto.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 carries a permission outcome. Result 1 shows a failure toast. Result 0
        // resumes the photo fragment's pending action: action 0 takes a photo, any other value
        // opens the album.
        if (requestCode == 0){
            if (resultCode == 1) {
                ToastUtils.showShort("权限获取失败");
            } else if (resultCode == 0) {
                if (orderPhotoFragment != null) {
                    if (orderPhotoFragment.action == 0) {
                        orderPhotoFragment.takePhoto();
                    } else {
                        orderPhotoFragment.getAlbumPhoto();
                    }
                }
            }
        }
        // Checked for every request code, so a LOGIN_OUT result from any child screen closes this
        // one.
        if (resultCode == Constants.LOGIN_OUT) {
            finish();
        }
    }

    /**
     * 选择加载的Fragment
     *
     * @param position 选择哪一个Fragment
     */
    private void selectFr(int position) {
        if (fragmentManager == null) {
            return;
        }
        switch (position) {
            case 1:
                // Each tab fragment is built once and reused. Its arguments are copied at
                // creation, so field changes made afterwards (for example by handler message 2) do
                // not reach an existing fragment.
                if (orderDetailsFragment == null) {
                    orderDetailsFragment = new OrderDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", intentBean);
                    bundle.putInt("IsPublish", IsPublish);
                    bundle.putInt("GameID", GameID);
                    bundle.putString("type", type);
                    if (list != null) {
                        bundle.putSerializable("list", (Serializable) list);
                    }
                    orderDetailsFragment.setArguments(bundle);
                    // Gives the details fragment a way to switch tabs itself; changeTabListener
                    // forwards the requested position to selectFr.
                    orderDetailsFragment.ChangeTab(changeTabListener);
                }
                replaceFr(orderDetailsFragment);
                setTabTextColor(1);
                break;
            case 2:
                if (orderPhotoFragment == null) {
                    orderPhotoFragment = new OrderPhotoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", intentBean);
                    bundle.putInt("IsPublish", IsPublish);
                    bundle.putInt("GameID", GameID);
                    orderPhotoFragment.setArguments(bundle);
                    orderPhotoFragment.setShowPhtClick(showPhtListener);
                }
                replaceFr(orderPhotoFragment);
                setTabTextColor(2);
                break;
            case 3:
                if (orderSilkBagFrament == null) {
                    orderSilkBagFrament = new OrderSilkBagFrament();
                    Bundle bundle = new Bundle();
                    bundle.putInt("GameID", GameID);
                    // Reads intentBean.getIsPub() directly, so intentBean must already be set when
                    // the silk-bag tab is first opened.
                    bundle.putInt("IsPub", intentBean.getIsPub());
                    bundle.putInt("IsPublish", IsPublish);
                    orderSilkBagFrament.setArguments(bundle);
                }
                replaceFr(orderSilkBagFrament);
                setTabTextColor(3);
                break;
        }
    }

    /**
     * 加载对应的Fragment
     *
     * @param BASE 加载的Fragment
     */
    public void replaceFr(BaseFragment BASE) {
        // A null BASE leaves the new transaction uncommitted, so nothing changes on screen.
        transaction = fragmentManager.beginTransaction();
        if (BASE != null) {
            if (BASE.isAdded()) {
                // An already-added fragment is only hidden or shown, never re-added, so its view
                // and state survive tab switches.
                transaction.hide(baseFragment).show(BASE);
            } else {
                if (baseFragment != null) {
                    transaction.hide(baseFragment);
                }
                transaction.add(R.id.fl_content, BASE).show(BASE);
            }
            baseFragment = BASE;
            // commitNow applies the change synchronously, so isAdded() is already true for this
            // fragment on the next call.
            transaction.commitNow();
        }
    }


    /**
     * 修改TAB字体颜色
     *
     * @param position 对应的Tab
     */
    private void setTabTextColor(int position) {
        // The first switch resets the previously highlighted tab to white; the second highlights
        // the new one. Example: current 1 and position 3 turns tv_order white, sets current to 3,
        // and turns tv_silk_bag golden. A position outside 1 to 3 still updates current but
        // colours nothing.
        switch (current) {
            case 1:
                tv_order.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.white));
                break;
            case 2:
                tv_photo.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.white));
                break;
            case 3:
                tv_silk_bag.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.white));
                break;
        }
        current = position;
        switch (position) {
            case 1:
                tv_order.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.golden_color));
                break;
            case 2:
                tv_photo.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.golden_color));
                break;
            case 3:
                tv_silk_bag.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.golden_color));
                break;
        }
    }

    /**
     * 显示阶段大图监听器
     */
    private MyClickListener<LevelOrderProgressListBean> showPhtListener = new MyClickListener<LevelOrderProgressListBean>() {
        @Override
        public void onClick(LevelOrderProgressListBean item, int position) {
            // Opens the overlay with the tapped stage's image and sets isRoll on the photo
            // fragment; the overlay handlers in OrderDetailsOnlick clear it again.
            rl_sphoto.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getImg(), iv_photo);
            orderPhotoFragment.isRoll = true;
        }
    };

    /**
     * Tab切换监听器
     */
    private ChangeTabListener changeTabListener = new ChangeTabListener() {

        @Override
        public void ChangeTab(int postion) {
            // The position is passed through unchanged, so only 1, 2 or 3 switches tabs.
            selectFr(postion);
        }
    };


    /**
     * 获取订单详情
     *
     * @param SerialNo 订单流水号
     * @param IsPublish 是否发布
     */
    private void getLevelOrderDetail(String SerialNo, int IsPublish) {
        // Runs on the worker thread started by handler message 1. The response is parsed in
        // onFinished, which the xUtils callback invokes after either onSuccess or onError.
        Http.LevelOrderDetail(SerialNo, IsPublish, new Callback.CommonCallback<String>() {
            // Holds the body from onSuccess until onFinished; it stays null when the body is null.
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    result = s;
                    LogUtil.e(result);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                hasError = true;
                // Message 3 only dismisses the loading dialog; the toast depends on the exception
                // type, and any other error type shows none.
                mHandler.sendEmptyMessage(3);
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
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A Result of "-102" sends the user to login. Otherwise the whole body is
                        // parsed as an OrderDeatilsBean, and its serial number starts the
                        // message-list request.
                        if (!object.isNull("Result") && object.getString("Result").equals("-102")) {
                            Util.ToLogin(OrderDetailsActivity.this);
                        } else {
                            OrderDeatilsBean orderDeatilsBean = GsonTools.changeGsonToBean(result, OrderDeatilsBean.class);
                            // Passes 0 for both max and sid and carries the detail bean along, so
                            // both results arrive in a single handler message.
                            LevelOrderMessageList(orderDeatilsBean.getSerialNo(), 0, 0, orderDeatilsBean);
                        }
                    } catch (JSONException jsonexception) {
                        jsonexception.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取订单留言
     * @param SerialNo 订单流水号
     * @param orderDeatilsBean 订单详情bean
     */
    private void LevelOrderMessageList(String SerialNo, int max, int sid, final OrderDeatilsBean orderDeatilsBean) {
        Http.LevelOrderMessageList(SerialNo, max, sid, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    result = s;
                    LogUtil.e(result);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                hasError = true;
                mHandler.sendEmptyMessage(3);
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
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Here the mere presence of a Result field marks a failure. The dialog is
                        // dismissed, "-102" leads to login, and any other value shows the server's
                        // Err text.
                        if (!object.isNull("Result")) {
                            mHandler.sendEmptyMessage(3);
                            if (object.getString("Result").equals("-102")) {
                                Util.ToLogin(OrderDetailsActivity.this);
                            } else {
                                ToastUtils.showShort(object.getString("Err"));
                            }
                        } else {
                            // On success, message 2 carries the detail bean plus the message list
                            // for the main thread to apply.
                            Message message = new Message();
                            message.what = 2;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", orderDeatilsBean);
                            try {
                                LevelOrderMessageList levelOrderMessageList = GsonTools.changeGsonToBean(result, LevelOrderMessageList.class);
                                List<LevelOrderMessageList.LevelOrderMessageListBean> msgList = levelOrderMessageList.getLevelOrderMessageList();
                                // Reverses the parsed list in place, so messages appear in the
                                // opposite order from the server response.
                                Collections.reverse(msgList);
                                bundle.putSerializable("list", (Serializable) msgList);
                                LogUtil.e("msgList:" + msgList.size());
                            }catch (Exception e){}
                            message.setData(bundle);
                            // Posting through mHandler moves the field updates and fragment
                            // transaction from the callback onto the activity's main thread.
                            mHandler.sendMessageDelayed(message, 0);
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
     * Built without an explicit Looper during field initialisation, so it handles messages on the
     * thread that constructs the activity, normally the main thread. Message 1 starts the
     * serial-number load, 2 applies the loaded order, and 3 dismisses the loading dialog.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 显示progressdialog
                    Util.showDialog(getSupportFragmentManager());
                    // The request is issued from a new thread after the dialog is shown.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // With an empty SerialNo, no request is made.
                            if (!TextUtils.isEmpty(SerialNo))
                                getLevelOrderDetail(SerialNo, 1);

                        }
                    }).start();
                    break;
                case 2: // 关闭progressdialog，显示订单信息
                    Util.dismissLoading();
                    intentBean = (OrderDeatilsBean) msg.getData().getSerializable("bean");
                    List<LevelOrderMessageList.LevelOrderMessageListBean> msgList = (List<LevelOrderMessageList.LevelOrderMessageListBean>) msg.getData().getSerializable("list");
                    if (msgList != null) {
                        list = msgList;
                    }
                    // Orders loaded by serial number are always shown with IsPublish 1 and type
                    // "fa". GameID comes from the local service-area lookup of the order's zone
                    // server and is parsed from its string form.
                    IsPublish = 1;
                    GameID = Integer.parseInt(DBUtils.GetServiceArea(intentBean.getZoneServerID()).getGameID());
                    type = "fa";
                    // fragmentManager is only assigned on this path or in initView's intent path;
                    // selectFr does nothing before one of them.
                    fragmentManager = getSupportFragmentManager();
                    // Shows the details tab built from the freshly assigned fields, since this is
                    // the first time any fragment is created on this path.
                    selectFr(1);
                    break;
                case 3: // 关闭progressdialog
                    Util.dismissLoading();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the activities collection of a new Util instance has size zero, MainActivity is
        // started and receives this screen's intentFlag.
        if (new Util().activities.size() == 0){
            startActivity(new Intent(this, MainActivity.class).putExtra("intentFlag", intentFlag));
        }
        // Drops queued messages such as a pending 2 or 3, so none of them touches views or
        // fragments after destruction.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
