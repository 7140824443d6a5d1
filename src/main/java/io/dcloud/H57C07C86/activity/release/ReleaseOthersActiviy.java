/*
 * A screen for creating or editing a game order. In edit mode (the modifyOrder extra is not -1)
 * the form is filled from ModifyOrderBean and RecommendPrice. In new mode it is filled from intent
 * extras and the cached user info. The zone/server choice arrives from the picker or from an
 * EventBus event, and both routes write AreaLeft, Areacenter, ZoneServerID and et_area. On submit
 * the form is checked, a pay password is required, and a confirmation dialog hands that password
 * to LevelOrderAdd or LevelOrderModify. A success dialog then finishes the activity and posts an
 * event. dialogType carries the choice of dialog from the click handler to the shared listener.
 */
package io.dcloud.H57C07C86.activity.release;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.order.entity.ModifyOrderBean;
import io.dcloud.H57C07C86.activity.release.entity.StoragePageBean;
import io.dcloud.H57C07C86.activity.user.security.SetPayPsActivity;
import io.dcloud.H57C07C86.entity.GameTierBean;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.OrderDeatilsBean;
import io.dcloud.H57C07C86.entity.RecommendPrice;
import io.dcloud.H57C07C86.entity.UserBean;
import io.dcloud.H57C07C86.entity.UserInfoListBean;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.QuestionDialog;
import io.dcloud.H57C07C86.view.RechargeDialog;
import io.dcloud.H57C07C86.wight.MyLinearLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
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

