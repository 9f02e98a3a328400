/*
 * Screen for switching a unit's button between enabled and disabled. After setAddress supplies the
 * address, onActivityCreated reads the unit's current type, highlights the matching choice, wires
 * both choices to ButtonClickListener and wires the send button to ButtonSaveListener. Each tap
 * goes through setGreyBackground. That method swaps the highlight, stores activeType and enables
 * sending only while the choice differs from the starting one. A SettingsHolder event delivered to
 * onEvent posts a reload and moves to the lock type notice.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import dk.telsazo.R;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.settings.ButtonActiveType;
import dk.telsazo.manager.RegistrationManager;

public final class ButtonSettingsFragment extends BaseFragment implements BaseActivity.PauseBusSubscriber {
    /**
     * Set by setAddress; it must be non-null before onActivityCreated, which dereferences it.
     * ButtonSaveListener also reads it.
     */
    Address address;
    /**
     * The current choice, read by ButtonSaveListener when sending.
     */
    ButtonActiveType activeType;

    private View enabledButton;
    private View disabledButton;
    private ImageView enabledIcon;
    private ImageView disabledIcon;
    private View saveButton;

    /**
     * The type read when the view was created; it is the baseline that decides whether saving is
     * allowed.
     */
    private ButtonActiveType initialType;

    public void setAddress(Address address) {
        this.address = address;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        disabledButton = findView(R.id.fragment_button_settings_disabled_button);

        enabledButton = findView(R.id.fragment_button_settings_enabled_button);
        disabledIcon = (ImageView) findView(R.id.fragment_button_settings_disabled_icon);
        enabledIcon = (ImageView) findView(R.id.fragment_button_settings_enabled_icon);

        ButtonClickListener listener = new ButtonClickListener(this);
        enabledButton.setOnClickListener(listener);
        disabledButton.setOnClickListener(listener);

        activeType = address.getUnit().getUnitSettings().getButtonSettings().getButtonActive();

        initialType = activeType;
        // A type other than ENABLED or DISABLED leaves both choices unhighlighted.
        // setGreyBackground runs here before saveButton is looked up, so the null check in
        // updateSaveButton keeps it from failing.
        if (ButtonActiveType.ENABLED.equals(activeType)) {
            setGreyBackground(enabledButton);
        } else if (ButtonActiveType.DISABLED.equals(activeType)) {
            setGreyBackground(disabledButton);
        }

        saveButton = findView(R.id.settings_send);
        // Sending starts off because nothing differs from the unit's type yet.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new ButtonSaveListener(this));
    }

    private void updateSaveButton(ButtonActiveType type) {
        if (saveButton != null) {
            // Example: when the screen starts on ENABLED, tapping disabled turns sending on, and
            // tapping enabled again turns it back off.
            saveButton.setEnabled(type != initialType);
        }
    }

    void setGreyBackground(View view) {
        // Any view other than the two choices changes nothing, but it still refreshes the send
        // button.
        if (view == enabledButton) {
            enabledButton.setBackgroundResource(R.drawable.dashed_border_grey);
            enabledIcon.setVisibility(View.VISIBLE);
            disabledButton.setBackgroundResource(R.drawable.dashed_border_white);
            disabledIcon.setVisibility(View.GONE);
            activeType = ButtonActiveType.ENABLED;
        } else if (view == disabledButton) {
            disabledButton.setBackgroundResource(R.drawable.dashed_border_grey);
            disabledIcon.setVisibility(View.VISIBLE);
            enabledButton.setBackgroundResource(R.drawable.dashed_border_white);
            enabledIcon.setVisibility(View.GONE);
            activeType = ButtonActiveType.DISABLED;
        }

        updateSaveButton(activeType);
    }

    /**
     * On a SettingsHolder, the lock type from the unit's settings goes to RegistrationManager and
     * the view moves to the lock type notice.
     */
    public void onEvent(SettingsHolder event) {
        // The ReloadAction is posted before the lock type is stored and the view changes.
        de.greenrobot.event.EventBus.getDefault().post(new ReloadAction());
        RegistrationManager.getInstance(getActivity()).setLockType(address.getUnit().getUnitSettings().getLockSettings().getLockType());
        navigateFromChild(new LockTypeNoticeFragment(), false, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_button_settings;
    }

    @Override
    public int getContainerId() {
        return 0;
    }
}
