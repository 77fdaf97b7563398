/*
 * Stand-in server (part of the local replacement for the backend at conn.service.example:8080, which
 * can't be had here): the packet body codec. A Kv is one key/value map of a packet body; this file
 * encodes and decodes it in the format that the packet-jni C library speaks (shared brief):
 *   body  = IV (16 random bytes) || AES-128-CBC(session key, IV, PKCS#7(plain))   (null key = 16 zeros)
 *   plain = 'K','V','1',0, map
 *   map   = u32 count, entries: u16 key length, UTF-8 key, u8 type, value
 *   types = 1 int32 | 2 int64 | 3 char (u16) | 4 string (u32 len, UTF-8; 0xFFFFFFFF = null)
 *           | 5 bytes (u32 len; 0xFFFFFFFF = null) | 6 set (u32 rows, each a map)
 * all integers big-endian; a key put twice keeps one entry (at its first place) with the last value.
 * It agrees with the C library's description at the top of src/main/c/packet.c.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Kv {
    static final byte T_INT = 1, T_LONG = 2, T_CHAR = 3, T_STRING = 4, T_BYTES = 5, T_SET = 6;
    private static final byte[] MAGIC = {'K', 'V', '1', 0};
    private static final int NULL_LEN = 0xFFFFFFFF;
    private static final int MAX_DEPTH = 100;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A typed null (a string or bytes value that was put as null). */
    private static final class Null {
        final byte type;
        Null(byte type) { this.type = type; }
    }
    private static final Null NULL_STRING = new Null(T_STRING);
    private static final Null NULL_BYTES = new Null(T_BYTES);

    /** The packet could not be read (bad key, bad padding, no magic, malformed). */
    public static final class FormatException extends Exception {
        private static final long serialVersionUID = 1L;
        FormatException(String msg) { super(msg); }
        FormatException(String msg, Throwable cause) { super(msg, cause); }
    }

    private final LinkedHashMap<String, Object> map = new LinkedHashMap<>();

    // ---- writing ----
    public Kv putInt(String key, int v) { map.put(key, v); return this; }
    public Kv putLong(String key, long v) { map.put(key, v); return this; }
    public Kv putChar(String key, char v) { map.put(key, v); return this; }
    public Kv putString(String key, String v) { map.put(key, v == null ? NULL_STRING : v); return this; }
    public Kv putBytes(String key, byte[] v) { map.put(key, v == null ? NULL_BYTES : v.clone()); return this; }
    public Kv putSet(String key, List<Kv> rows) { map.put(key, new ArrayList<>(rows)); return this; }

    // ---- reading (the getters convert int/long; a missing key gives 0 / null / an empty set) ----
    public boolean has(String key) { return map.containsKey(key); }

    public int getInt(String key) {
        Object v = map.get(key);
        return v instanceof Number ? ((Number) v).intValue() : v instanceof Character ? (Character) v : 0;
    }

    public long getLong(String key) {
        Object v = map.get(key);
        return v instanceof Number ? ((Number) v).longValue() : v instanceof Character ? (Character) v : 0L;
    }

    /** Also reads a bytes value (as UTF-8), like the C library. */
    public String getString(String key) {
        Object v = map.get(key);
        return v instanceof String ? (String) v : v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : null;
    }

    /** Also reads a string value (its UTF-8 bytes), like the C library. */
    public byte[] getBytes(String key) {
        Object v = map.get(key);
        return v instanceof byte[] ? ((byte[]) v).clone() : v instanceof String ? ((String) v).getBytes(StandardCharsets.UTF_8) : null;
    }

    @SuppressWarnings("unchecked")
    public List<Kv> getSet(String key) {
        Object v = map.get(key);
        return v instanceof List ? Collections.unmodifiableList((List<Kv>) v) : Collections.emptyList();
    }

    public int size() { return map.size(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (sb.length() > 1) sb.append(", ");
            Object v = e.getValue();
            sb.append(e.getKey()).append('=');
            if (e.getKey().contains("pswd")) sb.append("***"); // passwords stay out of the log
            else if (v instanceof byte[]) sb.append("bytes[").append(((byte[]) v).length).append(']');
            else if (v instanceof Null) sb.append("null");
            else sb.append(v);
        }
        return sb.append('}').toString();
    }

    // ---- plain encoding ----
    public byte[] toPlain() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(MAGIC, 0, MAGIC.length);
        writeMap(out, this);
        return out.toByteArray();
    }

    private static void writeMap(ByteArrayOutputStream out, Kv kv) {
        writeU32(out, kv.map.size());
        for (Map.Entry<String, Object> e : kv.map.entrySet()) {
            byte[] k = e.getKey().getBytes(StandardCharsets.UTF_8);
            writeU16(out, k.length);
            out.write(k, 0, k.length);
            Object v = e.getValue();
            if (v instanceof Integer) {
                out.write(T_INT);
                writeU32(out, (Integer) v);
            } else if (v instanceof Long) {
                out.write(T_LONG);
                long l = (Long) v;
                writeU32(out, (int) (l >>> 32));
                writeU32(out, (int) l);
            } else if (v instanceof Character) {
                out.write(T_CHAR);
                writeU16(out, (Character) v);
            } else if (v instanceof String) {
                out.write(T_STRING);
                byte[] s = ((String) v).getBytes(StandardCharsets.UTF_8);
                writeU32(out, s.length);
                out.write(s, 0, s.length);
            } else if (v instanceof byte[]) {
                out.write(T_BYTES);
                byte[] b = (byte[]) v;
                writeU32(out, b.length);
                out.write(b, 0, b.length);
            } else if (v instanceof Null) {
                out.write(((Null) v).type);
                writeU32(out, NULL_LEN);
            } else if (v instanceof List) {
                out.write(T_SET);
                @SuppressWarnings("unchecked")
                List<Kv> rows = (List<Kv>) v;
                writeU32(out, rows.size());
                for (Kv row : rows) writeMap(out, row);
            } else {
                throw new IllegalStateException("unsupported value for " + e.getKey());
            }
        }
    }

    private static void writeU16(ByteArrayOutputStream out, int v) {
        out.write((v >>> 8) & 0xFF);
        out.write(v & 0xFF);
    }

    private static void writeU32(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write(v & 0xFF);
    }

    public static Kv fromPlain(byte[] plain) throws FormatException {
        ByteBuffer buf = ByteBuffer.wrap(plain); // big-endian by default
        if (plain.length < MAGIC.length + 4) throw new FormatException("short packet");
        for (byte m : MAGIC) {
            if (buf.get() != m) throw new FormatException("no magic");
        }
        Kv kv = readMap(buf, 0);
        if (buf.hasRemaining()) throw new FormatException("trailing bytes");
        return kv;
    }

    private static Kv readMap(ByteBuffer buf, int depth) throws FormatException {
        if (depth > MAX_DEPTH) throw new FormatException("nested too deep");
        try {
            long count = need(buf, 4).getInt() & 0xFFFFFFFFL;
            // every entry takes at least 2 + 1 bytes: a count beyond that is malformed
            if (count * 3 > buf.remaining()) throw new FormatException("bad entry count");
            Kv kv = new Kv();
            for (long i = 0; i < count; i++) {
                int klen = need(buf, 2).getShort() & 0xFFFF;
                byte[] k = new byte[klen];
                need(buf, klen).get(k);
                String key = new String(k, StandardCharsets.UTF_8);
                byte type = need(buf, 1).get();
                switch (type) {
                    case T_INT: kv.map.put(key, need(buf, 4).getInt()); break;
                    case T_LONG: kv.map.put(key, need(buf, 8).getLong()); break;
                    case T_CHAR: kv.map.put(key, need(buf, 2).getChar()); break;
                    case T_STRING: {
                        int len = need(buf, 4).getInt();
                        if (len == NULL_LEN) { kv.map.put(key, NULL_STRING); break; }
                        byte[] s = new byte[checkLen(buf, len)];
                        buf.get(s);
                        kv.map.put(key, new String(s, StandardCharsets.UTF_8));
                        break;
                    }
                    case T_BYTES: {
                        int len = need(buf, 4).getInt();
                        if (len == NULL_LEN) { kv.map.put(key, NULL_BYTES); break; }
                        byte[] b = new byte[checkLen(buf, len)];
                        buf.get(b);
                        kv.map.put(key, b);
                        break;
                    }
                    case T_SET: {
                        long rows = need(buf, 4).getInt() & 0xFFFFFFFFL;
                        if (rows * 4 > buf.remaining()) throw new FormatException("bad row count");
                        List<Kv> list = new ArrayList<>();
                        for (long r = 0; r < rows; r++) list.add(readMap(buf, depth + 1));
                        kv.map.put(key, list);
                        break;
                    }
                    default: throw new FormatException("unknown type " + type + " for " + key);
                }
            }
            return kv;
        } catch (java.nio.BufferUnderflowException e) {
            throw new FormatException("truncated", e);
        }
    }

    private static ByteBuffer need(ByteBuffer buf, int n) throws FormatException {
        if (buf.remaining() < n) throw new FormatException("truncated");
        return buf;
    }

    private static int checkLen(ByteBuffer buf, int len) throws FormatException {
        if (len < 0 || len > buf.remaining()) throw new FormatException("bad length");
        return len;
    }

    // ---- cipher: IV || AES-128-CBC-PKCS7 ----
    static byte[] keyOrZeros(byte[] key) {
        byte[] k = new byte[16];
        if (key != null) System.arraycopy(key, 0, k, 0, Math.min(16, key.length));
        return k;
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyOrZeros(key), "AES"), new IvParameterSpec(iv));
            byte[] enc = c.doFinal(data);
            byte[] out = new byte[16 + enc.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(enc, 0, out, 16, enc.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws FormatException {
        if (data == null || data.length < 32 || data.length % 16 != 0) throw new FormatException("bad cipher length");
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyOrZeros(key), "AES"), new IvParameterSpec(data, 0, 16));
            return c.doFinal(data, 16, data.length - 16);
        } catch (javax.crypto.BadPaddingException | javax.crypto.IllegalBlockSizeException e) {
            throw new FormatException("does not decrypt", e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The packet body for this map: encrypted with key (null = zeros). */
    public byte[] pack(byte[] key) { return encrypt(toPlain(), key); }

    public static Kv unpack(byte[] body, byte[] key) throws FormatException {
        return fromPlain(decrypt(body, key));
    }
}
