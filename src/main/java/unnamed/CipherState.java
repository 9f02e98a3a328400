package unnamed;

/**
 * The keys, IVs and message counter of one v4 session, as its messages, payloads and options read
 * them.
 */
public interface CipherState {
    byte[] getMacKey();

    byte[] getSessionKey();

    byte[] getClientKey();

    byte[] getServerKey();

    byte[] getClientIv();

    byte[] getServerIv();

    int getCounter();

    DeviceInfo getDeviceInfo();
}
