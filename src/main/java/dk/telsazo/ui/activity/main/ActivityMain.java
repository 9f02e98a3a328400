/*
 * Hosts the logged-in home screen: a pager of users, main screen and give-access pages whose page
 * count depends on the user's role, plus a splash reveal, the foreground service start and the
 * location settings check. Events from the bus drive most of its work. Several of them start child
 * activities whose results come back through onActivityResult under 1101 (firmware prompt), 1102
 * (address entry), 1103 and 1105 (location resolution). State carried from a request to its result
 * lives in pendingDevice and pendingRequest. Helper classes in this package hold the activity and
 * read or write its package-level fields.
 */
package dk.telsazo.ui.activity.main;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.BluetoothFlagAction;
import dk.telsazo.action.BluetoothStateAction;
import dk.telsazo.action.BooleanAction;
import dk.telsazo.action.DelayedRunnableAction;
import dk.telsazo.action.FlagAction;
import dk.telsazo.action.KeysRefreshEvent;
import dk.telsazo.action.LogEntryAction;
import dk.telsazo.action.PageChangeAction;
import dk.telsazo.action.RunnableAction;
import dk.telsazo.action.ScanAction;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.event.generic.LoginEvent;
import dk.telsazo.event.generic.ProgressEvent;
import dk.telsazo.event.keys.UnitModeEvent;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.UnitConfig;
import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.library.model.login.Permission;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.AccountManager;
import dk.telsazo.manager.ContactManager;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.ui.activity.dfu.ActivityMenuDFUPrompt;
import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.activity.main.access.FragmentGiveAccess;
import dk.telsazo.ui.components.SplashScreenView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivationFlag;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.CustomerHolder;
import unnamed.MessageResourceEvent;
import unnamed.PushMessageList;
import unnamed.RestartEvent;
import com.google.android.gms.tasks.Task;
import unnamed.ScanResult;
import unnamed.ServerClock;
import unnamed.UsersFragment;

public class ActivityMain extends BaseActivity implements BaseActivity.EventBusSubscriber, BaseActivity.OverlayHost, BaseActivity.ErrorHandlingActivity {

    /**
     * Log tag shared by the location listeners in this package.
     */
    final static String TAG = ActivityMain.class.getSimpleName();

    /**
     * While set, progress events are ignored. Cleared when the entry reveal animation ends.
     */
    boolean animateEntry;

    /**
     * Covers the pages during the entry reveal; RevealRunnable zooms it and RevealListener fades
     * it out.
     */
    SplashScreenView splashView;

    /**
     * Read through package access by PageChangeListener, PageChangeRunnable and RevealRunnable.
     */
    MainPagerAdapter pagerAdapter;
    ViewPager viewPager;

    /**
     * Set by the ScanResult handler and read when the firmware prompt (1101) is canceled; it is
     * not cleared there.
     */
    private PendingDevice pendingDevice;
    /**
     * Set by the DelayedRunnableAction handler and cleared by any result for request 1102.
     */
    private DelayedRunnableAction pendingRequest;

    /**
     * Rebuilt by each requestLocationSettings call, which first disconnects the previous client;
     * disconnected in onDestroy.
     */
    private GoogleApiClient googleApiClient;

    //Set by the first back press; a second press within two seconds closes the app
    boolean backPressed = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an already created instance receives a new intent; the notification extra
        // posts the same LoginEvent as onCreate does.
        if(intent.getBooleanExtra("EXTRA_NOTIFICATION", false)) {
            EventBus.getDefault().post(new LoginEvent());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a user the activity returns before any layout, pager or client is set up, so the
        // fields below stay null.
        if(User.getInstance() == null) {
            //Not logged in: go to the login screen
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.putExtra("SHOULD_ANIMATE", false);
            startActivity(intent);
            finish();
            return;
        }

        // The location check runs only on Android 8.1 (API 27) and later, and only while location
        // is off.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && !isLocationEnabled()) {
            requestLocationSettings();
        }

