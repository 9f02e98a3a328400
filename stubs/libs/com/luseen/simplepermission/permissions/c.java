// Stand-in for the simplepermission library (not served by any registry), written from the app's
// calls: a fragment that asks for runtime permissions and reports the answer to a callback.
package com.luseen.simplepermission.permissions;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class c extends Fragment {
    private static final int REQUEST = 4712;
    private a callback;

    public void a(Permission[] permissions, a callback) {
        this.callback = callback;
        requestPermissions(Permission.names(permissions), REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, names, results);
        if (requestCode != REQUEST || callback == null) {
            return;
        }
        List<String> forever = new ArrayList<>();
        for (String name : names) {
            if (!shouldShowRequestPermissionRationale(name)) {
                forever.add(name);
            }
        }
        a done = callback;
        callback = null;
        d.deliver(done, names, results, forever);
    }
}
