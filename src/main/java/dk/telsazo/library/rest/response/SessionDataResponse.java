package dk.telsazo.library.rest.response;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.util.Base64Codec;


/**
 * Session data exchanged as Base64 encoded strings; the getters return the decoded bytes.
 * ResponseHolder wraps a response that may be absent.
 */
public class SessionDataResponse {
    private SessionDataResponse() {
    }

    @SerializedName("data")
    private String data;
    @SerializedName("sessionKey")
    private String sessionKey;

    /**
     * Decodes the stored string on each call; the decoded bytes are not cached.
     */
    public final byte[] getData() {
        return Base64Codec.decode(data);
    }

    public final byte[] getSessionKey() {
        return Base64Codec.decode(sessionKey);
    }

    public static final class ResponseHolder {
        private SessionDataResponse response;

        /**
         * Check this before getResponse, which returns null when no response is held.
         */
        public final boolean isPresent() {
            return response != null;
        }

        public final SessionDataResponse getResponse() {
            return response;
        }
    }
}
