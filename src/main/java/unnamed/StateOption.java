/*
 * Wraps option 15 in a HardwareType, built either from an unsigned 16-bit code on read or from
 * text. write sends getCode back as two bytes, and the same class serves both registry modes.
 */
package unnamed;

public class StateOption implements Option {

    private HardwareType state;

    public StateOption() { }

    public StateOption(String val) throws ProtocolException {
        this.state = new HardwareType(val);
    }

    public final HardwareType getState() {
        return state;
    }

    public final void read(CipherState cipherState, MessageInput reader) {
        this.state = new HardwareType(reader.readUnsignedShort());
    }

    public final void write(CipherState cipherState, MessageOutput writer) {
        writer.writeShort(this.state.getCode());
    }

    public final int getType() {
        return 15;
    }
}
