/*
 * Single address within an installation job, holding the job, the address, its linked addresses,
 * and a type and status as text. It is read by Gson and parcelled through
 * InstallJobAddressCreator.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;


public class InstallJobAddress implements Parcelable
{

    @SerializedName("id")
    private Long id;
    @SerializedName("job")
    private InstallJob job;
    @SerializedName("address")
    private Address address;
    @SerializedName("linkedAddresses")
    private List<Address> linkedAddresses;
    @SerializedName("type")
    private String type;
    @SerializedName("status")
    private String status;

    public static final Creator<InstallJobAddress> CREATOR = new InstallJobAddressCreator();

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Field order here must match the Parcel constructor. The job and address are written as
        // nested Parcelables and the linked addresses as a typed list.
        dest.writeValue(this.id);
        dest.writeParcelable(this.job, flags);
        dest.writeParcelable(this.address, flags);
        dest.writeTypedList(this.linkedAddresses);
        dest.writeString(this.type);
        dest.writeString(this.status);
    }

    public InstallJobAddress()
    {
    }

    protected InstallJobAddress(Parcel in)
    {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.job = in.readParcelable(InstallJob.class.getClassLoader());
        this.address = in.readParcelable(Address.class.getClassLoader());
        // Linked addresses are rebuilt with Address.CREATOR to match writeTypedList.
        this.linkedAddresses = in.createTypedArrayList(Address.CREATOR);
        this.type = in.readString();
        this.status = in.readString();
    }
}
