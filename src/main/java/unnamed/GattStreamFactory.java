package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;

public final class GattStreamFactory {

    /**
     * Create an input stream according to characteristics list
     * @param gatt GATT connection to device
     * @param chars discovered characteristics
     * @return a stream that can be used to read data
     */
    public static CharacteristicInputStream createInputStream(BluetoothGatt gatt, List<BluetoothGattCharacteristic> chars) {

        // The notify reader is chosen when the notify characteristic exists. Otherwise the
        // length-and-data read stream is used.
        for (BluetoothGattCharacteristic characteristic : chars) {
            if (characteristic.getUuid().equals(GattNotifyReader.NOTIFY_CHARACTERISTIC_UUID)) {
                return new GattNotifyReader(gatt, chars);
            }
        }

        return new GattNotifyInputStream(gatt, chars);

    }

    public static SendStream createOutputStream(BluetoothGatt gatt, List<BluetoothGattCharacteristic> chars, int mWriteBufferSize) {


        // The no-response stream is chosen when its characteristic exists. The configured size may
        // then be replaced by 20.
        for (BluetoothGattCharacteristic characteristic : chars) {
            if (characteristic.getUuid().equals(GattWriteNoResponseStream.WRITE_NO_RESPONSE_UUID)) {

                return new GattWriteNoResponseStream(gatt, chars, mWriteBufferSize);
            }
        }

        return new GattWriteOutputStream(gatt, chars, mWriteBufferSize);
    }
}
