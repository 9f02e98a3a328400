/*
 * Department with an id and a name, filled by Gson and passed as a Parcelable through
 * DepartmentCreator.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


public class Department implements Parcelable
{
    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;

    public static final Creator<Department> CREATOR = new DepartmentCreator();

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    public Department()
    {
    }

    protected Department(Parcel in)
    {
        // The id is read with readValue, so a null id survives the round trip; the order matches
        // writeToParcel.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
    }
}
