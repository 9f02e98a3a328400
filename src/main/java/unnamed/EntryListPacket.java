/*
 * Message of type 51 holding a version and a list of entries. On the wire it is an int version, an
 * unsigned-short count, then for each entry an unsigned-short size, an int id and size minus 4
 * data bytes. The size counts the 4 id bytes, so an entry with 3 data bytes is written with size
 * 7.
 */
package unnamed;

public class EntryListPacket implements Message {

    private int version;
    private Entry[] entries;

    public EntryListPacket() {
    }

    @Override
    public final void readFrom(final CipherState cipherState, final MessageInput message) {
        version = message.readInt();
        final int size = message.readUnsignedShort();
        // Each entry takes at least 6 bytes (2 for the size and 4 for the id), so a count that
        // cannot fit in the remaining bytes is rejected before the array is allocated.
        if ((long) size * 6 > message.getRemaining()) {
            throw new IllegalArgumentException("Entry count exceeds message length: " + size);
        }
        entries = new Entry[size];
        int type, entrySize;
        byte[] data;
        for (int i = 0; i < size; i++) {
            entrySize = message.readUnsignedShort();
            // A size below 4 cannot hold the id, and a size above the remaining bytes would read
            // past the message; both throw IllegalArgumentException.
            if (entrySize < 4 || entrySize > message.getRemaining()) {
                throw new IllegalArgumentException("Invalid entry size: " + entrySize);
            }
            type = message.readInt();
            data = message.readBytes(entrySize - 4);
            entries[i] = new Entry();
            entries[i].setEntryId(type);
            entries[i].setEntryData(data);
        }
    }

    @Override
    public final void writeTo(final CipherState cipherState, final MessageOutput message) {
        message.writeInt(version);
        int length = 0;
        // A null array is written as a count of 0. Every entry's data must be non-null, because
        // its length is read.
        if (entries != null) {
            length = entries.length;
        }
        message.writeShort(length);
        for (int i = 0; i < length; i++) {
            message.writeShort(entries[i].getEntryData().length + 4);
            message.writeInt(entries[i].getEntryId());
            message.writeBytes(entries[i].getEntryData());
        }
    }

    @Override
    public final int getType() {
        return 51;
    }

    /**
     * Entry class.
     */
    public static final class Entry {
        private int entryId;
        private byte[] entryData;

        /**
         * Gets entry id.
         *
         * @return the entry id
         */
        public final int getEntryId() {
            return entryId;
        }

        /**
         * Sets entry id.
         *
         * @param entryId the entry id
         */
        public final void setEntryId(final int entryId) {
            this.entryId = entryId;
        }

        /**
         * Gets entry data.
         *
         * @return the entry data
         */
        public final byte[] getEntryData() {
            return entryData;
        }

        /**
         * Sets entry data.
         *
         * @param entryData the entry data
         */
        public final void setEntryData(final byte[] entryData) {
            this.entryData = entryData;
        }
    }
}
