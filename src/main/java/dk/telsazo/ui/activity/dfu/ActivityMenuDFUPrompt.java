/*
 * Asks the user whether to start a firmware update for the Address from EXTRA_ADDRESS. On creation
 * it posts a CodeAction with code 8 to the default EventBus. Start hands the address on to
 * ActivityDFU, and Cancel ends the prompt with RESULT_CANCELED.
 */
package dk.telsazo.ui.activity.dfu;

import android.os.Bundle;
import android.view.View;

import dk.telsazo.R;
import dk.telsazo.action.CodeAction;
import dk.telsazo.library.model.Address;

import unnamed.BaseActivity;

public class ActivityMenuDFUPrompt extends BaseActivity implements BaseActivity.PermissionAware {


    Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        address = (Address) getIntent().getParcelableExtra("EXTRA_ADDRESS");

        // The layout is inflated by hand so that the same root view can be passed to
        // setDefaultBackground below.
        View layout = getLayoutInflater().inflate(R.layout.activity_menu_dfu_prompt, null, false);
        setContentView(layout);

        de.greenrobot.event.EventBus.getDefault().post(new CodeAction(8));


        View startButton = findViewById(R.id.btn_start);
        View cancelButton = findViewById(R.id.btn_cancel);

        setDefaultBackground(layout);

        startButton.setOnClickListener(new StartDfuClickListener(this));
        cancelButton.setOnClickListener(new CancelPromptClickListener(this));
    }


    @Override
    public final int getLayoutId() {
        return 0;
    }
}
