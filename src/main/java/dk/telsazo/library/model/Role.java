package dk.telsazo.library.model;

import dk.telsazo.library.model.login.Customer;

import unnamed.JsonField;

/**
 * Only the role name has an accessor. Customer, department, id and description are mapped from
 * JSON but never read in this class.
 */
public class Role {
    public enum RoleName {
        @JsonField(name = "ADMIN")
        ADMIN,
        @JsonField(name = "PRIVATE_ADMIN")
        PRIVATE_ADMIN,
        /**
         * DEFAULT is the only constant here without a JsonField name.
         */
        DEFAULT
    }

    @JsonField(name = "customer")
    private Customer customer;

    @JsonField(name = "department")
    private Department department;

    @JsonField(name = "id")
    private int roleId;

    @JsonField(name = "name")
    private RoleName roleName;

    @JsonField(name = "description")
    private String description;

    public final RoleName getRoleName() {
        return roleName;
    }

}
