/*
 * Carries two 16-byte keys and two 16-byte IVs in the clear, followed by a 16-byte OMAC of those
 * 64 bytes under the cipher state's MAC key. readFrom recomputes the OMAC over the fields just
 * read and passes it, with the received tag, to OptionRegistry.verifyOmac. writeTo appends the tag
 * after the fields. The CipherState constructor takes its four arrays straight from the cipher
 * state, without copying them.
 */
package unnamed;

public class SessionMessage21 implements Message {
    private byte[] clientKey;
    private byte[] serverKey;
    private byte[] clientIv;
    private byte[] serverIv;

    public SessionMessage21() {
    }

    public SessionMessage21(CipherState cipherState) {
        clientKey = cipherState.getClientKey();
        serverKey = cipherState.getServerKey();
        clientIv = cipherState.getClientIv();
        serverIv = cipherState.getServerIv();
    }

    @Override
    public final int getType() {
        return 0x15;
    }

    @Override
    public final void readFrom(CipherState cipherState, MessageInput codec) throws ProtocolException {
        int start = codec.getPosition();
        clientKey = codec.readBytes(16);
        serverKey = codec.readBytes(16);
        clientIv = codec.readBytes(16);
        serverIv = codec.readBytes(16);
        // The OMAC is computed before the tag is read, so the range is exactly the 64 field bytes.
        byte[] decrypted = codec.readDecryptedRange(start, codec.getPosition(), cipherState.getMacKey());
        byte[] received = codec.readBytes(16);
        OptionRegistry.verifyOmac(decrypted, received);
    }

    @Override
    public final void writeTo(CipherState cipherState, MessageOutput codec) {
        int start = codec.getPosition();
        codec.writeBytes(clientKey);
        codec.writeBytes(serverKey);
        codec.writeBytes(clientIv);
        codec.writeBytes(serverIv);
        codec.writeDecryptedRange(start, codec.getPosition(), cipherState.getMacKey());
    }
}
