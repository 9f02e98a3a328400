// Stand-in for the simplepermission library (not served by any registry), written from the app's
// calls: the callback of a permission request.
package com.luseen.simplepermission.permissions;

import java.util.List;

public interface a {
    /** Called with true when every asked permission was granted. */
    void a(boolean allGranted);

    /** Called when some were refused: all refused, and those refused for good ("don't ask again"). */
    void a(List<Permission> denied, List<Permission> deniedForever);
}
