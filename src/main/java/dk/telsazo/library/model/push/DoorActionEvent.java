/*
 * Holds one door event as Gson fills it from JSON: whether a door was opened or locked, at which
 * address, by which user and customer, and when. Callers read it only through final getters.
 */
package dk.telsazo.library.model.push;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;


public class DoorActionEvent {
    @SerializedName("type")   private Type type;
    @SerializedName("address")  private Address address;
    @SerializedName("user")    private User user;
    @SerializedName("customer")    private Customer customer;
    @SerializedName("date") private Long date;

    public final Type getType() {
        return type;
    }

    public final Address getAddress() {
        return address;
    }

    public final User getUser() {
        return user;
    }

    public final Long getDate() {
        return date;
    }

    /**
     * Gson matches the JSON strings OPEN and LOCK to these constants, and any other string leaves
     * the type null.
     */
    public enum Type {
        @SerializedName("OPEN")
        OPEN,
        @SerializedName("LOCK")
        LOCK
    }
}
