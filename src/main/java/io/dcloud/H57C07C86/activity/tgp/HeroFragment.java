/*
 * Shows a four-column grid of champions taken from a player's battle list. showHero is the entry
 * point: it thins out repeated champion ids, looks each remaining id up in the supplied champion
 * list for an image and title, and hands the rows to HeroAdapter. initView must run first, because
 * showHero uses the adapter that initView creates.
 */
package io.dcloud.H57C07C86.activity.tgp;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.tgp.entity.HeroAdapter;
import io.dcloud.H57C07C86.activity.tgp.entity.HeroBean;
import io.dcloud.H57C07C86.activity.tgp.entity.LOLChampion;
import io.dcloud.H57C07C86.fragment.BaseFragment;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_hero)
public class HeroFragment extends BaseFragment {
    @ViewInject(R.id.recycleview)
    RecyclerView recyclerView;
    private HeroAdapter adapter;
    /**
     * The image address is this prefix, then the champion id, then Suffix; champion 1 gives
     * Constants.HOST + "/lol/images/resources/champions/1.png".
     */
    private String IMG_HEAD = Constants.HOST + "/lol/images/resources/champions/";
    private String Suffix = ".png";
    /**
     * This is a field, not a local, so rows from each showHero call are appended to those of
     * earlier calls before the list reaches the adapter.
     */
    List<AdapterDataBean> datas = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new HeroAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Both arguments are read at once, so they must be non-null. An empty battle list leaves the
     * adapter untouched.
     */
    public void showHero(HeroBean data, List<LOLChampion> lolChampions) {
        Util.dismissLoading();
        LogUtil.e("data" + data);
        LogUtil.e("lolChampions" + lolChampions.size());
        List<HeroBean.BattleListBean> heroList = new ArrayList<>();

        // heroList_Origin ends up as the bean's own list while heroList is a copy, so the removals
        // below change only the copy.
        List<HeroBean.BattleListBean> heroList_Origin = new ArrayList<>();
        heroList_Origin = data.getBattle_list();
        heroList.addAll(data.getBattle_list());

        if (heroList_Origin.size() != 0) {

        //已排除重复英雄
        for (int i = 0; i < heroList_Origin.size(); i++) {
            HeroBean.BattleListBean separate = heroList_Origin.get(i);
            int times = 0;
            // For each original entry, matches by champion id are counted in the copy, and each
            // match after the first is removed from it.
            for (int j = 0; j < heroList.size(); j++) {
                HeroBean.BattleListBean main = heroList.get(j);
                if (separate.getChampion_id() == main.getChampion_id()) {
                    times++;
                    if (times > 1)
                        heroList.remove(main);
                }
            }
        }

        //根据英雄ID获取头像地址和称号
        for (int i = 0; i < heroList.size(); i++) {
            int id=getID(heroList.get(i).getChampion_id(),lolChampions);
            String title=getTitle(heroList.get(i).getChampion_id(),lolChampions);
            if (id != -1) {
                if (!title.contains("-1")) {
                    datas.add(new AdapterDataBean(IMG_HEAD + id + Suffix,title));
                }
            }
        }

        adapter.setLists(datas, null);
        }
    }

    private String getEname(int champion_id, List<LOLChampion> lolChampions) {
        for (LOLChampion bean : lolChampions) {
            if (bean.getId() == champion_id) {
                return bean.getEname();
            }
        }
        return "-1";
    }
    /**
     * Returns the matching champion's id, which equals champion_id, or -1 when no entry matches.
     */
    private int getID(int champion_id, List<LOLChampion> lolChampions) {
        for (LOLChampion bean : lolChampions) {
            if (bean.getId() == champion_id) {
                return bean.getId();
            }
        }
        return -1;
    }
    private String getTitle(int champion_id, List<LOLChampion> lolChampions) {
        for (LOLChampion bean : lolChampions) {
            if (bean.getId() == champion_id) {
                return bean.getTitle();
            }
        }
        return "-1";
    }

    /**
     * One grid cell, made of an image address and the champion's title.
     */
    public class AdapterDataBean{
        private String src;
        private String title;

        public AdapterDataBean(String src, String title) {
            this.src = src;
            this.title = title;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
