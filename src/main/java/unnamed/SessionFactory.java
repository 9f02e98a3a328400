/*
 * A major firmware version below 4, including the default of 3, selects ProtocolSession; 4 or
 * above selects DeviceSession.
 */
package unnamed;

public final class SessionFactory {
    public static ProtocolSession2 create(DeviceInfo info) {
        if (info.getMajorVersion() < 4) {
            return new ProtocolSession(info);
        } else {
            return new DeviceSession(info);
        }
    }
}
