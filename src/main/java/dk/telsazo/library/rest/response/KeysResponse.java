/*
 * Holds a list of UnitConfig keys and a scan interval parsed from JSON.
 */
package dk.telsazo.library.rest.response;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.model.UnitConfig;

import java.util.Collections;
import java.util.List;


public class KeysResponse {
    @SerializedName("leScanInterval")
    int leScanInterval;

    /**
     * Starts as an empty, unmodifiable list, so getKeys returns it rather than null when no keys
     * were given; a JSON null or a null passed to the constructor still replaces it.
     */
    @SerializedName("keys")
    List<UnitConfig> keys = Collections.emptyList();

    public KeysResponse() {
    }

    public KeysResponse(List<UnitConfig> keys) {
        this.keys = keys;
    }

    public final List<UnitConfig> getKeys() {
        return keys;
    }
}
