package dk.telsazo.library.model.login;

import unnamed.JsonName;

/**
 * A permission of a given type for a user.
 */
public final class Permission {

    @JsonName(value = "id")
    private Long id;

    @JsonName(value = "type")
    private Type type;

    public enum Type {
        /**
         * owner of the unit
         */
        @JsonName(value = "UNIT_OWNER")
        UNIT_OWNER,

        @JsonName(value = "USER_EDIT")
        USER_EDIT,

        OTHER
    }

}
