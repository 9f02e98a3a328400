// Stand-in for the simplepermission library (not served by any registry), written from the app's
// calls: the runtime permissions that the app asks for, each with its Android name.
package com.luseen.simplepermission.permissions;

import android.Manifest;

public enum Permission {
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
    COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS);

    final String name;

    Permission(String name) {
        this.name = name;
    }

    static String[] names(Permission[] permissions) {
        String[] names = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            names[i] = permissions[i].name;
        }
        return names;
    }

    static Permission of(String name) {
        for (Permission p : values()) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }
}
