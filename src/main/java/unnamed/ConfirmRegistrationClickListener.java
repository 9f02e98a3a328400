/*
 * Handles the RegistrationConfirmFragment next button: on click it passes
 * PacketManager.writeUnitSettings the fragment's address, the field's text as it reads at that
 * moment, and the fragment's index and name.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import dk.telsazo.manager.PacketManager;

final class ConfirmRegistrationClickListener
  implements View.OnClickListener
{
  final RegistrationConfirmFragment fragment;
  final EditText nameField;

  ConfirmRegistrationClickListener(RegistrationConfirmFragment fragment, EditText nameField)
  {
    this.fragment = fragment;
    this.nameField = nameField;
  }

  @Override
  public final void onClick(View v) {
    PacketManager.getInstance(fragment.getActivity()).writeUnitSettings(fragment.address, nameField.getText().toString(), fragment.index, fragment.name);
  }
}
