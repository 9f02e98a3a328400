/*
 * Carries a client nonce and a server nonce protected by an OMAC, then an encrypted 4-byte flags
 * field. readFrom needs both the MAC key and the session key in the cipher state. It checks the
 * tag and the sequence number against the cipher state's counter, decrypts the flags in place, and
 * then checks each nonce against the cipher state through OptionRegistry. writeTo lays the fields
 * out in the same order.
 */
package unnamed;

public class AuthRequestMessage implements Message {
    private int flags;
    private byte[] clientNonce;
    private byte[] serverNonce;

    @Override
    public final int getType() {
        return 0x16;
    }

    @Override
    public final void readFrom(CipherState cipherState, MessageInput codec) throws ProtocolException {
        if (cipherState.getMacKey() == null) {
            throw new ProtocolException("AuthRequest is unexpected");
        }
        if (cipherState.getSessionKey() == null) {
            throw new ProtocolException("AuthRequest is unexpected");
        }
        int start = codec.getPosition();
        clientNonce = codec.readBytes(16);
        serverNonce = codec.readBytes(16);
        int end = codec.getPosition();
        // The OMAC covers the 32 nonce bytes just read and leaves the position after them, so the
        // received tag is what comes next.
        byte[] computedMac = codec.readDecryptedRange(start, end, cipherState.getMacKey());
        byte[] receivedMac = codec.readBytes(16);
        OptionRegistry.verifyOmac(computedMac, receivedMac);
        int sequenceNumber = codec.readInt();
        OptionRegistry.checkNonce(cipherState.getCounter(), sequenceNumber);
        // In a frame from MessageStream the nonces start at offset 4, so after nonces (32), tag
        // (16) and sequence number (4) the position is 56. The associated data is then the first
        // 52 bytes, and 4 + 16 = 20 bytes are decrypted: the flags plus 16 more.
        int headerLen = 4;
        int dataLen = codec.getPosition() - headerLen;
        codec.readEncrypted(headerLen, dataLen, cipherState.getCounter(), cipherState.getSessionKey());
        flags = codec.readInt();
        OptionRegistry.verifyId(clientNonce, cipherState.getClientKey());
        OptionRegistry.verifyRandom(serverNonce, cipherState.getServerIv());
    }

    @Override
    public final void writeTo(CipherState cipherState, MessageOutput codec) throws ProtocolException {
        int position = codec.getPosition();
        codec.writeBytes(clientNonce);
        codec.writeBytes(serverNonce);
        codec.writeDecryptedRange(position, codec.getPosition(), cipherState.getMacKey());
        codec.writeInt(cipherState.getCounter());
        int position2 = codec.getPosition();
        codec.writeInt(flags);
        // The associated data ends where the counter starts, which matches the 52 bytes that
        // readFrom authenticates.
        codec.writeEncrypted(position2, codec.getPosition(), position2 - 4, cipherState.getCounter(), cipherState.getSessionKey());
    }
}
