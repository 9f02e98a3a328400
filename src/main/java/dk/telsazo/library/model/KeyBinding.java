package dk.telsazo.library.model;

import unnamed.JsonField;

public final class KeyBinding {

    @JsonField(name = "key")
    private AccessKey key;

    @JsonField(name = "bundle")
    private KeyBundle bundle;

    @JsonField(name = "relation")
    private AddressRelation relation;

    /**
     * A binding may nest another binding through parent.
     */
    @JsonField(name = "parent")
    private KeyBinding parent;

    @JsonField(name = "activeNow")
    private Boolean activeNow;


    public final AccessKey getKey() {
        return key;
    }

    public final KeyBundle getBundle() {
        return bundle;
    }

    /**
     * Boxed Boolean that may be null. Unboxing it directly would throw.
     */
    public final Boolean getActiveNow() {
        return activeNow;
    }
}
