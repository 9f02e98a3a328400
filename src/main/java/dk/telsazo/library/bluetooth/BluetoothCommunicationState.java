package dk.telsazo.library.bluetooth;

/**
 * The stages of a scan and of one exchange with a unit, as reported to BluetoothStateListener and
 * posted in CommunicationEvent.
 */
public enum BluetoothCommunicationState {
    READY,
    SCAN_STARTED,
    SCAN_FINISHED_NO_UNITS,
    UNIT_FOUND,
    COM_STARTED,
    MAJOR_SUCCESS,
    MAJOR_FAIL,
    COM_FINISHED,
    MINOR_SUCCESS,
    MINOR_FAIL,
    INTERRUPTIBLE
}
