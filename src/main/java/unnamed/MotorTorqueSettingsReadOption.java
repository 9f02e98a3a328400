/*
 * Reads option 40 as a single byte holding the torque percentage into a MotorTorqueSettings held
 * from construction.
 */
package unnamed;

public class MotorTorqueSettingsReadOption implements Option {
    private MotorTorqueSettings motorTorqueSettings;

    public MotorTorqueSettingsReadOption() {
        this.motorTorqueSettings = new MotorTorqueSettings();
    }

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        // Uses readByte rather than readUnsignedByte, unlike the other settings options. The field
        // is one byte wide in both directions and is the option's whole body.
        this.motorTorqueSettings.setTorquePercentage(messageInput.readByte());
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeByte(this.motorTorqueSettings.getTorquePercentage());
    }

    public final MotorTorqueSettings getMotorTorqueSettings() {
        return this.motorTorqueSettings;
    }

    @Override
    public String toString() {
        return "MotorTorqueSettingsROption{motorTorqueSettings=" + this.motorTorqueSettings + '}';
    }

    @Override
    public final int getType() {
        return 40;
    }
}
