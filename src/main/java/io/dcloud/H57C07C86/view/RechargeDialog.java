/*
 * Shows a full-screen confirmation dialog that, depending on a type code, may ask for a payment
 * password, a reason, an amount, an answer or a code, then hands the entered text to a listener.
 * The static create methods store the type plus either an amount or a hint in static fields shared
 * by all instances. onCreateView reads these to choose labels, colour spans, and whether the input
 * field is shown and with which input type. hintOnlick checks the input for each type and keeps
 * the dialog open when the input is bad. Type 1002 needs two confirm taps, tracked by stratum and
 * price: first an amount, then a password.
 */
package io.dcloud.H57C07C86.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseWebActivity;
import io.dcloud.H57C07C86.entity.WebBean;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_recharge)
public class RechargeDialog extends DialogFragment implements TextWatcher {
    @ViewInject(R.id.tv_recharge)
    TextView tv_recharge;

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.layout)
    LinearLayout layout;

    @ViewInject(R.id.tv_content)
    TextView tv_content;

    @ViewInject(R.id.et_paypass)
    EditText et_paypass;

    @ViewInject(R.id.tv_cancel)
    TextView tv_cancel;

    @ViewInject(R.id.tv_xieyi)
    TextView tv_xieyi;

    @ViewInject(R.id.ll_check)
    LinearLayout ll_check;

    @ViewInject(R.id.check)
    CheckBox check;

    /**
     * These are static, so the last create call applies to every instance. create(int, int) leaves
     * mhint as an earlier call set it, and create(String, int) leaves mPrice unchanged.
     */
    private static int mType;
    private static int mPrice;
    private static String mhint = "-1";

    /**
     * Holds the agreement checkbox state for types 1005 and 1006. It starts as true, so confirming
     * without touching the box passes the check.
     */
    boolean isCheck = true;

    public RechargeDialog() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DiaScaleAnimationTheme);
    }

    public static RechargeDialog create(int price, int type) {
        RechargeDialog fragment = new RechargeDialog();
        mPrice = price;
        mType = type;
        return fragment;
    }

    public static RechargeDialog create(String hint, int type) {
        RechargeDialog fragment = new RechargeDialog();
        mhint = hint;
        mType = type;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = x.view().inject(this, inflater, container);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        if (mType == 1000) {
            // Math.abs shows a negative shortfall as a positive number. The fixed prefix is ten
            // characters, so a span starting at index 10 colours the amount and unit. For example,
            // with mPrice -50 the text has 13 characters and indices 10 to 12 turn red.
            tv_content.setText("可用资金不足,请充值" + Math.abs(mPrice) + "元");
            Spannable span = new SpannableString(tv_content.getText());
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#EE6A6A")),10, tv_content.getText().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(span);
        }else if (mType ==1014){
            tv_content.setText(mhint);
            tv_recharge.setText("去认证");
        }else if (mType ==1015){
            tv_content.setText(mhint);
            tv_cancel.setVisibility(View.GONE);
            tv_recharge.setText("确认");
        }else if(mType ==1016){
            tv_content.setText(mhint);
            tv_recharge.setText("呼叫");
        }else if(mType ==1017){
            tv_content.setText(mhint);
            tv_recharge.setText("实名认证");
        }else if(mType ==1018){
            tv_content.setText(mhint);
            tv_recharge.setText("去设置");
        } else {
            tv_content.setText(mhint);
            tv_recharge.setText("确认");
            if (mType == 1) {
                Spannable spanS = new SpannableString(mhint);
                // The red span starts after the first full-width question mark. If mhint has none,
                // indexOf returns -1, the start becomes 0 and the whole text turns red.
                spanS.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), mhint.indexOf("？") + 1, mhint.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content.setText(spanS);
            } else if (mType == 15) {
                Spannable spanS = new SpannableString(mhint);
                spanS.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), mhint.indexOf("！") + 1, mhint.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content.setText(spanS);
                et_paypass.setHint("请输入支付密码");
                et_paypass.setVisibility(View.VISIBLE);
                // The password variation masks input only when combined with the text class, which
                // is why both are set.
                et_paypass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else if (mType == 16) {
                tv_recharge.setText("去上传");
            } else if (mType == 1001) {
                tv_cancel.setVisibility(View.GONE);
                tv_recharge.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.text_color_lord));
            } else if (mType == 2 || mType == 5) {
                et_paypass.setHint("请输入支付密码");
                et_paypass.setVisibility(View.VISIBLE);
                et_paypass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else if (mType == 8 || mType == 14 || mType == 11 || mType == 13) {
                et_paypass.setVisibility(View.VISIBLE);
                et_paypass.setHint("请输入原因");
                et_paypass.setInputType(InputType.TYPE_CLASS_TEXT);
            }else if (mType == 1002||mType == 1003||mType == 1004 ) {
                et_paypass.setVisibility(View.VISIBLE);
                et_paypass.setHint( mType == 1002 ? "请输入补款金额" : mType == 1003 ? "请输入补时数" : "请输入修改密码");
                // For 1002 and 1003 the input is checked as a number only on confirm, not while
                // typing.
                et_paypass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
             }else if(mType==1005||mType ==1006){
                // 1005 is the accept-order prompt and 1006 the publish-order prompt. Each gets its
                // own sentence and agreement label.
                if (mType == 1005) {
                    tv_content.setText("接手订单后，您的帐号将被冻结" + mhint + "元,请输入支付密码,确定接手。");
                    tv_xieyi.setText("同意接单者协议");
                }else if(mType==1006){
                    tv_content.setText("发布订单后，您的帐号将被冻结" + mhint + "元,请输入支付密码,确定发布。");
                    tv_xieyi.setText("同意发单者协议");
                }
                ll_check.setVisibility(View.VISIBLE);
                check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        isCheck = isChecked;
                    }
                });
                tv_xieyi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the matching agreement page in BaseWebActivity, choosing the title
                        // and path with the same type test.
                        startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("bean", new WebBean(mType == 1005 ? "接单者协议" : "发单者协议", "http://help.example/contents/" + (mType == 1005 ? "56/2096.html" : "55/2087.html"))));
                    }
                });
                // setFlags replaces all paint flags with the underline flag alone, which is why
                // anti-aliasing is turned on again right after.
                tv_xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv_xieyi.getPaint().setAntiAlias(true);//抗锯齿
                et_paypass.setVisibility(View.VISIBLE);
                Spannable spanS = new SpannableString(tv_content.getText());
                // Both prefixes are 14 characters long, so the span runs from the amount through
                // the unit character after it. For example, with mhint "100" it covers indices 14
                // to 17.
                spanS.setSpan(new ForegroundColorSpan(Color.parseColor("#EE6A6A")), 14, mhint.length()+15,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content.setText(spanS);

            }else if(mType ==1011||mType==1012){
                et_paypass.setVisibility(View.VISIBLE);
                tv_content.setText(mhint);
                et_paypass.setHint(mType ==1011?"验证密保":"验证手机");
                // 1011 masks the security answer, while 1012 accepts digits for the phone code.
                et_paypass.setInputType(mType == 1011? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) : InputType.TYPE_CLASS_NUMBER);
            }
        }
        layout.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        // 设置宽度为屏宽
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.dimAmount = 0.1f;
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(wl);
        // 点击外边不可取消
        getDialog().setCanceledOnTouchOutside(false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().setOnKeyListener(
                new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        } else {
                            return false; // 默认返回 false
                        }

                    }
                });
    }

    /**
     * Both buttons end in dismiss unless a validation branch returns early. The cancel button only
     * dismisses and never calls the listener.
     */
    @Event(value = {R.id.tv_recharge, R.id.tv_cancel})
    private void hintOnlick(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge:
                String value = et_paypass.getText().toString();
                // When no listener is set, a confirm tap skips every check and simply dismisses.
                if (listener != null) {
                    if (stratum == 1) {
                        // These types need non-empty input. The toast names what is missing, the
                        // return keeps the dialog open, and the text is trimmed before it is
                        // passed on.
                        if (mType == 2 || mType == 5 || mType == 8 || mType == 11 || mType == 13 || mType == 14 || mType == 15 || mType == 1004||mType == 1011||mType == 1012) {
                            if (TextUtils.isEmpty(value)) {
                                ToastUtils.showShort(mType == 2 || mType == 15 || mType == 5 ? "支付密码不能为空" : mType == 8 ? "请输入锁定的原因" : mType == 14 ? "请输入解锁的原因" : mType == 11 ? "请输入提交异常的原因" : mType == 13 ? "请输入取消异常的原因" :mType==1004? "请输入修改密码" : mType==1011 ? "请输入您的答案" :"请输入收到的验证码");
                                return;
                            }
                            listener.Recharge(value.trim());
                        } else if (mType == 1002||mType==1003) {
                            if (TextUtils.isEmpty(value)) {
                                ToastUtils.showShort(mType == 1002 ? "请输入正确的补款金额" : "请输入正确的补时数");
                                return;
                            }

                            // A result of -1 from Util.isNumber is treated as not a number, so the
                            // dialog stays open.
                            if(Util.isNumber(value)==-1){
                                ToastUtils.showShort(mType == 1002? "请输入正确的补款金额" : "请输入正确的补时数");
                                return;
                            }
                            // For 1002 the amount is saved in price, and the field is cleared and
                            // masked for the password. Stratum 2 sends the next confirm tap to the
                            // second branch below, and returning here skips dismiss.
                            if (mType == 1002) {
                                stratum = 2;
                                price = value;
                                tv_content.setText("您的帐号将被冻结" + value + "元" + "请输入支付密码:");
                                et_paypass.setText("");
                                et_paypass.setHint("请输入支付密码");
                                et_paypass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                return;
                            } else {
                                listener.Recharge(value.trim());
                            }
                        }else if(mType ==1005||mType ==1006){
                            // The checkbox is checked before the password, so the two problems are
                            // reported one at a time.
                            if(!isCheck){
                                ToastUtils.showShort("请同意接单者协议后，再进行接单！");
                                return;
                            }else{
                                if (TextUtils.isEmpty(value)) {
                                    ToastUtils.showShort("支付密码不能为空");
                                    return;
                                }
                             listener.Recharge(value.trim());
                            }
                        }else{
                            // Types with no input field, such as 1000 or 1014, report an empty
                            // string.
                            listener.Recharge("");
                        }
                    } else {
                        // This is the second step. Only 1002 can reach stratum 2, and any other
                        // type here just dismisses.
                        if (mType == 1002) {
                            value = et_paypass.getText().toString();
                            if(TextUtils.isEmpty(value)){
                                ToastUtils.showShort("支付密码不能为空");
                                return;
                            }
                            // The amount and password are joined with the &~& separator, for
                            // example 50&~&123456, so the listener must split them apart.
                            listener.Recharge(price+"&~&"+value);
                        }
                    }
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public RechargeOnclickListener listener;

    public RechargeDialog setRechargeOnclickListener(RechargeOnclickListener listener) {
        this.listener = listener;
        return RechargeDialog.this;
    }

    public interface RechargeOnclickListener {
        void Recharge(String str);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Tracks the confirm step: 1 until a 1002 amount passes the checks, then 2. price holds that
     * amount for the final callback. Unlike the static create values, both fields belong to each
     * instance.
     */
    int stratum = 1;
    String price = "";
}
