package unnamed;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.IOException;

/**
 * Session for firmware 4 and later, over MessageStream with this session as its CipherState. The
 * v4 classes fix the frames and their checks; where they leave the order open, it assumes the
 * plainest one (K = the primary key, S = the secondary key):
 * <ul>
 * <li>initialize: the app sends SessionMessage21 with four fresh 16-byte randoms (clientKey,
 * serverKey, clientIv, serverIv) under OMAC_K. The session key is AES-ECB_S(serverKey), as the v3
 * session key is AES-ECB_S of a random, and the lock answers with AuthRequestMessage under counter
 * 1, which echoes clientKey and serverIv. The counter is then 2.</li>
 * <li>sendMessageWithKeys (fast open): the server's data goes to the lock as it is, in
 * BytesMessage240, with no answer; the server's session key is the session key and the counter is 2,
 * as after initialize; then the command goes as sendMessage sends it.</li>
 * <li>Each command is one NestedPayloadMessage sent with counter n and one SecureWrapperOption
 * answer with n + 1 whose mode is the payload's type; the next command uses n + 2, as in
 * ProtocolSession. Open (code 1) and lock (code 2) send TimestampedPayloadV0 and V3: the start date,
 * a random iv, and data = int mode, int length, the command's payload (the v3 ValidityPeriod's
 * values); the answer (mode 0 or 3) echoes mode and length, else InvalidValueException. Readings
 * (codes 12, 17, 18) send IdPayloadV1 with the option id alone (1, 31, 9) and take the option of the
 * mode 1 answer; settings (codes 21, 22, 23) send IdPayloadV2 with the option (1, 11, 9) and take
 * the mode 2 answer, which must name the same option. Other codes have no option that the v4
 * classes tie to them and throw CommandNotSupportedException.</li>
 * <li>reset closes the connection. transceive relays the server's raw frames.</li>
 * </ul>
 */
public final class DeviceSession extends AbstractSession implements CipherState {
    private final MessageStream stream = new MessageStream(this);
    private byte[] macKey;
    private byte[] sessionKey;
    private byte[] clientKey;
    private byte[] serverKey;
    private byte[] clientIv;
    private byte[] serverIv;
    private int counter;

