/*
 * Encodes protobuf fields into an array the caller supplies, which must be exactly the size the
 * compute*Size methods predict. Each write puts a varint tag, made from the field number and wire
 * type, then either a varint value or a varint length followed by the bytes. The static compute
 * methods count the same bytes the writes produce. This lets a ProtoMessage size its array first,
 * then write, then have checkNoSpaceLeft confirm that no byte was left unused.
 */
package com.xiaomi.push;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes protobuf wire format into a byte array of the message's computed size. Negative int32
 * values take ten bytes, as in protobuf.
 */
public final class ProtoWriter {

    private static final int WIRETYPE_VARINT = 0;
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;

    /**
     * Fixed size; ensure throws rather than growing it.
     */
    private final byte[] buffer;
    private int pos;

    public ProtoWriter(byte[] buffer) {
        this.buffer = buffer;
    }

    void checkNoSpaceLeft() {
        if (pos != buffer.length) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
    }

    public void writeString(int field, String value) throws IOException {
        writeTag(field, WIRETYPE_LENGTH_DELIMITED);
        writeRawBytes(value.getBytes(StandardCharsets.UTF_8));
    }

    public void writeBytes(int field, ByteData value) throws IOException {
        writeTag(field, WIRETYPE_LENGTH_DELIMITED);
        writeRawBytes(value.toByteArray());
    }

    public void writeInt32(int field, int value) throws IOException {
        writeTag(field, WIRETYPE_VARINT);
        // The int widens to a signed long, so a negative value takes ten bytes, just as
        // computeInt32Size counts it.
        writeRawVarint(value);
    }

    public void writeInt64(int field, long value) throws IOException {
        writeTag(field, WIRETYPE_VARINT);
        writeRawVarint(value);
    }

    public void writeUInt32(int field, int value) throws IOException {
        writeTag(field, WIRETYPE_VARINT);
        // Masking to unsigned keeps a negative uint32 at five bytes: -1 becomes 0xFFFFFFFF, which
        // is 32 bits and so five seven-bit groups.
        writeRawVarint(value & 0xFFFFFFFFL);
    }

    public void writeUInt64(int field, long value) throws IOException {
        writeTag(field, WIRETYPE_VARINT);
        writeRawVarint(value);
    }

    public void writeBool(int field, boolean value) throws IOException {
        writeTag(field, WIRETYPE_VARINT);
        writeRawVarint(value ? 1 : 0);
    }

    public void writeMessage(int field, ProtoMessage value) throws IOException {
        writeTag(field, WIRETYPE_LENGTH_DELIMITED);
        // Uses the cached size, which must agree with what computeMessageSize counted through
        // computeSerializedSize, or writing runs out of space or leaves space unused.
        writeRawVarint(value.getSerializedSize());
        value.writeTo(this);
    }

    public static int computeStringSize(int field, String value) {
        return computeLengthDelimitedSize(field, value.getBytes(StandardCharsets.UTF_8).length);
    }

    public static int computeBytesSize(int field, ByteData value) {
        return computeLengthDelimitedSize(field, value.size());
    }

    public static int computeInt32Size(int field, int value) {
        return computeTagSize(field) + computeVarintSize(value);
    }

    public static int computeInt64Size(int field, long value) {
        return computeTagSize(field) + computeVarintSize(value);
    }

    public static int computeUInt32Size(int field, int value) {
        return computeTagSize(field) + computeVarintSize(value & 0xFFFFFFFFL);
    }

    public static int computeUInt64Size(int field, long value) {
        return computeTagSize(field) + computeVarintSize(value);
    }

    public static int computeBoolSize(int field, boolean value) {
        // A bool varint is always one byte, 0 or 1.
        return computeTagSize(field) + 1;
    }

    public static int computeMessageSize(int field, ProtoMessage value) {
        return computeLengthDelimitedSize(field, value.computeSerializedSize());
    }

    private static int computeLengthDelimitedSize(int field, int length) {
        return computeTagSize(field) + computeVarintSize(length) + length;
    }

    private static int computeTagSize(int field) {
        // The wire type sits in the low three bits, so it never changes the varint's length and
        // can be left out here; field 16 gives 128, which takes two bytes.
        return computeVarintSize(field << 3);
    }

    private static int computeVarintSize(long value) {
        int size = 1;
        // Counts seven-bit groups: 300 needs two bytes, and any negative long needs ten.
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    private void writeTag(int field, int wireType) throws IOException {
        writeRawVarint((field << 3) | wireType);
    }

    private void writeRawBytes(byte[] data) throws IOException {
        writeRawVarint(data.length);
        ensure(data.length);
        System.arraycopy(data, 0, buffer, pos, data.length);
        pos += data.length;
    }

    private void writeRawVarint(long value) throws IOException {
        while (true) {
            ensure(1);
            // The last group goes out without the continuation bit; earlier groups set 0x80, and
            // the unsigned shift makes sure the loop ends.
            if ((value & ~0x7FL) == 0) {
                buffer[pos++] = (byte) value;
                return;
            }
            buffer[pos++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
    }

    private void ensure(int size) throws IOException {
        // Running out of room means the size methods and the writes disagree about this message.
        if (size > buffer.length - pos) {
            throw new IOException("Out of space: the message is larger than its computed size");
        }
    }
}