@ContentView(R.layout.activity_recharge_others)
public class ReleaseOthersActiviy extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.ll_chiji)
    LinearLayout ll_chiji;
    @ViewInject(R.id.et_area)
    EditText et_area;
    @ViewInject(R.id.et_order_task)
    EditText et_order_task;
    @ViewInject(R.id.et_order_price)
    EditText et_order_price;
    @ViewInject(R.id.ll_verification_moblie)
    LinearLayout ll_verification_moblie;
    @ViewInject(R.id.ll_details_account)
    LinearLayout ll_details_account;
    @ViewInject(R.id.et_account_number)
    EditText et_account_number;
    @ViewInject(R.id.et_password)
    EditText et_password;
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_leveling_time)
    EditText et_leveling_time;
    @ViewInject(R.id.et_security_price)
    EditText et_security_price;
    @ViewInject(R.id.et_efficiency_price)
    EditText et_efficiency_price;
    @ViewInject(R.id.et_pei_name)
    EditText et_pei_name;
    @ViewInject(R.id.et_verification_moblie)
    EditText et_verification_moblie;
    @ViewInject(R.id.tv_requirement_title)
    TextView tv_requirement_title;
    @ViewInject(R.id.et_requirement)
    EditText et_requirement;
    @ViewInject(R.id.et_qq)
    EditText et_qq;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_pei_moblie)
    EditText et_pei_moblie;
    @ViewInject(R.id.et_order_requirement)
    EditText et_order_requirement;
    @ViewInject(R.id.tv_release)
    TextView tv_release;
    @ViewInject(R.id.mylinearlayout)
    MyLinearLayout mylinearlayout;
    @ViewInject(R.id.scrollView)
    ScrollView scrollView;
    @ViewInject(R.id.tv_surplus)
    TextView tv_surplus;

    /**
     * Read from modifyben or from the GameID extra, which defaults to 0. It prefixes ZoneServerID.
     * Together with enterType, the value 119 switches the form to the reduced field set, which
     * uses the role name and contact phone instead of account, password and verification phone.
     */
    private int GameID;
    /**
     * Besides the label text, this value picks Groups in both requests: 1 sends "PUBLIC" and any
     * other value sends "PARTNER". A value of 2 replaces the account and password in Actors with
     * fixed strings.
     */
    private int enterType;// 代练类型  1:我要代练   2:我要发布

    /**
     * Option labels loaded from a string array resource. interventional indexes into it, so the
     * picker and the event must supply an index within its length.
     */
    private String[] protectS;
    private int interventional = 0;
    /**
     * AreaLeft indexes ZoneList and Areacenter indexes that zone's server list. Both default to 0,
     * so a built ZoneServerID uses the first zone and server unless they are set.
     */
    private int AreaLeft = 0;
    private int Areacenter = 0;
    /**
     * Built as GameID + ZoneID + ServerID + "00" by string concatenation. For example, GameID 7,
     * zone ID 12 and server ID 3 give "712300". It is passed only to LevelOrderAdd; edits identify
     * the order by modifyben's serial number instead.
     */
    private String ZoneServerID = "";
    /**
     * Filled only from a non-empty "Require" extra in new mode and copied into et_requirement
     * there.
     */
    private String Require = "";

    private OrderDeatilsBean orderDeatilsBean;
    /**
     * Taken from the "list" extra and may be null. The area picker is opened only when it is set,
     * but the new-mode "bean" branch and both area setters index it without a check.
     */
    private List<GameZoneServerListBean.ZoneListBean> ZoneList;
    /**
     * Passed to initOptionPicker. That method replaces only its own parameter, so this field keeps
     * its value and a new picker is built whenever it is null.
     */
    OptionsPickerView ReleaseOtherAreaPickerView;

    private UserBean userInfo;
    /**
     * Records which RechargeDialog was shown last, so the shared rechargeOnclickListener knows
     * what the click answers: 1006 for the price confirmation, 1018 for the missing-pay-password
     * prompt.
     */
    private int dialogType;
    /**
     * -1, the default when the extra is missing, means a new order. Any other value means editing
     * modifyben's order, which changes the button text, the success handling and the request sent.
     */
    private int modifyOrder; // 判断是否修改订单
    private ModifyOrderBean modifyben;
    private RecommendPrice recommendPrice;
    int REQ_MAX_BYTE_LENGTH = 900; // 最大输入字节数  定输入字节数除以3 等于最大输入字符数   一个汉字占三字节，一个数字占一字节 这里二者一样都是 限制300 因为一个汉字占三字节，300*3 所以这里输入最大字节数是900
    /**
     * Counted in default-charset bytes, so 84 ASCII characters fit as well as 28 Chinese
     * characters.
     */
    int MAX_BYTE_LENGTH = 84; // 订单任务最大输入字节数  X个汉字则 X * 3  所以最多输入28个汉字，
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Needed for the @Subscriber methods below to receive "ReleaseOtherArea" and
        // "interventional" events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Both fields share this watcher, so typing in either one reruns the byte limits for both.
        et_requirement.addTextChangedListener(this);
        et_order_task.addTextChangedListener(this);
        modifyOrder = getIntent().getIntExtra("modifyOrder", -1);
        protectS = getResources().getStringArray(R.array.interventional_rate_list);
        ZoneList = (List<GameZoneServerListBean.ZoneListBean>) getIntent().getSerializableExtra("list");
        // Edit mode takes every value from the two serialized extras, so both "modifyben" and
        // "bean" must be present. A missing one throws on the first getter.
        if (modifyOrder != -1) { // 修改订单
            Util.dismissLoading();
            modifyben = (ModifyOrderBean) getIntent().getSerializableExtra("modifyben");
            recommendPrice = (RecommendPrice) getIntent().getSerializableExtra("bean");
            GameID = modifyben.getGameID();
            enterType = modifyben.getEnterType();

            title.setText(modifyben.getTitle());

            et_order_price.setText(modifyben.getPrice());
            et_pei_moblie.setText(modifyben.getGameMobile());
            // In edit mode the order's GameMobile fills 联系方式 and 验证手机, the two fields that are
            // sent as GameMobile, and its Mobile fills 联系手机.
            et_phone.setText(modifyben.getMoblie());
            et_qq.setText(modifyben.getQQ());
            et_area.setText(modifyben.getArea());

            et_order_task.setText(modifyben.getGradeRequirement());
            // Time limit and both deposits come from RecommendPrice, while the price and the text
            // fields come from modifyben.
            et_leveling_time.setText(recommendPrice.getTimeLimit());
            et_security_price.setText(recommendPrice.getEnsure1());
            et_efficiency_price.setText(recommendPrice.getEnsure2());

            et_pei_name.setText(modifyben.getName());
            et_account_number.setText(modifyben.getAccount());
            et_password.setText(modifyben.getPs());
            // modifyben's Name fills both et_pei_name and et_name, so whichever field set is shown
            // for this game carries the saved role name.
            et_name.setText(modifyben.getName());
            et_requirement.setText(modifyben.getRequire());
            AreaLeft = modifyben.getAreaLeft();
            Areacenter = modifyben.getAreacenter();
            // Keeps the saved ZoneServerID so the area stays consistent if the user does not pick
            // again.
            ZoneServerID = modifyben.getZoneServerID();
            et_verification_moblie.setText(modifyben.getGameMobile());
            tv_release.setText("保存订单");
        } else { // 新订单
            GameID = getIntent().getIntExtra("GameID", 0);
            // Defaults to 1 when the extra is missing, which shows the "代练要求" label and sends
            // Groups "PUBLIC".
            enterType = getIntent().getIntExtra("enterType", 1);
            title.setText(getIntent().getStringExtra("title"));
            if (!TextUtils.isEmpty(getIntent().getStringExtra("Require"))) {  // 传入订单要求时填入
                Require = getIntent().getStringExtra("Require");
                et_requirement.setText(Require);
            }
            // A passed OrderDeatilsBean pre-fills price, deposits, time limit and title. The
            // numeric getters are turned into text by appending "".
            if (getIntent().getSerializableExtra("bean") != null) {
                orderDeatilsBean = (OrderDeatilsBean) getIntent().getSerializableExtra("bean");
                et_order_price.setText(orderDeatilsBean.getPrice() + "");
                et_security_price.setText(orderDeatilsBean.getEnsure1() + "");
                et_efficiency_price.setText(orderDeatilsBean.getEnsure2() + "");
                et_leveling_time.setText(orderDeatilsBean.getTimeLimit() + "");
                Areacenter = getIntent().getIntExtra("Areacenter", 0);
                AreaLeft = getIntent().getIntExtra("AreaLeft", 0);
                et_area.setText(getIntent().getStringExtra("area"));
                et_order_task.setText(orderDeatilsBean.getTitle());
                // Rebuilds ZoneServerID from the AreaLeft and Areacenter extras. This needs
                // ZoneList to be non-null and both indexes to be in range, or it throws.
                ZoneServerID = ""+GameID+ZoneList.get(AreaLeft).getZoneID()+ZoneList.get(AreaLeft).getServerList().get(Areacenter).getServerID()+"00";
            }
            UserInfoListBean userInfoListBean = SPHelper.getUserInfoList(this);
            if(userInfoListBean!=null){
                // With no bound mobile in the cache, the contact fields stay empty until
                // getUserInfoList's response fills them. If nothing is cached at all, they stay
                // empty.
                if(TextUtils.isEmpty(userInfoListBean.getBindMobile())){ // 没有绑定手机时重新获取个人信息
                    getUserInfoList();
                }else{
                    // The same bound mobile fills the contact, verification and phone fields, so
                    // the user does not retype it.
                    et_pei_moblie.setText(userInfoListBean.getBindMobile());
                    et_verification_moblie.setText(userInfoListBean.getBindMobile());
                    et_phone.setText(userInfoListBean.getBindMobile());
                    et_qq.setText(userInfoListBean.getQQ());
                }
            }


        }
        // MyLinearLayout is given the scroll view and the requirement field. Its behaviour is
        // defined in that class.
        mylinearlayout.setParentScrollview(scrollView);
        mylinearlayout.setEditeText(et_requirement);
        // Both the label and the hint depend on enterType, so they are set after both modes have
        // assigned it.
        tv_requirement_title.setText(enterType == 1 ? "代练要求" : "订单要求");
        setEidtextHint(enterType == 1 ? "请输入代练的具体要求（300字内）" : "请输入订单的具体要求（300字内）", et_requirement);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The reduced form hides the account block and the verification phone and shows ll_chiji
        // instead. releaseInspect checks the matching set of fields for the same condition.
        if (GameID == 119 && enterType == 2) {
            ll_details_account.setVisibility(View.GONE);
            ll_chiji.setVisibility(View.VISIBLE);
            ll_verification_moblie.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the hint in an AbsoluteSizeSpan of 13 (dip = true, so density-scaled). The hint can
     * then be smaller than the typed text, which the plain setHint(String) would not allow.
     */
    private void setEidtextHint(String Title,EditText editText){
        SpannableString ss = new SpannableString(Title);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13,true);
        ss.setSpan(ass,0,ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    /**
     * Puts the form back from a StoragePageBean, including the area indexes and ZoneServerID.
     * Order price, phones other than et_pei_moblie, and QQ are not set here.
     */
    public void setPageDatas(StoragePageBean pageDatas) {
        et_area.setText(pageDatas.getArea());
        et_order_task.setText(pageDatas.getOrdertask());
        et_leveling_time.setText(pageDatas.getLevelingTime());
        et_security_price.setText(pageDatas.getSecurityPrice());
        et_efficiency_price.setText(pageDatas.getEfficiencyPrice());
        et_pei_name.setText(pageDatas.getPeiname());
        et_pei_moblie.setText(pageDatas.getPeimoblie());
        et_account_number.setText(pageDatas.getAccountnumber());
        et_password.setText(pageDatas.getPassword());
        et_name.setText(pageDatas.getName());
        et_requirement.setText(pageDatas.getRequirement());
        AreaLeft = pageDatas.getAreaLeft();
        Areacenter = pageDatas.getAreacenter();
        ZoneServerID = pageDatas.getZoneServerID();
    }

    /**
     * xUtils binds these view ids to this method by reflection, which is why it can be private.
     * One switch on the view id handles all six clicks.
     */
    @Event({R.id.ll_left, R.id.iv_ensure1, R.id.iv_ensure2, R.id.tv_release, R.id.tv_area_mask, R.id.tv_requirement_mask})
    private void ReleaseOthersOnlick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.tv_release:  // 发布订单
                // Order of checks: fields first, then the pay password, then the edit shortcut.
                // Nothing is sent until all of them pass.
                if (releaseInspect()) {
                    // When the helper returns "0", dialogType is set to 1018 before the dialog is
                    // shown. The shared listener then opens SetPayPsActivity instead of sending an
                    // order.
                    if (Util.getHavePayPass().equals("0")) {  // 未设置支付密码，提示先去设置
                        dialogType = 1018;
                        RechargeDialog.create("您还没有设置支付密码，请先设置支付密码后再进行操作!", dialogType).setRechargeOnclickListener(rechargeOnclickListener)
                                .show(getSupportFragmentManager(), "");
                        return;
                    }
                    if (modifyOrder != -1) { // 修改订单
                        LogUtil.e(et_order_price.getText().toString().trim() + "\t" + modifyben.getPrice());
                        // The shortcut applies only when the trimmed price text equals the saved
                        // price string exactly. It sends the modification at once with an empty
                        // PayPass and no dialog. For example, saved "100" against typed "100.00"
                        // does not match, so the flow falls through to the confirmation dialog.
                        if (et_order_price.getText().toString().trim().equals(modifyben.getPrice())) {
                            String Title = et_order_task.getText().toString().trim();
                            String LimitAccept = "0";
                            String BasePrice = "0";
                            String number;
                            if (enterType == 2) {
                                number = "111";
                            } else {
                                number = et_account_number.getText().toString().trim();
                            }
                            String ps;
                            if (enterType == 2) {
                                ps = "222";
                            } else {
                                ps = et_password.getText().toString().trim();
                            }
                            // Actors is five fields joined by "|*|": account, password, role name,
                            // an empty slot and the requirement text. For example, account "a",
                            // password "b", name "c" and requirement "d" give "a|*|b|*|c|*||*|d".
                            String Actors = number + "|*|" + ps + "|*|" + (enterType == 2 && GameID == 119 ? et_pei_name : et_name).getText().toString().trim() + "|*|" + "" + "|*|" + et_requirement.getText().toString().trim();
                            String mobile;
                            // The reduced form sends its contact field as GameMobile. Every other
                            // form sends the verification phone.
                            if (enterType == 2 && GameID == 119) {
                                mobile = et_pei_moblie.getText().toString().trim();
                            } else {
                                mobile = et_verification_moblie.getText().toString().trim();
                            }
                            LevelOrderModify(modifyben.getSerialNo(), Title, et_order_price.getText().toString().trim(),
                                    et_leveling_time.getText().toString().trim(), et_security_price.getText().toString().trim(),
                                    et_efficiency_price.getText().toString().trim(), mobile, "",
                                    et_phone.getText().toString().trim(), et_qq.getText().toString().trim(),
                                    LimitAccept, BasePrice, "", "",
                                    enterType == 1 ? "PUBLIC" : "PARTNER", Actors, "");
                            return;
                        }
                    }

                    // The untrimmed price text is shown in the confirmation dialog. Its listener
                    // later reads the fields again, so edits made while it is open are sent.
                    String s ="" + et_order_price.getText().toString();
                    dialogType = 1006;
                    RechargeDialog.create(s, dialogType).setRechargeOnclickListener(rechargeOnclickListener)
                            .show(getSupportFragmentManager(), RechargeDialog.class.getName());
                }
                break;
            case R.id.tv_area_mask: // 游戏区服选项
                // No picker opens while ZoneList is null. The last argument is the type key that
                // setOptionsValues matches on.
                if (ZoneList != null)
                    initOptionPicker(ReleaseOtherAreaPickerView, null, null, ZoneList, AreaLeft, Areacenter, "ReleaseOtherArea");
                break;
            
            case R.id.iv_ensure1: // 有问题咨询
                QuestionDialog.create(1).show(getSupportFragmentManager(), QuestionDialog.class.getName());
                break;
            case R.id.iv_ensure2: // 有问题咨询
                QuestionDialog.create(2).show(getSupportFragmentManager(), QuestionDialog.class.getName());
                break;
            case R.id.tv_requirement_mask: // 订单保障选项
                // Uses the string array as a single-level list, with -1 as the second position.
                initOptionPicker(ReleaseOtherAreaPickerView, protectS, null, null, interventional, -1, "interventional");
                break;
            default:
                break;
        }
    }


    /**
     * Called by either RechargeDialog with the text it collected. The code handles it as the pay
     * password for 1006 and does not use it for 1018. The Actors and mobile values are rebuilt
     * here from the current fields, as in the edit shortcut.
     */
    private RechargeDialog.RechargeOnclickListener rechargeOnclickListener = pass -> {
        if (dialogType == 1006) { // 发布订单确认弹窗
            String Title = et_order_task.getText().toString().trim();
            String LimitAccept = "0";
            String BasePrice = "0";
            String number;
            if (enterType == 2) {
                number = "111";
            } else {
                number = et_account_number.getText().toString().trim();
            }
            String ps;
            if (enterType == 2) {
                ps = "222";
            } else {
                ps = et_password.getText().toString().trim();
            }
            String Actors = number + "|*|" + ps + "|*|" + (enterType == 2 && GameID == 119 ? et_pei_name : et_name).getText().toString().trim() + "|*|" + "" + "|*|" + et_requirement.getText().toString().trim();
            String mobile;
            if (enterType == 2 && GameID == 119) {
                mobile = et_pei_moblie.getText().toString().trim();
            } else {
                mobile = et_verification_moblie.getText().toString().trim();
            }
            // Edits send the serial number and the typed password. New orders send ZoneServerID
            // instead.
            if (modifyOrder != -1) { // 修改订单
                LevelOrderModify(modifyben.getSerialNo(), Title, et_order_price.getText().toString().trim(),
                        et_leveling_time.getText().toString().trim(), et_security_price.getText().toString().trim(),
                        et_efficiency_price.getText().toString().trim(), mobile, pass.trim(),
                        et_phone.getText().toString().trim(), et_qq.getText().toString().trim(),
                        LimitAccept, BasePrice, "", "",
                        enterType == 1 ? "PUBLIC" : "PARTNER", Actors, "");
            } else {
                LogUtil.e("");
                // 点击后请求的数据
                LevelOrderAdd(ZoneServerID, Title, et_order_price.getText().toString().trim(),
                        et_leveling_time.getText().toString().trim(), et_security_price.getText().toString().trim(),
                        et_efficiency_price.getText().toString().trim(), mobile,
                        pass.trim(), et_phone.getText().toString().trim(), et_qq.getText().toString().trim(),
                        LimitAccept, BasePrice, "", "",
                        enterType == 1 ? "PUBLIC" : "PARTNER", Actors, "");
            }
        } else if (dialogType==1018){ //设置支付密码
            // Inside a lambda, this is the enclosing activity, so it is a valid Context for the
            // Intent.
            startActivity(new Intent(this, SetPayPsActivity.class));
        }

    };

    /**
     * Runs when the success dialog reports a click. Edit mode only finishes and posts its tag. New
     * mode also sets RESULT_OK so the caller can react, then posts "ReleaseSuccess".
     */
    private QuestionDialog.RechargeOnclickListener successListener = pass -> {
        if (modifyOrder != -1) { // 修改订单成功
            finish();
            EventBus.getDefault().post(1, " ModifyOrder");
        } else {
            setResult(RESULT_OK);
            finish();
            EventBus.getDefault().post(1, "ReleaseSuccess");
        }
    };

    /**
     * 初始化并显示条件选择器
     *
     * @param pvOptions optionpicker
     */
    private void initOptionPicker(OptionsPickerView pvOptions, String[] data, List<GameTierBean.TierListBean> TierList, List<GameZoneServerListBean.ZoneListBean> ZoneList, int postion1, int postion2, final String type) { // 条件选择器初始化
        ArrayList<String> options1Items = new ArrayList<>();
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        if (data != null) {
            for (String s : data) {
                options1Items.add(s);
            }
        } else if (TierList != null) {
            for (GameTierBean.TierListBean bean : TierList) {
                options1Items.add(bean.getTierName());
                ArrayList<String> list = new ArrayList<>();
                // For the "CurrentDan" type, the tier named 大师 gets a single empty level row
                // instead of its level list, so the second column still has one row to select.
                if (type.equals("CurrentDan") && bean.getTierName().equals("大师")) {
                    LogUtil.e("当前段位 大师");
                    list.add("");
                } else {
                    for (GameTierBean.TierListBean.LevelListBean sBean : bean.getLevelList()) {
                        list.add(sBean.getLevelName());
                    }
                }
                options2Items.add(list);
            }
        } else if (ZoneList != null) {
            for (GameZoneServerListBean.ZoneListBean bean : ZoneList) {
                options1Items.add(bean.getZoneName());
                ArrayList<String> list = new ArrayList<>();
                for (GameZoneServerListBean.ZoneListBean.ServerListBean sBean : bean.getServerList()) {
                    list.add(sBean.getServerName());
                }
                options2Items.add(list);
            }
        }
        // Only a new picker gets the selection callback, the starting positions and the styling.
        // The type key is captured in the callback when the picker is built.
        if (pvOptions == null) {
            pvOptions = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
                setOptionsValues(options1, option2, type);
            })
                    .setContentTextSize(20)
                    .setDividerColor(Color.LTGRAY)
                    .setSelectOptions(postion1, postion2) // 设置当前显示item
                    .setBgColor(Color.parseColor("#F6F6F6"))
                    .setTitleBgColor(Color.WHITE)
                    .setTitleColor(Color.BLACK)
                    .setCancelColor(Color.BLACK)
                    .setSubmitColor(Color.parseColor("#38A3EB"))
                    .setTextColorCenter(Color.BLACK)
                    .isCenterLabel(false) // 是否只显示中间选中项的label文字，false则每项item全部都带有label
                    .build();
        }
        // An empty second list means a one-column picker. Passing the empty nested list instead
        // would leave the second column without rows.
        if (options2Items.size() == 0) {
            pvOptions.setPicker(options1Items);
        } else {
            pvOptions.setPicker(options1Items, options2Items);
        }
        pvOptions.show();
    }

    /**
     * Unknown type keys, such as "CurrentDan", change nothing here.
     */
    private void setOptionsValues(int options1, int options2, String type) { // 条件设置选择器中的值
        if (type.equals("interventional")) {
            interventional = options1;
            et_order_requirement.setText(protectS[interventional]);
        } else if (type.equals("ReleaseOtherArea")) { // 订单详情，游戏所在区域
            AreaLeft = options1;
            Areacenter = options2;
            // Rebuilds ZoneServerID and the visible "zone/server" text from the two picked
            // indexes, in the same way as the event handler below.
            ZoneServerID = ""+GameID+ZoneList.get(AreaLeft).getZoneID()+ZoneList.get(AreaLeft).getServerList().get(Areacenter).getServerID()+"00";
            et_area.setText(ZoneList.get(AreaLeft).getZoneName() + "/" + ZoneList.get(AreaLeft).getServerList().get(Areacenter).getServerName());

        }
    }

    /**
     * Checks fields in display order and returns at the first empty one, so only one toast is
     * shown. Phone, QQ and the requirement text are not checked. The price only needs to be
     * non-empty; its value is not checked.
     */
    private boolean releaseInspect() { // 发布订单检查
        if (TextUtils.isEmpty(et_area.getText())) {
            ToastUtils.showShort("请选择游戏区服");
            return false;
        }
        if (TextUtils.isEmpty(et_order_task.getText())) {
            ToastUtils.showShort("请填写订单任务");
            return false;
        }
        if (TextUtils.isEmpty(et_order_price.getText())) {
            ToastUtils.showShort("请填写订单价格");
            return false;
        }
        if (TextUtils.isEmpty(et_leveling_time.getText())) {
            ToastUtils.showShort("请填写订单时限");
            return false;
        }
        if (TextUtils.isEmpty(et_security_price.getText())) {
            ToastUtils.showShort("请填写安全保证金");
            return false;
        }
        if (TextUtils.isEmpty(et_efficiency_price.getText())) {
            ToastUtils.showShort("请填写效率保证金");
            return false;
        }
        // Same condition as processLogic. Each branch checks only the fields visible in that
        // layout.
        if(GameID == 119 && enterType == 2 ) {
            if (TextUtils.isEmpty(et_pei_name.getText())) {
                ToastUtils.showShort("请填写陪练角色名");
                return false;
            }
            if (TextUtils.isEmpty(et_pei_moblie.getText())) {
                ToastUtils.showShort("请提供有效的联系方式");
                return false;
            }
        }else{
            if (TextUtils.isEmpty(et_account_number.getText())) {
                ToastUtils.showShort("请填写游戏账号");
                return false;
            }
            if (TextUtils.isEmpty(et_password.getText())) {
                ToastUtils.showShort("请填写游戏密码");
                return false;
            }
            if (TextUtils.isEmpty(et_name.getText())) {
                ToastUtils.showShort("请填写游戏角色名");
                return false;
            }
            if (TextUtils.isEmpty(et_verification_moblie.getText())) {
                ToastUtils.showShort("请填写登录验证码的手机");
                return false;
            }
        }


        return true;
    }

    @Subscriber(tag = "ReleaseOtherArea")
    private void ReleaseOtherArea(String value) {  // 我要发布接收选择的区服
        // Expects "left/center" as two integer indexes, for example "2/5" gives AreaLeft 2 and
        // Areacenter 5. A value without "/" throws ArrayIndexOutOfBoundsException, and non-numbers
        // throw NumberFormatException.
        String[] index = value.split("/");
        AreaLeft = Integer.parseInt(index[0]);
        Areacenter = Integer.parseInt(index[1]);
        ZoneServerID = ""+GameID+ZoneList.get(AreaLeft).getZoneID()+ZoneList.get(AreaLeft).getServerList().get(Areacenter).getServerID()+"00";
        et_area.setText(ZoneList.get(AreaLeft).getZoneName() + "/" + ZoneList.get(AreaLeft).getServerList().get(Areacenter).getServerName());

    }


    @Subscriber(tag = "interventional")
    private void interventional(String value) {  // 我要发布接收 订单保障 值
        // The posted string must be an integer index within protectS.
        interventional = Integer.parseInt(value);
        et_order_requirement.setText(protectS[interventional]);
    }

    /**
     * Shows the loading dialog before the request. xUtils calls onSuccess or onError and then
     * onFinished, so the response body is saved in onSuccess and parsed in onFinished.
     */
    private void LevelOrderAdd(String ZoneServerID, String Title, String Price, String TimeLimit, String Ensure1, String Ensure2,
                               String GameMobile, String PayPass, String Mobile, String QQ, String LimitAccept, String BasePrice, String Label1, String Memo, String Groups, String Actors, String SameCity) {
        Util.showDialog(getSupportFragmentManager());
        Http.LevelOrderAdd(ZoneServerID, Title, Price, TimeLimit, Ensure1, Ensure2, GameMobile, PayPass, Mobile, QQ, LimitAccept, BasePrice, Label1, Memo, Groups, Actors, SameCity, new Callback.CommonCallback<String>() {
            private String result;
            private boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // hasError makes onFinished skip parsing. Errors other than HTTP or timeout are
                // silent apart from hiding the loading dialog.
                hasError = true;
                Util.dismissLoading();
                if (ex instanceof HttpException) { // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) { // 超时错误提示
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after either outcome, so the loading dialog is hidden even when onError
                // already hid it.
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {                    // 判断Result是否返回值
                            // 1 opens the success dialog, whose listener ends the screen.
                            // LOGIN_OUT routes to login. Any other value shows the server's Err
                            // text. A body without Result shows nothing.
                            if (object.getInt("Result") == 1) {  // 判断是否发布成功
                                QuestionDialog.create(3, "发布订单成功，预计3小时内被接手，可前往“我的-我的订单-我发布的”中查看订单详情").setRechargeOnclickListener(successListener)
                                        .show(getSupportFragmentManager(), QuestionDialog.class.getName());
                            } else if (object.getInt("Result") == Constants.LOGIN_OUT) {
                                // RESULT_OK is set before leaving for login, so the caller gets a
                                // result when this activity ends.
                                setResult(RESULT_OK);
                                Util.ToLogin(ReleaseOthersActiviy.this);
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
     * Works like LevelOrderAdd, but identifies the order by its serial number and handles more
     * response shapes.
     */
    private void LevelOrderModify(String ODSerialNo, String Title, String Price, String TimeLimit, String Ensure1, String Ensure2,
                                  String GameMobile, String PayPass, String Mobile, String QQ, String LimitAccept, String BasePrice, String Label1, String Memo, String Groups, String Actors, String SameCity) {
        Util.showDialog(getSupportFragmentManager());
        Http.LevelOrderModify(ODSerialNo, Title, Price, TimeLimit, Ensure1, Ensure2, GameMobile, PayPass, Mobile, QQ, LimitAccept, BasePrice, Label1, Memo, Groups, Actors, SameCity, new Callback.CommonCallback<String>() {
            private String result;
            private boolean hasError = false;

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
                Util.dismissLoading();
                if (ex instanceof HttpException) { // 网络错误
                    ToastUtils.showShort("网络异常，请检查后重试");
                } else if (ex instanceof SocketTimeoutException) { // 超时错误提示
                    ToastUtils.showShort("网络请求超时，请检查后重试");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                Util.dismissLoading();
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result")) {                    // 判断Result是否返回值
                            // An empty Result string is checked first and shows Err, because
                            // getInt on it would throw and the exception would only be printed.
                            if (TextUtils.isEmpty(object.getString("Result"))) { // 判断Result是否返回值
                                ToastUtils.showShort(object.getString("Err"));
                                return;
                            }
                            if (object.getInt("Result") == 1) {  // 判断是否修改成功
                                QuestionDialog.create(5, "修改订单成功！").setRechargeOnclickListener(successListener)
                                        .show(getSupportFragmentManager(), QuestionDialog.class.getName());
                            } else if (object.getInt("Result") == Constants.LOGIN_OUT) {
                                setResult(RESULT_OK);
                                Util.ToLogin(ReleaseOthersActiviy.this);
                            } else {
                                ToastUtils.showShort(object.getString("Err"));
                            }
                        }else if(!object.isNull("Err")){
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
     * Asks the server for user info when the cache has no bound mobile. The fields are filled only
     * from the stored copy, after it is saved.
     */
    public void getUserInfoList() {
        Http.GetUserInfoList(new Callback.CommonCallback<String>() {
            private String result;
            private boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + this.result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only marks the failure. The HTTP details are read into locals, and no message is
                // shown.
                hasError = true;
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String errorMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Here a missing Result means the body is the user info itself. A body
                        // with Result is treated as an error and ignored.
                        if (object.isNull("Result")) {
                            SPHelper.saveUserInfoList(ReleaseOthersActiviy.this, result);
                            // Re-reads the saved cache, so the fields show the parsed bean rather
                            // than the raw JSON.
                            UserInfoListBean userInfoListBean  = SPHelper.getUserInfoList(ReleaseOthersActiviy.this);
                            et_pei_moblie.setText(userInfoListBean.getBindMobile());
                            et_verification_moblie.setText(userInfoListBean.getBindMobile());
                            et_phone.setText(userInfoListBean.getBindMobile());
                            et_qq.setText(userInfoListBean.getQQ());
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
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView. Unregistering stops events from reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Copies the area indexes, ZoneServerID and most field texts into a StoragePageBean. The
     * password, area text, phone and QQ are not copied.
     */
    private StoragePageBean getStoragePageBean() { // 保存本界面的数据
        StoragePageBean storagePageBean = new StoragePageBean();
        storagePageBean.setAreaLeft(AreaLeft);
        storagePageBean.setAreacenter(Areacenter);
        storagePageBean.setZoneServerID(ZoneServerID);
        storagePageBean.setOrdertask(et_order_task.getText().toString());
        storagePageBean.setOrderPrice(et_order_price.getText().toString());
        storagePageBean.setLevelingTime(et_leveling_time.getText().toString());
        storagePageBean.setSecurityPrice(et_security_price.getText().toString());
        storagePageBean.setEfficiencyPrice(et_efficiency_price.getText().toString());
        storagePageBean.setPeiname(et_pei_name.getText().toString());
        storagePageBean.setPeimoblie(et_pei_moblie.getText().toString());
        storagePageBean.setAccountnumber(et_account_number.getText().toString());
        storagePageBean.setName(et_name.getText().toString());
        storagePageBean.setRequirement(et_requirement.getText().toString());
        return storagePageBean;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the trimmed field text rather than the changed sequence, so this check runs
        // whichever field triggered the watcher.
        String feedBack = et_order_task.getText().toString().trim();
        int inputByteLength = 0;
        int maxStringLength = 0;
        // getBytes uses the platform default charset, which is UTF-8 on Android. A Chinese
        // character adds 3 and an ASCII character adds 1. For example, 28 Chinese characters reach
        // exactly 84; the 29th makes 87, so maxStringLength becomes 28.
        for (int i = 0; i < feedBack.length(); i++) { // 计算当前字符串所占用的字节数量 有可能等于零
            inputByteLength += feedBack.substring(i, (i + 1)).getBytes().length;
            if (inputByteLength > MAX_BYTE_LENGTH) { // 当字节数量大于规定最大字节长度就获取这一位字符的坐标
                // The first index past the limit is kept, and the loop stops there.
                maxStringLength = i;
                break;
            }
        }
        if (inputByteLength > MAX_BYTE_LENGTH) { // 如果总量大于框定的最大字节数量 取其字节长度
            // setText calls this watcher again. The shorter text then passes the limit check, so
            // the recursion stops after one pass.
            et_order_task.setText(s.subSequence(0, maxStringLength));
            // setText puts the cursor at the start, so it is moved back to the end for further
            // typing.
            et_order_task.setSelection(et_order_task.getText().toString().length());
        }


        String requirement = et_requirement.getText().toString().trim();
        int inputByteLengths = 0;
        int maxStringLengths = 0;
        for (int i = 0; i < requirement.length(); i++) { // 计算当前字符串所占用的字节数量 有可能等于零
            inputByteLengths += requirement.substring(i, (i + 1)).getBytes().length;
            if (inputByteLengths > REQ_MAX_BYTE_LENGTH) { // 当字节数量大于规定最大字节长度就获取这一位字符的坐标
                maxStringLengths = i;
                break;
            }
        }
        if (inputByteLengths > REQ_MAX_BYTE_LENGTH) { // 如果总量大于框定的最大字节数量 取其字节长度
            et_requirement.setText(s.subSequence(0, maxStringLengths));
            et_requirement.setSelection(et_requirement.getText().toString().length());
        }else{
            // Shows the byte count divided by 3 using integer division. For example, 10 ASCII
            // characters show 3 and 30 Chinese characters show 30. After a truncation, the nested
            // watcher call updates this value instead.
            tv_surplus.setText(inputByteLengths/3+"");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
