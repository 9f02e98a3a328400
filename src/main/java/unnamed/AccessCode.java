package unnamed;

import dk.telsazo.library.util.Base64Codec;

/**
 * Access code read from JSON, with each field taken from the key in its JsonKey. The JSON key
 * "encryptValidPeriod" fills encryptedValidPeriod.
 */
public class AccessCode {

    @JsonKey(name = "type")
    private int type;
    @JsonKey(name = "value")
    private String value;
    @JsonKey(name = "validFrom")
    private long validFrom;
    @JsonKey(name = "validTo")
    private long validTo;
    @JsonKey(name = "pincode")
    private String pincode;
    @JsonKey(name = "confirmationToken")
    private String confirmationToken;
    @JsonKey(name = "beforeDoorOpenDelay")
    private int beforeDoorOpenDelay;
    @JsonKey(name = "encryptValidPeriod")
    private String encryptedValidPeriod;
    @JsonKey(name = "doorOpenTime")
    private int doorOpenTime;

    public final int getBeforeDoorOpenDelay() {
        return beforeDoorOpenDelay;
    }

    public final String getConfirmationToken() {
        return confirmationToken;
    }

    public final int getDoorOpenTime() {
        return doorOpenTime;
    }

    /**
     * Decodes the Base64 text on each call and returns null when the field was absent.
     */
    public final byte[] getEncryptedValidPeriod() {
        return encryptedValidPeriod == null ? null : Base64Codec.decode(encryptedValidPeriod);
    }

    public final String getPincode() {
        return pincode;
    }

    public final int getType() {
        return type;
    }

    public final long getValidFrom() {
        return validFrom;
    }

    public final long getValidTo() {
        return validTo;
    }

    public final String getValue() {
        return value;
    }
}
