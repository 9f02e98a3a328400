/*
 * Turns the results handed to it into PermissionCallbacks calls for requestPermissions. The
 * callback may be null, and then every result is dropped.
 */
package unnamed;

import com.luseen.simplepermission.permissions.Permission;

import java.util.List;

final class PermissionResultListener implements com.luseen.simplepermission.permissions.a {
    final BaseActivity activity;
    final BaseActivity.PermissionCallbacks callback;

    PermissionResultListener(BaseActivity activity, BaseActivity.PermissionCallbacks callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void a(boolean _resultValue) {
        // A false value triggers no callback at all; only the list overload reports denial.
        if (_resultValue) {
            if (callback != null)
                callback.onGranted();
        }
    }

    @Override
    public final void a(List<Permission> _deniedPermissionList, List<Permission> _permanentlyDeniedPermissionList) {
        // Permanent denial wins: with both lists non-empty only onPermanentlyDenied runs, and with
        // both null or empty nothing runs.
        if (_permanentlyDeniedPermissionList != null && _permanentlyDeniedPermissionList.size() > 0) {
            if (callback != null)
                callback.onPermanentlyDenied();
        }
        else {
            if (_deniedPermissionList != null && _deniedPermissionList.size() > 0) {
                if (callback != null)
                    callback.onDenied();
            }
        }
    }
}
