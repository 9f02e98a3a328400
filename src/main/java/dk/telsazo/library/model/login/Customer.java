/*
 * Models a customer with an id, a name and a type, readable from JSON through Gson and passed
 * between Android components as a Parcelable via CustomerCreator. Equality and hash code depend on
 * the id alone, so two customers with the same id but different names or types are equal.
 */
package dk.telsazo.library.model.login;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


public class Customer implements Parcelable {

    /**
     * Shared placeholder with id -1 and no name or type.
     */
    public static final Customer UNKNOWN = new Customer(-1);
    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private Type type;

    public Customer() {
    }

    public Customer(long id) {
        this.id = id;
    }

    public final Long getId() {
        return id;
    }

    public final Type getType() {
        return type;
    }

    @Override
    public String toString() {
        // Drops everything from the last opening parenthesis on: "Block A (42)" becomes "Block A "
        // with its trailing space. Without a parenthesis, lastIndexOf yields -1, substring throws,
        // and the whole name is returned. A null name also ends in the catch and returns null.
        try {
            int lastIndexOf = name.lastIndexOf("(");
            return name.substring(0, lastIndexOf);
        } catch (Exception e) {
            return name;
        }
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Customer customer = (Customer) o;

        return id != null ? id.equals(customer.id) : customer.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, type ordinal (-1 for no type), then name, and the Parcel
        // constructor must read in exactly this order. The ordinal ties parceled data to the
        // enum's declaration order.
        dest.writeValue(this.id);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.name);
    }

    protected Customer(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Customer> CREATOR = new CustomerCreator();

    public enum Type {
        @SerializedName("PRIVATE")
        PRIVATE,
        @SerializedName("APARTMENT_BLOCKS")
        APARTMENT_BLOCKS,
        @SerializedName("GOVERNANCE")
        GOVERNANCE,
        @SerializedName("B2B")
        B2B,
        @SerializedName("TEST")
        TEST,
        @SerializedName("DELETED")
        DELETED,
    }
}
