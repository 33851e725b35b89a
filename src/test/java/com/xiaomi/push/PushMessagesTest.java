package com.xiaomi.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** The push SDK's wire messages through ProtoWriter/ProtoReader (protobuf wire format). */
public class PushMessagesTest {

    private static PushMessages.ExtendedEvent event() {
        return new PushMessages.ExtendedEvent()
                .setType(-1)
                .setName("证书到期")
                .setCode(-7)
                .setPayload(new PushMessages.CounterFlags().setFlag(true).setCount(3))
                .setRegion(ByteData.copyFrom(new byte[]{1, 2, 3}))
                .setRank(300);
    }

    @Test
    public void roundTripKeepsEveryFieldAndTheSize() {
        byte[] data = event().toByteArray();
        assertEquals(event().computeSerializedSize(), data.length);

        PushMessages.ExtendedEvent read = (PushMessages.ExtendedEvent) new PushMessages.ExtendedEvent().mergeFrom(data);
        assertEquals(-1, read.getType());
        assertEquals("证书到期", read.getName());
        assertEquals(-7, read.getCode());
        assertTrue(read.getPayload().getFlag());
        assertEquals(3, read.getPayload().getCount());
        assertEquals(ByteData.copyFrom(new byte[]{1, 2, 3}), read.getRegion());
        assertEquals(300, read.getRank());
        assertFalse(read.hasSource());
        assertArrayEquals(data, read.toByteArray());
    }

    @Test
    public void bytesAreProtobufWireFormat() {
        // Field 6 varint 150: tag 0x30, then 0x96 0x01; a negative int32 takes ten bytes.
        assertArrayEquals(new byte[]{0x30, (byte) 0x96, 0x01}, new PushMessages.EventRecord().setCount(150).toByteArray());
        assertEquals(11, new PushMessages.EventRecord().setCount(-1).toByteArray().length);
        byte[] name = new PushMessages.IdNamePair().setName("ab").toByteArray();
        assertEquals("\u0012\u0002ab", new String(name, StandardCharsets.UTF_8));
    }

    @Test
    public void unknownFieldsAreSkippedAndTruncatedInputIsRefused() {
        // IdNamePair knows fields 1 and 2 only: the strings, message, bytes and varints after them are skipped.
        PushMessages.IdNamePair pair = PushMessages.IdNamePair.parseFrom(event().toByteArray());
        assertEquals(-1, pair.getId());
        assertEquals("证书到期", pair.getName());

        byte[] data = event().toByteArray();
        try {
            new PushMessages.ExtendedEvent().mergeFrom(Arrays.copyOf(data, data.length - 1));
            fail("truncated message parsed");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }
}
