/*
 * Builds the option 11 body from a LedMask as two bytes: a zero byte, then the same 1/2/4 bit mask
 * the read option uses.
 */
package unnamed;

public class LedMaskWriteOption extends EncryptedOptionBase implements Option {
    private LedMask ledMask;

    public LedMaskWriteOption() {
        this((byte)0);
    }

    private LedMaskWriteOption(byte ignored) {
        super(11, null);
    }

    public LedMaskWriteOption(LedMask ledMask)
    {
        // With LED one and three on, the array is {0, 5}.
        super(11,
            new byte[] { 0,
                (byte)((ledMask.getLedOne() ? 1 : 0) | (ledMask.getLedTwo() ? 2 : 0) | (ledMask.getLedThree() ? 4 : 0))
            });
        this.ledMask = ledMask;
    }

    @Override
    public String toString() {
        // Reflects only the mask passed to the constructor. A read replaces the base bytes but
        // leaves this field as it was.
        if (this.ledMask == null) return "LedMaskRWOption{ledMask=null}";
        return "LedMaskRWOption{isPower=" + this.ledMask.getLedOne() + "isRelay=" + this.ledMask.getLedTwo() + "isBluetooth=" + this.ledMask.getLedThree() + '}';
    }
}
