/*
 * The key-value store behind the three wrapper classes: a handle table that turns Java's int
 * handles into objects, insertion-ordered maps, sets of rows, packets, and the plain body codec
 * (format at the top of packet.c).
 */
#include "kv.h"

#include <pthread.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;

void kv_lock(void)
{
	pthread_mutex_lock(&g_lock);
}

void kv_unlock(void)
{
	pthread_mutex_unlock(&g_lock);
}

/* ---------------------------------------------------------------- handle table
 * handle = generation << 20 | slot. Slot 0 is never used, so no handle is 0; the generation
 * (1..2047) changes each time a slot is freed, and freed slots are reused oldest first, so a
 * handle kept after clear() is refused instead of reaching whatever object got the slot next.
 * Handles stay positive ints; up to 2^20 - 1 objects can hold a handle at once. */

#define IDX_BITS 20
#define IDX_MASK ((1u << IDX_BITS) - 1)
#define GEN_MAX 2047

static kv_obj **t_slots;
static uint16_t *t_gen;
static uint32_t *t_free;  /* ring of freed slots, t_cap long */
static uint32_t t_cap, t_top = 1, t_nfree, t_head;

static int table_grow(void)
{
	uint32_t ncap = t_cap ? t_cap * 2 : 256;
	if (ncap > IDX_MASK + 1)
		ncap = IDX_MASK + 1;
	if (t_top >= ncap)
		return 0;
	kv_obj **ns = realloc(t_slots, ncap * sizeof *ns);
	if (!ns)
		return 0;
	t_slots = ns;
	uint16_t *ng = realloc(t_gen, ncap * sizeof *ng);
	if (!ng)
		return 0;
	t_gen = ng;
	uint32_t *nf = malloc(ncap * sizeof *nf);
	if (!nf)
		return 0;
	for (uint32_t i = 0; i < t_nfree; i++)  /* unwrap the ring */
		nf[i] = t_free[(t_head + i) % t_cap];
	free(t_free);
	t_free = nf;
	t_head = 0;
	t_cap = ncap;
	return 1;
}

int32_t kv_handle_of(kv_obj *o)
{
	if (o->handle)
		return o->handle;
	uint32_t idx;
	if (t_nfree) {
		idx = t_free[t_head];
		t_head = (t_head + 1) % t_cap;
		t_nfree--;
	} else {
		if (t_top >= t_cap && !table_grow())
			return 0;
		idx = t_top++;
		t_gen[idx] = 1;
	}
	t_slots[idx] = o;
	o->handle = (int32_t)(((uint32_t)t_gen[idx] << IDX_BITS) | idx);
	return o->handle;
}

static void handle_release(kv_obj *o)
{
	if (!o->handle)
		return;
	uint32_t idx = (uint32_t)o->handle & IDX_MASK;
	t_slots[idx] = NULL;
	t_gen[idx] = (uint16_t)(t_gen[idx] % GEN_MAX + 1);
	t_free[(t_head + t_nfree) % t_cap] = idx;
	t_nfree++;
	o->handle = 0;
}

kv_obj *kv_lookup(int32_t handle, int kind)
{
	if (handle <= 0)
		return NULL;
	uint32_t idx = (uint32_t)handle & IDX_MASK, gen = (uint32_t)handle >> IDX_BITS;
	if (idx == 0 || idx >= t_top)
		return NULL;
	kv_obj *o = t_slots[idx];
	if (!o || t_gen[idx] != gen || o->kind != kind)
		return NULL;
	return o;
}

/* ---------------------------------------------------------------- maps */

static uint32_t hash_key(const uint8_t *k, uint16_t n)
{
	uint32_t h = 2166136261u;  /* FNV-1a */
	for (uint16_t i = 0; i < n; i++) {
		h ^= k[i];
		h *= 16777619u;
	}
	return h;
}

#define MAP_LINEAR_MAX 8  /* up to this many entries a scan beats hashing */

kv_entry *kv_map_find(const kv_map *m, const uint8_t *key, uint16_t klen)
{
	if (!m->idx) {
		for (uint32_t i = 0; i < m->n; i++)
			if (m->e[i].klen == klen && (klen == 0 || memcmp(m->e[i].key, key, klen) == 0))
				return &m->e[i];
		return NULL;
	}
	uint32_t h = hash_key(key, klen), mask = m->icap - 1;
	for (uint32_t i = h & mask;; i = (i + 1) & mask) {
		uint32_t j = m->idx[i];
		if (!j)
			return NULL;
		kv_entry *e = &m->e[j - 1];
		if (e->hash == h && e->klen == klen && (klen == 0 || memcmp(e->key, key, klen) == 0))
			return e;
	}
}

