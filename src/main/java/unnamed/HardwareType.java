/*
 * Represents a hardware type by an integer code. The string constructor accepts only decimal codes
 * that index the sixteen-entry name table, 0 to 15, while the int constructor stores any code as
 * given. Equality, codeString and toString all use the code alone.
 */
package unnamed;

public final class HardwareType {

    /**
     * In the code here, the table is consulted only for its length, which sets the upper bound on
     * accepted string codes.
     */
    private static final String[] typeNames = new String[16];

    static {
        typeNames[0x0] = "UNDEFINED";
        typeNames[0x1] = "STAIRCASE_DOOR";
        typeNames[0x2] = "PRIVATE_DOOR";
        typeNames[0x3] = "MOTORLOCK";
        typeNames[0x4] = "STAIRCASE_MAX_POWER";
        typeNames[0x5] = "USB_ME";
        typeNames[0x6] = "LOCKABLE_MOTORLOCK";
        typeNames[0x7] = "STRIKE";
        typeNames[0x8] = "USB_ME_V11";
        typeNames[0x9] = "KEYBOX_STAIRCASE";
        typeNames[0xA] = "KEYBOX_PRIVATE";
        typeNames[0xB] = "KEYBOX_STAIRCASE_MAX_POWER";
        typeNames[0xC] = "MOTORLOCK_BLE";
        typeNames[0xD] = "STRIKE_BLE";
        typeNames[0xE] = "KEYBOX_PRIVATE_BLE";
        typeNames[0xF] = "MOTORLOCK_V2_BLE";
    }

    private int code;

    public HardwareType(String hardwareTypeString) throws ProtocolException {

        try {
            int hwtype = Integer.valueOf(hardwareTypeString);

            // "16" or "-1" fail here, while "15" is accepted.
            if (hwtype < 0 || hwtype >= typeNames.length) {
                throw new ProtocolException("Not supported HwType value: " + hwtype);
            }

            this.code = hwtype;
        } catch (NumberFormatException e) {
            throw new ProtocolException("Not supported HwType value: " + hardwareTypeString);
        }
    }

    public HardwareType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public final String codeString() {
        return String.valueOf(this.code);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
        { return true;
        }
        if (obj == null)
        { return false;
        }
        if (getClass() != obj.getClass())
        { return false;
        }
        HardwareType other = (HardwareType) obj;
        return (this.code == other.code);
    }

    @Override
    public final String toString() {
        return String.valueOf(this.code);
    }
}
