/*
 * Sorts Bluetooth devices so the strongest signal comes first, for ActivitySignup's list passed to
 * submitDevices.
 */
package dk.telsazo.ui.activity.signup;

import java.util.Comparator;

import dk.telsazo.library.bluetooth.BluetoothDeviceInfo;

/**
* Compares two bluetooth devices based on the RSSI value, strongest first
*
*/
final class RssiComparator implements Comparator<BluetoothDeviceInfo>
{
    final ActivitySignup owner;

    RssiComparator(ActivitySignup activity)
    {
        owner = activity;
    }

    @Override
    public final int compare(BluetoothDeviceInfo device1, BluetoothDeviceInfo device2)
    {
        if (device1.getRssi() < device2.getRssi()) {
            // The higher getRssi value sorts first. For example, -50 against -80 returns -1, so
            // the -50 device comes first. Equal values return 0 and keep their order.
            return 1;
        } else if (device1.getRssi() > device2.getRssi()) {
            return -1;
        }
        return 0;
    }
} //~RssiComparator
