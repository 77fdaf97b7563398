/*
 * packet-jni: native side of com.pribelio.common.protocol.KVPacketWrapper, KVSetWrapper and
 * KVRowWrapper (35 native methods), loaded by BasePribeLioApp as System.loadLibrary("packet-jni").
 *
 * BODY FORMAT (the server side must agree; every integer is big-endian)
 *
 *   body   = IV || AES-128-CBC(key, IV, PKCS#7(plain))
 *            IV: 16 random bytes (/dev/urandom; a time-seeded PRNG if that cannot be read).
 *            key: the 16-byte session key. A null key is 16 zero bytes; a shorter key is padded
 *            with zero bytes and a longer one cut to its first 16 bytes.
 *            So a body is 32 bytes or more, a multiple of 16. This is exactly what
 *            javax.crypto "AES/CBC/PKCS5Padding" produces with the IV sent in front.
 *   plain  = 'K' 'V' '1' 0x00, then one map, and nothing after it
 *   map    = u32 entry count, then per entry:
 *            u16 key length, key bytes (UTF-8), u8 type, value
 *   type 1 = int32   4 bytes
 *   type 2 = int64   8 bytes
 *   type 3 = char    u16 (one UTF-16 code unit)
 *   type 4 = string  u32 byte length, UTF-8 bytes; length 0xFFFFFFFF = null string
 *   type 5 = bytes   u32 length, raw bytes;      length 0xFFFFFFFF = null array
 *   type 6 = set     u32 row count, then each row is a map
 *   Sets nest at most 100 deep. A key put twice keeps one entry, at its first place, holding the
 *   last value; a body read with a key twice keeps the last value the same way.
 *
 * STRINGS: standard UTF-8, never JNI's modified UTF-8. A character outside the BMP (a surrogate
 * pair in Java) is one 4-byte sequence; an unpaired surrogate is written as '?' (as Java's
 * String.getBytes(UTF_8) does); when reading, ill-formed UTF-8 becomes U+FFFD per bad sequence
 * (as new String(bytes, UTF_8) does). U+0000 is the single byte 0x00. Keys are converted the same
 * way and are at most 65535 bytes long; a longer key or a null key is ignored by every put and
 * reads as missing.
 *
 * READING: getInt/getLong/getChar read types 1, 2 and 3 alike (narrowed like a Java cast);
 * getString also reads type 5 (decoded as UTF-8) and getBytes also reads type 4 (its UTF-8 bytes).
 * A missing key gives 0 for numbers and null for string/bytes; getSet of a missing key gives an
 * empty set (KVRowWrapper.nativeGetSet gives 0). A value of another type throws
 * InvalidProtocolBufferException. A body that is null (with a key), fails to decrypt (length or
 * padding), lacks the magic or is malformed makes the packet invalid: init does not throw, every
 * getter of that packet then throws InvalidProtocolBufferException. Puts and packet() still work.
 *
 * OBJECTS: Java holds each packet, set and row as an int handle into a table guarded by one lock
 * (handles are never 0; a handle kept after its object was freed is refused with
 * IllegalStateException, never followed). A set given to putSet / nativePutSet, or a row given to
 * putRow, becomes owned by that packet/row/set and is freed with it; if it is already owned
 * elsewhere (or putting it would make a cycle) a deep copy is stored instead. Sets and rows got
 * from getSet / getRow / nativeGetSet are views owned by the packet, valid until its clear().
 * KVPacketWrapper.clear() frees the packet and all it owns. KVSetWrapper.clear() frees an
 * unattached set with its rows; on an attached set it only removes (and frees) its rows.
 * Sets and rows that are created but never attached are not freed (Java has no hook for it).
 *
 * encrypt(data, key) / decrypt(data, key): the same IV || AES-128-CBC-PKCS#7 on raw bytes; null
 * data gives null, and decrypt gives null for data that does not decrypt.
 */
#include "kv.h"

#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PKG "com/pribelio/common/protocol/"

static jfieldID fid_packet, fid_set, fid_row;
static jclass cls_set, cls_row, cls_ipbe;
static jmethodID ctor_set, ctor_row;

/* ---------------------------------------------------------------- exceptions */

static void throw_named(JNIEnv *env, const char *cls, const char *msg)
{
	if ((*env)->ExceptionCheck(env))
		return;
	jclass c = (*env)->FindClass(env, cls);
	if (c) {
		(*env)->ThrowNew(env, c, msg);
		(*env)->DeleteLocalRef(env, c);
	}
}

