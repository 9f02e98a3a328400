/*
 * Relation between a parent and a child address, with a relation type, read from JSON by Gson; the
 * class has no methods through which other code can read the fields.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;


/**
 * Address relation entity class.
 *
 */
final class AddressRelation
{
    @SerializedName("id")
    private Long id;
    @SerializedName("parent")
    private Address parent;
    @SerializedName("child")
    private Address child;
    @SerializedName("type")
    private Type type;

    private enum Type
    {
        @SerializedName("UTILITY") UTILITY,
        @SerializedName("DOUBLE_DOOR") DOUBLE_DOOR,
        @SerializedName("LINK") LINK
    }
}
