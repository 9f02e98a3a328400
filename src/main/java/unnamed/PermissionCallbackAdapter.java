/*
 * The boolean overload calls onGranted only when it receives true. The list overload checks
 * permissionsToDisplay first, calling onPermanentlyDenied when that list is non-empty. Otherwise
 * it calls onDenied when permissionsDenied is non-empty, and when both lists are null or empty
 * nothing is called.
 */
package unnamed;

import com.luseen.simplepermission.permissions.Permission;

import java.util.List;

/**
 * Turns permission request results into PermissionCallbacks calls. When callback is null,
 * results are dropped.
 */
final class PermissionCallbackAdapter implements com.luseen.simplepermission.permissions.a {
    final BaseFragment fragment;
    final BaseActivity.PermissionCallbacks callback;

    PermissionCallbackAdapter(final BaseFragment fragment, final BaseActivity.PermissionCallbacks callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void a(final boolean allGranted) {
        if (allGranted && callback != null) {
            callback.onGranted();
        }
    }

    @Override
    public final void a(final List<Permission> permissionsDenied, final List<Permission> permissionsToDisplay) {
        if (permissionsToDisplay != null && permissionsToDisplay.size() > 0) {
            if (callback != null) {
                callback.onPermanentlyDenied();
            }
        } else if (permissionsDenied != null && permissionsDenied.size() > 0) {
            if (callback != null) {
                callback.onDenied();
            }
        }
    }
}
