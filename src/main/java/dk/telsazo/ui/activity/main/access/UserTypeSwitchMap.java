/*
 * Maps each User.Type constant's ordinal to a fixed case number, from OWNER as 1 through
 * ADMIN_MULTI as 5. The table is filled once, when the class loads, and any type not listed keeps
 * 0.
 */
package dk.telsazo.ui.activity.main.access;

import dk.telsazo.library.model.login.User;

final class UserTypeSwitchMap {

    static final int[] $SwitchMap$dk$telsazo$library$model$login$User$Type = new int[User.Type.values().length];

    static {
        // A constant absent from the enum at run time throws NoSuchFieldError, which is caught so
        // that only its slot stays 0.
        try {
            $SwitchMap$dk$telsazo$library$model$login$User$Type[User.Type.OWNER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$dk$telsazo$library$model$login$User$Type[User.Type.ADMIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$dk$telsazo$library$model$login$User$Type[User.Type.PRIVATE_USER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$dk$telsazo$library$model$login$User$Type[User.Type.OWNER_ADMIN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$dk$telsazo$library$model$login$User$Type[User.Type.ADMIN_MULTI.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
