/*
 * Bluetooth mode of a unit, parsed by Gson from identical JSON names.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;


public enum BluetoothUnitMode
{
    @SerializedName("LE")
    LE, @SerializedName("CLASSIC")
    CLASSIC, @SerializedName("DUAL")
    DUAL
}
