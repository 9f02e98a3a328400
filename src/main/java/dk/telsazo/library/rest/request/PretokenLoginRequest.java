/*
 * Pairs a pretoken with a password as a JSON login body; both are fixed when the object is built,
 * as there are no setters.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;


public final class PretokenLoginRequest {
    @SerializedName("pretoken")
    private String pretoken;
    @SerializedName("password")
    private String password;

    public PretokenLoginRequest(String pretoken, String password) {
        this.pretoken = pretoken;
        this.password = password;
    }
}
