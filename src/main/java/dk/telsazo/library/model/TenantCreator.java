/*
 * Supplies Tenant.CREATOR: rebuilds a Tenant by passing the Parcel to its protected constructor
 * and allocates Tenant arrays.
 */
package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TenantCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new Tenant[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Tenant(source);
    }
}