        if(getIntent().getBooleanExtra("EXTRA_NOTIFICATION", false)) {
            EventBus.getDefault().post(new LoginEvent());
        }

        // Writes to the login activity's preference file, so KEY_SHOW_CHOICE reads false from now
        // on.
        getSharedPreferences(ActivityLogin.class.getName(), MODE_PRIVATE).edit().putBoolean("KEY_SHOW_CHOICE", false).apply();
        setContentView(R.layout.activity_main);

        splashView = ((SplashScreenView) findViewById(R.id.splash_view));

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit of 2 keeps all three pages alive whichever one is shown, and index 1
        // starts on the main screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        // Only a fresh start with EXTRA_ANIMATE plays the reveal. Example: the extra is true but
        // savedInstanceState is non-null, so the result is false and no splash is shown.
        animateEntry = getIntent().getBooleanExtra("EXTRA_ANIMATE", false) && savedInstanceState == null;

        if(animateEntry) {
            // Being sticky, the KeysRefreshEvent stays on the bus for subscribers that register
            // later.
            EventBus.getDefault().postSticky(new KeysRefreshEvent());
            splashView.setVisibility(View.VISIBLE);
            // RevealRunnable runs 500 ms later and reads the main screen's dial image height at
            // that point.
            viewPager.postDelayed(new RevealRunnable(this), 500);
        }

        // ContextCompat calls startForegroundService on Android 8.0 and later, and startService
        // before that.
        ContextCompat.startForegroundService(this, new Intent(this, TelsazoService.class));

        if(User.isCurrentUserPrivate()) {
            AccountManager.getInstance(this).fetchCustomers(Permission.Type.UNIT_OWNER);
        }

