/*
 * Builds a command body whose random bytes travel as Base64 text alongside the command number and
 * Bluetooth address.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;

import dk.telsazo.library.util.Base64Codec;


public final class CommandRequest {
    @SerializedName("command")
    private int command;
    @SerializedName("random")
    private String random;
    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;

    private CommandRequest() {
    }

    public CommandRequest(int command, byte[] random, String bluetoothAddress) {
        this.command = command;
        // The bytes are encoded once here, so the stored field is already a string; what false
        // selects is decided inside Base64Codec.encode.
        this.random = Base64Codec.encode(random, false);
        this.bluetoothAddress = bluetoothAddress;
    }
}