static void index_insert(kv_map *m, uint32_t entry)
{
	uint32_t mask = m->icap - 1;
	uint32_t i = m->e[entry].hash & mask;
	while (m->idx[i])
		i = (i + 1) & mask;
	m->idx[i] = entry + 1;
}

static void index_update(kv_map *m)
{
	if (m->n <= MAP_LINEAR_MAX)
		return;
	if (m->idx && (uint64_t)m->n * 2 <= m->icap) {
		index_insert(m, m->n - 1);
		return;
	}
	free(m->idx);
	m->idx = NULL;
	uint32_t cap = 32;
	while (cap < m->n * 4u && cap < (1u << 31))
		cap <<= 1;
	uint32_t *idx = calloc(cap, sizeof *idx);
	if (!idx)
		return;  /* no index: lookups fall back to scanning */
	m->idx = idx;
	m->icap = cap;
	for (uint32_t i = 0; i < m->n; i++)
		index_insert(m, i);
}

int kv_map_set(kv_map *m, const uint8_t *key, uint16_t klen, kv_value *v)
{
	kv_entry *e = kv_map_find(m, key, klen);
	if (e) {
		kv_value old = e->v;
		e->v = *v;
		kv_value_free(&old);
		return KV_OK;
	}
	if (m->n == m->cap) {
		if (m->cap >= UINT32_MAX / 2)
			return KV_ENOMEM;
		uint32_t ncap = m->cap ? m->cap * 2 : 4;
		kv_entry *ne = realloc(m->e, (size_t)ncap * sizeof *ne);
		if (!ne)
			return KV_ENOMEM;
		m->e = ne;
		m->cap = ncap;
	}
	uint8_t *k = malloc(klen ? klen : 1);
	if (!k)
		return KV_ENOMEM;
	if (klen)
		memcpy(k, key, klen);
	e = &m->e[m->n++];
	e->key = k;
	e->klen = klen;
	e->hash = hash_key(key, klen);
	e->v = *v;
	index_update(m);
	return KV_OK;
}

void kv_value_free(kv_value *v)
{
	if (v->type == KV_STRING || v->type == KV_BYTES)
		free(v->u.b.p);
	else if (v->type == KV_SET && v->u.set)
		kv_set_free(v->u.set);
	v->type = 0;
}

void kv_map_free(kv_map *m)
{
	for (uint32_t i = 0; i < m->n; i++) {
		free(m->e[i].key);
		kv_value_free(&m->e[i].v);
	}
	free(m->e);
	free(m->idx);
	memset(m, 0, sizeof *m);
}

/* ---------------------------------------------------------------- objects */

kv_packet *kv_packet_new(void)
{
	kv_packet *p = calloc(1, sizeof *p);
	if (p)
		p->h.kind = OBJ_PACKET;
	return p;
}

kv_set *kv_set_new(void)
{
	kv_set *s = calloc(1, sizeof *s);
	if (s)
		s->h.kind = OBJ_SET;
	return s;
}

kv_row *kv_row_new(void)
{
	kv_row *r = calloc(1, sizeof *r);
	if (r)
		r->h.kind = OBJ_ROW;
	return r;
}

void kv_row_free(kv_row *r)
{
	kv_map_free(&r->m);
	handle_release(&r->h);
	free(r);
}

void kv_set_clear_rows(kv_set *s)
{
	for (uint32_t i = 0; i < s->n; i++)
		kv_row_free(s->rows[i]);
	free(s->rows);
	s->rows = NULL;
	s->n = s->cap = 0;
}

void kv_set_free(kv_set *s)
{
	kv_set_clear_rows(s);
	handle_release(&s->h);
	free(s);
}

void kv_packet_free(kv_packet *p)
{
	kv_map_free(&p->m);
	for (uint32_t i = 0; i < p->nextra; i++)
		kv_set_free(p->extra[i]);
	free(p->extra);
	handle_release(&p->h);
	free(p);
}

