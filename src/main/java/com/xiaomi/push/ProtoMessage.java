package com.xiaomi.push;

import java.io.IOException;

/**
 * A protobuf message: written field by field through a ProtoWriter, read back tag by tag through
 * a ProtoReader.
 */
public abstract class ProtoMessage {

    public abstract void writeTo(ProtoWriter output) throws IOException;

    /** The size last computed (computing it once if never). */
    public abstract int getSerializedSize();

    /** Counts the bytes writeTo writes. */
    public abstract int computeSerializedSize();

    public abstract ProtoMessage mergeFrom(ProtoReader input);

    public ProtoMessage mergeFrom(byte[] data) {
        ProtoReader reader = new ProtoReader(data);
        mergeFrom(reader);
        reader.checkLastTagWas(0);
        return this;
    }

    public byte[] toByteArray() {
        byte[] data = new byte[computeSerializedSize()];
        try {
            ProtoWriter writer = new ProtoWriter(data);
            writeTo(writer);
            writer.checkNoSpaceLeft();
        } catch (IOException e) {
            throw new IllegalStateException("Serializing to a byte array failed", e);
        }
        return data;
    }

    /** Skips a field that this message does not know; false for an end-group tag. */
    protected boolean parseUnknownField(ProtoReader input, int tag) {
        return input.skipField(tag);
    }
}
