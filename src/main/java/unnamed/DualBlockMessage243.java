/*
 * Plain message with type 243 holding two 16-byte blocks, read and written in order with no
 * encryption or MAC. readFrom reads 32 bytes, and getSecondBlock returns the stored array, not a
 * copy.
 */
package unnamed;

public class DualBlockMessage243 implements Message {
    private byte[] firstBlock;
    private byte[] secondBlock;

    public final byte[] getSecondBlock() {
        return secondBlock;
    }

    @Override
    public final int getType() {
        return 243;
    }

    @Override
    public final void readFrom(CipherState cipherState, MessageInput codec) {
        firstBlock = codec.readBytes(16);
        secondBlock = codec.readBytes(16);
    }

    @Override
    public final void writeTo(CipherState cipherState, MessageOutput codec) {
        codec.writeBytes(firstBlock);
        codec.writeBytes(secondBlock);
    }
}