static void throw_ipbe(JNIEnv *env, const char *msg)
{
	if ((*env)->ExceptionCheck(env))
		return;
	kv_lock();
	jclass c = cls_ipbe;
	kv_unlock();
	if (c)
		(*env)->ThrowNew(env, c, msg);
	else
		throw_named(env, PKG "InvalidProtocolBufferException", msg);
}

static void throw_oom(JNIEnv *env)
{
	throw_named(env, "java/lang/OutOfMemoryError", "packet-jni: out of native memory");
}

static void throw_dead(JNIEnv *env, const char *what)
{
	char msg[96];
	snprintf(msg, sizeof msg, "packet-jni: %s handle is not valid (already cleared?)", what);
	throw_named(env, "java/lang/IllegalStateException", msg);
}

static const char *why_invalid(int code)
{
	switch (code) {
	case KV_EDECRYPT: return "packet body does not decrypt (wrong key, bad length or bad padding)";
	case KV_EMAGIC: return "packet body lacks the KV1 magic (wrong key?)";
	case KV_EDEPTH: return "packet body nests sets too deep";
	case KV_ENOMEM: return "packet body too large to parse (out of memory)";
	case KV_EMALFORMED: return "packet body is malformed";
	default: return "packet has no body";
	}
}

/* ---------------------------------------------------------------- Java -> C conversions */

/* A key as UTF-8. Small keys live in buf. */
typedef struct {
	uint8_t *p;
	uint16_t n;
	uint8_t buf[192];
} jkey;

enum { KEY_OK = 0, KEY_NONE = 1, KEY_EXC = -1 };

static void key_done(jkey *k)
{
	if (k->p && k->p != k->buf)
		free(k->p);
	k->p = NULL;
}

/* Java string -> malloc'd UTF-8 (len in *n). Returns NULL with an exception pending. */
static uint8_t *utf8_of(JNIEnv *env, jstring s, size_t *n)
{
	jsize len = (*env)->GetStringLength(env, s);
	if ((size_t)len > (SIZE_MAX - 1) / 3) {
		throw_oom(env);
		return NULL;
	}
	uint16_t *units = malloc((size_t)len * 2 + 2);
	uint8_t *out = malloc((size_t)len * 3 + 1);
	if (!units || !out) {
		free(units);
		free(out);
		throw_oom(env);
		return NULL;
	}
	(*env)->GetStringRegion(env, s, 0, len, (jchar *)units);
	if ((*env)->ExceptionCheck(env)) {
		free(units);
		free(out);
		return NULL;
	}
	*n = kv_utf16_to_utf8(units, (size_t)len, out);
	free(units);
	return out;
}

static int key_of(JNIEnv *env, jstring s, jkey *k)
{
	k->p = NULL;
	k->n = 0;
	if (!s)
		return KEY_NONE;
	jsize len = (*env)->GetStringLength(env, s);
	if (len > 65535)
		return KEY_NONE;  /* cannot be under 65536 UTF-8 bytes */
	uint16_t units[128];
	if (len <= 64) {
		/* fast path: at most 192 UTF-8 bytes, no allocation */
		(*env)->GetStringRegion(env, s, 0, len, (jchar *)units);
		if ((*env)->ExceptionCheck(env))
			return KEY_EXC;
		k->n = (uint16_t)kv_utf16_to_utf8(units, (size_t)len, k->buf);
		k->p = k->buf;
		return KEY_OK;
	}
	size_t n;
	uint8_t *p = utf8_of(env, s, &n);
	if (!p)
		return KEY_EXC;
	if (n > 65535) {
		free(p);
		return KEY_NONE;
	}
	k->p = p;
	k->n = (uint16_t)n;
	return KEY_OK;
}

/* byte[] -> malloc'd copy (never NULL for a non-null array unless an exception is pending) */
static uint8_t *bytes_of(JNIEnv *env, jbyteArray a, size_t *n)
{
	jsize len = (*env)->GetArrayLength(env, a);
	uint8_t *p = malloc(len ? (size_t)len : 1);
	if (!p) {
		throw_oom(env);
		return NULL;
	}
	(*env)->GetByteArrayRegion(env, a, 0, len, (jbyte *)p);
	if ((*env)->ExceptionCheck(env)) {
		free(p);
		return NULL;
	}
	*n = (size_t)len;
	return p;
}

