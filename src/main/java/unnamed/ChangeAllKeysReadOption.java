/*
 * Reads option 13 as a 4-byte status and marks the keys as changed only when that status is 0.
 */
package unnamed;

public class ChangeAllKeysReadOption implements Option {
    private boolean keysChanged;

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        this.keysChanged = messageInput.readInt() == 0;
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        // Emits a fixed 0 whatever keysChanged holds.
        messageOutput.writeInt(0);
    }

    public final boolean isKeysChanged() {
        return keysChanged;
    }

    @Override
    public String toString() {
        return "ChangeAllKeysROption{keysChanged=" + this.keysChanged + '}';
    }

    @Override
    public final int getType() {
        return 13;
    }
}
