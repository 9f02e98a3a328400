/*
 * Mutable holder for an index and six byte-array blocks. Each setter stores the array reference it
 * is given, and each getter returns that same array, so a caller's later changes to the array show
 * up here. Blocks stay null until they are set.
 */
package unnamed;

public class DataBlocks {

    /**
     * Plain int, zero until setIndex is called; nothing here ties it to the blocks.
     */
    private int index;
    private byte[] firstBlock;
    private byte[] secondBlock;
    private byte[] thirdBlock;
    private byte[] fourthBlock;
    private byte[] fifthBlock;
    private byte[] sixthBlock;

    public final int getIndex() {
        return index;
    }

    public final void setIndex(final int index) {
        this.index = index;
    }

    public final byte[] getFirstBlock() {
        return firstBlock;
    }

    /**
     * Stores any array, including null, without checking its length.
     */
    public final void setFirstBlock(final byte[] firstBlock) {
        this.firstBlock = firstBlock;
    }

    public final byte[] getSecondBlock() {
        return secondBlock;
    }

    public final void setSecondBlock(final byte[] secondBlock) {
        this.secondBlock = secondBlock;
    }

    public final byte[] getThirdBlock() {
        return thirdBlock;
    }

    public final void setThirdBlock(final byte[] thirdBlock) {
        this.thirdBlock = thirdBlock;
    }

    public final byte[] getFourthBlock() {
        return fourthBlock;
    }

    public final void setFourthBlock(final byte[] fourthBlock) {
        this.fourthBlock = fourthBlock;
    }

    public final byte[] getFifthBlock() {
        return fifthBlock;
    }

    public final void setFifthBlock(final byte[] fifthBlock) {
        this.fifthBlock = fifthBlock;
    }

    public final byte[] getSixthBlock() {
        return sixthBlock;
    }

    public final void setSixthBlock(final byte[] sixthBlock) {
        this.sixthBlock = sixthBlock;
    }
}
