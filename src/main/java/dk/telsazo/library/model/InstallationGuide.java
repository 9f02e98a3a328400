/*
 * Installation guide descriptor with a type and a subtype enum. Gson reads them from lowercase and
 * dotted JSON names, and the parcel stores them as enum ordinals.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


public class InstallationGuide implements Parcelable
{

    @SerializedName("type")
    private Type type;
    @SerializedName("subtype")
    private Subtype subtype;

    public final Type getType()
    {
        return type;
    }

    public final Subtype getSubtype()
    {
        return subtype;
    }

    public static final Creator<InstallationGuide> CREATOR = new InstallationGuideCreator();

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Each enum is written as its ordinal, or as -1 for null; for example, KEYBOX writes 1 and
        // a null subtype writes -1.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.subtype == null ? -1 : this.subtype.ordinal());
    }

    public InstallationGuide()
    {
    }

    protected InstallationGuide(Parcel in)
    {
        int tmpType = in.readInt();
        // Reads back in the same order; -1 restores null, and any other value indexes values() by
        // ordinal.
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        int tmpSubtype = in.readInt();
        this.subtype = tmpSubtype == -1 ? null : Subtype.values()[tmpSubtype];
    }

    public enum Type
    {
        @SerializedName("motorlock")
        MOTORLOCK, @SerializedName("keybox")
        KEYBOX
    }

    public enum Subtype
    {
        @SerializedName("5.2")
        _5_2
    }
}
