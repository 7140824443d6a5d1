package io.dcloud.H57C07C86.tgp;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.dcloud.H57C07C86.AppTestBase;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.order.OrderDetails;
import io.dcloud.H57C07C86.activity.tgp.RuneQueryActivity;
import io.dcloud.H57C07C86.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;

import server.Order;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 战绩查询 of a League of Legends order, opened from the order's details (the players are in data/tgp.json). */
public class RuneQueryTest extends AppTestBase {

    @After
    public void backToTheFirstGame() throws Exception {
        // the home page keeps its game in a static field: the next test starts with the default game again
        java.lang.reflect.Field game = HomeFragment.class.getDeclaredField("GameID");
        // setAccessible lets the reflective write through whatever access the field declares.
        game.setAccessible(true);
        // the target is null because the field is static, and a String value only fits a String
        // field: any other field type makes set throw IllegalArgumentException.
        game.set(null, "107");
    }

    @Test
    public void queryFromAnOrdersDetailsShowsTheHeroesAndTheRecord() {
        Order order = publish("黄金Ⅱ-铂金Ⅴ 战绩", "1001100", "10086001");
        RuneQueryActivity rune = runeQuery(lolHall(), order.title);
        // the record arrives asynchronously, so the screen is polled rather than read once.
        waitUntil("the record", () -> "黄金 Ⅱ".equals(text(rune, R.id.tv_duan1)));

        // the heroes of the solo-queue games only, with their pictures from this machine
        waitUntil("the heroes", () -> find(rune.findViewById(R.id.recycleview), "盲僧") != null);
        // each hero name must be a shown text view, not just bound to a hidden row.
        assertNotNull(find(rune.findViewById(R.id.recycleview), "九尾妖狐"));
        assertNotNull(find(rune.findViewById(R.id.recycleview), "疾风剑豪"));
        // this hero's games lie outside the solo queue, so it must not be listed.
        assertNull(find(rune.findViewById(R.id.recycleview), "暴走萝莉"));
        // the picture is looked up from the hero name's parent, so the name and the image must sit
        // in the same row layout.
        ImageView picture = (ImageView) ((View) find(rune.findViewById(R.id.recycleview), "盲僧").getParent()).findViewById(R.id.iv_hero_img);
        // only a bitmap counts as loaded; any other drawable keeps the wait going.
        waitUntil("the hero's picture", () -> picture.getDrawable() instanceof BitmapDrawable);
        // 4 solo games, one left: 2 won of 3
        assertEquals("3场", text(rune, R.id.tv_cz1));
        // 2 won of 3 is 66.7%, rounded to 67; the separators are ideographic spaces (U+3000), not
        // ASCII ones.
        assertEquals("胜67%　2场　黄金 Ⅱ", text(rune, R.id.tv_sj1));
        assertEquals("62胜点", text(rune, R.id.tv_dian1));
        // 1 won of 1 gives 100%.
        assertEquals("胜100%　1场　白银 Ⅲ", text(rune, R.id.tv_sj2));
        assertEquals("白银 Ⅰ", text(rune, R.id.tv_duan2));
        // with heroes listed, the empty view stays gone.
        assertEquals(View.GONE, rune.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void whenTheServiceFindsNothingTheScreenSaysSo() {
        // no player for the order's game account: nothing more is asked
        Order unknown = publish("钻石Ⅴ-钻石Ⅰ 无账号", "1001100", "99999999");
        // the count is taken before the page opens, so only this page's requests are compared.
        int calls = server.calls("/tcall.ashx");
        RuneQueryActivity none = runeQuery(lolHall(), unknown.title);
        waitUntil("the empty view", () -> none.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        // an unchanged count means the page never queried /tcall.ashx for this account.
        assertEquals(calls, server.calls("/tcall.ashx"));

        // a player without ranked games: solo queue, then flexible queue, then the empty view
        Order unranked = publish("白银Ⅰ-黄金Ⅴ 无排位", "1001200", "10086002");
        RuneQueryActivity empty = runeQuery(lolHall(), unranked.title);
        waitUntil("the empty view", () -> empty.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        // the toast is read as soon as the empty view shows.
        assertEquals("未查询到排位赛使用的英雄记录", toast());
        // the record still fills in after the empty hero list.
        waitUntil("the record", () -> "1场".equals(text(empty, R.id.tv_cz0)));
        assertEquals("无段位", text(empty, R.id.tv_duan2));
        // the unknown account added nothing, so all 3 requests come from the unranked player's
        // page.
        assertEquals(calls + 3, server.calls("/tcall.ashx"));
    }

    /** An open public order of League of Legends, as a publisher puts it into the hall. */
    private static Order publish(String title, String zoneServerID, String gameAcc) {
        Store.Account pub = server.store.byLoginId("13900001206");
        Order o = new Order();
        // the serial number and the add happen under the store's lock, the same object the store's
        // other users can lock on.
        synchronized (server.store) {
            o.serialNo = server.store.serial("DL");
            o.zoneServerID = zoneServerID;
            o.gameId = 100;
            // zone and server ids come from the store's entry for zoneServerID, so that id must
            // exist in the store.
            o.zoneId = server.store.server(zoneServerID).get("ZoneID").getAsInt();
            o.serverId = server.store.server(zoneServerID).get("ServerID").getAsInt();
            o.title = title;
            o.price = 80;
            o.ensure1 = o.ensure2 = 10;
            o.timeLimit = 24;
            // the publisher is registered on first use and reused afterwards; the lookup itself
            // runs before the lock is taken.
            o.createUserId = (pub != null ? pub : server.store.register("13900001206", "abc123", "", "", "", "")).userId;
            // a new order has equal create and update times.
            o.createDate = o.updateDate = Store.now();
            o.gameAcc = gameAcc;
            server.store.orders.add(o);
        }
        return o;
    }

    /** The app started, and the hall turned to League of Legends from the drawer. */
    private static MainActivity lolHall() {
        MainActivity main = startApp();
        main.openDrawerClick.openDrawer();
        // the drawer's list fills in after opening, so the item is waited for before the click.
        waitUntil("the drawer's games", () -> find(main.findViewById(R.id.rv_menu), "英雄联盟") != null);
        click(find(main.findViewById(R.id.rv_menu), "英雄联盟"), R.id.item_menu);
        return main;
    }

    /** Opens the order's details from the hall, and 战绩查询 from there. */
    private static RuneQueryActivity runeQuery(MainActivity main, String title) {
        // the first match wins, so the title must not also be shown by another text view on the
        // page.
        waitUntil("the order in the hall", () -> find(main.getWindow().getDecorView(), title) != null);
        click(find(main.getWindow().getDecorView(), title), R.id.rl);
        OrderDetails details = next(main, OrderDetails.class);
        View query = details.findViewById(R.id.tv_rune_query);
        // performClick does not check visibility, so this assert is what proves the button is
        // actually offered.
        assertEquals(View.VISIBLE, query.getVisibility());
        query.performClick();
        return next(details, RuneQueryActivity.class);
    }

    /** The shown text view with this text under the view, or null. */
    private static TextView find(View view, String text) {
        // isShown also fails when any ancestor is hidden; the text must match in full.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // depth-first in child order, returning the first match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view of this id in the list row that shows the text view. */
    private static void click(View text, int id) {
        View row = text;
        // findViewById also checks the view itself; if no ancestor holds the id, the walk leaves
        // the view tree and throws.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        // performClick returns true only when a click listener ran.
        assertTrue(row.findViewById(id).performClick());
    }
}
