/*
 * Lets the user set a security question and answer for the first time, or replace an existing one.
 * initView decides from Util.getQuestion whether a question already exists (type 1) or not (type
 * 0), hides the old-question row when there is none, and preselects question labels from a string
 * array. Pickers and EventBus subscribers both write OldIndex and NewIndex and refresh the
 * matching labels. A TextWatcher keeps the confirm button disabled until every required answer has
 * text. Confirming checks that the two new answers match, sends the request through
 * Http.UserChangeSecQuestion, and handles the JSON reply once the request finishes.
 */
package io.dcloud.H57C07C86.activity.user.security;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.wight.MyClickText;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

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
 * The fields marked with ViewInject are filled from this layout by xUtils view injection.
 */
@ContentView(R.layout.activity_ps_protect)
public class PsProtectActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.tv_wheel_old)
    TextView oldProtect;
    @ViewInject(R.id.tv_wheel_new)
    TextView newProtect;
    @ViewInject(R.id.et_old_answer)
    EditText et_oldAnswer;
    @ViewInject(R.id.et_new_answer)
    EditText et_newAnswer;
    @ViewInject(R.id.et_confirm_answer)
    EditText et_confirmAnswer;
    @ViewInject(R.id.tv_confirm)
    TextView tv_confirm;
    @ViewInject(R.id.tv_official)
    TextView tv_official;
    @ViewInject(R.id.ll_old_ques)
    LinearLayout ll_old_ques;
    /**
     * Read from the intent extra. When true, a successful save opens LoginVerificationActivity and
     * finishes this screen; otherwise it simply goes back.
     */
    private boolean toOtherac;
    //密保问题选择器
    OptionsPickerView oldProtectPickerView, newProtectPickerView;
    /**
     * Positions in protectS for the old and new question labels. Both start at 0, so the first
     * entry is shown until a saved-question match or a pick changes them.
     */
    private int OldIndex = 0, NewIndex = 0;

    /**
     * Loaded from R.array.protect_problems. The indexes above point into it, and the question
     * texts sent to the server are its entries, read back from the labels.
     */
    private String[] protectS;
    //  0:无密保     1：有密保
    private int type = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Null or empty from Util.getQuestion means no question is set. The preselection below
        // reads a separate source, SPHelper's user info.
        type = TextUtils.isEmpty(Util.getQuestion()) ? 0 : 1;   //0无密保
        toOtherac = getIntent().getBooleanExtra("toOtherac", false);//是否从其他界面进入
        // With no existing question the old-question row is hidden. setListener then skips the
        // old-answer watcher, and afterTextChanged ignores that field's length.
        if (type == 0) {
            ll_old_ques.setVisibility(View.GONE);
        }
        title.setText(R.string.ps_protect_title);
        protectS = getResources().getStringArray(R.array.protect_problems);
        String question = SPHelper.getUserInfoList(this).getQuestion();
        if (!TextUtils.isEmpty(question)) {
            // Linear scan of the array. If the saved question matches no entry, OldIndex stays 0;
            // if it matches more than once, the last match wins.
            for (int i = 0; i < protectS.length; i++) {
                if (protectS[i].equals(question)) {
                    OldIndex = i;
                }
            }
        }
        oldProtect.setText(protectS[OldIndex]);
        newProtect.setText(protectS[NewIndex]);
        // The button starts disabled and gray, because all answer fields are empty at this point.
        // afterTextChanged switches it on.
        tv_confirm.setEnabled(false);
        tv_confirm.setBackgroundResource(R.drawable.btn_cricle_gray);
        initialText(this, tv_official, "123456789");
    }

    @Override
    protected void setListener() {
        if (type != 0) {
            et_oldAnswer.addTextChangedListener(this);
        }
        et_newAnswer.addTextChangedListener(this);
        et_confirmAnswer.addTextChangedListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Makes the part of msg's text between the first full-width colon and the first "或" clickable;
     * a click passes qq to Util.toQQ. For example, with "A：B或C", index is 1 + 1 = 2 and last is 3,
     * so only "B" is linked. Both characters must be present, with the colon first, or the span
     * range is invalid.
     */
    private void initialText(final Context context, TextView msg, final String qq) {
        String btHint = msg.getText().toString();
        SpannableString spanS = new SpannableString(btHint);
        int index = btHint.indexOf("：") + 1;
        int last = btHint.indexOf("或");
        spanS.setSpan(new MyClickText(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toQQ(context, qq);
                            }
                        }, this, ContextCompat.getColor(this, R.color.text_color_blue)),
                index, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg.setText(spanS);
        // Without LinkMovementMethod, taps would not reach the clickable span.
        msg.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * One handler serves four views. The ids are distinct, so at most one branch runs per click.
     */
    @Event({R.id.ll_left, R.id.tv_confirm, R.id.tv_wheel_old, R.id.tv_wheel_new})
    private void psProtectOnclick(View view) {
        if (view.getId() == R.id.ll_left) {
            onBackPressed();
        }
        if (view.getId() == R.id.tv_confirm) {
            String s = oldProtect.getText().toString();
            String newQuestion = newProtect.getText().toString();
            String s1 = et_oldAnswer.getText().toString();
            String newAnswer = et_newAnswer.getText().toString();
            String confirmAnswer = et_confirmAnswer.getText().toString();
            // Only the new answer and its confirmation are compared; the old answer is sent
            // exactly as typed.
            if (!newAnswer.equals(confirmAnswer)) {
                ToastUtils.showShort("两次输入的答案不一致");
                return;
            }
            // With no existing question (type 0), empty strings are sent for the old question and
            // old answer.
            UserChangeSecQuestion(type == 0 ? "" : s, type == 0 ? "" : s1, newQuestion, newAnswer);
        }
        if (view.getId() == R.id.tv_wheel_old) {
            initOptionPicker(oldProtectPickerView, protectS, OldIndex, "oldProtect");
        }
        if (view.getId() == R.id.tv_wheel_new) {
            initOptionPicker(newProtectPickerView, protectS, NewIndex, "newProtect");
        }
    }

    /**
     * Copies sData into a list and builds a single-column picker when none is passed in. postion1
     * preselects the current index. Here type is the String tag parameter, not the int field; it
     * decides whether a selection updates NewIndex or OldIndex and its label.
     */
    private void initOptionPicker(OptionsPickerView pvOptions, String[] sData, int postion1, final String type) {//条件选择器初始化
        ArrayList<String> options1Items = new ArrayList<>();
        if (sData != null) {
            for (String s : sData) {
                options1Items.add(s);
            }
        }
        if (pvOptions == null) {
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (type.equals("newProtect")) {
                        NewIndex = options1;
                        newProtect.setText(protectS[NewIndex]);
                    } else if (type.equals("oldProtect")) {
                        OldIndex = options1;
                        oldProtect.setText(protectS[OldIndex]);
                    }
                }
            })
                    .setContentTextSize(20)
                    .setDividerColor(Color.LTGRAY)
                    .setSelectOptions(postion1)
                    .setBgColor(Color.parseColor("#F6F6F6"))
                    .setTitleBgColor(Color.WHITE)
                    .setTitleColor(Color.BLACK)
                    .setCancelColor(Color.BLACK)
                    .setSubmitColor(Color.parseColor("#38A3EB"))
                    .setTextColorCenter(Color.BLACK)
                    .isCenterLabel(false)
                    .build();
        }

        pvOptions.setPicker(options1Items);//一级选择器
        pvOptions.show();
    }

    /**
     * Lets other components set the selection by posting an index as a decimal string under this
     * tag. Empty strings are ignored. A non-numeric string makes parseInt throw, and an index
     * outside protectS fails on the array access.
     */
    @Subscriber(tag = "oldProtect")
    public void oldProtectSelect(String select) {
        if (!TextUtils.isEmpty(select)) {
            OldIndex = Integer.parseInt(select);
            oldProtect.setText(protectS[OldIndex]);
        }
    }

    @Subscriber(tag = "newProtect")
    public void newProtectSelect(String select) {
        if (!TextUtils.isEmpty(select)) {
            NewIndex = Integer.parseInt(select);
            newProtect.setText(protectS[NewIndex]);
        }
    }

    /**
     * Shows the loading dialog, then sends the request. onSuccess only stores the body; all
     * handling happens in onFinished, which runs after either success or error. hasError stops a
     * stored reply from being handled after an error.
     */
    private void UserChangeSecQuestion(String OldQuestion, String OldAnswer, String NewQuestion, String NewAnswer) {
        Util.showDialog(getSupportFragmentManager());
        Http.UserChangeSecQuestion(OldQuestion, OldAnswer, NewQuestion, NewAnswer,
                new Callback.CommonCallback<String>() {
                    public boolean hasError = false;
                    public String result;

                    @Override
                    public void onSuccess(String json) {
                        // A null body leaves result null, so onFinished only dismisses the dialog.
                        if (json != null) {
                            result = json;
                            LogUtil.e(TAG + "\t" + result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        hasError = true;
                        Util.dismissLoading();
                        // Any other exception type dismisses the dialog without showing a message.
                        if (ex instanceof HttpException) {// 网络错误
                            ToastUtils.showShort("网络异常，请检查后重试");
                        } else if (ex instanceof SocketTimeoutException) {
                            ToastUtils.showShort("网络请求超时，请检查后重试");
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Dismissed here as well, so the dialog is closed in every outcome,
                        // including cancellation, where onCancelled does nothing.
                        Util.dismissLoading();
                        if (!hasError && result != null) {
                            try {
                                JSONObject data = new JSONObject(result);
                                // If Result is missing or JSON null, nothing is shown to the user.
                                if (!data.isNull("Result")) {
                                    // Only Result 1 counts as success. Any other value just shows
                                    // the server's Err text.
                                    if (data.getInt("Result") == 1) {
                                        // On a first-time setup, posts false under IncompleteData
                                        // and -2 under SecQuestion for other subscribers before
                                        // leaving.
                                        if (type == 0) {
                                            EventBus.getDefault().post(false, "IncompleteData");
                                            EventBus.getDefault().post(-2, "SecQuestion");
                                        }
                                        if (toOtherac) {
                                            startActivity(new Intent(PsProtectActivity.this, LoginVerificationActivity.class)
                                                    .putExtra("toOtherac", toOtherac));
                                            finish();
                                        } else {
                                            onBackPressed();
                                        }
                                        // The server's Err text is shown as a toast even after the
                                        // screen has moved on.
                                        ToastUtils.showShort(data.getString("Err"));
                                    } else {
                                        ToastUtils.showShort(data.getString("Err"));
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

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Runs after any watched field changes and recomputes the button state from all the lengths,
     * not just the field that changed. Example for type 1: old answer empty, new "a", confirm "a"
     * gives oldLen 0, so the button stays disabled and gray.
     */
    @Override
    public void afterTextChanged(Editable su) {
        int oldLen = et_oldAnswer.getText().length();
        int newLen = et_newAnswer.getText().length();
        int conLen = et_confirmAnswer.getText().length();
        if (type != 0) {
            tv_confirm.setEnabled(!(oldLen <= 0 || newLen <= 0 || conLen <= 0));
            tv_confirm.setBackgroundResource((oldLen <= 0 || newLen <= 0 || conLen <= 0) ?
                    R.drawable.btn_cricle_gray : R.drawable.btn_cricle_blue);
        } else {
            tv_confirm.setEnabled(!(newLen <= 0 || conLen <= 0));
            tv_confirm.setBackgroundResource((newLen <= 0 || conLen <= 0) ?
                    R.drawable.btn_cricle_gray : R.drawable.btn_cricle_blue);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so a destroyed activity no longer receives
        // oldProtect or newProtect posts.
        EventBus.getDefault().unregister(this);
    }
}
