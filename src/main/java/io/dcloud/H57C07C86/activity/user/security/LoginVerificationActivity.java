/*
 * Lets the user switch the login verification mode between three codes: 10 for none, 11 for a
 * security question and 12 for an SMS code sent to the bound mobile. type holds the mode read from
 * stored user info and select holds the row now chosen. setCheck swaps ticks and input panels
 * between them and decides whether confirm is enabled, and afterTextChanged keeps that decision
 * current while the user types. Confirming an unchanged choice just returns; a changed one is
 * checked by UserVerifySpecial and, if accepted, saved by UserInfoUpdate, which posts EventBus
 * events and returns select as the result code.
 */
package io.dcloud.H57C07C86.activity.user.security;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.order.fragment.OrderPhotoFragment;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login_verification)
public class LoginVerificationActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.iv_no_verification)
    ImageView iv_no_verification;
    @ViewInject(R.id.iv_verification_problem)
    ImageView iv_verification_problem;
    @ViewInject(R.id.iv_verification_phone)
    ImageView iv_verification_phone;
    @ViewInject(R.id.tv_confirm)
    TextView tv_confirm;
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.tv_question)
    TextView tv_question;
    @ViewInject(R.id.tv_get_ems)
    TextView tv_get_ems;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.ll_phone)
    LinearLayout layout_phone;
    @ViewInject(R.id.ll_problem)
    LinearLayout layout_problem;
    @ViewInject(R.id.et_answer)
    EditText et_answer;
    @ViewInject(R.id.et_ems)
    EditText et_ems;

    /**
     * Countdown that drives the resend label; it is kept in a field so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Mode currently chosen on screen. Starting at 10 lets the first setCheck(type) in initView
     * run its hide pass as though "none" were chosen, which clears whatever panel belongs to the
     * stored mode.
     */
    private int select = 10;
    private int quesIndex = 0;
    private String phone = "";
    private String question = "";
    private String[] protectProblems;
    /**
     * Stored login mode before any change, parsed from getLoginMode. The default 10 is replaced in
     * initView.
     */
    private int type = 10;

    /**
     * Taken from the "toOtherac" extra, false when absent. When true, a successful save also posts
     * select under the "SecQuestion" tag.
     */
    private boolean toOtherac;

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        toOtherac = getIntent().getBooleanExtra("toOtherac", false);
        title.setText(getString(R.string.login_verification_title));
        protectProblems = getResources().getStringArray(R.array.protect_problems);
        // Integer.parseInt throws NumberFormatException on a non-numeric stored mode. A number
        // other than 10, 11 or 12 is kept but matches no case in setCheck, so no row gets ticked.
        type = Integer.parseInt(SPHelper.getUserInfoList(LoginVerificationActivity.this).getLoginMode());
        setCheck(type);
        question = SPHelper.getUserInfoList(LoginVerificationActivity.this).getQuestion();
        phone = SPHelper.getUserInfoList(LoginVerificationActivity.this).getBindMobile();
        tv_question.setText(question);
        // Only the Util.setMoblie rendering is displayed, while the raw number stays in phone for
        // sendsms.
        tv_phone.setText(Util.setMoblie(phone));
    }

    @Override
    protected void setListener() {
        et_ems.addTextChangedListener(this);
        et_answer.addTextChangedListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }



    /**
     * One handler serves all six clickable ids. The three row ids only change the selection
     * through setCheck.
     */
    @Event({R.id.rl_no_verification, R.id.rl_verification_problem, R.id.rl_verification_phone, R.id.tv_confirm, R.id.tv_get_ems, R.id.ll_left})
    private void setLoginVerificationOnclick(View v) {
        switch (v.getId()) {
            case R.id.rl_no_verification:
                setCheck(10);
                break;
            case R.id.rl_verification_problem:
                setCheck(11);
                break;
            case R.id.rl_verification_phone:
                setCheck(12);
                break;
            case R.id.tv_confirm:
                // When the chosen mode equals the stored one, nothing is sent: the mode number
                // becomes the result code and the screen closes. Otherwise the user must prove
                // something first. Turning verification off (select 10) checks the credential of
                // the current mode, while moving to 11 or 12 checks the credential of the new one.
                // VerifyType "1" pairs with the SMS field and "0" with the answer field. Example:
                // stored 12 and chosen 10 sends ("1", the code typed in et_ems).
                if (select == type) {
                    setResult(type);
                    onBackPressed();
                } else {
                    if (select == 10) {
                        UserVerifySpecial(type == 12 ? "1" : "0", type == 12 ? et_ems.getText().toString() : et_answer.getText().toString());
                    } else {
                        UserVerifySpecial(select == 12 ? "1" : "0", select == 12 ? et_ems.getText().toString() : et_answer.getText().toString());
                    }
                }
                break;
            case R.id.tv_get_ems:
                sendsms(phone);
                break;
            case R.id.ll_left:
                onBackPressed();
                break;
        }

    }

    /**
     * Changes the selection in two passes. The first pass hides the tick and panel of the old
     * select; the second stores position and shows the new ones. A panel appears only when
     * confirming needs its input, which happens when the new choice differs from type. Choosing
     * the stored mode enables confirm at once. Example: with type 12, tapping "none" calls
     * setCheck(10). The phone tick and panel hide, the none tick shows, and then the phone panel
     * reappears with confirm waiting for a code, because switching SMS off needs one.
     */
    private void setCheck(int position) {
        switch (select) {
            // With "none" chosen, the visible panel belongs to the stored mode, so the panel to
            // hide depends on type rather than select.
            case 10:
                iv_no_verification.setVisibility(View.GONE);
                if (type == 11) {
                    layout_problem.setVisibility(View.GONE);
                    iv_verification_problem.setVisibility(View.GONE);
                } else if (type == 12) {
                    layout_phone.setVisibility(View.GONE);
                    iv_verification_phone.setVisibility(View.GONE);
                }
                break;
            case 11:
                layout_problem.setVisibility(View.GONE);
                iv_verification_problem.setVisibility(View.GONE);
                break;
            case 12:
                layout_phone.setVisibility(View.GONE);
                iv_verification_phone.setVisibility(View.GONE);
                break;
        }
        select = position;
        switch (select) {
            case 10:
                iv_no_verification.setVisibility(View.VISIBLE);
                if (type == 10) {
                    tv_confirm.setBackgroundResource(R.drawable.btn_cricle_blue);
                    tv_confirm.setEnabled(true);
                } else if (type == 12) {
                    int emsLen = et_ems.getText().length();
                    tv_confirm.setBackgroundResource(emsLen <= 0 ? R.drawable.btn_cricle_gray : R.drawable.btn_cricle_blue);
                    tv_confirm.setEnabled(emsLen > 0);
                    layout_phone.setVisibility(View.VISIBLE);
                } else if (type == 11) {
                    int answerLen = et_answer.getText().length();
                    tv_confirm.setEnabled(answerLen > 0);
                    tv_confirm.setBackgroundResource(answerLen <= 0 ? R.drawable.btn_cricle_gray : R.drawable.btn_cricle_blue);
                    layout_problem.setVisibility(View.VISIBLE);
                }
                break;
            case 11:
                iv_verification_problem.setVisibility(View.VISIBLE);
                if (type == 11) {
                    tv_confirm.setBackgroundResource(R.drawable.btn_cricle_blue);
                    tv_confirm.setEnabled(true);
                } else {
                    int answerLen = et_answer.getText().length();
                    tv_confirm.setEnabled(answerLen > 0);
                    tv_confirm.setBackgroundResource(answerLen <= 0 ? R.drawable.btn_cricle_gray : R.drawable.btn_cricle_blue);
                    layout_problem.setVisibility(View.VISIBLE);
                }
                break;
            case 12:
                iv_verification_phone.setVisibility(View.VISIBLE);
                if (type == 12) {
                    tv_confirm.setBackgroundResource(R.drawable.btn_cricle_blue);
                    tv_confirm.setEnabled(true);
                } else {
                    int emsLen = et_ems.getText().length();
                    tv_confirm.setBackgroundResource(emsLen <= 0 ? R.drawable.btn_cricle_gray : R.drawable.btn_cricle_blue);
                    tv_confirm.setEnabled(emsLen <= 0 ? false : true);
                    layout_phone.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    /**
     * Disables the given label for maxTime seconds and rewrites it on each one-second tick.
     * Integer division truncates the remaining milliseconds, so 59400 ms shows 59s. onFinish
     * restores the label text and enables it again. Each call replaces countDownTimer, and
     * onDestroy cancels the one stored last.
     */
    public void timer(int maxTime, final TextView textView) {
        textView.setEnabled(false);
        countDownTimer = new CountDownTimer(maxTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText("重新获取(" + millisUntilFinished / 1000 + "s)");

            }

            @Override
            public void onFinish() {
                textView.setText("获取验证码");
                textView.setEnabled(true);
            }
        };
        countDownTimer.start();
    }


    /**
     * Requests a code for the bound mobile with the fixed type value 18 and no user ID. On Result
     * 1 the resend label locks for 60 seconds. Result -5 gets a fixed "too frequent" toast, and
     * any other value shows the server's "Err" text.
     */
    private void sendsms(final String phone) {
        Http.sendsms(phone, 18, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    result = s;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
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
                        if (!object.isNull("Result")) {
                            if (object.getInt("Result") == 1) {
                                ToastUtils.showShort("验证码发送成功");
                                timer(60, tv_get_ems);
                            } else {
                                if (object.getInt("Result") == -5) {
                                    ToastUtils.showShort("操作频繁，请稍后再进行操作！");
                                } else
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
     * Sends a profile update. Its only caller passes empty strings everywhere except LoginMode and
     * IconIndex. On Result 1 it posts select under "SecQuestion" when toOtherac is set, returns
     * select as the result code, posts true under "getUserInfo", toasts and closes the screen. Any
     * other Result shows the server's "Err" text.
     */
    private void UserInfoUpdate(String NickName, String Email, String QQ, String Mobile, String LoginMode, String IconIndex, String MySign, String MySet, String IconUrl) {
        Http.UserInfoUpdate(NickName, Email, QQ, Mobile, LoginMode, IconIndex, MySign, MySet, IconUrl, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    result = s;
                    LogUtil.e(OrderPhotoFragment.class.getSimpleName() + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Util.dismissLoading();
                hasError = true;
                if (ex instanceof HttpException) {
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Util.dismissLoading();
            }

            @Override
            public void onFinished() {
                Util.dismissLoading();

                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            if (object.getInt("Result") == 1) {
                                if (toOtherac) {
                                    EventBus.getDefault().post(select,"SecQuestion");

                                }
                                // setResult has to come before onBackPressed so that the new mode
                                // number, for example 11, is the result code delivered when the
                                // screen finishes.
                                setResult(select);
                                EventBus.getDefault().post(true,"getUserInfo");
                                ToastUtils.showShort("登录验证设置成功");

                                onBackPressed();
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
     * 校验当前的验证信息（VerifyType 为 "1" 时是短信验证码，否则是密保答案），通过后更新登录验证方式
     */
    private void UserVerifySpecial(final String VerifyType, String VerifyStr) {
        // The loading dialog opened here stays up after a successful check, because onFinished
        // hands over to UserInfoUpdate, which dismisses it when its own request ends. A rejection
        // or network error dismisses it here instead.
        Util.showDialog(getSupportFragmentManager());
        Http.UserVerifySpecial(VerifyType, VerifyStr, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    result = s;
                    LogUtil.e(TAG + "\t" + result);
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
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {
                            if (object.getInt("Result") == 1) {
                                // select + "" turns the chosen mode into its decimal string, so 12
                                // becomes "12", and that string is sent as LoginMode.
                                UserInfoUpdate("", "", "", "", select + "", "-1", "", "", "");

                            } else {
                                Util.dismissLoading();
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
     * Cancelling the countdown stops further ticks from writing to tv_get_ems after the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Both input fields share this watcher, so it rereads both lengths instead of using s. With
     * "none" chosen, the field that counts is the one for the stored mode; with 11 or 12 chosen,
     * it is that mode's own field. A length of 0 makes confirm gray and disabled, and any longer
     * text makes it blue and enabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int answerLen = et_answer.getText().length();
        int emsLen = et_ems.getText().length();
        if (select == 10) {
            if (type == 11) {
                tv_confirm.setEnabled(answerLen > 0);
                tv_confirm.setBackgroundResource(answerLen <= 0 ? R.drawable.btn_cricle_gray : R.drawable.btn_cricle_blue);
            } else if (type == 12) {
                tv_confirm.setBackgroundResource(emsLen <= 0 ? R.drawable.btn_cricle_gray : R.drawable.btn_cricle_blue);
                tv_confirm.setEnabled(emsLen > 0);
            }
        }
        if (select == 12) {
            tv_confirm.setBackgroundResource(emsLen <= 0 ? R.drawable.btn_cricle_gray : R.drawable.btn_cricle_blue);
            tv_confirm.setEnabled(emsLen <= 0 ? false : true);
        } else if (select == 11) {
            tv_confirm.setEnabled(answerLen <= 0 ? false : true);
            tv_confirm.setBackgroundResource(answerLen <= 0 ? R.drawable.btn_cricle_gray : R.drawable.btn_cricle_blue);
        }
    }
}
