/*
 * Encrypted message carrying the counter as a sequence number, then one 4-byte value encrypted
 * with the session key. The 4-byte frame header serves as associated data, and reset sets the
 * value to zero.
 */
package unnamed;

public class SequenceMessage implements Message {
    private int sequence;

    public final void reset() {
        sequence = 0;
    }

    @Override
    public final int getType() {
        return 0x17;
    }

    @Override
    public final void readFrom(CipherState cipherState, MessageInput codec) throws ProtocolException {
        int seq = codec.readInt();
        OptionRegistry.checkNonce(cipherState.getCounter(), seq);
        int headerLen = 4;
        int dataLen = headerLen;
        // Decrypts 4 + 16 bytes, the value plus 16 more, using the first 4 frame bytes as
        // associated data.
        codec.readEncrypted(headerLen, dataLen, cipherState.getCounter(), cipherState.getSessionKey());
        sequence = codec.readInt();
    }

    @Override
    public final void writeTo(CipherState cipherState, MessageOutput codec) throws ProtocolException {
        codec.writeInt(cipherState.getCounter());
        int position = codec.getPosition();
        codec.writeInt(sequence);
        int position2 = codec.getPosition();
        int dataLen = 4;
        codec.writeEncrypted(position, position2, dataLen, cipherState.getCounter(), cipherState.getSessionKey());
    }
}
