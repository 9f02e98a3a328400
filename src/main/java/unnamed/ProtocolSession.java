/*
 * Runs a device session over the stream provided by AbstractSession. initialize performs a
 * handshake ending in a derived session key, and each operation then writes one command through
 * MessageCodec and reads the expected reply. SecureSessionState holds the key and a counter used
 * by every encrypted frame. The counter is reset at handshake start and incremented after each
 * write and each reply, so both sides must stay in step. sendMessage maps a DeviceCommand code to
 * one exchange and returns text, and reset sends a disconnect before closing the connection.
 */
package unnamed;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.IOException;

public final class ProtocolSession extends AbstractSession {
    private SecureSessionState state;
    private MessageCodec channel;

    public ProtocolSession(DeviceInfo transport) {
        super(transport);
        state = new SecureSessionStateImpl();
        state.setTransport(transport);
        state.setKey(new byte[16]);
        state.resetCounter();
        channel = new MessageCodec(state);
    }

    @Override
    public final void initialize() throws IOException, ProtocolException {
        // The counter restarts at 1 so the handshake and everything after it count from a known
        // value.
        state.resetCounter();
        // The opening message carries the device id as a 6-byte hex address and the state's nonce
        // as its key, with no frame encryption.
        ConnectCommand connect = new ConnectCommand();
        connect.setAddress(getDeviceId());
        connect.setKey(state.getNonce());
        channel.writeMessage(getOutput(), connect);
        // KeyExchangeCommand.readFrom checks a CMAC under the primary key. Its mac then feeds both
        // the pair request and the session key.
        KeyExchangeCommand kex = channel.readMessage(KeyExchangeCommand.class, getInput());
        PairCommand pair = new PairCommand();
        pair.setAddress(getDeviceId());
        pair.setKey(kex.getMac());
        channel.writeMessage(getOutput(), pair);
        channel.readMessage(NoOpCommand.class, getInput());
        // The session key is the peer's MAC encrypted with the device's secondary key
        byte[] sk = new byte[16];
        AESEngine aesCipher = new AESEngine();
        aesCipher.init(true, new KeyParameter(getDeviceInfo().getSecondaryKey()));
        // A single AES block: the 16-byte mac is encrypted into the 16-byte sk, so both arrays
        // must hold at least 16 bytes.
        aesCipher.processBlock(kex.getMac(), 0, sk, 0);
        // Every frame from here on is encrypted under sk, so the key must be set before the
        // activate message is written.
        state.setKey(sk);
        ActivateCommand activate = new ActivateCommand();
        activate.activate();
        channel.writeMessage(getOutput(), activate);
        // The increment falls between the write and the read, so activate goes out with counter 1
        // and the version reply must carry 2.
        state.incrementCounter();
        ProtocolVersionCommand version = channel.readMessage(ProtocolVersionCommand.class, getInput());
        // The whole initialize fails unless the device reports version 1.
        version.checkVersion();
    }

    @Override
    public final String sendMessageWithKeys(DeviceCommand msg, byte[] staticKeys, byte[] dynamicKeys) throws IOException, ProtocolException {
        // Every call runs the full handshake before its single exchange, so the counter starts
        // again from 1.
        initialize();
        return sendMessage(msg);
    }

    @Override
    public final String sendMessage(DeviceCommand msg) throws IOException, ProtocolException {
        byte[] entryBuffer;
        String returnText;
        // Read codes fetch an entry by index and decode shorts from its start. Write codes send a
        // SetConfigCommand or a validity period and echo the label. Unknown codes throw
        // CommandNotSupportedException.
        switch (msg.getCode()) {
            case 1: // Send ValidityPeriod
                sendValidityPeriod(msg);
                returnText = "";
                break;
            case 20: // SetKeys
                setKeys(msg.getLabel());
                returnText = msg.getLabel();
                break;
            case 10:
                entryBuffer = readEntry(8);
                returnText = String.valueOf(ByteUtils.readShort(entryBuffer, 0));
                break;
            case 11:
                entryBuffer = readEntry(9);
                returnText = String.valueOf(ByteUtils.readShort(entryBuffer, 0));
                break;
            case 13:
                entryBuffer = readEntry(5);
                returnText = String.valueOf(ByteUtils.readShort(entryBuffer, 0));
                break;
            case 23:
                setConfig(msg.getLabel());
                returnText = msg.getLabel();
                break;
            case 17:
                entryBuffer = readEntry(4);
                returnText = String.valueOf(ByteUtils.readShort(entryBuffer, 0));
                break;
            case 12:
                entryBuffer = readEntry(1);
                // The shorts at offsets 0 and 2 build the TxSignalStrength2 that toDelimitedString
                // formats.
                TxSignalStrength2 range = new TxSignalStrength2(ByteUtils.readShort(entryBuffer, 0), ByteUtils.readShort(entryBuffer, 2));
                returnText = range.toDelimitedString();
                break;
            case 18:
                entryBuffer = readEntry(11);
                // Four shorts at offsets 0, 2, 4 and 6 are passed to ConfigRecord in offset order.
                ConfigRecord configRecord = new ConfigRecord(ByteUtils.readShort(entryBuffer, 0), ByteUtils.readShort(entryBuffer, 2), ByteUtils.readShort(entryBuffer, 4), ByteUtils.readShort(entryBuffer, 6));
                returnText = configRecord.toDelimitedString();
                break;
            case 15:
                entryBuffer = readEntry(6);
                returnText = String.valueOf(ByteUtils.readShort(entryBuffer, 0) != 0);
                break;
            case 14: // GetBatteryStatus
                // Codes 14 and 16 throw a ProtocolException with their own message instead of the
                // generic unsupported-code exception.
                throw new ProtocolException("GetBatteryStatus command is not supported anymore, use GetBatteryVoltage.");
            case 16: // GetDoorRelay2Status
                throw new ProtocolException("GetDoorRelay2Status command is not supported anymore.");
            case 21:
                setTxSignalStrength(msg.getLabel());
                returnText = msg.getLabel();
                break;
            case 22:
                setFlags(msg.getLabel());
                returnText = msg.getLabel();
                break;
            default:
                throw new CommandNotSupportedException(msg.getCode());
        }
        return returnText;
    }

