/*
 * Keeps session state in plain fields, with the counter starting at 1 and changing only through
 * resetCounter and incrementCounter. The nonce is set once in the constructor, so every handshake
 * on one instance sends the same value.
 */
package unnamed;

public final class SecureSessionStateImpl implements SecureSessionState {
    private DeviceInfo transport;
    private byte[] key;
    private int counter;
    private byte[] nonce;
    private byte[] challenge;

    public SecureSessionStateImpl() {
        counter = 1;
        nonce = new byte[16];
        ByteUtils.fillRandom(nonce);
        challenge = new byte[16];
        ByteUtils.fillRandom(challenge);
    }

    @Override
    public final DeviceInfo getTransport() {
        return transport;
    }

    @Override
    public final void setTransport(DeviceInfo transport) {
        this.transport = transport;
    }

    @Override
    public final byte[] getKey() {
        // Returns the stored array itself, and setKey likewise keeps the caller's array.
        return key;
    }

    @Override
    public final void setKey(byte[] key) {
        this.key = key;
    }

    @Override
    public final byte[] getNonce() {
        return nonce;
    }

    @Override
    public final int getCounter() {
        return counter;
    }

    @Override
    public final void resetCounter() {
        counter = 1;
    }

    @Override
    public final void incrementCounter() {
        counter++;
    }
}
