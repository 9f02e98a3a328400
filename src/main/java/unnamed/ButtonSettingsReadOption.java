/*
 * Decodes option 38 as one unsigned byte followed by a 4-byte unsigned int, 5 bytes in all. The
 * ButtonSettings2 they go into is created in the constructor and updated in place on each read.
 */
package unnamed;

public class ButtonSettingsReadOption implements Option {
    private ButtonSettings2 settings;

    public ButtonSettingsReadOption() {
        this.settings = new ButtonSettings2();
    }

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        this.settings.setButtonActive(messageInput.readUnsignedByte());
        this.settings.setButtonLockDelay(messageInput.readUnsignedInt());
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeByte(this.settings.getButtonActive());
        // Masking keeps the low 32 bits of the long, so a delay of 4294967295 is written as the
        // int -1, which is the same four bytes.
        messageOutput.writeInt((int)(this.settings.getButtonLockDelay() & 4294967295L));
    }

    public final ButtonSettings2 getSettings() {
        return this.settings;
    }

    @Override
    public String toString() {
        return "ButtonSettingsROption{buttonSettings=" + this.settings + '}';
    }

    @Override
    public final int getType() {
        return 38;
    }
}
