/*
 * Reads option 10 as a 4-byte int and sets keysChanged true only when it is 0, so any nonzero
 * value means false.
 */
package unnamed;

public class ChangeKeysReadOption implements Option {
    private boolean keysChanged;

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        this.keysChanged = messageInput.readInt() == 0;
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        // Always emits a 4-byte zero regardless of the field.
        messageOutput.writeInt(0);
    }

    public final boolean isKeysChanged() {
        return this.keysChanged;
    }

    @Override
    public String toString() {
        return "ChangeKeysROption{keysChanged=" + this.keysChanged + '}';
    }

    @Override
    public final int getType() {
        return 10;
    }
}
