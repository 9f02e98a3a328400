package dk.telsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;

import dk.telsazo.library.model.AccessKey;
import dk.telsazo.library.model.login.Session;
import dk.telsazo.manager.ContactManager;
import dk.telsazo.manager.TaskExecutor;
import dk.telsazo.ui.activity.main.access.TimedAccessFragment;
import dk.telsazo.ui.activity.main.keys.ActivityKeys;

import host.AppTest;
import host.Contacts;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.BaseActivity;

/**
 * Manage and give access, and the keys overview, as a private customer's admin uses them:
 * Peter (+45 44444444) and Sofie (+45 88888888, whose customer shows the keys overview) of the world.
 */
public class AccessJobsTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Contacts contacts = Contacts.install();

    /** Signs in with the phone number and lets the app read the contacts; the lists are then loaded. */
    private void signIn(String mobile, String password) throws Exception {
        signInByPhone(mobile, password);
        until(() -> phone.dialog() != null && phone.texts().contains(app.getString(R.string.dialog_message_contacts)));
        phone.click("md_buttonDefaultPositive");
        phone.run(300);
        phone.answerPermissions(true);
        until(() -> ContactManager.getInstance(app).getData().isComplete());
    }

    /** Runs the phone until the condition holds (the backend answers on its own threads). */
    private void until(BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            phone.run(100);
        }
        assertTrue(phone.current() + " " + phone.texts(), condition.getAsBoolean());
    }

    /** Runs the phone until the app's background tasks (TaskExecutor) are done and their events handled. */
    private void settle() throws Exception {
        java.lang.reflect.Field f = TaskExecutor.class.getDeclaredField("executor");
        f.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(TaskExecutor.getInstance());
        until(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        phone.run(300);
    }

    /** The user swipes the main pager to the page (0 manage access, 1 main screen, 2 give access). */
    private void swipeTo(int page) throws Exception {
        ((ViewPager) phone.find("view_pager")).setCurrentItem(page);
        phone.run(500);
    }

    /** The user pulls the access list down and lets go. */
    private void pullToRefresh() throws Exception {
        ViewGroup layout = (ViewGroup) phone.find("fragment_users_swipe_container");
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 600; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        phone.run(300);
        // A phone's frame ends the spinner's move into place (View.onAnimationEnd); the host draws no frames.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                layout.getChildAt(i).getClass().getMethod("onAnimationEnd").invoke(layout.getChildAt(i));
            }
        }
        until(() -> ContactManager.getInstance(app).getData().isComplete());
        phone.run(300);
    }

    /** Expands the group of the list that shows the text. */
    private void expand(ExpandableListView list, String text) throws Exception {
        list.expandGroup(ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(
                list.getFirstVisiblePosition() + list.indexOfChild(row(list, text)))));
        phone.run(300);
    }

    /** The row of a list that shows the text, or null. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void click(ListView list, String text) {
        list.performItemClick(row(list, text), list.getFirstVisiblePosition() + list.indexOfChild(row(list, text)), 0);
    }

    private static CompoundButton toggle(ViewGroup list, String text, int id) {
        return (CompoundButton) row(list, text).findViewById(id);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The shown fragment of that type, anywhere in the current activity. */
    private <T> T shown(Class<T> type, List<Fragment> fragments) {
        for (Fragment f : fragments) {
            T found = !f.isAdded() ? null : type.isInstance(f) ? type.cast(f) : shown(type, f.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user taps a day in the shown date picker, then Done. */
    private void pickDate(Calendar day) throws Exception {
        shown(DatePickerDialog.class, ((FragmentActivity) phone.current()).getSupportFragmentManager().getFragments())
                .onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        phone.click("done");
        phone.run(300);
    }

    /** The user sets the hands of the shown time picker, then Done. */
    private void pickTime(int hour, int minute) throws Exception {
        ((RadialPickerLayout) phone.find("time_picker")).setTime(hour, minute);
        phone.click("done_button");
        phone.run(300);
    }

    /** The user picks the contact in the search list, then goes on to the slider. */
    private void pick(String name) throws Exception {
        until(() -> row((ViewGroup) phone.find("put_search_list"), name) != null);
        click((ListView) phone.find("put_search_list"), name);
        phone.run(500);
        phone.click("private_continue");
        phone.run(500);
    }

    /** The user picks the contact, then slides the slider to its end. */
    private void pickAndSlide(String name) throws Exception {
        pick(name);
        phone.slide("seekBarSlider");
        until(() -> phone.find("slideHint").getVisibility() == View.VISIBLE);
    }

    /** What the user's own phone gets from the backend: it signs in, then fetches its keys (/units/keys). */
    private static JsonArray keysOf(String mobile, String password) throws Exception {
        String token = call("/login", "{\"username\":\"" + mobile + "\",\"password\":\"" + password + "\"}").getAsJsonObject().get("token").getAsString();
        return call("/units/keys?token=" + token, null).getAsJsonObject().getAsJsonArray("keys");
    }

    private static JsonElement call(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/api" + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    /** By key and by user: pull to refresh, revoke a key and undo it, admin right and SMS notification, delete a key, the customer from the popup. */
    @Test
    public void managesAccess() throws Exception {
        contacts.add("Maria", "81 81 81 81");
        long summer = backend.addCustomer("Summer house", "PRIVATE");
        backend.addAdmin("+4544444444", summer);
        backend.addAddress(summer, "Summer house door", "7C:09:2B:C1:C2:C3");
        signIn("44444444", "peter123");
        swipeTo(0);
        ExpandableListView list = (ExpandableListView) phone.find("fragment_users_list");
        String own = app.getString(R.string.access_unlimited);
        long maria = backend.addUser(null, "+4581818181", "+4581818181", "maria123", false, false);
        until(() -> ContactManager.getInstance(app).getData().addresses != null);
        backend.addKey(maria, ContactManager.getInstance(app).getData().addresses.get(0).getId());
        pullToRefresh();
        expand(list, "Front door");
        assertTrue(texts(list).containsAll(List.of(own, "Maria")));

        // Revoke the own key, then undo it; a refresh shows what the backend holds.
        toggle(list, own, R.id.access_toggle).performClick();
        settle();
        pullToRefresh();
        assertFalse(toggle(list, own, R.id.access_toggle).isChecked());
        toggle(list, own, R.id.access_toggle).performClick();
        settle();
        pullToRefresh();
        assertTrue(toggle(list, own, R.id.access_toggle).isChecked());

        // By user: Maria's admin right and SMS notification on, then off.
        String admin = app.getString(R.string.user_access_admin);
        String sms = app.getString(R.string.user_access_notify);
        phone.click("fragment_users_listitem_mode_by_user");
        phone.run(300);
        expand(list, "Maria");
        toggle(list, admin, R.id.user_access_admin_checkbox).performClick();
        toggle(list, sms, R.id.user_access_checkbox).performClick();
        settle();
        pullToRefresh();
        assertTrue(toggle(list, admin, R.id.user_access_admin_checkbox).isChecked());
        assertTrue(toggle(list, sms, R.id.user_access_checkbox).isChecked());
        toggle(list, admin, R.id.user_access_admin_checkbox).performClick();
        toggle(list, sms, R.id.user_access_checkbox).performClick();
        settle();
        pullToRefresh();
        assertFalse(toggle(list, admin, R.id.user_access_admin_checkbox).isChecked());
        assertFalse(toggle(list, sms, R.id.user_access_checkbox).isChecked());

        // By key: delete Maria's key.
        phone.click("fragment_users_listitem_mode_by_key");
        phone.run(300);
        expand(list, "Front door");
        row(list, "Maria").findViewById(R.id.access_delete).performClick();
        phone.run(300);
        phone.click("button_confirm_delete");
        settle();
        pullToRefresh();
        assertTrue(texts(list).contains(own));
        assertFalse(texts(list).contains("Maria"));

        // The other customer, from the title bar's popup.
        TextView subtitle = (TextView) phone.find("fragment_users_titlebar").findViewById(R.id.subtitle);
        assertEquals(app.getString(R.string.yours), subtitle.getText().toString());
        subtitle.performClick();
        phone.run(300);
        click((ListView) ((BaseActivity) phone.current()).getPopupWindow().getContentView().findViewById(R.id.fragment_users_customer_list), "Summer house");
        until(() -> texts(list).contains("Summer house door"));
        assertEquals("Summer house", subtitle.getText().toString());
        assertEquals(summer, (long) Session.getInstance().getCustomer().getId());
    }

    /** Timed access for a phone contact: the address, dates and times from the pickers, the contact, slide to give. */
    @Test
    public void givesTimedAccess() throws Exception {
        backend.addUser(null, "+4582828282", "+4582828282", "jens123", false, false);
        contacts.add("Jens", "+45 82 82 82 82");
        signIn("44444444", "peter123");
        swipeTo(2);
        phone.click("first_button");
        phone.run(500);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, 1);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.DATE, 8);
        phone.click("access_date_panel");
        phone.run(300);
        pickDate(from);
        pickDate(to);
        phone.click("access_time_panel");
        phone.run(300);
        pickTime(8, 0);
        pickTime(16, 30);
        phone.click("private_continue");
        phone.run(500);
        assertTrue(texts(phone.find("accessContainer")).contains(app.getString(R.string.general_access_type_timed)));
        pickAndSlide("Jens");
        assertTrue(texts(phone.find("accessContainer")).contains(app.getString(R.string.access_given)));

        settle();
        swipeTo(0);
        ExpandableListView list = (ExpandableListView) phone.find("fragment_users_list");
        expand(list, "Front door");
        assertTrue(texts(row(list, "Jens")).toString(), texts(row(list, "Jens")).contains(
                android.text.format.DateFormat.getTimeFormat(app).format(at(from, 8, 0)) + " - "
                        + android.text.format.DateFormat.getTimeFormat(app).format(at(from, 16, 30))));
        JsonArray keys = keysOf("+4582828282", "jens123");
        assertEquals(1, keys.size());
        JsonObject open = keys.get(0).getAsJsonObject().getAsJsonArray("commands").get(0).getAsJsonObject();
        assertEquals("7C092BD1D2D3", keys.get(0).getAsJsonObject().get("bluetoothAddress").getAsString());
        assertEquals(at(from, 8, 0).getTime(), open.get("validFrom").getAsLong());
        assertEquals(at(from, 16, 30).getTime(), open.get("validTo").getAsLong());
    }

    private static java.util.Date at(Calendar day, int hour, int minute) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** The keys overview from the main screen's title bar, with its search. */
    @Test
    public void showsKeysOverview() throws Exception {
        signIn("88888888", "sofie123");
        phone.find("title_bar").findViewById(R.id.buttons_bar_help).performClick();
        phone.run(500);
        assertTrue(phone.current() instanceof ActivityKeys);
        until(() -> phone.texts().contains("Garage"));
        assertTrue(phone.texts().containsAll(List.of(app.getString(R.string.title_keys, 2, 2), "Beach house")));

        phone.click("action_button_search");
        phone.run(500);
        phone.type("title_search_field", "gar");
        until(() -> !phone.texts().contains("Beach house"));
        assertTrue(phone.texts().contains("Garage"));
        phone.current().onBackPressed();
        until(() -> phone.find("title_search_container").getVisibility() != View.VISIBLE && phone.texts().contains("Beach house"));
    }

    /**
     * Full access at one of two addresses (picked in the popup): with no contact picked the
     * continue button stays hidden; a contact saved in the contacts app with no number is refused.
     */
    @Test
    public void givesFullAccessRefusingNoContactAndNoNumber() throws Exception {
        backend.addUser(null, "+4583838383", "+4583838383", "lars123", false, false);
        contacts.add("Lars", "+45 83 83 83 83");
        signIn("88888888", "sofie123");
        swipeTo(2);
        phone.click("second_button");
        phone.run(300);
        View garage = row((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.customerList), "Garage");
        garage.performClick();
        phone.run(500);
        assertTrue(texts(phone.find("accessContainer")).contains(app.getString(R.string.general_access_type_global)));
        assertEquals(View.GONE, phone.find("private_continue").getVisibility());

        // A new contact from the contacts app, saved without a number.
        phone.type("put_search_text", "Ole");
        until(() -> row((ViewGroup) phone.find("put_search_list"), app.getString(R.string.add_contact)) != null);
        click((ListView) phone.find("put_search_list"), app.getString(R.string.add_contact));
        phone.run(300);
        Uri ole = contacts.add("Ole", null);
        assertEquals(Intent.ACTION_INSERT, phone.systemScreen().getAction());
        phone.leaveSystemScreen(Activity.RESULT_OK, new Intent().setData(ole));
        phone.run(300);
        assertEquals(app.getString(R.string.toast_generic_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, phone.find("private_continue").getVisibility());

        // A chip taken away again leaves none picked.
        phone.type("put_search_text", "");
        until(() -> row((ViewGroup) phone.find("put_search_list"), "Lars") != null);
        click((ListView) phone.find("put_search_list"), "Lars");
        phone.run(300);
        assertEquals(View.VISIBLE, phone.find("private_continue").getVisibility());
        row((ViewGroup) phone.find("contact_chip_container"), "Lars").performClick();
        phone.run(500);
        assertEquals(View.GONE, phone.find("private_continue").getVisibility());

        pickAndSlide("Lars");
        JsonArray keys = keysOf("+4583838383", "lars123");
        assertEquals(1, keys.size());
        assertEquals("7C092BF1F2F3", keys.get(0).getAsJsonObject().get("bluetoothAddress").getAsString());
    }

    /**
     * Weekdays only, on the form set up again after the contact search and back (one row of days):
     * saving waits for a day; Sunday and Monday (a Sunday-first week here) are saved as the server's Monday-first mask.
     */
    @Test
    public void givesAccessOnWeekdays() throws Exception {
        backend.addUser(null, "+4584848484", "+4584848484", "mette123", false, false);
        contacts.add("Mette", "+45 84 84 84 84");
        signIn("44444444", "peter123");
        swipeTo(2);
        phone.click("first_button");
        phone.run(500);
        phone.click("private_continue");
        phone.run(500);
        phone.back();
        phone.run(500);
        assertEquals(1, ((ViewGroup) phone.find("access_week_container")).getChildCount());
        phone.click("access_days_switch");
        phone.run(300);
        assertFalse(phone.find("private_continue").isEnabled());
        ViewGroup days = (ViewGroup) phone.find("access_days_container");
        assertEquals(app.getString(R.string.day_sun), ((TextView) days.getChildAt(0)).getText().toString());
        days.getChildAt(0).performClick();
        days.getChildAt(1).performClick();
        phone.run(300);
        assertTrue(phone.find("private_continue").isEnabled());
        phone.click("private_continue");
        phone.run(500);
        pickAndSlide("Mette");
        settle();
        String weekdays = null;
        for (AccessKey key : ContactManager.getInstance(app).getData().keys) {
            if ("+4584848484".equals(key.getUser().getMobile())) {
                weekdays = key.getAccessDate().getWeekdays();
            }
        }
        assertEquals("XxxxxxX", weekdays);
    }

    /** A week that starts on Saturday (English in Egypt): the weekday row starts on Monday, and the summary names the days ticked in it. */
    @Test
    public void namesTheWeekdaysTickedInAWeekThatStartsOnSaturday() throws Exception {
        Locale given = Locale.getDefault();
        Locale.setDefault(new Locale("en", "EG"));
        contacts.add("Ole", "+45 83 83 83 83");
        try {
            signIn("44444444", "peter123");
            until(() -> ContactManager.getInstance(app).getData().addresses != null);
            swipeTo(2);
            phone.click("first_button");
            phone.run(500);
            phone.click("access_days_switch");
            phone.run(300);
            ViewGroup days = (ViewGroup) phone.find("access_days_container");
            for (int i = 0; i < 3; i++) {
                days.getChildAt(i).performClick();
            }
            phone.run(300);
            phone.click("private_continue");
            phone.run(500);
            pick("Ole");
            assertTrue(phone.texts().toString(), phone.texts().stream().anyMatch(t -> t.startsWith("Access to Front door on Monday, Tuesday, Wednesday ")));
        } finally {
            Locale.setDefault(given);
        }
    }

    /** An admin whose customer has no address yet: the list says so, and giving access is refused. */
    @Test
    public void refusesGivingAccessWithoutAnAddress() throws Exception {
        backend.addUser(backend.addCustomer("Ida Holm", "PRIVATE"), "+4585858585", "+4585858585", "ida123", true, false);
        signIn("85858585", "ida123");
        swipeTo(0);
        assertTrue(texts(phone.find("fragment_users_list")).contains(app.getString(R.string.no_addresses)));
        swipeTo(2);
        phone.click("first_button");
        phone.run(500);
        assertTrue(phone.texts().contains(app.getString(R.string.settings_access_address_none)));
        assertNull(shown(TimedAccessFragment.class, ((FragmentActivity) phone.current()).getSupportFragmentManager().getFragments()));
    }
}
