/*
 * Wraps a single mobile number as the JSON field mobile.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;


public final class MobileRequest {
    @SerializedName("mobile")
    private String mobile;

    public MobileRequest(String mobile) {
        this.mobile = mobile;
    }
}
