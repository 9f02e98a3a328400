/*
 * Payload made of a 2-byte id, a 2-byte length and an Option body of that length, created by
 * OptionRegistry for the id. Because the body is bounded, other data may follow it, and writeTo
 * requires a payload to be set.
 */
package unnamed;

public final class IdPayloadV2 implements Payload {
    private int id;
    private Option payload;

    public final void setId(int id) {
        this.id = id;
    }

    public final void setPayload(Option payload) {
        this.payload = payload;
    }

    @Override
    public final void readFrom(CipherState cipherState, MessageInput codec) {
        id = codec.readShort();
        ByteBufferCodec buffer2 = CodecFactory.fromBytes(codec.readBytes(codec.readShort()));
        payload = OptionRegistry.createOption(id, 0);
        payload.read(cipherState, buffer2);
    }

    @Override
    public final void writeTo(CipherState cipherState, MessageOutput codec) {
        codec.writeShort(id);
        ByteBufferStream buffer = ByteBufferStream.allocate(1024);
        ByteBufferCodec nestedCodec = CodecFactory.wrap(buffer);
        payload.write(cipherState, nestedCodec);
        // The length is the number of bytes the option wrote into the scratch buffer, which starts
        // at position 0.
        codec.writeShort(nestedCodec.getPosition());
        codec.writePartialBytes(buffer.getArray(), buffer.getPosition());
    }

    @Override
    public final int getType() {
        return 2;
    }
}
