/*
 * Holds a push message as Gson fills it from JSON: the user and customer it concerns, text
 * content, a free-form body, timestamps, a token, a session list, a signal type and a delivery
 * status. Callers read it through final getters, and the two enum getters never return null.
 */
package dk.telsazo.library.model.push;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.model.log.AnyObject;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import java.util.List;


public class PushMessage {
    @SerializedName("id")   private Long id;
    @SerializedName("user")    private User user;
    @SerializedName("customer")    private Customer customer;
    @SerializedName("content")    private String content;
    @SerializedName("body")   private AnyObject body;
    @SerializedName("createdDate")    private Long createdDate;
    @SerializedName("updatedDate")    private Long updatedDate;
    @SerializedName("token")  private String token;
    @SerializedName("sessions")    private List<Object> sessions;
    @SerializedName("pushSignalType") private PushSignalType pushSignalType;
    @SerializedName("status") private PushMessageStatus status;

    public final String getContent() {
        return content;
    }

    public final AnyObject getBody() {
        return body;
    }

    public final Long getCreatedDate() {
        return createdDate;
    }

    /**
     * Gson leaves an enum field null when the key is missing or its string matches no constant, so
     * this falls back to UNKNOWN. Callers can then switch on the result without a null check, and
     * getStatus below does the same.
     */
    public final PushSignalType getPushSignalType() {
        return pushSignalType != null ? pushSignalType : PushSignalType.UNKNOWN;
    }

    public final PushMessageStatus getStatus() {
        return status != null ? status : PushMessageStatus.UNKNOWN;
    }

    public enum PushSignalType {
        @SerializedName("NEW_MESSAGE")
        NEW_MESSAGE,
        @SerializedName("REFRESH_KEYS")
        REFRESH_KEYS,
        @SerializedName("LOGOUT_NOW")
        LOGOUT_NOW,
        UNKNOWN
    }

    public enum PushMessageStatus {
        @SerializedName("WAIT_RESPONSE")
        WAIT_RESPONSE,
        @SerializedName("PROCESSED")
        PROCESSED,

        @SerializedName("SENT_BY_SMS")
        SENT_BY_SMS,
        UNKNOWN,
    }

}
