/*
 * Gson-mapped firmware package holding a version number, a Base64 image string and a hash;
 * getImageBytes decodes the image afresh on every call.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.util.Base64Codec;


public class FirmwarePackage {

    @SerializedName("version")
    private int firmwareVersion;

    @SerializedName("image")
    private String image;

    @SerializedName("hash")
    private String hash;

    public final byte[] getImageBytes() {
        return Base64Codec.decode(image);
    }
}
