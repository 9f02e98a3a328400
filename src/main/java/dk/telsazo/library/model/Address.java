/*
 * Address entity filled by Gson from the server's JSON and passed between Android components as a
 * Parcelable. Identity rests on the id alone, because equals and hashCode ignore every other
 * field. The Parcel constructor reads fields in exactly the order writeToParcel writes them. It
 * restores the nested unit and tenants through their own Parcelable support and the type as an
 * enum ordinal.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;


/**
 * Address object.
 *
 */
@SuppressWarnings("unused")
public class Address implements Parcelable
{
    public static final Creator<Address> CREATOR = new AddressCreator();
    @SerializedName("id")
    private Long id;
    @SerializedName("country")
    private String country;
    @SerializedName("city")
    private String city;
    @SerializedName("street")
    private String street;
    @SerializedName("designation")
    private String designation;
    @SerializedName("houseNumber")
    private String houseNumber;
    @SerializedName("unit")
    private Unit unit;
    @SerializedName("name")
    private String name;
    @SerializedName("shortName")
    private String shortName;
    @SerializedName("tenants")
    private List<Tenant> tenants;
    @SerializedName("type")
    private AddressType type;

    public Address()
    {
    }

    public enum AddressType
    {
        APPBLOCK,
        GATE,
        ELEVATOR,
        PRIVATE,
        DELETED
    }

    public final Long getId()
    {
        return id;
    }

    public final String getName()
    {
        return name;
    }

    public final String getShortName()
    {
        return shortName;
    }

    public final Unit getUnit()
    {
        return unit;
    }

    public final void setName(final String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        // Returns the short name, so list displays show it; this is null when the server sent
        // none.
        return shortName;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        final Address address = (Address) o;

        // Two addresses are equal when their ids match, including when both ids are null, whatever
        // their names or units are.
        return id != null ? id.equals(address.id) : address.id == null;
    }

    @Override
    public int hashCode()
    {
        // Folds the 64-bit id into an int the same way Long.hashCode does, so id 5 gives 5. A null
        // id gives 0, which stays consistent with equals.
        return id != null ? (int) (id ^ (id >>> 32)) : 0;
    }

    public final void setUnit(final Unit unit)
    {
        this.unit = unit;
    }

    public final boolean hasActiveUnit()
    {
        // True only when a unit is attached and that unit reports a firmware update as available.
        return unit != null && unit.isFirmwareUpdateAvailable();
    }

    public final List<Tenant> getTenants()
    {
        return tenants;
    }

    public final AddressType getType()
    {
        return type;
    }

    public final void setShortName(final String name)
    {
        this.shortName = name;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.id);
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeString(this.street);
        dest.writeString(this.designation);
        dest.writeString(this.houseNumber);
        dest.writeParcelable(this.unit, flags);
        dest.writeString(this.name);
        dest.writeString(this.shortName);
        dest.writeTypedList(this.tenants);
        // A null type is written as -1 and any other type as its ordinal, so reordering
        // AddressType constants changes how written parcels are read back.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    protected Address(Parcel in)
    {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.country = in.readString();
        this.city = in.readString();
        this.street = in.readString();
        this.designation = in.readString();
        this.houseNumber = in.readString();
        this.unit = in.readParcelable(Unit.class.getClassLoader());
        this.name = in.readString();
        this.shortName = in.readString();
        this.tenants = in.createTypedArrayList(Tenant.CREATOR);
        int tmpType = in.readInt();
        // -1 restores null; any other value indexes AddressType.values() by the ordinal written
        // above.
        this.type = tmpType == -1 ? null : AddressType.values()[tmpType];
    }
}
