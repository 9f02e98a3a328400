/*
 * Holds the logged-in user's session as read from JSON: persistence and lifetime settings,
 * notification flags, the chosen customer and a permission list. A single shared Session lives in
 * a static field that stays null until setInstance stores one. The getters only read the mapped
 * fields.
 */
package dk.telsazo.library.model.login;

import com.google.gson.annotations.SerializedName;

import java.util.List;


/**
 * Session model object.
 * Holds information about the logged on user's session.
 */
public final class Session {

    /**
     * Shared across the process: setInstance replaces it for every later getInstance caller, and
     * passing null clears it.
     */
    private static Session instance;
    /**
     * Primitive booleans read as false when the JSON omits them.
     */
    @SerializedName("usePersistentSession")
    private boolean usePersistentSession;

    @SerializedName("sessionLifetime")
    private Long sessionLifetime;

    @SerializedName("sessionExpirationDate")
    private Long sessionExpirationDate;

    @SerializedName("changePasswordNotification")
    private boolean changePasswordNotification;

    @SerializedName("showPushMessages")
    private boolean showPushMessages;

    @SerializedName("customerChoice")
    private boolean customerChoice;

    @SerializedName("customer")
    private Customer customer;

    @SerializedName("permissions")
    private List<Permission> permissions;

    public static Session getInstance() {
        return instance;
    }

    public final Long getSessionLifetime() {
        return sessionLifetime;
    }

    public final Long getSessionExpirationDate() {
        return sessionExpirationDate;
    }

    public final boolean isUsePersistentSession() {
        return usePersistentSession;
    }

    public final Customer getCustomer() {
        return customer;
    }

    public final boolean isChangePasswordNotification() {
        return changePasswordNotification;
    }

    public final boolean isShowPushMessages() {
        return showPushMessages;
    }

    public static void setInstance(Session instance) {
        Session.instance = instance;
    }
}
