/*
 * Builds three lookup tables that turn enum constants for address types, push signal types and
 * Bluetooth communication states into fixed case numbers. Each table is indexed by a constant's
 * ordinal(), so switching on the stored number stays correct even if an enum's constants are
 * reordered. Slots for constants that are not listed keep the array default 0, which matches no
 * case. All three tables are filled once, in the static initializer, when the class is first used.
 */
package dk.telsazo.ui.activity.main;

import dk.telsazo.library.bluetooth.BluetoothCommunicationState;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.push.PushMessage;

final class ActivityMainSwitchMaps {

    /**
     * Sized from values().length when the class loads, so there is one slot per AddressType
     * constant present at run time.
     */
    static final int[] $SwitchMap$dk$telsazo$library$model$Address$AddressType = new int[Address.AddressType.values().length];
    static final int[] $SwitchMap$dk$telsazo$library$model$push$PushMessage$PushSignalType;
    static final int[] $SwitchMap$dk$telsazo$library$bluetooth$BluetoothCommunicationState;

    static {
        // Each entry has its own try so that a constant missing from the enum throws
        // NoSuchFieldError and is skipped, leaving only that slot at 0.
        try {
            $SwitchMap$dk$telsazo$library$model$Address$AddressType[Address.AddressType.APPBLOCK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$dk$telsazo$library$model$Address$AddressType[Address.AddressType.GATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$dk$telsazo$library$model$Address$AddressType[Address.AddressType.ELEVATOR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$dk$telsazo$library$model$Address$AddressType[Address.AddressType.PRIVATE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        // Only NEW_MESSAGE gets a case number (1); every other push signal type stays 0.
        $SwitchMap$dk$telsazo$library$model$push$PushMessage$PushSignalType = new int[PushMessage.PushSignalType.values().length];

        try {
            $SwitchMap$dk$telsazo$library$model$push$PushMessage$PushSignalType[PushMessage.PushSignalType.NEW_MESSAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        // States get numbers 1 to 8 in the order listed below; for example, if MAJOR_FAIL had
        // ordinal 2, slot 2 would hold 7.
        $SwitchMap$dk$telsazo$library$bluetooth$BluetoothCommunicationState = new int[BluetoothCommunicationState.values().length];

        try {
            $SwitchMap$dk$telsazo$library$bluetooth$BluetoothCommunicationState[BluetoothCommunicationState.READY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$dk$telsazo$library$bluetooth$BluetoothCommunicationState[BluetoothCommunicationState.SCAN_STARTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$dk$telsazo$library$bluetooth$BluetoothCommunicationState[BluetoothCommunicationState.SCAN_FINISHED_NO_UNITS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$dk$telsazo$library$bluetooth$BluetoothCommunicationState[BluetoothCommunicationState.UNIT_FOUND.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$dk$telsazo$library$bluetooth$BluetoothCommunicationState[BluetoothCommunicationState.COM_STARTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$dk$telsazo$library$bluetooth$BluetoothCommunicationState[BluetoothCommunicationState.MAJOR_SUCCESS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$dk$telsazo$library$bluetooth$BluetoothCommunicationState[BluetoothCommunicationState.MAJOR_FAIL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$dk$telsazo$library$bluetooth$BluetoothCommunicationState[BluetoothCommunicationState.COM_FINISHED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
    }
}
