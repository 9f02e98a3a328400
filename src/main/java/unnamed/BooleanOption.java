/*
 * Maps a 16-bit value to an on/off flag for option id 2.
 */
package unnamed;

// Option representing on/off flag
public class BooleanOption implements Option {

    private boolean enabled;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void read(CipherState cipherState, MessageInput reader) {
        // Only an exact 1 enables the flag, so 0, 2 or any other value reads as false. write emits
        // 1 or 0.
        this.enabled = reader.readShort() == 1;
    }

    public final void write(CipherState cipherState, MessageOutput writer) {
        writer.writeShort(this.enabled ? 1 : 0);
    }

    public final int getType() {
        return 2;
    }
}
