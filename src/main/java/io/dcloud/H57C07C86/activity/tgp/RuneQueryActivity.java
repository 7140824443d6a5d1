/*
 * Shows a player's hero and match-record results in a two-tab pager, driven by a chain of GET
 * requests through xUtils. initView parses a built-in champion table and keyword tables, builds
 * the hero and record fragments, and posts the first lookup, which sends the serial number and
 * user id. The reply to that lookup yields the player's unid and qf values, which feed two calls
 * made together: a hero query (retried once with a different bt_list value when it comes back
 * empty) and a record query. Each callback stores the body in onSuccess and does all parsing in
 * onFinished, pushing results into heroFragment or recordFragment. The pager adapter keeps those
 * two fields pointing at the fragment instances actually attached.
 */
package io.dcloud.H57C07C86.activity.tgp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;

import io.dcloud.H57C07C86.App.Http;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.tgp.entity.HeroBean;
import io.dcloud.H57C07C86.activity.tgp.entity.LOLChampion;
import io.dcloud.H57C07C86.activity.tgp.entity.LOLKeywords;
import io.dcloud.H57C07C86.activity.tgp.entity.RecordBean;
import io.dcloud.H57C07C86.activity.tgp.entity.RecordBean2;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.GsonTools;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 符文查询
 */
