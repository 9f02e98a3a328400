package dk.telsazo.ui.activity.signup;

import android.content.Intent;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import dk.telsazo.App;
import dk.telsazo.R;
import dk.telsazo.action.BooleanAction;
import dk.telsazo.action.CodeAction;
import dk.telsazo.action.DisconnectAction;
import dk.telsazo.action.IntValueAction;
import dk.telsazo.action.KeysRefreshEvent;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.event.registration.ConfirmByPasswordEvent;
import dk.telsazo.event.registration.DoorRequestEvent;
import dk.telsazo.event.registration.EnterPhoneEvent;
import dk.telsazo.event.registration.RegistrationCompleteEvent;
import dk.telsazo.event.registration.ScanFailedEvent;
import dk.telsazo.event.registration.ScanResetEvent;
import dk.telsazo.event.registration.StartScanEvent;
import dk.telsazo.event.registration.UnitListEvent;
import dk.telsazo.event.registration.UserEvent;
import dk.telsazo.event.registration.ValueEvent;
import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.LoginManager;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.components.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.CommunicationEvent;
import unnamed.RegistrationFlowFragment;

/**
 * Controller for the sign up process
 */
public class ActivitySignup
        extends BaseActivity
        implements BaseActivity.PauseBusSubscriber, BaseActivity.OverlayHost, BaseActivity.ErrorHandlingActivity
{

    private static final String TAG = ActivitySignup.class.getSimpleName();

    private TitleBar titleBar;

    /**
     * Holds discovered devices from the last scan so we can present the results
     */
    private Map<String, BluetoothDeviceInfo> discoveredDevices = new HashMap<>();

    // current units of the user, if he has any
    private List<Unit> units;

    private RegistrationManager registrationManager;

    private boolean scanStarted = true;

    private boolean resultsHandled = false;

    private boolean scanActive = false;

    private boolean finishing = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        registrationManager = RegistrationManager.getInstance(this);

        setContentView(2131361833);

        setDefaultBackground(findViewById(R.id.root));

        // apply the default font
        App.applyFont(findViewById(R.id.root));

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarListener(this));

        // create the registration fragment
        PhoneEntryFragment fragment = new PhoneEntryFragment();

        Bundle args = new Bundle();

        args.putString("phoneNr", LoginManager.getInstance().getEmptyString());
        args.putString("countryIso", LoginManager.getInstance().getCountryCode(this));

        fragment.setArguments(args);

        replaceFragment(fragment, false, null);

        registrationManager.reset();
        registrationManager.setStep(RegistrationManager.Step.ENTER_PHONE);

        startService(new Intent(this, TelsazoService.class));

        // setup back button in code so we can handle click events in each of the contained fragments first
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));

        // handle a registration complete event that is already held by the event bus
        RegistrationCompleteEvent registrationCompleteEvent =
                EventBus.getDefault().getStickyEvent(RegistrationCompleteEvent.class);
        if (registrationCompleteEvent != null) {
            onEvent(registrationCompleteEvent);
        }

        Intent intent = getIntent();
        int step = intent.getIntExtra("PROCEED_TO_STEP", 0);

        if (step == 1) {
            User user = User.getInstance();
            if (user == null) {
                user = new User();
            }

            // go to user data form
            onEvent(new UserEvent(user));
        }

    }

    /**
     * Create fragment for editing the user data
     */
    public void onEvent(UserEvent event)
    {

        if (registrationManager.getUser() == null) {
            registrationManager.setUser(event.getUser());
        }

        UserEditFragment fragment = new UserEditFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", registrationManager.getUser());
        fragment.setArguments(args);

        replaceFragment(fragment, false, null);
        registrationManager.setStep(RegistrationManager.Step.SET_DETAILS);

        hideKeyboard();
    }

    /**
     * Create fragment for confirming the provided phone number by an access code
     */
    public void onEvent(ValueEvent event)
    {
        VerifyPhoneFragment fragment = new VerifyPhoneFragment();
        Bundle args = new Bundle();
        args.putString("phoneNr", registrationManager.getCode());
        fragment.setArguments(args);

        replaceFragment(fragment, true, null);
        registrationManager.setStep(RegistrationManager.Step.CONFIRM_BY_CODE);
        hideKeyboard();
    }

    /**
     * Return to the phone number entry
     */
    public void onEvent(EnterPhoneEvent event)
    {
        PhoneEntryFragment fragment = new PhoneEntryFragment();
        Bundle args = new Bundle();

        args.putString("phoneNr", LoginManager.getInstance().getEmptyString());
        args.putString("countryIso", LoginManager.getInstance().getCountryCode(this));
        fragment.setArguments(args);

        replaceFragment(fragment, false, null);

        registrationManager.setStep(RegistrationManager.Step.ENTER_PHONE);

        hideKeyboard();
    }

    /**
     * Create fragment for confirming by password
     */
    public void onEvent(ConfirmByPasswordEvent event)
    {
        // only add to the back stack when the registration manager is not ready
        boolean backStack = !RegistrationManager.getInstance(this).isReady();
        replaceFragment(new SignupInputFragment(), backStack, null);

        registrationManager.setStep(RegistrationManager.Step.CONFIRM_BY_PASSWORD);
        hideKeyboard();
    }

    /**
     * Create password fragment when the registration manager is ready, otherwise the registration flow fragment
     */
    public void onEvent(RegistrationCompleteEvent event)
    {
        boolean ready = RegistrationManager.getInstance(this).isReady();

        BaseFragment fragment;

        if (ready) {
            fragment = PasswordFragment.newInstance();
        } else {
            fragment = new RegistrationFlowFragment();
        }

        replaceFragment(fragment, false, null);

        registrationManager.setStep(RegistrationManager.Step.SET_PASSWORD);

        hideKeyboard();
    }

    /**
     * Start scanning for bluetooth units
     */
    public void onEvent(StartScanEvent event)
    {

        scanStarted = true;

        registrationManager.setStep(RegistrationManager.Step.BT_SCAN_ONGOING);

        hideKeyboard();

        scanActive = true;

        // reset unit list
        units = null;

        // set current mode to bluetooth
        EventBus.getDefault().postSticky(new UnitModeAction(BluetoothUnitMode.LE));

        // check bluetooth status in this context
        runWhenResumed(new BluetoothStateListener(this));
    }

    /**
     * Handle communication state updates from the Telsazo Service
     */
    public void onEventMainThread(CommunicationEvent event)
    {
        if (event.getUnit() != null && BluetoothCommunicationState.UNIT_FOUND.equals(event.getState())) {

            scanActive = true;
            resultsHandled = false;

            // got a scan result

            BluetoothDeviceInfo device = event.getUnit();
            discoveredDevices.put(device.getAddressString(), device);
        } else if (BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS.equals(event.getState()) ||
                BluetoothCommunicationState.READY.equals(event.getState())) {

            // only handle the end of an active scan
            if (!scanActive) {
                return;
            }

            BluetoothDeviceInfo matchingDevice = null;

            // completed the scan with no units found
            if (discoveredDevices.size() == 0) {
                EventBus.getDefault().post(new ScanFailedEvent());
            } else if (!resultsHandled) {

                resultsHandled = true;

                scanActive = false;

                if (units != null) {
                    // if we know which lock to connect to, select it here
                    if (units.size() > 0) {
                        for (Unit unit : units) {
                            for (BluetoothDeviceInfo discoveredDevice : discoveredDevices.values()) {
                                if (unit.getUnitId() != null && unit.getUnitId().longValue() != 0 &&
                                        discoveredDevice.getAddressString()
                                                        .equalsIgnoreCase(unit.getBluetoothAddress())) {
                                    discoveredDevice.setUnit(unit);
                                    matchingDevice = discoveredDevice;
                                    break;
                                }
                            }
                            if (matchingDevice != null) {
                                break;
                            }
                        }
                        if (matchingDevice != null) {
                            // request the matching device
                            DoorRequestEvent requestEvent = new DoorRequestEvent();
                            requestEvent.device = matchingDevice;
                            requestEvent.result = DoorRequestEvent.Result.ACCEPT;
                            EventBus.getDefault().post(requestEvent);
                        } else {
                            // tell user that the selected lock was not available
                            EventBus.getDefault().post(new ScanFailedEvent());
                        }
                    }
                } else if (discoveredDevices != null && discoveredDevices.size() != 0) {
                    // no known units, so submit all found devices sorted by signal strength
                    List<BluetoothDeviceInfo> devices = new ArrayList<>(discoveredDevices.values());
                    Collections.sort(devices, new RssiComparator(this));
                    RegistrationManager.getInstance(this).submitDevices(devices);
                } else {
                    // tell user that the selected lock was not available
                    EventBus.getDefault().post(new ScanFailedEvent());
                }
            }
            if (BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS.equals(event.getState())) {
                EventBus.getDefault().post(new BooleanAction());
            }
        }
    }

    public void onEventMainThread(ScanResetEvent event)
    {
        discoveredDevices.clear();
        units = null;
    }

    /**
     * List of the user's units
     */
    public void onEventMainThread(final UnitListEvent event)
    {
        units = event.units;
        // reset previous scan result
        discoveredDevices = new HashMap<>();
        resultsHandled = false;

        // switch to bluetooth LE mode
        EventBus.getDefault().postSticky(new UnitModeAction(BluetoothUnitMode.LE));

    }

    public void onEventMainThread(IntValueAction event)
    {
        titleBar.setBackgroundColor(event.getValue());

    }

    public void onEventMainThread(CodeAction event)
    {
        titleBar.setVisibility(event.getValue());
    }

    public void onEventMainThread(DoorRequestEvent event)
    {
        BluetoothDeviceInfo device = event.device;

        RegistrationManager.getInstance(this).startRegistration(device);
    }

    public void onEventMainThread(DisconnectAction event)
    {
        // send user to login
        if (LoginManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        finishing = true;

        finish();
    }

    @Override
    protected void onDestroy()
    {
        if (finishing) {
            finishing = false;
            RegistrationManager.getInstance(this).confirmLock();
            RegistrationManager.getInstance(this).reset();
            // No step is left: the main screen's scans then run without the registration's timeout.
            registrationManager.setStep(null);
            EventBus.getDefault().post(new KeysRefreshEvent());
        } else {
            stopService(new Intent(this, TelsazoService.class));
            registrationManager.setStep(null);
        }

        super.onDestroy();
    }

    @Override
    public final int getLayoutId()
    {
        return 2131230844;
    }

    public void onEventMainThread(WrappedIOException e)
    {

    }
}
