/*
 * Registration step where the user types a lock name and picks a lock type from a spinner filled
 * from the lock_type string array. SaveNameClickListener stores the name and type index on this
 * fragment. When a NameSubmitEvent arrives, those values and the address go to a new
 * RegistrationConfirmFragment.
 */
package unnamed;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import dk.telsazo.R;
import dk.telsazo.library.model.Address;

public final class LockNameFragment extends BaseFragment implements BaseActivity.RegistrationScreen
{
  Address address;
  String name;
  int lockTypeIndex;

  @Override
  public final void onActivityCreated(Bundle aBundle)
  {
    super.onActivityCreated(aBundle);
    Spinner spinner = (Spinner)findView(R.id.spinner);
    spinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.lock_type)));
    EditText nameField = (EditText)findView(R.id.name_edit_text);
    findView(R.id.next_button).setOnClickListener(new SaveNameClickListener(this, nameField, spinner));
  }

  /**
   * Relies on name and lockTypeIndex having been set by the next button. If they were not set,
   * null and 0 are passed on.
   */
  public final void onEventMainThread(NameSubmitEvent event) {
    RegistrationConfirmFragment f = new RegistrationConfirmFragment();
    f.setAddress(this.address);
    f.setIndex(lockTypeIndex);
    f.setName(name);
    navigateFromChild(f, true, null);
  }

  public final void setAddress(Address a) {
    this.address = a;
  }

  @Override
  protected final int getLayoutId()
  {
    return R.layout.fragment_registration_name;
  }

  @Override
  public final int getContainerId()
  {
    return 0;
  }

}
