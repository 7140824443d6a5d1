package io.dcloud.H57C07C86.usercentre;

import io.dcloud.H57C07C86.AppTestBase;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.fragment.UserFragment;

/** Shared steps of the user-centre tests: the user tab of a started app. */
abstract class UserCentreBase extends AppTestBase {

    /** Opens the main screen's user tab and waits until it shows the account's name from the server. */
    static UserFragment userTab(MainActivity main, String nickName) {
        main.findViewById(R.id.tv_tab_user).performClick();
        // The fragment is added under its tag after the tap, and its view can appear later, so
        // both are waited for.
        waitUntil("the user tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab_user") != null
                && main.getSupportFragmentManager().findFragmentByTag("tab_user").getView() != null);
        UserFragment user = (UserFragment) main.getSupportFragmentManager().findFragmentByTag("tab_user");
        // Waiting for the name proves the server's data has arrived, not just the layout.
        waitUntil("the user's name", () -> nickName.equals(text(user.getView(), R.id.tv_name)));
        return user;
    }
}
