/*
 * Base for messages whose body is encrypted with the session key. The frame carries the counter as
 * a 4-byte sequence number, then the ciphertext of what readBody and writeBody handle, with the
 * 4-byte frame header as associated data. Subclasses deal only with the plaintext body.
 */
package unnamed;

public abstract class EncryptedMessage implements Message {

    @Override
    public final void readFrom(CipherState cipherState, MessageInput codec) throws ProtocolException {
        if (cipherState.getSessionKey() == null) {
            throw new ProtocolException("EncryptedMessage is unexpected");
        }
        int seq = codec.readInt();
        OptionRegistry.checkNonce(cipherState.getCounter(), seq);
        int headerLen = 4;
        // Every byte after the sequence number is read as ciphertext. With 22 bytes left, dataLen
        // is 6 and 6 + 16 = 22 bytes are read.
        int dataLen = codec.getRemaining() - 16;
        codec.readEncrypted(dataLen, headerLen, cipherState.getCounter(), cipherState.getSessionKey());
        readBody(cipherState, codec);
    }

    @Override
    public final void writeTo(CipherState cipherState, MessageOutput codec) throws ProtocolException {
        codec.writeInt(cipherState.getCounter());
        int position = codec.getPosition();
        writeBody(cipherState, codec);
        int position2 = codec.getPosition();
        // Associated data runs from offset 0 to position - 4, which is the header before the
        // counter when writing starts at offset 4.
        codec.writeEncrypted(position, position2, position - 4, cipherState.getCounter(), cipherState.getSessionKey());
    }

    public abstract void readBody(CipherState cs, MessageInput buffer) throws ProtocolException;

    public abstract void writeBody(CipherState cs, MessageOutput buffer) throws ProtocolException;
}
