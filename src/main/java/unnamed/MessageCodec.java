/*
 * Frames command messages on a byte stream. A frame is a 2-byte unsigned message id and a 2-byte
 * length that counts the whole frame, header included, followed by the body. readMessage reads one
 * frame, builds the command registered for its id and lets it parse the body using the shared
 * session state. writeMessage builds a frame for a command and sends it, and readFrame returns a
 * raw frame without decoding it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class MessageCodec {

    /**
     * Ids 1 to 14 each map to one command class, which needs a no-argument constructor for
     * createMessage to build it.
     */
    public static final Map<Integer, Class<? extends Command>> messageTypes = new HashMap<>();

    static
    {
        messageTypes.put(1, ConnectCommand.class);
        messageTypes.put(2, KeyExchangeCommand.class);
        messageTypes.put(3, PairCommand.class);
        messageTypes.put(4, NoOpCommand.class);
        messageTypes.put(5, ActivateCommand.class);
        messageTypes.put(6, ProtocolVersionCommand.class);
        messageTypes.put(7, ValidityPeriodCommand.class);
        messageTypes.put(8, OpenCommand.class);
        messageTypes.put(9, KeyIndexCommand.class);
        messageTypes.put(10, GetDataCommand.class);
        messageTypes.put(13, SetConfigCommand.class);
        messageTypes.put(14, FunctionAckCommand.class);
        messageTypes.put(11, DisconnectCommand.class);
        messageTypes.put(12, AbortCommand.class);
    }

    /**
     * Passed to every command's readFrom and writeTo, so all messages through this codec share one
     * session state.
     */
    protected SecureSessionState transport;

    public MessageCodec(SecureSessionState transport) {
        this.transport = transport;
    }

    /**
     * Returns null for an id with no entry, such as 0 or 15. Any reflection failure is wrapped in
     * an unchecked exception.
     */
    private static Command createMessage(int messageId) {
        Class<? extends Command> clazz = messageTypes.get(messageId);
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException e) {
            throw new UncheckedProtocolException(e);
        } catch (IllegalAccessException e) {
            throw new UncheckedProtocolException(e);
        } catch (NoSuchMethodException e) {
            throw new UncheckedProtocolException(e);
        } catch (InvocationTargetException e) {
            throw new UncheckedProtocolException(e);
        }
    }

    public final <T extends Command> T readMessage(Class<T> messageClass, DataInputStream input)
            throws IOException, ProtocolException {

        if (input == null) {
            throw new IOException("InputStream is not opened");
        }

        if (input == null) {
            throw new IOException("InputStream is not opened");
        }

        // the frame length includes the 4-byte header, which is put back in front of the body
        int messageId, messageLength;
        messageId = input.readUnsignedShort();
        // The length is read as a signed short, so values above 32767 come back negative and fail
        // the check below. A length of exactly 4 means an empty body.
        messageLength = input.readShort();
        if (messageLength < 4) {
            throw new IOException("Invalid message length: " + messageLength);
        }
        // For id 8 and length 10, the array starts with 00 08 00 0A, and six body bytes are read
        // after it.
        byte[] array = new byte[messageLength];
        array[0] = (byte)(messageId >> 8 & 0xFF);
        array[1] = (byte)(messageId >> 0 & 0xFF);
        array[2] = (byte)(messageLength >> 8 & 0xFF);
        array[3] = (byte)(messageLength >> 0 & 0xFF);
        input.readFully(array, 4, messageLength - 4);
        ByteBufferStream buffer = ByteBufferStream.wrap(array);
        // Position 4 makes the command parse only the body.
        buffer.setPosition(4);

        Command command = createMessage(messageId);

        if (command == null) {
            throw new IOException("Unknown message type: " + messageId);
        }
        command.readFrom(this.transport, new SecureMessageBuffer(buffer));

        // If a command reads less than the whole body, bytes are left over and the frame is
        // rejected.
        if (buffer.remaining() > 0) {
            throw new IOException("Extra bytes " + buffer.remaining());
        }

        if (!messageClass.isAssignableFrom(command.getClass())) {
            throw new IOException("Expected " + messageClass.getName() + " message but was " + command.getClass().getName());
        }

        return messageClass.cast(command);
    }

    public static byte[] readFrame(DataInputStream input) throws IOException {

        int messageId, messageLength;
        messageId = input.readUnsignedShort();
        messageLength = input.readShort();
        if (messageLength < 4) {
            throw new IOException("Invalid message length: " + messageLength);
        }
        byte[] frameArr = new byte[messageLength];

        frameArr[0] = (byte)(messageId >> 8 & 0xFF);
        frameArr[1] = (byte)(messageId >> 0 & 0xFF);
        frameArr[2] = (byte)(messageLength >> 8 & 0xFF);
        frameArr[3] = (byte)(messageLength >> 0 & 0xFF);
        input.readFully(frameArr, 4, messageLength - 4);
        return frameArr;
    }

    public final void writeMessage(DataOutputStream output, Command command)
            throws IOException, ProtocolException {

        if (output == null) {
            throw new IOException("OutputStream is not opened");
        }

        // The frame starts with the id, followed by a zero placeholder for the length.
        ByteBufferStream buffer = ByteBufferStream.allocate(1024);

        buffer.writeShort((short) command.getCommandId());
        buffer.writeShort((short) 0);

        // the body is written once to measure the length, then again after the length field is patched
        command.writeTo(this.transport, new SecureMessageBuffer(buffer));
        int messageLength = buffer.getPosition();
        buffer.setPosition(2);
        buffer.writeShort((short) messageLength);

        command.writeTo(this.transport, new SecureMessageBuffer(buffer));

        // The position left by the second write sets how many bytes are sent.
        output.write(buffer.getArray(), 0, buffer.getPosition());
        output.flush();
    }
}
