/*
 * Builds a filter screen whose choices are sent back to the caller as one delimited string over
 * EventBus. initView reads the intent extras and posts message 1 to mHandler, which builds the
 * option lists on a worker thread and restores earlier selections from a "##"-joined state string.
 * The worker then posts message 2, so setDatas fills the RecyclerView grids on the handler's
 * thread. Each grid shares a State object that holds the selected position, and its click listener
 * also updates the matching filter value. The complete button packs those values with "&&" and
 * posts them under the enterType tag before the screen closes.
 */
package io.dcloud.H57C07C86.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.adapter.ScreenItemAdapter;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.listener.MyClickListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * description：筛选
 */
@ContentView(R.layout.fragment_screen)
public class ScreenActivity extends BaseActivity {


    @ViewInject(R.id.ll_0)
    LinearLayout ll_0;
    //频道
    @ViewInject(R.id.tv_title0)
    TextView tv_title0;
    @ViewInject(R.id.recycler0)
    RecyclerView recycler0;
    //价格
    @ViewInject(R.id.tv_title1)
    TextView tv_title1;
    @ViewInject(R.id.recycler1)
    RecyclerView recycler1;
    //初始段位
    @ViewInject(R.id.ll_2)
    LinearLayout ll_2;
    @ViewInject(R.id.tv_title2)
    TextView tv_title2;
    @ViewInject(R.id.recycler2)
    RecyclerView recycler2;
    //目标段位
    @ViewInject(R.id.ll_3)
    LinearLayout ll_3;
    @ViewInject(R.id.tv_title3)
    TextView tv_title3;
    @ViewInject(R.id.recycler3)
    RecyclerView recycler3;
    //客服介入
    @ViewInject(R.id.ll_4)
    LinearLayout ll_4;
    @ViewInject(R.id.tv_title4)
    TextView tv_title4;
    @ViewInject(R.id.recycler4)
    RecyclerView recycler4;
    @ViewInject(R.id.tv_content1)
    TextView tv_content1;
    //平均结算时间
    @ViewInject(R.id.ll_5)
    LinearLayout ll_5;
    @ViewInject(R.id.tv_title5)
    TextView tv_title5;
    @ViewInject(R.id.recycler5)
    RecyclerView recycler5;
    @ViewInject(R.id.tv_content2)
    TextView tv_content2;

    /**
     * One adapter per grid; each is created in setDatas only when its section is shown, so the
     * section flags decide which of these stay null.
     */
    private ScreenItemAdapter adapter0;
    private ScreenItemAdapter adapter1;
    private ScreenItemAdapter adapter2;
    private ScreenItemAdapter adapter3;
    private ScreenItemAdapter adapter4;
    private ScreenItemAdapter adapter5;
    private String enterType;
    /**
     * listType extra that picks the sections: 1 shows level grids, 3 shows service and time grids,
     * and 2 (the default) shows both.
     */
    private int type;
    /**
     * Either "-1" for no earlier selection or five positions joined by "##" in the order price,
     * initial, target, service, time, the same layout screenOnlick writes.
     */
    private String state;

    /**
     * Each adapter position indexes straight into its array, because the lists handed to the
     * adapters are built from these arrays in order, and position 0 ("不限") means no filter.
     */
    String[] sType0 = new String[]{"优质频道", "公共频道", "内部频道"};
    String[] sType1 = new String[]{"不限", "1-50元", "51-100元", "101-300元", "301-500元", "500元以上"};
    String[] sType2 = new String[]{"不限", "青铜", "白银", "黄金", "铂金", "钻石", "大师", "王者"};
    String[] sTypeWZ = new String[]{"不限", "青铜", "白银", "黄金", "铂金", "钻石", "星耀", "王者"};
    /**
     * Entries must end in "%" so that splitting on it leaves the number, for example "30%" gives
     * 30.
     */
    String[] sType3 = new String[]{"不限", "10%", "20%", "30%", "50%", "100%"};
    /**
     * Entries are split on "小" to get the hours, for example "50小时" gives 50.
     */
    String[] sType4 = new String[]{"不限", "30小时", "50小时", "72小时"};

