/*
 * Checks that CMHeader.toByteArray writes each header field at a fixed big-endian offset within
 * HEADER_SIZE bytes, and that the CMHeader(byte[]) constructor reads those fields back.
 */
package com.pribelio.common.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 64-byte big-endian header in front of every packet, as the server reads it. */
@RunWith(RobolectricTestRunner.class)
public class CMHeaderTest {

    @Test
    public void headerFieldsSitAtTheirOffsetsAndReadBack() {
        // Session bytes 0xA0 to 0xAF are all different, so finding 0xA0 at raw[44] shows the
        // session begins at offset 44.
        byte[] session = new byte[16];
        for (int i = 0; i < 16; i++) session[i] = (byte) (0xA0 + i);
        CMHeader h = new CMHeader();
        h.setUsVer((short) 1);
        h.setUsCmd((short) 303);
        h.setUiSeq(9);
        // 164 is the length of a 64-byte header plus a 100-byte body, and it appears as 164 at
        // offset 8.
        h.setUiLen(64 + 100);
        h.setUiProtoSign(0x00010002);
        h.setUiUin(4242);
        h.setUiTimeStamp(123456);
        h.setUiSoftVer(0x00030004);
        h.setUcSession(session);
        h.setUsSofId((short) 1);
        h.setUsErrCode((short) 5);

        byte[] raw = h.toByteArray();
        assertEquals(CMHeader.HEADER_SIZE, raw.length);
        // ByteBuffer reads big-endian unless told otherwise, so each get matches the wire order;
        // offsets are command at 2, sequence at 4, length at 8, uin at 16, timestamp at 36,
        // software version at 40 and error code at 62.
        ByteBuffer b = ByteBuffer.wrap(raw);
        assertEquals(303, b.getShort(2));
        assertEquals(9, b.getInt(4));
        assertEquals(164, b.getInt(8));
        assertEquals(4242, b.getInt(16));
        assertEquals(123456, b.getInt(36));
        assertEquals(0x00030004, b.getInt(40));
        assertEquals((byte) 0xA0, raw[44]);
        assertEquals(5, b.getShort(62));

        // A fresh header is parsed from the raw bytes; command, length and the whole session array
        // must survive the round trip.
        CMHeader back = new CMHeader(raw);
        assertEquals(303, back.getUsCmd());
        assertEquals(164, back.getUiLen());
        assertArrayEquals(session, back.getUcSession());
    }
}
