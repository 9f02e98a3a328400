/*
 * Main page fragment that turns a tap on the animation view into a Bluetooth lock or unlock scan
 * and mirrors scan and communication progress back onto that view. Input arrives as EventBus
 * events handled on the main thread: an AnimationViewAction starts a scan, UnitDiscovery events
 * collect nearby units into units, CommunicationEvent steps drive the animation state and label,
 * and keys status events update the key type and title bar counter. When the config asks for door
 * names, a popup lists the found units; picking one posts an action for that unit, while closing
 * it otherwise restarts the flow through PopupDismissListener. communicationState records the last
 * processed Bluetooth state and gates new scans to READY.
 */
package dk.telsazo.ui.activity.main;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.AnimationViewAction;
import dk.telsazo.action.BluetoothFlagAction;
import dk.telsazo.action.BluetoothStateAction;
import dk.telsazo.action.LogEntryAction;
import dk.telsazo.action.ScanAction;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.event.access.BluetoothAccessEvent;
import dk.telsazo.event.generic.MessageEvent;
import dk.telsazo.event.keys.EmptyKeysEvent;
import dk.telsazo.event.keys.KeysStatusEvent;
import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.library.model.Unit;
import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.library.model.login.MobileConfig;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.KeyRefreshManager;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.manager.bluetooth.BluetoothManager2;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.ui.components.AnimationView;
import dk.telsazo.ui.components.AnimationViewMain;
import dk.telsazo.ui.components.ExpandableTextView;
import dk.telsazo.ui.components.RecyclerViewEmptySupport;
import dk.telsazo.ui.components.TitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.CommunicationEvent;
import unnamed.CommunicationModeHolder;
import unnamed.PushMessageHolder;
import unnamed.ServerClock;
import unnamed.UnitDiscovery;

public class MainScreen extends ActivityMain.PageFragment implements BaseActivity.EventBusSubscriber {
    private static final String TAG5 = MainScreen.class.getSimpleName();
    /**
     * Looked up once in onActivityCreated; every handler other than updateKeysStatus uses it
     * without a null check, so they expect the view to exist already.
     */
    AnimationViewMain animationView;
    TitleBar titleBar;
    /**
     * Last Bluetooth state this screen processed; a tap starts a scan only while it is READY, and
     * CommunicationEvent handling runs its switch only when the new state differs from it.
     */
    BluetoothCommunicationState communicationState = BluetoothCommunicationState.READY;

    /**
     * True while a missing-keys warning may still be shown; cleared after one warning and re-armed
     * once any unit has active keys again.
     */
    private boolean keysWarned = true;
    /**
     * Units reported by UnitDiscovery during the current search; replaced by an empty list on
     * UnitModeAction and after a no-units scan outside classic mode.
     */
    private List<BluetoothDeviceInfo> units = new ArrayList();
    /**
     * Door selection popup; assigned when shown and reset to null by a unit click or by
     * popBackStack.
     */
    PopupWindow popupWindow;
    /**
     * Tells PopupDismissListener whether closing the popup should post the restart actions; set
     * true when the popup opens and false when a unit is chosen.
     */
    boolean restartOnDismiss = true;

    public MainScreen() {
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_page;
    }

    @Override
    public final int getContainerId() {
        return 0;
    }

    public final AnimationView getAnimationView() {
        return this.animationView;
    }