static void key16_of(JNIEnv *env, jbyteArray key, uint8_t out[16])
{
	memset(out, 0, 16);
	if (!key)
		return;
	jsize len = (*env)->GetArrayLength(env, key);
	(*env)->GetByteArrayRegion(env, key, 0, len < 16 ? len : 16, (jbyte *)out);
}

static jbyteArray new_bytes(JNIEnv *env, const uint8_t *p, size_t n)
{
	if (n > 0x7FFFFFFF) {
		throw_oom(env);
		return NULL;
	}
	jbyteArray a = (*env)->NewByteArray(env, (jsize)n);
	if (a && n)
		(*env)->SetByteArrayRegion(env, a, 0, (jsize)n, (const jbyte *)p);
	return a;
}

static jstring new_string(JNIEnv *env, const uint8_t *p, size_t n)
{
	uint16_t *units = malloc(n ? n * 2 : 2);
	if (!units) {
		throw_oom(env);
		return NULL;
	}
	size_t len = kv_utf8_to_utf16(p, n, units);
	jstring s = (*env)->NewString(env, (const jchar *)units, (jsize)len);
	free(units);
	return s;
}

/* ---------------------------------------------------------------- container lookup
 * (all with the lock held) */

static kv_map *map_of(JNIEnv *env, jobject self, int kind, kv_obj **obj)
{
	jint h = (*env)->GetIntField(env, self, kind == OBJ_PACKET ? fid_packet : fid_row);
	kv_obj *o = kv_lookup(h, kind);
	*obj = o;
	if (!o)
		return NULL;
	return kind == OBJ_PACKET ? &((kv_packet *)o)->m : &((kv_row *)o)->m;
}

static const char *kind_name(int kind)
{
	return kind == OBJ_PACKET ? "packet" : kind == OBJ_SET ? "set" : "row";
}

/* ---------------------------------------------------------------- puts */

/* Stores v under key in the packet or row `self`; v's payload is consumed in every case. */
static void put_value(JNIEnv *env, jobject self, int kind, jstring key, kv_value *v)
{
	jkey k;
	int kr = key_of(env, key, &k);
	if (kr != KEY_OK) {
		kv_value_free(v);
		return;
	}
	kv_lock();
	kv_obj *o;
	kv_map *m = map_of(env, self, kind, &o);
	int rc = m ? kv_map_set(m, k.p, k.n, v) : KV_OK;
	kv_unlock();
	key_done(&k);
	if (!m) {
		kv_value_free(v);
		throw_dead(env, kind_name(kind));
	} else if (rc != KV_OK) {
		kv_value_free(v);
		throw_oom(env);
	}
}

static void put_string(JNIEnv *env, jobject self, int kind, jstring key, jstring value)
{
	kv_value v = { .type = KV_STRING };
	if (!key)
		return;
	if (!value) {
		v.is_null = 1;
	} else {
		size_t n;
		v.u.b.p = utf8_of(env, value, &n);
		if (!v.u.b.p)
			return;
		if (n >= KV_NULL_LEN) {
			free(v.u.b.p);
			throw_named(env, "java/lang/IllegalArgumentException", "packet-jni: string longer than 4 GiB");
			return;
		}
		v.u.b.n = (uint32_t)n;
	}
	put_value(env, self, kind, key, &v);
}

static void put_bytes(JNIEnv *env, jobject self, int kind, jstring key, jbyteArray value)
{
	kv_value v = { .type = KV_BYTES };
	if (!key)
		return;
	if (!value) {
		v.is_null = 1;
	} else {
		size_t n;
		v.u.b.p = bytes_of(env, value, &n);
		if (!v.u.b.p)
			return;
		v.u.b.n = (uint32_t)n;
	}
	put_value(env, self, kind, key, &v);
}

static void put_set(JNIEnv *env, jobject self, int kind, jstring key, jint set)
{
	jkey k;
	if (key_of(env, key, &k) != KEY_OK)
		return;
	kv_lock();
	kv_obj *o;
	kv_map *m = map_of(env, self, kind, &o);
	kv_set *s = (kv_set *)kv_lookup(set, OBJ_SET);
	int rc = m && s ? kv_attach_set(o, m, k.p, k.n, s) : KV_OK;
	kv_unlock();
	key_done(&k);
	if (!m)
		throw_dead(env, kind_name(kind));
	else if (!s)
		throw_dead(env, "set");
	else if (rc != KV_OK)
		throw_oom(env);
}

