/*
 * Decodes option 36 into a MotorSettings held from construction. The body is a bolt group then a
 * latch group, each made of one unsigned short, one unsigned int and five unsigned shorts, 16
 * bytes, so 32 bytes in all. write emits the same fields in the same order and widths, so read and
 * write must always be changed together.
 */
package unnamed;

public class MotorSettingsReadOption implements Option {
    private MotorSettings motorSettings;

    public MotorSettingsReadOption() { 
        this.motorSettings = new MotorSettings();
    }

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        this.motorSettings.setBoltStartDelay(messageInput.readUnsignedShort());
        // The max run timeout is the only 4-byte field in each group and is read unsigned into a
        // long. Moving it shifts the offset of every field after it.
        this.motorSettings.setBoltMaxRunTimeout(messageInput.readUnsignedInt());
        this.motorSettings.setBoltMotorHoldTime(messageInput.readUnsignedShort());
        this.motorSettings.setBoltMotorRunTimeout(messageInput.readUnsignedShort());
        this.motorSettings.setBoltClutchReleaseTime(messageInput.readUnsignedShort());
        this.motorSettings.setBoltCurrentLimit(messageInput.readUnsignedShort());
        this.motorSettings.setBoltCurrentLimitTime(messageInput.readUnsignedShort());
        
        // The latch group repeats the bolt layout field for field, starting at byte 16 of the
        // body.
        this.motorSettings.setLatchStartDelay(messageInput.readUnsignedShort());
        this.motorSettings.setLatchMaxRunTimeout(messageInput.readUnsignedInt());
        this.motorSettings.setLatchMotorHoldTime(messageInput.readUnsignedShort());
        this.motorSettings.setLatchMotorRunTimeout(messageInput.readUnsignedShort());
        this.motorSettings.setLatchClutchReleaseTime(messageInput.readUnsignedShort());
        this.motorSettings.setLatchCurrentLimit(messageInput.readUnsignedShort());
        this.motorSettings.setLatchCurrentLimitTime(messageInput.readUnsignedShort());
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeShort(this.motorSettings.getBoltStartDelay());
        // Masking keeps the low 32 bits, so 4294967295 becomes the int -1 and is sent as the same
        // four bytes.
        messageOutput.writeInt((int)(this.motorSettings.getBoltMaxRunTimeout() & 4294967295L));
        messageOutput.writeShort(this.motorSettings.getBoltMotorHoldTime());
        messageOutput.writeShort(this.motorSettings.getBoltMotorRunTimeout());
        messageOutput.writeShort(this.motorSettings.getBoltClutchReleaseTime());
        messageOutput.writeShort(this.motorSettings.getBoltCurrentLimit());
        messageOutput.writeShort(this.motorSettings.getBoltCurrentLimitTime());
        
        messageOutput.writeShort(this.motorSettings.getLatchStartDelay());
        messageOutput.writeInt((int)(this.motorSettings.getLatchMaxRunTimeout() & 4294967295L));
        messageOutput.writeShort(this.motorSettings.getLatchMotorHoldTime());
        messageOutput.writeShort(this.motorSettings.getLatchMotorRunTimeout());
        messageOutput.writeShort(this.motorSettings.getLatchClutchReleaseTime());
        messageOutput.writeShort(this.motorSettings.getLatchCurrentLimit());
        messageOutput.writeShort(this.motorSettings.getLatchCurrentLimitTime());
    }

    /**
     * Returns the live object, so edits made through it are what the next write sends.
     */
    public final MotorSettings getMotorSettings() {
        return this.motorSettings;
    }

    @Override
    public String toString() {
        return "MotorSettingsROption{motorSettings=" + this.motorSettings + '}';
    }

    @Override
    public final int getType() {
        return 36;
    }
}
