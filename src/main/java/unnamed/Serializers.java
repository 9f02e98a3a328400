/*
 * Hands out a new serializer on each call for the value classes the typed messages carry. Each
 * serializer's read builds a fresh value through its setters, in exactly the order its write emits
 * the fields. The two frame-carrying classes share readFrames and writeFrames, so a change to the
 * frame layout reaches both classes and has to be made on the read and write sides together.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The serializers of the value classes that the typed messages carry. Fields go in declaration
 * order as big-endian ints, a boolean as one byte, and a frame list as an unsigned 16-bit count of
 * entries, each a 16-bit size, a 4-byte index and size minus 4 payload bytes, as EntryListPacket
 * lays out its entries.
 */
public final class Serializers {

    /**
     * Matches by exact class identity, so a subclass of a listed class falls through to the
     * exception. The unchecked cast holds because each branch has just confirmed T's class.
     */
    @SuppressWarnings("unchecked")
    public static <T> Serializer<T> forClass(Class<T> valueClass) {
        if (valueClass == ResponseCounter.class) {
            return (Serializer<T>) new ResponseCounterSerializer();
        } else if (valueClass == AttemptCounter.class) {
            return (Serializer<T>) new AttemptCounterSerializer();
        } else if (valueClass == FrameSequence.class) {
            return (Serializer<T>) new FrameSequenceSerializer();
        } else if (valueClass == FrameSet.class) {
            return (Serializer<T>) new FrameSetSerializer();
        }
        throw new IllegalArgumentException("No serializer for " + valueClass.getName());
    }

    /**
     * Each entry's size counts the 4 index bytes as well as the payload, so a size of 10 reads an
     * int index and then 6 payload bytes. The count is unsigned, from 0 to 65535.
     */
    static List<Frame> readFrames(MessageInput input) {
        int count = input.readUnsignedShort();
        List<Frame> frames = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int size = input.readUnsignedShort();
            Frame frame = new Frame();
            frame.setIndex(input.readInt());
            frame.setPayload(input.readBytes(size - 4));
            frames.add(frame);
        }
        return frames;
    }

    static void writeFrames(MessageOutput output, List<Frame> frames) {
        // A null list is written as a count of 0, so it reads back as an empty list rather than
        // null.
        output.writeShort(frames == null ? 0 : frames.size());
        if (frames != null) {
            for (Frame frame : frames) {
                // The size written is the payload length plus 4, the inverse of the size minus 4
                // in readFrames.
                output.writeShort(frame.getPayload().length + 4);
                output.writeInt(frame.getIndex());
                output.writeBytes(frame.getPayload());
            }
        }
    }

    static final class ResponseCounterSerializer implements Serializer<ResponseCounter> {
        @Override
        public ResponseCounter read(MessageInput input) {
            ResponseCounter value = new ResponseCounter();
            value.setResponses(input.readInt());
            return value;
        }

        @Override
        public void write(MessageOutput output, ResponseCounter value) {
            output.writeInt(value.getResponses());
        }
    }

    static final class AttemptCounterSerializer implements Serializer<AttemptCounter> {
        @Override
        public AttemptCounter read(MessageInput input) {
            AttemptCounter value = new AttemptCounter();
            value.setAttempts(input.readInt());
            return value;
        }

        @Override
        public void write(MessageOutput output, AttemptCounter value) {
            output.writeInt(value.getAttempts());
        }
    }

    static final class FrameSequenceSerializer implements Serializer<FrameSequence> {
        @Override
        public FrameSequence read(MessageInput input) {
            FrameSequence value = new FrameSequence();
            value.setSequence(input.readInt());
            value.setLength(input.readInt());
            // Any nonzero byte reads as true, while write only ever emits 1 or 0.
            value.setComplete(input.readUnsignedByte() != 0);
            value.setFrames(readFrames(input));
            return value;
        }

        @Override
        public void write(MessageOutput output, FrameSequence value) {
            // These writes follow the same order as read, so swapping any two would misalign every
            // field after them.
            output.writeInt(value.getSequence());
            output.writeInt(value.getLength());
            output.writeByte(value.isComplete() ? 1 : 0);
            writeFrames(output, value.getFrames());
        }
    }

    static final class FrameSetSerializer implements Serializer<FrameSet> {
        @Override
        public FrameSet read(MessageInput input) {
            FrameSet value = new FrameSet();
            value.setComplete(input.readUnsignedByte() != 0);
            value.setFrames(readFrames(input));
            return value;
        }

        @Override
        public void write(MessageOutput output, FrameSet value) {
            output.writeByte(value.isComplete() ? 1 : 0);
            writeFrames(output, value.getFrames());
        }
    }
}
