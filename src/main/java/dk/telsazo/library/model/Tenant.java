/*
 * Gson-mapped tenant with name, id and address that can also travel in a Parcel, where writing and
 * reading must handle id, address and name in that same order.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


public class Tenant implements Parcelable {
    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private Long tenantId;

    @SerializedName("address")
    private Address address;

    public final String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id as null, which the cast after readValue preserves.
        dest.writeValue(tenantId);
        dest.writeParcelable(address, flags);
        dest.writeString(name);
    }

    public Tenant() {}

    protected Tenant(Parcel in) {
        tenantId = (Long) in.readValue(Long.class.getClassLoader());
        address = in.readParcelable(Address.class.getClassLoader());
        name = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild Tenant objects; TenantCreator calls the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<Tenant> CREATOR = new TenantCreator();
}
