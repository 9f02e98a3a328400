/*
 * Final registration screen: it holds the address, name and lock type index passed in from
 * LockNameFragment, and its next button sends them with the entered code through
 * ConfirmRegistrationClickListener. When RegistrationDoneEvent arrives, it moves to
 * DelayedLoginRedirectFragment.
 */
package unnamed;

import android.os.Bundle;
import android.widget.EditText;

import dk.telsazo.R;
import dk.telsazo.library.model.Address;

public final class RegistrationConfirmFragment extends BaseFragment implements BaseActivity.RegistrationScreen
{
  String name;
  Address address;
  int index;

  @Override
  public final void onActivityCreated(Bundle aBundle)
  {
    super.onActivityCreated(aBundle);
    // This field's text goes out as the second argument of writeUnitSettings.
    EditText codeField = (EditText)findView(R.id.code_edit_text);
    findView(R.id.next_button).setOnClickListener(new ConfirmRegistrationClickListener(this, codeField));
  }

  public final void setName(String n) {
    this.name = n;
  }

  public final void setAddress(Address a) {
    this.address = a;
  }

  public final void setIndex(int i) {
    this.index = i;
  }

  public final void onEventMainThread(RegistrationDoneEvent event) {
    navigateFromChild(new DelayedLoginRedirectFragment(), false, null);
  }

  @Override
  protected final int getLayoutId()
  {
    return R.layout.fragment_confirm_registration;
  }

  @Override
  public final int getContainerId()
  {
    return 0;
  }

}