    String content1 = "不显示客服介入率超过 __ %的上家";
    String content2 = "不显示平均结算时间超过 __ %小时的上家";
    /**
     * Indexed by fixed slots: 0 price, 1 initial level, 2 target level, 3 service, 4 time, 5
     * channel.
     */
    String[] titles = new String[]{"价格", "初始段位", "目标段位", "客服介入", "结算时间", "频道"};
    /**
     * Channel value sent back to the caller; -1 hides the channel section and is never produced by
     * a click, which maps position 0 to 3.
     */
    private int Publish;
    ArrayList<String> PublishList;
    ArrayList<String> PriceList;
    ArrayList<String> InitialLevelList;
    ArrayList<String> TargetLevelList;
    ArrayList<String> ServiceList;
    ArrayList<String> TimeList;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // All extras are read before message 1 is sent, because the worker thread reads Publish,
        // state and GameID.
        Publish = getIntent().getIntExtra("Publish", -1);
        type = getIntent().getIntExtra("listType", 2);
        enterType = getIntent().getStringExtra("enterType");
        state = getIntent().getStringExtra("state");
        SearchStr = getIntent().getStringExtra("SearchStr");
        GameID = getIntent().getStringExtra("GameID");
        //获取数据
        mHandler.sendEmptyMessage(1);
        // enterType is dereferenced here and later used as the EventBus tag, so the caller must
        // supply it.
        if (enterType.equals("Optimiztaion_Screen")) {
            recycler0.setVisibility(View.GONE);
            tv_title0.setVisibility(View.GONE);
        }
    }

    /**
     * 价格选中状态
     */
    private State statePrice;

    /**
     * 初始段位
     */
    private State stateInitial;

    /**
     * 目标段位
     */
    private State stateTarget;
    /**
     * 客服介入
     */
    private State statePubCancel;
    /**
     * Like the other State fields, these are created on the worker thread before message 2 is
     * sent, so setDatas and the click handlers always find them set.
     */
    private State stateSettleHour;
    private State statePublish;

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    private List<Object> screenList = new ArrayList<>();
    String Price_Str = "";//价格条件
    /**
     * Query values sent for price positions 0 to 5; index 0 is never used, because position 0
     * sends an empty string.
     */
    String[] Price_Strs = new String[]{"0", "1_50", "51_100", "101_300", "301_500", "500_10000"};
    String SearchStr = "";//段位搜索条件
    String Initial = "";//初始段位条件
    String Target = "";//目标段位条件
    int PubCancel = 0;//客服介入率
    int SettleHour = 0;//时间
    /**
     * Chooses between the sTypeWZ and sType2 level names, both when restoring state and in the
     * level click handlers.
     */
    private String GameID = "";//游戏ID，107 使用 sTypeWZ 段位

    /**
     * A Handler built with no Looper binds to the thread that creates the activity, so message 2
     * runs setDatas there and not on the worker.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://后台初始化筛选数据
                    // Only list building runs off the handler's thread; views are touched only
                    // after message 2 comes back.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            InitializationScreenData(type);
                        }
                    }).start();
                    break;
                case 2:
                    setDatas(type);
                    break;
                case 3:
                    onBackPressed();
                    break;
            }
        }
    };


    /**
     * 初始化数据
     */
    private void InitializationScreenData(int type) {
        // Publish -1 (no channel section) and 3 both select position 0, which matches the click
        // handler mapping position 0 back to 3; for example Publish 2 selects position 2.
        String publishPosition = Publish == -1 ? "0" : Publish == 3 ? "0" : "" + Publish;
        statePublish = new State(publishPosition);

        // With no earlier selection every grid starts on position 0 and the filter strings keep
        // their empty defaults.
        if (state.equals("-1")) {
            statePrice = new State(0 + "");
            stateInitial = new State(0 + "");
            stateTarget = new State(0 + "");
            PubCancel = 0;
            statePubCancel = new State(0 + "");
            SettleHour = 0;
            stateSettleHour = new State(0 + "");

        } else {
            // Expects exactly five "##" parts; for example "2##1##0##3##2" gives price position 2,
            // initial position 1, no target, service position 3 and time position 2.
            String[] split = state.split("##");
            Price_Str = split[0];
            statePrice = new State(split[0]);
            stateInitial = new State(split[1]);
            stateTarget = new State(split[2]);
            // The parsed values here are positions, not filter values; lines below turn them into
            // real values before they can be sent.
            PubCancel = Integer.parseInt(split[3]);
            statePubCancel = new State(PubCancel + "");
            SettleHour = Integer.parseInt(split[4]);
            stateSettleHour = new State(SettleHour + "");

            String[] levels = "107".equals(GameID) ? sTypeWZ : sType2;
            // Gives the same filter values a click on the restored position would give, so
            // pressing complete without changes sends the earlier filters again.
            Initial = stateInitial.getPostion().equals("0") ? "" : levels[Integer.parseInt(stateInitial.getPostion())];
            Target = stateTarget.getPostion().equals("0") ? "" : levels[Integer.parseInt(stateTarget.getPostion())];
            Price_Str = statePrice.getPostion().equals("0") ? "" : Price_Strs[Integer.parseInt(statePrice.getPostion())];
            // Position 3 in the earlier example becomes sType3[3] = "30%", split to 30.
            PubCancel = statePubCancel.getPostion().equals("0") ? 0 : Integer.parseInt(sType3[Integer.parseInt(statePubCancel.getPostion())].split("%")[0]);
            // Position 2 becomes sType4[2] = "50小时", split on "小" to 50.
            SettleHour = stateSettleHour.getPostion().equals("0") ? 0 : Integer.parseInt(sType4[Integer.parseInt(stateSettleHour.getPostion())].split("小")[0]);
        }
        PublishList = new ArrayList<>();
        PriceList = new ArrayList<>();
        InitialLevelList = new ArrayList<>();
        TargetLevelList = new ArrayList<>();
        ServiceList = new ArrayList<>();
        TimeList = new ArrayList<>();

        // The channel list stays empty when no channel extra was passed, matching setDatas, which
        // skips that section.
        if (Publish != -1) {
            for (int i = 0; i < sType0.length; i++) {
                PublishList.add(sType0[i]);
            }
        }

        for (int i = 0; i < sType1.length; i++) {
            PriceList.add(sType1[i]);
        }

        // Level lists are filled only for the types whose sections setDatas shows, so the other
        // lists stay empty.
        if (type == 1 || type == 2) {
            if (GameID.equals("107")) {
                for (int i = 0; i < sTypeWZ.length; i++) {
                    InitialLevelList.add(sTypeWZ[i]);
                }
                for (int i = 0; i < sTypeWZ.length; i++) {
                    TargetLevelList.add(sTypeWZ[i]);
                }
            } else {
                for (int i = 0; i < sType2.length; i++) {
                    InitialLevelList.add(sType2[i]);
                }
                for (int i = 0; i < sType2.length; i++) {
                    TargetLevelList.add(sType2[i]);
                }
            }

        }
        if (type == 2 || type == 3) {
            for (int i = 0; i < sType3.length; i++) {
                ServiceList.add(sType3[i]);
            }

            for (int i = 0; i < sType4.length; i++) {
                TimeList.add(sType4[i]);
            }
        }
        // Sent from the worker thread, so setDatas runs only after every list and State above is
        // ready.
        mHandler.sendEmptyMessage(2);
    }

    /**
     * 设置各筛选列表
     */
    private void setDatas(int type) {

        //频道
        if (Publish != -1) {
            // The section containers are made visible here only when their content is set up, so
            // the layout's own visibility applies to the rest.
            ll_0.setVisibility(View.VISIBLE);
            recycler0.setLayoutManager(new GridLayoutManager(this, 3));
            adapter0 = new ScreenItemAdapter();
            recycler0.setAdapter(adapter0);
            tv_title0.setText(titles[5]);
            adapter0.setLists(PublishList, statePublish);
            adapter0.setOnClick(new MyClickListener<String>() {
                @Override
                public void onClick(String bean, int position) {
                    // Position 0 is sent as 3; the other positions are sent as they stand.
                    Publish = (position == 0 ? 3 : position);
                    // The old cell is redrawn before the position moves and the new cell after, so
                    // only the two affected cells refresh; the adapter reads the shared State to
                    // mark the selected one.
                    adapter0.notifyItemChanged(Integer.parseInt(statePublish.getPostion()));
                    statePublish.setPostion(position + "");
                    adapter0.notifyItemChanged(position);
                }
            });
        }

        //价格筛选
        recycler1.setLayoutManager(new GridLayoutManager(this, 3));
        adapter1 = new ScreenItemAdapter();
        recycler1.setAdapter(adapter1);
        tv_title1.setText(titles[0]);
        adapter1.setLists(PriceList, statePrice);
        adapter1.setOnClick(new MyClickListener<String>() {
            @Override
            public void onClick(String bean, int position) {
                // For example position 4 sets Price_Str to "301_500".
                Price_Str = (position == 0 ? "" : Price_Strs[position]);
                adapter1.notifyItemChanged(Integer.parseInt(statePrice.getPostion()));
                statePrice.setPostion(position + "");
                adapter1.notifyItemChanged(position);
            }
        });

        if (type == 1 || type == 2) {
            ll_2.setVisibility(View.VISIBLE);
            ll_3.setVisibility(View.VISIBLE);
            //初始段位
            recycler2.setLayoutManager(new GridLayoutManager(this, 3));
            adapter2 = new ScreenItemAdapter();
            recycler2.setAdapter(adapter2);
            tv_title2.setText(titles[1]);
            adapter2.setLists(InitialLevelList, stateInitial);
            adapter2.setOnClick(new MyClickListener<String>() {
                @Override
                public void onClick(String bean, int position) {
                    // Must pick the same array that filled the list for this game, or the name
                    // sent would not match the cell that was tapped.
                    if (GameID.equals("107")) {
                        Initial = (position == 0 ? "" : sTypeWZ[position]);
                    } else {
                        Initial = (position == 0 ? "" : sType2[position]);
                    }
                    adapter2.notifyItemChanged(Integer.parseInt(stateInitial.getPostion()));
                    stateInitial.setPostion(position + "");
                    adapter2.notifyItemChanged(position);
                }
            });

            //目标段位
            recycler3.setLayoutManager(new GridLayoutManager(this, 3));
            adapter3 = new ScreenItemAdapter();
            recycler3.setAdapter(adapter3);
            tv_title3.setText(titles[2]);
            adapter3.setLists(TargetLevelList, stateTarget);
            adapter3.setOnClick(new MyClickListener<String>() {
                @Override
                public void onClick(String bean, int position) {
                    if (GameID.equals("107")) {
                        Target = (position == 0 ? "" : sTypeWZ[position]);
                    } else {
                        Target = (position == 0 ? "" : sType2[position]);
                    }
                    adapter3.notifyItemChanged(Integer.parseInt(stateTarget.getPostion()));
                    stateTarget.setPostion(position + "");
                    adapter3.notifyItemChanged(position);
                }
            });
        }
        // Type 2 reaches both this block and the level block above, so all sections show.
        if (type == 2 || type == 3) {
            ll_4.setVisibility(View.VISIBLE);
            ll_5.setVisibility(View.VISIBLE);
            tv_content1.setVisibility(View.VISIBLE);
            tv_content2.setVisibility(View.VISIBLE);
            //客服介入
            recycler4.setLayoutManager(new GridLayoutManager(this, 3));
            adapter4 = new ScreenItemAdapter();
            recycler4.setAdapter(adapter4);
            tv_content1.setText(content1);

            tv_title4.setText(titles[3]);
            adapter4.setLists(ServiceList, statePubCancel);
            adapter4.setOnClick(new MyClickListener<String>() {
                @Override
                public void onClick(String bean, int position) {
                    // Position 0 means no limit and sends 0; otherwise the number before "%" is
                    // sent.
                    PubCancel = (position == 0 ? 0 : Integer.parseInt(sType3[position].split("%")[0]));

                    adapter4.notifyItemChanged(Integer.parseInt(statePubCancel.getPostion()));
                    statePubCancel.setPostion(position + "");
                    adapter4.notifyItemChanged(position);
                }
            });

            //平均结算时间
            recycler5.setLayoutManager(new GridLayoutManager(this, 3));
            adapter5 = new ScreenItemAdapter();
            recycler5.setAdapter(adapter5);
            tv_title5.setText(titles[4]);
            tv_content2.setText(content2);

            adapter5.setLists(TimeList, stateSettleHour);
            adapter5.setOnClick(new MyClickListener<String>() {
                @Override
                public void onClick(String bean, int position) {
                    // The hours are the text before "小", for example position 3 gives 72.
                    SettleHour = (position == 0 ? 0 : Integer.parseInt(sType4[position].split("小")[0]));
                    adapter5.notifyItemChanged(Integer.parseInt(stateSettleHour.getPostion()));
                    stateSettleHour.setPostion(position + "");
                    adapter5.notifyItemChanged(position);
                }
            });

        }

    }


    /**
     * Both buttons close the screen; only complete posts a result.
     */
    @Event({R.id.tv_cencel, R.id.tv_complete})
    private void screenOnlick(View view) {

        switch (view.getId()) {

            case R.id.tv_cencel:
                onBackPressed();
                break;

            case R.id.tv_complete:

                // When every grid is on position 0 the short form "-1&&" plus the channel value is
                // posted in place of the full string.
                if (statePrice.getPostion().equals("0") && stateInitial.getPostion().equals("0") && stateTarget.getPostion().equals("0")
                        && statePubCancel.getPostion().equals("0") && stateSettleHour.getPostion().equals("0")) {
                    EventBus.getDefault().post("-1&&" + Publish, enterType);
                } else {
                    // Joins the level names with a full-width space when both are set, puts "-"
                    // before a lone target, keeps a lone initial level and gives "" when neither
                    // is set.
                    SearchStr = (!TextUtils.isEmpty(Initial) && !TextUtils.isEmpty(Target)) ?
                            Initial + "　" + Target :
                            (TextUtils.isEmpty(Initial) && !TextUtils.isEmpty(Target)) ? "-" + Target :
                                    (!TextUtils.isEmpty(Initial) && TextUtils.isEmpty(Target)) ? Initial : "";

                    // Same layout as the state extra, so the caller can pass this back in and have
                    // initView restore these selections.
                    String state = statePrice.getPostion() + "##" + stateInitial.getPostion() + "##" + stateTarget.getPostion()
                            + "##" + statePubCancel.getPostion() + "##" + stateSettleHour.getPostion();

                    // Six "&&" fields in the order price, levels, service, hours, channel, state;
                    // the enterType tag picks which subscribers get it.
                    EventBus.getDefault().post(Price_Str + "&&" + SearchStr + "&&" + PubCancel + "&&" + SettleHour + "&&" + Publish + "&&" + state, enterType);
                    LogUtil.e("完成:" + Price_Str + "&&" + SearchStr + "&&" + PubCancel + "&&" + SettleHour + "&&" + Publish + "&&" + state);

                }
                // Runs after the post, so the result is already sent when the screen closes.
                onBackPressed();
                break;
            default:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so a pending message 2 or 3 is not handled after the activity is
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