@ContentView(R.layout.activity_runequery)
public class RuneQueryActivity extends BaseActivity {
    /**
     * Tab strip tied to viewpager in initView; its tab labels come from the adapter's
     * getPageTitle, so from mTitles.
     */
    @ViewInject(R.id.slidingtablayout)
    SlidingTabLayout slidingtablayout;
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Starts as an empty list, so if the built-in table fails to parse, showHero still receives a
     * list rather than null.
     */
    List<LOLChampion> lolChampions = new ArrayList<>();
    /**
     * Receives every hero result; the adapter may swap this for a restored instance, so it must
     * not be cached elsewhere before the pager has created its pages.
     */
    HeroFragment heroFragment;
    RecordFragment recordFragment;
    /**
     * Indexed in step with mTitles: page i shows mFragments[i] under tab mTitles[i]. getCount
     * reads only this list, so mTitles needs at least as many entries.
     */
    List<Fragment> mFragments = new ArrayList<>();
    List<String> mTitles = new ArrayList<>();
    /**
     * Created once in initView and given the activity's support FragmentManager.
     */
    private MyPagerAdapter mAdapter;
    /**
     * Lookup tables handed unchanged to recordFragment.showRecord; this stays null if its parse in
     * initView throws.
     */
    LOLKeywords keywords;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    /**
     * Made visible when the lookup reports an error or no hero records are found; nothing in this
     * class hides it again.
     */
    @ViewInject(R.id.tv_empty)
    TextView tv_empty;
    /**
     * Read from the launching intent's "SerialNo" extra and sent unchanged as a query parameter of
     * the first lookup.
     */
    private String SerialNo;
    /**
     * Every request URL is this base plus a handler name, so Constants.HOST must not already end
     * in a slash.
     */
    String WEB_URL = Constants.HOST + "/";

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_title.setText(R.string.s_runequery_title);
        // getStringExtra gives null when the extra is absent; that null goes on into the query
        // parameter unchanged.
        SerialNo = getIntent().getStringExtra("SerialNo");
        try {
            // The champion list is an inline JSON array with unquoted keys and values, so it
            // relies on GsonTools parsing leniently; any exception here skips the keyword parse
            // below as well, since both share one try.
            lolChampions = GsonTools.fromJsonArray("[{id:1,ename:Annie,title:黑暗之女,cname:安妮,pic:annie_square_0.png},{id:2,ename:Olaf,title:狂战士,cname:奥拉夫,pic:olaf_square_0.png},{id:3,ename:Galio,title:正义巨像,cname:加里奥,pic:galio_square_0.png},{id:4,ename:TwistedFate,title:卡牌大师,cname:崔斯特,pic:twistedfate_square_0.png},{id:5,ename:XinZhao,title:德邦总管,cname:赵信,pic:xinzhao_square_0.png},{id:6,ename:Urgot,title:首领之傲,cname:厄加特,pic:urgot_square_0.png},{id:7,ename:Leblanc,title:诡术妖姬,cname:乐芙兰,pic:leblanc_square_0.png},{id:8,ename:Vladimir,title:猩红收割者,cname:弗拉基米尔,pic:vladimir_square_0.png},{id:9,ename:FiddleSticks,title:末日使者,cname:费德提克,pic:fiddlesticks_square_0.png},{id:10,ename:Kayle,title:审判天使,cname:凯尔,pic:kayle_square_0.png},{id:11,ename:MasterYi,title:无极剑圣,cname:易,pic:masteryi_square_0.png},{id:12,ename:Alistar,title:牛头酋长,cname:阿利斯塔,pic:alistar_square_0.png},{id:13,ename:Ryze,title:符文法师,cname:瑞兹,pic:ryze_square_0.png},{id:14,ename:Sion,title:亡灵战神,cname:赛恩,pic:sion_square_0.png},{id:15,ename:Sivir,title:战争女神,cname:希维尔,pic:sivir_square_0.png},{id:16,ename:Soraka,title:众星之子,cname:索拉卡,pic:soraka_square_0.png},{id:17,ename:Teemo,title:迅捷斥候,cname:提莫,pic:teemo_square_0.png},{id:18,ename:Tristana,title:麦林炮手,cname:崔丝塔娜,pic:tristana_square_0.png},{id:19,ename:Warwick,title:祖安怒兽,cname:沃里克,pic:warwick_square_0.png},{id:20,ename:Nunu,title:雪人骑士,cname:努努,pic:nunu_square_0.png},{id:21,ename:MissFortune,title:赏金猎人,cname:厄运小姐,pic:missfortune_square_0.png},{id:22,ename:Ashe,title:寒冰射手,cname:艾希,pic:ashe_square_0.png},{id:23,ename:Tryndamere,title:蛮族之王,cname:泰达米尔,pic:tryndamere_square_0.png},{id:24,ename:Jax,title:武器大师,cname:贾克斯,pic:jax_square_0.png},{id:25,ename:Morgana,title:堕落天使,cname:莫甘娜,pic:morgana_square_0.png},{id:26,ename:Zilean,title:时光守护者,cname:基兰,pic:zilean_square_0.png},{id:27,ename:Singed,title:炼金术士,cname:辛吉德,pic:singed_square_0.png},{id:28,ename:Evelynn,title:痛苦之拥,cname:伊芙琳,pic:evelynn_square_0.png},{id:29,ename:Twitch,title:瘟疫之源,cname:图奇,pic:twitch_square_0.png},{id:30,ename:Karthus,title:死亡颂唱者,cname:卡尔萨斯,pic:karthus_square_0.png},{id:31,ename:Chogath,title:虚空恐惧,cname:科'加斯,pic:chogath_square_0.png},{id:32,ename:Amumu,title:殇之木乃伊,cname:阿木木,pic:amumu_square_0.png},{id:33,ename:Rammus,title:披甲龙龟,cname:拉莫斯,pic:rammus_square_0.png},{id:34,ename:Anivia,title:冰晶凤凰,cname:艾尼维亚,pic:anivia_square_0.png},{id:35,ename:Shaco,title:恶魔小丑,cname:萨科,pic:shaco_square_0.png},{id:36,ename:DrMundo,title:祖安狂人,cname:蒙多医生,pic:drmundo_square_0.png},{id:37,ename:Sona,title:琴瑟仙女,cname:娑娜,pic:sona_square_0.png},{id:38,ename:Kassadin,title:虚空行者,cname:卡萨丁,pic:kassadin_square_0.png},{id:39,ename:Irelia,title:刀锋意志,cname:艾瑞莉娅,pic:irelia_square_0.png},{id:40,ename:Janna,title:风暴之怒,cname:迦娜,pic:janna_square_0.png},{id:41,ename:Gangplank,title:海洋之灾,cname:普朗克,pic:gangplank_square_0.png},{id:42,ename:Corki,title:英勇投弹手,cname:库奇,pic:corki_square_0.png},{id:43,ename:Karma,title:天启者,cname:卡尔玛,pic:karma_square_0.png},{id:44,ename:Taric,title:瓦洛兰之盾,cname:塔里克,pic:taric_square_0.png},{id:45,ename:Veigar,title:邪恶小法师,cname:维迦,pic:veigar_square_0.png},{id:48,ename:Trundle,title:巨魔之王,cname:特朗德尔,pic:trundle_square_0.png},{id:50,ename:Swain,title:策士统领,cname:斯维因,pic:swain_square_0.png},{id:51,ename:Caitlyn,title:皮城女警,cname:凯特琳,pic:caitlyn_square_0.png},{id:53,ename:Blitzcrank,title:蒸汽机器人,cname:布里茨,pic:blitzcrank_square_0.png},{id:54,ename:Malphite,title:熔岩巨兽,cname:墨菲特,pic:malphite_square_0.png},{id:55,ename:Katarina,title:不祥之刃,cname:卡特琳娜,pic:katarina_square_0.png},{id:56,ename:Nocturne,title:永恒梦魇,cname:魔腾,pic:nocturne_square_0.png},{id:57,ename:Maokai,title:扭曲树精,cname:茂凯,pic:maokai_square_0.png},{id:58,ename:Renekton,title:荒漠屠夫,cname:雷克顿,pic:renekton_square_0.png},{id:59,ename:JarvanIV,title:德玛西亚皇子,cname:嘉文四世,pic:jarvaniv_square_0.png},{id:60,ename:Elise,title:蜘蛛女皇,cname:伊莉丝,pic:elise_square_0.png},{id:61,ename:Orianna,title:发条魔灵,cname:奥莉安娜,pic:orianna_square_0.png},{id:62,ename:MonkeyKing,title:齐天大圣,cname:孙悟空,pic:monkeyking_square_0.png},{id:63,ename:Brand,title:复仇焰魂,cname:布兰德,pic:brand_square_0.png},{id:64,ename:LeeSin,title:盲僧,cname:李青,pic:leesin_square_0.png},{id:67,ename:Vayne,title:暗夜猎手,cname:薇恩,pic:vayne_square_0.png},{id:68,ename:Rumble,title:机械公敌,cname:兰博,pic:rumble_square_0.png},{id:69,ename:Cassiopeia,title:魔蛇之拥,cname:卡西奥佩娅,pic:cassiopeia_square_0.png},{id:72,ename:Skarner,title:水晶先锋,cname:斯卡纳,pic:skarner_square_0.png},{id:74,ename:Heimerdinger,title:大发明家,cname:黑默丁格,pic:heimerdinger_square_0.png},{id:75,ename:Nasus,title:沙漠死神,cname:内瑟斯,pic:nasus_square_0.png},{id:76,ename:Nidalee,title:狂野女猎手,cname:奈德丽,pic:nidalee_square_0.png},{id:77,ename:Udyr,title:兽灵行者,cname:乌迪尔,pic:udyr_square_0.png},{id:78,ename:Poppy,title:圣锤之毅,cname:波比,pic:poppy_square_0.png},{id:79,ename:Gragas,title:酒桶,cname:古拉加斯,pic:gragas_square_0.png},{id:80,ename:Pantheon,title:战争之王,cname:潘森,pic:pantheon_square_0.png},{id:81,ename:Ezreal,title:探险家,cname:伊泽瑞尔,pic:ezreal_square_0.png},{id:82,ename:Mordekaiser,title:金属大师,cname:莫德凯撒,pic:mordekaiser_square_0.png},{id:83,ename:Yorick,title:牧魂人,cname:约里克,pic:yorick_square_0.png},{id:84,ename:Akali,title:暗影之拳,cname:阿卡丽,pic:akali_square_0.png},{id:85,ename:Kennen,title:狂暴之心,cname:凯南,pic:kennen_square_0.png},{id:86,ename:Garen,title:德玛西亚之力,cname:盖伦,pic:garen_square_0.png},{id:89,ename:Leona,title:曙光女神,cname:蕾欧娜,pic:leona_square_0.png},{id:90,ename:Malzahar,title:虚空先知,cname:玛尔扎哈,pic:malzahar_square_0.png},{id:91,ename:Talon,title:刀锋之影,cname:泰隆,pic:talon_square_0.png},{id:92,ename:Riven,title:放逐之刃,cname:锐雯,pic:riven_square_0.png},{id:96,ename:KogMaw,title:深渊巨口,cname:克格'莫,pic:kogmaw_square_0.png},{id:98,ename:Shen,title:暮光之眼,cname:慎,pic:shen_square_0.png},{id:99,ename:Lux,title:光辉女郎,cname:拉克丝,pic:lux_square_0.png},{id:101,ename:Xerath,title:远古巫灵,cname:泽拉斯,pic:xerath_square_0.png},{id:102,ename:Shyvana,title:龙血武姬,cname:希瓦娜,pic:shyvana_square_0.png},{id:103,ename:Ahri,title:九尾妖狐,cname:阿狸,pic:ahri_square_0.png},{id:104,ename:Graves,title:法外狂徒,cname:格雷福斯,pic:graves_square_0.png},{id:105,ename:Fizz,title:潮汐海灵,cname:菲兹,pic:fizz_square_0.png},{id:106,ename:Volibear,title:雷霆咆哮,cname:沃利贝尔,pic:volibear_square_0.png},{id:107,ename:Rengar,title:傲之追猎者,cname:雷恩加尔,pic:rengar_square_0.png},{id:110,ename:Varus,title:惩戒之箭,cname:韦鲁斯,pic:varus_square_0.png},{id:111,ename:Nautilus,title:深海泰坦,cname:诺提勒斯,pic:nautilus_square_0.png},{id:112,ename:Viktor,title:机械先驱,cname:维克托,pic:viktor_square_0.png},{id:113,ename:Sejuani,title:北地之怒,cname:瑟庄妮,pic:sejuani_square_0.png},{id:114,ename:Fiora,title:无双剑姬,cname:菲奥娜,pic:fiora_square_0.png},{id:115,ename:Ziggs,title:爆破鬼才,cname:吉格斯,pic:ziggs_square_0.png},{id:117,ename:Lulu,title:仙灵女巫,cname:璐璐,pic:lulu_square_0.png},{id:119,ename:Draven,title:荣耀行刑官,cname:德莱文,pic:draven_square_0.png},{id:120,ename:Hecarim,title:战争之影,cname:赫卡里姆,pic:hecarim_square_0.png},{id:121,ename:Khazix,title:虚空掠夺者,cname:卡兹克,pic:khazix_square_0.png},{id:122,ename:Darius,title:诺克萨斯之手,cname:德莱厄斯,pic:darius_square_0.png},{id:126,ename:Jayce,title:未来守护者,cname:杰斯,pic:jayce_square_0.png},{id:127,ename:Lissandra,title:冰霜女巫,cname:丽桑卓,pic:lissandra_square_0.png},{id:131,ename:Diana,title:皎月女神,cname:黛安娜,pic:diana_square_0.png},{id:133,ename:Quinn,title:德玛西亚之翼,cname:奎因,pic:quinn_square_0.png},{id:134,ename:Syndra,title:暗黑元首,cname:辛德拉,pic:syndra_square_0.png},{id:143,ename:Zyra,title:荆棘之兴,cname:婕拉,pic:zyra_square_0.png},{id:150,ename:Gnar,title:迷失之牙,cname:纳尔,pic:gnar_square_0.png},{id:154,ename:Zac,title:生化魔人,cname:扎克,pic:zac_square_0.png},{id:157,ename:Yasuo,title:疾风剑豪,cname:亚索,pic:yasuo_square_0.png},{id:161,ename:Velkoz,title:虚空之眼,cname:维克兹,pic:velkoz_square_0.png},{id:201,ename:Braum,title:弗雷尔卓德之心,cname:布隆,pic:braum_square_0.png},{id:222,ename:Jinx,title:暴走萝莉,cname:金克丝,pic:jinx_square_0.png},{id:236,ename:Lucian,title:圣枪游侠,cname:卢锡安,pic:lucian_square_0.png},{id:238,ename:Zed,title:影流之主,cname:劫,pic:zed_square_0.png},{id:254,ename:Vi,title:皮城执法官,cname:蔚,pic:vi_square_0.png},{id:266,ename:Aatrox,title:暗裔剑魔,cname:亚托克斯,pic:aatrox_square_0.png},{id:267,ename:Nami,title:唤潮鲛姬,cname:娜美,pic:nami_square_0.png},{id:268,ename:Azir,title:沙漠皇帝,cname:阿兹尔,pic:azir_square_0.png},{id:412,ename:Thresh,title:魂锁典狱长,cname:锤石,pic:thresh_square_0.png},{id:429,ename:Kalista,title:复仇之矛,cname:卡莉丝塔,pic:Kalista.png},{id:421,ename:RekSai,title:虚空遁地兽,cname:雷克塞,pic:RekSai.png},{id:432,ename:Bard,title:星界游神,cname:巴德,pic:Bard_Square_0.png},{id:245,ename:Ekko,title:时间刺客,cname:艾克,pic:Ekko_Square_0.png},{id:223,ename:TahmKench,title:河流之王,cname:塔姆,pic:TahmKench_Square_0.png},{id:203,ename:Kindred,title:永猎双子,cname:千珏,pic:Kindred_Square_0.png},{id:420,ename:Illaoi,title:海兽祭司,cname:俄洛伊,pic:illaoi_Square_0.png},{id:202,ename:Jhin,title:戏命师,cname:烬,pic:Jhin_Square_0.png},{id:136,ename:AurelionSol,title:铸星龙王,cname:奥瑞利安索尔,pic:AurelionSol_Square_0.png},{id:163,ename:Taliyah,title:岩雀,cname:塔莉垭,pic:Taliyah_Square_0.png},{id:240,ename:Kled,title:暴怒骑士,cname:克烈,pic:Kled_Splash_0.png},{id:427,ename:Ivern,title:翠神,cname:艾翁,pic:Ivern_Square_0.png},{id:164,ename:Camille,title:青钢影,cname:卡蜜尔,pic:Camille_Square_0.png},{id:497,ename:Rakan,title:幻翎,cname:洛,pic:Rakan_Square_0.png},{id:498,ename:Xayah,title:逆羽,cname:霞,pic:Xayah_Square_0.png},{id:141,ename:Kayn,title:影流之镰,cname:凯隐,pic:Kayn_Square_0.png},{id:516,ename:Ornn,title:山隐之焰,cname:奥恩,pic:Ornn_Square_0.png},{id:142,ename:Zoe,title:暮光星灵,cname:佐伊,pic:Zoe_Square_0.png}]", LOLChampion.class);
            // Same inline style as the champion table; the map and type entries are keyed by
            // number, and the result goes only to the record fragment.
            keywords = GsonTools.changeGsonToBean("{tier:[最强王者,钻石,铂金,黄金,白银,青铜,超凡大师]," +
                    "level:[Ⅰ,Ⅱ,Ⅲ,Ⅳ,Ⅴ]," +
                    "tierTime:[10*86400,28*86400,28*86400,28*86400,28*86400,10*86400]," +
                    "type:{1:自定义,2:新手关,3:匹配赛,4:排位赛,5:战队赛,6:大乱斗,7:人机,8:统治战场,9:大对决,11:克隆赛,14:无限火力,15:镜像赛,16:末日赛,17:飞升赛,18:六杀丛林,19:魄罗乱斗,20:互选征召,21:佣兵战,22:新统治,23:枢纽攻防}," +
                    "map:{0:未知地图,1:召唤师峡谷,3:试炼之地,8:水晶之痕,10:扭曲丛林,12:嚎哭深渊,11:召唤师峡谷,14:屠夫之桥}}", LOLKeywords.class);
        } catch (Exception e) {
            // A failed parse is only logged; the screen still opens with the empty champion list
            // and a null keywords.
            e.printStackTrace();
        }
        // The fields start as the instances the adapter serves, and instantiateItem swaps in any
        // restored instance, so the query results reach the fragments actually on screen.
        mFragments.add(heroFragment = new HeroFragment());
        mFragments.add(recordFragment = new RecordFragment());
        mTitles.add("英雄");
        mTitles.add("战绩");
        // The adapter must be set before setViewPager, because the tab layout reads the page count
        // and titles from it.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
        slidingtablayout.setViewPager(viewpager);
        // Posting defers the first request until after initView returns, so the pager, tabs and
        // fragment fields are in place before any callback can touch them.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                // The user id comes from Util.getUserId and is turned into a string because the
                // query parameters are strings.
                TgpQuery(SerialNo, String.valueOf(Util.getUserId()));
            }
        });

    }


    @Override
    protected void setListener() {

    }

    /**
     * Left empty; the requests start from initView instead.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }


    /**
     * xUtils binds this private method to clicks on ll_left through the annotation, so it needs no
     * listener set in code.
     */
    @Event({R.id.ll_left})
    private void runeQueryOnlick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
        }
    }

    /**
     * First lookup: a GET to Search.ashx with the fixed Action and appflag values plus the serial
     * number and user id; the body goes to the given callback, which must read the unid and qf
     * values out of it.
     */
    private void TgpQuery(String SerialNo, String userid, Callback.CommonCallback<String> callBack) {
        RequestParams params = new RequestParams(WEB_URL + "Search.ashx");
        params.addQueryStringParameter("Action", "searchplayer");
        params.addQueryStringParameter("appflag", "1");
        params.addQueryStringParameter("SerialNo", SerialNo);
        params.addQueryStringParameter("UserID", userid);
        // Only logs the full request URI at debug level.
        org.xutils.common.util.LogUtil.d(Http.class.getSimpleName() + params.getUri());
        x.http().request(HttpMethod.GET, params, callBack);

    }

    /**
     * Hero query: sends p as a JSON array holding one array whose first item is 3 and whose second
     * is the request object. For uind "123" and area "4" it becomes
     * [[3,{"qquin":"123","area_id":"4","bt_num":"1","bt_list":["4"],...}]], plus
     * callback=callback.
     */
    private void HeroQuery(String uind, String areaid, Callback.CommonCallback<String> callBack) {
        try {
            RequestParams params = new RequestParams(WEB_URL + "tcall.ashx");
            JSONArray jsonArray = new JSONArray();
            JSONArray jsonArray1 = new JSONArray();
            JSONArray jsonArray2 = new JSONArray();

            JSONObject json = new JSONObject();
            json.put("qquin", uind);
            json.put("area_id", areaid);
            json.put("bt_num", "1");
            // This single bt_list entry is the only value that differs from HeroQueryFlexible's
            // request, which sends "3" here.
            jsonArray2.put(0, "4");
            json.put("bt_list", jsonArray2);
            json.put("champion_id", "0");
            json.put("offset", 0);
            // One request returns at most 200 entries starting at offset 0; no further pages are
            // fetched.
            json.put("limit", 200);
            json.put("mvp_flag", -1);

            // put(0, 3) puts 3 at index 0, so the request object added next lands at index 1.
            jsonArray.put(0, 3);
            jsonArray.put(json);
            jsonArray1.put(jsonArray);
            params.addQueryStringParameter("p", jsonArray1.toString());
            // Asks for a callback-wrapped reply; every onFinished here strips that wrapper before
            // parsing the JSON.
            params.addQueryStringParameter("callback", "callback");

            LogUtil.e(jsonArray1.toString());
            org.xutils.common.util.LogUtil.d(Http.class.getSimpleName() + params.getUri());
            x.http().request(HttpMethod.GET, params, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as HeroQuery except that bt_list holds "3"; it is sent only when HeroQuery's
     * first result has an empty battle list.
     */
    private void HeroQueryFlexible(String uind, String areaid, Callback.CommonCallback<String> callBack) {
        try {
            RequestParams params = new RequestParams(WEB_URL + "tcall.ashx");
            JSONArray jsonArray = new JSONArray();
            JSONArray jsonArray1 = new JSONArray();
            JSONArray jsonArray2 = new JSONArray();

            JSONObject json = new JSONObject();
            json.put("qquin", uind);
            json.put("area_id", areaid);
            json.put("bt_num", "1");
            jsonArray2.put(0, "3");
            json.put("bt_list", jsonArray2);
            json.put("champion_id", "0");
            json.put("offset", 0);
            json.put("limit", 200);
            json.put("mvp_flag", -1);

            jsonArray.put(0, 3);
            jsonArray.put(json);
            jsonArray1.put(jsonArray);
            params.addQueryStringParameter("p", jsonArray1.toString());
            params.addQueryStringParameter("callback", "callback");

            LogUtil.e(jsonArray1.toString());
            org.xutils.common.util.LogUtil.d(Http.class.getSimpleName() + params.getUri());
            x.http().request(HttpMethod.GET, params, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Record query: one request carrying two sub-requests, so p is
     * [[14,{battle_type:-1,qquin,area_id}],[44,{sid:6,qquin,area_id}]]. The reply's data array is
     * read by position, item 0 as RecordBean and item 1 as RecordBean2.
     */
    private void RecordQuery(String uind, String areaid, Callback.CommonCallback<String> callBack) {
        try {
            RequestParams params = new RequestParams(WEB_URL + "tcall.ashx");
            JSONArray jsonArray = new JSONArray();
            JSONArray jsonArray1 = new JSONArray();
            JSONArray jsonArray2 = new JSONArray();

            JSONObject json = new JSONObject();
            json.put("battle_type", -1);
            json.put("qquin", uind);
            json.put("area_id", areaid);

            // Here put(0, 14) fills index 0 of the first sub-request, and the object added next
            // becomes index 1; jsonArray2 follows the same layout with 44.
            jsonArray1.put(0, 14);
            jsonArray1.put(json);

            JSONObject json1 = new JSONObject();
            json1.put("sid", 6);
            json1.put("qquin", uind);
            json1.put("area_id", areaid);
            jsonArray2.put(0, 44);
            jsonArray2.put(json1);

            // The order of these two appends sets the order the reply is read in by index in
            // RecordQuery's onFinished.
            jsonArray.put(jsonArray1);
            jsonArray.put(jsonArray2);
            params.addQueryStringParameter("p", jsonArray.toString());
            // Sent alongside the payload with the value 300; nothing else in this class reads or
            // relies on it.
            params.addQueryStringParameter("cacheTime", "300");
            params.addQueryStringParameter("callback", "callback");

            LogUtil.e(jsonArray.toString());
            org.xutils.common.util.LogUtil.d(Http.class.getSimpleName() + params.getUri());
            x.http().request(HttpMethod.GET, params, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the whole chain: shows the loading dialog, then on a valid reply fires HeroQuery and
     * RecordQuery at the same time, with no ordering between their callbacks.
     */
    private void TgpQuery(String SerialNo, String userid) {
        // The dialog is dismissed in this class only on request errors, on an "Err" reply, and in
        // HeroQueryFlexible's empty-result branches.
        Util.showDialog(getSupportFragmentManager());
        TgpQuery(SerialNo, userid, new Callback.CommonCallback<String>() {
            // xUtils calls onSuccess or onError and then onFinished, so these two fields carry the
            // outcome from the first call into the second.
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                // A null body leaves result null, and onFinished then does nothing.
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + this.result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Setting this makes onFinished skip parsing; errors other than the two types
                // below get no toast, only the dismissed dialog.
                hasError = true;
                Util.dismissLoading();
                if (ex instanceof HttpException) {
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
                if (!hasError && result != null) {
                    try {
                        // Needs both keys present; a reply with neither "unid" nor "Err" leaves
                        // the dialog up and changes nothing.
                        if (result.contains("unid") && result.contains("qf")) {
                            // Cuts the values out of the raw text rather than parsing JSON. For
                            // {"unid":"123","qf":"4"}: unid sits at 2, +7 gives 9, the first comma
                            // is at 13, -1 gives 12, so uind is "123"; qf sits at 15, +5 gives 20,
                            // the first '}' is at 22, -1 gives 21, so qf is "4". This holds only
                            // if unid is the first key, both values are quoted, and qf's value
                            // closes right before the first brace.
                            String uind = result.substring(result.indexOf("unid") + 7, result.indexOf(",") - 1);
                            String qf = result.substring(result.indexOf("qf") + 5, result.indexOf("}") - 1);
                            LogUtil.e(uind + "\t" + qf);
                            // Both calls start together; the hero and record callbacks can finish
                            // in either order.
                            HeroQuery(uind, qf);
                            RecordQuery(uind, qf);
                        } else if (result.contains("Err")) {
                            Util.dismissLoading();
                            tv_empty.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Any exception from the substrings, such as a negative range, is only
                        // logged, and the dialog stays up.
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Handles the hero reply: a retCode of -1 closes the screen, a non-empty battle list goes to
     * heroFragment, and an empty one falls back to HeroQueryFlexible.
     */
    private void HeroQuery(String uind, String qf) {
        HeroQuery(uind, qf, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + this.result);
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        if (result.contains("callback")) {
                            // Removes the wrapper by keeping the text from just after the first
                            // '(' up to two characters before the last "catch"; the wrapper must
                            // put exactly two characters between the end of the JSON and that
                            // word.
                            result = result.substring(result.indexOf("(") + 1, result.lastIndexOf("catch") - 2);
                            LogUtil.e("result" + result);
                        }
                        JSONObject object = new JSONObject(result);
                        // The isNull check keeps getInt from throwing when retCode is absent or
                        // null; any value other than -1 falls through to reading data.
                        if (!object.isNull("retCode") && object.getInt("retCode") == -1) {
                            ToastUtils.showShort("系统繁忙，请稍后尝试。");
                            // Leaves the activity after the toast; the record query started
                            // alongside this one may still deliver its callback.
                            onBackPressed();
                        } else {
                            // getJSONArray throws when data is missing, and that lands in the
                            // catch below, which only logs.
                            List<HeroBean> listBean = GsonTools.fromJsonArray(object.getJSONArray("data").toString(), HeroBean.class);
                            // An empty data list leaves the screen unchanged, with no toast and no
                            // fallback query.
                            if (listBean.size() != 0) {
                                // Only the first bean is checked and shown; any further beans in
                                // data are ignored.
                                if (listBean.get(0).getBattle_list().size() != 0) {
                                    heroFragment.showHero(listBean.get(0), lolChampions);
                                } else {
                                    LogUtil.e("排位赛没有则检查灵活组排");
                                    // The retry's result goes to the same heroFragment, so at most
                                    // one of the two queries ever calls showHero.
                                    HeroQueryFlexible(uind, qf);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Fallback hero handler: same unwrapping and parsing as HeroQuery's callback, but with no
     * retCode check, and it ends the chain with the empty view when nothing is found.
     */
    private void HeroQueryFlexible(String uind, String qf) {
        HeroQueryFlexible(uind, qf, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + this.result);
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    try {
                        if (result.contains("callback")) {
                            result = result.substring(result.indexOf("(") + 1, result.lastIndexOf("catch") - 2);
                            LogUtil.e("result" + result);
                        }
                        JSONObject object = new JSONObject(result);
                        List<HeroBean> listBean = GsonTools.fromJsonArray(object.getJSONArray("data").toString(), HeroBean.class);
                        // Both empty outcomes, no beans at all or a first bean with no battles,
                        // show the empty view, a toast, and dismiss the dialog.
                        if (listBean.size() != 0) {
                            if (listBean.get(0).getBattle_list().size() != 0) {
                                heroFragment.showHero(listBean.get(0), lolChampions);
                            } else {
                                tv_empty.setVisibility(View.VISIBLE);
                                ToastUtils.showShort("未查询到排位赛使用的英雄记录");
                                Util.dismissLoading();
                            }
                        } else {
                            tv_empty.setVisibility(View.VISIBLE);
                            ToastUtils.showShort("未查询到排位赛使用的英雄记录");
                            Util.dismissLoading();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Handles the record reply by splitting data into its two positional items and passing both,
     * with keywords, to recordFragment.
     */
    private void RecordQuery(String uind, String qf) {
        RecordQuery(uind, qf, new Callback.CommonCallback<String>() {
            public String result;
            public boolean hasError = false;

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                    LogUtil.e(TAG + "\t" + this.result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the other handlers, this one leaves the loading dialog alone on error and
                // only shows a toast.
                hasError = true;
                if (ex instanceof HttpException) {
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
                if (!hasError && result != null) {
                    try {
                        if (result.contains("callback")) {
                            // Same unwrapping rule as in HeroQuery's callback: the text between
                            // the first '(' and two characters before the last "catch".
                            result = result.substring(result.indexOf("(") + 1, result.lastIndexOf("catch") - 2);
                            LogUtil.e("result" + result);
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        // get(0) and get(1) throw when data has fewer than two items; the catch
                        // then only logs and no record is shown.
                        RecordBean recordBean1 = GsonTools.changeGsonToBean(jsonObject.getJSONArray("data").get(0).toString(), RecordBean.class);

                        RecordBean2 recordBean2 = GsonTools.changeGsonToBean(jsonObject.getJSONArray("data").get(1).toString(), RecordBean2.class);

                        // keywords is passed even if its parse failed, in which case it is null.
                        recordFragment.showRecord(recordBean1, recordBean2, keywords);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Serves pages straight from mFragments and mTitles, and keeps heroFragment and recordFragment
     * aimed at whichever instances the FragmentManager actually attaches.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Kept so instantiateItem and destroyItem can run their own show and hide transactions.
         */
        FragmentManager fm;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }


        @Override
        public int getCount() {
            // Two pages, because initView adds exactly two fragments.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Called by the base class only when the FragmentManager holds no fragment for this
            // position yet.
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a fragment the FragmentManager restored instead of the one
            // from getItem, so the list entry and typed field are replaced with what is really
            // attached.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            if (fragment instanceof HeroFragment) {
                heroFragment = (HeroFragment) fragment;
            } else if (fragment instanceof RecordFragment) {
                recordFragment = (RecordFragment) fragment;
            }
            // Shows the page in its own committed transaction so a page hidden earlier by
            // destroyItem becomes visible again when it comes back.
            fm.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Hides the fragment rather than calling the base method, so it stays added to the
            // FragmentManager and keeps its state when the page comes back.
            Fragment fragment = mFragments.get(position);
            fm.beginTransaction().hide(fragment).commit();
        }

    }

}
