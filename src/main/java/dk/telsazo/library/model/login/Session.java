package dk.telsazo.library.model.login;

import java.util.List;

import unnamed.JsonName;

/**
 * Session model object.
 * Holds information about the logged on user's session.
 */
public final class Session {

    private static Session instance;
    @JsonName(value = "usePersistentSession")
    private boolean usePersistentSession;

    @JsonName(value = "sessionLifetime")
    private Long sessionLifetime;

    @JsonName(value = "sessionExpirationDate")
    private Long sessionExpirationDate;

    @JsonName(value = "changePasswordNotification")
    private boolean changePasswordNotification;

    @JsonName(value = "showPushMessages")
    private boolean showPushMessages;

    @JsonName(value = "customerChoice")
    private boolean customerChoice;

    @JsonName(value = "customer")
    private Customer customer;

    @JsonName(value = "permissions")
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
