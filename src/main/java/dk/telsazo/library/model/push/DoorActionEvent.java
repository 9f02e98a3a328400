package dk.telsazo.library.model.push;

import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import unnamed.JsonName;

public class DoorActionEvent {
    @JsonName("type")   private Type type;
    @JsonName("address")  private Address address;
    @JsonName("user")    private User user;
    @JsonName("customer")    private Customer customer;
    @JsonName("date") private Long date;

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
     * Each constant maps to the JSON string of the same name.
     */
    public enum Type {
        @JsonName("OPEN")
        OPEN,
        @JsonName("LOCK")
        LOCK
    }
}
