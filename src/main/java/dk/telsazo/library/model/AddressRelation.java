package dk.telsazo.library.model;

import unnamed.JsonName;

/**
 * Address relation entity class.
 *
 */
final class AddressRelation
{
    /**
     * Not parcelable. The fields have no accessors here and are filled only through their JSON
     * names.
     */
    @JsonName(value = "id")
    private Long id;
    @JsonName(value = "parent")
    private Address parent;
    @JsonName(value = "child")
    private Address child;
    @JsonName(value = "type")
    private Type type;

    private enum Type
    {
        @JsonName(value = "UTILITY") UTILITY,
        @JsonName(value = "DOUBLE_DOOR") DOUBLE_DOOR,
        @JsonName(value = "LINK") LINK
    }
}
