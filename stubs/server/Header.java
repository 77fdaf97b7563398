/*
 * Stand-in server (local replacement for the backend at conn.service.example:8080, which can't be had
 * here): the 64-byte CMHeader in front of every packet, big-endian, as the app's
 * com.pribelio.common.protocol.CMHeader writes it:
 *   0 u16 ver | 2 u16 cmd | 4 u32 seq | 8 u32 len (64 + body) | 12 u32 protoSign | 16 u32 uin
 *   | 20 16B guid | 36 u32 timestamp | 40 u32 softVer | 44 16B session key | 60 u16 sofId | 62 u16 errCode
 */
package server;

import java.nio.ByteBuffer;

public final class Header {
    public static final int SIZE = 64;

    public int ver = 1, cmd, seq, len = SIZE, protoSign, uin, timestamp, softVer, sofId = 1, errCode;
    public byte[] guid = new byte[16];
    public byte[] session = new byte[16];

    public static Header parse(byte[] b) {
        ByteBuffer buf = ByteBuffer.wrap(b, 0, SIZE);
        Header h = new Header();
        h.ver = buf.getShort() & 0xFFFF;
        h.cmd = buf.getShort() & 0xFFFF;
        h.seq = buf.getInt();
        h.len = buf.getInt();
        h.protoSign = buf.getInt();
        h.uin = buf.getInt();
        buf.get(h.guid);
        h.timestamp = buf.getInt();
        h.softVer = buf.getInt();
        buf.get(h.session);
        h.sofId = buf.getShort() & 0xFFFF;
        h.errCode = buf.getShort() & 0xFFFF;
        return h;
    }

    public byte[] toBytes() {
        ByteBuffer buf = ByteBuffer.allocate(SIZE);
        buf.putShort((short) ver);
        buf.putShort((short) cmd);
        buf.putInt(seq);
        buf.putInt(len);
        buf.putInt(protoSign);
        buf.putInt(uin);
        buf.put(guid, 0, 16);
        buf.putInt(timestamp);
        buf.putInt(softVer);
        buf.put(session, 0, 16);
        buf.putShort((short) sofId);
        buf.putShort((short) errCode);
        return buf.array();
    }

    /** The header of a packet sent back: same command, seq and key, this body's length. */
    public Header replyFor(int bodyLength, int replyUin) {
        Header r = new Header();
        r.ver = ver;
        r.cmd = cmd;
        r.seq = seq;
        r.len = SIZE + bodyLength;
        r.protoSign = protoSign;
        r.uin = replyUin;
        r.timestamp = (int) Store.now();
        r.softVer = softVer;
        r.session = session.clone();
        r.sofId = sofId;
        return r;
    }
}
