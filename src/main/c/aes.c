/*
 * AES-128 (FIPS-197) written from the standard's description: the S-box is derived at start-up
 * from the multiplicative inverse in GF(2^8) followed by the affine transform, the key schedule
 * is the Nk = 4, Nr = 10 expansion, and the rounds are SubBytes / ShiftRows / MixColumns /
 * AddRoundKey and their inverses on a column-major 4x4 state. On top of it: CBC mode with
 * PKCS#7 padding and a random 16-byte IV sent in front of the ciphertext.
 */
#include "kv.h"

#include <errno.h>
#include <fcntl.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

static uint8_t sbox[256], inv_sbox[256];
static uint8_t mul2[256], mul3[256], mul9[256], mul11[256], mul13[256], mul14[256];
static pthread_once_t tables_once = PTHREAD_ONCE_INIT;

/* multiplication in GF(2^8) modulo x^8 + x^4 + x^3 + x + 1 */
static uint8_t gmul(uint8_t a, uint8_t b)
{
	uint8_t r = 0;
	while (b) {
		if (b & 1)
			r ^= a;
		a = (uint8_t)((a << 1) ^ ((a & 0x80) ? 0x1b : 0));
		b >>= 1;
	}
	return r;
}

static uint8_t rotl8(uint8_t x, int s)
{
	return (uint8_t)((x << s) | (x >> (8 - s)));
}

static void build_tables(void)
{
	for (int i = 0; i < 256; i++) {
		uint8_t inv = 0;
		if (i) {
			/* the inverse is the unique b with i * b = 1 */
			for (int b = 1; b < 256; b++)
				if (gmul((uint8_t)i, (uint8_t)b) == 1) {
					inv = (uint8_t)b;
					break;
				}
		}
		uint8_t s = (uint8_t)(inv ^ rotl8(inv, 1) ^ rotl8(inv, 2) ^ rotl8(inv, 3) ^ rotl8(inv, 4) ^ 0x63);
		sbox[i] = s;
		inv_sbox[s] = (uint8_t)i;
		mul2[i] = gmul((uint8_t)i, 2);
		mul3[i] = gmul((uint8_t)i, 3);
		mul9[i] = gmul((uint8_t)i, 9);
		mul11[i] = gmul((uint8_t)i, 11);
		mul13[i] = gmul((uint8_t)i, 13);
		mul14[i] = gmul((uint8_t)i, 14);
	}
}

void kv_aes128_expand(const uint8_t key[16], uint8_t rk[176])
{
	pthread_once(&tables_once, build_tables);
	uint8_t rcon = 1;
	memcpy(rk, key, 16);
	for (int i = 4; i < 44; i++) {
		uint8_t t[4];
		memcpy(t, rk + 4 * (i - 1), 4);
		if (i % 4 == 0) {
			/* RotWord, SubWord, Rcon */
			uint8_t t0 = t[0];
			t[0] = (uint8_t)(sbox[t[1]] ^ rcon);
			t[1] = sbox[t[2]];
			t[2] = sbox[t[3]];
			t[3] = sbox[t0];
			rcon = mul2[rcon];
		}
		for (int j = 0; j < 4; j++)
			rk[4 * i + j] = (uint8_t)(rk[4 * (i - 4) + j] ^ t[j]);
	}
}

/* state byte (row r, column c) is s[r + 4c] */
static void add_round_key(uint8_t s[16], const uint8_t *k)
{
	for (int i = 0; i < 16; i++)
		s[i] ^= k[i];
}

static void sub_shift(uint8_t s[16])
{
	uint8_t t[16];
	for (int c = 0; c < 4; c++)
		for (int r = 0; r < 4; r++)
			t[r + 4 * c] = sbox[s[r + 4 * ((c + r) & 3)]];
	memcpy(s, t, 16);
}

static void inv_shift_sub(uint8_t s[16])
{
	uint8_t t[16];
	for (int c = 0; c < 4; c++)
		for (int r = 0; r < 4; r++)
			t[r + 4 * ((c + r) & 3)] = inv_sbox[s[r + 4 * c]];
	memcpy(s, t, 16);
}

static void mix_columns(uint8_t s[16])
{
	for (int c = 0; c < 4; c++) {
		uint8_t *a = s + 4 * c;
		uint8_t a0 = a[0], a1 = a[1], a2 = a[2], a3 = a[3];
		a[0] = (uint8_t)(mul2[a0] ^ mul3[a1] ^ a2 ^ a3);
		a[1] = (uint8_t)(a0 ^ mul2[a1] ^ mul3[a2] ^ a3);
		a[2] = (uint8_t)(a0 ^ a1 ^ mul2[a2] ^ mul3[a3]);
		a[3] = (uint8_t)(mul3[a0] ^ a1 ^ a2 ^ mul2[a3]);
	}
}

static void inv_mix_columns(uint8_t s[16])
{
	for (int c = 0; c < 4; c++) {
		uint8_t *a = s + 4 * c;
		uint8_t a0 = a[0], a1 = a[1], a2 = a[2], a3 = a[3];
		a[0] = (uint8_t)(mul14[a0] ^ mul11[a1] ^ mul13[a2] ^ mul9[a3]);
		a[1] = (uint8_t)(mul9[a0] ^ mul14[a1] ^ mul11[a2] ^ mul13[a3]);
		a[2] = (uint8_t)(mul13[a0] ^ mul9[a1] ^ mul14[a2] ^ mul11[a3]);
		a[3] = (uint8_t)(mul11[a0] ^ mul13[a1] ^ mul9[a2] ^ mul14[a3]);
	}
}

