/*
 * Message of type 26 whose body starts with a 16-bit mode and a 16-bit length, followed by a
 * mode-specific payload. Modes 0 and 3 carry two ints. Modes 1 and 2 wrap a complete nested
 * option, its 16-bit id followed by its own body, which is decoded through OptionRegistry in
 * request mode.
 */
package unnamed;

import java.io.IOException;

public class SecureWrapperOption extends EncryptedMessage {
    private int mode;
    private int firstValue;
    private int secondValue;
    private int thirdValue;

    private Option nestedOption;

    public final int getMode() {
        return this.mode;
    }

    public final int getFirstValue() {
        return this.firstValue;
    }

    public final int getSecondValue() {
        return this.secondValue;
    }

    public final int getThirdValue() {
        return this.thirdValue;
    }

    public final Option getNestedOption() {
        return this.nestedOption;
    }

    @Override
    public final void readBody(CipherState cipherState, MessageInput messageInput) {
        try {
            this.mode = messageInput.readShort();
            // For modes 0 and 3, len is only a lower bound, and exactly two ints are read.
            int len = messageInput.readShort();

            // A mode other than 0 to 3 reads nothing past the length and leaves every value
            // unchanged.
            switch (this.mode) {
                case 0:
                    if (len < 8) {
                        throw new IOException("Wrong length");
                    }

                    this.firstValue = messageInput.readInt();
                    this.secondValue = messageInput.readInt();
                    break;
                case 1:
                case 2:
                    // len counts the 2-byte nested id too, so len - 2 bytes remain for the nested
                    // body. A len of 3 leaves one byte, enough for a ShortValueOption.
                    int nestedOptionId = messageInput.readUnsignedShort();
                    byte[] bytes = messageInput.readBytes(len - 2);

                    this.nestedOption = OptionRegistry.createOption(nestedOptionId, 1);

                    // The nested option reads from a codec built over only these bytes, so options
                    // that take all remaining input, such as EncryptedOptionBase subclasses, see
                    // just their own body.
                    ByteBufferCodec codec = CodecFactory.fromBytes(bytes);
                    this.nestedOption.read(cipherState, codec);
                    break;
                case 3:
                    if (len < 8) {
                        throw new IOException("Wrong length");
                    }

                    this.firstValue = messageInput.readInt();
                    this.thirdValue = messageInput.readInt();
                    break;
            }
        } catch (Throwable t) {
            // Checked IOExceptions and ProtocolExceptions leave readBody unchanged through
            // rethrow, even though the method declares none.
            throw rethrow(t);
        }
    }

    @Override
    public final void writeBody(CipherState cipherState, MessageOutput messageOutput) {
        messageOutput.writeShort(mode);

        // For an unknown mode only the mode short is written.
        switch (this.mode) {
            case 0:
                messageOutput.writeShort(8);
                messageOutput.writeInt(this.firstValue);
                messageOutput.writeInt(this.secondValue);
                break;
            case 1:
            case 2:
                // The nested id and body go to a scratch buffer first, so their total size is
                // known before the length field is written.
                ByteBufferStream stream = ByteBufferStream.allocate(1024);
                ByteBufferCodec codec = CodecFactory.wrap(stream);

                codec.writeShort(this.nestedOption.getType());
                this.nestedOption.write(cipherState, codec);

                // The length equals the id plus body bytes. A nested ShortValueOption gives 2 + 1
                // = 3, matching the len - 2 that readBody expects.
                messageOutput.writeShort(codec.getPosition());
                messageOutput.writePartialBytes(stream.getArray(), stream.getPosition());
                return;
            case 3:
                messageOutput.writeShort(8);
                messageOutput.writeInt(firstValue);
                messageOutput.writeInt(thirdValue);
                break;
        }
    }

    @Override
    public final int getType() {
        return 26;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
