package io.dcloud.H57C07C86;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import io.dcloud.H57C07C86.activity.LoadingActivity;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.LoginActivity;
import io.dcloud.H57C07C86.db.AppDBHelper;
import io.dcloud.H57C07C86.utils.Util;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.AppServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the local replacement server once, at the address that the app's setting names, and gives
 * the tests a way to wait for the app's requests: xUtils answers on background threads and hands
 * the callbacks to the main looper, which Robolectric runs only when it is idled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = AppServer.start(URI.create(System.getProperty("app.server")).getPort());
        }
    }

    @Before
    public void freshDatabase() {
        // the helper is a singleton that keeps the first test's (deleted) files
        AppDBHelper.mInstance = null;
    }

    private final java.util.List<Activity> opened = new java.util.ArrayList<>();

    /** Keeps the screens a test opens (see closeScreens). */
    @Before
    public void trackScreens() {
        org.robolectric.RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(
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
     * Takes the test's screens off the screen: left there, they would be laid out again during the next test,
     * whose fresh database lacks the game areas that their order lists look up.
     */
    @org.junit.After
    public void closeScreens() {
        for (Activity a : opened) {
            if (a.getWindow().getDecorView().isAttachedToWindow()) {
                a.getWindowManager().removeViewImmediate(a.getWindow().getDecorView());
            }
        }
    }

    /**
     * Signs a user in as the app does it: the account is made on the server (as a registration would),
     * then LoginActivity logs in with the mobile and the password. Returns the server's account.
     */
    protected static Store.Account signIn(String mobile, String password) {
        Store.Account account = server.store.byLoginId(mobile);
        if (account == null) {
            account = server.store.register(mobile, password, "", "", "", "");
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitUntil("the login", () -> Util.getUserId() != 0);
        return account;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // the simulated clock moves too, so that delayed posts come due
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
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
            next[0] = Shadows.shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }
}