    public DeviceSession(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public final void initialize() throws IOException, ProtocolException {
        counter = 1;
        macKey = getDeviceInfo().getPrimaryKey();
        clientKey = random();
        serverKey = random();
        clientIv = random();
        serverIv = random();
        stream.writeMessage(getOutput(), new SessionMessage21(this));
        sessionKey = new byte[16];
        AESEngine aes = new AESEngine();
        aes.init(true, new KeyParameter(getDeviceInfo().getSecondaryKey()));
        aes.processBlock(serverKey, 0, sessionKey, 0);
        stream.readMessageAs(AuthRequestMessage.class, getInput());
        counter++;
    }

    @Override
    public final String sendMessageWithKeys(DeviceCommand command, byte[] sendKey, byte[] receiveKey) throws IOException, ProtocolException {
        stream.writeMessage(getOutput(), new BytesMessage240(sendKey));
        sessionKey = receiveKey;
        counter = 2;
        return sendMessage(command);
    }

    @Override
    public final String sendMessage(DeviceCommand command) throws IOException, ProtocolException {
        switch (command.getCode()) {
            case 1:
                TimestampedPayloadV0 open = new TimestampedPayloadV0();
                open.setTimestamp(getStartDate());
                open.setIv(random());
                open.setData(doorData(command));
                SecureWrapperOption opened = exchange(open);
                verifyDoor(command, opened.getFirstValue(), opened.getSecondValue());
                return "";
            case 2:
                TimestampedPayloadV3 lock = new TimestampedPayloadV3();
                lock.setTimestamp(getStartDate());
                lock.setIv(random());
                lock.setData(doorData(command));
                SecureWrapperOption locked = exchange(lock);
                verifyDoor(command, locked.getFirstValue(), locked.getThirdValue());
                return "";
            case 12:
                return ((Option1) readOption(1)).getSignalStrength().toDelimitedString();
            case 17:
                // The second of the four values is the battery voltage.
                return String.valueOf(((BatteryCapacityReadOption) readOption(31)).getCapacity().getReserveCapacity());
            case 18:
                return ((MotorControlsOption) readOption(9)).getMotorControls().toDelimitedString();
            case 21:
                writeOption(new Option1(command.getLabel()));
                return command.getLabel();
            case 22:
                writeOption(new LedMaskWriteOption(new LedMask(command.getLabel())));
                return command.getLabel();
            case 23:
                writeOption(new MotorControlsOption(command.getLabel()));
                return command.getLabel();
            default:
                throw new CommandNotSupportedException(command.getCode());
        }
    }

    @Override
    public final void reset() {
        closeConnection();
    }

    /** Sends the payload with counter n and reads the answer with n + 1; leaves n + 2. */
    private SecureWrapperOption exchange(Payload payload) throws IOException, ProtocolException {
        NestedPayloadMessage request = new NestedPayloadMessage();
        request.setPayload(payload);
        stream.writeMessage(getOutput(), request);
        counter++;
        SecureWrapperOption answer = stream.readMessageAs(SecureWrapperOption.class, getInput());
        counter++;
        if (answer.getMode() != payload.getType()) {
            throw new ProtocolException("Answer mode " + answer.getMode() + " to payload " + payload.getType());
        }
        return answer;
    }

    private Option readOption(int id) throws IOException, ProtocolException {
        IdPayloadV1 request = new IdPayloadV1();
        request.setId(id);
        return optionOf(exchange(request), id);
    }

    private Option writeOption(Option option) throws IOException, ProtocolException {
        IdPayloadV2 request = new IdPayloadV2();
        request.setId(option.getType());
        request.setPayload(option);
        return optionOf(exchange(request), option.getType());
    }

    private static Option optionOf(SecureWrapperOption answer, int id) throws ProtocolException {
        if (answer.getNestedOption().getType() != id) {
            throw new ProtocolException("Answer option " + answer.getNestedOption().getType() + " to option " + id);
        }
        return answer.getNestedOption();
    }

    private static byte[] doorData(DeviceCommand command) {
        ByteBufferStream data = ByteBufferStream.allocate(8 + command.getPayload().length);
        data.writeInt(command.getMode());
        data.writeInt(command.getLength());
        data.writeBytes(command.getPayload());
        return data.getArray();
    }

    private void verifyDoor(DeviceCommand command, int mode, int length) throws InvalidValueException {
        if (mode != command.getMode() || length != command.getLength()) {
            throw new InvalidValueException("Error verifying open command:  (" + command.getMode() + "/" + mode
                    + " - " + command.getLength() + "/" + length + " - now: " + getStartDate() + ")");
        }
    }

    private static byte[] random() {
        byte[] bytes = new byte[16];
        ByteUtils.fillRandom(bytes);
        return bytes;
    }

    @Override
    protected final void write2(byte[] bytes) throws IOException {
        getOutput().write(bytes);
        getOutput().flush();
    }

    @Override
    protected final byte[] read() throws IOException {
        return MessageStream.readRawFrame(getInput());
    }

    @Override
    public final byte[] getMacKey() {
        return macKey;
    }

    @Override
    public final byte[] getSessionKey() {
        return sessionKey;
    }

    @Override
    public final byte[] getClientKey() {
        return clientKey;
    }

    @Override
    public final byte[] getServerKey() {
        return serverKey;
    }

    @Override
    public final byte[] getClientIv() {
        return clientIv;
    }

    @Override
    public final byte[] getServerIv() {
        return serverIv;
    }

    @Override
    public final int getCounter() {
        return counter;
    }
}
