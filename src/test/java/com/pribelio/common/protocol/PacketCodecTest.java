/*
 * Packs PacketBuff bodies with a 16-byte key through writeTo and reads them back with the
 * PacketBuff(byte[], key) constructor, including sets of rows nested two levels deep. It then
 * builds a request body with onPacket, feeds a packed reply to handleSuccess, and checks that
 * reading with a different key ends in the failure listener with a format error.
 */
package com.pribelio.common.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Packet bodies built, packed and read back through the native packet-jni library. */
@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {

    /**
     * Every byte equals the seed except the last, which is 1, so key(3) and key(4) differ and each
     * seed always gives the same key.
     */
    private static byte[] key(int seed) {
        byte[] k = new byte[16];
        Arrays.fill(k, (byte) seed);
        k[15] = 1;
        return k;
    }

    /**
     * Sets the key, writes the body and recycles the buffer, so the caller must not touch buff
     * after this returns.
     */
    private static byte[] pack(PacketBuff buff, byte[] key) throws Exception {
        buff.setEncryKey(key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        buff.writeTo(out);
        buff.recycle();
        return out.toByteArray();
    }

    @Test
    public void packetWithNestedSetsReadsBackWithItsKey() throws Exception {
        PacketBuff buff = new PacketBuff();
        // The keys cover int, long above 32 bits, a multi-byte string with an emoji, a null string
        // and raw bytes with 0xff.
        buff.putInt("ret", 0).putLong("sheet_id", 1L << 40).putString("name", "小明 👶")
                .putString("none", null).putBytes("raw", new byte[] {0, 1, (byte) 0xff});
        // The rows come from the buffer's own set; each row gets its own inner set, built
        // directly, holding one row with depth 2.
        KVSetWrapper rows = (KVSetWrapper) buff.creatEmptyEntityArray();
        for (int i = 0; i < 3; i++) {
            KVRowWrapper row = (KVRowWrapper) rows.createEmptyProtocolEntity();
            row.putInt("is_cover", i);
            row.putString("baby_recordimg_url", "http://files/" + i);
            KVSetWrapper inner = new KVSetWrapper();
            KVRowWrapper innerRow = (KVRowWrapper) inner.createEmptyProtocolEntity();
            innerRow.putInt("depth", 2);
            inner.put(innerRow);
            row.putEntityArray("tips", inner);
            rows.put(row);
        }
        buff.putEntityArray("list", rows);
        byte[] body = pack(buff, key(7));

        PacketBuff back = new PacketBuff(body, key(7));
        assertEquals(0, back.getInt("ret"));
        assertEquals(1L << 40, back.getLong("sheet_id"));
        assertEquals("小明 👶", back.getString("name"));
        // A stored null, a missing string, a missing int and a missing set read back as null,
        // null, 0 and length 0, without throwing.
        assertNull(back.getString("none"));
        assertNull(back.getString("missing"));
        assertEquals(0, back.getInt("missing"));
        assertArrayEquals(new byte[] {0, 1, (byte) 0xff}, back.getBytes("raw"));
        ProtocolEntityArray list = back.getEntityArray("list");
        assertEquals(3, list.length());
        assertEquals(2, list.get(2).getInt("is_cover"));
        assertEquals("http://files/2", list.get(2).getString("baby_recordimg_url"));
        assertEquals(2, list.get(1).getEntityArray("tips").get(0).getInt("depth"));
        assertEquals(0, back.getEntityArray("no_such_set").length());
        back.recycle();
    }

    @Test
    public void requestBodyAndReplyGoThroughTheCodeAndAnotherKeyIsAFormatError() throws Exception {
        AddBabyRecordRequest request = new AddBabyRecordRequest(RuntimeEnvironment.getApplication(), false);
        request.setUserId("13812345678");
        request.setRecordType(1);
        ArrayList<BabyRecordListRequest.RecordPhotoEntity> photos = new ArrayList<>();
        photos.add(new BabyRecordListRequest.RecordPhotoEntity(1, "http://files/a.jpg"));
        request.setPhotoList(photos);
        request.setRecordTime("2026-01-02");
        PacketBuff out = new PacketBuff();
        // onPacket writes the request fields into out under their wire names, such as user_id,
        // baby_recordimg_list and record_time.
        request.onPacket(out);
        PacketBuff sent = new PacketBuff(pack(out, key(3)), key(3));
        assertEquals("13812345678", sent.getString("user_id"));
        assertEquals("http://files/a.jpg", sent.getEntityArray("baby_recordimg_list").get(0).getString("baby_recordimg_url"));
        assertEquals("2026-01-02", sent.getString("record_time"));
        sent.recycle();

        PacketBuff reply = new PacketBuff();
        // A reply with ret 0, record id 77 and a create time, packed with key(3) like the request.
        reply.putInt("ret", 0).putInt("record_id", 77).putString("create_time", "2026-01-02 10:00:00");
        byte[] body = pack(reply, key(3));

        // seen[0] takes the success result and seen[1] the local error code, so the test can tell
        // which listener ran.
        final Object[] seen = new Object[2];
        request.registerListener(5, (id, result) -> seen[0] = result,
                (id, local, server, msg) -> seen[1] = local);
        // With the matching key the reply parses into an AddRecordResult with id 77, and the
        // failure listener is never called.
        request.handleSuccess(key(3), body);
        assertEquals(77, ((AddBabyRecordRequest.AddRecordResult) seen[0]).getRecordId());
        assertNull(seen[1]);

        seen[0] = null;
        // The same body under key(4) reaches the failure listener with ERR_INVALID_FORMAT_MESSAGE;
        // read directly, it throws InvalidProtocolBufferException.
        request.handleSuccess(key(4), body);
        assertNull(seen[0]);
        assertEquals(Request.FailResponseListener.ERR_INVALID_FORMAT_MESSAGE, seen[1]);
        try {
            new PacketBuff(body, key(4)).getInt("ret");
            fail("a body read with another key must not parse");
        } catch (InvalidProtocolBufferException expected) {
        }
    }
}
