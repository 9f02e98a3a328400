/*
 * Base for the app's activities: marker interfaces decide when an activity is registered on the
 * default greenrobot EventBus (onCreate to onDestroy, or onResume to onPause), whether a
 * ProgressEvent puts a wait overlay over it and whether it acts on RestError. The resumed flag
 * gates message overlays and work passed to runWhenResumed, which is queued until the next
 * onResume. Messages are built by the Show*MessageTask runnables posted to the main looper, and
 * overlays are faded out by the ReloadAction handler, by a tap, or by Back before any fragment or
 * activity navigation happens. Fragments are swapped into the getLayoutId() view, with the one
 * left behind kept on a private stack that Back pops.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.nineoldandroids.animation.ObjectAnimator;

import com.luseen.simplepermission.permissions.Permission;

import dk.telsazo.App;
import dk.telsazo.R;
import dk.telsazo.action.CredentialsAction;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.event.generic.LoginEvent;
import dk.telsazo.event.generic.MessageEvent;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.event.generic.StringEvent;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.model.KeyValueText;
import dk.telsazo.ui.activity.AlertDialogFragment;
import dk.telsazo.ui.activity.main.ActivityMain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Subclasses supply getLayoutId, whose value is the container every fragment replacement targets.
 */
public abstract class BaseActivity extends com.luseen.simplepermission.permissions.b {

    /**
     * Marker: registered in onCreate (unless already registered) and unregistered in onDestroy, so
     * it keeps receiving events while paused or stopped.
     */
    public interface EventBusSubscriber {}

    /**
     * Marker: registered in onResume and unregistered in onPause, so events posted while the
     * activity is not resumed do not reach it.
     */
    public interface ResumeBusSubscriber {}

    /**
     * Marker with the same resume/pause registration as ResumeBusSubscriber; it differs only in
     * onEvent(CredentialsAction), which removes the sticky action for these activities.
     */
    public interface PauseBusSubscriber {}

    /**
     * Marker that lets onEventMainThread(ProgressEvent) put the wait overlay over this activity;
     * without it a ProgressEvent does nothing.
     */
    public interface OverlayHost {

    }

    /**
     * Marker that enables onEvent(RestError); activities without it ignore every RestError.
     */
    public interface ErrorHandlingActivity {
    }

    /** The same marker as PauseBusSubscriber, under the name some activities use. */
    public interface PermissionAware extends PauseBusSubscriber {}

    /** Registration screens: non-sticky registration while resumed. */
    public interface RegistrationScreen extends PauseBusSubscriber {}

    /** Lock settings screens: non-sticky registration while resumed. */
    public interface UnitSettingsScreen extends PauseBusSubscriber {}

    /** Scan screens: sticky registration while resumed (DeviceDetailsEvent is sticky). */
    public interface ScanPage extends ResumeBusSubscriber {}

    /** Pairing screens: sticky registration while resumed (DeviceDetailsEvent is sticky). */
    public interface PairingScreen extends ResumeBusSubscriber {}

    /** Sign-up steps: registered while resumed, like the other steps. */
    public interface ContainedFragment extends ResumeBusSubscriber {}

    /** Activities whose events come while resumed. */
    public interface CancelButtonHost extends ResumeBusSubscriber {}

    /** Activities that show the wait overlay. */
    public interface ResetHost extends OverlayHost {}

    /**
     * onGranted runs straight from requestPermissions when no check fails, otherwise from
     * PermissionResultListener, which picks onPermanentlyDenied over onDenied when both kinds of
     * denial are reported.
     */
    public interface PermissionCallbacks {
        void onGranted();

        void onDenied();

        void onPermanentlyDenied();
    }

    /**
     * Log tag for failed fragment replacements.
     */
    private static final String TAG3 = BaseActivity.class.getSimpleName();

    /**
     * The popup that Back closes first; setPopupWindow closes a showing one before replacing it.
     */
    protected PopupWindow popupWindow;