    /**
     * Back press closes the door popup first and consumes the event, returning the animation to
     * its rest angle; only without a popup does normal back stack handling run.
     */
    @Override
    public final boolean popBackStack() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
            this.animationView.resetToAngle(true);
            return true;
        }

        return super.popBackStack();
    }

    @Override
    public final void onPageUnselected() {
    }

    /**
     * Finds the views and wires the title bar once, guarded by titleBar being null, then refreshes
     * the key indicators from the running service unless registration still has a step pending.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.titleBar == null) {
            this.titleBar = (TitleBar) this.findView(R.id.title_bar);
            this.titleBar.setTitleBarListener(new TitleBarListener(this));
            this.animationView = (AnimationViewMain) this.findView(R.id.animation_view);
            if (BluetoothCommunicationState.READY.equals(this.communicationState)) {
                this.animationView.setLabel("");
            }

            if (User.getInstance() != null) {
                // Extras show only for admins who are private customers, while the admin feature
                // view is made visible for any admin, looked up both inside the animation view and
                // across the fragment.
                this.animationView.setExtrasVisible(User.getInstance().hasAdminRole() && User.getInstance().isPrivateCustomer());
                AnimationView animationView = this.animationView;
                boolean isAdmin = User.getInstance().hasAdminRole();
                animationView.findViewById(R.id.title_bar_admin_feature).setVisibility(isAdmin ? View.VISIBLE : View.INVISIBLE);
                this.findView(R.id.title_bar_admin_feature).setVisibility(!User.getInstance().hasAdminRole() ? View.INVISIBLE : View.VISIBLE);
            }
        }

        // Key counts are read only when the service exists and both its key and Bluetooth managers
        // are available; otherwise the indicators wait for a KeysStatusEvent.
        if (TelsazoService.getInstance() != null && !RegistrationManager.getInstance(this.getContext()).hasStep()) {
            KeyRefreshManager keyMgr = TelsazoService.getInstance().getKeyManager();
            BluetoothManager2 btMgr = TelsazoService.getInstance().getBluetoothManager();
            if (keyMgr != null && btMgr != null) {
                this.updateKeysStatus(btMgr.getKeysStatus(), keyMgr);
            }

        }
    }

    /**
     * Starts a lock or unlock attempt when the animation view is tapped. Checks run in order:
     * valid session, BLE hardware for private users, READY state, location services on Android 8.1
     * and later, and a Bluetooth manager; the first failing check ends the attempt.
     */
    public void onEventMainThread(AnimationViewAction animationAction) {
        AnimationViewAction.Action action = animationAction.getAction();
        if (!ServerClock.isSessionValid()) {
            EventBus.getDefault().post(new RestError(RestError.ErrorCode.SESSION_EXPIRED));
        } else {
            // The BLE hardware check applies only to private users; other users continue without
            // it.
            if (!BluetoothHelper.isBleSupported(this.getActivity()) && User.isCurrentUserPrivate()) {
                EventBus.getDefault().post(new WrappedIOException(this.getString(R.string.bluetooth_error_no_hardware)));
            } else if (BluetoothCommunicationState.READY.equals(this.communicationState)) {
                BaseActivity baseActivity;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    baseActivity = (BaseActivity) this.getActivity();
                    // Without location services the view is reset and a ScanAction is posted in
                    // place of the scan.
                    if (!baseActivity.isLocationEnabled()) {
                        this.animationView.resetToAngle(true);
                        EventBus.getDefault().post(new ScanAction());
                        return;
                    }
                }

                // Without a service or Bluetooth manager the view is reset and nothing else
                // happens; otherwise the search animation length follows the manager's scan
                // timeout.
                if (TelsazoService.getInstance() != null && TelsazoService.getInstance().getBluetoothManager() != null) {
                    this.animationView.setSearchDuration((long) TelsazoService.getInstance().getBluetoothManager().getScanTimeout());
                    this.animationView.setAction(animationAction.getAction());
                } else {
                    this.animationView.resetToAngle(true);
                    return;
                }

                int mode;
                // Mode 1 is used for UNLOCK and 2 for every other action; the same number selects
                // key type, unit command, list filter, popup title and the action posted on a
                // pick, e.g. a LOCK tap gives mode 2, the door selection title and a
                // BluetoothStateAction.
                if (AnimationViewAction.Action.UNLOCK.equals(action)) {
                    mode = 1;
                } else {
                    mode = 2;
                }

                TelsazoService.getInstance().getBluetoothManager().setActiveMode(mode);
                // With door names on, the user picks a door from a popup; without them the scan
                // below runs with no popup.
                if (MobileConfig.getInstance() != null && MobileConfig.getInstance().shouldShowDoorNames()) {
                    // No key of the chosen type: show the no-card message and stop before opening
                    // the popup or scanning.
                    if (TelsazoService.getInstance().getKeyManager() == null || !TelsazoService.getInstance().getKeyManager().hasKeyOfType(mode)) {
                        EventBus.getDefault().post(new MessageEvent(R.string.bluetooth_error_no_card));
                        this.animationView.resetToAngle(true);
                        return;
                    }

                    View view = View.inflate(this.getActivity(), R.layout.fragment_unit_selection, null);
                    TextView titleView = (TextView) view.findViewById(R.id.title);
                    view.findViewById(R.id.title_back_icon).setOnClickListener(new PopupCloseClickListener(this));
                    titleView.setText(mode == 2 ? R.string.title_activity_door_selection : R.string.title_activity_door_selection_unlock);
                    RecyclerViewEmptySupport unitListCheckView = (RecyclerViewEmptySupport) view.findViewById(R.id.unit_list);
                    unitListCheckView.setLayoutManager(new LinearLayoutManager(this.getContext()));
                    unitListCheckView.setEmptyView(view.findViewById(android.R.id.empty));
                    // Iterates over a copy because entries are removed from units inside the loop;
                    // removing while iterating units itself would throw
                    // ConcurrentModificationException.
                    Iterator iterator = (new ArrayList(this.units)).iterator();

                    // Drop units for which no key of the requested mode is valid right now
                    while (iterator.hasNext()) {
                        BluetoothDeviceInfo info = (BluetoothDeviceInfo) iterator.next();
                        // Units without details are dropped as well, and the removal changes
                        // this.units itself, not only the list the popup shows.
                        if (info.getDetails() == null || info.getDetails().findCommand(mode, ServerClock.currentTimeMillis()) == null) {
                            this.units.remove(info);
                        }
                    }

                    UnitListAdapter adapter;
                    // The large selector layout is used only when getLargeDoorSelector returns
                    // exactly TRUE; a null result counts as false.
                    if (Boolean.TRUE.equals(MobileConfig.getInstance().getLargeDoorSelector())) {
                        adapter = new MainScreen.ExtendedUnitListAdapter(this.units, this.getContext(), mode);
                    } else {
                        adapter = new MainScreen.UnitListAdapter(this.units, this.getContext(), mode);
                    }

                    unitListCheckView.setAdapter(adapter);
                    // Re-armed for each popup so a close without a pick restarts the flow through
                    // PopupDismissListener.
                    this.restartOnDismiss = true;
                    int popupHeight;
                    int statusBarHeight;
                    // On Lollipop and older the popup height is the display height minus the
                    // status bar, e.g. 1920 minus 63 gives 1857 pixels; newer versions pass -1,
                    // the platform's MATCH_PARENT.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
                        Point point = new Point();
                        display.getSize(point);
                        // getIdentifier returns 0 when the resource does not exist, which leaves a
                        // status bar height of 0.
                        statusBarHeight = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (statusBarHeight > 0) {
                            statusBarHeight = this.getResources().getDimensionPixelSize(statusBarHeight);
                        } else {
                            statusBarHeight = 0;
                        }

                        popupHeight = point.y - statusBarHeight;
                    } else {
                        popupHeight = -1;
                    }

                    this.popupWindow = new PopupWindow(view, -1, popupHeight);
                    // The dismiss listener is installed before showing, so closing through the
                    // back icon or from the event handlers also reaches PopupDismissListener.
                    this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
                    this.popupWindow.setContentView(view);
                    this.popupWindow.showAtLocation(this.animationView, 80, 0, 0);
                }

                // The scan starts whether or not a popup was shown; found units arrive later as
                // UnitDiscovery events and fill the popup list.
                TelsazoService.getInstance().getBluetoothManager().startScanForUnit();
            }

        }
    }

    /**
     * Shows the no-card label and resets the animation, then 2000 ms later AnimationResetRunnable
     * clears the label if the view is still idle.
     */
    public void onEventMainThread(EmptyKeysEvent event) {
        this.animationView.setLabel(this.getString(R.string.activity_message_no_card));
        this.animationView.resetToAngle(true);
        this.animationView.postDelayed(new AnimationResetRunnable(this), 2000L);
    }

    /**
     * Maps Bluetooth progress onto the animation. The manager's current state replaces the
     * event's, except for SCAN_FINISHED_NO_UNITS, and the switch runs only on a change, e.g. two
     * SCAN_STARTED events in a row update the label once.
     */
    public void onEventMainThread(CommunicationEvent event) {
        BluetoothCommunicationState state = event.getState();
        // With the door names override, UNIT_FOUND returns before communicationState is written,
        // so the stored state stays as it was.
        if (state == BluetoothCommunicationState.UNIT_FOUND && MobileConfig.getInstance().isShowDoorNamesOverride()) {
            return;
        }

        // SCAN_FINISHED_NO_UNITS is taken from the event itself, so it is handled even if the
        // manager reports another state by now.
        if (state != BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS && TelsazoService.getInstance() != null && TelsazoService.getInstance().getBluetoothManager() != null) {
            state = TelsazoService.getInstance().getBluetoothManager().getState();
        }

        if (this.communicationState != state) {
            switch (state) {
                case READY: {
                    // READY does not overwrite a NO_DOOR_FOUND display, so that result stays
                    // visible.
                    if (!this.animationView.getState().equals(AnimationView.State.NO_DOOR_FOUND)) {
                        this.animationView.setLabel("");
                        this.animationView.setState(AnimationView.State.NONE);
                    }
                    break;
                }
                case SCAN_STARTED: {
                    this.animationView.setLabel(this.getString(R.string.activity_message_scanning));
                    this.animationView.setState(AnimationView.State.SEARCHING);
                    break;
                }
                case SCAN_FINISHED_NO_UNITS: {
                    // Handled only while the fragment is resumed; with a popup open, NO_DOOR_FOUND
                    // is shown and the popup closed only if no units were collected, so a popup
                    // with units stays open for a pick.
                    if (this.isResumed()) {
                        if (this.popupWindow == null) {
                            this.animationView.setState(AnimationView.State.NO_DOOR_FOUND);
                        } else if (this.units.size() == 0) {
                            this.animationView.setState(AnimationView.State.NO_DOOR_FOUND);
                            this.popupWindow.dismiss();
                        }

                        // Outside classic unit mode a UnitModeAction is posted and the unit list
                        // starts over empty.
                        if (TelsazoService.getInstance() != null && TelsazoService.getInstance().getBluetoothManager() != null && !BluetoothUnitMode.CLASSIC.equals(TelsazoService.getInstance().getBluetoothManager().getUnitMode())) {
                            EventBus.getDefault().post(new UnitModeAction());
                            this.units = new ArrayList();
                        }
                    }
                    break;
                }
                case UNIT_FOUND: {
                    if (!MobileConfig.getInstance().isShowDoorNamesOverride()) {
                        this.animationView.setLabel(this.getString(R.string.activity_message_unit_found));
                    }
                    break;
                }
                case COM_STARTED: {
                    // When communication starts straight from idle, the view first enters
                    // SEARCHING with zero duration before COMMUNICATING is set.
                    if (this.animationView.getState().equals(AnimationView.State.NONE)) {
                        this.animationView.setSearchDuration(0L);
                        this.animationView.setState(AnimationView.State.SEARCHING);
                    }

                    this.animationView.setState(AnimationView.State.COMMUNICATING);
                    this.animationView.setLabel(this.animationView.getAction().equals(AnimationViewAction.Action.UNLOCK) ? this.getString(R.string.activity_message_unlocking) : this.getString(R.string.activity_message_communicating));
                    break;
                }
                // Both the success label and the COMMUNICATING label depend on whether the view's
                // current action is UNLOCK.
                case MAJOR_SUCCESS: {
                    this.animationView.setLabel(this.animationView.getAction().equals(AnimationViewAction.Action.UNLOCK) ? this.getString(R.string.activity_message_unlocking_success) : this.getString(R.string.activity_message_communicating_success));
                    this.animationView.setState(AnimationView.State.OPENING);
                    break;
                }
                case MAJOR_FAIL: {
                    this.animationView.setState(AnimationView.State.FAIL);
                    break;
                }
                case COM_FINISHED: {
                    this.animationView.setState(AnimationView.State.NONE);
                    break;
                }
                default:
                    break;
            }
        }

        // The UNIT_FOUND override return above is the only path that skips this write.
        this.communicationState = state;
    }

    public void onEventMainThread(KeysStatusEvent event) {
        this.updateKeysStatus(event.getStatus(), event.getPayload());
    }

    /**
     * Asks the user to confirm Bluetooth access for the event's unit mode, using the elevator
     * wording when the count is 2. The dialog cannot be cancelled, so a button must close it: OK
     * grants through ConfirmClickListener and Cancel denies through DenyClickListener.
     */
    public void onEventMainThread(BluetoothAccessEvent event) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this.getContext());
        builder.setMessage(String.format(this.getContext().getResources().getString(event.getCount() == 2 ? R.string.card_elevator_confirmation : R.string.card_confirmation), new Object[]{event.getUnitMode().toString()}));
        builder.setPositiveButton(android.R.string.ok, new ConfirmClickListener(this, event));
        builder.setNegativeButton(android.R.string.cancel, new DenyClickListener(this, event));
        builder.setOnDismissListener(new DismissIgnoreListener(this));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Sets the animation's key type from the type 2 and type 1 unit counts, e.g. 3 of type 1 and 0
     * of type 2 gives UNLOCK, and 0 of both gives NONE, then shows the total unit count on the
     * title bar.
     */
    private void updateKeysStatus(KeysStatusEvent.KeysStatus status, KeyRefreshManager keyMgr) {
        if (keyMgr != null && this.animationView != null) {
            int lockCount = keyMgr.countUnitsOfType(2);
            int unlockCount = keyMgr.countUnitsOfType(1);
            if (unlockCount > 0) {
                if (lockCount > 0) {
                    this.animationView.setKeysType(AnimationViewMain.KeysType.BOTH);
                } else {
                    this.animationView.setKeysType(AnimationViewMain.KeysType.UNLOCK);
                }
            } else if (lockCount > 0) {
                this.animationView.setKeysType(AnimationViewMain.KeysType.LOCK);
            } else {
                this.animationView.setKeysType(AnimationViewMain.KeysType.NONE);
            }

            this.titleBar.setCounter(keyMgr.getUnits().size());
            // Only a RECEIVED status can warn: the no-card message is posted once when no unit has
            // active keys, and keysWarned re-arms after any unit gets active keys, e.g. empty,
            // empty, one active, empty warns twice.
            if (KeysStatusEvent.KeysStatus.RECEIVED.equals(status)) {
                if (keyMgr.countUnitsWithActiveKeys() == 0 && this.keysWarned) {
                    this.keysWarned = false;
                    EventBus.getDefault().post(new MessageEvent(R.string.bluetooth_error_no_card));
                } else if (keyMgr.countUnitsWithActiveKeys() > 0) {
                    this.keysWarned = true;
                }
            }
        }
    }

    /**
     * Only NEW_MESSAGE pushes show the title bar info indicator; other signal types are ignored
     * here.
     */
    public void onEventMainThread(PushMessageHolder event) {
        switch (event.getMessage().getPushSignalType()) {
            case NEW_MESSAGE: {
                this.titleBar.setInfoVisible(true);
            }
        }
    }

    /**
     * A unit already in the list, found by indexOf and so by equals, only gets its signal strength
     * updated; a new one is appended. An open popup is then refreshed.
     */
    public void onEventMainThread(UnitDiscovery event) {
        int i = this.units.indexOf(event.getUnit());
        if (i >= 0) {
            this.units.get(i).setRssi(event.getUnit().getRssi());
        } else {
            this.units.add(event.getUnit());
        }

        if (this.popupWindow != null) {
            this.refreshDeviceList();
        }
    }

    /**
     * Starts a new, empty unit list and empties an open popup's list to match.
     */
    public void onEventMainThread(UnitModeAction event) {
        this.units = new ArrayList();
        if (this.popupWindow != null) {
            this.refreshDeviceList();
        }

    }

    /**
     * When this event arrives with no units collected, it shows NO_DOOR_FOUND, logs the result and
     * closes the popup; in every case the popup's empty-list spinner is hidden.
     */
    public void onEventMainThread(CommunicationModeHolder commModeChk) {
        if (this.units.size() == 0) {
            this.animationView.setState(AnimationView.State.NO_DOOR_FOUND);
            EventBus.getDefault().post(new LogEntryAction(new LogEntry(ServerClock.currentTimeMillis(), null, 124, "no doors found", null, null)));
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
            }
        }
        if (this.popupWindow != null) {
            ProgressBar bar = (ProgressBar) this.popupWindow.getContentView().findViewById(R.id.empty_spinner);
            if (bar != null) {
                bar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Pushes the current units into the popup's adapter, which filters and copies them; callers
     * check popupWindow first because the popup's list view must exist.
     */
    private void refreshDeviceList() {
        ((MainScreen.UnitListAdapter) ((RecyclerView) this.popupWindow.getContentView().findViewById(R.id.unit_list)).getAdapter()).setUnits(this.units);
    }

    /**
     * Click handler for one popup row; it clears restartOnDismiss before dismissing so
     * PopupDismissListener skips the restart posts, and posts BluetoothStateAction for mode 2 or
     * BluetoothFlagAction otherwise.
     */
    final class UnitClickListener implements View.OnClickListener {
        private BluetoothDeviceInfo unit;
        private int actionType;

        public UnitClickListener(BluetoothDeviceInfo unit, int actionType) {
            this.unit = unit;
            this.actionType = actionType;
        }

        @Override
        public final void onClick(View view) {
            MainScreen.this.restartOnDismiss = false;
            Object object = this.actionType == 2 ? new BluetoothStateAction(this.unit) : new BluetoothFlagAction(this.unit);
            EventBus.getDefault().post(object);
            MainScreen.this.popupWindow.dismiss();
            MainScreen.this.popupWindow = null;
        }
    }

    /**
     * Popup list adapter that keeps its own filtered copy of the units, holding only those with an
     * attribute for its mode; rows show the name and a signal icon chosen from RSSI.
     */
    public class UnitListAdapter extends RecyclerView.Adapter {
        /**
         * Guards only the frozen check in setUnits; the copy and notify that follow run outside
         * it.
         */
        final Object lock = new Object();
        protected List<BluetoothDeviceInfo> units;
        /**
         * When true, setUnits ignores new lists and the rows shown stay as they are.
         */
        protected boolean frozen = false;
        protected final int mode;
        protected final LayoutInflater inflater;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindItemViewHolder((MainScreen.UnitListAdapter.UnitItemViewHolder) holder, position);
        }

        /**
         * The constructor filters the first list through setUnits, so a unit lacking the mode
         * attribute never gets a row.
         */
        public UnitListAdapter(List<BluetoothDeviceInfo> units, Context ctx, int type) {
            this.mode = type;
            this.inflater = LayoutInflater.from(ctx);
            this.setUnits(units);
        }

        /**
         * Rebuilds the list from scratch on each call, so units gone from the source disappear;
         * e.g. with mode 2, two units where only the second has attribute 2 leave one row.
         */
        public final void setUnits(List<BluetoothDeviceInfo> units) {
            synchronized (this.lock) {
                if (this.frozen) {
                    return;
                }
            }

            this.units = new ArrayList();
            Iterator iterator = units.iterator();

            while (iterator.hasNext()) {
                BluetoothDeviceInfo info = (BluetoothDeviceInfo) iterator.next();
                if (info.hasAttribute(this.mode)) {
                    this.units.add(info);
                }
            }

            // notifyDataSetChanged rebinds every row, which also refreshes each row's signal icon.
            this.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createItemViewHolder();
        }

        /**
         * Inflates the compact row and attaches the press-state touch listener at creation; the
         * extended adapter overrides this and attaches it while binding.
         */
        public MainScreen.UnitListAdapter.UnitItemViewHolder createItemViewHolder() {
            MainScreen.UnitListAdapter.UnitItemViewHolder holder = new UnitItemViewHolder(this.inflater.inflate(R.layout.unit_selection_list_item, null));
            this.attachTouchListener(holder.itemView);
            return holder;
        }

        public void bindItemViewHolder(MainScreen.UnitListAdapter.UnitItemViewHolder holder, int position) {
            BluetoothDeviceInfo item = this.units.get(position);
            // The signal icon is hidden when the config turns the strength indicator off, but its
            // image is still chosen below.
            holder.signalIcon.setVisibility(MobileConfig.getInstance().isShowSignalStrengthIndicator() ? View.VISIBLE : View.GONE);
            // Text is set only when it differs, so a rebind caused by a signal change does not
            // reset the expandable name.
            if (!TextUtils.equals(holder.nameView.getText(), item.toString())) {
                holder.nameView.setText(item.toString());
            }

            // The click listener goes on the name view, not the row, and is replaced on each bind
            // with one for the current unit.
            holder.nameView.setOnClickListener(MainScreen.this.new UnitClickListener(item, this.mode));
            int drawableResId;
            // RSSI picks one of six icons: above -70 is level 5, then 5 dB steps down to -90; e.g.
            // -70 gives level 4, -83 gives level 2 and -91 gives level 0.
            if (item.getRssi() > -70) {
                drawableResId = R.drawable.ic_signal_strength_5_black_24dp;
            } else if (item.getRssi() >= -75) {
                drawableResId = R.drawable.ic_signal_strength_4_black_24dp;
            } else if (item.getRssi() >= -80) {
                drawableResId = R.drawable.ic_signal_strength_3_black_24dp;
            } else if (item.getRssi() >= -85) {
                drawableResId = R.drawable.ic_signal_strength_2_black_24dp;
            } else if (item.getRssi() >= -90) {
                drawableResId = R.drawable.ic_signal_strength_1_black_24dp;
            } else {
                drawableResId = R.drawable.ic_signal_strength_0_black_24dp;
            }

            holder.signalIcon.setImageResource(drawableResId);
        }

        public final void attachTouchListener(View view) {
            view.setOnTouchListener(new PressStateTouchListener(this));
        }

        @Override
        public final int getItemCount() {
            return this.units == null ? 0 : this.units.size();
        }

        /**
         * Holds views from either row layout; fields whose view the layout lacks stay null, and
         * nameView is set only when the row root is itself an ExpandableTextView.
         */
        public final class UnitItemViewHolder extends RecyclerView.ViewHolder {
            ImageView signalIcon;
            ExpandableTextView nameView;
            View itemView;
            TextView addressView;
            TextView detailView;
            ImageView typeIcon;

            public UnitItemViewHolder(View itemView) {
                super(itemView);
                this.signalIcon = (ImageView) itemView.findViewById(R.id.signal_icon);
                if (itemView instanceof ExpandableTextView) {
                    this.nameView = (ExpandableTextView) itemView;
                }

                this.itemView = itemView;
                this.addressView = (TextView) itemView.findViewById(R.id.address);
                this.detailView = (TextView) itemView.findViewById(R.id.details);
                this.typeIcon = (ImageView) itemView.findViewById(R.id.type_icon);
            }
        }
    }

    /**
     * Adapter for the large door selector: rows show tenant names, the unit's text and a type
     * icon, and the whole row takes the click.
     */
    public final class ExtendedUnitListAdapter extends MainScreen.UnitListAdapter {
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createItemViewHolder();
        }

        public ExtendedUnitListAdapter(List<BluetoothDeviceInfo> units, Context ctx, int type) {
            super(units, ctx, type);
        }

        @Override
        public final MainScreen.UnitListAdapter.UnitItemViewHolder createItemViewHolder() {
            return new MainScreen.UnitListAdapter.UnitItemViewHolder(this.inflater.inflate(R.layout.unit_selection_list_item_extended, null));
        }

        /**
         * Tenant names are hidden when empty, and the touch listener is attached here on every
         * bind since this adapter's createItemViewHolder skips it.
         */
        @Override
        public final void bindItemViewHolder(MainScreen.UnitListAdapter.UnitItemViewHolder holder, int position) {
            BluetoothDeviceInfo unit = this.units.get(position);
            holder.addressView.setVisibility(TextUtils.isEmpty(unit.getTenantNames()) ? View.GONE : View.VISIBLE);
            holder.addressView.setText(unit.getTenantNames());
            holder.detailView.setText(unit.toString());
            UnitClickListener listener = MainScreen.this.new UnitClickListener(unit, this.mode);
            holder.itemView.setOnClickListener(listener);
            Integer resId = null;
            // Keybox units get the cabinet icon whatever their address; otherwise APPBLOCK and
            // ELEVATOR share the entrance icon, GATE and PRIVATE get their own, and any other or
            // missing type leaves the icon unchanged.
            if (unit.getDetails() != null && (Unit.UnitType.KEYBOX_MOTORIZED_V2.equals(unit.getDetails().getUnitType()) || Unit.UnitType.KEYBOX_PRIVATE_BLE.equals(unit.getDetails().getUnitType()))) {
                resId = R.drawable.ic_type_cabinet_black_48dp;
            } else {
                Address.AddressType type = unit.getAddressType();
                if (type != null) {
                    switch (type) {
                        case APPBLOCK:
                        case ELEVATOR:
                            resId = R.drawable.ic_type_entrance_black_48dp;
                            break;
                        case GATE:
                            resId = R.drawable.ic_type_gate_black_48dp;
                            break;
                        case PRIVATE:
                            resId = R.drawable.ic_type_private_black_48dp;
                            break;
                    }
                }
            }

            if (resId != null) {
                holder.typeIcon.setImageResource(resId);
            }

            this.attachTouchListener(holder.itemView);
        }
    }
}
