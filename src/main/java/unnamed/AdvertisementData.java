package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class AdvertisementData {
  private String companyId;
  private String addressSuffix;
  private int version = 1;
  private byte txSignalStrength = -1;
  private byte[] unitRandom = null;

  /**
   * Parse custom BLE advertisement data format.
   *
   * @param advData BLE advertisement data
   * @return parsed data or @code{null} if custom data was not found
   * @throws IOException if ad data could not be parsed
   */
  public static AdvertisementData parse(final byte[] advData) throws IOException {
    // Walks length-prefixed fields, where each length byte counts the type byte plus the data that
    // follows.
    final ByteArrayInputStream inArray = new ByteArrayInputStream(advData);
    final DataInputStream in = new DataInputStream(inArray);

    int fieldLen;
    while (true) {
      // Running off the array's end throws EOFException, so input with no zero terminator and no
      // match fails instead of returning null.
      fieldLen = in.readUnsignedByte();
      if (fieldLen <= 0) {
        return null;
      }
      if (in.readUnsignedByte() == 0xff /* Manufacturer Specific Data */) {
        break;
      }
      // skip field
      in.skipBytes(fieldLen - 1);
    }

    // The length includes the type byte, so fieldLen 8 covers the seven bytes read below.
    if (fieldLen < 8) {
      throw new IOException("Custom advertisement data is too short: " + fieldLen);
    }

    final AdvertisementData data = new AdvertisementData();

    // Read Company ID
    final byte[] companyID = new byte[2];
    // Stored reversed, so companyID[0] holds the second byte read (BLE sends the company ID
    // little-endian).
    companyID[1] = in.readByte();
    companyID[0] = in.readByte();
    data.companyId = ByteUtils.bytesToHex(companyID);

    // Read version
    data.version = in.readUnsignedByte();

    // Read Bluetooth Addr
    final byte[] btAddr = new byte[3];
    // Same reversal: the last address byte read ends up first.
    btAddr[2] = in.readByte();
    btAddr[1] = in.readByte();
    btAddr[0] = in.readByte();
    data.addressSuffix = ByteUtils.bytesToHex(btAddr);

    // read Tx Signal Strength
    data.txSignalStrength = in.readByte();

    // read unit_random if present
    if (data.version > 1) {
      // Versions above 1 carry eight random bytes after the signal strength.
      data.unitRandom = new byte[8];
      // Fails with EOFException if fewer than eight bytes remain.
      in.readFully(data.unitRandom);
    }

    return data;
  }

  public final byte[] getUnitRandom() {
    return unitRandom;
  }

  @Override
  public final String toString() {
    // unitRandom is printed only for versions above 1, which is exactly when parse fills it.
    return "TelsazoAdvData{" +
        "companyID=0x" + companyId +
        ", version=" + version +
        ", bluetoothAddressSuffix=" + addressSuffix +
        ", txSignalStrength=" + txSignalStrength +
        ((version > 1) ? (", unitRandom=0x" + ByteUtils.bytesToHex(unitRandom)) : "") +
        '}';
  }
}
