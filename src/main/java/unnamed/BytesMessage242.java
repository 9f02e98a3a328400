/*
 * Message with type 242 whose body is an opaque byte array. readFrom takes all remaining input and
 * writeTo copies the array out as is, without the cipher state.
 */
package unnamed;

public class BytesMessage242 implements Message {
    private byte[] payload;

    public BytesMessage242() {
    }

    public BytesMessage242(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public final int getType() {
        return 242;
    }

    @Override
    public final void readFrom(CipherState cipherState, MessageInput codec) {
        payload = codec.readBytes(codec.getRemaining());
    }

    @Override
    public final void writeTo(CipherState cipherState, MessageOutput codec) {
        codec.writeBytes(payload);
    }
}
