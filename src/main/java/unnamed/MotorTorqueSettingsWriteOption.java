package unnamed;

/**
 * Motor torque settings prepared by the server, carried as opaque bytes.
 */
public class MotorTorqueSettingsWriteOption extends EncryptedOptionBase {
    public MotorTorqueSettingsWriteOption() {
        super(40, null);
    }
}