void kv_aes128_encrypt_block(const uint8_t rk[176], const uint8_t in[16], uint8_t out[16])
{
	uint8_t s[16];
	memcpy(s, in, 16);
	add_round_key(s, rk);
	for (int round = 1; round < 10; round++) {
		sub_shift(s);
		mix_columns(s);
		add_round_key(s, rk + 16 * round);
	}
	sub_shift(s);
	add_round_key(s, rk + 160);
	memcpy(out, s, 16);
}

void kv_aes128_decrypt_block(const uint8_t rk[176], const uint8_t in[16], uint8_t out[16])
{
	uint8_t s[16];
	memcpy(s, in, 16);
	add_round_key(s, rk + 160);
	for (int round = 9; round > 0; round--) {
		inv_shift_sub(s);
		add_round_key(s, rk + 16 * round);
		inv_mix_columns(s);
	}
	inv_shift_sub(s);
	add_round_key(s, rk);
	memcpy(out, s, 16);
}

/* ---- random IV: /dev/urandom, else a time-seeded PRNG ---- */

static pthread_mutex_t prng_lock = PTHREAD_MUTEX_INITIALIZER;
static uint64_t prng_state;

static uint64_t splitmix64(uint64_t *x)
{
	uint64_t z = (*x += 0x9E3779B97F4A7C15ull);
	z = (z ^ (z >> 30)) * 0xBF58476D1CE4E5B9ull;
	z = (z ^ (z >> 27)) * 0x94D049BB133111EBull;
	return z ^ (z >> 31);
}

static void prng_bytes(uint8_t *buf, size_t n)
{
	pthread_mutex_lock(&prng_lock);
	struct timespec ts;
	clock_gettime(CLOCK_REALTIME, &ts);
	/* mixed in on every call, so the stream differs even if two processes share a seed */
	prng_state ^= ((uint64_t)ts.tv_sec << 32) ^ (uint64_t)ts.tv_nsec ^ ((uint64_t)getpid() << 16)
		^ (uint64_t)(uintptr_t)buf;
	for (size_t i = 0; i < n; i += 8) {
		uint64_t r = splitmix64(&prng_state);
		for (size_t j = 0; j < 8 && i + j < n; j++)
			buf[i + j] = (uint8_t)(r >> (8 * j));
	}
	pthread_mutex_unlock(&prng_lock);
}

void kv_random_bytes(uint8_t *buf, size_t n)
{
	int fd = open("/dev/urandom", O_RDONLY | O_CLOEXEC);
	if (fd >= 0) {
		size_t got = 0;
		while (got < n) {
			ssize_t r = read(fd, buf + got, n - got);
			if (r > 0)
				got += (size_t)r;
			else if (r < 0 && errno == EINTR)
				continue;
			else
				break;
		}
		close(fd);
		if (got == n)
			return;
	}
	prng_bytes(buf, n);
}

/* ---- CBC + PKCS#7 ---- */

int kv_cbc_encrypt(const uint8_t key[16], const uint8_t *in, size_t n, uint8_t **out, size_t *outn)
{
	size_t pad = 16 - n % 16;
	if (n > SIZE_MAX - 32)
		return KV_ENOMEM;
	size_t total = 16 + n + pad;
	uint8_t *o = malloc(total);
	if (!o)
		return KV_ENOMEM;
	uint8_t rk[176];
	kv_aes128_expand(key, rk);
	kv_random_bytes(o, 16);
	const uint8_t *prev = o;
	uint8_t *dst = o + 16;
	for (size_t off = 0; off < n + pad; off += 16) {
		uint8_t blk[16];
		for (int j = 0; j < 16; j++) {
			uint8_t b = off + j < n ? in[off + j] : (uint8_t)pad;
			blk[j] = (uint8_t)(b ^ prev[j]);
		}
		kv_aes128_encrypt_block(rk, blk, dst);
		prev = dst;
		dst += 16;
	}
	memset(rk, 0, sizeof rk);
	*out = o;
	*outn = total;
	return KV_OK;
}

int kv_cbc_decrypt(const uint8_t key[16], const uint8_t *in, size_t n, uint8_t **out, size_t *outn)
{
	if (n < 32 || n % 16 != 0)
		return KV_EDECRYPT;
	size_t cn = n - 16;
	uint8_t *o = malloc(cn);
	if (!o)
		return KV_ENOMEM;
	uint8_t rk[176];
	kv_aes128_expand(key, rk);
	for (size_t off = 0; off < cn; off += 16) {
		uint8_t blk[16];
		kv_aes128_decrypt_block(rk, in + 16 + off, blk);
		for (int j = 0; j < 16; j++)
			o[off + j] = (uint8_t)(blk[j] ^ in[off + j]);  /* in + off is the previous block or the IV */
	}
	memset(rk, 0, sizeof rk);
	uint8_t pad = o[cn - 1];
	int bad = pad < 1 || pad > 16;
	for (size_t j = 0; !bad && j < pad; j++)
		bad = o[cn - 1 - j] != pad;
	if (bad) {
		free(o);
		return KV_EDECRYPT;
	}
	*out = o;
	*outn = cn - pad;
	return KV_OK;
}
