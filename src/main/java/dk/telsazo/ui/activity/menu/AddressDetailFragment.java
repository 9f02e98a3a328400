/*
 * Detail screen for one Address. setAddress and setTitleBar must both be called before
 * onActivityCreated runs. On creation it posts CodeAction(0), hides all title bar buttons, shows
 * the short name, and wires the edit, sharing, DFU and permissions buttons to listeners that open
 * further screens for the same Address. The DFU and delete buttons show only when the address has
 * an active unit, and sharing shows only for units whose product is Bluetooth LE.
 */
package dk.telsazo.ui.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.CodeAction;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.BluetoothUnitMode;
import dk.telsazo.ui.components.TitleBar;

import unnamed.BaseFragment;

public final class AddressDetailFragment extends BaseFragment {
    /**
     * Package-visible so the click listeners can hand this same Address object to the screens they
     * open.
     */
    Address address;
    private TextView nameView;

	private View editButton;
	private View sharingButton;
	private View dfuButton;
	private View permissionsButton;
	private View deleteButton;

    private TitleBar titleBar;


	public final void setAddress(Address address) {
		this.address = address;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// View.VISIBLE is 0, so ActivityMenu uses this event to make its overlay visible.
		EventBus.getDefault().post(new CodeAction(0));
        titleBar.setButtonsVisible(false, false, false, false);

		nameView = (TextView) findView(R.id.textViewName);
		editButton = findView(R.id.buttonEdit);
        sharingButton = findView(R.id.buttonSharing);
		dfuButton = findView(R.id.dfuButton);
		permissionsButton = findView(R.id.buttonPermissions);
		deleteButton = findView(R.id.buttonDelete);

		dfuButton.setVisibility(address.hasActiveUnit() ? View.VISIBLE : View.GONE);

        nameView.setText(address.getShortName());

        editButton.setOnClickListener(new EditAddressClickListener(this));
        sharingButton.setOnClickListener(new SharingClickListener(this));
        dfuButton.setOnClickListener(new StartDfuClickListener(this));
		deleteButton.setVisibility(address.hasActiveUnit() ? View.VISIBLE : View.GONE);
        permissionsButton.setOnClickListener(new PermissionsClickListener(this));

        // Sharing is only offered for Bluetooth LE units
        if (address.getUnit().getProduct() != null && BluetoothUnitMode.LE.equals(address.getUnit().getProduct().getBtMode())) {
            sharingButton.setVisibility(View.VISIBLE);
        }
        else {
            sharingButton.setVisibility(View.GONE);
        }
	}

    @Override
    public final void onResume() {
        super.onResume();

        // Refreshes the name on return, so changes made to the shared Address while another screen
        // was on top show up.
        nameView.setText(address.getShortName());
    }

    @Override
    public final int getContainerId() {
        return 0;
	}

	public final void setTitleBar(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_address_detail;
	}
}
