/*
 * Holds one access code as Gson reads it from JSON, filling the private fields through their
 * @SerializedName keys. The class has no setters and no constructor that takes values, so the
 * getters only return what deserialization stored.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.util.Base64Codec;

public class AccessCode {

    @SerializedName("type")
    private int type;
    @SerializedName("value")
    private String value;
    @SerializedName("validFrom")
    private long validFrom;
    @SerializedName("validTo")
    private long validTo;
    @SerializedName("pincode")
    private String pincode;
    @SerializedName("confirmationToken")
    private String confirmationToken;
    @SerializedName("beforeDoorOpenDelay")
    private int beforeDoorOpenDelay;
    /**
     * The JSON key is encryptValidPeriod, which differs from the field name, so changing the
     * annotation instead of the field breaks the mapping.
     */
    @SerializedName("encryptValidPeriod")
    private String encryptedValidPeriod;
    @SerializedName("doorOpenTime")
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
     * Decodes the stored Base64 text on every call instead of keeping the bytes, and returns null
     * without calling the decoder when the key was absent.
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
