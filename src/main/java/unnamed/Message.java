/*
 * Contract for a framed message: a type code, plus reading and writing the body against a cipher
 * state.
 */
package unnamed;

public interface Message {
    int getType();
    void readFrom(CipherState cipherState, MessageInput codec) throws ProtocolException;
    void writeTo(CipherState cipherState, MessageOutput codec) throws ProtocolException;
}
