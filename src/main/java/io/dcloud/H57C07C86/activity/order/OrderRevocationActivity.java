/*
 * Lets a user propose cancelling an order. The order bean and role flags come from the launching
 * Intent, and the role decides the wording of the five amount rows. SubmitAudit checks the three
 * user inputs before a password dialog opens, and the dialog's callback sends the cancel request
 * with the field values of that moment. The server's reply is read in onFinished: Result 1 posts a
 * "refresh" event and closes the screen, and Err is toasted whenever Result is present. A
 * TextWatcher caps the reason by byte length and shows a running counter.
 */
package io.dcloud.H57C07C86.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.entity.OrderDeatilsBean;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.RechargeDialog;
import io.dcloud.H57C07C86.wight.MyClickText;
import io.dcloud.H57C07C86.wight.MyLinearLayout;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Description：订单撤销
 */
@ContentView(R.layout.activity_order_revocation)
public class OrderRevocationActivity extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.scrollview)
    ScrollView scrollView;
    @ViewInject(R.id.tv_surplus)
    TextView tv_surplus;
    @ViewInject(R.id.et_price2)
    EditText et_price2;
    @ViewInject(R.id.et_price5)
    EditText et_price5;
    @ViewInject(R.id.et_reason)
    EditText et_reason;
    @ViewInject(R.id.mylinearlayout)
    MyLinearLayout mylinearlayout;
    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;
    @ViewInject(R.id.tv4)
    TextView tv4;
    @ViewInject(R.id.tv5)
    TextView tv5;
    @ViewInject(R.id.tv_price1)
    TextView tv_price1;
    @ViewInject(R.id.tv_price3)
    TextView tv_price3;
    @ViewInject(R.id.tv_price4)
    TextView tv_price4;
    @ViewInject(R.id.tv_reminder)
    TextView tv_reminder;
    @ViewInject(R.id.tv_title)
    TextView tv_title;// 标题
    @ViewInject(R.id.tv_right)
    TextView tv_right;// 右侧按钮
    @ViewInject(R.id.tv_official)
    TextView tv_official;// QQ

    private OrderDeatilsBean bean;
    String ODSerialNo, Flag;
    private int IsPublish;// 1为发布者，0为接手者
    private int GameID;// 游戏ID
    /**
     * Upper bound on the trimmed reason's length in bytes, counted one character at a time with
     * getBytes() in onTextChanged.
     */
    int REQ_MAX_BYTE_LENGTH = 600;

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_title.setText(R.string.order_revocation);
        tv_right.setText(R.string.succeed);
        tv_right.setVisibility(View.VISIBLE);
        et_reason.addTextChangedListener(this);
        mylinearlayout.setEditeText(et_reason);
        mylinearlayout.setParentScrollview(scrollView);
        // The Intent must carry a Serializable "bean" extra, because the next line dereferences
        // it. Missing "Flag", "IsPublish" and "GameID" extras fall back to null, 0 and -1.
        bean = (OrderDeatilsBean) getIntent().getSerializableExtra("bean");
        ODSerialNo = bean.getSerialNo();
        Flag = getIntent().getStringExtra("Flag");
        IsPublish = getIntent().getIntExtra("IsPublish", 0);
        GameID = getIntent().getIntExtra("GameID", -1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // IsPublish is 0 when the extra is absent, so the taker wording is the default.
        if (IsPublish == 0) {// 接手者
            tv1.setText("对方已经预付代练费用");
            tv2.setText("需对方支付的代练费用");
            tv3.setText("我已预付安全保证金");
            tv4.setText("我已预付效率保证金");
            tv5.setText("我愿意赔偿保证金");
        } else {// 发布者
            tv1.setText("我已经预付代练费用");
            tv2.setText("我愿意支付的代练费用");
            tv3.setText("对方已预付安全保证金");
            tv4.setText("对方已预付效率保证金");
            tv5.setText("需对方赔付的保证金");
        }
        // Only rows 1, 3 and 4 are filled from the bean. Rows 2 and 5 are the user's inputs
        // et_price2 and et_price5.
        tv_price1.setText(getString(R.string.s_price, "" + bean.getPrice()));
        tv_price3.setText(getString(R.string.s_price, "" + bean.getEnsure1()));
        tv_price4.setText(getString(R.string.s_price, "" + bean.getEnsure2()));
        // GameID 107 selects warm_tips1, and any other value, including the default -1, selects
        // warm_tips2.
        tv_reminder.setText(GameID == 107 ? getString(R.string.warm_tips1) : getString(R.string.warm_tips2));

        initialText(this, tv_official, "123456789");
    }

    /**
     * Makes the part of tv's current text between the first full-width colon and the first "或"
     * clickable in red. For example, in "QQ：X或Y" index is 3 and last is 4, so only "X" opens QQ.
     * The text must contain "或" after the colon, or setSpan rejects the range.
     */
    private void initialText(final Context context, TextView tv, final String qq) {
        String btHint = tv.getText().toString();
        SpannableString spanS = new SpannableString(btHint);
        int index = btHint.indexOf("：") + 1;
        int last = btHint.indexOf("或");

        spanS.setSpan(new MyClickText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.toQQ(context, qq);
            }
        }, this, ContextCompat.getColor(this, R.color.text_color_red)), index, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanS);
        // Without LinkMovementMethod the span is drawn but does not receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Event(value = {R.id.ll_left, R.id.ll_right})
    private void OrderRevocationOnlick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_right:
                // The dialog opens only after all three fields pass. The request itself is sent
                // from rechargeOnclickListener once a password is entered.
                if (SubmitAudit()) {
                    RechargeDialog.create(IsPublish == 0 ? getString(R.string.hint_revocation_0) : getString(R.string.hint_revocation_1), 2)
                            .setRechargeOnclickListener(rechargeOnclickListener).show(getSupportFragmentManager(), TAG);
                }
                break;
        }
    }

    /**
     * Reads the fields when the password arrives, not when the dialog opened, so it sends whatever
     * they hold at confirmation time.
     */
    private RechargeDialog.RechargeOnclickListener rechargeOnclickListener = new RechargeDialog.RechargeOnclickListener() {
        @Override
        public void Recharge(String paypass) {
            LevelOrderCancel(ODSerialNo, Flag, et_price2.getText().toString().trim(), et_price5.getText().toString().trim(), et_reason.getText()
                    .toString().trim(), paypass);
        }
    };

    /**
     * Checks the fields in order and toasts only the first empty one. Because of trim,
     * whitespace-only input counts as empty.
     */
    private boolean SubmitAudit() {
        boolean flag = false;
        if (TextUtils.isEmpty(et_price2.getText().toString().trim())) {
            ToastUtils.showShort("请输入支付的代练费");
        } else if (TextUtils.isEmpty(et_price5.getText().toString().trim())) {
            ToastUtils.showShort("请输入赔偿的保证金");
        } else if (TextUtils.isEmpty(et_reason.getText().toString().trim())) {
            ToastUtils.showShort("请输入撤销的理由");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 撤销订单
     *
     * @param ODSerialNo 订单流水号
     * @param Flag       撤销类型
     * @param PayLevelBal 代练费
     * @param RepEnsureBal 赔付保证金
     * @param Comment 撤销理由
     * @param PayPass 支付密码
     */
    private void LevelOrderCancel(String ODSerialNo, String Flag, String  PayLevelBal, String RepEnsureBal, String Comment, String PayPass) {
        // onSuccess only stores the body, and onFinished, which follows either success or error,
        // does the parsing. hasError stops onFinished from acting after a failure.
        Http.LevelOrderCancel(ODSerialNo, Flag, PayLevelBal, RepEnsureBal, Comment, PayPass,
                new org.xutils.common.Callback.CommonCallback<String>() {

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
                        // Errors of any other type set hasError without a toast.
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
                        if (!hasError && result != null) {
                            JSONObject josnobj;
                            try {
                                josnobj = new JSONObject(result);
                                // A reply without Result produces no toast and no navigation.
                                if (!josnobj.isNull("Result")) {
                                    // Err is toasted for every Result value, including 1, after
                                    // the refresh event is posted and the screen is closed.
                                    if (josnobj.getInt("Result") == 1) {
                                        EventBus.getDefault().post("refresh","refresh");
                                        onBackPressed();
                                    }
                                    ToastUtils.showShort(josnobj.getString("Err"));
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
        // Adds up bytes per character of the trimmed text and stops at the first character that
        // pushes the total past 600. subLength is that character's index. For example, with 3-byte
        // characters, 200 of them make 600 and are allowed, while the 201st, at index 200, makes
        // 603, so subLength becomes 200.
        String requirement = et_reason.getText().toString().trim();
        int chCount = 0;
        int subLength = 0;
        for (int i = 0; i < requirement.length(); i++) {
            chCount += requirement.substring(i, i + 1).getBytes().length;
            if (chCount > REQ_MAX_BYTE_LENGTH) {
                subLength = i;
                break;
            }
        }
        if (chCount > REQ_MAX_BYTE_LENGTH) {
            // Keeps the leading whitespace (the offset of the trimmed text in s) plus subLength
            // characters, which drops the overflowing character and everything after it. setText
            // re-enters this method, but the shorter text is within the limit, so the re-entry
            // ends in the else branch.
            et_reason.setText(s.subSequence(0, s.toString().indexOf(requirement) + subLength));
            // setText moves the cursor, so it is put back at the end.
            et_reason.setSelection(et_reason.getText().toString().length());
        } else {
            // Shows the byte total divided by three. Ten 3-byte characters show 10, while ten
            // ASCII letters show 3. This counter is only updated on this branch.
            tv_surplus.setText("" + (chCount / 3));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
