/*
 * Fragment that edits a user's last name during sign-up. The user arrives as a parcelable argument
 * and its last name prefills the field. Submitting writes the edited text back onto that same
 * object before passing it to the registration manager. The save button's enabled state is set
 * once at creation from whether the field has text. When the activity's intent asks to proceed to
 * a later step, the button gets a save label.
 */
package dk.telsazo.ui.activity.signup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import dk.telsazo.R;
import dk.telsazo.library.model.login.User;
import dk.telsazo.manager.RegistrationManager;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.EditorActionListener;
import unnamed.FormSubmitHandler;

public class UserEditFragment extends BaseFragment implements FormSubmitHandler, BaseActivity.ResumeBusSubscriber {

    public static final String TAG = UserEditFragment.class.getSimpleName();
    Button saveButton;
    EditText inputField;
    private User user;

    public UserEditFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A "user" parcelable must be present in the arguments, because onCreateView reads its
        // last name.
        user = getArguments().getParcelable("user");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        BaseActivity.setDefaultBackground(getActivity().findViewById(R.id.fragment_container));

        inputField = (EditText) contentView.findViewById(R.id.user_last_name);
        inputField.setText(user.getLastName());
        inputField.setOnEditorActionListener(new EditorActionListener(this));
        inputField.addTextChangedListener(new NonEmptyTextWatcher(this));

        saveButton = (Button) contentView.findViewById(R.id.next);
        // The initial state is set here because setText ran before the watcher was added and so
        // did not trigger it.
        saveButton.setEnabled(!TextUtils.isEmpty(inputField.getText()));
        saveButton.setOnClickListener(new ConfirmClickListener(this));

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any positive PROCEED_TO_STEP extra relabels the button. A missing extra defaults to 0
        // and keeps the layout's text. This runs after onCreateView, so saveButton already exists.
        if(getActivity().getIntent().getIntExtra("PROCEED_TO_STEP", 0) > 0)
            saveButton.setText(R.string.reg_password_save);
    }

    @Override
    public final boolean onSubmit() {
        // Mutates the argument object in place, then submits that same object.
        user.setLastName(inputField.getText().toString());
        RegistrationManager.getInstance(getActivity()).submitUser(user);
        return true;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public final int getContainerId() {
        return 0;
    }

}
