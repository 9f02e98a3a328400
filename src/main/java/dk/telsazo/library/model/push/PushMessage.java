package dk.telsazo.library.model.push;

import dk.telsazo.library.model.log.AnyObject;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import java.util.List;

import unnamed.JsonName;

public class PushMessage {
    @JsonName("id")   private Long id;
    @JsonName("user")    private User user;
    @JsonName("customer")    private Customer customer;
    @JsonName("content")    private String content;
    @JsonName("body")   private AnyObject body;
    @JsonName("createdDate")    private Long createdDate;
    @JsonName("updatedDate")    private Long updatedDate;
    @JsonName("token")  private String token;
    @JsonName("sessions")    private List<Object> sessions;
    @JsonName("pushSignalType") private PushSignalType pushSignalType;
    @JsonName("status") private PushMessageStatus status;

    public final String getContent() {
        return content;
    }

    public final AnyObject getBody() {
        return body;
    }

    public final Long getCreatedDate() {
        return createdDate;
    }

    public final PushSignalType getPushSignalType() {
        // Never returns null. A null field becomes UNKNOWN, so callers can switch on the result
        // without a null check.
        return pushSignalType != null ? pushSignalType : PushSignalType.UNKNOWN;
    }

    public final PushMessageStatus getStatus() {
        // Same null-to-UNKNOWN rule as getPushSignalType.
        return status != null ? status : PushMessageStatus.UNKNOWN;
    }

    public enum PushSignalType {
        @JsonName("NEW_MESSAGE")
        NEW_MESSAGE,
        @JsonName("REFRESH_KEYS")
        REFRESH_KEYS,
        @JsonName("LOGOUT_NOW")
        LOGOUT_NOW,
        /**
         * Has no JSON name. The getter returns it when the field is null.
         */
        UNKNOWN
    }

    public enum PushMessageStatus {
        @JsonName("WAIT_RESPONSE")
        WAIT_RESPONSE,
        @JsonName("PROCESSED")
        PROCESSED,

        @JsonName("SENT_BY_SMS")
        SENT_BY_SMS,
        /**
         * Has no JSON name and is returned for a null status.
         */
        UNKNOWN,
    }

}