/* ---------------------------------------------------------------- gets */

enum { G_OK, G_MISSING, G_INVALID, G_DEAD, G_NOMEM, G_EXC };

/* Looks key up in packet/row self. A scalar is copied into *out; a string/bytes payload is
 * duplicated (caller frees out->u.b.p). *invalid gets the packet's invalid code. */
static int get_value(JNIEnv *env, jobject self, int kind, jstring key, kv_value *out, int *invalid)
{
	jkey k;
	int kr = key_of(env, key, &k);
	if (kr == KEY_EXC)
		return G_EXC;
	int res = G_MISSING;
	kv_lock();
	kv_obj *o;
	kv_map *m = map_of(env, self, kind, &o);
	if (!m) {
		res = G_DEAD;
	} else if (kind == OBJ_PACKET && ((kv_packet *)o)->invalid) {
		*invalid = ((kv_packet *)o)->invalid;
		res = G_INVALID;
	} else if (kr == KEY_OK) {
		kv_entry *e = kv_map_find(m, k.p, k.n);
		if (e) {
			*out = e->v;
			res = G_OK;
			if ((e->v.type == KV_STRING || e->v.type == KV_BYTES) && e->v.is_null) {
				out->u.b.p = NULL;
			} else if (e->v.type == KV_STRING || e->v.type == KV_BYTES) {
				out->u.b.p = malloc(e->v.u.b.n ? e->v.u.b.n : 1);
				if (!out->u.b.p)
					res = G_NOMEM;
				else if (e->v.u.b.n)
					memcpy(out->u.b.p, e->v.u.b.p, e->v.u.b.n);
			}
		}
	}
	kv_unlock();
	key_done(&k);
	return res;
}

static const char *type_name(int t)
{
	switch (t) {
	case KV_INT: return "an int";
	case KV_LONG: return "a long";
	case KV_CHAR: return "a char";
	case KV_STRING: return "a string";
	case KV_BYTES: return "bytes";
	case KV_SET: return "a set";
	default: return "unknown";
	}
}

static void throw_type(JNIEnv *env, jstring key, int have, const char *want)
{
	char name[64] = "?";
	jsize len = (*env)->GetStringLength(env, key);
	jchar units[48];
	jsize take = len < 48 ? len : 48;
	(*env)->GetStringRegion(env, key, 0, take, units);
	if ((*env)->ExceptionCheck(env))
		return;
	for (jsize i = 0; i < take && i < (jsize)sizeof name - 1; i++)
		name[i] = units[i] >= 0x20 && units[i] < 0x7F ? (char)units[i] : '?';
	name[take < (jsize)sizeof name - 1 ? take : (jsize)sizeof name - 1] = 0;
	char msg[160];
	snprintf(msg, sizeof msg, "value of key \"%s\" is %s, not %s", name, type_name(have), want);
	throw_ipbe(env, msg);
}

/* handles every result but G_OK; returns 1 when the caller should return its default */
static int get_failed(JNIEnv *env, int res, int kind, int invalid)
{
	switch (res) {
	case G_OK: return 0;
	case G_MISSING: return 1;
	case G_INVALID: throw_ipbe(env, why_invalid(invalid)); return 1;
	case G_DEAD: throw_dead(env, kind_name(kind)); return 1;
	case G_NOMEM: throw_oom(env); return 1;
	default: return 1;
	}
}

static jlong get_number(JNIEnv *env, jobject self, int kind, jstring key, const char *want)
{
	kv_value v;
	int invalid = 0;
	int res = get_value(env, self, kind, key, &v, &invalid);
	if (get_failed(env, res, kind, invalid))
		return 0;
	switch (v.type) {
	case KV_INT: return v.u.i;
	case KV_LONG: return v.u.l;
	case KV_CHAR: return v.u.c;
	default:
		if (v.type == KV_STRING || v.type == KV_BYTES)
			free(v.u.b.p);
		throw_type(env, key, v.type, want);
		return 0;
	}
}

