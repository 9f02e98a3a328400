/*
 * Gson-mapped role with customer, department, id, description and a RoleName; only the name is
 * exposed.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.model.login.Customer;


public class Role {
    /**
     * Gson maps JSON strings onto these constants, and a string matching none of them deserializes
     * to null.
     */
    public enum RoleName {
        @SerializedName("ADMIN")
        ADMIN,
        @SerializedName("PRIVATE_ADMIN")
        PRIVATE_ADMIN,
        /**
         * DEFAULT is the only constant here without a SerializedName.
         */
        DEFAULT
    }

    @SerializedName("customer")
    private Customer customer;

    @SerializedName("department")
    private Department department;

    /**
     * Primitive, so a missing id reads as 0.
     */
    @SerializedName("id")
    private int roleId;

    @SerializedName("name")
    private RoleName roleName;

    @SerializedName("description")
    private String description;

    public final RoleName getRoleName() {
        return roleName;
    }

}
