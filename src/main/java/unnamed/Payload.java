/*
 * Contract for the typed content nested inside NestedPayloadMessage bodies.
 */
package unnamed;

public interface Payload {
    int getType();

    void readFrom(CipherState cipherState, MessageInput codec);
    void writeTo(CipherState cipherState, MessageOutput codec) throws ProtocolException;
}