static jstring get_string(JNIEnv *env, jobject self, int kind, jstring key)
{
	kv_value v;
	int invalid = 0;
	int res = get_value(env, self, kind, key, &v, &invalid);
	if (get_failed(env, res, kind, invalid))
		return NULL;
	if (v.type != KV_STRING && v.type != KV_BYTES) {
		throw_type(env, key, v.type, "a string");
		return NULL;
	}
	if (v.is_null)
		return NULL;
	jstring s = new_string(env, v.u.b.p, v.u.b.n);
	free(v.u.b.p);
	return s;
}

static jbyteArray get_bytes(JNIEnv *env, jobject self, int kind, jstring key)
{
	kv_value v;
	int invalid = 0;
	int res = get_value(env, self, kind, key, &v, &invalid);
	if (get_failed(env, res, kind, invalid))
		return NULL;
	if (v.type != KV_STRING && v.type != KV_BYTES) {
		throw_type(env, key, v.type, "bytes");
		return NULL;
	}
	if (v.is_null)
		return NULL;
	jbyteArray a = new_bytes(env, v.u.b.p, v.u.b.n);
	free(v.u.b.p);
	return a;
}

/* Handle of the set under key, or 0 when missing (a packet then makes an empty one it owns). */
static jint get_set(JNIEnv *env, jobject self, int kind, jstring key)
{
	jkey k;
	int kr = key_of(env, key, &k);
	if (kr == KEY_EXC)
		return 0;
	int res = G_MISSING, have = 0, invalid = 0;
	jint handle = 0;
	kv_lock();
	kv_obj *o;
	kv_map *m = map_of(env, self, kind, &o);
	if (!m) {
		res = G_DEAD;
	} else if (kind == OBJ_PACKET && ((kv_packet *)o)->invalid) {
		invalid = ((kv_packet *)o)->invalid;
		res = G_INVALID;
	} else {
		kv_entry *e = kr == KEY_OK ? kv_map_find(m, k.p, k.n) : NULL;
		if (e && e->v.type != KV_SET) {
			have = e->v.type;
			res = G_EXC;
		} else {
			kv_set *s = e ? e->v.u.set : NULL;
			if (!s && kind == OBJ_PACKET)
				s = kv_packet_extra_set((kv_packet *)o);
			if (s) {
				handle = kv_handle_of(&s->h);
				res = handle ? G_OK : G_NOMEM;
			} else if (kind == OBJ_PACKET) {
				res = G_NOMEM;
			}
		}
	}
	kv_unlock();
	key_done(&k);
	if (res == G_EXC) {
		throw_type(env, key, have, "a set");
		return 0;
	}
	get_failed(env, res, kind, invalid);
	return handle;
}

/* ================================================================ KVPacketWrapper */

#define PW(name) Java_com_pribelio_common_protocol_KVPacketWrapper_##name
#define SW(name) Java_com_pribelio_common_protocol_KVSetWrapper_##name
#define RW(name) Java_com_pribelio_common_protocol_KVRowWrapper_##name

static jclass global_class(JNIEnv *env, const char *name)
{
	jclass c = (*env)->FindClass(env, name);
	if (!c)
		return NULL;
	jclass g = (*env)->NewGlobalRef(env, c);
	(*env)->DeleteLocalRef(env, c);
	return g;
}

/* InvalidProtocolBufferException, cached by whichever wrapper class loads first. The three
 * classes may be initialised on different threads; FindClass runs outside the lock. */
static int cache_ipbe(JNIEnv *env)
{
	kv_lock();
	int have = cls_ipbe != NULL;
	kv_unlock();
	if (have)
		return 1;
	jclass c = global_class(env, PKG "InvalidProtocolBufferException");
	if (!c)
		return 0;
	kv_lock();
	if (!cls_ipbe) {
		cls_ipbe = c;
		c = NULL;
	}
	kv_unlock();
	if (c)
		(*env)->DeleteGlobalRef(env, c);
	return 1;
}

JNIEXPORT void JNICALL PW(nativeClassInit)(JNIEnv *env, jclass clazz)
{
	fid_packet = (*env)->GetFieldID(env, clazz, "mNativePacket", "I");
	if (!fid_packet)
		return;
	if (!cache_ipbe(env))
		return;
	if (!cls_set) {
		jclass c = global_class(env, PKG "KVSetWrapper");
		if (!c)
			return;
		ctor_set = (*env)->GetMethodID(env, c, "<init>", "(I)V");
		if (!ctor_set)
			return;
		cls_set = c;
	}
}

