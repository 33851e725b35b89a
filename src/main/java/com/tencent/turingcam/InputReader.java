/*
 * Reads fields back from bytes that OutputWriter laid out as a tag byte, a type byte and a value.
 * Each read looks for its tag from the start of the buffer, skips other fields according to their
 * type, then decodes the value. If the field has another type, or is absent and not required, the
 * caller's default comes back.
 */
package com.tencent.turingcam;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Reads fields that OutputWriter wrote; a required field that is missing is an error. */
public class InputReader {
    private final ByteBuffer buffer;

    public InputReader(byte[] data) {
        buffer = ByteBuffer.wrap(data);
    }

    /** Moves to the field with this tag and gives its type, or -1 when there is none. */
    private int seek(int tag, boolean required) {
        // Starting again at 0 on each call lets fields be read in any order, at the cost of one
        // scan per read.
        buffer.position(0);
        while (buffer.remaining() >= 2) {
            int fieldTag = buffer.get();
            byte type = buffer.get();
            if (fieldTag == tag) {
                return type;
            }
            skip(type);
        }
        if (required) {
            throw new IllegalArgumentException("required field " + tag + " missing");
        }
        return -1;
    }

    private void skip(byte type) {
        if (type == OutputWriter.INT) {
            buffer.getInt();
        } else if (type == OutputWriter.LIST || type == OutputWriter.MAP) {
            // A map entry is a key string and a value string, each with its own length, so 3
            // entries means 6 strings to skip.
            int count = buffer.getInt() * (type == OutputWriter.MAP ? 2 : 1);
            for (int i = 0; i < count; i++) {
                buffer.position(buffer.position() + buffer.getInt());
            }
        } else {
            buffer.position(buffer.position() + buffer.getInt());
        }
    }

    public int read(int value, int tag, boolean required) {
        if (seek(tag, required) != OutputWriter.INT) {
            return value;
        }
        return buffer.getInt();
    }

    public String readField(int tag, boolean required) {
        if (seek(tag, required) != OutputWriter.STRING) {
            return null;
        }
        // A four-byte length followed by that many UTF-8 bytes, the layout OutputWriter.raw
        // writes.
        byte[] bytes = new byte[buffer.getInt()];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
