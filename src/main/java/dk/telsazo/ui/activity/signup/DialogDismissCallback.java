package dk.telsazo.ui.activity.signup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
* Provides handlers for dismissing the overlay country selector dialog
*
*/
final class DialogDismissCallback implements MaterialDialog.SingleButtonCallback
{
    final CountryPickerClickListener owner;

    DialogDismissCallback(CountryPickerClickListener listener)
    {
        owner = listener;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which)
    {
        /* no changes needed when dismissing dialog */
    }
}
