/*
 * Fills a ranked-record screen from two result beans. Each game mode gets a counted-games figure,
 * a win rate with a progress bar and a rank text, and two modes also get a rank badge and win
 * points. Numeric tier and queue values become text through the lookups in po, and a tier of 255
 * is treated as unranked. showRecord writes to the injected views, so it must run after injection.
 */
package io.dcloud.H57C07C86.activity.tgp;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.tgp.entity.LOLKeywords;
import io.dcloud.H57C07C86.activity.tgp.entity.RecordBean;
import io.dcloud.H57C07C86.activity.tgp.entity.RecordBean2;
import io.dcloud.H57C07C86.fragment.BaseFragment;
import io.dcloud.H57C07C86.utils.Constants;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_record)
public class RecordFragment extends BaseFragment {
    /**
     * A badge address is this prefix, then a grade number, then Suffix, as in prefix + "7.png".
     * Grade 7 is the badge used for unranked entries.
     */
    private String IMG_HEAD = Constants.HOST + "/pallas/images/pallas/grade";
    private String Suffix = ".png";
    /**
     * Views ending in 0, 1 and 2 show battle types 1, 4 and 3 of recordBean1. Those ending in 3
     * and 4 show recordBean2's single and team summaries.
     */
    @ViewInject(R.id.tv_duan1)
    TextView tv_duan1;
    @ViewInject(R.id.tv_duan2)
    TextView tv_duan2;
    @ViewInject(R.id.tv_dian1)
    TextView tv_dian1;
    @ViewInject(R.id.tv_dian2)
    TextView tv_dian2;
    @ViewInject(R.id.tv_cz1)
    TextView tv_cz1;
    @ViewInject(R.id.tv_cz2)
    TextView tv_cz2;
    @ViewInject(R.id.tv_cz3)
    TextView tv_cz3;
    @ViewInject(R.id.tv_cz4)
    TextView tv_cz4;
    @ViewInject(R.id.iv_duan1)
    ImageView iv_duan1;
    @ViewInject(R.id.iv_duan2)
    ImageView iv_duan2;
    @ViewInject(R.id.progress1)
    ProgressBar progress1;
    @ViewInject(R.id.progress2)
    ProgressBar progress2;
    @ViewInject(R.id.progress3)
    ProgressBar progress3;
    @ViewInject(R.id.progress4)
    ProgressBar progress4;
    @ViewInject(R.id.tv_sj1)
    TextView tv_sj1;
    @ViewInject(R.id.tv_sj2)
    TextView tv_sj2;
    @ViewInject(R.id.tv_sj3)
    TextView tv_sj3;
    @ViewInject(R.id.tv_sj4)
    TextView tv_sj4;
    @ViewInject(R.id.tv_sj_name1)
    TextView tv_sj_name1;
    @ViewInject(R.id.tv_sj_name2)
    TextView tv_sj_name2;
    @ViewInject(R.id.tv_cz0)
    TextView tv_cz0;
    @ViewInject(R.id.progress0)
    ProgressBar progress0;
    @ViewInject(R.id.tv_sj0)
    TextView tv_sj0;

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    public void showRecord(RecordBean recordBean1, RecordBean2 recordBean2, LOLKeywords po) {
        // The unranked badge is drawn first, so iv_duan1 keeps an image when battle type 4 is
        // absent or the result is non-zero.
        ImageLoader.getInstance().displayImage(IMG_HEAD + "7" + Suffix, iv_duan1);
        // Only a result of 0 fills these rows. list_num is used as the count, so it must not
        // exceed the size of batt_sum_info. Battle types other than 1, 3 and 4 are skipped.
        if (recordBean1.getResult() == 0) {
            for (int i = 0; i < recordBean1.getList_num(); i++) {
                RecordBean.BattSumInfoBean list = recordBean1.getBatt_sum_info().get(i);
                switch (list.getBattle_type()) {
                    case 1:
                        // Counted games are total minus left. The win rate is wins over that
                        // count, and max(1, …) keeps the divisor at 1 or more, so zero games shows
                        // 0%. Math.ceil rounds up: 1 win in 3 games gives 33.33…, shown as 34.
                        int use_num_1 = list.getTotal_num() - list.getLeave_num();
                        int lose_num_1 = list.getLose_num();
                        int win_num_1 = list.getWin_num();
                        float a1 = (float) win_num_1 / Math.max(1, use_num_1) * 100;
                        int b1 = (int) Math.ceil(a1);
                        tv_cz0.setText(use_num_1 + "场");
                        tv_sj0.setText("胜" + b1 + "%　" + win_num_1 + "场　" + (list.getTier() == 255 ? "" : po.getTier().get(list.getTier()) + " " + po.getLevel().get(list.getQueue())));
                        progress0.setProgress(b1);
                        LogUtil.e("经典对战" + list.toString());
                        break;
                    case 3:
                        int use_num_3 = list.getTotal_num() - list.getLeave_num();
                        int lose_num_3 = list.getLose_num();
                        int win_num_3 = list.getWin_num();
                        float a3 = (float) win_num_3 / Math.max(1, use_num_3) * 100;
                        int b3 = (int) Math.ceil(a3);
                        tv_cz2.setText(use_num_3 + "场");
                        // The rank part is blank when the tier is 255 or no games were counted.
                        tv_sj2.setText("胜" + b3 + "%　" + win_num_3 + "场　" + (list.getTier() == 255 || use_num_3 == 0 ? "" : po.getTier().get(list.getTier()) + " " + po.getLevel().get(list.getQueue())));
                        progress2.setProgress(b3);
                        break;
                    case 4:
                        int use_num = list.getTotal_num() - list.getLeave_num();
                        int lose_num = list.getLose_num();
                        int win_num = list.getWin_num();
                        float a = (float) win_num / Math.max(1, use_num) * 100;
                        int b = (int) Math.ceil(a);
                        LogUtil.e("a:" + win_num + " b:" + Math.max(1, use_num) + " c:" + a + " d:" + b);
                        // This repeats the computation of a and b; b2 is the value that is
                        // displayed.
                        float a2 = (float) win_num / Math.max(1, use_num) * 100;
                        int b2 = (int) Math.ceil(a2);
                        tv_cz1.setText(use_num + "场");
                        tv_sj1.setText("胜" + b2 + "%　" + win_num + "场　" + (list.getTier() == 255 || use_num == 0 ? "" : po.getTier().get(list.getTier()) + " " + po.getLevel().get(list.getQueue())));
                        progress1.setProgress(b2);
                        tv_sj_name1.setText("S8单双排");
                        // The rank text falls back to "无段位" under the same two conditions as the
                        // badge below. Win points become "0胜点" only on tier 255.
                        tv_duan1.setText(list.getTier() == 255 || use_num == 0 ? "无段位" : po.getTier().get(list.getTier()) + " " + po.getLevel().get(list.getQueue()));
                        tv_dian1.setText(list.getTier() == 255 ? "0胜点" : list.getWin_point() + "胜点");
                        // The badge grade is the tier number itself, or 7 when the entry is
                        // unranked or has no counted games.
                        ImageLoader.getInstance().displayImage(IMG_HEAD + (list.getTier() == 255 || use_num == 0 ? 7 : list.getTier()) + Suffix, iv_duan1);
                        LogUtil.e(IMG_HEAD + (list.getTier() == 255 ? 7 : list.getTier()) + Suffix);
                        LogUtil.e("S8单双排" + list.toString());
                        break;
                }
            }
        }
        // recordBean2 holds one summary object per kind rather than a list. It is read without a
        // result check, so both summary getters must return non-null.
        RecordBean2.BattSumInfoBean list2 = recordBean2.getBatt_sum_info();
        int use_num3 = list2.getTotal_num() - list2.getLeave_num();
        int lose_num3 = list2.getLose_num();
        int win_num3 = list2.getWin_num();
        float a3 = (float) win_num3 / Math.max(1, use_num3) * 100;
        int b3 = (int) Math.ceil(a3);
        tv_cz3.setText(use_num3 + "场");
        tv_sj3.setText("胜" + b3 + "%　" + win_num3 + "场　" + (list2.getTier() == 255 || use_num3 == 0 ? "" : po.getTier().get(list2.getTier()) + " " + po.getLevel().get(list2.getQueue())));
        progress3.setProgress(b3);
        RecordBean2.TeamSumInfoBean team = recordBean2.getTeam_sum_info();
        // The team summary follows the same counted-games and rounded-up win-rate rules and feeds
        // row 4.
        int use_num4 = team.getTotal_num() - team.getLeave_num();
        int lose_num4 = team.getLose_num();
        int win_num4 = team.getWin_num();
        float a4 = (float) win_num4 / Math.max(1, use_num4) * 100;
        int b4 = (int) Math.ceil(a4);
        tv_cz4.setText(use_num4 + "场");
        tv_sj4.setText("胜" + b4 + "%　" + win_num4 + "场　" + (team.getTier() == 255 || use_num4 == 0 ? "" : po.getTier().get(team.getTier()) + " " + po.getLevel().get(team.getQueue())));
        progress4.setProgress(b4);
        tv_sj_name2.setText("S7单双排");
        // The second badge and rank text follow the single summary, not the team one, with the
        // same unranked fallbacks as row 1.
        tv_duan2.setText(list2.getTier() == 255 || use_num3 == 0 ? "无段位" : po.getTier().get(list2.getTier()) + " " + po.getLevel().get(list2.getQueue()));
        tv_dian2.setText(list2.getTier() == 255 ? "0胜点" : list2.getWin_point() + "胜点");
        ImageLoader.getInstance().displayImage(IMG_HEAD + (list2.getTier() == 255 || use_num3 == 0 ? 7 : list2.getTier()) + Suffix, iv_duan2);
        LogUtil.e(IMG_HEAD + (list2.getTier() == 255 ? 7 : list2.getTier()) + Suffix);
        final String[] tv_sj_name = {"经典对战", "S8单双排", "S8灵活排位", "S7单双排", "S7灵活排位"};
        LogUtil.e("S7单双排" + list2.toString());
        LogUtil.e("S7灵活排位" + team.toString());
    }
}