kv_set *kv_packet_extra_set(kv_packet *p)
{
	if (p->nextra == p->capextra) {
		if (p->capextra >= UINT32_MAX / 2)
			return NULL;
		uint32_t ncap = p->capextra ? p->capextra * 2 : 4;
		kv_set **ne = realloc(p->extra, (size_t)ncap * sizeof *ne);
		if (!ne)
			return NULL;
		p->extra = ne;
		p->capextra = ncap;
	}
	kv_set *s = kv_set_new();
	if (!s)
		return NULL;
	s->h.owner = &p->h;
	p->extra[p->nextra++] = s;
	return s;
}

/* ---------------------------------------------------------------- deep copy */

static kv_set *set_copy(const kv_set *s);

static int map_copy(const kv_map *src, kv_map *dst, kv_obj *owner)
{
	for (uint32_t i = 0; i < src->n; i++) {
		const kv_entry *e = &src->e[i];
		kv_value v = e->v;
		if (v.type == KV_STRING || v.type == KV_BYTES) {
			if (!v.is_null && v.u.b.n) {
				v.u.b.p = malloc(v.u.b.n);
				if (!v.u.b.p)
					return KV_ENOMEM;
				memcpy(v.u.b.p, e->v.u.b.p, v.u.b.n);
			} else {
				v.u.b.p = NULL;
			}
		} else if (v.type == KV_SET) {
			v.u.set = set_copy(e->v.u.set);
			if (!v.u.set)
				return KV_ENOMEM;
			v.u.set->h.owner = owner;
		}
		if (kv_map_set(dst, e->key, e->klen, &v) != KV_OK) {
			kv_value_free(&v);
			return KV_ENOMEM;
		}
	}
	return KV_OK;
}

static int set_push(kv_set *s, kv_row *r)
{
	if (s->n == s->cap) {
		if (s->cap >= UINT32_MAX / 2)
			return KV_ENOMEM;
		uint32_t ncap = s->cap ? s->cap * 2 : 4;
		kv_row **nr = realloc(s->rows, (size_t)ncap * sizeof *nr);
		if (!nr)
			return KV_ENOMEM;
		s->rows = nr;
		s->cap = ncap;
	}
	r->h.owner = &s->h;
	s->rows[s->n++] = r;
	return KV_OK;
}

static kv_row *row_copy(const kv_row *r)
{
	kv_row *c = kv_row_new();
	if (!c)
		return NULL;
	if (map_copy(&r->m, &c->m, &c->h) != KV_OK) {
		kv_row_free(c);
		return NULL;
	}
	return c;
}

static kv_set *set_copy(const kv_set *s)
{
	kv_set *c = kv_set_new();
	if (!c)
		return NULL;
	for (uint32_t i = 0; i < s->n; i++) {
		kv_row *r = row_copy(s->rows[i]);
		if (!r || set_push(c, r) != KV_OK) {
			if (r)
				kv_row_free(r);
			kv_set_free(c);
			return NULL;
		}
	}
	return c;
}

/* ---------------------------------------------------------------- attaching */

/* is a the container c itself or one of c's owners? */
static int is_ancestor(const kv_obj *a, const kv_obj *c)
{
	for (; c; c = c->owner)
		if (c == a)
			return 1;
	return 0;
}

int kv_attach_set(kv_obj *c, kv_map *m, const uint8_t *key, uint16_t klen, kv_set *s)
{
	kv_entry *e = kv_map_find(m, key, klen);
	if (e && e->v.type == KV_SET && e->v.u.set == s)
		return KV_OK;  /* already there */
	kv_set *use = s;
	if (s->h.owner || is_ancestor(&s->h, c)) {
		use = set_copy(s);
		if (!use)
			return KV_ENOMEM;
	}
	kv_value v = { .type = KV_SET };
	v.u.set = use;
	use->h.owner = c;
	if (kv_map_set(m, key, klen, &v) != KV_OK) {
		if (use != s)
			kv_set_free(use);
		else
			use->h.owner = NULL;
		return KV_ENOMEM;
	}
	return KV_OK;
}

int kv_append_row(kv_set *s, kv_row *r)
{
	kv_row *use = r;
	if (r->h.owner || is_ancestor(&r->h, &s->h)) {
		use = row_copy(r);
		if (!use)
			return KV_ENOMEM;
	}
	if (set_push(s, use) != KV_OK) {
		if (use != r)
			kv_row_free(use);
		return KV_ENOMEM;
	}
	return KV_OK;
}

/* ---------------------------------------------------------------- encoding */

