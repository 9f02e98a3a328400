package dk.telsazo.library.model.login;

import com.google.gson.annotations.SerializedName;


/**
 * A permission of a given type for a user.
 */
public final class Permission {

    @SerializedName("id")
    private Long id;

    @SerializedName("type")
    private Type type;

    public enum Type {
        /**
         * owner of the unit
         */
        @SerializedName("UNIT_OWNER")
        UNIT_OWNER,

        @SerializedName("USER_EDIT")
        USER_EDIT,

        OTHER
    }

}
