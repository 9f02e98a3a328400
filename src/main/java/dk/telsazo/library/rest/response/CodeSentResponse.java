/*
 * Reads the pretoken and the codeSent flag from a JSON reply.
 */
package dk.telsazo.library.rest.response;

import com.google.gson.annotations.SerializedName;


public class CodeSentResponse {
    private static final String logTag = CodeSentResponse.class.getSimpleName();

    @SerializedName("pretoken")
    private String pretoken;
    @SerializedName("codeSent")
    private Boolean codeSent;

    public final String getPretoken() {
        return pretoken;
    }

    /**
     * The flag is a boxed Boolean, so it is null when the reply lacks codeSent, and unboxing it
     * directly would then throw.
     */
    public final Boolean getCodeSent() {
        return codeSent;
    }
}
