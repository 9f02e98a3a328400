/*
 * Screen for a unit's buzzer volume. onActivityCreated draws the slider over a segmented
 * background and places it at the stored volume divided by 10. It then hands the slider to
 * BuzzerSeekBarListener, which gates the send button, and to BuzzerSaveListener, which sends the
 * new volume. A SettingsHolder event posts a reload, stores the unit's lock type and opens the
 * address summary for the same address.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import dk.telsazo.R;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.library.model.Address;
import dk.telsazo.manager.RegistrationManager;
import dk.telsazo.ui.components.SegmentedPillDrawable;

public final class BuzzerSettingsFragment extends BaseFragment implements BaseActivity.PauseBusSubscriber {
    Address address;
    /**
     * The starting slider position, which BuzzerSeekBarListener compares against. Volume 75 gives
     * 7 here because the integer division truncates.
     */
    int buzzerLevel;
    View saveButton;

    public void setAddress(Address address) {
        this.address = address;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SeekBar seekBar = (SeekBar) findView(R.id.fragment_buzzer_settings_slider);

        Drawable progressDrawable = new SegmentedPillDrawable(11, Color.parseColor("#006B95"));
        // setBackground exists only from API 16; older versions fall back to
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            seekBar.setBackground(progressDrawable);
        } else {
            seekBar.setBackgroundDrawable(progressDrawable);
        }

        buzzerLevel = (int)(address.getUnit().getUnitSettings().getBuzzerSettings().getBuzzerVolume() / 10);
        seekBar.setProgress(buzzerLevel);

        seekBar.setOnSeekBarChangeListener(new BuzzerSeekBarListener(this));

        saveButton = findView(R.id.settings_send);
        // Sending starts off until the user moves the slider away from buzzerLevel.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new BuzzerSaveListener(this, seekBar));
    }

    /**
     * Unlike the button screen, this leads to an AddressFragment for the same address rather than
     * to the lock type notice.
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
        return R.layout.fragment_buzzer_settings;
    }

    @Override
    public int getContainerId() {
        return 0;
    }
}
