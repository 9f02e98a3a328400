/*
 * Per-session state shared by the commands: the current key, a message counter, a nonce and the
 * device info.
 */
package unnamed;

public interface SecureSessionState {
    void setKey(byte[] key);

    void setTransport(DeviceInfo transport);

    byte[] getKey();

    int getCounter();

    void resetCounter();

    void incrementCounter();

    byte[] getNonce();

    DeviceInfo getTransport();
}
