/*
 * Owner with an id, a customer and a name, read by Gson and parcelled through OwnerCreator.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import dk.telsazo.library.model.login.Customer;


public class Owner implements Parcelable
{
    @SerializedName("id")
    private Long id;
    @SerializedName("customer")
    private Customer customer;
    @SerializedName("name")
    private String name;

    public static final Creator<Owner> CREATOR = new OwnerCreator();

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order id, customer, name must match the Parcel constructor. The customer travels as
        // a nested Parcelable, and writeValue keeps a null id.
        dest.writeValue(this.id);
        dest.writeParcelable(this.customer, flags);
        dest.writeString(this.name);
    }

    public Owner()
    {
    }

    protected Owner(Parcel in)
    {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        // Uses Customer's class loader to find its creator.
        this.customer = in.readParcelable(Customer.class.getClassLoader());
        this.name = in.readString();
    }
}
