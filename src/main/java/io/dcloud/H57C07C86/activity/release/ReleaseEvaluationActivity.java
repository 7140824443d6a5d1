/*
 * Builds a draft order for one of two games and gets a recommended price for it. The user picks a
 * server, current and target tiers and some mode options on wheel pickers. After every change to a
 * watched field, afterTextChanged checks the required fields, builds a Title string and asks the
 * server for a price. enterType (1 or 2, read from the launching Intent) and GameID ("107" or
 * "100") decide which rows are shown, which checks run and how Title is built. Picker results
 * arrive through setOptionsValues or through EventBus subscribers with the same tags, and both
 * paths write the same index fields and EditTexts. Lists load from DBUtils in initView; onDestroy
 * saves the draft through SPHelper and setDefault restores it on the next start.
 */
package io.dcloud.H57C07C86.activity.release;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.release.entity.StroageReleaseBean;
import io.dcloud.H57C07C86.activity.release.entity.StroageReleasePeiBean;
import io.dcloud.H57C07C86.entity.GameTierBean;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.RecommendPrice;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.DBUtils;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.wight.XEditText;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The activity is the TextWatcher for every input field, so any setText on those fields reruns
 * afterTextChanged, including the many programmatic ones in this class.
 */
@ContentView(R.layout.activity_release_evaluation)
public class ReleaseEvaluationActivity extends BaseActivity implements TextWatcher {
    /**
     * Game labels for the type 2 game picker. Positions 0 and 1 are handled on this page; position
     * 2 opens ReleaseOthersActiviy with game ID 119, so the order of this array matters.
     */
    private String[] GameNames = {"王者荣耀", "英雄联盟", "绝地求生"};


    //1：代练 2：陪练
    private int enterType;

    /**
     * 游戏ID  107：王者荣耀    100：英雄联盟
     */
    private String GameID = "";
    /**
     * 当前段位
     */
    private List<GameTierBean> CurrentgameTierBeanList = new ArrayList<>();

    /**
     * 服务区list
     */
    private List<GameZoneServerListBean> gameZoneServerList;
    /**
     * 目标段位
     */
    private List<GameTierBean> gameTierBeanList = new ArrayList<>();
    /**
     * 已逆序大师等级的游戏ID
     */
    private List<String> reversedGameIDs = new ArrayList<>();


