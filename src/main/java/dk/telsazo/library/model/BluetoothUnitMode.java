package dk.telsazo.library.model;

import unnamed.JsonName;

public enum BluetoothUnitMode
{
    /**
     * JSON names match the constant names. Product parcels these by ordinal.
     */
    @JsonName(value = "LE")
    LE, @JsonName(value = "CLASSIC")
    CLASSIC, @JsonName(value = "DUAL")
    DUAL
}
