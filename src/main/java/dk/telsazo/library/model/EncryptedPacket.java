/*
 * Packet exchanged as JSON with a token, Base64 text data, a next action and a unit configuration.
 * Callers work with raw bytes through getDataBytes and setDataBytes, which convert to and from the
 * stored Base64 string.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.util.Base64Codec;


/**
 * Encrypted packet with a token and Base64-encoded data.
 *
 */
public class EncryptedPacket
{
    @SerializedName("token")
    private String token;
    @SerializedName("data")
    private String data;
    @SerializedName("nextAction")
    private NextAction nextAction;
    @SerializedName("keyConfiguration")
    private UnitConfig keyConfiguration;

    public enum NextAction
    {
        @SerializedName("READ")
        READ, @SerializedName("CLOSE")
        CLOSE
    }

    public final String getToken()
    {
        return token;
    }

    public final void setToken(final String token)
    {
        this.token = token;
    }

    public final byte[] getDataBytes()
    {
        if (data == null)
        {
            return null;
        }
        // Decodes the stored text on each call; a null data field gives null rather than an empty
        // array.
        return Base64Codec.decode(data);
    }

    public final void setDataBytes(final byte[] data)
    {
        if (data == null)
        {
            // Null bytes clear the field instead of being encoded, which mirrors the null check in
            // getDataBytes.
            this.data = null;
        }
        else
        {
            this.data = Base64Codec.encode(data, true);
        }
    }

    public final NextAction getNextAction()
    {
        return nextAction;
    }

    public final UnitConfig getKeyConfiguration()
    {
        return keyConfiguration;
    }
}