JNIEXPORT void JNICALL PW(init)(JNIEnv *env, jobject self, jbyteArray body, jbyteArray key)
{
	kv_packet *p = kv_packet_new();
	if (!p)
		return;  /* the handle stays 0: later calls throw IllegalStateException */
	if (body) {
		uint8_t k16[16];
		size_t n = 0, plainn = 0;
		uint8_t *plain = NULL;
		key16_of(env, key, k16);
		uint8_t *in = bytes_of(env, body, &n);
		if (!in) {
			(*env)->ExceptionClear(env);
			p->invalid = KV_ENOMEM;
		} else {
			int rc = kv_cbc_decrypt(k16, in, n, &plain, &plainn);
			free(in);
			if (rc == KV_OK) {
				rc = kv_decode(plain, plainn, &p->m, &p->h);
				free(plain);
			}
			if (rc != KV_OK) {
				p->invalid = rc;
				kv_map_free(&p->m);  /* nothing half-read stays visible */
			}
		}
		memset(k16, 0, sizeof k16);
	} else if (key) {
		p->invalid = 1;  /* a reply without a body */
	}
	kv_lock();
	kv_packet *old = (kv_packet *)kv_lookup((*env)->GetIntField(env, self, fid_packet), OBJ_PACKET);
	if (old)
		kv_packet_free(old);
	jint h = kv_handle_of(&p->h);
	if (!h)
		kv_packet_free(p);
	kv_unlock();
	(*env)->SetIntField(env, self, fid_packet, h);
}

JNIEXPORT void JNICALL PW(clear)(JNIEnv *env, jobject self)
{
	kv_lock();
	kv_packet *p = (kv_packet *)kv_lookup((*env)->GetIntField(env, self, fid_packet), OBJ_PACKET);
	if (p)
		kv_packet_free(p);
	kv_unlock();
	(*env)->SetIntField(env, self, fid_packet, 0);
}

JNIEXPORT void JNICALL PW(putSet)(JNIEnv *env, jobject self, jstring key, jint set)
{
	put_set(env, self, OBJ_PACKET, key, set);
}

JNIEXPORT void JNICALL PW(putInt)(JNIEnv *env, jobject self, jstring key, jint value)
{
	kv_value v = { .type = KV_INT };
	v.u.i = value;
	put_value(env, self, OBJ_PACKET, key, &v);
}

JNIEXPORT void JNICALL PW(putLong)(JNIEnv *env, jobject self, jstring key, jlong value)
{
	kv_value v = { .type = KV_LONG };
	v.u.l = value;
	put_value(env, self, OBJ_PACKET, key, &v);
}

JNIEXPORT void JNICALL PW(putChar)(JNIEnv *env, jobject self, jstring key, jchar value)
{
	kv_value v = { .type = KV_CHAR };
	v.u.c = value;
	put_value(env, self, OBJ_PACKET, key, &v);
}

JNIEXPORT void JNICALL PW(putString)(JNIEnv *env, jobject self, jstring key, jstring value)
{
	put_string(env, self, OBJ_PACKET, key, value);
}

JNIEXPORT void JNICALL PW(putBytes)(JNIEnv *env, jobject self, jstring key, jbyteArray value)
{
	put_bytes(env, self, OBJ_PACKET, key, value);
}

JNIEXPORT jobject JNICALL PW(getSet)(JNIEnv *env, jobject self, jstring key)
{
	jint h = get_set(env, self, OBJ_PACKET, key);
	if (!h)
		return NULL;  /* an exception is pending */
	return (*env)->NewObject(env, cls_set, ctor_set, h);
}

JNIEXPORT jint JNICALL PW(getInt)(JNIEnv *env, jobject self, jstring key)
{
	return (jint)get_number(env, self, OBJ_PACKET, key, "an int");
}

JNIEXPORT jlong JNICALL PW(getLong)(JNIEnv *env, jobject self, jstring key)
{
	return get_number(env, self, OBJ_PACKET, key, "a long");
}

JNIEXPORT jchar JNICALL PW(getChar)(JNIEnv *env, jobject self, jstring key)
{
	return (jchar)get_number(env, self, OBJ_PACKET, key, "a char");
}

JNIEXPORT jstring JNICALL PW(getString)(JNIEnv *env, jobject self, jstring key)
{
	return get_string(env, self, OBJ_PACKET, key);
}

