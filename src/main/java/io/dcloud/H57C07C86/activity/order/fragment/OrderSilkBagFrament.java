/*
 * Builds a help screen for an order, showing game-specific FAQ entries, copyable contact numbers
 * and an optional customer-service QR code. initView reads GameID, IsPub and IsPublish from the
 * arguments, then setTextProblems picks which layout sections and question texts to show and fills
 * the problemID/title fields. The annotated click handler later reads those same fields to open
 * the matching question page. A request posted to the handler fetches customer-service entries,
 * and the entry whose GameID and IsPublish match this fragment fills the QR image and WeChat
 * account text.
 */
package io.dcloud.H57C07C86.activity.order.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseWebActivity;
import io.dcloud.H57C07C86.activity.order.OrderProblemActivity;
import io.dcloud.H57C07C86.entity.WebBean;
import io.dcloud.H57C07C86.fragment.BaseFragment;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.wight.MyClickText;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_ordersilkbag)
public class OrderSilkBagFrament extends BaseFragment {

    @ViewInject(R.id.ll_common_problem) LinearLayout ll_common_problem;
    @ViewInject(R.id.ll_more) LinearLayout ll_more;


    /**
     * Shown or filled only by the server callback in Wxcustomer; hidden together with ll_qrcode
     * when no entry matches.
     */
    @ViewInject(R.id.iv_qrcode) ImageView iv_qrcode;//二维码
    /**
     * Its text is copied to the clipboard on click, so after a matching server entry arrives the
     * copied value is that entry's account.
     */
    @ViewInject(R.id.tv_wxac) TextView tv_wxac;//微信账号
    @ViewInject(R.id.tv_problem1) TextView tv_problem1;
    @ViewInject(R.id.tv_problem2) TextView tv_problem2;
    @ViewInject(R.id.tv_problem3) TextView tv_problem3;
    @ViewInject(R.id.tv_problem4) TextView tv_problem4;
    @ViewInject(R.id.tv_problem5) TextView tv_problem5;
    @ViewInject(R.id.tv_problem6) TextView tv_problem6;
    @ViewInject(R.id.tv_problem7) TextView tv_problem7;
    @ViewInject(R.id.tv_problem8) TextView tv_problem8;
    @ViewInject(R.id.tv_problem9) TextView tv_problem9;
    @ViewInject(R.id.tv_cus_service) TextView tv_cus_service;

    @ViewInject(R.id.ll_qrcode) LinearLayout ll_qrcode;//二维码

    @ViewInject(R.id.ll_feiche) LinearLayout ll_feiche;//飞车
    @ViewInject(R.id.ll_wz) LinearLayout ll_wz;//王者
    @ViewInject(R.id.ll_other) LinearLayout ll_other;//其他
    @ViewInject(R.id.ll_pei) LinearLayout ll_pei;//陪

    /**
     * Kept apart from IsPub: this value is only compared with each server entry's IsPublish to
     * choose the QR code, while IsPub drives layout and time limits.
     */
    private int IsPublish;

    int GameID;
    private int IsPub;
    int FADAN = 10001;
    int JIEDAN = 10002;
    int Notice = 10003;

    /**
     * Per-question ids filled by setTextProblems for the current GameID and passed as "problemID"
     * when a question is clicked; they stay 0 where a branch does not assign them.
     */
    int problemID1;
    int problemID2;
    int problemID3;
    int problemID4;
    int problemID5;
    int problemID6;
    int problemID7;
    int problemID8;
    int problemID9;

