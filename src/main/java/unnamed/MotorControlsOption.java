/*
 * Carries option 9 as four unsigned 16-bit fields, an 8-byte body, in a ConfigRecord that is
 * either parsed from text or decoded by read. Both registry modes map id 9 here.
 */
package unnamed;

public class MotorControlsOption implements Option {
    private ConfigRecord motorControls;

    public MotorControlsOption() { }

    public MotorControlsOption(String val) throws ProtocolException {
        // A ProtocolException from ConfigRecord's parsing reaches the caller unchanged.
        this.motorControls = new ConfigRecord(val);
    }

    public final ConfigRecord getMotorControls() {
        return this.motorControls;
    }

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        // Fields are consumed in this order: open timeout and its divider, then close timeout and
        // its divider. write emits them in the same order and the constructor takes them by
        // position, so all three must change together.
        int openTimeout = messageInput.readUnsignedShort();
        int openTimeoutDivider = messageInput.readUnsignedShort();
        int closeTimeout = messageInput.readUnsignedShort();
        int closeTimeoutDivider = messageInput.readUnsignedShort();
        this.motorControls = new ConfigRecord(openTimeout, openTimeoutDivider, closeTimeout, closeTimeoutDivider);
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeShort(this.motorControls.getOpenTimeout());
        messageOutput.writeShort(this.motorControls.getOpenTimeoutDivider());
        messageOutput.writeShort(this.motorControls.getCloseTimeout());
        messageOutput.writeShort(this.motorControls.getCloseTimeoutDivider());
    }

    @Override
    public String toString() {
        return "MotorControlsOption{openTimeout=" + this.motorControls.getOpenTimeout() + ", openTimeoutDivider=" + this.motorControls.getOpenTimeoutDivider() + ", closeTimeout=" + this.motorControls.getCloseTimeout() + ", closeTimeoutDivider=" + this.motorControls.getCloseTimeoutDivider() + '}';
    }

    @Override
    public final int getType() {
        return 9;
    }
}
