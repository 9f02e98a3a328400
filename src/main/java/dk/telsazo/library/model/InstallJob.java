/*
 * Installation job holding its department, owner, name, description, status text and list of job
 * addresses. It is read by Gson and passed between Android components as a Parcelable through
 * InstallJobCreator.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;


public class InstallJob implements Parcelable
{
    @SerializedName("id")
    private Long id;
    @SerializedName("department")
    private Department department;
    @SerializedName("owner")
    private Owner owner;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("status")
    private String status;
    @SerializedName("addresses")
    private List<InstallJobAddress> addresses;

    public static final Creator<InstallJob> CREATOR = new InstallJobCreator();
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes fields in a fixed order that the Parcel constructor repeats. The nested
        // department and owner go through their own Parcelable code, and the address list is
        // written as a typed list.
        dest.writeValue(this.id);
        dest.writeParcelable(this.department, flags);
        dest.writeParcelable(this.owner, flags);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.status);
        dest.writeTypedList(this.addresses);
    }

    public InstallJob()
    {
    }

    protected InstallJob(Parcel in)
    {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.department = in.readParcelable(Department.class.getClassLoader());
        this.owner = in.readParcelable(Owner.class.getClassLoader());
        this.name = in.readString();
        this.description = in.readString();
        this.status = in.readString();
        // The address list is rebuilt with InstallJobAddress.CREATOR, which matches the typed-list
        // write.
        this.addresses = in.createTypedArrayList(InstallJobAddress.CREATOR);
    }
}
