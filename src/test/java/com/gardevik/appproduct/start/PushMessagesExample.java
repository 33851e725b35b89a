/*
 * For every public message class nested in PushMessages, builds an instance through reflection,
 * fills it by calling each one-argument setter whose field name is a key of the JSON input, and
 * serializes it. The bytes are parsed into a fresh instance, and the copy is compared with the
 * original both as a sorted summary of its set fields and as re-serialized bytes. Parsing is then
 * tried again on the bytes without their last byte, and the outcome is printed.
 */
package com.gardevik.appproduct.start;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.xiaomi.push.ByteData;
import com.xiaomi.push.ProtoMessage;
import com.xiaomi.push.PushMessages;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every message of the push SDK (PushMessages) written with the input's values for the fields it
 * has (a message field takes a JSON object, a bytes field the UTF-8 of a text), read back, and cut
 * by its last byte.
 */
final class PushMessagesExample {

    private PushMessagesExample() {
    }

    /**
     * Each class must be a ProtoMessage with a public no-argument constructor, because three fresh
     * instances are made from it: one to write, one to read back, and one for the cut bytes.
     */
    static void run(Activity host, JSONObject in) throws Exception {
        for (Class<?> type : PushMessages.class.getClasses()) {
            ProtoMessage written = fill((ProtoMessage) type.getConstructor().newInstance(), in);
            byte[] data = written.toByteArray();
            ProtoMessage read = ((ProtoMessage) type.getConstructor().newInstance()).mergeFrom(data);
            // Matching field summaries alone could hide a difference in encoding, so the
            // re-serialized bytes must also match the original exactly.
            boolean equal = fields(read).equals(fields(written)) && Arrays.equals(read.toByteArray(), data);
            System.out.println("  " + type.getSimpleName() + " " + fields(written) + ": " + data.length + " bytes " + hex(data));
            System.out.println("    read back " + fields(read) + (equal ? ", equal" : ", NOT EQUAL"));
            try {
                ((ProtoMessage) type.getConstructor().newInstance()).mergeFrom(Arrays.copyOf(data, data.length - 1));
                System.out.println("    cut to " + (data.length - 1) + " bytes: read");
            } catch (IllegalArgumentException e) {
                System.out.println("    cut to " + (data.length - 1) + " bytes: refused, " + e.getMessage());
            }
        }
    }

    /**
     * A method is used only if its name starts with "set", it takes one parameter, and its field
     * name is a key in the input. Bytes fields get the UTF-8 of the input's text, message fields a
     * new instance filled recursively from the nested JSON object, and any other type the input
     * value converted by fastjson to the parameter's type.
     */
    private static ProtoMessage fill(ProtoMessage message, JSONObject in) throws Exception {
        for (Method set : message.getClass().getMethods()) {
            String key = set.getName().startsWith("set") ? field(set.getName()) : "";
            if (!in.containsKey(key) || set.getParameterCount() != 1) {
                continue;
            }
            Class<?> type = set.getParameterTypes()[0];
            if (type == ByteData.class) {
                set.invoke(message, ByteData.copyFrom(in.getString(key).getBytes(StandardCharsets.UTF_8)));
            } else if (ProtoMessage.class.isAssignableFrom(type)) {
                set.invoke(message, fill((ProtoMessage) type.getConstructor().newInstance(), in.getJSONObject(key)));
            } else {
                set.invoke(message, in.getObject(key, type));
            }
        }
        return message;
    }

    /** The fields the message has, by name. */
    private static String fields(ProtoMessage message) throws Exception {
        Map<String, Object> fields = new TreeMap<>();
        for (Method has : message.getClass().getMethods()) {
            if (!has.getName().startsWith("has") || has.getReturnType() != boolean.class || !(Boolean) has.invoke(message)) {
                continue;
            }
            Object value = message.getClass().getMethod("get" + has.getName().substring(3)).invoke(message);
            if (value instanceof ProtoMessage) {
                value = fields((ProtoMessage) value);
            } else if (value instanceof ByteData) {
                value = new String(((ByteData) value).toByteArray(), StandardCharsets.UTF_8);
            }
            fields.put(field(has.getName()), value);
        }
        return fields.toString();
    }

    /** "setOsVersion" and "hasOsVersion" name the field "osVersion". */
    private static String field(String method) {
        return Character.toLowerCase(method.charAt(3)) + method.substring(4);
    }

    /**
     * Writes two lowercase hex digits per byte; a byte of -1 prints as "ff", because a Byte is
     * formatted as unsigned.
     */
    private static String hex(byte[] data) {
        StringBuilder out = new StringBuilder();
        for (byte b : data) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
