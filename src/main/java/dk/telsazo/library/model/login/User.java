/*
 * Models an account with its customer, department, login, names, contact details, a pending new
 * password and roles, readable from JSON via Gson and passed between Android components through
 * UserCreator. A static instance marks the logged-in user, and isCurrentUser and
 * isCurrentUserPrivate compare against it, so it should be stored through setInstance before they
 * are relied on. Identity rests on the id, because equals and hashCode ignore every other field.
 * resolveType classifies the user against a list of customer addresses.
 */
package dk.telsazo.library.model.login;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import dk.telsazo.library.model.Department;
import dk.telsazo.library.model.Role;

import java.util.ArrayList;
import java.util.List;


public class User implements Parcelable {

    /**
     * Null means no user is current: isCurrentUserPrivate then reports true and isCurrentUser
     * reports false for every user.
     */
    private static User instance;
    @SerializedName("id")
    private Long id;
    @SerializedName("customer")
    private Customer customer;
    @SerializedName("department")
    private Department department;
    @SerializedName("login")
    private String login;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("newPassword")
    private String newPassword;
    @SerializedName("roles")
    private List<Role> roles;

    public User() {
    }

    public static User getInstance() {
        return instance;
    }

    public static void setInstance(User instance) {
        User.instance = instance;
    }

    public final Long getId() {
        return id;
    }

    public final Customer getCustomer() {
        return customer;
    }

    public final String getLogin() {
        return login;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final String getLastName() {
        return lastName;
    }

    public final String getEmail() {
        return email;
    }

    public final String getMobile() {
        return mobile;
    }

    public final String getNewPassword() {
        return newPassword;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final boolean hasAdminRole() {
        // No role list means no admin rights. Otherwise one ADMIN or PRIVATE_ADMIN role is enough,
        // and the scan stops at the first match.
        if (roles == null) {
            return false;
        }

        for (Role role : roles) {
            if (Role.RoleName.ADMIN.equals(role.getRoleName()) ||
                    Role.RoleName.PRIVATE_ADMIN.equals(role.getRoleName())) {
                return true;
            }
        }

        return false;
    }

    public final String getFullName() {
        // A space always sits between the parts, and trim removes it when a part is missing. "Ann"
        // with null gives "Ann", null with "Lee" gives "Lee", and two empty names give an empty
        // string.
        String ret = "";
        if (!TextUtils.isEmpty(firstName)) {
            ret += firstName;
        }
        ret += " ";
        if (!TextUtils.isEmpty(lastName)) {
            ret += lastName;
        }
        return ret.trim();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        // A user without an id equals only itself, so two distinct objects with null ids are never
        // equal.
        if (id != null && user.id != null) {
            return id.equals(user.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (id == null) {
            return 0;
        }
        // Folds the high 32 bits into the low ones, matching how Long hashes its value; a null id
        // hashes to 0.
        return (int) (id ^ id >>> 32);
    }

    public final boolean isCurrentUser() {
        // A missing id on either side gives false rather than comparing nulls.
        if (id == null || instance == null || instance.id == null) {
            return false;
        }
        return instance.id.equals(id);
    }

    /**
     * Checks if the user is private.
     * A user is private if its customer or the customer's id is null, or the customer's
     * type is {@link Customer.Type#PRIVATE}.
     */
    public final boolean isPrivateCustomer() {
        return customer == null
                || customer.getId() == null
                || Customer.Type.PRIVATE.equals(customer.getType());
    }

    public final Type resolveType(List<Customer> addresses) {
        Type type;
        // Trace: a null or empty list gives PRIVATE_USER. A list holding this user's customer
        // gives OWNER for one entry and OWNER_ADMIN for more. Otherwise, one entry gives ADMIN and
        // two or more give ADMIN_MULTI. contains relies on Customer.equals, so customers match by
        // id.
        if (null == addresses) {
            type = Type.PRIVATE_USER;
        } else {
            if (addresses.contains(customer)) {
                if (addresses.size() > 1) {
                    type = Type.OWNER_ADMIN;
                } else {
                    type = Type.OWNER;
                }
            } else if (addresses.isEmpty()) {
                type = Type.PRIVATE_USER;
            } else {
                if (addresses.size() == 1) {
                    type = Type.ADMIN;
                } else {
                    type = Type.ADMIN_MULTI;
                }
            }
        }
        return type;
    }

    public static boolean isCurrentUserPrivate() {
        return instance == null || instance.isPrivateCustomer();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, since a Parcel is read
        // by position.
        dest.writeValue(this.id);
        dest.writeParcelable(this.customer, flags);
        dest.writeParcelable(this.department, flags);
        dest.writeString(this.login);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeString(this.newPassword);
        dest.writeList(this.roles);
    }

    protected User(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.customer = in.readParcelable(Customer.class.getClassLoader());
        this.department = in.readParcelable(Department.class.getClassLoader());
        this.login = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
        this.newPassword = in.readString();
        // readList fills an existing list, so a fresh one is created first.
        this.roles = new ArrayList<Role>();
        in.readList(this.roles, Role.class.getClassLoader());
    }

    public static final Parcelable.Creator<User> CREATOR = new UserCreator();

    public enum Type {
        PRIVATE_USER,
        OWNER,
        ADMIN,
        OWNER_ADMIN,
        ADMIN_MULTI,
    }
}
