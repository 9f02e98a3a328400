package dk.telsazo.library.rest.request;

import dk.telsazo.library.util.Base64Codec;

import unnamed.hq;

public final class CommandRequest {
    @hq(a = "command")
    private int command;
    @hq(a = "random")
    private String random;
    @hq(a = "bluetoothAddress")
    private String bluetoothAddress;

    private CommandRequest() {
    }

    public CommandRequest(int command, byte[] random, String bluetoothAddress) {
        this.command = command;
        // The random bytes are held as a Base64 string rather than a raw array.
        this.random = Base64Codec.encode(random, false);
        this.bluetoothAddress = bluetoothAddress;
    }
}
