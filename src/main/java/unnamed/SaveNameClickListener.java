/*
 * Handles the LockNameFragment next button: it stores the typed name on the fragment, then
 * branches on the spinner position.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import dk.telsazo.manager.PacketManager;
import dk.telsazo.ui.activity.menu.EditAddressFragment;

final class SaveNameClickListener
  implements View.OnClickListener
{
  final LockNameFragment fragment;
  final EditText nameField;
  final Spinner spinner;

  SaveNameClickListener(LockNameFragment fragment, EditText nameField, Spinner spinner)
  {
    this.fragment = fragment;
    this.nameField = nameField;
    this.spinner = spinner;
  }

  @Override
  public final void onClick(View v) {
    fragment.name = nameField.getText().toString();
    // Position 2 opens EditAddressFragment and leaves lockTypeIndex unchanged. Any other position,
    // such as 0 or 1, is stored as lockTypeIndex before PacketManager connects to the address.
    if (spinner.getSelectedItemPosition() == 2) {
      EditAddressFragment f = new EditAddressFragment();
      f.setAddress(fragment.address);
      fragment.navigateFromChild(f, true, null);
    } else {
      fragment.lockTypeIndex = spinner.getSelectedItemPosition();
      PacketManager.getInstance(fragment.getActivity()).connect(fragment.address);
    }

  }
}
