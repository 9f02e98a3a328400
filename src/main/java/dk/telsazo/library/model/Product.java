/*
 * Product with an id, a Bluetooth mode and an installation guide, read by Gson and parcelled
 * through ProductCreator.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


public class Product implements Parcelable
{

    @SerializedName("id")
    private Long id;
    @SerializedName("btMode")
    private BluetoothUnitMode btMode;
    @SerializedName("installationGuide")
    private InstallationGuide installationGuide;

    public final BluetoothUnitMode getBtMode()
    {
        return btMode;
    }

    public final InstallationGuide getInstallationGuide()
    {
        return installationGuide;
    }

    public static final Creator<Product> CREATOR = new ProductCreator();

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.id);
        // The mode is stored as its ordinal, or as -1 for null. For example, DUAL writes 2, which
        // the Parcel constructor maps back through BluetoothUnitMode.values().
        dest.writeInt(this.btMode == null ? -1 : this.btMode.ordinal());
        dest.writeParcelable(this.installationGuide, flags);
    }

    public Product()
    {
    }

    protected Product(Parcel in)
    {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        int tmpBtMode = in.readInt();
        this.btMode = tmpBtMode == -1 ? null : BluetoothUnitMode.values()[tmpBtMode];
        // The guide is read after the mode, the same order writeToParcel uses; a null guide reads
        // back as null.
        this.installationGuide = in.readParcelable(InstallationGuide.class.getClassLoader());
    }
}