    /**
     * Fragment last placed by replaceFragment; while it is null, Back goes straight to the
     * platform default.
     */
    private BaseFragment currentFragment2;

    /**
     * Fragments left through showFragment, newest on top, popped by handleBackPress. It is kept
     * apart from the FragmentManager back stack, which replaceFragment never adds to.
     */
    private Stack<BaseFragment> fragmentBackStack = new Stack<>();

    /**
     * True from onResume until onPause; gates messages, the credentials dialog and whether
     * runWhenResumed runs or queues.
     */
    private boolean resumed = false;

    /**
     * Set in onDestroy so a late ProgressEvent adds no overlay to a destroyed window.
     */
    private boolean destroyed = false;

    /**
     * Tasks queued by runWhenResumed; created on first use and drained in order by onResume.
     */
    private ArrayList<PendingTask> pendingRunnables;

    /**
     * Tests each permission with d.a; the first false result sends the whole array, not only the
     * failing entries, to a(...) with a PermissionResultListener. If none fails, onGranted runs
     * synchronously; an empty array counts as passing, and a null callback is allowed on both
     * paths.
     */
    public final void requestPermissions(final PermissionCallbacks _callback, Permission[] _permissions) {
        boolean denied = false;
        for (Permission perm : _permissions) {
            if (!com.luseen.simplepermission.permissions.d.a(this, perm)) {
                denied = true;
                break;
            }
        }
        if (denied) {
            a(_permissions, new PermissionResultListener(this, _callback));
        }
        else {
            if (_callback != null) {
                _callback.onGranted();
            }
        }
    }

    /**
     * Same per-permission test without starting any request: true only if d.a accepts every entry,
     * and true for an empty array.
     */
    public final boolean hasPermissions(Permission[] _permissions) {
        for (Permission perm : _permissions) {
            if (!com.luseen.simplepermission.permissions.d.a(this, perm)) {
                return false;
            }
        }
        return true;
    }

    public final boolean isActivityResumed() {
        return resumed;
    }

