/*
 * Renames one address. The address comes from setAddress or, after re-creation, from the saved
 * state bundle. onActivityCreated shows the address name and wires the text watcher, the editor
 * action and the save button. onSubmit only asks ContactManager to rename; the screen closes
 * later, in onEventMainThread, once an AddressList event arrives and the local copy has been
 * updated from it.
 */
package dk.telsazo.ui.activity.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import dk.telsazo.R;
import dk.telsazo.library.model.Address;
import dk.telsazo.manager.ContactManager;

import unnamed.AddressList;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.EditorActionListener;
import unnamed.FormSubmitHandler;

/**
 * Fragment containing a simple form for renaming an address
 * <p>
 * Address should be set before opening this fragment
 */
public final class EditAddressFragment extends BaseFragment implements FormSubmitHandler, BaseActivity.ResumeBusSubscriber {
    /**
     * Package-private so AddressTextWatcher can read it.
     */
    EditText addressInput;
    Address address;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restored before onActivityCreated, which dereferences address. Without setAddress or
            // a saved state, address is null and that call throws.
            address = savedInstanceState.getParcelable("KEY_ADDRESS");
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final View saveButton = findView(R.id.button);
        addressInput = (EditText) findView(R.id.address_input);

        addressInput.setText(address.getName());
        addressInput.setOnEditorActionListener(new EditorActionListener(this));
        addressInput.addTextChangedListener(new AddressTextWatcher(this, saveButton));
        saveButton.setOnClickListener(new AddressSaveListener(this));
    }

    @Override
    public final boolean onSubmit() {
        final String newName = addressInput.getText().toString();

        // The request is skipped when the name is unchanged or empty. The method returns true
        // either way, and nothing here closes the screen.
        if (!address.getName().equals(newName) && !TextUtils.isEmpty(newName)) {
            ContactManager.getInstance(getActivity()).renameUser(address.getId(), newName);
        }

        return true;
    }

    /**
     * Handles an AddressList on the main thread. Only an address with an id can be matched: the
     * first entry with the same id updates the name and short name. The screen then closes for any
     * list, even one with no matching id.
     */
    public final void onEventMainThread(final AddressList addresses) {
        if (address.getId() != null) {
            for (final Address remoteAddress : addresses.addresses) {
                if (address.getId().equals(remoteAddress.getId())) {
                    address.setName(remoteAddress.getName());
                    address.setShortName(remoteAddress.getShortName());
                    break;
                }
            }
        }
        ((BaseActivity) getActivity()).handleBackPress();
    }

    public final void setAddress(final Address address) {
        this.address = address;
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under the same key that onCreate reads, so the screen keeps its address across
        // re-creation.
        outState.putParcelable("KEY_ADDRESS", address);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_edit_address;
    }

    @Override
    public final int getContainerId() {
        return 0;
    }
}
