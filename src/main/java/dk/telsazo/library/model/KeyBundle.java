package dk.telsazo.library.model;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import java.util.List;

import unnamed.JsonField;

/**
 * Only accessDate has an accessor. The counts and nullAsDefault are boxed, so they can hold null
 * as well as a real zero or false.
 */
public final class KeyBundle {
    @JsonField(name = "id")
    private Long bundleId;

    @JsonField(name = "customer")
    private Customer customer;

    @JsonField(name = "department")
    private Department department;

    @JsonField(name = "pincode")
    private String pincode;

    @JsonField(name = "name")
    private String name;

    @JsonField(name = "accessDate")
    private AccessDate accessDate;

    @JsonField(name = "createdDate")
    private Long createdDate;

    @JsonField(name = "updatedDate")
    private Long updatedDate;

    @JsonField(name = "users")
    private List<User> users;

    @JsonField(name = "addresses")
    private List<Address> addresses;

    @JsonField(name = "addressesCount")
    private Integer addressesCount;

    @JsonField(name = "unitsCount")
    private Integer unitsCount;

    @JsonField(name = "usersCount")
    private Integer usersCount;

    @JsonField(name = "nullAsDefault")
    private Boolean nullAsDefault;

    /**
     * May be null. Callers must check before asking it for restrictions.
     */
    public final AccessDate getAccessDate() {
        return accessDate;
    }
}
