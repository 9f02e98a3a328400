/*
 * Builds ByteBufferCodec instances, either over a new stream wrapping a byte array or over an
 * existing ByteBufferStream.
 */
package unnamed;

public final class CodecFactory {
    public static CodecFactory INSTANCE = new CodecFactory();

    public static ByteBufferCodec fromBytes(byte[] data) {
        return wrap(ByteBufferStream.wrap(data));
    }

    public static ByteBufferCodec wrap(ByteBufferStream buffer) {
        return new ByteBufferCodec(buffer);
    }
}
