/*
 * Payload made of a 2-byte id followed by an optional Option body, with no length prefix;
 * OptionRegistry creates the Option for that id. Reading hands every remaining byte to the option
 * through its own codec, so this payload must end its enclosing body. Writing stages the option in
 * a 1024-byte scratch buffer and copies only the bytes it used.
 */
package unnamed;

public final class IdPayloadV1 implements Payload {
    private int id;
    private Option payload;

    public final void setId(int id) {
        this.id = id;
    }

    @Override
    public final void readFrom(CipherState cipherState, MessageInput codec) {
        id = codec.readShort();
        if (codec.getRemaining() > 0) {
            // With nothing left after the id, no option is created and payload keeps its previous
            // value.
            ByteBufferCodec nestedCodec = CodecFactory.fromBytes(codec.readBytes(codec.getRemaining()));
            payload = OptionRegistry.createOption(id, 0);
            payload.read(cipherState, nestedCodec);
        }
    }

    @Override
    public final void writeTo(CipherState cipherState, MessageOutput codec) {
        codec.writeShort(id);
        if (payload != null) {
            ByteBufferStream buffer = ByteBufferStream.allocate(1024);
            ByteBufferCodec nestedCodec = CodecFactory.wrap(buffer);
            payload.write(cipherState, nestedCodec);
            codec.writePartialBytes(buffer.getArray(), buffer.getPosition());
        }
    }

    public final void setPayload(Option payload) {
        this.payload = payload;
    }

    @Override
    public final int getType() {
        return 1;
    }
}
