/*
 * Builds one dialog per DialogType inside a support-library DialogFragment. newInstance stores the
 * type, title and message in the argument bundle, and onCreateDialog reads them back and switches
 * on the type. Buttons and keys are handled by small listener classes in this package that hold
 * the fragment: they post ToggleAction or KeysRefreshEvent on the default EventBus, or dismiss
 * with state loss allowed. The ZERO_KEYS checkbox is visible while BluetoothHelper.getAdapter2
 * returns an enabled adapter, and onResume applies that rule again each time the fragment resumes.
 */
package dk.telsazo.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import dk.telsazo.R;
import dk.telsazo.library.bluetooth.BluetoothHelper;

public class AlertDialogFragment extends DialogFragment {
	
	static final String TAG = AlertDialogFragment.class
			.getSimpleName();

	/**
	 * Attached only to the fallback dialog built for NONE and unmatched types.
	 */
	private DialogInterface.OnDismissListener dismissListener;

    public enum DialogType {
		NONE, WAIT_DIALOG, OK_DIALOG, LOGOUT_DIALOG, ZERO_KEYS, ENABLE_BLUETOOTH_BEFORE_LOGIN, REFRESHING_KEYS, REFRESHING_KEYS_ERROR_NO_KEYS, REFRESHING_KEYS_ERROR_SKIPPABLE, SESSION_EXPIRED
	}

