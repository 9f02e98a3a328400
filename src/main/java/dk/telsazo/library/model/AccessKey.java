/*
 * Gson-mapped access key that ties a user, customer, department and address to an optional
 * AccessDate schedule, plus a local pending flag. Identity rests on the server id alone, and
 * access counts as unlimited when the schedule is absent or reports itself unrestricted.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.model.login.Customer;
import dk.telsazo.library.model.login.User;


public class AccessKey {

    @SerializedName("id")
    private Long accessKeyId;

    @SerializedName("user")
    private User user;

    @SerializedName("customer")
    private Customer customer;

    @SerializedName("department")
    private Department department;

    @SerializedName("address")
    private Address address;

    @SerializedName("accessDate")
    private AccessDate accessDate;

    /**
     * pending has no SerializedName mapping, unlike the other fields, and starts as false.
     */
    private boolean pending = false;

    public final User getUser() {
        return user;
    }

    public final Address getAddress() {
        return address;
    }

    public final void setUser(User user) {
        this.user = user;
    }

    public final void setAddress(Address address) {
        this.address = address;
    }

    public final AccessDate getAccessDate() {
        return accessDate;
    }

    public final void setAccessDate(AccessDate accessDate) {
        this.accessDate = accessDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccessKey accessKey = (AccessKey) o;

        // Only accessKeyId decides equality: every other field is ignored, and two keys whose ids
        // are both null compare equal.
        return accessKeyId != null ? accessKeyId.equals(accessKey.accessKeyId) : accessKey.accessKeyId == null;

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id, with 0 for a null id.
        return accessKeyId != null ? accessKeyId.hashCode() : 0;
    }

    public final boolean hasUnlimitedAccess() {
        // A null schedule means no limits; otherwise AccessDate.isUnrestricted needs all dates and
        // times null and a weekday mask with no 'X', such as "xxxxxxx" or "".
        return accessDate == null || accessDate.isUnrestricted();
    }

    public final boolean isPending() {
        return pending;
    }

    public final void setPending(boolean pending) {
        this.pending = pending;
    }
}
