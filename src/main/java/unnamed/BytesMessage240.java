/*
 * Message whose body is an opaque byte array. readFrom takes every byte left in the input and
 * writeTo writes the array back unchanged; neither uses the cipher state.
 */
package unnamed;

public class BytesMessage240 implements Message {
    private byte[] payload;

    public BytesMessage240() {
    }

    public BytesMessage240(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public final int getType() {
        return 0xf0;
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
