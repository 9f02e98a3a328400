/*
 * Screen for choosing a unit's lock direction, clockwise or counter-clockwise. After setAddress,
 * onActivityCreated reads the stored direction, highlights it, wires both choices to
 * LockDirectionClickListener and wires the send button to LockSettingsSaveListener. Each tap
 * passes through setGreyBackground. That method swaps the highlight, records direction and enables
 * sending only while it differs from the starting direction. A SettingsHolder event posts a
 * reload, stores the lock type with RegistrationManager and returns to the AddressFragment for
 * this address.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import dk.telsazo.R;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.settings.LockDirection;
import dk.telsazo.manager.RegistrationManager;

public final class LockDirectionFragment extends BaseFragment implements BaseActivity.PauseBusSubscriber {
    /**
     * Set by setAddress before onActivityCreated, which dereferences it. LockSettingsSaveListener
     * also reads it.
     */
    Address address;
    /**
     * The current choice, which LockSettingsSaveListener writes into the lock settings.
     */
    LockDirection direction;

    private View saveButton;
    private View cwButton;
    private View ccwButton;
    private ImageView cwIcon;
    private ImageView ccwIcon;

    /**
     * The direction when the view was created; sending is allowed only while direction differs
     * from it.
     */
    private LockDirection initialDirection;

    public void setAddress(Address address) {
        this.address = address;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        cwButton = findView(R.id.fragment_lock_direction_cw_button);

        ccwButton = findView(R.id.fragment_lock_direction_ccw_button);
        cwIcon = (ImageView) findView(R.id.fragment_lock_direction_cw_icon);
        ccwIcon = (ImageView) findView(R.id.fragment_lock_direction_ccw_icon);

        LockDirectionClickListener listener = new LockDirectionClickListener(this);
        ccwButton.setOnClickListener(listener);
        cwButton.setOnClickListener(listener);

        direction = address.getUnit().getUnitSettings().getLockSettings().getLockDirection();

        initialDirection = direction;
        // A direction other than CW or CCW highlights nothing. setGreyBackground runs before
        // saveButton is looked up, which is why updateSaveButton checks for null.
        if (LockDirection.CW.equals(direction)) {
            setGreyBackground(cwButton);
        } else if (LockDirection.CCW.equals(direction)) {
            setGreyBackground(ccwButton);
        }

        saveButton = findView(R.id.settings_send);
        // Sending starts off because the choice still equals the stored direction.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new LockSettingsSaveListener(this));
    }

    private void updateSaveButton(LockDirection direction) {
        if (saveButton != null) {
            // Example: when the screen starts on CW, tapping ccw enables sending, and tapping cw
            // again disables it.
            saveButton.setEnabled(direction != initialDirection);
        }
    }

    void setGreyBackground(View view) {
        // Any other view leaves the choice as it is, but it still refreshes the send button.
        if (view == cwButton) {
            cwButton.setBackgroundResource(R.drawable.dashed_border_grey);
            cwIcon.setVisibility(View.VISIBLE);
            ccwButton.setBackgroundResource(R.drawable.dashed_border_white);
            ccwIcon.setVisibility(View.GONE);
            direction = LockDirection.CW;
        } else if (view == ccwButton) {
            ccwButton.setBackgroundResource(R.drawable.dashed_border_grey);
            ccwIcon.setVisibility(View.VISIBLE);
            cwButton.setBackgroundResource(R.drawable.dashed_border_white);
            cwIcon.setVisibility(View.GONE);
            direction = LockDirection.CCW;
        }

        updateSaveButton(direction);
    }

    /**
     * The ReloadAction is posted before the lock type is stored and the summary screen opens.
     */
    public void onEvent(SettingsHolder event) {
        de.greenrobot.event.EventBus.getDefault().post(new ReloadAction());
        RegistrationManager.getInstance(getActivity()).setLockType(address.getUnit().getUnitSettings().getLockSettings().getLockType());
        AddressFragment summaryFragment = new AddressFragment();
        summaryFragment.setAddress(address);
        navigateFromChild(summaryFragment, false, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lock_direction;
    }

    @Override
    public int getContainerId() {
        return 0;
    }
}
