/*
 * Host screen for the bottom tabs and the game drawer. selectTab creates each tab fragment when it
 * is first needed, tags it, and shows one while hiding the others; on recreation, initView
 * recovers the restored fragments by those tags. The drawer is locked shut and opens only through
 * openDrawerClick. That call fills the drawer from the cached game list and then from per-game
 * counts fetched from the server. EventBus tags delivered to the @Subscriber methods switch tabs,
 * refresh the unread dot, refresh the cached zone list and reload ads. onResume also checks the
 * clipboard for a shared order code.
 */
package io.dcloud.H57C07C86.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.release.ReleaseEvaluationActivity;
import io.dcloud.H57C07C86.activity.user.LoginActivity;
import io.dcloud.H57C07C86.adapter.MenuAdapter;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.LevelOrderCountGameBean;
import io.dcloud.H57C07C86.entity.MenuBean;
import io.dcloud.H57C07C86.entity.State;
import io.dcloud.H57C07C86.fragment.BaseFragment;
import io.dcloud.H57C07C86.fragment.FirstTabManagerFragment;
import io.dcloud.H57C07C86.fragment.OrderManagerFragment;
import io.dcloud.H57C07C86.fragment.UserFragment;
import io.dcloud.H57C07C86.listener.MyClickListener;
import io.dcloud.H57C07C86.listener.OpenDrawerListener;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.DBUtils;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.Util;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 主界面：底部三个标签（0 首页：代练/陪练，1 订单，2 我的）和“发布”入口；
 * 首页的游戏按钮通过 openDrawerClick 打开左侧抽屉，抽屉列出各游戏及其公示订单数，选中后切换首页的游戏。
 * extra "intentFlag" 指定先显示的标签（1 为订单页，从订单推送回来时用）。
 * 由启动页 startActivityForResult 打开，关闭时返回 RESULT_OK 让启动页一起关闭。
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    public static final int TAB_HOME = 0;
    public static final int TAB_ORDER = 1;
    public static final int TAB_USER = 2;
    /**
     * Indexed by the TAB_ constants, so the order must match them; the tags are what let
     * findFragmentByTag recover fragments after recreation.
     */
    private static final String[] TAB_TAGS = {"tab_home", "tab_order", "tab_user"};

    @ViewInject(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @ViewInject(R.id.rv_menu)
    RecyclerView rv_menu;
    @ViewInject(R.id.tv_tab_home)
    TextView tv_tab_home;
    @ViewInject(R.id.tv_tab_order)
    TextView tv_tab_order;
    @ViewInject(R.id.tv_tab_user)
    TextView tv_tab_user;
    @ViewInject(R.id.v_unread)
    View v_unread;

    private FirstTabManagerFragment firstTabManagerFragment;
    private OrderManagerFragment orderManagerFragment;
    private UserFragment userFragment;

    private MenuAdapter menuAdapter;
    /**
     * Holds the selected drawer row as a decimal string, shared with MenuAdapter, which reads it
     * to highlight that row.
     */
    private State menuState = new State("0");
    /**
     * Kept in the same order as the rows built by showMenu, so a row's position is also its index
     * here.
     */
    private List<GameZoneServerListBean> menuGames = new ArrayList<>();
    /**
     * Keyed by GameID as a string; games missing from the last server response show 0.
     */
    private Map<String, Integer> menuCounts = new HashMap<>();

    /**
     * 首页“游戏”按钮：刷新游戏列表并打开抽屉
     */
    public OpenDrawerListener openDrawerClick = new OpenDrawerListener() {
        @Override
        public void openDrawer() {
            // The drawer opens at once with the cached list, and the counts fill in when the
            // request finishes.
            loadMenu();
            // false opens the drawer without animation.
            drawer_layout.openDrawer(GravityCompat.START, false);
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 左边缘滑动留给抽屉，主界面不能侧滑关闭
        addSideslipClose = false;
        // Registered here and unregistered in onDestroy, so events are received only while this
        // screen exists.
        EventBus.getDefault().register(this);
        // 游戏抽屉只由首页的游戏按钮打开（openDrawerClick），不能从边缘滑出；点遮罩或返回键关闭
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // 界面重建时取回系统恢复的标签页
        FragmentManager fm = getSupportFragmentManager();
        // These stay null on a fresh start and are created lazily by selectTab.
        firstTabManagerFragment = (FirstTabManagerFragment) fm.findFragmentByTag(TAB_TAGS[TAB_HOME]);
        orderManagerFragment = (OrderManagerFragment) fm.findFragmentByTag(TAB_TAGS[TAB_ORDER]);
        userFragment = (UserFragment) fm.findFragmentByTag(TAB_TAGS[TAB_USER]);

        menuAdapter = new MenuAdapter(this);
        rv_menu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_menu.setAdapter(menuAdapter);
    }

    @Override
    protected void setListener() {
        menuAdapter.setItemClick(new MyClickListener<MenuBean>() {
            @Override
            public void onClick(MenuBean data, int position) {
                // Guards against a click that arrives after the list was replaced by a shorter
                // one.
                if (position < 0 || position >= menuGames.size()) {
                    return;
                }
                GameZoneServerListBean game = menuGames.get(position);
                menuState.setPostion("" + position);
                menuAdapter.notifyDataSetChanged();
                drawer_layout.closeDrawer(GravityCompat.START);
                if (firstTabManagerFragment != null) {
                    // Tells the home tab to switch to the chosen game, passing its name and its id
                    // as a string.
                    firstTabManagerFragment.RefreshHomeFr(game.getGameName(), "" + game.getGameID());
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Shows the last stored unread count at once, before the server query in onResume returns.
        setUnread(SPHelper.getDefaultInt(this, SPHelper.MS_Unread_Msg, 0));
        int tab = getIntent().getIntExtra("intentFlag", TAB_HOME);
        // Any out-of-range value, for example 5, falls back to the home tab.
        selectTab(tab >= TAB_HOME && tab <= TAB_USER ? tab : TAB_HOME);
    }

    @Event({R.id.tv_tab_home, R.id.tv_tab_order, R.id.tv_tab_user, R.id.tv_tab_release})
    private void mainOnclick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_home:
                selectTab(TAB_HOME);
                break;
            case R.id.tv_tab_order:
                if (checkLogin()) {
                    selectTab(TAB_ORDER);
                }
                break;
            case R.id.tv_tab_user:
                if (checkLogin()) {
                    selectTab(TAB_USER);
                }
                break;
            case R.id.tv_tab_release:
                if (checkLogin()) {
                    // 首页当前在陪练页时发布陪练（2），否则发布代练（1）
                    int type = 1;
                    if (firstTabManagerFragment != null && firstTabManagerFragment.segmentTabLayout != null
                            && firstTabManagerFragment.segmentTabLayout.getCurrentTab() == 1) {
                        type = 2;
                    }
                    startActivity(new Intent(this, ReleaseEvaluationActivity.class).putExtra("type", type));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 订单、我的和发布要先登录；未登录时打开登录页，当前标签不变
     */
    private boolean checkLogin() {
        // A user id of 0 is treated as not logged in.
        if (Util.getUserId() == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * 切换底部标签，标签页第一次显示时才创建
     */
    public void selectTab(int tab) {
        BaseFragment target;
        switch (tab) {
            case TAB_ORDER:
                if (orderManagerFragment == null) {
                    orderManagerFragment = new OrderManagerFragment();
                }
                target = orderManagerFragment;
                break;
            case TAB_USER:
                if (userFragment == null) {
                    userFragment = new UserFragment();
                }
                target = userFragment;
                break;
            default:
                // Unknown tab values are forced to home here, so the TAB_TAGS lookup below stays
                // in range.
                tab = TAB_HOME;
                if (firstTabManagerFragment == null) {
                    firstTabManagerFragment = new FirstTabManagerFragment();
                }
                target = firstTabManagerFragment;
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 隐藏其它已添加的标签页（含重建时恢复的）
        for (Fragment f : new Fragment[]{firstTabManagerFragment, orderManagerFragment, userFragment}) {
            if (f != null && f != target && f.isAdded()) {
                transaction.hide(f);
            }
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            // Added with its tag so findFragmentByTag in initView can find it after recreation.
            transaction.add(R.id.fl_main, target, TAB_TAGS[tab]).show(target);
        }
        // Allows switching even after the state has been saved, since event handlers can call this
        // while the screen is in the background.
        transaction.commitAllowingStateLoss();

        tv_tab_home.setTextColor(tabColor(tab == TAB_HOME));
        tv_tab_order.setTextColor(tabColor(tab == TAB_ORDER));
        tv_tab_user.setTextColor(tabColor(tab == TAB_USER));
    }

    private int tabColor(boolean selected) {
        return ContextCompat.getColor(this, selected ? R.color.text_color_blue : R.color.text_color_content);
    }

    private void setUnread(int count) {
        v_unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 抽屉的游戏列表：游戏来自缓存的区服列表，数目来自服务器的各游戏公示订单数
     */
    private void loadMenu() {
        try {
            // If reading or parsing fails, the previous menuGames is kept and the menu still
            // shows.
            String json = DBUtils.GetJson(Constants.T_GameZoneServerList);
            if (!TextUtils.isEmpty(json)) {
                menuGames = GsonTools.fromJsonArray(json, GameZoneServerListBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showMenu();
        // "1" is passed as-is; the response only changes the numbers, not the list of games.
        Http.LevelOrderCountGame("1", new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                this.result = result;
                LogUtil.e(TAG + "\tLevelOrderCountGame:" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // 返回 [{"GameID":"107","iCount":"12"}, ...]
                if (!hasError && result != null && result.trim().startsWith("[")) {
                    try {
                        List<LevelOrderCountGameBean> counts = GsonTools.fromJsonArray(result, LevelOrderCountGameBean.class);
                        // Cleared before refilling, so counts from a previous response do not
                        // linger.
                        menuCounts.clear();
                        for (LevelOrderCountGameBean bean : counts) {
                            try {
                                // A count that is not a number, such as "abc", is stored as 0
                                // instead of dropping the game.
                                menuCounts.put(bean.getGameID(), Integer.parseInt(bean.getICount()));
                            } catch (NumberFormatException e) {
                                menuCounts.put(bean.getGameID(), 0);
                            }
                        }
                        showMenu();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showMenu() {
        if (menuGames == null) {
            menuGames = new ArrayList<>();
        }
        // The highlighted row is the game that the home tab is currently showing.
        String currentGame = firstTabManagerFragment != null ? firstTabManagerFragment.GameID : "";
        List<MenuBean> list = new ArrayList<>();
        // Stays 0 when the current game is not in the list, so the first row is highlighted.
        int selected = 0;
        for (int i = 0; i < menuGames.size(); i++) {
            GameZoneServerListBean game = menuGames.get(i);
            String id = "" + game.getGameID();
            list.add(new MenuBean(game.getGameName(), menuCounts.containsKey(id) ? menuCounts.get(id) : 0));
            if (id.equals(currentGame)) {
                // Example: if the home tab shows GameID "107" and that game is the third entry,
                // the selected position becomes "2".
                selected = i;
            }
        }
        menuState.setPostion("" + selected);
        menuAdapter.setLists(list, menuState);
    }

    /**
     * 首页第一次加载出订单后发来（每次启动一次）：后台更新缓存的区服列表
     */
    @Subscriber(tag = "GetZoneList")
    private void getZoneList(String s) {
        // Records in preferences that the zone-list refresh has been triggered.
        SPHelper.putDefaultInt(this, SPHelper.GetZoneList, 1);
        Http.GameZoneServerList(new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                this.result = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (!hasError && !TextUtils.isEmpty(result) && result.trim().startsWith("[")) {
                    // 没变化就不重写，避免区服表重复插入
                    if (!result.equals(DBUtils.GetJson(Constants.T_GameZoneServerList))) {
                        // Delete, add and service-area insert run in that order, so the table
                        // holds only the new list.
                        DBUtils.DeleteJson(Constants.T_GameZoneServerList);
                        DBUtils.AddJson(result, Constants.T_GameZoneServerList);
                        DBUtils.AddServiceArea(result);
                    }
                }
            }
        });
    }

    /**
     * 发布订单成功：切到订单页的“我发布的”（postion 为订单页的分页，1 为我发布的）
     */
    @Subscriber(tag = "ReleaseSuccess")
    private void releaseSuccess(int postion) {
        selectTab(TAB_ORDER);
        // selectTab has just created the fragment if it did not exist, so it is never null here.
        // The commit is asynchronous, so Publish is stored for the fragment to read after its
        // first load.
        orderManagerFragment.Publish = postion;
        // 订单页已加载过时直接切换，否则首次加载完成后按 Publish 显示
        if (orderManagerFragment.gameZoneServerList != null) {
            orderManagerFragment.ReleaseSuccess(postion);
        }
    }

    /**
     * 登录成功时发来（登录页，及注册后直接登录的注册页）：载入登录用户的资料和未读数（“我的”页收 "getUserInfo"）
     */
    @Subscriber(tag = "LoginSucceed")
    private void loginSucceed(int tab) {
        // Forwards the login to the user tab, which reloads the profile and unread count.
        EventBus.getDefault().post(true, "getUserInfo");
    }

    /**
     * 登录页关闭时发来：未登录就回到指定标签（订单、我的需要登录）
     */
    @Subscriber(tag = "setCurrentTab")
    private void setCurrentTab(int tab) {
        // Switches tab only while still logged out; a user who did log in keeps the current tab.
        if (Util.getUserId() == 0) {
            selectTab(tab);
        }
    }

    /**
     * 退出登录后登录页关闭时发来：未重新登录就回到指定标签
     */
    @Subscriber(tag = "replaceFr")
    private void replaceFr(int tab) {
        if (Util.getUserId() == 0) {
            selectTab(tab);
        }
    }

    /**
     * 未读站内信数目，“我的”标签上显示红点
     */
    @Subscriber(tag = "MailUnRead")
    private void mailUnRead(int count) {
        setUnread(count);
    }

    /**
     * 回到前台（onResume）和收到推送时：重新查询未读站内信数目
     */
    @Subscriber(tag = "getMailUnRead")
    private void getMailUnRead(boolean allow) {
        // Does nothing without a logged-in user, so no unread query is sent before login.
        if (!allow || Util.getUserId() == 0) {
            return;
        }
        Http.MailUnRead(new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                this.result = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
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
                            // Negative values are clamped to 0, which hides the dot.
                            int count = Math.max(object.getInt("Result"), 0);
                            // Stored so the next launch can show the dot before this query
                            // returns.
                            SPHelper.putDefaultInt(MainActivity.this, SPHelper.MS_Unread_Msg, count);
                            setUnread(count);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 登录或退出后刷新首页广告
     */
    @Subscriber(tag = "RefreshADD")
    private void refreshADD(String s) {
        // Refreshes ads only when the home page fragment exists and is attached.
        if (firstTabManagerFragment != null && firstTabManagerFragment.homeFragment != null
                && firstTabManagerFragment.homeFragment.isAdded()) {
            firstTabManagerFragment.ADList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called directly rather than through EventBus, with true so the query is allowed.
        getMailUnRead(true);
        // Runs on every resume, because the clipboard may have changed while the app was in the
        // background.
        checkShareCode();
    }

    /**
     * 别人分享的订单：订单详情分享出去的文字里有“￥口令￥”（OrderDetails.getshareUrl），复制后打开 App 时在这里认出口令，
     * 像点开分享文字里的链接（.../J/口令）一样交给 ShareOrderActivity 取出订单、问是否查看。
     * 只认分享文字给出的形式（￥短链接的口令￥），别的文字不动；自己刚分享出去的（"showorder"）记下口令，
     * 剪贴板里还是它时不问；口令用过就从剪贴板清掉。
     */
    private void checkShareCode() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns quietly when the clipboard is empty or its first item is not text.
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0
                || cm.getPrimaryClip().getItemAt(0).getText() == null) {
            return;
        }
        String text = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // Takes the first run of ASCII letters and digits between two fullwidth yen signs; for
        // example, text containing ￥Ab12Cd￥ gives the code Ab12Cd.
        Matcher code = Pattern.compile("￥([0-9A-Za-z]+)￥").matcher(text);
        if (!code.find()) {
            return;
        }
        // The first resume after this user shares an order turns the flag into a stored code, so
        // the user's own code is ignored from then on.
        if (SPHelper.getDefaultBoolean(this, SPHelper.ShowOrder, false)) {
            SPHelper.putDefaultBoolean(this, SPHelper.ShowOrder, false);
            SPHelper.putDefaultString(this, SPHelper.SharedCode, code.group(1));
        }
        if (code.group(1).equals(SPHelper.getDefaultString(this, SPHelper.SharedCode, ""))) {
            return;
        }
        // Clears the clipboard before opening the order, so the same code is not handled again on
        // the next resume.
        cm.setPrimaryClip(ClipData.newPlainText("text", ""));
        startActivity(new Intent(this, ShareOrderActivity.class)
                .setData(Uri.parse(Constants.HOST + "/J/" + code.group(1))));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is shut.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // 启动页收到 RESULT_OK 后跟着关闭
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before teardown, so no @Subscriber method runs on a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
