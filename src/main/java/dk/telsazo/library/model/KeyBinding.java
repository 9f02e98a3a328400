/*
 * Gson-mapped binding holding an access key, a key bundle, an address relation and a parent
 * binding of the same type.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;


public final class KeyBinding {

    @SerializedName("key")
    private AccessKey key;

    @SerializedName("bundle")
    private KeyBundle bundle;

    @SerializedName("relation")
    private AddressRelation relation;

    @SerializedName("parent")
    private KeyBinding parent;

    @SerializedName("activeNow")
    private Boolean activeNow;


    public final AccessKey getKey() {
        return key;
    }

    public final KeyBundle getBundle() {
        return bundle;
    }

    /**
     * activeNow is boxed, so it is null when the JSON leaves it out; unbox it only after a null
     * check.
     */
    public final Boolean getActiveNow() {
        return activeNow;
    }
}
