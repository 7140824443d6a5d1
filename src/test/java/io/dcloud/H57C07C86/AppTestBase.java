package io.dcloud.H57C07C86;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import io.dcloud.H57C07C86.db.AppDBHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.AppServer;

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