    @Override
    public final void reset() {
        // Errors in the disconnect exchange are ignored so that the finally block still closes the
        // connection.
        try {
            DisconnectCommand msg = new DisconnectCommand();
            channel.writeMessage(getOutput(), msg);
            // Uses the same ordering as the other exchanges: the abort reply is expected under the
            // next counter value.
            state.incrementCounter();
            channel.readMessage(AbortCommand.class, getInput());
        } catch (IOException ignored) {
        } catch (ProtocolException ignored) {
        } finally {
            closeConnection();
        }
    }

    /**
     * Requests an entry with a KeyIndexCommand and returns the GetDataCommand payload, advancing
     * the counter once for the request and once for the reply. Two calls in a row therefore use
     * counters n, n+1, then n+2, n+3.
     */
    private byte[] readEntry(int index) throws IOException, ProtocolException {
        KeyIndexCommand request = new KeyIndexCommand(index);
        channel.writeMessage(getOutput(), request);
        state.incrementCounter();
        GetDataCommand get = channel.readMessage(GetDataCommand.class, getInput());
        state.incrementCounter();
        return get.getData();
    }

    /**
     * Sends the mode, length, payload and start date, then requires the OpenCommand reply to echo
     * the mode as its sequence and the length as its counter. The payload must be 28 bytes or the
     * constructor throws before anything is sent.
     */
    private void sendValidityPeriod(DeviceCommand request) throws IOException, ProtocolException {
        ValidityPeriodCommand vp = new ValidityPeriodCommand(request.getMode(), request.getLength(), request.getPayload(), getStartDate());
        channel.writeMessage(getOutput(), vp);
        state.incrementCounter();
        OpenCommand open = channel.readMessage(OpenCommand.class, getInput());
        open.verifyOpen(request.getMode(), request.getLength(), getStartDate());
        state.incrementCounter();
    }

    /**
     * Both values must lie within -27..4 inclusive. For example, a tx power of 5 throws "too high"
     * with no frame written and the counter unchanged.
     */
    private void setTxSignalStrength(String label) throws IOException, ProtocolException {
        TxSignalStrength2 range = new TxSignalStrength2(label);
        if (range.getTxPower() > 4) {
            throw new ProtocolException("MaxTxSignalStrength is too high!");
        } else if (range.getTxPower() < -27) {
            throw new ProtocolException("MaxTxSignalStrength is too low!");
        } else if (range.getRssi() > 4) {
            throw new ProtocolException("DefaultTxSignalStrength is too high!");
        } else if (range.getRssi() < -27) {
            throw new ProtocolException("DefaultTxSignalStrength is too low!");
        }
        SetConfigCommand config = new SetConfigCommand(range.getTxPower(), range.getRssi());
        channel.writeMessage(getOutput(), config);
        state.incrementCounter();
        FunctionAckCommand fack = channel.readMessage(FunctionAckCommand.class, getInput());
        // SetConfigCommand(int, int) sends subcommand 1, so the acknowledgement must repeat it.
        fack.checkFunction(1);
        state.incrementCounter();
    }

    private void setFlags(String label) throws IOException, ProtocolException {
        LedMask flags = new LedMask(label);
        SetConfigCommand config = new SetConfigCommand(flags);
        channel.writeMessage(getOutput(), config);
        state.incrementCounter();
        FunctionAckCommand fack = channel.readMessage(FunctionAckCommand.class, getInput());
        // The LedMask constructor uses subcommand 10, and the acknowledgement must repeat it.
        fack.checkFunction(10);
        state.incrementCounter();
    }

    private void setConfig(String label) throws IOException, ProtocolException {
        ConfigRecord config = new ConfigRecord(label);
        SetConfigCommand cfg = new SetConfigCommand(config);
        channel.writeMessage(getOutput(), cfg);
        state.incrementCounter();
        FunctionAckCommand fack = channel.readMessage(FunctionAckCommand.class, getInput());
        // SetConfigCommand(ConfigRecord) uses subcommand 0xb, which is 11.
        fack.checkFunction(11);
        state.incrementCounter();
    }

    private void setKeys(String label) throws IOException, ProtocolException {
        if (label == null) {
            throw new IllegalArgumentException("Null passed as a parameter");
        }
        // The decoded keys must be exactly 48 bytes, or SetConfigCommand throws before anything is
        // written.
        byte[] keys = ByteUtils.hexToBytes(label);
        SetConfigCommand config = new SetConfigCommand(keys);
        channel.writeMessage(getOutput(), config);
        state.incrementCounter();
        FunctionAckCommand fack = channel.readMessage(FunctionAckCommand.class, getInput());
        // The acknowledgement must carry 2, the subcommand the keys constructor sets.
        fack.checkFunction(2);
        state.incrementCounter();
    }

    @Override
    protected final void write2(byte[] bytes) throws IOException {
        getOutput().write(bytes);
        getOutput().flush();
    }

    @Override
    protected final byte[] read() throws IOException {
        return MessageCodec.readFrame(getInput());
    }
}
