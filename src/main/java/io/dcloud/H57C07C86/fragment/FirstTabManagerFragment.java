/*
 * Hosts two child fragments, a home list and a sparring list, behind a two-segment tab bar, and
 * swaps between them with hide/show transactions on the child fragment manager. A search bar and
 * the tab bar share one spot, and showTab switches which is visible. On the first lazy load it
 * shows the home tab and then requests the ad list, parsing two JSON arrays into the two children.
 * Search taps open SearchActivity with a history type chosen by the current tab, and closing
 * search resets the current child and refreshes its list. The current game name and ID live here
 * and are pushed into the home child.
 */
package io.dcloud.H57C07C86.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.SearchActivity;
import io.dcloud.H57C07C86.entity.AdvertisementBean;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_first_tab_manager)
public class FirstTabManagerFragment extends BaseFragment {

    /**
     * 搜索
     */
    @ViewInject(R.id.et_search)
    public EditText et_search;
    @ViewInject(R.id.ll_first_tm)
    LinearLayout ll_first_tm;
    @ViewInject(R.id.rl_search)
    RelativeLayout rl_search;
    @ViewInject(R.id.rl_tab)
    RelativeLayout rl_tab;
    @ViewInject(R.id.tab)
    public SegmentTabLayout segmentTabLayout;
    @ViewInject(R.id.ll_delete)
    LinearLayout ll_delete;

    /**
     * Default game. RefreshHomeFr replaces it, and reselecting the home tab sends the stored pair
     * to the home child again.
     */
    public String GameName = "王者荣耀";
    public String GameID = "107";