JNIEXPORT jbyteArray JNICALL PW(getBytes)(JNIEnv *env, jobject self, jstring key)
{
	return get_bytes(env, self, OBJ_PACKET, key);
}

JNIEXPORT jbyteArray JNICALL PW(packet)(JNIEnv *env, jobject self, jbyteArray key)
{
	uint8_t *plain = NULL, *cipher = NULL;
	size_t plainn = 0, ciphern = 0;
	kv_lock();
	kv_obj *o;
	kv_map *m = map_of(env, self, OBJ_PACKET, &o);
	int rc = m ? kv_encode(m, &plain, &plainn) : KV_OK;
	kv_unlock();
	if (!m) {
		throw_dead(env, "packet");
		return NULL;
	}
	if (rc == KV_EDEPTH) {
		throw_named(env, "java/lang/IllegalStateException", "packet-jni: sets nested deeper than 100");
		return NULL;
	}
	if (rc != KV_OK) {
		throw_oom(env);
		return NULL;
	}
	uint8_t k16[16];
	key16_of(env, key, k16);
	rc = kv_cbc_encrypt(k16, plain, plainn, &cipher, &ciphern);
	memset(k16, 0, sizeof k16);
	free(plain);
	if (rc != KV_OK) {
		throw_oom(env);
		return NULL;
	}
	jbyteArray out = new_bytes(env, cipher, ciphern);
	free(cipher);
	return out;
}

JNIEXPORT jbyteArray JNICALL PW(encrypt)(JNIEnv *env, jobject self, jbyteArray data, jbyteArray key)
{
	(void)self;
	if (!data)
		return NULL;
	size_t n, outn;
	uint8_t *in = bytes_of(env, data, &n), *out;
	if (!in)
		return NULL;
	uint8_t k16[16];
	key16_of(env, key, k16);
	int rc = kv_cbc_encrypt(k16, in, n, &out, &outn);
	memset(k16, 0, sizeof k16);
	free(in);
	if (rc != KV_OK) {
		throw_oom(env);
		return NULL;
	}
	jbyteArray a = new_bytes(env, out, outn);
	free(out);
	return a;
}

JNIEXPORT jbyteArray JNICALL PW(decrypt)(JNIEnv *env, jobject self, jbyteArray data, jbyteArray key)
{
	(void)self;
	if (!data)
		return NULL;
	size_t n, outn;
	uint8_t *in = bytes_of(env, data, &n), *out;
	if (!in)
		return NULL;
	uint8_t k16[16];
	key16_of(env, key, k16);
	int rc = kv_cbc_decrypt(k16, in, n, &out, &outn);
	memset(k16, 0, sizeof k16);
	free(in);
	if (rc == KV_ENOMEM)
		throw_oom(env);
	if (rc != KV_OK)
		return NULL;
	jbyteArray a = new_bytes(env, out, outn);
	free(out);
	return a;
}

/* ================================================================ KVSetWrapper */

JNIEXPORT void JNICALL SW(nativeClassInit)(JNIEnv *env, jclass clazz)
{
	fid_set = (*env)->GetFieldID(env, clazz, "mNativeSet", "I");
	if (!fid_set || !cache_ipbe(env))
		return;
	if (!cls_row) {
		jclass c = global_class(env, PKG "KVRowWrapper");
		if (!c)
			return;
		ctor_row = (*env)->GetMethodID(env, c, "<init>", "(I)V");
		if (!ctor_row)
			return;
		cls_row = c;
	}
}

static kv_set *set_of(JNIEnv *env, jobject self)
{
	return (kv_set *)kv_lookup((*env)->GetIntField(env, self, fid_set), OBJ_SET);
}

JNIEXPORT void JNICALL SW(clear)(JNIEnv *env, jobject self)
{
	kv_lock();
	kv_set *s = set_of(env, self);
	if (s) {
		if (s->h.owner)
			kv_set_clear_rows(s);
		else
			kv_set_free(s);
	}
	kv_unlock();
}

static jint new_object(JNIEnv *env, kv_obj *o)
{
	if (!o) {
		throw_oom(env);
		return 0;
	}
	kv_lock();
	jint h = kv_handle_of(o);
	kv_unlock();
	if (!h) {
		free(o);  /* never attached, owns nothing */
		throw_oom(env);
	}
	return h;
}

