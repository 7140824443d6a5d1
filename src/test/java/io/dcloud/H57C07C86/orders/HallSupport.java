package io.dcloud.H57C07C86.orders;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import io.dcloud.H57C07C86.AppTestBase;
import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.MainActivity;
import io.dcloud.H57C07C86.activity.release.ReleaseOthersActiviy;
import io.dcloud.H57C07C86.adapter.base.MySimpleStateRvAdapter;
import io.dcloud.H57C07C86.fragment.FirstTabManagerFragment;
import io.dcloud.H57C07C86.view.QuestionDialog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import server.Store;

import static org.junit.Assert.assertTrue;

/** What the hall and publishing tests share: the home tab, fragments at any depth, and the rows of its lists. */
public abstract class HallSupport extends AppTestBase {

    /** Gives a ReleaseOthersActiviy form its game account, publishes it with the pay password and waits for the note. */
    static void publishWithGameAccount(ReleaseOthersActiviy form, Store.Account me) {
        type(form, R.id.et_account_number, "fc123");
        type(form, R.id.et_password, "secret");
        type(form, R.id.et_name, "车手");
        // The mobile field is filled in by the form, not typed here. Wait until it matches the
        // account before publishing.
        waitUntil("the mobile", () -> me.mobile.equals(((EditText) form.findViewById(R.id.et_verification_moblie)).getText().toString()));
        click(form.findViewById(R.id.tv_release));
        pay(form, PAY);
        dialog(form, QuestionDialog.class);
    }

    /**
     * The tab is looked up by its tag "tab_home". It is returned only once its homeFragment has a
     * view, so callers can read that view at once.
     */
    static FirstTabManagerFragment homeTab(MainActivity main) {
        FirstTabManagerFragment tab = (FirstTabManagerFragment) main.getSupportFragmentManager().findFragmentByTag("tab_home");
        waitUntil("the home tab", () -> tab.homeFragment != null && tab.homeFragment.getView() != null);
        return tab;
    }

    /** The first fragment of this type that the activity shows, at any depth, once it has its view. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // The search runs inside a lambda, so the result is kept in this list. It is cleared on
        // every retry so that a half-finished pass leaves nothing behind.
        final List<T> found = new ArrayList<>();
        waitUntil("a " + type.getSimpleName(), () -> {
            found.clear();
            ArrayDeque<FragmentManager> managers = new ArrayDeque<>();
            managers.add(activity.getSupportFragmentManager());
            // This walks breadth-first, from the activity's manager down through child managers,
            // and stops at the first level holding a match.
            while (!managers.isEmpty() && found.isEmpty()) {
                List<Fragment> all = managers.poll().getFragments();
                // A manager with no fragments may give null here, which is treated as empty.
                for (Fragment f : all == null ? new ArrayList<Fragment>() : all) {
                    // A fragment of the right type that has no view yet is not returned. Its
                    // children are searched instead.
                    if (f != null && type.isInstance(f) && f.getView() != null) {
                        found.add(type.cast(f));
                    } else if (f != null && f.isAdded()) {
                        managers.add(f.getChildFragmentManager());
                    }
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** The order rows that a list shows (its adapter's data). */
    static List<?> rows(View page, int listId) {
        RecyclerView list = (RecyclerView) page.findViewById(listId);
        return ((MySimpleStateRvAdapter<?>) list.getAdapter()).getLists();
    }

    /** Clicks the row view (rowId) of a list's item, found by a test on the item. */
    static <T> void clickRow(View page, int listId, int rowId, Predicate<T> which) {
        RecyclerView list = (RecyclerView) page.findViewById(listId);
        @SuppressWarnings("unchecked")
        MySimpleStateRvAdapter<T> adapter = (MySimpleStateRvAdapter<T>) list.getAdapter();
        int index = -1;
        // The loop stops at the first item that passes, so the first matching item wins.
        for (int i = 0; i < adapter.getLists().size() && index < 0; i++) {
            index = which.test(adapter.getLists().get(i)) ? i : -1;
        }
        assertTrue("no such row", index >= 0);
        // Adapter positions count the header rows, so item i sits at position i + getHeaderSize().
        click(row(list, index + adapter.getHeaderSize()).findViewById(rowId));
    }
}
