package unnamed;

/**
 * One setting inside a payload; getType is the option id that OptionRegistry maps back on read.
 */
public interface Option {
    int getType();

    void read(CipherState cipherState, MessageInput messageInput);

    void write(CipherState cipherState, MessageOutput messageOutput);
}