JNIEXPORT jint JNICALL SW(creatEmptySet)(JNIEnv *env, jobject self)
{
	(void)self;  /* called from the constructor, before mNativeSet is set */
	return new_object(env, (kv_obj *)kv_set_new());
}

JNIEXPORT jint JNICALL SW(creatEmptyRow)(JNIEnv *env, jobject self)
{
	(void)self;
	return new_object(env, (kv_obj *)kv_row_new());
}

JNIEXPORT jint JNICALL SW(getRowCount)(JNIEnv *env, jobject self)
{
	kv_lock();
	kv_set *s = set_of(env, self);
	uint32_t n = s ? s->n : 0;
	kv_unlock();
	if (!s)
		throw_dead(env, "set");
	return n > INT32_MAX ? INT32_MAX : (jint)n;
}

JNIEXPORT jobject JNICALL SW(getRow)(JNIEnv *env, jobject self, jint index)
{
	kv_lock();
	kv_set *s = set_of(env, self);
	uint32_t n = s ? s->n : 0;
	jint h = 0;
	if (s && index >= 0 && (uint32_t)index < n)
		h = kv_handle_of(&s->rows[index]->h);
	kv_unlock();
	if (!s) {
		throw_dead(env, "set");
		return NULL;
	}
	if (index < 0 || (uint32_t)index >= n) {
		char msg[80];
		snprintf(msg, sizeof msg, "row %d of a set of %u rows", (int)index, n);
		throw_named(env, "java/lang/IndexOutOfBoundsException", msg);
		return NULL;
	}
	if (!h) {
		throw_oom(env);
		return NULL;
	}
	return (*env)->NewObject(env, cls_row, ctor_row, h);
}

JNIEXPORT void JNICALL SW(putRow)(JNIEnv *env, jobject self, jint row)
{
	kv_lock();
	kv_set *s = set_of(env, self);
	kv_row *r = (kv_row *)kv_lookup(row, OBJ_ROW);
	int rc = s && r ? kv_append_row(s, r) : KV_OK;
	kv_unlock();
	if (!s)
		throw_dead(env, "set");
	else if (!r)
		throw_dead(env, "row");
	else if (rc != KV_OK)
		throw_oom(env);
}

/* ================================================================ KVRowWrapper */

JNIEXPORT void JNICALL RW(nativeClassInit)(JNIEnv *env, jclass clazz)
{
	fid_row = (*env)->GetFieldID(env, clazz, "mNativeRow", "I");
	if (fid_row)
		cache_ipbe(env);
}

JNIEXPORT void JNICALL RW(nativePutSet)(JNIEnv *env, jobject self, jstring key, jint set)
{
	put_set(env, self, OBJ_ROW, key, set);
}

JNIEXPORT jint JNICALL RW(nativeGetSet)(JNIEnv *env, jobject self, jstring key)
{
	return get_set(env, self, OBJ_ROW, key);
}

JNIEXPORT void JNICALL RW(nativePutInt)(JNIEnv *env, jobject self, jstring key, jint value)
{
	kv_value v = { .type = KV_INT };
	v.u.i = value;
	put_value(env, self, OBJ_ROW, key, &v);
}

JNIEXPORT jint JNICALL RW(nativeGetInt)(JNIEnv *env, jobject self, jstring key)
{
	return (jint)get_number(env, self, OBJ_ROW, key, "an int");
}

JNIEXPORT jlong JNICALL RW(nativeGetLong)(JNIEnv *env, jobject self, jstring key)
{
	return get_number(env, self, OBJ_ROW, key, "a long");
}

JNIEXPORT void JNICALL RW(nativePutString)(JNIEnv *env, jobject self, jstring key, jstring value)
{
	put_string(env, self, OBJ_ROW, key, value);
}

JNIEXPORT jstring JNICALL RW(nativeGetString)(JNIEnv *env, jobject self, jstring key)
{
	return get_string(env, self, OBJ_ROW, key);
}

JNIEXPORT void JNICALL RW(nativePutBytes)(JNIEnv *env, jobject self, jstring key, jbyteArray value)
{
	put_bytes(env, self, OBJ_ROW, key, value);
}

JNIEXPORT jbyteArray JNICALL RW(nativeGetBytes)(JNIEnv *env, jobject self, jstring key)
{
	return get_bytes(env, self, OBJ_ROW, key);
}
