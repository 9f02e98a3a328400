/*
 * Fragment for the phone verification step. It shows the phone number passed in its arguments,
 * collects a code and sends it to the registration manager, with a resend view that resubmits the
 * number. The submit button starts disabled, and ButtonEnableWatcher enables it while the code
 * field holds text. RestError events are inspected on the main thread. A list payload is
 * republished as a sticky UserList, and a numeric code that rounds to zero or below goes back with
 * a connection message. Other cases reload the current fragment.
 */
package dk.telsazo.ui.activity.signup;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.ReloadAction;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.manager.RegistrationManager;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.EditorActionListener;
import unnamed.FormSubmitHandler;
import unnamed.UserList;

public class VerifyPhoneFragment extends BaseFragment implements FormSubmitHandler, BaseActivity.ResumeBusSubscriber {
    public static final String TAG = VerifyPhoneFragment.class.getSimpleName();

    public String phoneNumber;
    protected EditText codeField;
    protected Button submitButton;
    protected View resendView;

    public VerifyPhoneFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; ResendClickListener reuses this field to resubmit the same number.
        phoneNumber = getArguments().getString("phoneNr");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        TextView textView = (TextView) contentView.findViewById(R.id.phone_number);
        textView.setText(phoneNumber);

        codeField = (EditText) contentView.findViewById(R.id.verification_code);
        // The field is cleared before the watcher is attached, so the watcher never sees this
        // reset.
        codeField.setText("");
        codeField.setOnEditorActionListener(new EditorActionListener(this));
        codeField.addTextChangedListener(new ButtonEnableWatcher(this));

        submitButton = (Button) contentView.findViewById(R.id.submit);
        submitButton.setOnClickListener(new SubmitClickListener(this));

        resendView = contentView.findViewById(R.id.resend);
        resendView.setOnClickListener(new ResendClickListener(this));

        // The disabled state is set explicitly, since the empty field was never reported to the
        // watcher.
        submitButton.setEnabled(false);

        return contentView;
    }

    public void onEventMainThread(RestError result) {
        // With null or empty parameters, the handler goes straight to the reload at the end.
        if (result.getParameters() != null && result.getParameters().size() > 0) {
            try {
                //if this is a user list, parse it to a user list object:
                if (result.getParameters().get(0) instanceof List) {
                    // Sticky posting keeps the last UserList for subscribers that register later.
                    // This path still falls through to the reload below.
                    EventBus.getDefault().postSticky(new UserList((List) result.getParameters().get(0)));
                } else {
                    // A non-list first parameter is cast to Double. Any other type throws
                    // ClassCastException, which the catch logs before the reload runs.
                    Double errorCode = (Double) result.getParameters().get(0);
                    // Math.round of a Double gives a long. For example, 0.4 rounds to 0 and takes
                    // this branch, while 0.6 rounds to 1 and falls through to the reload.
                    if (Math.round(errorCode) <= 0) {
                        ((BaseActivity) getActivity()).handleBackPress();
                        ((BaseActivity) getActivity()).showMessage(getString(R.string.err_cannot_connect));
                        // Returning early means no reload is posted after going back.
                        return;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "An error has occurred", e);
            }
        }
        EventBus.getDefault().post(new ReloadAction()); //reload current fragment
    }

    @Override
    public boolean onSubmit() {
        // Sends the field text as typed, without trimming.
        RegistrationManager.getInstance(getActivity()).submitCode(codeField.getText().toString());
        return true;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_verification;
    }

    @Override
    public final int getContainerId() {
        return 0;
    }

}
