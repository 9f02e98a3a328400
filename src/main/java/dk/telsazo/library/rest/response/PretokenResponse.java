/*
 * Reads a pretoken and a mobile number from a JSON reply; keys absent from the reply leave their
 * fields null.
 */
package dk.telsazo.library.rest.response;

import com.google.gson.annotations.SerializedName;


public class PretokenResponse {
    @SerializedName("pretoken")
    private String pretoken;

    @SerializedName("mobile")
    private String mobile;

    public final String getPretoken() {
        return pretoken;
    }

    public final String getMobile() {
        return mobile;
    }
}