	/**
	 * Title and message may be null; each case then uses a string resource or leaves that part
	 * unset. TITLE is stored with putSerializable but read with getString, which works because the
	 * stored object is a String.
	 */
	public static AlertDialogFragment newInstance(DialogType type, String title, String message) {
    	AlertDialogFragment frag = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("TYPE", type);
        args.putString("MESSAGE", message);
        args.putSerializable("TITLE", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
	   // The type must not be null, because switching on a null enum throws NullPointerException.
	   DialogType type = (DialogType) getArguments().getSerializable("TYPE");
	   String title = this.getArguments().getString("TITLE");
	   String message = this.getArguments().getString("MESSAGE");

       switch (type) {

	   // Ignores the passed title and message. The dialog cannot be cancelled, and back presses
	   // are consumed, so only Retry (KeysRefreshEvent, then dismiss) or Cancel (dismiss) closes
	   // it.
	   case REFRESHING_KEYS_ERROR_NO_KEYS:
	   {
		   AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		   builder.setCancelable(false);

		   builder.setTitle(R.string.error_messages_fetching_keys);

		   builder.setPositiveButton(R.string.retry, new RefreshEventDismissListener(this));
		   builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));

		   AlertDialog dialog = builder.create();
		   dialog.setCancelable(false);
		   dialog.setCanceledOnTouchOutside(false);
		   dialog.setOnKeyListener(new BackKeyBlockListener(this));

		   return dialog;
	   }

	   // Unlike the no-keys case, this dialog can be closed by back or an outside touch. Skip just
	   // dismisses, while Retry also posts KeysRefreshEvent.
	   case REFRESHING_KEYS_ERROR_SKIPPABLE:
	   {
		   AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		   builder.setCancelable(true);

		   builder.setTitle(R.string.error_fetching_new_keys);

		   builder.setPositiveButton(R.string.retry, new RetryEventDismissListener(this));
		   builder.setNegativeButton(R.string.skip, new SkipDismissListener(this));

		   AlertDialog dialog = builder.create();
		   dialog.setCancelable(true);
		   dialog.setCanceledOnTouchOutside(true);

		   return dialog;
	   }

	   // Has no button and cannot be cancelled, so it stays up until the fragment is dismissed by
	   // whoever showed it.
	   case REFRESHING_KEYS:
	   {
		   ProgressDialog dialog = new ProgressDialog(getActivity());

		   dialog.setCancelable(false);
		   dialog.setCanceledOnTouchOutside(false);
		   dialog.setTitle(R.string.refreshing_keys);
		   dialog.setMessage(getString(R.string.please_wait_dot));

		   return dialog;
	   }

	   // Null arguments fall back to resources: a null title shows R.string.loading, and a null
	   // message shows please_wait_dot.
	   case WAIT_DIALOG :
          {
      	    ProgressDialog dialog = new ProgressDialog(getActivity());

      	    if (title == null) {
      	    	dialog.setTitle(R.string.loading);
      	    } else {
      	    	dialog.setTitle(title);
      	    }
      	    if (message == null) {
      	    	dialog.setMessage(getString(R.string.please_wait_dot));
      	    } else {
      	    	dialog.setMessage(message);
      	    }
      	    
      	    dialog.setCancelable(false);
      	    dialog.setCanceledOnTouchOutside(false);
      	    
             return dialog;
          }

       // The OK button has a null listener, so a click only closes the alert.
       case OK_DIALOG :
         {
           AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

           if (message != null) builder.setMessage(message);
           if (title != null) builder.setTitle(title);
           
           return builder
               .setNeutralButton("OK", null)
               .create();
         }

       // Unlike SESSION_EXPIRED, this dialog stays cancellable, so back closes it without posting
       // ToggleAction.
       case LOGOUT_DIALOG :
         {
           AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

           if (message != null) builder.setMessage(message);
           if (title != null) builder.setTitle(title);
           
           return builder
               .setPositiveButton("OK", new LogoutEventListener(this))
               .create();
         }
       // Back is consumed and touches outside are ignored, so the OK button, which posts
       // ToggleAction, is the only exit.
       case SESSION_EXPIRED :
           {
             AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

             if (message != null) builder.setMessage(message);
             if (title != null) builder.setTitle(title);
             
             AlertDialog dialog = builder.setPositiveButton(getString(R.string.okay), new SessionExpiredListener(this)).create();
             dialog.setCancelable(false);
             dialog.setCanceledOnTouchOutside(false);
             dialog.setOnKeyListener(new BackKeyIgnoreListener(this));
             return dialog;
           }
       // The inflated checkbox is passed to LogoutCheckListener, which reads it on click to decide
       // whether to disable Bluetooth.
       case ZERO_KEYS :
         {
           AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

           LayoutInflater inflater = LayoutInflater.from(getActivity());
           View view = inflater.inflate(R.layout.dialog_checkbox, null);
           
           CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
           // The null check comes first, so a device with no adapter skips isEnabled. This code
           // only ever shows the box; hiding it is left to onResume.
           if (BluetoothHelper.getAdapter2(getActivity()) != null && BluetoothHelper.getAdapter2(getActivity()).isEnabled()) {
	           checkbox.setVisibility(View.VISIBLE);
           }
           
           builder.setView(view);
           
           if (message != null) builder.setMessage(message);
           if (title != null) builder.setTitle(title);
           
           AlertDialog dialog = builder
               .setNeutralButton("Logout", new LogoutCheckListener(this, checkbox))
               .create();
           dialog.setCancelable(false);
           dialog.setCanceledOnTouchOutside(false);
           dialog.setOnKeyListener(new LogoutBackKeyListener(this));
           return dialog;
         }
       // Uses fixed resources, ignoring the title and message arguments.
       case ENABLE_BLUETOOTH_BEFORE_LOGIN :
       {
           AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
           builder.setMessage(R.string.enable_bluetooth_before_login);
           builder.setTitle(R.string.bluetooth_not_enabled);
           
           builder.setPositiveButton(R.string.enable, new EnableBluetoothListener(this));
           builder.setNegativeButton(R.string.dismiss, new DismissDialogListener(this));
        	  
           return builder.create();
       }
         
       // NONE and any unmatched type fall through to the empty fallback dialog.
       case NONE: {
       }
         
       default: {
       }
       }
       
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setOnDismissListener(dismissListener);
	   return dialog;
   }
	
	/**
	 * Bluetooth may be switched while the fragment is paused, so the checkbox is shown or set GONE
	 * again here. For dialogs without R.id.checkbox, findViewById returns null and nothing
	 * changes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getDialog() != null) {
			View view = getDialog().findViewById(R.id.checkbox);
			if (view != null) {
				if (BluetoothHelper.getAdapter2(getActivity()) != null && BluetoothHelper.getAdapter2(getActivity()).isEnabled()) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
			}
		}
	}
}