        //Report that BLE is not supported
        if (!BluetoothHelper.isBleSupported(this) && User.isCurrentUserPrivate()) {
            // Delayed 500 ms; ErrorToastRunnable posts the message as a WrappedIOException.
            new Handler().postDelayed(new ErrorToastRunnable(this), 500);
        }
    }

    public void onEventMainThread(CustomerHolder e) {
        //Customers are known: reload the contacts
        ContactManager.getInstance(this).loadAllIfLoggedIn();
    }

    public void onEventMainThread(PushMessageList e) {
        //Push message lists are not shown here
    }

    @Override
    public void onEventMainThread(ProgressEvent e) {
        // Events are dropped, not queued: a progress event that arrives during the reveal is lost.
        if(animateEntry) return;
        super.onEventMainThread(e);
    }

    public void onEvent(RestartEvent e) {
        // onEvent runs on the posting thread, where cancelEventDelivery keeps this event from
        // subscribers of lower priority. The activity then finishes and login starts as a new task
        // with the activities above it cleared.
        EventBus.getDefault().cancelEventDelivery(e);
        finish();
        Intent i = new Intent(this, ActivityLogin.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        RegistrationManager.getInstance(this).confirmLock();
    }


    /**
     * Asks the user about a firmware update for the found unit.
     */
    public void onEventMainThread(ScanResult event) {
        // The scan's mode (1 open, 2 lock) is kept, which onActivityResult switches on when the
        // prompt is canceled.
        pendingDevice = new PendingDevice(event.getUnit(), event.getRssi(), event.getDevice());
        // Request code 1101 ties the prompt's result to pendingDevice in onActivityResult.
        Intent intent = new Intent(this, ActivityMenuDFUPrompt.class);

        Address address = event.getUnit().getAddress();

        // An address without a unit gets one that holds only the normalized Bluetooth address.
        // This changes the scanned address object itself.
        if(address.getUnit() == null) {
            Unit u = new Unit();
            u.setBluetoothAddress(event.getUnit().getNormalizedBluetoothAddress());
            address.setUnit(u);
        }

        intent.putExtra("EXTRA_ADDRESS", address);
        startActivityForResult(intent, 1101);
    }

    /**
     * Base type for the pager's pages. PageChangeListener calls onPageUnselected, and the
     * adapter's back handling calls popBackStack.
     */
    public static abstract class PageFragment extends BaseFragment {
        /**
         * Called on every page that is not the selected one after a page change.
         */
        public abstract void onPageUnselected();
    }

    /**
     * Builds its three pages once and keeps them. restoreState is empty, so getItem always returns
     * these instances, even after a recreation.
     */
    final class MainPagerAdapter extends FragmentStatePagerAdapter {
        List<PageFragment> pages = new ArrayList<>();

        /**
         * Holds the last computed page count, not an index. It starts at 1 and is returned
         * unchanged while no user is logged in.
         */
        private int currentIndex = 1;

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
            //Order is important
            pages.add(new UsersFragment());
            pages.add(new MainScreen());
            pages.add(new FragmentGiveAccess());
        }

        public final MainScreen getMainFragment() {
            return (MainScreen) pages.get(1);
        }

        @Override
        public final void restoreState(Parcelable state, ClassLoader loader) {
            //Saved state is ignored; the pages are created in the constructor
        }

        public final PageFragment getPage(int index) {
            // With one page every index maps to the main screen: getPage(0) then returns
            // MainScreen. With three pages the index must be 0 to 2.
            return pages.get(getCount() == 1 ? 1 : index);
        }

        @Override
        public final Fragment getItem(int position) {
            return getPage(position);
        }

        @Override
        public final int getCount() {
            //Number of pages to display
            if(User.getInstance() == null) {
                //No user: keep the last count
                return currentIndex;
            }
            // Three pages only for a user who is both admin and private customer, otherwise one.
            // Example: an admin who is not a private customer gets 1.
            currentIndex = User.getInstance().hasAdminRole() && User.getInstance().isPrivateCustomer() ? 3: 1;
            return currentIndex;
        }

        /**
         * Lets the current page handle the back press. False if it did not or is not initialized.
         */
        public final boolean isCurrentPageReady() {
            try {
                // popBackStack returning true means the page consumed the back press.
                return getPage(viewPager.getCurrentItem()).popBackStack();
            } catch (Exception e) {
                //Current page is not initialized yet
                return false;
            }
        }
    }


    /**
     * Holds what the ScanResult handler needs to report the device if the firmware prompt is
     * canceled.
     */
    private final class PendingDevice {

        UnitConfig unit;
        int mode;
        BluetoothDevice device;

        public PendingDevice(UnitConfig unit, int mode, BluetoothDevice device) {
            this.unit = unit;
            this.mode = mode;
            this.device = device;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the pages' own requests (the contact picker's 1112) go on to them.
        super.onActivityResult(requestCode, resultCode, data);
        // DFU prompt canceled: the pending device is reported as done. Mode 1 posts a flag action,
        // mode 2 a state action, as MainScreen's door rows do, and any other value posts nothing.
        if(requestCode == 1101) {
            if(resultCode == RESULT_CANCELED) {
                if(pendingDevice != null) {
                    // The info wraps the scanned device with its config, so the posted action
                    // refers to the same unit that was scanned.
                    BluetoothDeviceInfo info = new BluetoothDeviceInfo(pendingDevice.device);
                    info.setDetails(pendingDevice.unit);

                    switch (pendingDevice.mode) {
                        case 1:
                            BluetoothFlagAction flagAction = new BluetoothFlagAction(info);
                            flagAction.markDone();
                            EventBus.getDefault().post(flagAction);
                            break;
                        case 2:
                            BluetoothStateAction action = new BluetoothStateAction(info);
                            action.markDone();
                            EventBus.getDefault().post(action);
                            break;
                        default: break;
                    }
                }
            }
        } else if(requestCode == 1102) {
            // OK re-posts the kept runnable as a RunnableAction, cancel posts BooleanAction(true),
            // and other result codes post nothing.
            if(resultCode == RESULT_OK) {
                if(pendingRequest != null && pendingRequest.getRunnable() != null) {
                    EventBus.getDefault().post(new RunnableAction(pendingRequest.getRunnable()));
                }
            } else if(resultCode == RESULT_CANCELED) {
                //Report back failure
                EventBus.getDefault().post(new BooleanAction(true));
            }
            // Cleared for every result, so a later 1102 result cannot run an old request.
            pendingRequest = null;
        } else if(requestCode == 1103) {
            // 1103 comes from FailureListener's resolution. A declined resolution posts
            // EventPostRunnable to the main thread's handler, and an accepted one resumes the
            // service's connection if there is one.
            if(resultCode != RESULT_OK) {
                new Handler().post(new EventPostRunnable(this));
            } else {
                if(TelsazoService.getInstance() != null && TelsazoService.getInstance().getConnection() != null) {
                    TelsazoService.getInstance().getConnection().resumeConnection();
                }
            }
        } else if(requestCode == 1105) {
            // 1105 comes from ConnectionFailedListener's resolution; on OK the whole check runs
            // again with a new client.
            if(resultCode == RESULT_OK) {
                //Location settings were changed, check them again
                requestLocationSettings();
            }
        }
    }


    public void onEventAsync(ActivationFlag flag) {
        // Runs on a background thread (EventBus async mode) and does nothing unless the activity
        // is resumed.
        if(!isActivityResumed()) return;
        //Clear dialogs
        FragmentManager fm = getSupportFragmentManager();
        Fragment old = fm.findFragmentByTag("DIALOG");
        FragmentTransaction ft = fm.beginTransaction();
        try {
            if(old != null) {
                ft.remove(old);
            }
        } finally {
            // The commit sits in finally so it happens even if the removal throws; allowing state
            // loss avoids an exception when state was already saved.
            ft.commitAllowingStateLoss();
        }

        // An inactive flag opens login as a new task and then marks itself active; an active flag
        // skips login. Both paths stop the service and finish.
        if(!flag.isActive()) {
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("SHOULD_ANIMATE", false);
            startActivity(intent);
            flag.activate();
        }

        stopService(new Intent(this, TelsazoService.class));
        finish();
    }

    @Override
    protected void onPause() {
        (new Object[1])[0] = SystemClock.uptimeMillis();
        super.onPause();
        // active is true when there is no service, no connection or no live connection. Example: a
        // connected service leads to BooleanAction(false) being posted.
        final boolean active = TelsazoService.getInstance() == null || TelsazoService.getInstance().getConnection() == null
                || !TelsazoService.getInstance().getConnection().isConnected();
        EventBus.getDefault().post(new BooleanAction(active));
    }

    @Override
    protected void onDestroy() {
        // The client and the adapter are null when onCreate returned early for a missing user,
        // hence the checks.
        if(googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }

        //remove all page fragments
        MainPagerAdapter adapter = pagerAdapter;
        if(adapter != null) {
            // Each page is removed through the adapter with a null container, then gets onDestroy
            // called directly. An IndexOutOfBoundsException is printed and the loop goes on.
            // getCount reuses the last count when no user is logged in.
            for(int i = 0; i < adapter.getCount(); i++) {
                PageFragment fragment = adapter.getPage(i);
                try {
                    adapter.destroyItem(null, i, fragment);
                } catch(IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                fragment.onDestroy();
            }
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        (new Object[1])[0] = SystemClock.uptimeMillis();
        super.onResume();
        // An invalid session posts SESSION_EXPIRED and skips the unit mode check.
        if(!ServerClock.isSessionValid()) {
            //Session expired
            EventBus.getDefault().post(new RestError(RestError.ErrorCode.SESSION_EXPIRED));
            return;
        }

        // UnitModeAction is posted sticky only when at least one unit exists and the connection's
        // mode is not CLASSIC. A missing service, unit manager or connection makes the check
        // false.
        boolean hasUnits = TelsazoService.getInstance() != null && TelsazoService.getInstance().getUnitManager() != null && TelsazoService.getInstance().getUnitManager().getUnits().size() > 0;
        boolean isBluetooth = TelsazoService.getInstance() != null && TelsazoService.getInstance().getConnection() != null && !BluetoothUnitMode.CLASSIC.equals(TelsazoService.getInstance().getConnection().getUnitMode());

        if(hasUnits && isBluetooth) {
            EventBus.getDefault().postSticky(new UnitModeAction());
        }
    }

    @Override
    public void onBackPressed() {
        //Swallow the event if an open overlay handled it
        if(dismissWaitOverlay() || dismissBlurOverlay()) return;

        // Next, the current page may consume the press through its own back stack; a page that is
        // not initialized counts as not handled.
        if(pagerAdapter.isCurrentPageReady()) return;

        if(popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }

        // Away from the main page with more than one page, back returns to the main page. With one
        // page, or on the main page, the double-press exit applies.
        if(viewPager.getCurrentItem() != 1 && pagerAdapter.getCount() != 1) {
            viewPager.setCurrentItem(1);
            if(popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } else {
            if(backPressed) {
                // A second press within the window logs the closing and ends the connection before
                // leaving. An INTERRUPTIBLE connection gets a FlagAction(0) on the bus instead of
                // a direct disconnect.
                EventBus.getDefault().post(new LogEntryAction(new LogEntry(ServerClock.currentTimeMillis(), "", 32, "App closed by the user (back-button)", null, null)));
                if(TelsazoService.getInstance() != null && TelsazoService.getInstance().getConnection() != null) {
                    if (java.util.Objects.equals(BluetoothCommunicationState.INTERRUPTIBLE, TelsazoService.getInstance().getConnection().getState())) {
                        EventBus.getDefault().post(new FlagAction((byte)0));
                    } else {
                        TelsazoService.getInstance().disconnect();
                    }
                }
                super.onBackPressed();
            } else {
                // The first press only warns; BackPressResetRunnable clears the flag after 2000
                // ms.
                backPressed = true;
                Toast.makeText(this, R.string.app_close_alert, Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new BackPressResetRunnable(this), 2000);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return 0;
    }

    public void onEventMainThread(PageChangeAction action) {
        //Handled deferred, after the view pager's pending work
        viewPager.post(new PageChangeRunnable(this, action));
    }

    /**
     * Shows the message that a key was added.
     */
    public void onEventMainThread(MessageResourceEvent event) {
        // The wording depends on whether the current user is private or belongs to a company.
        int message = User.isCurrentUserPrivate() ? R.string.message_user_key_added: R.string.message_company_key_added;
        showMessage(message);
    }

    public void onEventMainThread(DelayedRunnableAction request) {
        //Keep the request for later and ask for the Bluetooth address
        pendingRequest = request;
        // getDelay() is used as a string resource id for the screen's title. The prefilled address
        // comes from BluetoothHelper.getManualAddress, and the result comes back under 1102.
        Intent intent = ActivityEnterBluetoothAddress.createIntent(this, BluetoothHelper.getManualAddress(this), getString(request.getDelay()));
        startActivityForResult(intent, 1102);
    }

    public void onEvent(UnitModeEvent event) {
        // Reacts only while resumed and when the reported mode is not CLASSIC, the same rule
        // onResume applies.
        if(isActivityResumed() && !BluetoothUnitMode.CLASSIC.equals(event.getUnitMode())) {
            EventBus.getDefault().post(new UnitModeAction());
        }
    }

    public void onEventMainThread(ScanAction action) {
        // Each scan request rebuilds the client and runs the location settings check again.
        requestLocationSettings();
    }


    /**
     * Connects a fresh GoogleApiClient and asks the settings client whether the device meets a
     * high-accuracy location request (10 s interval, 5 s fastest). Success goes to
     * SuccessListener. Failure goes to FailureListener, which may start a resolution under 1103.
     */
    private void requestLocationSettings() {
        if(googleApiClient != null) {
            googleApiClient.disconnect();
        }
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new ConnectionCallbacks(this))
                .addOnConnectionFailedListener(new ConnectionFailedListener(this))
                .build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        task.addOnSuccessListener(new SuccessListener(this));
        task.addOnFailureListener(new FailureListener(this));

    }
}
