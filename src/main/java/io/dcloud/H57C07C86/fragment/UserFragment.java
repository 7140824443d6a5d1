package io.dcloud.H57C07C86.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.user.AccountSecurityAc;
import io.dcloud.H57C07C86.activity.user.LoginActivity;
import io.dcloud.H57C07C86.activity.user.RechargeActivity;
import io.dcloud.H57C07C86.activity.user.SparringRzActivity;
import io.dcloud.H57C07C86.activity.user.WithdrawalsActivity;
import io.dcloud.H57C07C86.activity.user.account.AccountSettingActivity;
import io.dcloud.H57C07C86.activity.user.account.PowerLevelActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.FundManagementActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.WithdrawalsAccountActivity;
import io.dcloud.H57C07C86.activity.user.help.HelpActivity;
import io.dcloud.H57C07C86.activity.user.security.SetPayPsActivity;
import io.dcloud.H57C07C86.adapter.MyUserAdapter;
import io.dcloud.H57C07C86.entity.UserInfoListBean;
import io.dcloud.H57C07C86.entity.UserItemBean;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.RechargeDialog;

import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_user)
public class UserFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {


    /**
     * 上啦刷新下拉加载
     */
    @ViewInject(R.id.bgarefreshlayout)
    BGARefreshLayout mRefreshLayout;
    private BGANormalRefreshViewHolder refreshViewHolder;


    @ViewInject(R.id.user_recycleview)
    RecyclerView recyclerView;
    private View UserHeadView;
    private ImageView iv_head;
    private TextView tv_name, tv_number, tv_balance, tv_frozen_price, tv_have_price, tv_level;
    private MyUserAdapter adapter;
    private int dialogType;
    private String TAG = UserFragment.class.getSimpleName();
    private ArrayList<UserItemBean> list = new ArrayList<>();
    private int imgs[] = new int[]{
            R.mipmap.icon_user_authentication, R.mipmap.icon_user_recharge, R.mipmap.icon_user_withdrawals,
            R.mipmap.tab_user_select, R.mipmap.icon_user_account, R.mipmap.icon_user_feekback};
    private String[] userHeadS;

    private UserInfoListBean userInfoListBean;
    private String IMG_URL = "-1";

