package dk.telsazo.library.bluetooth;

/**
 * The radio used to scan for and talk to units: Bluetooth Low Energy or classic.
 */
public enum BluetoothCommunicationMode {
    LE,
    CLASSIC
}