    /**
     * Resource id of the view that replaceFragment swaps fragments into.
     */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);

        // Lifetime registration; the isRegistered guard keeps a second register from happening if
        // one is already active.
        if (this instanceof EventBusSubscriber) {
            if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
                de.greenrobot.event.EventBus.getDefault().register(this);
            }
        }

        if (_savedInstanceState != null) {
            // onSaveInstanceState writes 1 under this key, so recreation from saved state reaches
            // finishActivity(0), while a bundle without the key yields 0; any exception there is
            // swallowed so onCreate goes on.
            if (_savedInstanceState.getInt("SavedInstance")>0) {
                try {
                    finishActivity(0);
                }
                catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void setContentView(int _layoutResID) {
        super.setContentView(_layoutResID);
    }

    @Override
    protected void onSaveInstanceState(Bundle _outState) {
        super.onSaveInstanceState(_outState);
        // Read back in onCreate to tell a restored activity from a fresh one.
        _outState.putInt("SavedInstance",1);
    }

    @Override
    protected void onDestroy() {
        // Mirrors the onCreate registration; the isRegistered check keeps unregister from running
        // when no registration exists.
        if (this instanceof EventBusSubscriber) {
            if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
                de.greenrobot.event.EventBus.getDefault().unregister(this);
            }
        }
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A finishing activity stays marked not resumed, so it neither registers nor runs queued
        // tasks.
        if (isFinishing()) {
            return;
        }
        // Set before registering and draining, so tasks and handlers run from here can already
        // show messages and run new tasks directly.
        resumed = true;

        ((App)getApplication()).setSession(this);

        // ResumeBusSubscriber is tested first; both kinds register the same way and onPause
        // unregisters either.
        if (this instanceof ResumeBusSubscriber) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        else if (this instanceof PauseBusSubscriber) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        ViewGroup root = (ViewGroup)findViewById(android.R.id.content);
        root.getChildAt(0);

        // run the tasks that were queued while the activity was not resumed
        while (pendingRunnables != null && !pendingRunnables.isEmpty()) {
            // FIFO: the head runs before it is removed, so if execute throws, the exception leaves
            // onResume and the task stays queued for the next resume. A task that calls
            // runWhenResumed now runs immediately instead of being appended.
            PendingTask runnable = pendingRunnables.get(0);
            runnable.execute();
            pendingRunnables.remove(runnable);
        }
    }

    @Override
    protected void onStart() {
        // The platform needs super.onStart() even for an activity that finishes in onCreate.
        super.onStart();
        if (isFinishing()) {
            return;
        }
    }

    /**
     * Runs the task at once while resumed, otherwise appends it for the next onResume; tasks
     * queued in an activity that is destroyed without resuming never run.
     */
    protected final void runWhenResumed(PendingTask runnable) {
        if (resumed) {
            runnable.execute();
        }
        else {
            if (pendingRunnables == null)
                pendingRunnables = new ArrayList<PendingTask>();
            pendingRunnables.add(runnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared right after the platform pause, so from here until onResume messages are dropped
        // and runWhenResumed queues.
        resumed = false;
        if (this instanceof ResumeBusSubscriber || this instanceof PauseBusSubscriber) {
            if (de.greenrobot.event.EventBus.getDefault().isRegistered(this))
                de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread. Adds at most one full-screen wait overlay to the decor view,
     * faded in over 300 ms; another ProgressEvent while it exists only hides the keyboard again.
     */
    public void onEventMainThread(ProgressEvent _event) {
        if (this instanceof OverlayHost && !destroyed) {
            final ViewGroup container = (ViewGroup) getWindow().getDecorView();
            if (container.findViewById(R.id.generic_wait_overlay) == null) {
                final View overlay = LayoutInflater.from(this).inflate(R.layout.wait_overlay, null);
                overlay.setId(R.id.generic_wait_overlay);
                // The ReloadAction handler finds overlays to fade out by this tag, not by the id.
                overlay.setTag(R.id.generic_wait_overlay_tag, new Object());
                // Focusable and clickable, the overlay takes touches and focus so the views
                // beneath cannot be used while it shows.
                overlay.setFocusable(true);
                overlay.setFocusableInTouchMode(true);
                overlay.setClickable(true);
                container.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // fade the wait overlay in
                ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(overlay, "alpha", new float[]{0f, 1f});
                fadeAnim.setDuration(300L);

                fadeAnim.start();
            }
            hideKeyboard();
        }
    }

    /**
     * Runs on the posting thread, which need not be the main one; the UI part goes through
     * showMessage, which posts to the main looper.
     */
    public void onEvent(RestError _error) {
        if (! (this instanceof ErrorHandlingActivity)) {

        }
        else if (_error.getErrorCode().equals(RestError.ErrorCode.LOGOUT_NOW) || _error.getErrorCode().equals(
                RestError.ErrorCode.SESSION_EXPIRED)) {
            // Several registered activities may receive the same error object; the handled flag
            // lets only the first one clear the token and post ReloadAction.
            if (_error.isHandled()) {
                return;
            }
            _error.setHandled(true);
            KeyValueStorage storage = KeyValueStorage.getInstance(this);
            // Writes null under the "token" key, then ReloadAction reaches every subscriber, which
            // here fades out wait overlays.
            storage.putString("token", null);
            de.greenrobot.event.EventBus.getDefault().post(new ReloadAction());
        }
        else if (_error.getErrorCode().equals(RestError.ErrorCode.REFRESH_KEYS)) {
            // REFRESH_KEYS produces no reload and no message.
            return;
        }
        else {
            // Any other code first clears wait overlays through ReloadAction, then shows a
            // message.
            de.greenrobot.event.EventBus.getDefault().post(new ReloadAction());

            String message = _error.getDisplayMessage();
            if (message == null) {
                // Falls back to the enum constant's name, e.g. "INVALID_CODE", when no display
                // message is set.
                message = _error.getErrorCode().name();
            }

            if (RestError.ErrorCode.INVALID_CODE.equals(_error.getErrorCode())) {
                try {
                    // The first parameter must be a Double; it is rounded and appended through the
                    // format string, e.g. 29.6 becomes 30. A missing, null or non-Double parameter
                    // throws and is swallowed, leaving the message as it was.
                    long remain = Math.round((Double) _error.getParameters().get(0));
                    message += String.format(getString(R.string.msg_invalid_code_with_remain_param), remain);
                }
                catch (Exception e) {
                }
            }
            else if (RestError.ErrorCode.INVALID_PARAMETER.equals(_error.getErrorCode())) {
                // Only the value "mobile" changes the text, replacing the whole message with the
                // contacts-permission string; any other value keeps it.
                String Parameter = _error.getParameters().get(0).toString();
                switch (Parameter) {
                case "mobile":
                    message=getString(R.string.msg_code_contacts_permission_needed);
                    break;
                }
            }
            showMessage(message);
            // Removes the error in case it was posted sticky, so screens registering later do not
            // show it again.
            de.greenrobot.event.EventBus.getDefault().removeStickyEvent(_error);
        }
    }

    /**
     * Shows the wait dialog under the dialog type's name as tag; the done handler below looks it
     * up under the same tag.
     */
    public void onEventMainThread(BluetoothResetStartedEvent event) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        final AlertDialogFragment.DialogType DIALOGTYPE = AlertDialogFragment.DialogType.WAIT_DIALOG;
        String message = getString(R.string.msg_wait_bt_reset_in_progress);
        final String TAG = DIALOGTYPE.toString();
        if (TAG != null) {
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(DIALOGTYPE, message, null);
            dialog.show(fragmentTransaction, TAG);
        }
    }

    public void onEventMainThread(BluetoothResetDoneEvent event) {
        FragmentManager fm = getSupportFragmentManager();
        final String TAG = AlertDialogFragment.DialogType.WAIT_DIALOG.toString();
        // Posted rather than run inline, so the lookup happens after work already queued on the
        // main thread, such as the pending show transaction.
        new Handler().post(new DismissDialogTask(this, fm, TAG));
    }

    public void onEventMainThread(MessageEvent _event) {
        // An empty or null text means the code is used as a string resource id.
        if (TextUtils.isEmpty(_event.getMessage())) {
            showMessage(_event.getCode());
        }
        else {
            showMessage(_event.getMessage());
        }
    }

    public void onEventMainThread(StringEvent _event) {
        showLinkMessage(_event.getText());
    }

    public void onEventMainThread(de.greenrobot.event.NoSubscriberEvent _event) {
        // Only a ProgressEvent in originalEvent is passed on to the overlay handler. Anything else is
        // ignored.
        if (_event.originalEvent instanceof ProgressEvent) {
            onEventMainThread((ProgressEvent) _event.originalEvent);
        }
    }

    /**
     * Drops the sticky flag first so it is not delivered again, clears overlays through
     * ReloadAction, then closes this activity.
     */
    public void onEventMainThread(ActivationFlag _event) {
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(_event);
        de.greenrobot.event.EventBus.getDefault().post(new ReloadAction());
        finish();
    }

    /**
     * On login every activity except ActivityMain closes.
     */
    public void onEventMainThread(LoginEvent _event) {
        if (! (this instanceof ActivityMain)) {
            finish();
        }
    }


    /**
     * Dropped, not queued, when not resumed. Posting to the main looper lets any thread call it;
     * the overlay is built later by ShowTextMessageTask.
     */
    public void showMessage(final CharSequence _text) {
        if (!resumed)
            return;
        new Handler(Looper.getMainLooper()).post(new ShowTextMessageTask(this, _text));
    }

    /**
     * Same gate and posting as showMessage; ShowLinkMessageTask makes links in styled text
     * tappable.
     */
    public final void showLinkMessage(final CharSequence _text) {
        if (!resumed)
            return;
        new Handler(Looper.getMainLooper()).post(new ShowLinkMessageTask(this, _text));
    }

    /**
     * The int is a string resource id, resolved only when ShowResIdMessageTask runs.
     */
    public final void showMessage(final int _messageCode) {
        if (!resumed)
            return;
        new Handler(Looper.getMainLooper()).post(new ShowResIdMessageTask(this, _messageCode));
    }

    /**
     * Uses the focused view's window token; with no focused view nothing happens.
     */
    public final void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Reads every phone row, so a contact with two numbers gives two entries, while a row equal by
     * KeyValueText.equals to one already kept is skipped, with a linear contains per row. The list
     * is sorted by name ignoring case; a null cursor or zero rows give an empty list.
     */
    public static List<KeyValueText> loadContacts(Context _context) {
        List<KeyValueText> contactList = new ArrayList<KeyValueText>();
        ContentResolver cr = _context.getContentResolver();
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        if (cur != null) {
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String phoneNumber = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    KeyValueText keyValue = new KeyValueText(name, phoneNumber);
                    if (!contactList.contains(keyValue)) {
                        contactList.add(keyValue);
                    }
                }
                Collections.sort(contactList, new ContactNameComparator());
            }
            cur.close();
        }
        return contactList;
    }

    /**
     * Only PauseBusSubscriber activities remove the sticky action, and they do so even when not
     * resumed; the dialog itself is shown only while resumed.
     */
    public void onEvent(CredentialsAction _action) {
        if (this instanceof PauseBusSubscriber) {
            de.greenrobot.event.EventBus.getDefault().removeStickyEvent(_action);
        }
        if (!resumed) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        // At most one "DIALOG" fragment: an existing one is removed in the same transaction that
        // adds the new OK dialog.
        Fragment dialog = fm.findFragmentByTag("DIALOG");
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        try {
            if (dialog != null) {
                fragmentTransaction.remove(dialog);
            }
            fragmentTransaction.add(AlertDialogFragment.newInstance(AlertDialogFragment.DialogType.OK_DIALOG, _action
                    .getUsername(), _action.getPassword()), "DIALOG");
        }
        finally {
            // Committed in finally, so a failure while building the dialog still commits the
            // removal before the exception leaves; allowing state loss avoids an exception after
            // onSaveInstanceState.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void startActivity(Intent _action) {
        super.startActivity(_action);
        // Every startActivity through this class uses a cross-fade instead of the default
        // transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * View.post runs the change on the UI thread, after the view is attached if it is not yet; a
     * null view is ignored. The two methods below work the same way.
     */
    public static void setDefaultBackground(View _targetView) {
        if (_targetView == null)
            return;
        _targetView.post(new SetDefaultBackgroundTask(_targetView));
    }

    public static void setGreyBackground(View _targetView) {
        if (_targetView == null)
            return;
        _targetView.post(new SetGreyBackgroundTask(_targetView));
    }

    public static void setThemeBackground(final View _targetView) {
        if (_targetView == null)
            return;
        _targetView.post(new SetThemeBackgroundTask(_targetView));
    }



    @Override
    public void onBackPressed() {
        // Back closes the wait overlay first, then the message overlay, and navigates only when
        // neither exists. Because of the short-circuit, with both showing one press closes only
        // the wait overlay.
        if (!this.dismissWaitOverlay() && !this.dismissBlurOverlay()) {
            handleBackPress();
        }
    }

    public final void handleBackPress() {
        // Closing a showing popup does not consume the press; navigation still goes on below.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (currentFragment2 != null) {
            // A true result from the current fragment ends the handling.
            if (currentFragment2.popBackStack()) {
                return;
            }
            else if (!fragmentBackStack.empty() && fragmentBackStack.peek() != null) {
                replaceFragment(fragmentBackStack.pop(), false, null);
                return;
            }
        }
        // Reached with no current fragment or an empty stack: the platform default handles Back.
        super.onBackPressed();
    }

    /**
     * Returns true when a message overlay was found and its 500 ms fade-out started;
     * OverlayDismissListener then removes it and posts RestartEvent. Any exception counts as
     * nothing dismissed.
     */
    public final boolean dismissBlurOverlay() {
        try {
            final ViewGroup container = (ViewGroup) getWindow().getDecorView().getRootView();
            final View overlay = this.findViewById(R.id.generic_blur_overlay);
            if (overlay != null) {
                final ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(overlay, "alpha", new float[]{1f, 0f});
                fadeAnim.setDuration(500L);
                fadeAnim.addListener(new OverlayDismissListener(this, container, overlay));
                fadeAnim.start();
                return true;
            }
        }
        catch (Exception ex) {
        }
        return false;
    }

    /**
     * Same as dismissBlurOverlay for the wait overlay, which PopupDismissListener2 removes without
     * posting an event.
     */
    protected final boolean dismissWaitOverlay() {
        try {
            final ViewGroup container = (ViewGroup) getWindow().getDecorView().getRootView();
            final View overlay = this.findViewById(R.id.generic_wait_overlay);
            if (overlay != null) {
                final ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(overlay, "alpha", new float[]{1f, 0f});
                fadeAnim.setDuration(500L);
                fadeAnim.addListener(new PopupDismissListener2(this, container, overlay));
                fadeAnim.start();
                return true;
            }
        }
        catch (Exception ex) {

        }
        return false;
    }

    /**
     * True if either provider reports enabled; a provider whose check throws counts as disabled.
     */
    public final boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        catch (Exception ex) {
        }

        return gps_enabled || network_enabled;
    }


    /**
     * Pushes the current fragment so Back returns to it.
     */
    public final void showFragment(BaseFragment fragment) {
        replaceFragment(fragment, true, null);
    }

    /**
     * Replaces the content of the getLayoutId() view; the four animations cover enter, exit, pop
     * enter and pop exit. E.g. A is current, showFragment(B) gives stack [A] and current B; Back
     * pops A with addToBackStack false, giving stack [] and current A.
     */
    public final void replaceFragment(BaseFragment newFragment, boolean addToBackStack, String tag) {
        try {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.left_in, R.anim.left_out, R.anim.left_in, R.anim.left_out);
            ft.replace(getLayoutId(), newFragment, tag);
            if (addToBackStack) {
                if (currentFragment2 != null)
                    fragmentBackStack.push(currentFragment2);
            }
            // The current fragment changes before commit; commitAllowingStateLoss lets the commit
            // run after onSaveInstanceState instead of throwing.
            currentFragment2 = newFragment;
            ft.commitAllowingStateLoss();
        }
        catch (IllegalArgumentException e) {
            Log.e(TAG3, "Can't replace fragment", e);
        }
        catch (IllegalStateException e) {
            Log.e(TAG3, "Can't replace fragment", e);
        }
    }

    public final PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Closes the previous popup if it is showing; the new one is only stored, not shown.
     */
    public final void setPopupWindow(PopupWindow popupWindow) {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        this.popupWindow = popupWindow;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Fades out each direct child of the decor view that carries the wait overlay tag over 300 ms,
     * and ViewDismissListener removes it at the end; untagged children such as message overlays
     * stay.
     */
    public void onEventMainThread(ReloadAction _event) {
        final ViewGroup container = (ViewGroup) getWindow().getDecorView();
        for (int idx = 0; idx < container.getChildCount(); ++idx) {
            View child = container.getChildAt(idx);
            if (child.getTag(R.id.generic_wait_overlay_tag) != null) {
                final ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(child, "alpha", new float[]{1f, 0f});
                fadeAnim.addListener(new ViewDismissListener(this, container, child));
                fadeAnim.setDuration(300L);
                fadeAnim.start();
            }
        }
    }
}
