/*
 * Gson-mapped named key bundle with its owning customer and department, pincode, AccessDate
 * schedule, timestamps, member users and addresses, and server-side counts; only the schedule is
 * exposed to callers.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;

import java.util.List;


public final class KeyBundle {
    @SerializedName("id")
    private Long bundleId;

    @SerializedName("customer")
    private Customer customer;

    @SerializedName("department")
    private Department department;

    @SerializedName("pincode")
    private String pincode;

    @SerializedName("name")
    private String name;

    @SerializedName("accessDate")
    private AccessDate accessDate;

    @SerializedName("createdDate")
    private Long createdDate;

    @SerializedName("updatedDate")
    private Long updatedDate;

    @SerializedName("users")
    private List<User> users;

    @SerializedName("addresses")
    private List<Address> addresses;

    /**
     * The counts are boxed, so values missing from the JSON stay null instead of reading as 0.
     */
    @SerializedName("addressesCount")
    private Integer addressesCount;

    @SerializedName("unitsCount")
    private Integer unitsCount;

    @SerializedName("usersCount")
    private Integer usersCount;

    @SerializedName("nullAsDefault")
    private Boolean nullAsDefault;

    /**
     * May be null when the JSON carries no accessDate.
     */
    public final AccessDate getAccessDate() {
        return accessDate;
    }
}
