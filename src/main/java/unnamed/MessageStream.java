/*
 * Reads and writes framed messages on data streams. Each frame is a 2-byte type, a 2-byte length
 * counting the whole frame including those 4 bytes, and a body. The type selects a class from
 * MESSAGE_TYPES, which is built through its no-argument constructor and filled by readFrom. The
 * shared CipherState goes to every readFrom and writeTo call. A message given to unread is
 * returned by the next readMessage before the stream is touched.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class MessageStream {
    /**
     * Maps each type code to the class built for it. A key must equal what that class's getType
     * writes, for example 0x16 for AuthRequestMessage.
     */
    public static final Map<Integer, Class<? extends Message>> MESSAGE_TYPES = new HashMap<>();

    static {
        MESSAGE_TYPES.put(0x14, DualBlockMessage20.class);
        MESSAGE_TYPES.put(0x15, SessionMessage21.class);
        MESSAGE_TYPES.put(0x16, AuthRequestMessage.class);
        MESSAGE_TYPES.put(0x17, SequenceMessage.class);
        MESSAGE_TYPES.put(0x18, IntArrayMessage.class);
        MESSAGE_TYPES.put(0x19, NestedPayloadMessage.class);
        MESSAGE_TYPES.put(0x1a, SecureWrapperOption.class);
        MESSAGE_TYPES.put(0x1b, RawIntOption.class);
        MESSAGE_TYPES.put(0x34, BytePayloadPacket.class);
        MESSAGE_TYPES.put(0x35, TriplePacket.class);
        MESSAGE_TYPES.put(0x32, EmptyPacket.class);
        MESSAGE_TYPES.put(0x33, EntryListPacket.class);
        MESSAGE_TYPES.put(0x1c, IntMessage28.class);
        MESSAGE_TYPES.put(0x1d, IntMessage29.class);
        MESSAGE_TYPES.put(241, BytesMessage241.class);
        MESSAGE_TYPES.put(242, BytesMessage242.class);
        MESSAGE_TYPES.put(240, BytesMessage240.class);
        MESSAGE_TYPES.put(243, DualBlockMessage243.class);
        MESSAGE_TYPES.put(230, TypedMessage230.class);
        MESSAGE_TYPES.put(231, TypedMessage231.class);
        MESSAGE_TYPES.put(232, TypedMessage232.class);
        MESSAGE_TYPES.put(233, TypedMessage233.class);
    }

    /**
     * Set by unread and cleared when readMessage returns it. It holds one message, so a second
     * unread replaces the first.
     */
    private Message pendingMessage;
    protected CipherState context;

    public MessageStream(CipherState context) {
        this.context = context;
    }

    public final Message readMessage(DataInputStream is) {
        try {
            if (is == null) {
                throw new IOException("InputStream is not opened");
            }
            Message pm = this.pendingMessage;
            if (pm != null) {
                this.pendingMessage = null;
                return pm;
            }

            int messageType = is.readUnsignedShort();
            // Read as a signed short, so a length above 32767 is negative and fails the check
            // below. A length of 12 means 8 more bytes after the header.
            short messageLength = is.readShort();

            if (messageLength < 4) {
                throw new IOException("Invalid message length");
            }

            byte[] messageBytes = new byte[messageLength];
            // The header is rebuilt at the start of the buffer because encrypted messages read
            // offset 0 onward as associated data.
            messageBytes[0] = (byte) ((messageType >> 8) & 0xFF);
            messageBytes[1] = (byte) (messageType & 0xFF);
            messageBytes[2] = (byte) ((messageLength >> 8) & 0xFF);
            messageBytes[3] = (byte) (messageLength & 0xFF);

            is.readFully(messageBytes, 4, messageLength - 4);
            ByteBufferStream buffer = ByteBufferStream.wrap(messageBytes);
            // Body reads start right after the rebuilt header.
            buffer.setPosition(0x04);

            Message message = createMessage(messageType);
            if (message == null) {
                throw new IOException("Unknown message type: ".concat(String.valueOf(messageType)));
            }
            ByteBufferCodec codec = CodecFactory.wrap(buffer);
            message.readFrom(context, codec);
            // A body that does not consume the whole frame is rejected.
            if (buffer.remaining() > 0) {
                throw new IOException("Extra bytes " + buffer.remaining());
            }
            return message;
        } catch (Throwable e) {
            // Every failure, including checked IOException and ProtocolException, is rethrown
            // unchanged and undeclared.
            throw sneakyThrow(e);
        }
    }

    public final void unread(Message message) {
        pendingMessage = message;
    }

    private static Message createMessage(int messageType) {
        Class<? extends Message> messageClass = MESSAGE_TYPES.get(messageType);
        if (messageClass == null) {
            return null;
        }

        try {
            // Needs a no-argument constructor; each reflective failure is wrapped in
            // UncheckedProtocolException.
            Constructor<? extends Message> constructor = messageClass.getDeclaredConstructor();
            return constructor.newInstance();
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

    public final <T extends Message> T readMessageAs(Class<T> messageType, DataInputStream is) throws IOException {
        if (is == null) {
            throw new IOException("InputStream is not opened");
        }

        Message message = readMessage(is);
        // On a mismatch the message that was read is not pushed back, so it is gone for later
        // reads.
        if (!messageType.isAssignableFrom(message.getClass())) {
            throw new IOException("Expected " + messageType.getName() + " message but was " + message.getClass().getName());
        }

        return messageType.cast(message);
    }

    /**
     * Reads one frame into a byte array with its header rebuilt. It does not parse the frame,
     * apply the minimum-length check or consult the pending message.
     */
    public static byte[] readRawFrame(DataInputStream is) throws IOException {
        int messageType = is.readUnsignedShort();
        int length = is.readShort();

        byte[] frame = new byte[length];
        frame[0] = (byte) ((messageType >> 8) & 0xFF);
        frame[1] = (byte) (messageType & 0xFF);
        frame[2] = (byte) ((length >> 8) & 0xFF);
        frame[3] = (byte) (length & 0xFF);

        is.readFully(frame, 4, length - 4);
        return frame;
    }

    public final void writeMessage(DataOutputStream os, Message message) {
        try {
            if (os == null) {
                throw new IOException("OutputStream is not opened");
            }
            ByteBufferStream buffer = ByteBufferStream.allocate(1024);
            buffer.writeShort((short) message.getType());
            // Placeholder for the length, which is patched once the first pass has measured the
            // frame.
            buffer.writeShort((short) 0);
            ByteBufferCodec codec = new ByteBufferCodec(buffer);
            message.writeTo(context, codec);
            // size is the full frame length including the header. After the patch the position is
            // 4 again, so the second pass writes the body from the same offset. writeTo must
            // produce the same number of bytes both times, because the length comes from the first
            // pass.
            int size = buffer.getPosition();
            buffer.setPosition(0x02);
            // Encrypted messages authenticate bytes from offset 0, including this length field, so
            // the first pass's output covered a zero length.
            buffer.writeShort((short) size);
            // The body is written again after the length field has been filled in.
            codec = CodecFactory.wrap(buffer);
            message.writeTo(context, codec);
            // Only the bytes up to the end of the second pass are sent.
            os.write(buffer.getArray(), 0, buffer.getPosition());
            os.flush();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Lets a checked exception pass through methods that do not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
