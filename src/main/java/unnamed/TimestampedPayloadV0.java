/*
 * Payload made of a 7-byte date, a 16-byte IV, a 4-byte field, and data that takes every remaining
 * byte, so this payload must end the enclosing body. The 4-byte field is written as zero and
 * discarded on read. The cipher state is not used.
 */
package unnamed;

import java.util.Date;

public final class TimestampedPayloadV0 implements Payload {
    private Date timestamp;
    private byte[] iv;
    private byte[] data;


    public final void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public final void setIv(byte[] iv) {
        this.iv = iv;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }


    @Override
    public final void readFrom(CipherState cipherState, MessageInput codec) {
        timestamp = codec.readDate();
        iv = codec.readBytes(16);
        // The value is read only to skip it.
        codec.readInt();
        data = codec.readBytes(codec.getRemaining());
    }

    @Override
    public final void writeTo(CipherState cipherState, MessageOutput codec) throws ProtocolException {
        codec.writeDate(timestamp);
        codec.writeBytes(iv);
        codec.writeInt(0);
        codec.writeBytes(data);
    }

    @Override
    public final int getType() {
        return 0;
    }
}
