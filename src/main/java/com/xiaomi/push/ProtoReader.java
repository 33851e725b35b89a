/*
 * Decodes protobuf wire format from a byte array using a cursor, pos, and an end, limit. readTag
 * gives each field's tag, and the typed reads decode varints or data with a length in front.
 * readMessage lowers limit to a nested message's length while that message merges itself, then
 * restores it. skipField lets messages pass over fields they do not know, groups included. lastTag
 * keeps the latest tag, so callers can check that a message ended cleanly.
 */
package com.xiaomi.push;

import java.nio.charset.StandardCharsets;

/**
 * Reads protobuf wire format from a byte array. Malformed input throws IllegalArgumentException.
 */
public final class ProtoReader {

    private final byte[] buffer;
    private int pos;
    /**
     * The end of the current message; readMessage lowers it for a while, so every bounds check
     * also stops reads from running into the enclosing data.
     */
    private int limit;
    private int lastTag;

    public ProtoReader(byte[] data) {
        this.buffer = data;
        this.limit = data.length;
    }

    /** The next field's tag, or 0 at the end of the input (or of the message being read). */
    public int readTag() {
        if (pos == limit) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        // Field number 0 is not valid, so any tag below 8 is rejected.
        if (lastTag >>> 3 == 0) {
            throw new IllegalArgumentException("Invalid tag: " + lastTag);
        }
        return lastTag;
    }

    void checkLastTagWas(int value) {
        if (lastTag != value) {
            throw new IllegalArgumentException("Message ended on tag " + lastTag);
        }
    }

    public String readString() {
        int size = readRawVarint32();
        checkAvailable(size);
        // size was checked against limit first, so the String never takes bytes past the current
        // message.
        String value = new String(buffer, pos, size, StandardCharsets.UTF_8);
        pos += size;
        return value;
    }

    public ByteData readBytes() {
        int size = readRawVarint32();
        checkAvailable(size);
        byte[] data = new byte[size];
        System.arraycopy(buffer, pos, data, 0, size);
        pos += size;
        // A zero-length field returns the shared EMPTY; otherwise the slice is copied here and
        // cloned once more by copyFrom.
        return size == 0 ? ByteData.EMPTY : ByteData.copyFrom(data);
    }

    public int readInt32() {
        return readRawVarint32();
    }

    public long readInt64() {
        return readRawVarint64();
    }

    public int readUInt32() {
        return readRawVarint32();
    }

    public long readUInt64() {
        return readRawVarint64();
    }

    public boolean readBool() {
        return readRawVarint64() != 0;
    }

    /** Reads a length-delimited message into the given one. */
    public void readMessage(ProtoMessage message) {
        int size = readRawVarint32();
        checkAvailable(size);
        int oldLimit = limit;
        limit = pos + size;
        message.mergeFrom(this);
        // The nested message must stop at its own limit (tag 0), not on an end-group tag; limit is
        // restored only when this passes.
        checkLastTagWas(0);
        limit = oldLimit;
    }

    boolean skipField(int tag) {
        switch (tag & 7) {
            case 0:
                readRawVarint64();
                return true;
            case 1:
                skip(8);
                return true;
            case 2:
                skip(readRawVarint32());
                return true;
            case 3:
                // The matching end-group tag has the same field number and wire type 4; a start
                // tag of 19 (field 2) gives 20.
                int end = ((tag >>> 3) << 3) | 4;
                while (true) {
                    int next = readTag();
                    // Stops at the end of input, or at an end-group tag, for which skipField
                    // returns false; checkLastTagWas then requires that tag to be this group's
                    // own.
                    if (next == 0 || !skipField(next)) {
                        break;
                    }
                }
                checkLastTagWas(end);
                return true;
            case 4:
                return false;
            case 5:
                skip(4);
                return true;
            default:
                throw new IllegalArgumentException("Invalid wire type in tag " + tag);
        }
    }

    private void skip(int size) {
        checkAvailable(size);
        pos += size;
    }

    private void checkAvailable(int size) {
        // A negative size comes from a length varint too large for a positive int; rejecting it
        // stops pos from moving backwards.
        if (size < 0 || size > limit - pos) {
            throw new IllegalArgumentException("Truncated message");
        }
    }

    private int readRawVarint32() {
        // Keeps the low 32 bits, so a negative int32 written as ten bytes reads back as the same
        // int.
        return (int) readRawVarint64();
    }

    private long readRawVarint64() {
        long result = 0;
        // Reads at most ten bytes (shifts 0 to 63); if the tenth still has the continuation bit
        // set, the varint is malformed.
        for (int shift = 0; shift < 64; shift += 7) {
            checkAvailable(1);
            byte b = buffer[pos++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("Malformed varint");
    }
}
