/*
 * Shows the user's key groups in a filterable list under a title with counts, plus a title bar
 * that fades between normal and search modes. Creation wires the list, buttons, fades and search
 * watcher, then posts a data refresh. The list is filled when an access list event arrives on the
 * main thread. The title bar state decides whether back leaves search or leaves the screen.
 */
package dk.telsazo.ui.activity.main.keys;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.access.AccessListEvent;
import dk.telsazo.library.model.AddressGroup;
import dk.telsazo.library.model.KeyBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ScheduleListAdapter;

public class ActivityKeys extends BaseActivity implements BaseActivity.ResumeBusSubscriber,
        BaseActivity.OverlayHost {

    private TextView titleView;
    EditText searchField;
    ScheduleListAdapter keysAdapter;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    private TitleBarState titleBarState = TitleBarState.NORMAL;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keys);
        setDefaultBackground(findViewById(R.id.root));
        ListView listView = (ListView) findViewById(R.id.list);
        titleView = (TextView) findViewById(R.id.title);
        searchField = (EditText) findViewById(R.id.title_search_field);
        keysAdapter = new ScheduleListAdapter(this,
                new ArrayList<AddressGroup>());
        listView.setAdapter(keysAdapter);
        findViewById(R.id.close_button).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.clear_button).setOnClickListener(new ClearSearchClickListener(this));
        findViewById(R.id.action_button_search).setOnClickListener(new SearchClickListener(this));
        SearchAnimationListener searchAnimationListener = new SearchAnimationListener(this);
        // Both fades last 200 ms and share one listener, which tells them apart by identity. It
        // shows the container before fade-in and hides it after fade-out.
        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(200);
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(200);
        fadeInAnimation.setAnimationListener(searchAnimationListener);
        fadeOutAnimation.setAnimationListener(searchAnimationListener);
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        // Posted to the field's message queue, so the refresh runs after onCreate has returned.
        searchField.post(new LoadKeysRunnable(this));
    }

    @Override public final int getLayoutId() {
        return 0;
    }

    /**
     * In search mode, back only closes search and clears the query.
     */
    @Override public void onBackPressed() {
        if (titleBarState.equals(TitleBarState.SEARCH)) {
            setTitleBarState(TitleBarState.NORMAL);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stores the state first, so back handling sees the new mode at once, then animates the search
     * container.
     */
    void setTitleBarState(TitleBarState state) {
        titleBarState = state;

        switch (state) {
            case SEARCH:
                findViewById(R.id.title_search_container).startAnimation(fadeInAnimation);
                break;
            case NORMAL:
                // Setting the text runs the text watcher, which resets the adapter filter so all
                // rows show again.
                searchField.setText("");
                findViewById(R.id.title_search_container).startAnimation(fadeOutAnimation);
                hideKeyboard();
                break;
        }
    }

    public void onEventMainThread(AccessListEvent event) {
        EventBus.getDefault().post(new ReloadAction());
        List<AddressGroup> addressGroups = event.getList();
        // sort by name
        Collections.sort(addressGroups, new KeyGroupNameComparator(this));
        // Groups are already sorted by address name, so splitting them in turn keeps each group's
        // pieces adjacent and in name order.
        List<AddressGroup> splitAddressGroups = new ArrayList<>();
        for (AddressGroup ag : addressGroups) {
            List<AddressGroup> split = ag.splitByReason();
            splitAddressGroups.addAll(split);
        }
        // The title gets the number of split groups and how many of them are empty or active.
        // Example: three groups, one with no reasons and one whose first reason is active now,
        // gives 3 and 2.
        titleView.setText(getString(R.string.title_keys, splitAddressGroups.size(),
                countEmptyGroups(splitAddressGroups)));
        // Rows are replaced. A second event swaps out the existing rows.
        keysAdapter.clear();
        keysAdapter.addAll(splitAddressGroups);
    }

    /**
     * Counts groups whose reason list is null or empty, or whose first reason, cast to a key
     * binding, is active now. The checks short-circuit, so get(0) runs only on a non-empty list.
     */
    private static int countEmptyGroups(List<AddressGroup> addressGroups) {
        int count = 0;
        for (AddressGroup ag : addressGroups) {
            // count groups without reasons
            // and groups whose top most key is active now
            if (ag.getReasons() == null
                    || ag.getReasons().size() == 0
                    || ((KeyBinding) ag.getReasons().get(0)).getActiveNow()) {
                count++;
            }
        }
        return count;
    }

    enum TitleBarState {
        NORMAL, SEARCH
    }
}
