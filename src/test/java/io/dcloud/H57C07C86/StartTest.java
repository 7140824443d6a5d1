/*
 * Checks the app's start against the local server. The first test checks that LoadingActivity
 * stores the game zone and tier lists and opens MainActivity. On the main screen, it opens the
 * drawer and checks that the user tab asks for a login. A second start must reuse the stored
 * lists. The other test makes the server's GameTierlist action throw and checks that the start
 * still opens MainActivity without a stored tier list. It puts the old action back in a finally
 * block, because the server is shared across tests.
 */
package io.dcloud.H57C07C86;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;

import io.dcloud.H57C07C86.activity.LoadingActivity;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.user.LoginActivity;
import io.dcloud.H57C07C86.fragment.FirstTabManagerFragment;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.DBUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void startStoresTheListsAndOpensTheMainScreen() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Idles the main looper until LoadingActivity has asked to start another activity.
        Intent next = waitForNext(loading);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(TextUtils.isEmpty(DBUtils.GetJson(Constants.T_GameZoneServerList)));
        assertFalse(TextUtils.isEmpty(DBUtils.GetJson(Constants.T_GameTierlist)));

        // the main screen opens on its home tab; the drawer opens, and a tab that needs a user asks for a login
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitUntil("the home tab", () -> main.getSupportFragmentManager().getFragments().size() > 0
                && main.getSupportFragmentManager().getFragments().get(0) instanceof FirstTabManagerFragment);
        main.openDrawerClick.openDrawer();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        waitUntil("the drawer", () -> drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.tv_tab_user).performClick();
        assertEquals(LoginActivity.class.getName(), waitForNext(main).getComponent().getClassName());

        // a second start finds both lists stored and goes straight on, without asking for them (the start
        // asks for both together; the main screen itself may refresh the zone list)
        int asked = server.calls("GameTierlist");
        LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), waitForNext(again).getComponent().getClassName());
        assertEquals(asked, server.calls("GameTierlist"));
    }

    @Test
    public void aFirstStartWhoseTierListFailsStillOpensTheMainScreen() {
        // server.action swaps in a handler and returns the one it replaced.
        AppServer.Action tiers = server.action("GameTierlist", r -> {
            throw new IllegalStateException("tier list down");
        });
        try {
            LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            assertEquals(MainActivity.class.getName(), waitForNext(loading).getComponent().getClassName());
            // The failed request leaves no tier list in the database.
            assertTrue(TextUtils.isEmpty(DBUtils.GetJson(Constants.T_GameTierlist)));
        } finally {
            // Restored, so that later tests on the shared server get the working action.
            server.action("GameTierlist", tiers);
        }
    }
}
