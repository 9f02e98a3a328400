package dk.telsazo.library.model;

import dk.telsazo.library.util.Base64Codec;

import unnamed.JsonField;

public class FirmwarePackage {

    @JsonField(name = "version")
    private int firmwareVersion;

    @JsonField(name = "image")
    private String image;

    @JsonField(name = "hash")
    private String hash;

    /**
     * Decodes the Base64 image on each call, and nothing is cached.
     */
    public final byte[] getImageBytes() {
        return Base64Codec.decode(image);
    }
}
