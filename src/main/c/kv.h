/*
 * packet-jni internals shared by the C files: the key-value store (maps, sets, rows, packets),
 * the handle table, the body codec, AES-128-CBC and the UTF-16 <-> UTF-8 conversion.
 * The format itself is described at the top of packet.c.
 */
#ifndef PACKET_JNI_KV_H
#define PACKET_JNI_KV_H

#include <stddef.h>
#include <stdint.h>

/* value types on the wire and in memory */
enum { KV_INT = 1, KV_LONG = 2, KV_CHAR = 3, KV_STRING = 4, KV_BYTES = 5, KV_SET = 6 };

/* kinds of objects that Java addresses by handle */
enum { OBJ_PACKET = 1, OBJ_SET = 2, OBJ_ROW = 3 };

/* results */
enum {
	KV_OK = 0,
	KV_ENOMEM = -1,     /* out of memory */
	KV_EMALFORMED = -2, /* plaintext is not a well-formed map */
	KV_EDEPTH = -3,     /* sets nested deeper than KV_MAX_DEPTH */
	KV_EMAGIC = -4,     /* plaintext lacks the "KV1\0" magic */
	KV_EDECRYPT = -5    /* ciphertext has a bad length or bad padding */
};

#define KV_MAX_DEPTH 100          /* nesting limit of sets, for parsing and for writing */
#define KV_NULL_LEN 0xFFFFFFFFu   /* length that marks a null string / null bytes */
#define KV_MAGIC_LEN 4

/* Common head of every object that can carry a handle. owner is the object whose map or row list
 * holds this one (NULL while unattached); it frees this one. */
typedef struct kv_obj {
	uint8_t kind;
	int32_t handle;   /* 0 until Java first needs one (handles are given out lazily) */
	struct kv_obj *owner;
} kv_obj;

struct kv_set;

typedef struct kv_value {
	uint8_t type;
	uint8_t is_null;  /* for KV_STRING / KV_BYTES */
	union {
		int32_t i;
		int64_t l;
		uint16_t c;
		struct { uint8_t *p; uint32_t n; } b;  /* string (UTF-8) or bytes */
		struct kv_set *set;                    /* owned */
	} u;
} kv_value;

typedef struct kv_entry {
	uint8_t *key;     /* UTF-8, not NUL-terminated */
	uint16_t klen;
	uint32_t hash;
	kv_value v;
} kv_entry;

/* Insertion-ordered map; a hash index is added once it holds more than a few entries. */
typedef struct kv_map {
	kv_entry *e;
	uint32_t n, cap;
	uint32_t *idx;    /* entry index + 1, 0 = empty slot */
	uint32_t icap;
} kv_map;

typedef struct kv_row {
	kv_obj h;
	kv_map m;
} kv_row;

typedef struct kv_set {
	kv_obj h;
	kv_row **rows;    /* owned */
	uint32_t n, cap;
} kv_set;

typedef struct kv_packet {
	kv_obj h;
	kv_map m;
	int invalid;      /* 0, or the KV_E* code that made the body unreadable */
	kv_set **extra;   /* empty sets handed out by getSet for missing keys; freed with the packet */
	uint32_t nextra, capextra;
} kv_packet;

/* ---- global lock: every access to the handle table or to a published object holds it ---- */
void kv_lock(void);
void kv_unlock(void);

/* ---- handle table (call with the lock held) ---- */
int32_t kv_handle_of(kv_obj *o);                 /* 0 when the table is full / out of memory */
kv_obj *kv_lookup(int32_t handle, int kind);     /* NULL for 0, stale or foreign handles */

/* ---- objects ---- */
kv_packet *kv_packet_new(void);
kv_set *kv_set_new(void);
kv_row *kv_row_new(void);
void kv_packet_free(kv_packet *p);
void kv_set_free(kv_set *s);
void kv_row_free(kv_row *r);
void kv_set_clear_rows(kv_set *s);
kv_set *kv_packet_extra_set(kv_packet *p);       /* new empty set owned by p, or NULL */

void kv_value_free(kv_value *v);
kv_entry *kv_map_find(const kv_map *m, const uint8_t *key, uint16_t klen);
/* Stores v under key (the last put wins). On KV_OK the map owns v's payload; on failure the
 * caller still does. */
int kv_map_set(kv_map *m, const uint8_t *key, uint16_t klen, kv_value *v);
void kv_map_free(kv_map *m);

/* Attach set s under key in map m of container c, taking ownership; a set that is already owned
 * elsewhere (or would close a cycle) is deep-copied instead. */
int kv_attach_set(kv_obj *c, kv_map *m, const uint8_t *key, uint16_t klen, kv_set *s);
/* Append row r to set s, taking ownership (deep copy under the same rule). */
int kv_append_row(kv_set *s, kv_row *r);

/* ---- codec ---- */
/* Plain body = magic + map. *out is malloc'd. */
int kv_encode(const kv_map *m, uint8_t **out, size_t *outn);
/* Parses a plain body into the empty map m whose sets get owner c. */
int kv_decode(const uint8_t *in, size_t n, kv_map *m, kv_obj *c);

/* ---- AES-128-CBC with PKCS#7 and a random IV in front ---- */
int kv_cbc_encrypt(const uint8_t key[16], const uint8_t *in, size_t n, uint8_t **out, size_t *outn);
int kv_cbc_decrypt(const uint8_t key[16], const uint8_t *in, size_t n, uint8_t **out, size_t *outn);
/* single blocks, exposed for the self-check against FIPS-197 */
void kv_aes128_expand(const uint8_t key[16], uint8_t rk[176]);
void kv_aes128_encrypt_block(const uint8_t rk[176], const uint8_t in[16], uint8_t out[16]);
void kv_aes128_decrypt_block(const uint8_t rk[176], const uint8_t in[16], uint8_t out[16]);
void kv_random_bytes(uint8_t *buf, size_t n);

/* ---- UTF-16 <-> UTF-8 ---- */
/* out must hold 3 * n bytes; returns the number written. */
size_t kv_utf16_to_utf8(const uint16_t *s, size_t n, uint8_t *out);
/* out must hold n units; returns the number written. */
size_t kv_utf8_to_utf16(const uint8_t *s, size_t n, uint16_t *out);

#endif
