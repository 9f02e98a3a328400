/*
 * Encrypted message whose body is a 2-byte payload type followed by a Payload body. Reading asks
 * OptionRegistry.createCommand for the payload object matching the type. Writing takes the type
 * from the payload's getType. The byte constructor leaves the payload unset, like the no-argument
 * one.
 */
package unnamed;

public class NestedPayloadMessage extends EncryptedMessage {
    private Payload payload;

    public NestedPayloadMessage() {
    }

    public NestedPayloadMessage(byte ignored) {
    }

    public final void setPayload(Payload payload) {
        this.payload = payload;
    }

    @Override
    public final int getType() {
        return 0x19;
    }

    @Override
    public final void readBody(CipherState cipherState, MessageInput codec) throws ProtocolException {
        int typeId = codec.readShort();
        payload = OptionRegistry.createCommand(typeId);
        payload.readFrom(cipherState, codec);
    }

    @Override
    public final void writeBody(CipherState cipherState, MessageOutput codec) throws ProtocolException {
        codec.writeShort(payload.getType());
        payload.writeTo(cipherState, codec);
    }
}
