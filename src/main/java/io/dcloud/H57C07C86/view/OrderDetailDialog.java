/*
 * A dialog fragment whose layout and views are bound by xUtils, showing order text or a
 * verification-code form. create stores the text and a type number in static fields. onCreateView
 * uses the type to show one of three panels, and the click handler passes either that text or the
 * entered code to an OnclickListener and decides whether to close. For type 6 the dialog requests
 * an SMS code through Http.sendsms and runs a 60-second resend countdown, restarting it when the
 * server answers Result 1. The back key is consumed, so only clicks close the dialog.
 */
package io.dcloud.H57C07C86.view;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_order_detail)
public class OrderDetailDialog extends DialogFragment {
    /**
     * Static, so the last create call sets content and type for every instance, including a
     * re-created one; nothing is kept in the arguments.
     */
    private static String mDetails;
    private static int mType;
    /**
     * Kept so onDestroy can cancel the running countdown.
     */
    private CountDownTimer countDownTimer;
    public OnclickListener listener;
    /**
     * These fields are null until x.view().inject runs in onCreateView.
     */
    @ViewInject(R.id.rl1)
    RelativeLayout rl1;
    @ViewInject(R.id.rl2)
    RelativeLayout rl2;
    @ViewInject(R.id.rl3)
    RelativeLayout rl3;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.tv_content1)
    TextView tv_content1;
    @ViewInject(R.id.tv_content3)
    TextView tv_content3;
    @ViewInject(R.id.tv_paste)
    TextView tv_paste;
    @ViewInject(R.id.tv_get_ems)
    TextView tv_get_ems;
    @ViewInject(R.id.et_ems)
    EditText et_ems;
    public static OrderDetailDialog create(String content, int type) {
        OrderDetailDialog fragment = new OrderDetailDialog();
        mDetails=content;
        mType=type;
        return fragment;
    }
    public OrderDetailDialog() {
        setStyle(STYLE_NO_TITLE, R.style.DiaScaleAnimationTheme);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout named in @ContentView and binds the @ViewInject fields and the
        // @Event handler; it must run before any view field is used.
        View view = x.view().inject(this, inflater, container);
        // Type 1 shows panel rl1 alone.
        if(mType==1){
            tv_content1.setText(mDetails);
            rl1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);
            tv_title.setText("订单信息复制成功");
        }else if(mType==2||mType==3){
            rl1.setVisibility(View.GONE);
            rl2.setVisibility(View.VISIBLE);
            rl3.setVisibility(View.GONE);
            tv_content.setText(mDetails);
            tv_paste.setText(mType==2?"去微信分享":"去QQ分享");
            tv_title.setText("订单信息复制成功");
        }else  if(mType==4||mType==5){
            rl1.setVisibility(View.GONE);
            rl2.setVisibility(View.VISIBLE);
            tv_content.setText(mDetails);
            tv_paste.setText(mType==5?"去微信粘贴":"去QQ粘贴");
            tv_title.setText("分享文案复制成功");
        }else  if(mType==6){
            rl1.setVisibility(View.GONE);
            rl2.setVisibility(View.GONE);
            rl3.setVisibility(View.VISIBLE);
            tv_content3.setText(mDetails);
            timer(60,tv_get_ems);
        }
        return view;
    }

    /**
     * Disables view for time seconds, ticking once a second; the label shows the whole seconds
     * left by integer division, so 42500 ms left reads 42s.
     */
    public void timer(int time, final TextView view) {
        view.setEnabled(false);
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                view.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
                view.setBackgroundResource(R.drawable.btn_cricle_gray);
            }
            // Re-enables the button so a new code can be requested.
            public void onFinish() {
                view.setText("重新获取");
                view.setBackgroundResource(R.drawable.btn_cricle_blue);
                view.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.dimAmount = 0.1f;
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(wl);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout((int) (dm.widthPixels), getDialog().getWindow().getAttributes().height);
        // Because the back key is consumed, the dialog can only be closed through the click
        // handler.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;
                } else
                    return false;
            }
        });
    }
    /**
     * xUtils calls this private method for clicks on all seven ids.
     */
    @Event(value = {R.id.tv_paste,R.id.tv_paste1,R.id.tv_paste3,R.id.item,R.id.tv_get_ems,R.id.tv_cancel1,R.id.tv_cancel})
    private void mOnlick(View view) {
        if(view.getId()==R.id.tv_paste||view.getId()==R.id.tv_paste1||view.getId()==R.id.tv_paste3){
            // On the type-6 confirm button, an empty code shows a toast and returns before the
            // listener call or any dismissal.
            if(view.getId()==R.id.tv_paste3&&TextUtils.isEmpty(et_ems.getText())){
                ToastUtils.showShort("请输入验证码");
                return;
            }
            if(listener!=null)
                listener.Onclick(mType==6?et_ems.getText().toString(): mDetails);
        }else if(view.getId()==R.id.tv_get_ems){
            // Asks the server for a code sent to the number from Util.getBindMobile; the countdown
            // restarts only after a Result 1 reply.
            sendsms(Util.getBindMobile());
        }
        //点击消失
        if(view.getId()==R.id.item){
            // Tapping item closes every type except 6.
            if(mType!=6){
                dismissAllowingStateLoss();
            }
        }else {
            // For type 6 only the two cancel ids close it, so confirming or requesting a code
            // keeps the form open. For example, type 2 tv_paste calls the listener and then
            // closes, while type 6 tv_paste3 with a code calls it and stays open.
            // dismissAllowingStateLoss closes the dialog even after state has been saved.
            if(mType==6){
                if(view.getId()==R.id.tv_cancel||view.getId()==R.id.tv_cancel1)
                    dismissAllowingStateLoss();
            }else
                dismissAllowingStateLoss();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks from touching the button after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Returns this so the call can chain after create.
     */
    public OrderDetailDialog setOnclickListener(OnclickListener listener) {
        this.listener = listener;
        return this;
    }
    private void sendsms(String phone) {
        Http.sendsms(phone, 10, new Callback.CommonCallback<String>() {
            // Set by onSuccess or onError and read in onFinished, which xUtils calls after either
            // one.
            public boolean hasError = false;
            public String result;

            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    result = s;
                    LogUtil.e("\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                // Only HTTP and timeout failures get a toast; other errors are silent.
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
                // Parses only after a successful call that returned a body.
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A missing Result does nothing; 1 restarts the 60-second countdown, -5
                        // shows a fixed too-frequent message, and any other value shows the Err
                        // field.
                        if(!object.isNull("Result")){
                            if(object.getInt("Result") == 1){
                                timer(60, tv_get_ems);
                            } else if(object.getInt("Result") ==-5){
                                ToastUtils.showShort("操作频繁，请稍后再进行操作！");
                            }else {
                                ToastUtils.showShort(object.getString("Err"));
                            }
                        }
                    } catch (JSONException e) {
                        // Parse failures, such as a missing Err field, are only printed.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Receives either the stored text or, for type 6, the entered code.
     */
    public interface OnclickListener {
        void Onclick(String content);
    }
}
