package unnamed;

/**
 * The transmit signal strength: tx power, then rssi, as two signed shorts, the order of the v3
 * SetConfigCommand.
 */
public class Option1 implements Option {
    private TxSignalStrength2 signalStrength;

    public Option1() { }

    /**
     * Parses "rssi;txPower", as TxSignalStrength2 does.
     */
    public Option1(String val) throws ProtocolException {
        this.signalStrength = new TxSignalStrength2(val);
    }

    public final TxSignalStrength2 getSignalStrength() {
        return this.signalStrength;
    }

    @Override
    public final void read(CipherState cipherState, MessageInput messageInput) {
        int txPower = messageInput.readShort();
        this.signalStrength = new TxSignalStrength2(txPower, messageInput.readShort());
    }

    @Override
    public final void write(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeShort(this.signalStrength.getTxPower());
        messageOutput.writeShort(this.signalStrength.getRssi());
    }

    @Override
    public final int getType() {
        return 1;
    }
}
