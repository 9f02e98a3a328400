/*
 * Reads option 39 as two unsigned bytes, primary then secondary, into a DualSetting that exists
 * from construction and is overwritten in place. write emits the same two bytes in the same order.
 */
package unnamed;

public class BuzzerSettingsReadOption implements Option {
    private DualSetting settings;

    public BuzzerSettingsReadOption() {
        this.settings = new DualSetting();
    }

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        this.settings.setPrimary(messageInput.readUnsignedByte());
        this.settings.setSecondary(messageInput.readUnsignedByte());
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeByte(this.settings.getPrimary());
        messageOutput.writeByte(this.settings.getSecondary());
    }

    public final DualSetting getSettings() {
        // Returns the held object itself, so changes made through it affect the next write.
        return this.settings;
    }

    @Override
    public String toString() {
        return "BuzzerSettingsROption{buzzerSettings=" + this.settings + '}';
    }

    @Override
    public final int getType() {
        return 39;
    }
}
