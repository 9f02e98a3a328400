/*
 * Fragment for the password entry step of sign-up. It wires one text field and two buttons and
 * sends the entered text to the registration manager. Typing toggles the next button through
 * ViewEnableWatcher. The next button calls onSubmit, while skip asks the manager to load details
 * instead. A RestError delivered on the main thread posts a ReloadAction so the current fragment
 * is rebuilt.
 */
package dk.telsazo.ui.activity.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.manager.RegistrationManager;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.EditorActionListener;
import unnamed.FormSubmitHandler;

public class SignupInputFragment extends BaseFragment implements FormSubmitHandler, BaseActivity.ResumeBusSubscriber {

    public static final String TAG = SignupInputFragment.class.getSimpleName();
    private EditText inputField;
    /**
     * Package-private so ViewEnableWatcher can enable and disable it.
     */
    View submitButton;
    private View skipButton;

    public SignupInputFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call must run first, because contentView is read right after it.
        super.onCreateView(inflater, container, savedInstanceState);

        inputField = (EditText) contentView.findViewById(R.id.password);
        // The field is cleared before the watcher is attached, so this reset does not reach the
        // watcher.
        inputField.setText("");
        inputField.setOnEditorActionListener(new EditorActionListener(this));
        inputField.addTextChangedListener(new ViewEnableWatcher(this));

        submitButton = contentView.findViewById(R.id.next);
        submitButton.setOnClickListener(new InputSubmitClickListener(this));
        skipButton = contentView.findViewById(R.id.skip);
        // Skip sends no password; its listener only asks the manager to load details.
        skipButton.setOnClickListener(new SkipClickListener(this));


        return contentView;
    }

    public void onEventMainThread(RestError result) {

        EventBus.getDefault().post(new ReloadAction()); //reload current fragment
    }

    @Override
    public final boolean onSubmit() {
        RegistrationManager.getInstance(getActivity()).submitPassword(inputField.getText().toString());
        // Returning true reports the submit as handled, whatever the manager does with the text.
        return true;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_password;
    }

    @Override
    public final int getContainerId() {
        return 0;
    }

}
