/*
 * Shows a fixed seven-row fund summary built from the user info cached by SPHelper, and opens the
 * matching detail screens when a row is tapped. setData turns heads and imgs, index by index, into
 * FundItemBean rows that carry a type and a show flag for the adapter. The itemOnlick listener
 * dispatches on the same row index. Any screen that returns result code -1 makes this activity
 * finish too, for example FundDetailsActivity after a logout reply.
 */
package io.dcloud.H57C07C86.activity.user.funmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.user.funmanagement.adapter.FundManagementAdapter;
import io.dcloud.H57C07C86.entity.UserInfoListBean;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.view.RechargeDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 资金管理
 */
@ContentView(R.layout.activity_fund_management)
public class FundManagementActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.recycleview)
    RecyclerView recyclerView;
    private FundManagementAdapter adapter;
    /**
     * Order matters here because both setData and the click switch work by index, and imgs must
     * stay the same length as this array.
     */
    private String[] heads = {"账户余额", "冻结金额", "可用资金", "资金明细", "提现明细","冻结明细","提现账号管理"};
    private int[] imgs = {R.mipmap.icon_acctoun_balance_gray, R.mipmap.icon_frozen_balance_gary,
            R.mipmap.icon_available_balance_gray,
            R.mipmap.icon_fund_gray,R.mipmap.icon_fund_gray,R.mipmap.icon_fund_gray,R.mipmap.icon_txmanger_gray};
    private ArrayList<FundItemBean> list = new ArrayList<>();
    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(R.string.fundmanagement_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new FundManagementAdapter();
        adapter.setOnClick(itemOnlick);
        recyclerView.setAdapter(adapter);

    }


    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setData(SPHelper.getUserInfoList(this));
    }
    /**
     * Rows 0 and 1 show the balance and the frozen amount with two decimals, and row 2 shows the
     * available amount. Rows 3 to 5 show a fixed "0.00", and the last row shows whether a
     * withdrawal account is set. Missing user info gives "0.00" for each amount. The list is not
     * cleared first, so this relies on one call per activity.
     */
    private void setData(UserInfoListBean userInfoList) {
        for (int i = 0; i < heads.length; i++) {
            if(i<2){
                if(i == 0){
                    list.add(new FundItemBean(heads[i], userInfoList!=null?(userInfoList.getSumBal()==0.00f?"0.00":RetainPrice(userInfoList.getSumBal())):"0.00",
                            imgs[i], 1,false));
                }else if(i == 1){
                    list.add(new FundItemBean(heads[i], userInfoList!=null?(userInfoList.getFreezeBal()==0.00f?"0.00":RetainPrice(userInfoList.getFreezeBal())):"0.00",
                            imgs[i], 1,false));
                }
            }else if(i==2){
                // The available amount is the balance minus the frozen amount, for example 100.5 -
                // 20.25 = 80.25.
                list.add(new FundItemBean(heads[i], userInfoList!=null? getHaverice( userInfoList.getSumBal(),userInfoList.getFreezeBal()) :"0.00",
                        imgs[i], 1,true));
            }else if(i>2&&i<heads.length-1){
                list.add(new FundItemBean(heads[i], "0.00", imgs[i], 2,true));
            }else{
                // Shows "修改" (edit) when a bank account is stored, otherwise "未设置" (not set).
                String s = userInfoList!=null&&!TextUtils.isEmpty(userInfoList.getBankAcc())?
                        "修改":"未设置";
                list.add(new FundItemBean(heads[i],s, imgs[i], 3,true));
            }
        }
        adapter.setLists(list,null);
    }
    private String getHaverice(float sumBal,float freezeBal){
        // Building each BigDecimal from the float's decimal string keeps 0.1f as 0.1 rather than
        // its binary expansion, so the subtraction is exact before the result is turned back into
        // a float.
        BigDecimal b1 = new BigDecimal(sumBal+"");//余额
        BigDecimal b2 = new BigDecimal(freezeBal+"");//冻结金额
        float f =  b1.subtract(b2).floatValue();
        return RetainPrice(f);
    }
    //保留两位小数
    private String RetainPrice(float price){
        // DecimalFormat with this pattern adds no grouping and rounds half-even. For example, 5
        // becomes "5.00" and 1234.5 becomes "1234.50".
        DecimalFormat fnum = new DecimalFormat("##0.00");
        String dd=fnum.format(price);
        return dd;
    }

    @Event(R.id.ll_left)
    private void fundmangerOnlick(View view) {
        if (view.getId() == R.id.ll_left) {
            onBackPressed();
        }
    }
    /**
     * Holds one summary row: the label, the value text, an image resource, a type (1, 2 or 3 in
     * setData) and the show flag.
     */
    public class FundItemBean{
        String head;
        String end;
        int img;
        int type;
        boolean show;
        public FundItemBean(String head, String end, int img,int type,boolean show) {
            this.head = head;
            this.end = end;
            this.img = img;
            this.type = type;
            this.show = show;
        }
        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }



        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public int getImg() {
            return img;
        }

        public void setImg(int img) {
            this.img = img;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
    /**
     * 资金管理item点击事件
     */
    private MyClickListener<FundItemBean> itemOnlick = new MyClickListener<FundItemBean>() {
        @Override
        public void onClick(FundItemBean bean, int index) {
            // index is the row position in heads, and rows 0 to 2 have no action.
            switch (index){
                case 3://资金明细
                    startActivityForResult(new Intent(FundManagementActivity.this, FundDetailsActivity.class),1009);
                    break;
                case 4://提现明细
                    {
                        // Withdrawal history needs a bound bank card. Without one, a
                        // RechargeDialog with code 1013 offers account management instead, and
                        // with no cached user info nothing happens.
                        UserInfoListBean userInfoListBean = SPHelper.getUserInfoList(FundManagementActivity.this);
                        if(userInfoListBean != null){
                            if (!TextUtils.isEmpty(userInfoListBean.getBankID())) {
                                startActivity(new Intent(FundManagementActivity.this, WithdrawalsDetailsActivity.class));
                            } else {
                                RechargeDialog.create(getString(R.string.hint_withdrawals),1013).setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), "");
                            }
                        }
                    }
                    break;
                case 5://冻结明细
                    startActivityForResult(new Intent(FundManagementActivity.this, FrozenDetailActivity.class),1011);
                    break;
                case 6://提现账号管理
                    startActivity(new Intent(FundManagementActivity.this, WithdrawalsAccountActivity.class));
                    break;
            }
        }
    };
    /**
     * Confirming the dialog opens withdrawal account management, and the result string is not
     * read.
     */
    private RechargeDialog.RechargeOnclickListener rechargeOnclickListener = new RechargeDialog.RechargeOnclickListener() {
        @Override
        public void Recharge(String results) {
            startActivity(new Intent(FundManagementActivity.this, WithdrawalsAccountActivity.class));
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, which FundDetailsActivity sends when the server reports a
        // logout. This screen then closes whatever the request code.
        if(resultCode == -1){
            finish();
        }
    }

}
