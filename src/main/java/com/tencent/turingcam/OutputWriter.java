/*
 * Writes message fields into a growing ByteBuffer as a one-byte tag, a one-byte type code, then
 * the value. Ints take four bytes. Strings and byte arrays take a four-byte length plus the bytes.
 * Lists and maps take a four-byte count followed by strings, each with its own length. Null
 * strings, arrays, lists and maps are left out, while ints are always written.
 */
package com.tencent.turingcam;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** Writes message fields as tag, type, value; InputReader reads them back. */
public class OutputWriter {
    /**
     * InputReader's seek and skip use these same codes, so changing one here breaks reading.
     */
    static final byte INT = 0;
    static final byte STRING = 1;
    static final byte BYTES = 2;
    static final byte LIST = 3;
    static final byte MAP = 4;

    public ByteBuffer buffer = ByteBuffer.allocate(128);

    /**
     * Allocates twice the sum of the old capacity and the length needed, then copies only the
     * bytes written so far; with capacity 128 and a need of 200, the new capacity is 656.
     */
    private void reserve(int length) {
        if (buffer.remaining() < length) {
            ByteBuffer bigger = ByteBuffer.allocate((buffer.capacity() + length) * 2);
            bigger.put(buffer.array(), 0, buffer.position());
            buffer = bigger;
        }
    }

    private void head(int tag, byte type) {
        reserve(2);
        buffer.put((byte) tag).put(type);
    }

    private void raw(byte[] value) {
        reserve(4 + value.length);
        buffer.putInt(value.length).put(value);
    }

    private void text(String value) {
        // A null list item, map key or map value becomes a zero-length string, so the count of
        // strings still matches the size written before them.
        raw((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
    }

    public void write(int value, int tag) {
        head(tag, INT);
        reserve(4);
        buffer.putInt(value);
    }

    public void write(String value, int tag) {
        if (value == null) {
            return;
        }
        head(tag, STRING);
        text(value);
    }

    public void write(byte[] value, int tag) {
        if (value == null) {
            return;
        }
        head(tag, BYTES);
        raw(value);
    }

    public void write(List<String> value, int tag) {
        if (value == null) {
            return;
        }
        head(tag, LIST);
        reserve(4);
        buffer.putInt(value.size());
        for (String item : value) {
            text(item);
        }
    }

    public void write(Map<String, String> value, int tag) {
        if (value == null) {
            return;
        }
        head(tag, MAP);
        reserve(4);
        buffer.putInt(value.size());
        for (Map.Entry<String, String> entry : value.entrySet()) {
            text(entry.getKey());
            text(entry.getValue());
        }
    }
}
