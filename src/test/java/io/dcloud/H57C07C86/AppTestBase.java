package io.dcloud.H57C07C86;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.dcloud.H57C07C86.activity.LoadingActivity;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.LoginActivity;
import io.dcloud.H57C07C86.db.AppDBHelper;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.view.RechargeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.simple.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;
import server.Order;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the local replacement server once, at the address that the app's setting names, and gives
 * the tests a way to wait for the app's requests: xUtils answers on background threads and hands
 * the callbacks to the main looper, which Robolectric runs only when it is idled. Also the small steps that the
 * area bases share: clicks, texts, toasts, list rows, dialogs, direct requests, accounts and orders.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The login password of account(), and its pay password. */
    protected static final String PASS = "abc123";
    protected static final String PAY = "246810";
    /**
     * Counter for account(). Each call takes the next number, so the mobiles it makes are distinct
     * within a run.
     */
    private static int mobiles = 0;

    /**
     * Started once and shared by every test class. Nothing here resets its store between tests,
     * which is why tests use fresh mobiles.
     */
    protected static AppServer server;

    private final List<Activity> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            // Only the port of the app.server property is used. The property must be set, or
            // URI.create fails.
            server = AppServer.start(URI.create(System.getProperty("app.server")).getPort());
        }
    }

    /**
     * What survives from the test before in statics is set back: the database helper (a singleton that keeps
     * the first test's deleted files), EventBus (the screens of earlier tests stay registered and would answer
     * this test's events) and the time of xUtils' last click. The screens this test opens are kept (see closeScreens).
     */
    @Before
    public void freshState() throws Exception {
        AppDBHelper.mInstance = null;
        // Nulling this field drops the bus that the screens of earlier tests registered with.
        Field bus = EventBus.class.getDeclaredField("sDefault");
        bus.setAccessible(true);
        bus.set(null, null);
        clearClickGuard();
        // Each test registers its own callback. closeScreens reads only this instance's list.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(
                new android.app.Application.ActivityLifecycleCallbacks() {
                    public void onActivityCreated(Activity a, android.os.Bundle b) {
                        opened.add(a);
                    }
                    public void onActivityStarted(Activity a) { }
                    public void onActivityResumed(Activity a) { }
                    public void onActivityPaused(Activity a) { }
                    public void onActivityStopped(Activity a) { }
                    public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
                    public void onActivityDestroyed(Activity a) { }
                });
    }

    /**
     * Takes the test's screens off the screen: left there (nothing destroys them), they would be laid out again
     * during the next test, whose fresh database lacks the game areas that their order lists look up.
     */
    @After
    public void closeScreens() {
        for (Activity a : opened) {
            // peekDecorView gives null for an activity that never made its window's view, and it
            // does not create one.
            View decor = a.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) {
                // Removed at once, so no layout pass of this screen can run during the next test.
                a.getWindowManager().removeViewImmediate(decor);
            }
        }
    }

    /**
     * Signs a user in as the app does it: the account is made on the server (as a registration would),
     * then LoginActivity logs in with the mobile and the password. Returns the server's account.
     */
    protected static Store.Account signIn(String mobile, String password) {
        // An existing account with this mobile is reused as it is. The password given is then only
        // what LoginActivity types.
        Store.Account account = server.store.byLoginId(mobile);
        if (account == null) {
            account = server.store.register(mobile, password, "", "", "", "");
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, mobile);
        type(login, R.id.et_password, password);
        click(login.findViewById(R.id.tv_login));
        // A nonzero user id shows that the login answer was stored.
        waitUntil("the login", () -> Util.getUserId() != 0);
        return account;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline uses real time, because the looper's clock is simulated and only moves when
        // idled.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // the simulated clock moves too, so that delayed posts come due
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The pause gives xUtils' background threads time to answer before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Checked once more after the deadline, so a condition that has just come true still
        // passes.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Starts the app from LoadingActivity through to its main screen, and returns that screen. */
    protected static MainActivity startApp() {
        return next(Robolectric.buildActivity(LoadingActivity.class).setup().get(), MainActivity.class);
    }

    /** Waits for the activity to start the given one, and brings that one up with the intent it was given. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = waitForNext(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start another one, and returns that intent. */
    protected static Intent waitForNext(Activity activity) {
        final Intent[] next = new Intent[1];
        waitUntil("an activity started by " + activity.getClass().getSimpleName(), () -> {
            // Robolectric hands each started intent out once, so later waits see only later
            // starts.
            next[0] = Shadows.shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** The activity goes to the back and comes to the front again, as when a screen opened over it closes. */
    protected static void comeBack(Activity activity) {
        // Only pause and resume are called. onStop and onStart are not.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    /** Clicks as a user does; xUtils' guard, which drops an @Event click within 300 ms of the one before, is cleared first. */
    protected static void click(View view) {
        clearClickGuard();
        view.performClick();
    }

    /** Forgets the time of xUtils' last @Event click (a static, also kept from the test before). */
    private static void clearClickGuard() {
        try {
            Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Zero puts the last click far in the past, so the next click passes the 300 ms guard.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test, rather than letting clicks be dropped without
            // notice.
            throw new AssertionError(e);
        }
    }

    /** Types the text into the field. */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The text of a text view under the view. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of a text view of the activity. */
    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The texts of the toasts shown so far, oldest first (ToastUtils puts its text in R.id.tv_toast). */
    protected static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast t : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Every toast's view must hold R.id.tv_toast. A toast without it fails here.
            texts.add(text(t.getView(), R.id.tv_toast));
        }
        return texts;
    }

    /** The text of the latest toast, or null. */
    protected static String toast() {
        List<String> texts = toasts();
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    /** The view of a list's row at an adapter position, scrolled to once the list has laid it out. */
    protected static View row(RecyclerView list, int position) {
        // A row far off screen has no view holder until the list scrolls to it and lays it out.
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The newest dialog fragment of this type that the activity shows, once its dialog is on screen. */
    protected static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        final Object[] found = new Object[1];
        waitUntil("a " + type.getSimpleName(), () -> {
            // Reset on each attempt, so that a dialog found earlier and since closed no longer
            // counts.
            found[0] = null;
            List<Fragment> all = activity.getSupportFragmentManager().getFragments();
            // A null fragment list is treated as empty.
            for (Fragment f : all == null ? new ArrayList<Fragment>() : all) {
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    // There is no break, so a later match replaces an earlier one and the last in
                    // the manager's list wins.
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Types the password into the pay-password dialog that the activity shows, and confirms it. */
    protected static void pay(FragmentActivity activity, String password) {
        View pay = dialog(activity, RechargeDialog.class).getView();
        ((EditText) pay.findViewById(R.id.et_paypass)).setText(password);
        click(pay.findViewById(R.id.tv_recharge));
    }

    /** A request to the server at the path (as "/api.ashx"), with these names and values; the answer. */
    protected static JsonObject call(String path, String... params) throws IOException {
        StringBuilder url = new StringBuilder(Constants.HOST + path);
        // Params come in name, value pairs; an odd count fails on the missing value. Only values
        // are encoded. Example: call("/x", "a", "1", "b", "2 3") asks /x?a=1&b=2+3.
        for (int i = 0; i < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            // The whole answer must be one JSON object, or the parse fails.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** One request of the app's API as the account sends it, with these names and values; the answer. */
    protected static JsonObject call(Store.Account who, String action, String... params) throws IOException {
        // Action and UserID always come first, and the given params follow them.
        List<String> all = new ArrayList<>(List.of("Action", action, "UserID", "" + who.userId));
        all.addAll(List.of(params));
        return call("/api.ashx", all.toArray(new String[0]));
    }

    /** A new account (not signed in) with the password PASS, the pay password PAY and the given balance. */
    protected static Store.Account account(double balance) {
        // The mobiles run 13600000000, 13600000001 and so on. %07d pads the counter to seven
        // digits, which gives an eleven-digit number.
        Store.Account a = server.store.register("1360" + String.format("%07d", mobiles++), PASS, PAY, "", "", "");
        // The balance arrives as a recharge, so it shows as one in the account's money lines.
        server.store.changeBalance(a, Store.CHANGE_RECHARGE, balance, "", "");
        return a;
    }

    /** The account's pay password PAY, as the app sends it. */
    protected static String payPass(Store.Account who) {
        // The app sends the pay password encrypted with the account's uid, not as typed.
        return Store.encryptionPs(PAY, who.uid);
    }

    /** Publishes an order as the account does it through LevelOrderAdd (24 hours, deposits 10 + 5); the stored order. */
    protected static Order publish(Store.Account who, String zoneServerID, String title, int price, String groups)
            throws IOException {
        // Base64 of fields joined by |*|, one of them empty.
        String actors = Base64.getEncoder().encodeToString("acc01|*|pw01|*|角色|*||*|要求".getBytes(StandardCharsets.UTF_8));
        JsonObject answer = call(who, "LevelOrderAdd", "ZoneServerID", zoneServerID, "Title", title, "Price", "" + price,
                "TimeLimit", "24", "Ensure1", "10", "Ensure2", "5", "PayPass", payPass(who), "Groups", groups,
                "Actors", actors, "QQ", "10001", "Mobile", who.mobile, "GameMobile", "13911112222");
        assertTrue(answer.toString(), answer.get("Result").getAsInt() == 1);
        // The new order is taken as the store's last, which holds only while nothing else adds an
        // order meanwhile.
        return server.store.orders.get(server.store.orders.size() - 1);
    }

    /** The taker takes the order through LevelOrderAccept. */
    protected static Order accept(Order o, Store.Account taker) throws IOException {
        // The order's stamp goes back with its serial number.
        JsonObject answer = call(taker, "LevelOrderAccept", "ODSerialNo", o.serialNo, "Stamp", "" + o.stamp,
                "PayPass", payPass(taker));
        assertTrue(answer.toString(), answer.get("Result").getAsInt() == 1);
        return o;
    }
}