    public HomeFragment homeFragment;
    public SparringFragment sparringFragment;
    /**
     * Becomes true only in the ad callback, after a request that finished without error and with a
     * non-null body.
     */
    public boolean getAdvertisement = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Top padding equal to the status bar height pushes the content below the status bar.
        ll_first_tm.setPadding(0, Util.getStatusBarHeight(getActivity()), 0, 0);
        segmentTabLayout.setVisibility(View.VISIBLE);
        String[] FIRST_TAB_LIST = getResources().getStringArray(R.array.FIRST_TAB_LIST);
        segmentTabLayout.setTabData(FIRST_TAB_LIST);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Both children exist from here on, so later direct calls on them do not meet null unless
        // the fields are cleared elsewhere.
        homeFragment = new HomeFragment();
        sparringFragment = new SparringFragment();


    }

    @Override
    protected void setListener() {
        segmentTabLayout.setOnTabSelectListener(tabSgSelectListener);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onLazyLoadOnce() {
        super.onLazyLoadOnce();
        // The home child is added before the ad request starts, and the callback later writes ads
        // into both children.
        selectFr(0);
        ADList();

    }

    public void RefreshHomeFr(String GameName, String GameID) {

        // The dialog is shown before the new game is stored, and the home child is reloaded only
        // if it exists.
        Util.showDialog(getFragmentManager());
        this.GameID = GameID;
        this.GameName = GameName;
        if (homeFragment != null) {
            homeFragment.changeGame(this.GameName, this.GameID);

        }

    }


    /**
     * One handler serves three views, and the edit text shares the branch that opens the search
     * screen.
     */
    @Event(value = {R.id.tv_close_search, R.id.et_search, R.id.ll_right})
    private void firstTMOnclick(View view) {
        switch (view.getId()) {
            case R.id.tv_close_search:
                Util.closeKeyBoard(getActivity(), et_search);
                // Tab index 0 is the home child and any other index is the sparring child. Each is
                // cleared of its search state and then refreshed.
                showTab(true);
                if ((segmentTabLayout.getCurrentTab()) == 0) {

                    //主页
                    homeFragment.hideMarquee();
                    homeFragment.ResetAllParam();
                    homeFragment.RestTabText();
                    homeFragment.RefreshList();

                } else {
                    //私教页
                    sparringFragment.hideMarquee();
                    // The search string is emptied before the refresh so the list reloads without
                    // a filter.
                    sparringFragment.SearchStr = "";
                    sparringFragment.RefreshList();

                }
                break;
            case R.id.et_search:
            case R.id.ll_right:
                if ((segmentTabLayout.getCurrentTab()) == 0) {

                    //主页
                    MobclickAgent.onEvent(MyApplication.getInstance(), "Home_Search");
                    // The searchType extra differs by tab: "Home_SearchHistory" from the home tab
                    // and "Spar_SearchHistory" from the other.
                    startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("searchType", "Home_SearchHistory"));
                    homeFragment.hideMarquee();

                } else {
                    //私教页
                    MobclickAgent.onEvent(MyApplication.getInstance(), "Spar_Search");
                    startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("searchType", "Spar_SearchHistory"));
                    sparringFragment.hideMarquee();

                }
                break;
            default:
                break;
        }
    }

    /**
     * INVISIBLE keeps the hidden bar's layout space, so the two bars swap without shifting other
     * views.
     */
    public void showTab(boolean f) {
        rl_tab.setVisibility(f ? View.VISIBLE : View.INVISIBLE);
        rl_search.setVisibility(f ? View.INVISIBLE : View.VISIBLE);

    }

    private OnTabSelectListener tabSgSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {

            // Position 0 logs "btn_fr_dai" and every other position logs "btn_fr_pei".
            MobclickAgent.onEvent(MyApplication.getInstance(), position == 0 ? "btn_fr_dai" : "btn_fr_pei");


            selectFr(position);

        }

        @Override
        public void onTabReselect(int position) {
            // Reselecting the home tab reloads it with the stored game, while reselecting tab 1
            // does nothing.
            if (position == 0) {
                //主页
                if (homeFragment != null) {
                    homeFragment.changeGame(GameName, GameID + "");
                }

            }
        }
    };

    /**
     * 切换数据
     *
     * @param position
     */
    private void selectFr(int position) {
        // Each child is created lazily if null, with the ternary assigning the field. Positions
        // other than 0 and 1 are ignored.
        switch (position) {
            case 0:
                replaceFr(homeFragment == null ? homeFragment = new HomeFragment() : homeFragment);
                break;
            case 1:
                replaceFr(sparringFragment == null ? sparringFragment = new SparringFragment() : sparringFragment);
                break;
            default:
                break;
        }
    }


    private FragmentTransaction transaction;
    /**
     * The child shown last. replaceFr hides it before showing the next one.
     */
    private BaseFragment baseFragment;

    public void replaceFr(BaseFragment base) {
        transaction = this.getChildFragmentManager().beginTransaction();
        if (base != null) {
            // A child that is already added is only hidden or shown. If it is also the current
            // child, it is hidden and then shown again in the same transaction.
            if (base.isAdded()) {

                transaction.hide(baseFragment).show(base);
            } else {

                // Only on the first add of the home child, the host activity is cast to
                // MainActivity and its drawer click handler is handed to the home child.
                if (base instanceof HomeFragment){
                    MainActivity mainActivity = (MainActivity) getActivity();
                    homeFragment.openDrawer(mainActivity.openDrawerClick);

                }
                // On the very first call nothing is shown yet, so the target is only added.
                if (baseFragment != null) {
                    transaction.hide(baseFragment);
                }
                transaction.add(R.id.fl_order,base).show(base);
            }
            // The target is recorded as current before the commit. commitAllowingStateLoss lets
            // the commit go through even after the host has saved its state.
            baseFragment = base;
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * 获取广告
     */
    public void ADList() {
        Http.ADList(new Callback.CommonCallback<String>() {
            // These callback fields carry the outcome of onSuccess or onError into onFinished,
            // which xUtils calls after either of them.
            public boolean hasError = false;
            public String result = null;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e("\t" + result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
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
                // Ads are applied only when no error occurred and a body arrived.
                if (!hasError && result != null) {
                    getAdvertisement = true;
                    // Stores 1 under the key "RefishAdd" in the default preferences.
                    SPHelper.putDefaultInt(MyApplication.getInstance(), "RefishAdd", 1);

                    try {

                        // The body must be an object holding the arrays "AD1" and "AD2". If
                        // parsing "AD2" fails, the home ads from "AD1" are already set and
                        // displayed, and the sparring child keeps its previous list.
                        JSONObject object = new JSONObject(result);
                        homeFragment.AddList = GsonTools.fromJsonArray(object.getJSONArray("AD1").toString(), AdvertisementBean.class);

                        homeFragment.setAdvertisement(homeFragment.AddList);

                        // The sparring ads are only stored here and are not displayed by this
                        // method.
                        sparringFragment.AddList = GsonTools.fromJsonArray(object.getJSONArray("AD2").toString(), AdvertisementBean.class);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

}