static const uint8_t MAGIC[KV_MAGIC_LEN] = { 'K', 'V', '1', 0 };

static int map_size(const kv_map *m, int depth, uint64_t *size);

static int value_size(const kv_value *v, int depth, uint64_t *size)
{
	switch (v->type) {
	case KV_INT: *size += 4; break;
	case KV_LONG: *size += 8; break;
	case KV_CHAR: *size += 2; break;
	case KV_STRING:
	case KV_BYTES: *size += 4 + (v->is_null ? 0 : (uint64_t)v->u.b.n); break;
	case KV_SET:
		if (depth >= KV_MAX_DEPTH)
			return KV_EDEPTH;
		*size += 4;
		for (uint32_t i = 0; i < v->u.set->n; i++) {
			int rc = map_size(&v->u.set->rows[i]->m, depth + 1, size);
			if (rc)
				return rc;
		}
		break;
	default: return KV_EMALFORMED;
	}
	return KV_OK;
}

static int map_size(const kv_map *m, int depth, uint64_t *size)
{
	*size += 4;
	for (uint32_t i = 0; i < m->n; i++) {
		*size += 2 + (uint64_t)m->e[i].klen + 1;
		int rc = value_size(&m->e[i].v, depth, size);
		if (rc)
			return rc;
	}
	return KV_OK;
}

static uint8_t *put_u16(uint8_t *o, uint16_t x)
{
	o[0] = (uint8_t)(x >> 8);
	o[1] = (uint8_t)x;
	return o + 2;
}

static uint8_t *put_u32(uint8_t *o, uint32_t x)
{
	o[0] = (uint8_t)(x >> 24);
	o[1] = (uint8_t)(x >> 16);
	o[2] = (uint8_t)(x >> 8);
	o[3] = (uint8_t)x;
	return o + 4;
}

static uint8_t *put_u64(uint8_t *o, uint64_t x)
{
	o = put_u32(o, (uint32_t)(x >> 32));
	return put_u32(o, (uint32_t)x);
}

static uint8_t *write_map(uint8_t *o, const kv_map *m)
{
	o = put_u32(o, m->n);
	for (uint32_t i = 0; i < m->n; i++) {
		const kv_entry *e = &m->e[i];
		o = put_u16(o, e->klen);
		if (e->klen)
			memcpy(o, e->key, e->klen);
		o += e->klen;
		*o++ = e->v.type;
		switch (e->v.type) {
		case KV_INT: o = put_u32(o, (uint32_t)e->v.u.i); break;
		case KV_LONG: o = put_u64(o, (uint64_t)e->v.u.l); break;
		case KV_CHAR: o = put_u16(o, e->v.u.c); break;
		case KV_STRING:
		case KV_BYTES:
			if (e->v.is_null) {
				o = put_u32(o, KV_NULL_LEN);
			} else {
				o = put_u32(o, e->v.u.b.n);
				if (e->v.u.b.n)
					memcpy(o, e->v.u.b.p, e->v.u.b.n);
				o += e->v.u.b.n;
			}
			break;
		case KV_SET:
			o = put_u32(o, e->v.u.set->n);
			for (uint32_t r = 0; r < e->v.u.set->n; r++)
				o = write_map(o, &e->v.u.set->rows[r]->m);
			break;
		}
	}
	return o;
}

int kv_encode(const kv_map *m, uint8_t **out, size_t *outn)
{
	uint64_t size = KV_MAGIC_LEN;
	int rc = map_size(m, 0, &size);
	if (rc)
		return rc;
	if (size > SIZE_MAX - 64 || size > 0x7FFFFFC0u)  /* must still fit a Java array once encrypted */
		return KV_ENOMEM;
	uint8_t *buf = malloc((size_t)size);
	if (!buf)
		return KV_ENOMEM;
	memcpy(buf, MAGIC, KV_MAGIC_LEN);
	write_map(buf + KV_MAGIC_LEN, m);
	*out = buf;
	*outn = (size_t)size;
	return KV_OK;
}

/* ---------------------------------------------------------------- decoding */

typedef struct {
	const uint8_t *p;
	size_t n, off;
} reader;

static int rd_need(reader *r, size_t k)
{
	return r->n - r->off >= k;
}

static uint16_t rd_u16(reader *r)
{
	const uint8_t *p = r->p + r->off;
	r->off += 2;
	return (uint16_t)(p[0] << 8 | p[1]);
}

