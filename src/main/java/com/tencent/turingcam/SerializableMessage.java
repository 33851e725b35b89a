/*
 * Base for messages that subclasses write field by field into an OutputWriter; toBytes returns
 * exactly the bytes written.
 */
package com.tencent.turingcam;

import java.io.Serializable;

public abstract class SerializableMessage implements Serializable {

    public abstract void writeFields(OutputWriter writer);

    public byte[] toBytes() {
        OutputWriter writer = new OutputWriter();
        writeFields(writer);
        // Only bytes up to the buffer's position are copied, leaving out unused capacity; 37 bytes
        // written into a larger buffer give a 37-element array.
        byte[] bArr = new byte[writer.buffer.position()];
        System.arraycopy(writer.buffer.array(), 0, bArr, 0, writer.buffer.position());
        return bArr;
    }

    /**
     * Always returns the empty string.
     */
    public String toString() {
        new StringBuilder();
        return "";
    }
}