    /**
     * Titles paired with problemID1..9 and sent as the "title" extra; they stay null where the
     * chosen branch does not set them.
     */
    String title1;
    String title2;
    String title3;
    String title4;
    String title5;
    String title6;
    String title7;
    String title8;
    String title9;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The arguments bundle must be present; the defaults give GameID 0, IsPub 1 and IsPublish
        // 0 when a key is absent, which lands in the generic FAQ branch.
        GameID = getArguments().getInt("GameID", 0);
        IsPub = getArguments().getInt("IsPub", 1);
        IsPublish = getArguments().getInt("IsPublish", 0);
        // Runs before initialText so the visibility of every section is settled first; it also
        // queues the network request for after this method returns.
        setTextProblems();
        // Turns the part of the existing service text after the full-width colon into a link that
        // opens a chat with the fixed number given here.
        initialText(getActivity(),tv_cus_service,"800000000");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    /**
     * The span covers from just after the first full-width colon to the end of the text. For
     * "客服：123" the colon is at 2, so index is 3 and last is 5, making "123" clickable; with no
     * colon indexOf gives -1, index becomes 0 and the whole text is clickable.
     */
    private void initialText(final Context context, TextView tv, final String qq) {
        String startStr = tv.getText().toString();
        SpannableString spanS = new SpannableString(startStr);

        int index = startStr.indexOf("：") + 1;
        int last = startStr.length();
        spanS.setSpan(new MyClickText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // Uses the number passed in, not the characters shown in the span, so changing the
            // layout text alone does not change where the link goes.
            Util.toQQ(context,qq);

            }
        }, getActivity(), ContextCompat.getColor(getActivity(), R.color.text_color_blue)), index, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanS);

        // Without LinkMovementMethod the TextView does not forward touches to the span, so the
        // click listener would never run.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Event({R.id.tv_wxac,
            R.id.tv_qq1,
            R.id.tv_qq2,
            R.id.tv_qq3,
            R.id.tv_qq4,
            R.id.tv_feicheqq,
            R.id.tv_problem1,
            R.id.tv_problem2,
            R.id.tv_problem3,
            R.id.tv_problem4,
            R.id.tv_problem5,
            R.id.tv_problem6,
            R.id.tv_problem7,
            R.id.tv_problem8,
            R.id.tv_problem9

    })
    private void OrderSilkBagOnlick(View view) {
        // One method handles every view listed in the Event annotation; a view added there needs a
        // case here or its clicks are ignored.
        switch (view.getId()) {
            case R.id.tv_wxac://复制微信号
                Util.setClipboard(getActivity(), tv_wxac.getText().toString());
                ToastUtils.showShort("复制成功");
                break;

            case R.id.tv_qq1: {//复制QQ号
                // Each contact view copies a fixed number regardless of the text it displays.
                Util.setClipboard(getActivity(), "100000001");
                ToastUtils.showShort("复制成功");
            }
            break;

            case R.id.tv_qq2: {//复制QQ号
                Util.setClipboard(getActivity(), "100000002");
                ToastUtils.showShort("复制成功");
            }
            break;

            case R.id.tv_qq3: {//复制QQ号
                Util.setClipboard(getActivity(), "100000003");
                ToastUtils.showShort("复制成功");
            }
            break;

            case R.id.tv_qq4: {//复制QQ号
                Util.setClipboard(getActivity(), "100000004");
                ToastUtils.showShort("复制成功");
            }
            break;

            case R.id.tv_feicheqq: {//复制QQ号
                Util.setClipboard(getActivity(), "100000005");
                ToastUtils.showShort("复制成功");
            }
            break;
            case R.id.tv_problem1: {//问题
                // Questions 1 to 7 forward whatever id and title setTextProblems stored; in the
                // IsPub == 3 layout those are still 0 and null.
                startActivity(new Intent(getActivity(), OrderProblemActivity.class).putExtra("problemID", problemID1).putExtra("title", title1));
            }
            break;
            case R.id.tv_problem2: {//问题
                startActivity(new Intent(getActivity(), OrderProblemActivity.class).putExtra("problemID", problemID2).putExtra("title", title2));
            }
            break;
            case R.id.tv_problem3: {//问题
                startActivity(new Intent(getActivity(), OrderProblemActivity.class).putExtra("problemID", problemID3).putExtra("title", title3));
            }
            break;

            case R.id.tv_problem4: {//问题
                startActivity(new Intent(getActivity(), OrderProblemActivity.class).putExtra("problemID", problemID4).putExtra("title", title4));
            }
            break;

            case R.id.tv_problem5: {//问题
                startActivity(new Intent(getActivity(), OrderProblemActivity.class).putExtra("problemID", problemID5).putExtra("title", title5));
            }
            break;

            case R.id.tv_problem6: {//问题
                startActivity(new Intent(getActivity(), OrderProblemActivity.class).putExtra("problemID", problemID6).putExtra("title", title6));
            }
            break;

            case R.id.tv_problem7: {//问题
                startActivity(new Intent(getActivity(), OrderProblemActivity.class).putExtra("problemID", problemID7).putExtra("title", title7));
            }
            break;

            case R.id.tv_problem8: {//问题
                // Chooses the service time limit sent as "time": IsPub 3 gives 24 first, ignoring
                // GameID; otherwise GameID 100, 107 or 121 gives 48, 109 gives 168, and any other
                // game keeps 72. For example IsPub 1 with GameID 109 sends 168, while IsPub 3 with
                // GameID 100 sends 24.
                int time = 72;
                if (IsPub == 3) {//陪练 有个24小时的客服时间限制
                    time = 24;
                } else {
                    if (GameID == 100 || GameID == 107||GameID==121) {//有个48小时的客服时间限制
                        time = 48;
                    } else if (GameID == 109) {//有个168小时的客服时间限制
                        time = 168;
                    }
                }
                //有个72小时的客服时间限制 其余的默认用就是72

                startActivity(new Intent(getActivity(), OrderProblemActivity.class).putExtra("problemID", problemID8).putExtra("title", title8).putExtra("time",time));
            }
            break;
            case R.id.tv_problem9: {//个人帮助中心

                // The same GameID test as the label set in setTextProblems, so the page opened
                // matches the text shown on the ninth entry.
                if (GameID == 107) {

                    startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("bean", new WebBean("王者荣耀常见问题", "http://help.example/contents/56/2086.html")));

                } else {
                    startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("bean", new WebBean("个人帮助中心", "http://help.example")));
                }

            }
            break;
        }
    }

    private void setTextProblems() {

        // Posting defers the request until after initView has returned and views are injected; the
        // Handler is bound to the thread that calls this method.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Wxcustomer();
            }
        });


        // IsPub 3 hides the general FAQ blocks and shows only the ll_pei section, so no question
        // text, ids or titles are set in this branch.
        if (IsPub == 3) {

            ll_other.setVisibility(View.GONE);
            ll_common_problem.setVisibility(View.GONE);
            ll_more.setVisibility(View.GONE);
            ll_pei.setVisibility(View.VISIBLE);


        } else {
            // Only the label changes here; the click handler repeats the GameID == 107 test to
            // pick the matching page.
            tv_problem9.setText(GameID == 107 ? "王者荣耀常见问题" : "个人帮助中心");

            // Exactly one of the game-specific contact blocks is shown; ll_other is hidden
            // whenever the wz or feiche block is used.
            if (GameID==107) {
                ll_wz.setVisibility(View.VISIBLE);
                ll_other.setVisibility(View.GONE);
            }else if(GameID==121){
                ll_feiche.setVisibility(View.VISIBLE);
                ll_other.setVisibility(View.GONE);
            }else {
                ll_other.setVisibility(View.VISIBLE);
            }

            // GameID 100 and 103 share one question set using ids 11 to 18.
            if (GameID == 100 || GameID == 103) {
                //LOL
                tv_problem1.setText("1、什么是首图和完单图？");
                tv_problem2.setText("2、标题上的价格是什么意思？");
                tv_problem3.setText("3、接单后发现订单信息描述与实际不符怎么办？");
                tv_problem4.setText("4、代练中有问题怎么办？（顶号、密码错误等）");
                tv_problem5.setText("5、LOL补分说明？");
                tv_problem6.setText("6、超时了怎么办？");
                tv_problem7.setText("7、出现纠纷怎么办？");
                tv_problem8.setText("8、打完了然后怎么做？");


                problemID1 = 11;
                problemID2 = 12;
                problemID3 = 13;
                problemID4 = 14;
                problemID5 = 15;
                problemID6 = 16;
                problemID7 = 17;
                problemID8 = 18;

                title1 = "首图和完单图";
                title2 = "标题上的价格";
                title3 = "订单信息不符";
                title4 = "代练中常见问题(顶号、密码错误等)";
                title5 = "LOL补分说明";
                title6 = "超时";
                title7 = "出现纠纷";
                title8 = "打完了怎么做";


            } else if (GameID == 107) {
                //王者
                tv_problem1.setText("1、如何充值？");
                tv_problem2.setText("2、如何查看帐号密码？");
                tv_problem3.setText("3、微信登录需要验证码怎么办？");
                tv_problem4.setText("4、刚接手的订单启动密码错误怎么办？");
                tv_problem5.setText("5、什么是首图完单图？");
                tv_problem6.setText("6、代练中有问题怎么办？（顶号、密码错误等）");
                tv_problem7.setText("7、下家如何提交完单？");
                tv_problem8.setText("8、出现纠纷怎么办？");




                problemID1 = 21;
                problemID2 = 22;
                problemID3 = 23;
                problemID4 = 24;
                problemID5 = 25;
                problemID6 = 26;
                problemID7 = 27;
                problemID8 = 28;

                title1 = "充值";
                title2 = "查看帐号密码";
                title3 = "登录需要验证码";
                title4 = "订单密码错误";
                title5 = "首图完单图";
                title6 = "代练中常见问题";
                title7 = "下家如何提交完单";
                title8 = "出现纠纷";
            } else if (GameID == 108) {
                tv_problem1.setText("1、什么是首图和完单图？");
                tv_problem2.setText("2、标题上的价格是什么意思？");
                tv_problem3.setText("3、接单后发现订单信息描述与实际不符怎么办？");
                tv_problem4.setText("4、代练中有问题怎么办？（顶号、密码错误等）");
                tv_problem5.setText("5、超时了怎么办？");
                tv_problem6.setText("6、出现纠纷怎么办？");
                tv_problem7.setText("7、打完了然后怎么做？");

                // This game has only seven questions, so the eighth row is hidden and problemID8
                // and title8 keep their defaults.
                tv_problem8.setVisibility(View.GONE);

                problemID1 = 31;
                problemID2 = 32;
                problemID3 = 33;
                problemID4 = 34;
                problemID5 = 35;
                problemID6 = 36;
                problemID7 = 37;


                title1 = "首图和完单图";
                title2 = "标题上的价格";
                title3 = "订单信息不符";
                title4 = "代练中常见问题";
                title5 = "超时";
                title6 = "出现纠纷";
                title7 = "打完了怎么做";
            }else if(GameID==121){//QQ飞车
            tv_problem1.setText("1、什么是首图和完单图？");
            tv_problem2.setText("2、标题上的价格是什么意思？");
            tv_problem3.setText("3、接单后发现订单信息描述与实际不符怎么办？");
            tv_problem4.setText("4、代练中有问题怎么办？（顶号、密码错误等）");
            tv_problem5.setText("5、超时了怎么办？");
            tv_problem6.setText("6、出现纠纷怎么办？");
            tv_problem7.setText("7、打完了然后怎么做？");
            tv_problem8.setText("8、订单打完了上家一直不验收怎么办？");

            // This branch uses id 61 for the first question and 42 to 48 for the rest, with title2
            // to title8 not lining up with the row texts above them; the same applies to the
            // default branch below.
            problemID1 = 61;
            problemID2 = 42;
            problemID3 = 43;
            problemID4 = 44;
            problemID5 = 45;
            problemID6 = 46;
            problemID7 = 47;
            problemID8 = 48;


            title1 = "首图和完单图";
            title2 = "订单信息不符";
            title3 = "代练中常见问题";
            title4 = "接单后打不了怎么办";
            title5 = "订单超时没完成";
            title6 = "出现纠纷";
            title7 = "打完了怎么做";
            title8 = "上家不验收";
        }else {
                tv_problem1.setText("1、什么是首图和完单图？");
                tv_problem2.setText("2、标题上的价格是什么意思？");
                tv_problem3.setText("3、接单后发现订单信息描述与实际不符怎么办？");
                tv_problem4.setText("4、代练中有问题怎么办？（顶号、密码错误等）");
                tv_problem5.setText("5、超时了怎么办？");
                tv_problem6.setText("6、出现纠纷怎么办？");
                tv_problem7.setText("7、打完了然后怎么做？");
                tv_problem8.setText("8、订单打完了上家一直不验收怎么办？");

                problemID1 = 41;
                problemID2 = 42;
                problemID3 = 43;
                problemID4 = 44;
                problemID5 = 45;
                problemID6 = 46;
                problemID7 = 47;
                problemID8 = 48;


                title1 = "首图和完单图";
                title2 = "订单信息不符";
                title3 = "代练中常见问题";
                title4 = "接单后打不了怎么办";
                title5 = "订单超时没完成";
                title6 = "出现纠纷";
                title7 = "打完了怎么做";
                title8 = "上家不验收";

            }
        }
    }

    /**
     * Holds one customer-service entry from the server's WXCustomer array; the field names match
     * the JSON keys read through GsonTools.
     */
    private class WXCustomerBean {
        private int GameID = -1;
        private String TwoDimensionCode = "";
        private String WXCustomer = "";
        private int IsPublish = -1;

        public int getIsPublish() {
            // Reports the -1 sentinel as 0, so an entry without a publish value matches a fragment
            // whose IsPublish defaulted to 0.
            return IsPublish == -1 ? 0 : IsPublish;
        }

        public void setIsPublish(int IsPublish) {
            this.IsPublish = IsPublish;
        }

        public int getGameID() {
            return GameID;
        }

        public void setGameID(int GameID) {
            this.GameID = GameID;
        }

        public String getTwoDimensionCode() {
            return TwoDimensionCode;
        }

        public void setTwoDimensionCode(String TwoDimensionCode) {
            this.TwoDimensionCode = TwoDimensionCode;
        }

        public String getWXCustomer() {
            return WXCustomer;
        }

        public void setWXCustomer(String WXCustomer) {
            this.WXCustomer = WXCustomer;
        }
    }

    /**
     * Results are saved in the callback's own fields during onSuccess/onError and acted on only in
     * onFinished, which xUtils calls after either outcome.
     */
    private void Wxcustomer() {

        Http.Wxcustomer(new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                // A null body leaves result null, which onFinished treats like a failure and
                // skips.
                if (result != null) {
                    this.result = result;
                    LogUtil.e(this.result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Marking the error stops onFinished from parsing, so the QR section keeps
                // whatever visibility the layout gave it.
                this.hasError = true;
                if (ex instanceof HttpException) { // 网络错误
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

                // Parsing needs both a success and a body; a cancelled request leaves result null
                // and is skipped the same way.
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);

                        // A missing or null "Result" key is treated as success; any other value
                        // leaves the QR section unchanged.
                        if (object.isNull("Result")) {

                            List<WXCustomerBean> list = GsonTools.fromJsonArray(object.getJSONArray("WXCustomer").toString(), WXCustomerBean.class);
                            boolean iscontain = false;
                            // Every matching entry is applied in turn, so when several match, the
                            // last one's image and account text are what remain shown.
                            if (list.size() > 0) {
                                for (WXCustomerBean bean : list) {
                                    if (GameID == bean.getGameID() && IsPublish==bean.getIsPublish()) {
                                        iscontain = true;
                                        ll_qrcode.setVisibility(View.VISIBLE);
                                        ImageLoader.getInstance().displayImage(bean.getTwoDimensionCode(), iv_qrcode);
                                        // Makes the QR image a square half the screen width, e.g.
                                        // 540 by 540 pixels on a 1080-pixel-wide display.
                                        iv_qrcode.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 2, getResources().getDisplayMetrics().widthPixels / 2));
                                        tv_wxac.setText(bean.getWXCustomer());
                                    }
                                }
                            }
                            // An empty list or no entry matching both GameID and IsPublish hides
                            // the whole QR block.
                            if (!iscontain) {
                                ll_qrcode.setVisibility(View.GONE);
                            }
                        }

                    } catch (JSONException e) {
                        // Parsing errors are only logged; the views keep their current state.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }
}