static uint32_t rd_u32(reader *r)
{
	const uint8_t *p = r->p + r->off;
	r->off += 4;
	return (uint32_t)p[0] << 24 | (uint32_t)p[1] << 16 | (uint32_t)p[2] << 8 | p[3];
}

static int parse_map(reader *r, kv_map *m, kv_obj *owner, int depth);

static int parse_set(reader *r, kv_set *s, int depth)
{
	if (!rd_need(r, 4))
		return KV_EMALFORMED;
	uint32_t rows = rd_u32(r);
	if (rows > (r->n - r->off) / 4)  /* every row takes at least its 4-byte count */
		return KV_EMALFORMED;
	for (uint32_t i = 0; i < rows; i++) {
		kv_row *row = kv_row_new();
		if (!row)
			return KV_ENOMEM;
		if (set_push(s, row) != KV_OK) {
			kv_row_free(row);
			return KV_ENOMEM;
		}
		int rc = parse_map(r, &row->m, &row->h, depth + 1);
		if (rc)
			return rc;
	}
	return KV_OK;
}

static int parse_map(reader *r, kv_map *m, kv_obj *owner, int depth)
{
	if (depth > KV_MAX_DEPTH)
		return KV_EDEPTH;
	if (!rd_need(r, 4))
		return KV_EMALFORMED;
	uint32_t count = rd_u32(r);
	if (count > (r->n - r->off) / 5)  /* smallest entry: empty key, char value */
		return KV_EMALFORMED;
	for (uint32_t i = 0; i < count; i++) {
		if (!rd_need(r, 2))
			return KV_EMALFORMED;
		uint16_t klen = rd_u16(r);
		if (!rd_need(r, (size_t)klen + 1))
			return KV_EMALFORMED;
		const uint8_t *key = r->p + r->off;
		r->off += klen;
		kv_value v = { .type = r->p[r->off++] };
		switch (v.type) {
		case KV_INT:
			if (!rd_need(r, 4))
				return KV_EMALFORMED;
			v.u.i = (int32_t)rd_u32(r);
			break;
		case KV_LONG:
			if (!rd_need(r, 8))
				return KV_EMALFORMED;
			v.u.l = (int64_t)((uint64_t)rd_u32(r) << 32);
			v.u.l = (int64_t)((uint64_t)v.u.l | rd_u32(r));
			break;
		case KV_CHAR:
			if (!rd_need(r, 2))
				return KV_EMALFORMED;
			v.u.c = rd_u16(r);
			break;
		case KV_STRING:
		case KV_BYTES: {
			if (!rd_need(r, 4))
				return KV_EMALFORMED;
			uint32_t len = rd_u32(r);
			if (len == KV_NULL_LEN) {
				v.is_null = 1;
				break;
			}
			if (!rd_need(r, len))
				return KV_EMALFORMED;
			v.u.b.n = len;
			if (len) {
				v.u.b.p = malloc(len);
				if (!v.u.b.p)
					return KV_ENOMEM;
				memcpy(v.u.b.p, r->p + r->off, len);
				r->off += len;
			}
			break;
		}
		case KV_SET: {
			if (depth >= KV_MAX_DEPTH)
				return KV_EDEPTH;
			kv_set *s = kv_set_new();
			if (!s)
				return KV_ENOMEM;
			s->h.owner = owner;
			v.u.set = s;
			/* into the map first, so that a failure below frees it with the map */
			if (kv_map_set(m, key, klen, &v) != KV_OK) {
				kv_set_free(s);
				return KV_ENOMEM;
			}
			int rc = parse_set(r, s, depth);
			if (rc)
				return rc;
			continue;
		}
		default:
			return KV_EMALFORMED;
		}
		if (kv_map_set(m, key, klen, &v) != KV_OK) {
			kv_value_free(&v);
			return KV_ENOMEM;
		}
	}
	return KV_OK;
}

int kv_decode(const uint8_t *in, size_t n, kv_map *m, kv_obj *c)
{
	if (n < KV_MAGIC_LEN || memcmp(in, MAGIC, KV_MAGIC_LEN) != 0)
		return KV_EMAGIC;
	reader r = { in, n, KV_MAGIC_LEN };
	int rc = parse_map(&r, m, c, 0);
	if (rc == KV_OK && r.off != r.n)
		rc = KV_EMALFORMED;  /* trailing bytes */
	return rc;
}
