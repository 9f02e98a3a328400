/*
 * Packs three LED flags into a 16-bit mask for option 11, with bit value 1 for the first LED, 2
 * for the second and 4 for the third.
 */
package unnamed;

public class LedMaskReadOption implements Option {
    private LedMask ledMask;

    public LedMaskReadOption() { }

    public LedMaskReadOption(String val) throws ProtocolException {
        this.ledMask = new LedMask(val);
    }

    public final LedMask getLedMask() {
        return this.ledMask;
    }

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        // Only the low three bits count. A mask of 5 turns LED one and three on and LED two off,
        // higher bits are dropped, and write would send 5 back.
        int mask = messageInput.readUnsignedShort();
        this.ledMask = new LedMask((mask & 1) == 1, (mask & 2) == 2, (mask & 4) == 4);
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeShort((this.ledMask.getLedOne() ? 1 : 0) | (this.ledMask.getLedTwo() ? 2 : 0) | (this.ledMask.getLedThree() ? 4 : 0));
    }

    @Override
    public String toString() {
        // The no-arg constructor leaves the mask null until read, hence this guard.
        if (this.ledMask == null) return "LedMaskRWOption{ledMask=null}";
        return "LedMaskRWOption{isPower=" + this.ledMask.getLedOne() + "isRelay=" + this.ledMask.getLedTwo() + "isBluetooth=" + this.ledMask.getLedThree() + '}';
    }

    @Override
    public final int getType() {
        return 11;
    }
}
