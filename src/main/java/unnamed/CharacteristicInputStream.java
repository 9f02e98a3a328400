/*
 * An abstract InputStream that subclasses fill through feed with GATT characteristics; by default
 * hasMore reports true and onEnd does nothing.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

import java.io.InputStream;

public abstract class CharacteristicInputStream extends InputStream {
  public boolean hasMore() {
    return true;
  }

  public void onEnd() {
  }

  public abstract void feed(BluetoothGattCharacteristic characteristic);
}
