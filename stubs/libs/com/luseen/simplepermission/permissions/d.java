// Stand-in for the simplepermission library (not served by any registry), written from the app's
// calls: checks a permission, and opens the app's settings page.
package com.luseen.simplepermission.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class d {
    private d() {
    }

    public static boolean a(Context context, Permission permission) {
        return ContextCompat.checkSelfPermission(context, permission.name) == PackageManager.PERMISSION_GRANTED;
    }

    public static void a(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /** Hands a request's result to its callback; "forever" holds those whose rationale is no longer shown. */
    static void deliver(a callback, String[] names, int[] results, List<String> forever) {
        List<Permission> denied = new ArrayList<>();
        List<Permission> deniedForever = new ArrayList<>();
        for (int i = 0; i < names.length && i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(Permission.of(names[i]));
                if (forever.contains(names[i])) {
                    deniedForever.add(Permission.of(names[i]));
                }
            }
        }
        if (denied.isEmpty()) {
            callback.a(true);
        } else {
            callback.a(denied, deniedForever);
        }
    }
}
