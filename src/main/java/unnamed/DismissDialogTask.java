/*
 * Runnable that looks up a fragment by tag in the given FragmentManager and, when it is an
 * AlertDialogFragment, dismisses it allowing state loss, so it also works after the activity's
 * state has been saved. BaseActivity posts it when a Bluetooth reset is done, to close the wait
 * dialog.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import dk.telsazo.ui.activity.AlertDialogFragment;

final class DismissDialogTask implements Runnable {
    final BaseActivity activity;
    final FragmentManager manager;
    final String tag;

    DismissDialogTask(BaseActivity activity, FragmentManager manager, String tag) {
        this.activity = activity;
        this.manager = manager;
        this.tag = tag;
    }

    @Override
    public final void run() {
        Fragment myFragment = manager.findFragmentByTag(tag);
        Object[] objectArr = new Object[2];
        objectArr[0] = tag;
        objectArr[1] = myFragment;
        // No fragment under the tag, or one of another type, means nothing to dismiss.
        if (myFragment != null && myFragment instanceof AlertDialogFragment) {
            ((AlertDialogFragment) myFragment).dismissAllowingStateLoss();
        }
    }
}
