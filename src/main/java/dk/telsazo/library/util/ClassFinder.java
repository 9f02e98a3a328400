/*
 * Resolves a simple class name by trying each prefix in PACKAGE_NAMES in order and returning the
 * first class that loads, or null if none does; "java.lang" comes first, so its names win over
 * model classes with the same name.
 */
package dk.telsazo.library.util;

import dk.telsazo.library.model.AccessKey;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.model.push.DoorActionEvent;

public final class ClassFinder {
    public static final String[] PACKAGE_NAMES = new String[] {
            "java.lang",
            "java.util",
            AccessKey.class.getPackage().getName(),
            User.class.getPackage().getName(),
            DoorActionEvent.class.getPackage().getName(),
    };

    public static Class<?> findClass(String name) {
        for (String packageName : PACKAGE_NAMES) {
            try {
                return Class.forName(packageName + "." + name);
            } catch (ClassNotFoundException ignored) {
            }
        }

        return null;
    }
}