    /**
     * 初始化view
     *
     * @param savedInstanceState
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        UserHeadView = View.inflate(getActivity(), R.layout.layout_head_user, null);
        refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), false);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        initUserHead(UserHeadView);
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListener() {
        mRefreshLayout.setDelegate(this);
    }

    /**
     * 业务操作
     *
     * @param savedInstanceState
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new MyUserAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.addHeader(UserHeadView);
        adapter.setItemClick(itemOnlick);
        setData();

    }

    @Override
    protected void onLazyLoadOnce() {
        PartnerCount();
        MailUnRead();
        getUserInfoList();
    }

    private void initUserHead(View view) {
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        tv_frozen_price = (TextView) view.findViewById(R.id.tv_frozen_price);
        tv_have_price = (TextView) view.findViewById(R.id.tv_have_price);
        tv_level = (TextView) view.findViewById(R.id.tv_level);


        view.findViewById(R.id.tv_level).setOnClickListener(this);
        view.findViewById(R.id.ll_1).setOnClickListener(this);
        view.findViewById(R.id.ll_2).setOnClickListener(this);
        view.findViewById(R.id.ll_3).setOnClickListener(this);
        view.findViewById(R.id.iv_head).setOnClickListener(this);
        view.findViewById(R.id.tv_copy).setOnClickListener(this);

    }

    private void setData() {
        userHeadS = getResources().getStringArray(R.array.user_list);
        for (int i = 0; i < userHeadS.length; i++) {
            list.add(new UserItemBean(imgs[i], userHeadS[i], false, -1));
        }
        list.get(2).setShow(true);
        adapter.setLists(list, null);
    }

    private void setUserInfo(UserInfoListBean listBean) {


        if (TextUtils.isEmpty(listBean.getIconUrl()) || listBean.getIconUrl().equals("undefined")) {
            IMG_URL = "";
            ImageLoader.getInstance().displayImage(IMG_URL, iv_head, Util.imageOptions(R.mipmap.app_icon));//app_icon
        } else if (!IMG_URL.equals(listBean.getIconUrl())) {
            IMG_URL = listBean.getIconUrl();
            ImageLoader.getInstance().displayImage(IMG_URL, iv_head, Util.imageOptions(R.mipmap.app_icon));//app_icon
        }

        tv_name.setText((TextUtils.isEmpty(listBean.getNickName())) ? "新手" + listBean.getUID() : listBean.getNickName());
        tv_number.setText(listBean.getUID());

        tv_balance.setText((listBean.getSumBal() == 0) ? "0.00" : "" + RetainPrice(listBean.getSumBal()));
        tv_frozen_price.setText((listBean.getFreezeBal() == 0) ? "0.00" : "" + RetainPrice(listBean.getFreezeBal()));
        tv_have_price.setText(getHaverice(listBean.getSumBal(), listBean.getFreezeBal()));

        String PowerLevel = listBean.getPowerLevel();//权限等级:1:初级、2中级、3高级
        tv_level.setText((!TextUtils.isEmpty(PowerLevel) ? PowerLevel.equals("1") ? "初级代练" : PowerLevel.equals("2") ? "中级代练" : PowerLevel.equals("3") ? "高级代练" : "初级代练" : "未设置"));
    }

    /**
     * 总余额- 冻结 =可用余额
     *
     * @param a 总余额
     * @param b 冻结
     * @return 可用余额
     */
    private String getHaverice(float a, float b) {

        BigDecimal b1 = new BigDecimal("" + a);
        BigDecimal b2 = new BigDecimal("" + b);
        float f = b1.subtract(b2).floatValue();

        return RetainPrice(f);
    }