    /**
     * Views bound by xUtils from the layout. Each rl_ row is shown or hidden as a unit by
     * setPageChange, loldaiShowView and the pei handlers; the et_ field inside it holds the chosen
     * value as text.
     */
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.fl_mingwen)
    FrameLayout fl_mingwen;
    @ViewInject(R.id.tv_hint)
    TextView tv_hint;
    @ViewInject(R.id.ll_price)
    LinearLayout ll_price;
    @ViewInject(R.id.tv_confirm)
    TextView tv_confirm;
    @ViewInject(R.id.tv_right)
    TextView tv_right;


    @ViewInject(R.id.et_area)
    EditText et_area;
    @ViewInject(R.id.rl_transports)
    RelativeLayout rl_transports;
    @ViewInject(R.id.rl_last_season)
    RelativeLayout rl_last_season;
    @ViewInject(R.id.rl_need_screenings)
    RelativeLayout rl_need_screenings;
    @ViewInject(R.id.rl_wins)
    RelativeLayout rl_wins;

    @ViewInject(R.id.et_last_season)
    EditText et_last_season;
    @ViewInject(R.id.et_need_screenings)
    EditText et_need_screenings;
    @ViewInject(R.id.et_wins)
    EditText et_wins;
    @ViewInject(R.id.et_fail)
    EditText et_fail;

    @ViewInject(R.id.et_current)
    EditText et_current;
    @ViewInject(R.id.rl_inscription)
    RelativeLayout rl_inscription;
    @ViewInject(R.id.et_inscription)
    XEditText et_inscription;
    @ViewInject(R.id.rl_pei)
    RelativeLayout rl_pei;
    @ViewInject(R.id.et_pei)
    EditText et_pei;
    @ViewInject(R.id.rl_pai)
    RelativeLayout rl_pai;
    @ViewInject(R.id.et_pai)
    EditText et_pai;
    @ViewInject(R.id.rl_points)
    RelativeLayout rl_points;
    @ViewInject(R.id.et_points)
    EditText et_points;
    @ViewInject(R.id.estimate_time)
    TextView estimate_time;
    @ViewInject(R.id.proposal_price)
    TextView proposal_price;
    @ViewInject(R.id.rl_target)
    RelativeLayout rl_target;
    @ViewInject(R.id.et_target)
    EditText et_target;
    @ViewInject(R.id.et_scrseenings)
    EditText et_scrseenings;

    @ViewInject(R.id.rl_current)
    RelativeLayout rl_current;
    @ViewInject(R.id.rl_scrseenings)
    RelativeLayout rl_scrseenings;
    @ViewInject(R.id.rl_lol_dai)
    RelativeLayout rl_lol_dai;
    @ViewInject(R.id.et_lol_dai)
    EditText et_lol_dai;

    /**
     * initOptionPicker keeps a newly built picker only in its own parameter. These fields
     * therefore stay null, and each open builds a fresh picker positioned from the matching index
     * field.
     */
    OptionsPickerView daiChangePickerView;
    OptionsPickerView peichangePickerView;
    OptionsPickerView ScrseeningsPickerView;
    OptionsPickerView peiPickerView;
    OptionsPickerView AreaPickerView;
    OptionsPickerView CurrentDanPickerView;
    OptionsPickerView TargetDanPickerView;
    OptionsPickerView paiPickerView;
    OptionsPickerView loldaiPickerView;
    OptionsPickerView lastSeasonPickerView;
    OptionsPickerView needsPickerView;
    OptionsPickerView winsScreeningsPickerView;
    OptionsPickerView failScreeningsPickerView;

    //游戏名称
    private String[] protectS;

    //陪练类型
    private String[] PeiWheeldatas = {"段位", "场次"};
    /**
     * Count labels for type 2 match-count mode (pei 1). Scrseenings indexes this array, so a
     * restored Scrseenings must stay within 0 to 4.
     */
    private String[] ScrseeningsWheeldatas = {"1场", "2场", "3场", "4场", "5场"};
    /**
     * The chosen position goes into pai and the label into sPai. sPai is used in the match-count
     * Title and in the confirm string for games other than 107.
     */
    private String[] paiWheeldatas = {"单双排", "灵活组排"};
    /**
     * The position in this array is loldai. 0 shows the current, target and points rows; 1 shows
     * current plus win and loss rows; 2 shows the last-season and needed-count rows.
     */
    private String[] yDaiWheeldatas = {"排位赛", "晋级赛", "定位赛"};
    /**
     * Zones of the current game, with each zone's default server moved first by getWheelDatas. The
     * Area picker, ZoneServerID and the area text all index it by AreaLeft and Areacenter.
     */
    private List<GameZoneServerListBean.ZoneListBean> AreaZoneList;
    /**
     * Tier lists behind the current and target pickers. The range checks compare positions across
     * the two lists, so both need the same tier order.
     */
    private List<GameTierBean.TierListBean> CurrentDanTierList;
    private List<GameTierBean.TierListBean> TargetDanTierList;

    /**
     * Picker positions. Each is the default selection when its picker next opens, and most are
     * saved in the draft on destroy.
     */
    int daiChange = 0;
    int peiChange = 0;
    int pei = 0;
    int pai = 0;
    String sPai = "";
    int loldai = 0;
    int lastSeason = 0;
    int needsScreen = 0;
    int winsScreenings = 0;
    int failScreenings = 0;

    /**
     * Zone and server positions from the Area picker. ZoneServerID and the area text are built
     * from these.
     */
    int AreaLeft = 0;
    int Areacenter = 0;

    /**
     * Tier and level positions, plus the title pieces built from them. Game 107 joins tier and
     * level with a space; game 100 joins them with nothing.
     */
    int CurrentDan = 0;
    int Currentlevel = 0;
    int TargetDan = 0;
    int Targetlevel = 0;
    int Scrseenings = 0;
    String CurrentTitle = "";
    String TargetTitle = "";
    /**
     * GameID, zone ID, server ID and "00" joined as plain text by the Area choice. It is sent with
     * every price request.
     */
    String ZoneServerID = "";
    /**
     * Last Title built for pricing. It is also joined into the confirm string and saved in the
     * draft.
     */
    String Title = "";
    /**
     * Set false at the start of each current or target choice. Set back to true only when the type
     * 2, game 107 span checks pass. While it is false in that mode, afterTextChanged skips
     * pricing.
     */
    boolean WZlimit = true;//王者限制

    /**
     * Used when loldai is 2. The chosen label, not its position, goes into the Title.
     */
    private String[] lastSeasonWheeldatas = {"新号", "青铜", "白银", "黄金", "铂金", "钻石", "大师"};
    private String[] needsWheeldatas = {"1场", "2场", "3场", "4场", "5场", "6场", "8场", "9场", "10场"};

    /**
     * Win and loss count labels: screenings1 when Currentlevel is 4, screenings2 otherwise. Both
     * handlers read the label back from screenings1, which gives the same text for positions 0 and
     * 1.
     */
    private String[] screenings1 = {"0场", "1场", "2场",};
    private String[] screenings2 = {"0场", "1场"};

    //铭文输入长度
    int inscriptionL = 0;

    /**
     * Registers for EventBus picker results and reads enterType, which defaults to 1. It then
     * shows the game-switch label before posting the data load.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        enterType = getIntent().getIntExtra("type", 1);
        //切换游戏
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("切换游戏");
        tv_right.setTextColor(ContextCompat.getColor(this, R.color.text_color_lord));
        // The load runs in a later main-thread message, not inline. Any exception from parsing or
        // setPageChange is dropped and the lists stay null; the click handlers check for null
        // before opening pickers.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    gameZoneServerList = GsonTools.fromJsonArray(DBUtils.GetJson(Constants.T_GameZoneServerList), GameZoneServerListBean.class);
                    // Two separate parse calls fill the target and current tier lists.
                    // getWheelDatas edits levels (drops 0星, reverses 大师) only through the target
                    // list.
                    gameTierBeanList = GsonTools.fromJsonArray(DBUtils.GetJson(Constants.T_GameTierlist), GameTierBean.class);
                    // Restores the last game saved for this mode, with 107 as the default. frist
                    // is true here, so the page is built fully and the saved draft is kept, not
                    // removed.
                    CurrentgameTierBeanList = GsonTools.fromJsonArray(DBUtils.GetJson(Constants.T_GameTierlist), GameTierBean.class);
                    //预设
                    setPageChange(enterType == 1 ? SPHelper.getDefaultString(ReleaseEvaluationActivity.this, "GameIDDai", "107") :
                            SPHelper.getDefaultString(ReleaseEvaluationActivity.this, "GameIDPei", "107"), true);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // Every field that affects pricing shares this watcher, so a change in any one reruns the
        // whole required-field check.
        et_area.addTextChangedListener(this);
        et_current.addTextChangedListener(this);
        et_target.addTextChangedListener(this);
        et_inscription.addTextChangedListener(this);
        et_inscription.setMaxmumFilter(150.0, 0);
        et_pei.addTextChangedListener(this);
        et_lol_dai.addTextChangedListener(this);
        et_pai.addTextChangedListener(this);
        et_points.addTextChangedListener(this);
        et_scrseenings.addTextChangedListener(this);
        et_last_season.addTextChangedListener(this);
        et_need_screenings.addTextChangedListener(this);
        et_wins.addTextChangedListener(this);
        et_fail.addTextChangedListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    /**
     * One click handler covers all the listed ids. Pickers it opens report back through
     * setOptionsValues, keyed by the type string passed to initOptionPicker.
     */
    @Event({R.id.tv_confirm,
            R.id.ll_left, R.id.ll_right,
            R.id.tv_one,
            R.id.tv_pai,
            R.id.tv_lol_dai,
            R.id.iv_end_inscription,
            R.id.tv_three_pei,//陪练三目标
            R.id.tv_three,//代练第三项
            R.id.tv_four,//代练第四项，晋级赛|排位赛目标
            R.id.tv_five,//陪练
            R.id.tv_six,//代练上赛季
            R.id.tv_seven,//代练需要代打场次
            R.id.tv_eight,//代练晋级赛获胜场次
            R.id.tv_nine,//代练晋级赛失败场次
            R.id.fl_mingwen//关闭说明
    })
    private void ReleaseEvaluationOnlick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm://确认发布
                // Any GameID other than 107 gets the second game's name in the order title.
                String gamename = GameID.equals("107") ? "王者荣耀" : "英雄联盟";
                // Fields are joined with & in this order: zone-server ID, area text, AreaLeft,
                // Areacenter, Title, then the inscription for 107 or sPai otherwise. For example,
                // ZoneServerID 1073500, area text Z/S and positions 2 and 0 give 1073500&Z/S&2&0&
                // followed by Title and the last part.
                String top = ZoneServerID + "&" + et_area.getText().toString() + "&" + AreaLeft + "&" + Areacenter
                        + "&" + Title + "&" + (GameID.equals("107") ? et_inscription.getText().toString().trim() : sPai);
                //发单
                startActivityForResult(new Intent(this, ReleaseOrderActivity.class)
                                .putExtra("bean", recommendPrice)
                                .putExtra("title", gamename + (enterType == 1 ? "代练" : "陪练"))
                                .putExtra("GameID", GameID)
                                .putExtra("list", (Serializable) AreaZoneList)
                                .putExtra("top", top)
                                .putExtra("enterType", enterType)
                        , 1001);
                break;
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_right://切换游戏

                // Type 1 builds the game labels from the zone-server list. It then moves the 107
                // game's label to index 0, because setOptionsValues treats positions 0 and 1 as
                // games handled on this page.
                if (enterType == 1) {
                    // Data is not loaded yet, or the load failed, so the click does nothing.
                    if (null == gameZoneServerList) {
                        return;
                    }
                    protectS = new String[gameZoneServerList.size()];
                    for (int i = 0; i < gameZoneServerList.size(); i++) {
                        protectS[i] = gameZoneServerList.get(i).getGameName();
                    }
                    adjustmentAreaList();
                    initOptionPicker(daiChangePickerView, protectS, null, null, daiChange, -1, "daichange");
                } else {
                    // Type 2 uses the fixed GameNames labels and the peichange picker.
                    initOptionPicker(peichangePickerView, GameNames, null, null, peiChange, -1, "peichange");
                    break;
                }
                break;
            case R.id.tv_one://区服
                // The zone list is null until getWheelDatas has run for a game, so the click is
                // ignored before then.
                if (AreaZoneList == null) return;
                initOptionPicker(AreaPickerView, null, null, AreaZoneList, AreaLeft, Areacenter, "Area");
                break;
            case R.id.tv_pai://排位类型
                // Pai selection; the label ends up in sPai as well as in et_pai.
                initOptionPicker(paiPickerView, paiWheeldatas, null, null, pai, -1, "pai");
                break;
            case R.id.tv_lol_dai://lol代练
                initOptionPicker(loldaiPickerView, yDaiWheeldatas, null, null, loldai, -1, "loldai");
                break;
            case R.id.iv_end_inscription://显示说明
                fl_mingwen.setVisibility(View.VISIBLE);
                break;
            case R.id.fl_mingwen://关闭说明
                fl_mingwen.setVisibility(View.GONE);
                break;
            case R.id.tv_three_pei://陪练三目标
                // Switches between tier mode (0) and match-count mode (1); the pei branch of
                // setOptionsValues then swaps the rows.
                initOptionPicker(peiPickerView, PeiWheeldatas, null, null, pei, -1, "pei");
                break;
            case R.id.tv_three://代练第三项
                // The keyboard is closed from the inscription field before the current-tier wheel
                // opens.
                if (CurrentDanTierList == null) return;
                Util.closeKeyBoard(this, et_inscription);
                initOptionPicker(CurrentDanPickerView, null, CurrentDanTierList, null, CurrentDan, Currentlevel, "CurrentDan");
                break;
            case R.id.tv_four://代练第四项，晋级赛|排位赛目标
                // Target tiers are null until getWheelDatas has run, so the click is ignored
                // before then.
                if (TargetDanTierList == null) return;
                Util.closeKeyBoard(this, et_inscription);
                initOptionPicker(TargetDanPickerView, null, TargetDanTierList, null, TargetDan, Targetlevel, "TargetDan");
                break;
            case R.id.tv_five://陪练
                // Match count for type 2; the label goes into et_scrseenings and from there into
                // the match-count Title.
                initOptionPicker(ScrseeningsPickerView, ScrseeningsWheeldatas, null, null, Scrseenings, -1, "Scrseenings");
                break;
            case R.id.tv_six://上赛季
                initOptionPicker(lastSeasonPickerView, lastSeasonWheeldatas, null, null, lastSeason, -1, "lastSeason");
                break;
            case R.id.tv_seven://需要代打场次
                initOptionPicker(needsPickerView, needsWheeldatas, null, null, needsScreen, -1, "needsScreen");
                break;
            case R.id.tv_eight://晋级赛获胜场次
                // Win and loss counts need a current tier first, since their options depend on
                // Currentlevel: level 4 offers 0 to 2, other levels 0 to 1.
                String corrent = et_current.getText().toString();
                if (!TextUtils.isEmpty(corrent))
                    initOptionPicker(winsScreeningsPickerView, Currentlevel == 4 ? screenings1 : screenings2, null, null, winsScreenings, -1, "winsScreenings");
                else ToastUtils.showShort("请选择角色当前段位");
                break;
            case R.id.tv_nine://晋级赛失败场次
                String corrent1 = et_current.getText().toString();
                if (!TextUtils.isEmpty(corrent1))
                    initOptionPicker(failScreeningsPickerView, Currentlevel == 4 ? screenings1 : screenings2, null, null, failScreenings, -1, "failScreenings");
                else ToastUtils.showShort("请选择角色当前段位");
                break;
        }
    }

    /**
     * @param TierList      段位数据对象
     * @param postion1      左
     * @param postion2      中
     * @param ZoneList      区服数据对象
     * @param data          传递数据
     * @param pvOptions     选择器，为空时新建
     * @param type          选择类别
     */
    private void initOptionPicker(OptionsPickerView pvOptions, String[] data, List<GameTierBean.TierListBean> TierList,
                                  List<GameZoneServerListBean.ZoneListBean> ZoneList, int postion1, int postion2, String type) {
        // Fills one or two wheel levels from one source, checked in the order data, TierList,
        // ZoneList. If all three are null, both lists stay empty and an empty picker is shown.
        final ArrayList<String> options1Items = new ArrayList<>();
        final ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        ArrayList<String> options3Items;
        if (data != null) {
            for (String s : data) {
                options1Items.add(s);
            }
        } else if (TierList != null) {
            for (GameTierBean.TierListBean tierListBean : TierList) {
                options1Items.add(tierListBean.getTierName());

                options3Items = new ArrayList<>();
                // In the current-tier picker the 大师 tier gets one blank second level. Choosing it
                // reports level 0, and setOptionsValues handles it without a level name.
                if (type.equals("CurrentDan") && tierListBean.getTierName().equals("大师")) {//特殊对待
                    LogUtil.e("当前段位 大师");
                    options3Items.add("");
                } else {
                    // For the target picker these level lists have already had 0星 removed and 大师
                    // reversed by getWheelDatas.
                    for (GameTierBean.TierListBean.LevelListBean levelListBean : tierListBean.getLevelList()) {
                        options3Items.add(levelListBean.getLevelName());
                    }
                }

                options2Items.add(options3Items);
            }

        } else if (ZoneList != null) {
            for (GameZoneServerListBean.ZoneListBean zoneListBean : ZoneList) {
                options1Items.add(zoneListBean.getZoneName());//添加区

                options3Items = new ArrayList<>();
                // Servers of each zone, in the order left by getWheelDatas, with the default
                // server first.
                for (GameZoneServerListBean.ZoneListBean.ServerListBean serverListBean : zoneListBean.getServerList()) {
                    options3Items.add(serverListBean.getServerName());
                }
                options2Items.add(options3Items);
            }
        }

        // A new picker is kept only in the local pvOptions, so the caller's field is not updated.
        // postion1 and postion2 set the selection only when a picker is built, and -1 is passed
        // when there is no second level.
        if (pvOptions == null)//初始化
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    setOptionsValues(options1, options2, type);
                }
            }).setContentTextSize(20)//设置滚轮文字大小
                    .setDividerColor(Color.LTGRAY)  //设置分割线的颜色
                    .setSelectOptions(postion1, postion2)  //设置默认选中位置
                    .setBgColor(Color.parseColor("#F6F6F6"))  //滚轮背景颜色
                    .setTitleBgColor(Color.WHITE)  //标题背景颜色
                    .setTitleColor(Color.BLACK)
                    .setCancelColor(Color.BLACK)
                    .setSubmitColor(Color.parseColor("#38A3EB"))
                    .setTextColorCenter(Color.BLACK) //设置选中项字体颜色
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .build();
        // With no second-level lists the picker has one wheel. Tier and zone sources add a
        // sub-list for every first-level item, even an empty one, so they always get two wheels.
        if (options2Items.size() == 0) {
            pvOptions.setPicker(options1Items);
        } else {
            pvOptions.setPicker(options1Items, options2Items);
        }
        pvOptions.show();
    }

    /**
     * Swaps every entry equal to the 107 game's label into index 0. With one match, [A, B, X]
     * becomes [X, B, A]. Only protectS is reordered; gameZoneServerList keeps its order.
     */
    public void adjustmentAreaList() {
        for (int i = 0; i < protectS.length; i++) {
            if (protectS[i].equals("王者荣耀")) {
                String s = protectS[0];
                protectS[0] = protectS[i];
                protectS[i] = s;
            }
        }
    }

    /**
     * Rebuilds the page for gameID when it differs from the current game or frist is true. A real
     * switch (frist false) deletes this mode's saved draft, so setDefault falls back to defaults.
     * Callers pass frist true when the same game is picked again, which reloads the draft instead.
     */
    private void setPageChange(String gameID, boolean frist) {
        if (!GameID.equals(gameID) || frist) {

            GameID = gameID;
            if (!frist)
                SPHelper.removetDefault(this, (enterType == 1 ? "StroageRelease" : "StroageReleasePei"));

            // pei 0 (tier mode) shows the target row and hides the match count; pei 1 does the
            // reverse.
            if (pei == 0) {
                //显示积分
                if (GameID.equals("100")) rl_points.setVisibility(View.VISIBLE);
                //显示目标
                rl_target.setVisibility(View.VISIBLE);

                rl_scrseenings.setVisibility(View.GONE);
            } else {
                //隐藏积分
                rl_points.setVisibility(View.GONE);
                //隐藏目标
                rl_target.setVisibility(View.GONE);

                rl_scrseenings.setVisibility(View.VISIBLE);
            }
            //取决于王者荣耀
            rl_inscription.setVisibility((enterType == 1 && GameID.equals("107")) ? View.VISIBLE : View.GONE);
            // isShown also requires every ancestor to be visible, so the inscription is cleared
            // only when its row is on screen.
            if (rl_inscription.isShown()) et_inscription.setText("");
            rl_pei.setVisibility(enterType == 2 ? View.VISIBLE : View.GONE);//陪练类型
            rl_pai.setVisibility(GameID.equals("107") ? View.GONE : View.VISIBLE);//排位类型
            rl_lol_dai.setVisibility(GameID.equals("100") && enterType == 1 ? View.VISIBLE : View.GONE);//lol代练
            rl_current.setVisibility(View.VISIBLE);
            rl_wins.setVisibility(View.GONE);
            rl_transports.setVisibility(View.GONE);
            rl_last_season.setVisibility(View.GONE);
            rl_need_screenings.setVisibility(View.GONE);

            // This overrides the rl_points choice made in the pei branch above: points show for
            // every game except 107.
            rl_points.setVisibility(!GameID.equals("107") ? View.VISIBLE : View.GONE);//积分
            if (rl_points.isShown()) et_points.setText("");

            title.setText((GameID.equals("107") ? "王者荣耀" : "英雄联盟") + (enterType == 1 ? "代练" : "陪练"));

            // Order matters here: setDefault indexes the lists that getWheelDatas has just picked
            // for GameID.
            getWheelDatas();

            setDefault();

        }
    }

    /**
     * Points TargetDanTierList, AreaZoneList and CurrentDanTierList at the entries for GameID. If
     * no entry matches, the lists from the previous game stay.
     */
    private void getWheelDatas() {

        //获取目标段位
        for (GameTierBean gameTierBean : gameTierBeanList) {
            if (GameID.equals(String.valueOf(gameTierBean.getGameID()))) {
                TargetDanTierList = gameTierBean.getTierList();
                break;
            }
        }

        // Removes every level named 0星 from the target tiers, in place in the shared level lists.
        // Running this again finds nothing more to remove.
        if (TargetDanTierList.size() != 0) {

            for (int i = 0; i < TargetDanTierList.size(); i++) {
                Iterator<GameTierBean.TierListBean.LevelListBean> iterator = TargetDanTierList.get(i).getLevelList().iterator();
                while (iterator.hasNext()) {
                    GameTierBean.TierListBean.LevelListBean levelListBean = iterator.next();
                    if (levelListBean.getLevelName().equals("0星"))//移除0星
                        iterator.remove();
                }
            }
            //逆序
            if (!reversedGameIDs.contains(GameID)) {
                // Reversing is not idempotent, so each game ID is recorded. Its 大师 level lists are
                // reversed only the first time that game loads in this activity.
                reversedGameIDs.add(GameID);
                for (int i = 0; i < TargetDanTierList.size(); i++) {
                    if (TargetDanTierList.get(i).getTierName().contains("大师")) {
                        Collections.reverse(TargetDanTierList.get(i).getLevelList());
                    }
                }
            }
        }
        //获取默认区服
        for (GameZoneServerListBean gameZoneServerListBean : gameZoneServerList) {
            // In each zone the server named 默认服 is moved to index 0. add(0, remove(i)) shifts the
            // earlier servers up one, so [A, B, 默认服] becomes [默认服, A, B].
            if (GameID.equals(String.valueOf(gameZoneServerListBean.getGameID()))) {
                AreaZoneList = gameZoneServerListBean.getZoneList();
                //把默认放到首位
                for (GameZoneServerListBean.ZoneListBean zoneListBean : AreaZoneList)
                    for (int i = 0; i < zoneListBean.getServerList().size(); i++) {
                        GameZoneServerListBean.ZoneListBean.ServerListBean serverListBean = zoneListBean.getServerList().get(i);
                        if (serverListBean.getServerName().equals("默认服")) {
                            zoneListBean.getServerList().add(0, zoneListBean.getServerList().remove(i));
                        }
                    }
                break;
            }
        }
        //获取当前段位
        for (GameTierBean gameTierBean : CurrentgameTierBeanList) {
            // Current tiers come from CurrentgameTierBeanList, which the level edits above do not
            // touch.
            if (GameID.equals(String.valueOf(gameTierBean.getGameID()))) {
                CurrentDanTierList = gameTierBean.getTierList();
                break;
            }
        }
    }


    /**
     * Restores this mode's saved draft into fields and EditTexts, or resets to defaults when there
     * is no draft. Each setText fires afterTextChanged, so a price request may start several times
     * during the restore, with state only partly restored.
     */
    private void setDefault() {
        if (enterType == 1) {
            StroageReleaseBean bean = SPHelper.getStroageRelease(this);
            if (bean != null) {
                ZoneServerID = bean.getZoneServerID();
                Title = bean.getTitle();
                // Area positions are restored only when the saved area text is non-empty; a blank
                // area leaves AreaLeft and Areacenter as they were.
                if (!TextUtils.isEmpty(bean.getETArea())) {
                    AreaLeft = bean.getAreaLeft();
                    Areacenter = bean.getAreacenter();
                    et_area.setText(bean.getETArea());
                }
                et_inscription.setText(bean.getETInscription());
                if (!TextUtils.isEmpty(bean.getETPai())) {
                    pai = bean.getPai();
                    et_pai.setText(sPai = bean.getETPai());
                }
                loldai = bean.getDai();
                et_lol_dai.setText(bean.getETDai());
                // For game 100 the layout follows the saved loldai. loldaiShowView shows rows and
                // clears the others first, then setDaiViewValues refills them from the bean. The
                // reverse order would wipe the restored values.
                if (GameID.equals("100")) {
                    loldaiShowView(loldai);
                    setDaiViewValues(loldai, bean);
                } else {
                    // The saved current tier is used only when its display text was saved
                    // non-empty. Otherwise setDefaultLevel(1) supplies the default.
                    if (!TextUtils.isEmpty(bean.getETCurrentDan())) {
                        CurrentTitle = bean.getCurrentTitle();
                        Currentlevel = bean.getCurrentlevel();
                        CurrentDan = bean.getCurrentDan();
                        Currentlevel = bean.getCurrentlevel();
                        et_current.setText(bean.getETCurrentDan());
                    } else setDefaultLevel(1);

                    // The target is restored the same way; setDefaultLevel(2) supplies the default
                    // target when the saved text is empty.
                    if (!TextUtils.isEmpty(bean.getETTargetDan())) {
                        TargetTitle = bean.getTargetTitle();
                        Targetlevel = bean.getTargetlevel();
                        TargetDan = bean.getTargetDan();
                        et_target.setText(bean.getETTargetDan());
                    } else setDefaultLevel(2);

                }
                if (!TextUtils.isEmpty(bean.getETPei())) {
                    pei = bean.getPei();
                    et_pei.setText(bean.getETPei());
                }


                LogUtil.e("代练：" + bean.toString());
            } else {
                // No draft: setDefaultLevel(0) sets both default tier positions and titles.
                // ResetAllparameter then clears the titles and texts again but keeps CurrentDan
                // and TargetDan, so the wheels still open at the default tiers.
                setDefaultLevel(0);
                ResetAllparameter();
            }
        } else {
            // Type 2 restore. It repeats the type 1 path without the loldai layout, and adds
            // points, the pei row layout and the match count.
            StroageReleasePeiBean Pbean = SPHelper.getStroageReleasePei(this);
            if (Pbean != null) {
                ZoneServerID = Pbean.getZoneServerID();
                Title = Pbean.getTitle();
                if (!TextUtils.isEmpty(Pbean.getETArea())) {
                    AreaLeft = Pbean.getAreaLeft();
                    Areacenter = Pbean.getAreacenter();
                    et_area.setText(Pbean.getETArea());
                }
                et_inscription.setText(Pbean.getETInscription());
                if (!TextUtils.isEmpty(Pbean.getETPai())) {
                    pai = Pbean.getPai();
                    et_pai.setText(sPai = Pbean.getETPai());
                }
                loldai = Pbean.getDai();
                et_lol_dai.setText(Pbean.getETDai());
                if (!TextUtils.isEmpty(Pbean.getETCurrentDan())) {
                    CurrentTitle = Pbean.getCurrentTitle();
                    Currentlevel = Pbean.getCurrentlevel();
                    CurrentDan = Pbean.getCurrentDan();
                    Currentlevel = Pbean.getCurrentlevel();
                    et_current.setText(Pbean.getETCurrentDan());
                } else setDefaultLevel(1);

                if (!TextUtils.isEmpty(Pbean.getETTargetDan())) {
                    TargetTitle = Pbean.getTargetTitle();
                    Targetlevel = Pbean.getTargetlevel();
                    TargetDan = Pbean.getTargetDan();
                    et_target.setText(Pbean.getETTargetDan());
                } else setDefaultLevel(2);

                // Points are written back unconditionally, even an empty string.
                et_points.setText(Pbean.getETPoints());
                if (!TextUtils.isEmpty(Pbean.getETPei())) {
                    pei = Pbean.getPei();
                    et_pei.setText(Pbean.getETPei());

                    // Rows follow the restored pei, but only when a pei label was saved; otherwise
                    // setPageChange's layout stays.
                    if (pei == 0) {
                        //显示积分
                        if (GameID.equals("100")) rl_points.setVisibility(View.VISIBLE);
                        //显示目标
                        rl_target.setVisibility(View.VISIBLE);

                        rl_scrseenings.setVisibility(View.GONE);
                    } else {
                        //隐藏积分
                        rl_points.setVisibility(View.GONE);
                        //隐藏目标
                        rl_target.setVisibility(View.GONE);

                        rl_scrseenings.setVisibility(View.VISIBLE);
                    }
                }
                // Scrseenings and its label are always restored. et_scrseenings therefore becomes
                // non-empty (1场 for position 0) even in tier mode.
                Scrseenings = Pbean.getScrseenings();
                et_scrseenings.setText(ScrseeningsWheeldatas[Scrseenings]);

                LogUtil.e("陪练" + Pbean.toString());
            } else {
                setDefaultLevel(0);
                ResetAllparameter();
            }
        }

    }

    /**
     * type 1 sets the default current tier, 2 the default target, 0 both. Each takes the tier
     * whose name equals the default for this game and mode, at level 0, with a title made of tier
     * name and first level name. Both positions are searched in CurrentDanTierList. For example, a
     * matching tier at index 3 gives CurrentDan 3 and Currentlevel 0. With no match, or a null
     * list, nothing changes.
     */
    private void setDefaultLevel(int type) {
        String defaultDan = "";
        String defaultdTarget = "";
        if (CurrentDanTierList != null) {
            for (int i = 0; i < CurrentDanTierList.size(); i++) {
                GameTierBean.TierListBean tierListBean = CurrentDanTierList.get(i);
                defaultDan = GameID.equals("107") ? "黄金1" : "黄金";
                // Default target: 铂金4 for type 2 on game 107, 钻石5 for type 1 on game 107, and 钻石
                // for any other game.
                defaultdTarget = enterType == 2 && GameID.equals("107") ? "铂金4" : (GameID.equals("107") ? "钻石5" : "钻石");
                if (type == 1 && tierListBean.getTierName().equals(defaultDan)) {
                    CurrentDan = i;//第几条数据
                    Currentlevel = 0;//第几级数据
                    CurrentTitle = defaultDan + tierListBean.getLevelList().get(0).getLevelName();
                }
                if (type == 2 && tierListBean.getTierName().equals(defaultdTarget)) {
                    TargetDan = i;
                    Targetlevel = 0;
                    TargetTitle = defaultdTarget + tierListBean.getLevelList().get(0).getLevelName();

                }
                if (type == 0) {
                    if (tierListBean.getTierName().equals(defaultDan)) {
                        CurrentDan = i;//第几条数据
                        Currentlevel = 0;//第几级数据
                        CurrentTitle = defaultDan + tierListBean.getLevelList().get(0).getLevelName();
                    }
                    if (tierListBean.getTierName().equals(defaultdTarget)) {
                        TargetDan = i;
                        Targetlevel = 0;
                        TargetTitle = defaultdTarget + tierListBean.getLevelList().get(0).getLevelName();

                    }
                }
            }
        }
    }

    /**
     * Returns picker positions and title pieces to zero or empty and clears the fields.
     * CurrentDan, Currentlevel, TargetDan and Targetlevel are left as they are.
     */
    private void ResetAllparameter() {
        AreaLeft = 0;
        Areacenter = 0;
        daiChange = 0;
        peiChange = 0;
        Scrseenings = 0;
        pei = 0;
        pai = 0;
        loldai = 0;
        lastSeason = 0;
        needsScreen = 0;
        winsScreenings = 0;
        failScreenings = 0;
        AreaLeft = 0;
        Areacenter = 0;
        CurrentTitle = "";
        TargetTitle = "";
        ZoneServerID = "";
        Title = "";
        et_area.setText("");
        et_target.setText("");
        et_current.setText("");
        et_pai.setText("");

        // 排位赛 is the label of yDaiWheeldatas[0], which matches loldai 0 set above.
        et_lol_dai.setText("排位赛");
        et_pei.setText("");
        et_inscription.setText("");
        et_points.setText("");
        et_scrseenings.setText("");
    }

    //跳转切换游戏页
    private void toReleaseOthers(String title, List<GameZoneServerListBean.ZoneListBean> ZoneList, int id) {
        // Request code 1. onActivityResult finishes this page on RESULT_OK whatever the request
        // code.
        startActivityForResult(new Intent(ReleaseEvaluationActivity.this, ReleaseOthersActiviy.class)
                        .putExtra("title", title)
                        .putExtra("list", (Serializable) ZoneList)
                        .putExtra("GameID", id)
                        .putExtra("enterType", enterType)
                , 1);
    }

    /**
     * Applies one wheel choice according to type; options2 matters only for Area, CurrentDan and
     * TargetDan. Each branch stores the position first and then sets the EditText. That setText
     * fires afterTextChanged, which may start a price request using the values just stored.
     */
    private void setOptionsValues(int options1, int options2, String type) {
        if (type.equals("daichange")) {
            daiChange = options1;
            String tilte = protectS[daiChange];
            // Positions above 1 are games handled on another page. Their ID and a copy of their
            // zones come from gameZoneServerList at the same position.
            if (daiChange > 1) {//切换其余游戏
                int id = gameZoneServerList.get(daiChange).getGameID();

                List<GameZoneServerListBean.ZoneListBean> ZoneList = new ArrayList<>();

                for (GameZoneServerListBean gameZoneServerListBean : gameZoneServerList) {
                    if (gameZoneServerListBean.getGameID() == id) {
                        ZoneList.addAll(gameZoneServerListBean.getZoneList());
                        break;
                    }
                }
                toReleaseOthers(tilte, ZoneList, id);
            } else {
                // Position 0 or 1 maps to 107 if its label is the 107 game's label, else to 100.
                // Picking the same game again passes frist true, so the draft survives. The price
                // area is hidden until afterTextChanged prices again.
                String s = tilte.equals("王者荣耀") ? "107" : "100";
                setPageChange(s, s.equals(GameID));
                setRecommendPrice(null, -1);
            }
        } else if (type.equals("peichange")) {
            peiChange = options1;
            String tilte = GameNames[peiChange];
            if (peiChange > 1) {//切换其余游戏
                // Position 2 always opens game ID 119, whatever the loaded list holds.
                int id = 119;
                List<GameZoneServerListBean.ZoneListBean> ZoneList = new ArrayList<>();

                for (GameZoneServerListBean gameZoneServerListBean : gameZoneServerList) {
                    if (gameZoneServerListBean.getGameID() == id) {
                        ZoneList.addAll(gameZoneServerListBean.getZoneList());
                        break;
                    }
                }
                toReleaseOthers(tilte, ZoneList, id);
            } else {
                String s = tilte.equals("王者荣耀") ? "107" : "100";
                setPageChange(s, s.equals(GameID));
                setRecommendPrice(null, -1);
            }
        } else if (type.equals("pei")) {
            // Changing the mode resets the match count and the default target, and clears the
            // target, count and points text before the next price check.
            pei = options1;
            et_pei.setText(PeiWheeldatas[pei]);
            if (pei == 0) {
                //显示积分
                if (GameID.equals("100")) rl_points.setVisibility(View.VISIBLE);
                //显示目标
                rl_target.setVisibility(View.VISIBLE);

                rl_scrseenings.setVisibility(View.GONE);
            } else {
                //隐藏积分
                rl_points.setVisibility(View.GONE);
                //隐藏目标
                rl_target.setVisibility(View.GONE);

                rl_scrseenings.setVisibility(View.VISIBLE);
            }
            Scrseenings = 0;
            setDefaultLevel(2);
            et_scrseenings.setText("");
            et_target.setText("");
            et_points.setText("");

        } else if (type.equals("Scrseenings")) {
            Scrseenings = options1;
            // Label for the chosen count; its text becomes the last part of the match-count Title.
            et_scrseenings.setText(ScrseeningsWheeldatas[Scrseenings]);
        } else if (type.equals("pai")) {
            pai = options1;
            et_pai.setText(paiWheeldatas[pai]);
            // sPai mirrors the label so the Title and the confirm string can use it without
            // reading et_pai.
            sPai = paiWheeldatas[pai];
        } else if (type.equals("loldai")) {
            loldai = options1;
            et_lol_dai.setText(yDaiWheeldatas[loldai]);
            // Setting the loldai text before the layout fires a price check with the old rows,
            // then loldaiShowView swaps rows and clears fields.
            loldaiShowView(loldai);
        } else if (type.equals("lastSeason")) {
            lastSeason = options1;
            et_last_season.setText(lastSeasonWheeldatas[lastSeason]);
        } else if (type.equals("needsScreen")) {
            needsScreen = options1;
            et_need_screenings.setText(needsWheeldatas[needsScreen]);
        } else if (type.equals("winsScreenings")) {
            winsScreenings = options1;
            // The label is read from screenings1 for either options array; positions 0 and 1 give
            // the same labels in both.
            et_wins.setText(screenings1[winsScreenings]);
        } else if (type.equals("failScreenings")) {
            failScreenings = options1;
            et_fail.setText(screenings1[failScreenings]);
        } else if (type.equals("Area")) {
            AreaLeft = options1;
            Areacenter = options2;
            // ZoneServerID is the plain concatenation of GameID, zone ID, server ID and "00". For
            // example, game 107, zone 3 and server 5 give 1073500.
            ZoneServerID = GameID + AreaZoneList.get(AreaLeft).getZoneID() + AreaZoneList.get(AreaLeft).getServerList().get(Areacenter).getServerID() + "00";
            et_area.setText(AreaZoneList.get(AreaLeft).getZoneName() + "/" + AreaZoneList.get(AreaLeft).getServerList().get(Areacenter).getServerName());
        } else if (type.equals("CurrentDan")) {
            WZlimit = false;
            // A non-大师 current tier is checked against the target first and stored only after the
            // range check passes. An early return leaves the previous current tier and leaves
            // WZlimit false.
            if (!CurrentDanTierList.get(options1).getTierName().equals("大师")) {
                int cd = options1;
                int cl = options2;
                LogUtil.e(et_target.getText().toString() + "/" + loldai);

                //1.判断 当前段位不能高于目标段位
                if (!TextUtils.isEmpty(et_target.getText().toString()) && loldai == 0) {
                    if (cd > TargetDan) {
                        ToastUtils.showShort("当前段位不能高于目标段位");
                        return;
                    }
                    if (GameID.equals("107")) {
                        if (cd == TargetDan && cl > Targetlevel) {
                            ToastUtils.showShort("当前段位不能高于目标段位");
                            return;
                        }
                    } else {
                        //相等需要限制
                        if (cd == TargetDan && cl >= Targetlevel) {
                            ToastUtils.showShort("当前段位不能高于目标段位");
                            return;
                        }
                    }

                }
                CurrentDan = cd;
                Currentlevel = cl;
                String TierName = CurrentDanTierList.get(CurrentDan).getTierName();
                String LevelName = CurrentDanTierList.get(CurrentDan).getLevelList().get(Currentlevel).getLevelName();
                if (GameID.equals("107")) {
                    CurrentTitle = TierName + " " + LevelName;
                } else {
                    CurrentTitle = TierName + LevelName;
                }
                et_current.setText(TierName + "/" + LevelName);

                //王者判断
                if (!TextUtils.isEmpty(et_target.getText().toString()) && loldai == 0 && enterType == 2 && GameID.equals("107")) {//王者荣耀，陪练
                    String name1 = TargetDanTierList.get(TargetDan).getTierName();
                    String name2 = CurrentDanTierList.get(cd).getTierName();
                    String name3 = CurrentDanTierList.get(cd).getLevelList().get(cl).getLevelName();
                    LogUtil.e("当前：" + "name1:" + name1 + "\t" + "name2:" + name2 + "\t" + "name3：" + name3);
                    //陪练任务不能超过两个大段位
                    if (name1.contains("黄金")) {
                        //目标段位黄金4或以下
                        if (name1.contains("黄金4") && Targetlevel == 0) {
                            // A target at the first level of 黄金4 allows current tiers down to 青铜;
                            // any other 黄金 target allows only 黄金 or 白银.
                            if (!(name2.contains("黄金") || name2.contains("白银") || name2.contains("青铜"))) {
                                setWZlimit(2, et_target.getText().toString(), "青铜3/0星");
                                return;
                            }
                        } else {
                            //任务完成后段位限制
                            if (!(name2.contains("黄金") || name2.contains("白银"))) {
                                setWZlimit(2, et_target.getText().toString(), "白银3/0星");
                                return;
                            }
                        }
                    } else if (name1.contains("铂金")) {
                        //目标段位铂金4或以下
                        if (name1.contains("铂金4") && Targetlevel == 0) {
                            // Same pattern one step up: the lowest 铂金4 level reaches down to 白银,
                            // and other 铂金 targets reach only 黄金.
                            if (!(name2.contains("铂金") || name2.contains("黄金") || name2.contains("白银"))) {
                                setWZlimit(2, et_target.getText().toString(), "白银3/0星");
                                return;
                            }
                        } else {
                            if (!(name2.contains("铂金") || name2.contains("黄金"))) {
                                setWZlimit(2, et_target.getText().toString(), "黄金4/0星");
                                return;
                            }
                        }
                    } else if (name1.contains("钻石")) {
                        // Same pattern for 钻石: the lowest 钻石5 level allows 黄金 as current, other 钻石
                        // targets only 铂金 and up.
                        if (name1.contains("钻石5") && Targetlevel == 0) {
                            if (!(name2.contains("钻石") || name2.contains("铂金") || name2.contains("黄金"))) {
                                setWZlimit(2, et_target.getText().toString(), "黄金4/0星");
                                return;
                            }
                        } else {
                            if (!(name2.contains("钻石") || name2.contains("铂金"))) {
                                setWZlimit(2, et_target.getText().toString(), "铂金4/0星");
                                return;
                            }
                        }
                    } else if (name1.contains("星耀")) {
                        if (name1.contains("星耀5") && Targetlevel == 0) {
                            if (!(name2.contains("星耀") || name2.contains("钻石") || name2.contains("铂金"))) {
                                setWZlimit(2, et_target.getText().toString(), "铂金4/0星");
                                return;
                            }
                        } else {
                            if (!(name2.contains("星耀") || name2.contains("钻石"))) {
                                setWZlimit(2, et_target.getText().toString(), "钻石5/0星");
                                return;
                            }
                        }
                    } else if (name1.contains("最强王者")) {
                        // This repeats the outer name test, so only Targetlevel decides which of
                        // the two rules applies.
                        if (name1.contains("最强王者") && Targetlevel == 0) {
                            if (!(name2.contains("最强王者") || name2.contains("星耀") || name2.contains("钻石"))) {
                                setWZlimit(2, et_target.getText().toString(), "钻石5/0星");
                                return;
                            }
                        } else {
                            if (!(name2.contains("最强王者") || name2.contains("星耀"))) {
                                setWZlimit(2, et_target.getText().toString(), "星耀5/0星");
                                return;
                            }
                        }
                    }

                    // The checks passed. WZlimit is set back to true and the same text is set
                    // again: the earlier setText ran afterTextChanged while WZlimit was false and
                    // skipped pricing, and this second call lets it price.
                    WZlimit = true;
                    et_current.setText(TierName + "/" + LevelName);
                }

            } else {//大师

                // A 大师 current tier has no level. Only its position is checked against the target,
                // the level is forced to 0, and TargetTitle becomes the target level name plus 胜点,
                // the form the 大师 Titles use.
                int cd = options1;

                if (cd > TargetDan && loldai == 0 && !TextUtils.isEmpty(et_target.getText().toString())) {
                    ToastUtils.showShort("当前段位不能高于目标段位");
                    return;
                }

                CurrentDan = cd;
                Currentlevel = 0;
                String TierName = CurrentDanTierList.get(CurrentDan).getTierName();
                CurrentTitle = TierName;
                et_current.setText(TierName);
                TargetTitle = TargetDanTierList.get(TargetDan).getLevelList().get(Targetlevel).getLevelName() + "胜点";
                LogUtil.e("CurrentTitle:" + CurrentTitle + " TargetTitle:" + TargetTitle);
            }


        } else if (type.equals("TargetDan")) {
            // The target checks mirror the current ones in reverse and are skipped while the
            // current field is empty. Unlike the current branch, the target is stored only after
            // every check passes.
            WZlimit = false;
            int td = options1;
            int tl = options2;
            LogUtil.e("td:" + td + "\ttl:" + tl + "\tCurrentDan:" + CurrentDan + "\tCurrentlevel:" + Currentlevel);

            if (!TextUtils.isEmpty(et_current.getText().toString())) {//当前段位未加载前不进行比较
                //2.目标段位必须高于当前段位
                if (td < CurrentDan) {
                    // A target tier position below the current one is refused, for every game and
                    // mode.
                    ToastUtils.showShort("目标段位不能低于当前段位");
                    return;
                }
                if (GameID.equals("107")) {
                    if (td == CurrentDan && tl < Currentlevel) {
                        ToastUtils.showShort("目标段位不能低于当前段位");
                        return;
                    }
                } else {
                    //相等需要限制
                    if (td == CurrentDan && tl <= Currentlevel) {
                        ToastUtils.showShort("目标段位不能低于当前段位");
                        return;
                    }
                }

                // Type 2 on 107: the highest allowed target depends on the current tier name. For
                // example, a current 白银 tier allows targets up to 铂金4.
                if (enterType == 2 && GameID.equals("107")) {
                    String name1 = CurrentDanTierList.get(CurrentDan).getTierName();
                    String name2 = TargetDanTierList.get(td).getTierName();
                    String name3 = TargetDanTierList.get(td).getLevelList().get(tl).getLevelName();
                    LogUtil.e("目标：" + "name1:" + name1 + "\t" + "name2:" + name2 + "\t" + "name3：" + name3);

                    //王者荣耀
                    if (name1.contains("青铜")) {
                        //最高黄金4
                        if (!(name2.equals("黄金4") || name2.contains("青铜") || name2.contains("白银"))) {
                            // The hint shows the current tier's text and the highest allowed
                            // target; confirm stays disabled until a later valid choice prices
                            // again.
                            setWZlimit(1, et_current.getText().toString(), "黄金4/1星");
                            return;
                        }
                        // The top allowed tier is accepted only at its first level position (tl
                        // 0).
                        if (name2.equals("黄金4") && tl != 0) {
                            setWZlimit(1, et_current.getText().toString(), "黄金4/1星");
                            return;
                        }
                    } else if (name1.contains("白银")) {
                        //最高铂金4
                        if (!(name2.contains("白银") || name2.contains("黄金") || name2.equals("铂金4"))) {
                            setWZlimit(1, et_current.getText().toString(), "铂金4/1星");
                            return;
                        }
                        if (name2.equals("铂金4") && tl != 0) {
                            setWZlimit(1, et_current.getText().toString(), "铂金4/1星");
                            return;
                        }
                    } else if (name1.contains("黄金")) {
                        //最高钻石5
                        if (!(name2.contains("黄金") || name2.contains("铂金") || name2.equals("钻石5"))) {
                            setWZlimit(1, et_current.getText().toString(), "钻石5/1星");
                            return;
                        }
                        if (name2.equals("钻石5") && tl != 0) {
                            setWZlimit(1, et_current.getText().toString(), "钻石5/1星");
                            return;
                        }
                    } else if (name1.contains("铂金")) {
                        //最高星耀5
                        if (!(name2.contains("铂金") || name2.contains("钻石") || name2.equals("星耀5"))) {
                            setWZlimit(1, et_current.getText().toString(), "星耀5/1星");
                            return;
                        }
                        if (name2.equals("星耀5") && tl != 0) {
                            setWZlimit(1, et_current.getText().toString(), "星耀5/1星");
                            return;
                        }
                    } else if (name1.contains("钻石")) {
                        //最高最强王者
                        if (!(name2.contains("钻石") || name2.contains("星耀") || name2.equals("最强王者"))) {
                            setWZlimit(1, et_current.getText().toString(), "最强王者/1星");
                            return;
                        }
                        if (name2.equals("最强王者") && tl != 0) {
                            setWZlimit(1, et_current.getText().toString(), "最强王者/1星");
                            return;
                        }
                    }


                    // Set before et_target.setText below, so that text change is priced in this
                    // mode.
                    WZlimit = true;
                }
            }


            TargetDan = td;
            Targetlevel = tl;
            String TierName = TargetDanTierList.get(TargetDan).getTierName();
            String LevelName = TargetDanTierList.get(TargetDan).getLevelList().get(Targetlevel).getLevelName();
            LogUtil.e("TargetDan-TierName:" + TierName + " LevelName:" + LevelName + " CurrentTitle:" + CurrentTitle);
            if (GameID.equals("107")) {
                TargetTitle = TierName + " " + LevelName;
            } else {
                // For game 100, a 大师 current tier makes the target title its level name plus 胜点,
                // not tier plus level.
                TargetTitle = CurrentTitle.equals("大师") ? LevelName + "胜点" : TierName + LevelName;
            }

            et_target.setText(TierName + "/" + LevelName);

        }
    }

    /**
     * Works like the daichange branch of setOptionsValues, but takes the position as a decimal
     * string posted on the EventBus. It needs protectS from an earlier game-switch click.
     */
    @Subscriber(tag = "daichange")
    private void daichange(String daichangeS) {
        daiChange = Integer.parseInt(daichangeS);
        String tilte = protectS[daiChange];
        if (daiChange > 1) {
            int id = gameZoneServerList.get(daiChange).getGameID();

            List<GameZoneServerListBean.ZoneListBean> ZoneList = new ArrayList<>();

            for (GameZoneServerListBean gameZoneServerListBean : gameZoneServerList) {
                if (gameZoneServerListBean.getGameID() == id) {
                    ZoneList.addAll(gameZoneServerListBean.getZoneList());
                    break;
                }
            }
            toReleaseOthers(tilte, ZoneList, id);
        } else {
            String s = tilte.equals("王者荣耀") ? "107" : "100";
            setPageChange(s, s.equals(GameID));
            setRecommendPrice(null, -1);
        }
    }

    /**
     * Works like the peichange branch of setOptionsValues, with the position given as a decimal
     * string.
     */
    @Subscriber(tag = "peichange")
    private void peichange(String peichangeS) {
        peiChange = Integer.parseInt(peichangeS);
        String tilte = GameNames[peiChange];
        if (peiChange > 1) {

            int id = 119;

            List<GameZoneServerListBean.ZoneListBean> ZoneList = new ArrayList<>();

            for (GameZoneServerListBean gameZoneServerListBean : gameZoneServerList) {
                if (gameZoneServerListBean.getGameID() == id) {
                    ZoneList.addAll(gameZoneServerListBean.getZoneList());
                    break;
                }
            }
            toReleaseOthers(tilte, ZoneList, id);
        } else {
            String s = tilte.equals("王者荣耀") ? "107" : "100";
            setPageChange(s, s.equals(GameID));
            setRecommendPrice(null, -1);
        }
    }

    /**
     * Works like the pei branch of setOptionsValues: it swaps the tier and match-count rows and
     * resets the target and count.
     */
    @Subscriber(tag = "pei")
    private void pei(String peiS) {
        pei = Integer.parseInt(peiS);
        et_pei.setText(PeiWheeldatas[pei]);

        if (pei == 0) {
            //显示积分
            if (GameID.equals("100")) rl_points.setVisibility(View.VISIBLE);
            //显示目标
            rl_target.setVisibility(View.VISIBLE);

            rl_scrseenings.setVisibility(View.GONE);
        } else {
            //隐藏积分
            rl_points.setVisibility(View.GONE);
            //隐藏目标
            rl_target.setVisibility(View.GONE);

            rl_scrseenings.setVisibility(View.VISIBLE);
        }
        Scrseenings = 0;
        setDefaultLevel(2);
        et_scrseenings.setText("");
        et_target.setText("");
        et_points.setText("");
    }

    /**
     * Match count from the EventBus; the string must parse to a position within
     * ScrseeningsWheeldatas.
     */
    @Subscriber(tag = "Scrseenings")
    private void Scrseenings(String ScrseeningsS) {
        Scrseenings = Integer.parseInt(ScrseeningsS);
        et_scrseenings.setText(ScrseeningsWheeldatas[Scrseenings]);
    }

    /**
     * Pai position from the EventBus; it updates et_pai and sPai as the picker branch does.
     */
    @Subscriber(tag = "pai")
    private void pai(String paiS) {
        pai = Integer.parseInt(paiS);
        et_pai.setText(paiWheeldatas[pai]);
        sPai = paiWheeldatas[pai];
    }

    /**
     * loldai from the EventBus; the text is set before loldaiShowView changes the rows, as in the
     * picker branch.
     */
    @Subscriber(tag = "loldai")
    private void loldai(String loldaiS) {
        loldai = Integer.parseInt(loldaiS);
        et_lol_dai.setText(yDaiWheeldatas[loldai]);
        loldaiShowView(loldai);
    }

    /**
     * Last-season position from the EventBus; only its label is used later, in the loldai 2 Title.
     */
    @Subscriber(tag = "lastSeason")
    private void lastSeason(String lastSeasonS) {
        lastSeason = Integer.parseInt(lastSeasonS);
        et_last_season.setText(lastSeasonWheeldatas[lastSeason]);
    }

    /**
     * Needed-count position from the EventBus; only its label is used later, in the loldai 2
     * Title.
     */
    @Subscriber(tag = "needsScreen")
    private void needsScreen(String needsScreenS) {
        needsScreen = Integer.parseInt(needsScreenS);
        et_need_screenings.setText(needsWheeldatas[needsScreen]);
    }

    /**
     * Win count from the EventBus, labelled from screenings1 as in the picker branch.
     */
    @Subscriber(tag = "winsScreenings")
    private void winsScreenings(String winsScreeningsS) {
        winsScreenings = Integer.parseInt(winsScreeningsS);
        et_wins.setText(screenings1[winsScreenings]);
    }

    /**
     * Loss count from the EventBus, labelled from screenings1 as in the picker branch.
     */
    @Subscriber(tag = "failScreenings")
    private void failScreenings(String failScreeningsS) {
        failScreenings = Integer.parseInt(failScreeningsS);
        et_fail.setText(screenings1[failScreenings]);
    }

    /**
     * Lays out the game 100 rows for loldai. 0 shows current, target and points and clears the
     * win, loss, last-season and needed fields. 1 shows current, wins and transports, clears
     * target, points and the loldai 2 fields, and resets the default target. 2 shows only the
     * last-season and needed rows, clears the rest and resets both default tiers.
     */
    private void loldaiShowView(int loldai) {
        if (loldai == 0) {//排位赛
            if (!rl_current.isShown()) rl_current.setVisibility(View.VISIBLE);//当前
            if (!rl_target.isShown()) rl_target.setVisibility(View.VISIBLE);//目标
            if (!rl_points.isShown()) rl_points.setVisibility(View.VISIBLE);//积分
            if (rl_wins.isShown()) rl_wins.setVisibility(View.GONE);
            if (rl_transports.isShown()) rl_transports.setVisibility(View.GONE);
            if (rl_last_season.isShown()) rl_last_season.setVisibility(View.GONE);
            if (rl_need_screenings.isShown()) rl_need_screenings.setVisibility(View.GONE);
            et_wins.setText("");
            et_fail.setText("");
            et_last_season.setText("");
            et_need_screenings.setText("");
        } else if (loldai == 1) {//晋级赛
            if (!rl_current.isShown()) rl_current.setVisibility(View.VISIBLE);
            if (rl_target.isShown()) rl_target.setVisibility(View.GONE);
            if (rl_points.isShown()) rl_points.setVisibility(View.GONE);
            if (!rl_wins.isShown()) rl_wins.setVisibility(View.VISIBLE);
            if (!rl_transports.isShown()) rl_transports.setVisibility(View.VISIBLE);

            if (rl_last_season.isShown()) rl_last_season.setVisibility(View.GONE);
            if (rl_need_screenings.isShown()) rl_need_screenings.setVisibility(View.GONE);

            //清除之前选中的
            et_target.setText("");
            et_last_season.setText("");
            et_need_screenings.setText("");

            et_points.setText("");
            setDefaultLevel(2);

        } else if (loldai == 2) {//定位赛
            if (rl_current.isShown()) rl_current.setVisibility(View.GONE);
            if (rl_target.isShown()) rl_target.setVisibility(View.GONE);
            if (rl_points.isShown()) rl_points.setVisibility(View.GONE);
            if (rl_wins.isShown()) rl_wins.setVisibility(View.GONE);
            if (rl_transports.isShown()) rl_transports.setVisibility(View.GONE);
            if (!rl_last_season.isShown()) rl_last_season.setVisibility(View.VISIBLE);
            if (!rl_need_screenings.isShown()) rl_need_screenings.setVisibility(View.VISIBLE);

            //清除之前选中的
            et_current.setText("");
            et_target.setText("");
            et_wins.setText("");
            et_fail.setText("");

            et_points.setText("");
            setDefaultLevel(0);

        }
    }

    /**
     * Refills game 100 state from a type 1 draft after loldaiShowView has cleared it. dai 0
     * restores current, target and points. dai 1 restores current and the win and loss counts and
     * uses the default target. dai 2 uses the default tiers and restores the last-season and
     * needed counts.
     */
    private void setDaiViewValues(int dai, StroageReleaseBean bean) {
        if (dai == 0) {
            //0代表排位赛
            if (!TextUtils.isEmpty(bean.getETCurrentDan())) {
                CurrentTitle = bean.getCurrentTitle();
                Currentlevel = bean.getCurrentlevel();
                CurrentDan = bean.getCurrentDan();
                Currentlevel = bean.getCurrentlevel();
                et_current.setText(bean.getETCurrentDan());
            } else setDefaultLevel(1);

            if (!TextUtils.isEmpty(bean.getETTargetDan())) {
                TargetTitle = bean.getTargetTitle();
                Targetlevel = bean.getTargetlevel();
                TargetDan = bean.getTargetDan();
                et_target.setText(bean.getETTargetDan());
            } else setDefaultLevel(2);

            et_points.setText(bean.getETPoints());
        } else if (dai == 1) {
            if (!TextUtils.isEmpty(bean.getETCurrentDan())) {
                CurrentTitle = bean.getCurrentTitle();
                Currentlevel = bean.getCurrentlevel();
                CurrentDan = bean.getCurrentDan();
                Currentlevel = bean.getCurrentlevel();
                et_current.setText(bean.getETCurrentDan());
            } else setDefaultLevel(1);
            setDefaultLevel(2);
            et_wins.setText(bean.getETWins());
            winsScreenings = bean.getWinsScreenings();

            et_fail.setText(bean.getETFails());
            failScreenings = bean.getFailScreenings();

        } else if (dai == 2) {
            setDefaultLevel(1);
            setDefaultLevel(2);
            et_last_season.setText(bean.getETlastseason());
            lastSeason = bean.getLastSeason();
            et_need_screenings.setText(bean.getETNeedScrseenings());
            needsScreen = bean.getNeedsScreen();
        }
    }


    /**
     * Expects left/center; for example, 2/0 selects zone 2, server 0. It builds ZoneServerID and
     * the area text as the Area branch of setOptionsValues does.
     */
    @Subscriber(tag = "Area")
    private void Area(String Area) {
        String[] index = Area.split("/");
        AreaLeft = Integer.parseInt(index[0]);
        Areacenter = Integer.parseInt(index[1]);
        ZoneServerID = GameID + AreaZoneList.get(AreaLeft).getZoneID() + AreaZoneList.get(AreaLeft).getServerList().get(Areacenter).getServerID() + "00";
        et_area.setText(AreaZoneList.get(AreaLeft).getZoneName() + "/" + AreaZoneList.get(AreaLeft).getServerList().get(Areacenter).getServerName());

    }

    /**
     * Same checks and effects as the CurrentDan branch of setOptionsValues. A value with a slash
     * is tier/level; a bare number means the 大师 tier without a level.
     */
    @Subscriber(tag = "CurrentDan")
    private void CurrentDan(String values) {
        WZlimit = false;
        LogUtil.e("values:" + values);
        if (values.contains("/")) {
            String[] index = values.split("/");

            int cd = Integer.parseInt(index[0]);
            int cl = Integer.parseInt(index[1]);

            LogUtil.e(et_target.getText().toString() + "/" + loldai);

            LogUtil.e("cd:" + cd);
            LogUtil.e("cl:" + cl);
            //1.检测满足目标段位不能低于当前段位
            if (!TextUtils.isEmpty(et_target.getText().toString()) && loldai == 0) {

                if (cd > TargetDan) {
                    ToastUtils.showShort("当前段位不能高于目标段位");
                    return;
                }
                if (GameID.equals("107")) {
                    if (cd == TargetDan && cl > Targetlevel) {
                        ToastUtils.showShort("当前段位不能高于目标段位");
                        return;
                    }
                } else {
                    //相等需要限制
                    if (cd == TargetDan && cl >= Targetlevel) {
                        ToastUtils.showShort("当前段位不能高于目标段位");
                        return;
                    }
                }

            }


            CurrentDan = cd;
            Currentlevel = cl;

            String TierName = CurrentDanTierList.get(CurrentDan).getTierName();
            String LevelName = CurrentDanTierList.get(CurrentDan).getLevelList().get(Currentlevel).getLevelName();

            LogUtil.e("CurrentDan-TierName:" + TierName + " LevelName:" + LevelName);
            if (GameID.equals("107")) {
                CurrentTitle = TierName + " " + LevelName;
            } else {
                CurrentTitle = TierName + LevelName;
            }
            et_current.setText(TierName + "/" + LevelName);

            //王者判断
            if (!TextUtils.isEmpty(et_target.getText().toString()) && loldai == 0 && enterType == 2 && GameID.equals("107")) {//王者荣耀，陪练
                String name1 = TargetDanTierList.get(TargetDan).getTierName();
                String name2 = CurrentDanTierList.get(cd).getTierName();
                String name3 = CurrentDanTierList.get(cd).getLevelList().get(cl).getLevelName();
                LogUtil.e("当前：" + "name1:" + name1 + "\t" + "name2:" + name2 + "\t" + "name3：" + name3);
                //陪练任务不能超过两个大段位
                if (name1.contains("黄金")) {
                    //目标段位黄金4或以下
                    if (name1.contains("黄金4") && Targetlevel == 0) {
                        if (!(name2.contains("黄金") || name2.contains("白银") || name2.contains("青铜"))) {
                            setWZlimit(2, et_target.getText().toString(), "青铜3/0星");
                            return;
                        }
                    } else {
                        //任务完成后段位限制
                        if (!(name2.contains("黄金") || name2.contains("白银"))) {
                            setWZlimit(2, et_target.getText().toString(), "白银3/0星");
                            return;
                        }
                    }
                } else if (name1.contains("铂金")) {
                    //目标段位铂金4或以下
                    if (name1.contains("铂金4") && Targetlevel == 0) {
                        if (!(name2.contains("铂金") || name2.contains("黄金") || name2.contains("白银"))) {
                            setWZlimit(2, et_target.getText().toString(), "白银3/0星");
                            return;
                        }
                    } else {
                        if (!(name2.contains("铂金") || name2.contains("黄金"))) {
                            setWZlimit(2, et_target.getText().toString(), "黄金4/0星");
                            return;
                        }
                    }
                } else if (name1.contains("钻石")) {
                    if (name1.contains("钻石5") && Targetlevel == 0) {
                        if (!(name2.contains("钻石") || name2.contains("铂金") || name2.contains("黄金"))) {
                            setWZlimit(2, et_target.getText().toString(), "黄金4/0星");
                            return;
                        }
                    } else {
                        if (!(name2.contains("钻石") || name2.contains("铂金"))) {
                            setWZlimit(2, et_target.getText().toString(), "铂金4/0星");
                            return;
                        }
                    }
                } else if (name1.contains("星耀")) {
                    if (name1.contains("星耀5") && Targetlevel == 0) {
                        if (!(name2.contains("星耀") || name2.contains("钻石") || name2.contains("铂金"))) {
                            setWZlimit(2, et_target.getText().toString(), "铂金4/0星");
                            return;
                        }
                    } else {
                        if (!(name2.contains("星耀") || name2.contains("钻石"))) {
                            setWZlimit(2, et_target.getText().toString(), "钻石5/0星");
                            return;
                        }
                    }
                } else if (name1.contains("最强王者")) {
                    if (name1.contains("最强王者") && Targetlevel == 0) {
                        if (!(name2.contains("最强王者") || name2.contains("星耀") || name2.contains("钻石"))) {
                            setWZlimit(2, et_target.getText().toString(), "钻石5/0星");
                            return;
                        }
                    } else {
                        if (!(name2.contains("最强王者") || name2.contains("星耀"))) {
                            setWZlimit(2, et_target.getText().toString(), "星耀5/0星");
                            return;
                        }
                    }
                }
                // The checks passed; the second setText reruns afterTextChanged now that WZlimit
                // is true.
                WZlimit = true;

                et_current.setText(TierName + "/" + LevelName);
            }


        } else {
            // A bare number is the 大师 tier position; TargetTitle is rewritten as the target level
            // name plus 胜点.
            int cd = Integer.parseInt(values);
            if (cd > TargetDan && loldai == 0 && !TextUtils.isEmpty(et_target.getText().toString())) {
                ToastUtils.showShort("当前段位不能高于目标段位");
                return;
            }

            CurrentDan = cd;
            Currentlevel = 0;
            String TierName = CurrentDanTierList.get(CurrentDan).getTierName();
            CurrentTitle = TierName;
            et_current.setText(TierName);
            TargetTitle = TargetDanTierList.get(TargetDan).getLevelList().get(Targetlevel).getLevelName() + "胜点";
            LogUtil.e("CurrentTitle:" + CurrentTitle + " TargetTitle:" + TargetTitle);
        }
    }

    /**
     * Same checks and effects as the TargetDan branch of setOptionsValues. The value must be
     * tier/level; one without a slash throws ArrayIndexOutOfBoundsException at index[1].
     */
    @Subscriber(tag = "TargetDan")
    private void TargetDan(String values) {
        WZlimit = false;
        LogUtil.e("values:" + values);
        String[] index = values.split("/");
        int td = Integer.parseInt(index[0]);
        int tl = Integer.parseInt(index[1]);

        LogUtil.e("td:" + td + "\ttl:" + tl + "\tCurrentDan:" + CurrentDan + "\tCurrentlevel:" + Currentlevel);

        if (!TextUtils.isEmpty(et_current.getText().toString())) {//当前段位未加载前不进行比较
            //2.目标段位必须高于当前段位
            if (td < CurrentDan) {
                ToastUtils.showShort("目标段位不能低于当前段位");
                return;
            }
            if (GameID.equals("107")) {
                if (td == CurrentDan && tl < Currentlevel) {
                    ToastUtils.showShort("目标段位不能低于当前段位");
                    return;
                }
            } else {
                //相等需要限制
                if (td == CurrentDan && tl <= Currentlevel) {
                    ToastUtils.showShort("目标段位不能低于当前段位");
                    return;
                }
            }


            if (enterType == 2 && GameID.equals("107")) {
                String name1 = CurrentDanTierList.get(CurrentDan).getTierName();
                String name2 = TargetDanTierList.get(td).getTierName();
                String name3 = TargetDanTierList.get(td).getLevelList().get(tl).getLevelName();
                LogUtil.e("目标：" + "name1:" + name1 + "\t" + "name2:" + name2 + "\t" + "name3：" + name3);
                //王者荣耀
                if (name1.contains("青铜")) {
                    //最高黄金4
                    if (!(name2.equals("黄金4") || name2.contains("青铜") || name2.contains("白银"))) {
                        setWZlimit(1, et_current.getText().toString(), "黄金4/1星");
                        return;
                    }
                    if (name2.equals("黄金4") && tl != 0) {
                        setWZlimit(1, et_current.getText().toString(), "黄金4/1星");
                        return;
                    }
                } else if (name1.contains("白银")) {
                    //最高铂金4
                    if (!(name2.contains("白银") || name2.contains("黄金") || name2.equals("铂金4"))) {
                        setWZlimit(1, et_current.getText().toString(), "铂金4/1星");
                        return;
                    }
                    if (name2.equals("铂金4") && tl != 0) {
                        setWZlimit(1, et_current.getText().toString(), "铂金4/1星");
                        return;
                    }
                } else if (name1.contains("黄金")) {
                    //最高钻石5
                    if (!(name2.contains("黄金") || name2.contains("铂金") || name2.equals("钻石5"))) {
                        setWZlimit(1, et_current.getText().toString(), "钻石5/1星");
                        return;
                    }
                    if (name2.equals("钻石5") && tl != 0) {
                        setWZlimit(1, et_current.getText().toString(), "钻石5/1星");
                        return;
                    }
                } else if (name1.contains("铂金")) {
                    //最高星耀5
                    if (!(name2.contains("铂金") || name2.contains("钻石") || name2.equals("星耀5"))) {
                        setWZlimit(1, et_current.getText().toString(), "星耀5/1星");
                        return;
                    }
                    if (name2.equals("星耀5") && tl != 0) {
                        setWZlimit(1, et_current.getText().toString(), "星耀5/1星");
                        return;
                    }
                } else if (name1.contains("钻石")) {
                    //最高最强王者
                    if (!(name2.contains("钻石") || name2.contains("星耀") || name2.equals("最强王者"))) {
                        setWZlimit(1, et_current.getText().toString(), "最强王者/1星");
                        return;
                    }
                    if (name2.equals("最强王者") && tl != 0) {
                        setWZlimit(1, et_current.getText().toString(), "最强王者/1星");
                        return;
                    }
                }

                // Set before et_target.setText below, so that change is priced.
                WZlimit = true;
            }
        }


        TargetDan = td;
        Targetlevel = tl;
        String TierName = TargetDanTierList.get(TargetDan).getTierName();
        String LevelName = TargetDanTierList.get(TargetDan).getLevelList().get(Targetlevel).getLevelName();
        LogUtil.e("TargetDan-TierName:" + TierName + " LevelName:" + LevelName + " CurrentTitle:" + CurrentTitle);
        if (GameID.equals("107")) {
            TargetTitle = TierName + " " + LevelName;
        } else {
            TargetTitle = CurrentTitle.equals("大师") ? LevelName + "胜点" : TierName + LevelName;
        }
        et_target.setText(TierName + "/" + LevelName);
    }

    /**
     * @param type 1是否符合目标段位  2是否符合当前段位
     */
    private void setWZlimit(int type, String td, String tg) {
        // Puts the page in the blocked state: price hidden, hint shown, confirm disabled until a
        // later setRecommendPrice call with a price. type 1 builds the target-tier hint, any other
        // value the current-tier hint. td is the display text of the fixed side and tg the allowed
        // bound.
        WZlimit = false;
        ll_price.setVisibility(View.GONE);
        tv_hint.setVisibility(View.VISIBLE);

        if (type == 1) {
            tv_hint.setText("提示：请重新选择目标段位，陪练任务不能超过两个大段哦！当前段位为" + td + "目标段位不能超过" + tg);
        } else {
            tv_hint.setText("提示：请重新选择当前段位，陪练任务不能超过两个大段哦！目标段位为" + td + "当前段位不能低于" + tg);
        }
        String content = tv_hint.getText().toString();
        Spannable spanS = new SpannableString(content);

        // Spans are found by the fixed wording. The first 为 comes directly before td, and the last
        // 过 (type 1) or 于 (otherwise) comes directly before tg at the end, so tg must not contain
        // that character. Each span covers exactly the inserted text's length.
        int index1 = content.indexOf("为") + 1;
        int last1 = index1 + td.length();
        int last2;
        int index2;
        if (type == 1) {//替换段位
            index2 = content.lastIndexOf("过") + 1;
            last2 = index2 + tg.length();
        } else {
            index2 = content.lastIndexOf("于") + 1;
            last2 = index2 + tg.length();
        }

        LogUtil.e(index1 + "-" + last1 + "-" + index2 + "-" + last2);

        //处理段位
        spanS.setSpan(new ForegroundColorSpan(Color.parseColor("#EE6A6A")), index1, last1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanS.setSpan(new ForegroundColorSpan(Color.parseColor("#EE6A6A")), index2, last2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_hint.setText(spanS);

        tv_confirm.setEnabled(false);
        tv_confirm.setBackgroundResource(R.drawable.btn_cricle_gray);
    }

    /**
     * Shows the calculating state, then requests a price for Title in ZoneServerID, with "0" for
     * type 1 and "1" for type 2. Each call is independent; with several in flight, the last to
     * finish sets recommendPrice and the display.
     */
    private void RecommendPrice(final String Title, final String ZoneServerID) {
        setRecommendPrice(null, 1);
        Http.RecommendPrice(Title, ZoneServerID, enterType == 1 ? "0" : "1", new CommonCallback<String>() {

            // Per-request state shared by the callbacks of this one call. onSuccess only stores
            // the body; onFinished acts on it.
            private boolean hasError = false;
            private String result = null;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + this.result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the price is hidden and confirm is disabled; only HttpException and
                // SocketTimeoutException show a toast.
                hasError = true;
                setRecommendPrice(null, -1);
                if (ex instanceof HttpException) { // 网络错误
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
                // The hasError check matters because onFinished also runs after an error. A Result
                // equal to Constants.LOGIN_OUT sends the user to login; any other body is mapped
                // to RecommendPrice. A parse failure is only printed and leaves the calculating
                // state on screen.
                if (!hasError && result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("Result") && object.getInt("Result") == Constants.LOGIN_OUT) {//用户登录异常
                            Util.ToLogin(ReleaseEvaluationActivity.this);
                        } else {
                            recommendPrice = GsonTools.changeGsonToBean(result, RecommendPrice.class);
                            setRecommendPrice(recommendPrice, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Last parsed price. It is passed as bean to ReleaseOrderActivity on confirm and is null until
     * a request succeeds.
     */
    private RecommendPrice recommendPrice;

    /**
     * @param type -1隐藏价格并禁用发布，其他值显示价格或计算中
     */

    private void setRecommendPrice(RecommendPrice recommendPrice, int type) {
        // With a price, confirm is enabled unless type 1 on 107 has an empty inscription;
        // inscriptionL comes from the latest afterTextChanged.
        if (recommendPrice != null && type != -1) {
            if (enterType == 1 && GameID.equals("107") && inscriptionL == 0) {
                tv_confirm.setEnabled(false);
                tv_confirm.setBackgroundResource(R.drawable.btn_cricle_gray);
            } else {
                tv_confirm.setEnabled(true);
                tv_confirm.setBackgroundResource(R.drawable.btn_cricle_blue);
            }
            //去掉小数部分
            String price;

            // Cuts at the last dot without rounding, so 88.90 shows as 88.
            if (recommendPrice.getBasePrice().contains("."))
                price = recommendPrice.getBasePrice().substring(0, recommendPrice.getBasePrice().lastIndexOf("."));
            else price = recommendPrice.getBasePrice();

            if (!ll_price.isShown())
                ll_price.setVisibility(View.VISIBLE);

            estimate_time.setText(getResources().getString(R.string.s_timelimit_hour, recommendPrice.getTimeLimit()));
            proposal_price.setText(getResources().getString(R.string.end_price, price));
        } else if (recommendPrice == null && type != -1) {
            // A null price with any type other than -1 is the pending state shown while a request
            // runs; it also hides a span-check hint.
            proposal_price.setText("计算中...");
            estimate_time.setText("计算中...");
            tv_confirm.setEnabled(false);
            tv_confirm.setBackgroundResource(R.drawable.btn_cricle_gray);
            if (tv_hint.isShown()) tv_hint.setVisibility(View.GONE);
            if (!ll_price.isShown()) ll_price.setVisibility(View.VISIBLE);
        } else {
            // type -1, even with a non-null price, hides the price and disables confirm.
            tv_confirm.setEnabled(false);
            tv_confirm.setBackgroundResource(R.drawable.btn_cricle_gray);
            if (ll_price.isShown()) ll_price.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after any watched field changes. It checks that the fields required by mode, game and
     * loldai are filled; if so, it builds Title from the stored title pieces and requests a price.
     * A missing field hides the price through setRecommendPrice(null, -1).
     */
    @Override
    public void afterTextChanged(Editable s) {

        int areaL = et_area.getText().length();//区服
        int currentL = et_current.getText().length();//当前
        int targetL = et_target.getText().length();//目标
        int scrseeningsL = et_scrseenings.getText().length();//陪练场次
        int paiL = et_pai.getText().length();//lol排位
        int pointsL = et_points.getText().length();//积分段位
        // inscriptionL is stored for setRecommendPrice, which keeps confirm disabled while it is 0
        // for type 1 on 107.
        inscriptionL = et_inscription.getText().length();//铭文

        int lastL = et_last_season.getText().length();//上赛季
        int needL = et_need_screenings.getText().length();//需要代打场次
        int winsL = et_wins.getText().length();//获胜场次
        int failL = et_fail.getText().length();//失败场次
        String points = et_points.getText().toString().trim();
        // Type 2 on 107 in tier mode: while the span check is failing nothing happens here, so the
        // setWZlimit hint and the disabled confirm stay.
        if (enterType == 2 && GameID.equals("107") && pei == 0 && !WZlimit) {
            return;
        } else if (enterType == 2 && pei == 1) {
            if (areaL == 0 || currentL == 0 || scrseeningsL == 0) {
                setRecommendPrice(null, -1);
                return;
            }
        } else if (GameID.equals("100")) {//lol代练
            if (loldai == 0) {//排位
                if (areaL == 0 || currentL == 0 || targetL == 0 || pointsL == 0 || paiL == 0) {
                    setRecommendPrice(null, -1);
                    return;
                }
            } else if (loldai == 1) {//晋级赛 胜利|失败场次
                if (areaL == 0 || currentL == 0 || winsL == 0 || failL == 0 || paiL == 0) {
                    setRecommendPrice(null, -1);
                    return;
                }
            } else if (loldai == 2) {
                if (areaL == 0 || lastL == 0 || needL == 0 || paiL == 0) {
                    setRecommendPrice(null, -1);
                    return;
                }
            }
        } else {
            //1.当前段位和目标段位有选择值才发单
            //当三个值都大于0才查询价格
            if (areaL == 0 || currentL == 0 || targetL == 0) {
                // Remaining cases (game 107 in type 1, and type 2 in tier mode after a passing
                // span check) need area, current and target.
                setRecommendPrice(null, -1);
                return;
            }
        }

        if (enterType == 1) {//代练请求
            if (GameID.equals("107")) {
                // Game 107 Titles join the two title pieces with a hyphen; CurrentTitle A 1 and
                // TargetTitle B 2 give A 1-B 2.
                Title = CurrentTitle + "-" + TargetTitle;
                RecommendPrice(Title, ZoneServerID);
            } else {
                if (loldai == 0) {
                    // A 大师 current tier has no level, so the entered points lead the Title: points
                    // 40 gives 大师40胜点- followed by TargetTitle. Otherwise points 0 gives the plain
                    // pair, and any other value appends (已有N胜点).
                    if (et_current.getText().toString().equals("大师")) {//大师以胜点为起点
                        Title = "大师" + points + "胜点-" + TargetTitle;
                        LogUtil.e("大师" + points + "胜点-" + TargetTitle);
                    } else {
                        if (points.equals("0")) {
                            Title = CurrentTitle + "-" + TargetTitle;
                        } else {
                            Title = CurrentTitle + "-" + TargetTitle + "(已有" + points + "胜点)";
                        }

                    }
                    RecommendPrice(Title, ZoneServerID);
                } else if (loldai == 1) {//通过胜利场次的多少，掉段出不同的标题，比如：钻石1晋级赛-钻石2晋级赛已4胜2负
                    // A 大师 current tier has no promotion series to price, so the price stays
                    // hidden.
                    if (et_current.getText().toString().equals("大师")) {
                        setRecommendPrice(null, -1);
                        return;
                    } else {
                        String Trage;
                        // At level position 4 the series leads into the next tier's name with
                        // level 5; otherwise into the next level name of the same tier. For
                        // example, CurrentDan 2 at level 1 names tier 2 with level 2's name.
                        // Position 4 relies on a tier existing after CurrentDan.
                        if (Currentlevel == 4)
                            Trage = CurrentDanTierList.get(CurrentDan + 1).getTierName();
                        else
                            Trage = CurrentDanTierList.get(CurrentDan).getTierName();

                        String s1 = Currentlevel == 4 ? "5" : CurrentDanTierList.get(CurrentDan).getLevelList().get(Currentlevel + 1).getLevelName();
                        Title = CurrentDanTierList.get(CurrentDan).getTierName() + CurrentDanTierList.get(CurrentDan).getLevelList().get(Currentlevel).getLevelName() + "-" + Trage + s1 + "晋级赛已" + winsScreenings + "胜" + failScreenings + "负";
                        LogUtil.e("Title:" + Title);
                        RecommendPrice(Title, ZoneServerID);
                    }
                } else if (loldai == 2) {//上赛季段位+定位赛+需要代打场次
                    // last-season label + 定位赛 + needed-count label; positions 0 and 2 give
                    // 新号定位赛3场.
                    Title = et_last_season.getText().toString() + "定位赛" + et_need_screenings.getText().toString();
                    LogUtil.e("Title:" + Title);
                    RecommendPrice(Title, ZoneServerID);
                }
            }
        } else {//陪练请求
            if (pei == 0) {
                if (GameID.equals("107")) {
                    Title = CurrentTitle + "-" + TargetTitle;
                    RecommendPrice(Title, ZoneServerID);
                } else {
                    // Game 100 tier mode for type 2 also needs points and pai before pricing.
                    if (pointsL <= 0 || paiL <= 0) {//lol陪练
                        setRecommendPrice(null, -1);

                        return;
                    }
                    //大师再添加胜点
                    if (et_current.getText().toString().equals("大师")) {
                        Title = "大师" + points + "胜点-" + TargetTitle;
                    } else {
                        if (points.equals("0")) {
                            Title = CurrentTitle + "-" + TargetTitle;
                        } else {
                            Title = CurrentTitle + "-" + TargetTitle + "(已有" + points + "胜点)";
                        }

                    }
                    RecommendPrice(Title, ZoneServerID);
                }
            } else {
                // Match-count Title: for game 100 the pai label and a full-width space lead, then
                // CurrentTitle, a full-width space, 陪练 and the count label.
                Title = (GameID.equals("100") ? (sPai + "　") : "") + CurrentTitle + "　陪练" + et_scrseenings.getText().toString();
                LogUtil.e("Title:" + Title);
                RecommendPrice(Title, ZoneServerID);
            }
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, from ReleaseOrderActivity (1001) or ReleaseOthersActiviy (1), closes this
        // page too.
        if (resultCode == RESULT_OK) finish();
    }

    //回收前存储数据
    @Override
    protected void onDestroy() {
        // Unregisters, then stores the draft as JSON and GameID under this mode's keys. initView
        // and setDefault read these keys back, and setPageChange deletes the draft key on a real
        // game switch.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SPHelper.putDefaultString(this, (enterType == 1 ? "StroageRelease" : "StroageReleasePei"), new Gson().toJson(enterType == 1 ? getReleasePageDatas() : getReleasePeiPageDatas()));
        SPHelper.putDefaultString(this, enterType == 1 ? "GameIDDai" : "GameIDPei", GameID);
    }

    /**
     * Type 1 snapshot. It stores both the picker positions and the display texts so setDefault can
     * restore without running the checks again; WZlimit and recommendPrice are not saved.
     */
    private StroageReleaseBean getReleasePageDatas() {
        StroageReleaseBean bean = new StroageReleaseBean();
        LogUtil.e("退出保存数据" + et_pai.getText().toString());
        bean.setZoneServerID(ZoneServerID);
        bean.setTitle(Title);
        bean.setTargetTitle(TargetTitle);
        bean.setCurrentTitle(CurrentTitle);

        bean.setAreaLeft(AreaLeft);
        bean.setAreacenter(Areacenter);
        bean.setETArea(et_area.getText().toString());
        bean.setETInscription(et_inscription.getText().toString());

        bean.setCurrentDan(CurrentDan);
        bean.setCurrentlevel(Currentlevel);
        bean.setETCurrentDan(et_current.getText().toString());

        bean.setTargetDan(TargetDan);
        bean.setTargetlevel(Targetlevel);
        bean.setETTargetDan(et_target.getText().toString());

        bean.setETPai(et_pai.getText().toString());
        bean.setPai(pai);

        bean.setETDai(et_lol_dai.getText().toString());
        bean.setDai(loldai);

        bean.setETPoints(et_points.getText().toString().trim());

        bean.setPei(pei);
        bean.setETPei(et_pei.getText().toString());

        bean.setETlastseason(et_last_season.getText().toString());
        bean.setLastSeason(lastSeason);

        bean.setETNeedScrseenings(et_need_screenings.getText().toString());
        bean.setNeedsScreen(needsScreen);

        bean.setWinsScreenings(winsScreenings);
        bean.setETWins(et_wins.getText().toString());

        bean.setFailScreenings(failScreenings);
        bean.setETFails(et_fail.getText().toString());

        return bean;
    }

    /**
     * Type 2 snapshot: the same fields as the type 1 one up to pei, with Scrseenings in place of
     * the loldai-specific counts.
     */
    private StroageReleasePeiBean getReleasePeiPageDatas() {
        StroageReleasePeiBean bean = new StroageReleasePeiBean();
        LogUtil.e("退出保存数据" + et_pai.getText().toString());
        bean.setZoneServerID(ZoneServerID);
        bean.setTitle(Title);
        bean.setTargetTitle(TargetTitle);
        bean.setCurrentTitle(CurrentTitle);

        bean.setAreaLeft(AreaLeft);
        bean.setAreacenter(Areacenter);
        bean.setETArea(et_area.getText().toString());
        bean.setETInscription(et_inscription.getText().toString());

        bean.setCurrentDan(CurrentDan);
        bean.setCurrentlevel(Currentlevel);
        bean.setETCurrentDan(et_current.getText().toString());

        bean.setTargetDan(TargetDan);
        bean.setTargetlevel(Targetlevel);
        bean.setETTargetDan(et_target.getText().toString());

        bean.setETPai(et_pai.getText().toString());
        bean.setPai(pai);

        bean.setETDai(et_lol_dai.getText().toString());
        bean.setDai(loldai);

        bean.setETPoints(et_points.getText().toString().trim());

        bean.setPei(pei);
        bean.setETPei(et_pei.getText().toString());

        bean.setScrseenings(Scrseenings);
        return bean;
    }
}
