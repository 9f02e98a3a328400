package dk.telsazo.library.model;

import dk.telsazo.library.util.Base64Codec;

import unnamed.JsonName;

/**
 * Encrypted packet with a token and Base64-encoded data.
 *
 */
public class EncryptedPacket
{
    @JsonName(value = "token")
    private String token;
    @JsonName(value = "data")
    private String data;
    /**
     * nextAction and keyConfiguration have getters only and no setters.
     */
    @JsonName(value = "nextAction")
    private NextAction nextAction;
    @JsonName(value = "keyConfiguration")
    private UnitConfig keyConfiguration;

    public enum NextAction
    {
        @JsonName(value = "READ")
        READ, @JsonName(value = "CLOSE")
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

    /**
     * Data is held Base64-encoded. Null stays null in both directions, and each call decodes
     * afresh.
     */
    public final byte[] getDataBytes()
    {
        if (data == null)
        {
            return null;
        }
        return Base64Codec.decode(data);
    }

    public final void setDataBytes(final byte[] data)
    {
        if (data == null)
        {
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