    /**
     * 保留2位小数
     */
    private String RetainPrice(float a) {
        DecimalFormat fnum = new DecimalFormat("##0.00");
        return fnum.format(a);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_head) {
            startActivity(new Intent(getActivity(), AccountSettingActivity.class));//设置
        } else if (v.getId() == R.id.tv_copy) {//复制UID

            if (userInfoListBean != null) {
                MobclickAgent.onEvent(MyApplication.getInstance(), "user_order_copy");

                Util.setClipboard(MyApplication.getContext(), userInfoListBean.getUID());
                ToastUtils.showShort("复制成功");
            }

        } else if (v.getId() == R.id.tv_level) {
            MobclickAgent.onEvent(MyApplication.getInstance(), "user_PowerLevel");

            startActivity(new Intent(getActivity(), PowerLevelActivity.class));//权限等级

        } else {

            startActivity(new Intent(getActivity(), FundManagementActivity.class));//资金
        }
    }

    /**
     * 刷新用户信息页面
     *
     * @param allow
     */
    @Subscriber(tag = "getUserInfo")
    private void getUserInfo(boolean allow) {
        if (allow) {
            getUserInfoList();
            MailUnRead();
        }

    }


    public void getUserInfoList() {
        Http.GetUserInfoList(new Callback.CommonCallback<String>() {
            boolean hasError = false;
            String result;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + result);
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
                } else { // 其他错误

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
                        if (object.isNull("Result")) {

                            userInfoListBean = GsonTools.changeGsonToBean(result, UserInfoListBean.class);
                            SPHelper.saveUserInfoList(MyApplication.getInstance(), result);
                            setUserInfo(userInfoListBean);

                        } else {
                            int Result = object.getInt("Result");
                            if (Result == Constants.LOGIN_OUT) {
                                SPHelper.clearSp(MyApplication.getInstance());
                                ToastUtils.showShort(getString(R.string.hint_login102));
                                startActivity(new Intent(getActivity(), LoginActivity.class));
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
     * 代练数量
     */
    private void PartnerCount() {
        Http.PartnerCount(new Callback.CommonCallback<String>() {
            boolean hasError = false;
            String result;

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
                } else { // 其他错误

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
                        if (object.isNull("Result")) {

                            list.get(0).setNums(object.getInt("PartnerCount"));
                            adapter.notifyItemChanged(1);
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
     * 未读邮件数量
     */
    private void MailUnRead() {
        Http.MailUnRead(new Callback.CommonCallback<String>() {
            boolean hasError = false;
            String result;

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

                } else { // 其他错误
                    if (ex instanceof SocketTimeoutException) {

                    }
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
                            int Result = object.getInt("Result");
                            if (Result <= 0) {//没有未读信息
                                SPHelper.putDefaultInt(MyApplication.getInstance(), "MS_Unread_Msg", 0);
                                EventBus.getDefault().post(0, "MailUnRead");
                            } else {
                                SPHelper.putDefaultInt(MyApplication.getInstance(), "MS_Unread_Msg", Result);
                                EventBus.getDefault().post(Result, "MailUnRead");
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


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PartnerCount();
                MailUnRead();
                getUserInfoList();

                mRefreshLayout.endRefreshing();
            }
        }, 500);
    }


    private MyClickListener<UserItemBean> itemOnlick = new MyClickListener<UserItemBean>() {
        @Override
        public void onClick(UserItemBean bean, int index) {

            if (Util.getUserId() != 0) {
                if (bean.getName().equals(userHeadS[0])) {//陪练认证
                    MobclickAgent.onEvent(MyApplication.getInstance(), "SparringRz");
                    startActivity(new Intent(getActivity(), SparringRzActivity.class));

                } else if (bean.getName().equals(userHeadS[1])) {//充值
                    MobclickAgent.onEvent(MyApplication.getInstance(), "Recharge");
                    startActivity(new Intent(getActivity(), RechargeActivity.class));

                } else if (bean.getName().equals(userHeadS[2])) {//提现

                    if (Util.getHavePayPass().equals("0")) {//没有设置支付密码
                        RechargeDialog.create("您还没有设置支付密码，请先设置支付密码后再进行操作!", dialogType = 1018)
                                .setRechargeOnclickListener(rechargeOnclickListener)
                                .show(getFragmentManager(), "");
                    } else {
                        MobclickAgent.onEvent(MyApplication.getInstance(), "Withdrawals");
                        if (userInfoListBean != null) {
                            if (TextUtils.isEmpty(userInfoListBean.getBankID())) {
                                RechargeDialog.create(getString(R.string.hint_withdrawals), dialogType = 1013)
                                        .setRechargeOnclickListener(rechargeOnclickListener)
                                        .show(getFragmentManager(), UserFragment.class.getName());

                            } else {
                                startActivity(new Intent(getActivity(), WithdrawalsActivity.class));
                            }
                        }
                    }


                } else if (bean.getName().equals(userHeadS[3])) {
                    MobclickAgent.onEvent(MyApplication.getInstance(), "AccountSetting");
                    startActivity(new Intent(getActivity(), AccountSettingActivity.class));//账号设置

                } else if (bean.getName().equals(userHeadS[4])) {//账户安全
                    MobclickAgent.onEvent(MyApplication.getInstance(), "Security");

                    startActivity(new Intent(getActivity(), AccountSecurityAc.class));

                } else if (bean.getName().equals(userHeadS[5])) {//帮助与反馈
                    MobclickAgent.onEvent(MyApplication.getInstance(), "Help");

                    startActivity(new Intent(getActivity(), HelpActivity.class));
                }
            }


        }
    };


    private RechargeDialog.RechargeOnclickListener rechargeOnclickListener = new RechargeDialog.RechargeOnclickListener() {
        @Override
        public void Recharge(String results) {
            if (dialogType == 1013) {//设置提现账户
                startActivity(new Intent(getActivity(), WithdrawalsAccountActivity.class));
            } else if (dialogType == 1018) {//设置支付密码
                startActivity(new Intent(getActivity(), SetPayPsActivity.class));
            }
        }
    };

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
