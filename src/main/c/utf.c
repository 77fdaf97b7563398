/*
 * Standard UTF-8 <-> Java's UTF-16 (JNI's own "modified UTF-8" is never used: it writes U+0000
 * as two bytes and a non-BMP character as two 3-byte surrogates).
 * Encoding: a surrogate pair becomes one 4-byte sequence; an unpaired surrogate becomes '?',
 * as String.getBytes(UTF_8) does. Decoding: a 4-byte sequence becomes a surrogate pair;
 * each maximal ill-formed subpart becomes U+FFFD, and so does a whole 3-byte encoded surrogate
 * (ED A0..BF 80..BF), exactly as new String(bytes, UTF_8) does in Java 17.
 */
#include "kv.h"

size_t kv_utf16_to_utf8(const uint16_t *s, size_t n, uint8_t *out)
{
	size_t o = 0;
	for (size_t i = 0; i < n; i++) {
		uint32_t c = s[i];
		if (c >= 0xD800 && c <= 0xDFFF) {
			if (c <= 0xDBFF && i + 1 < n && s[i + 1] >= 0xDC00 && s[i + 1] <= 0xDFFF) {
				c = 0x10000 + ((c - 0xD800) << 10) + (s[i + 1] - 0xDC00u);
				i++;
			} else {
				out[o++] = '?';
				continue;
			}
		}
		if (c < 0x80) {
			out[o++] = (uint8_t)c;
		} else if (c < 0x800) {
			out[o++] = (uint8_t)(0xC0 | (c >> 6));
			out[o++] = (uint8_t)(0x80 | (c & 0x3F));
		} else if (c < 0x10000) {
			out[o++] = (uint8_t)(0xE0 | (c >> 12));
			out[o++] = (uint8_t)(0x80 | ((c >> 6) & 0x3F));
			out[o++] = (uint8_t)(0x80 | (c & 0x3F));
		} else {
			out[o++] = (uint8_t)(0xF0 | (c >> 18));
			out[o++] = (uint8_t)(0x80 | ((c >> 12) & 0x3F));
			out[o++] = (uint8_t)(0x80 | ((c >> 6) & 0x3F));
			out[o++] = (uint8_t)(0x80 | (c & 0x3F));
		}
	}
	return o;
}

size_t kv_utf8_to_utf16(const uint8_t *s, size_t n, uint16_t *out)
{
	size_t o = 0, i = 0;
	while (i < n) {
		uint8_t b = s[i];
		if (b < 0x80) {
			out[o++] = b;
			i++;
			continue;
		}
		int need;
		uint32_t c;
		uint8_t lo = 0x80, hi = 0xBF;  /* allowed range of the first continuation byte */
		if (b >= 0xC2 && b <= 0xDF) {
			need = 1;
			c = b & 0x1F;
		} else if (b >= 0xE0 && b <= 0xEF) {
			need = 2;
			c = b & 0x0F;
			if (b == 0xE0)
				lo = 0xA0;      /* no overlongs */
			/* ED A0..BF xx encodes a surrogate: taken whole, then replaced below (as Java does) */
		} else if (b >= 0xF0 && b <= 0xF4) {
			need = 3;
			c = b & 0x07;
			if (b == 0xF0)
				lo = 0x90;      /* no overlongs */
			else if (b == 0xF4)
				hi = 0x8F;      /* nothing above U+10FFFF */
		} else {
			out[o++] = 0xFFFD;
			i++;
			continue;
		}
		size_t j = i + 1;
		int ok = 1;
		for (int k = 0; k < need; k++, j++) {
			uint8_t lo_k = k == 0 ? lo : 0x80, hi_k = k == 0 ? hi : 0xBF;
			if (j >= n || s[j] < lo_k || s[j] > hi_k) {
				ok = 0;
				break;
			}
			c = (c << 6) | (s[j] & 0x3Fu);
		}
		if (!ok) {
			/* replace the valid prefix, resume at the offending byte */
			out[o++] = 0xFFFD;
			i = j;
			continue;
		}
		if (c >= 0xD800 && c <= 0xDFFF) {
			out[o++] = 0xFFFD;
		} else if (c >= 0x10000) {
			c -= 0x10000;
			out[o++] = (uint16_t)(0xD800 + (c >> 10));
			out[o++] = (uint16_t)(0xDC00 + (c & 0x3FF));
		} else {
			out[o++] = (uint16_t)c;
		}
		i = j;
	}
	return o;
}
