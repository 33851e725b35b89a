/*
 * Wraps a byte array so it cannot change: copyFrom and toByteArray each clone the array, and
 * equality and hashing compare content.
 */
package com.xiaomi.push;

import java.util.Arrays;

/**
 * Immutable bytes of a length-delimited field (wire type 2).
 */
public final class ByteData {

    /**
     * A shared zero-length instance; ProtoReader returns it for empty byte fields.
     */
    public static final ByteData EMPTY = new ByteData(new byte[0]);

    private final byte[] bytes;

    private ByteData(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteData copyFrom(byte[] data) {
        return new ByteData(data.clone());
    }

    public int size() {
        return bytes.length;
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteData && Arrays.equals(bytes, ((ByteData) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
