/*
 * Static helpers that encrypt or decrypt a byte range in place, and compute a CRC32 over a range.
 * crypt packs the range into words, runs the rounds and writes the words back over the same bytes.
 * It returns false, leaving the data untouched, when the key, length or bounds are unacceptable.
 */
package com.d.net.client;

import java.util.zip.CRC32;

/**
 * 报文加解密（XXTEA，按大端 32 位字，16 字节密钥，长度须为 4 的倍数且不少于 8）和 CRC32 校验
 */
public final class PacketCrypto {

    private static final int DELTA = 0x9E3779B9;

    private PacketCrypto() {
    }

    public static boolean encrypt(byte[] data, int offset, int length, byte[] key) {
        return crypt(data, offset, length, key, true);
    }

    public static boolean decrypt(byte[] data, int offset, int length, byte[] key) {
        return crypt(data, offset, length, key, false);
    }

    public static int crc32(byte[] data, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, offset, length);
        // The cast keeps the low 32 bits, so checksums of 0x80000000 and above come back negative.
        return (int) crc.getValue();
    }

    private static boolean crypt(byte[] data, int offset, int length, byte[] key, boolean encrypt) {
        if (key == null || key.length != 16 || length < 8 || length % 4 != 0 || offset < 0 || offset + length > data.length) {
            return false;
        }
        int[] v = toInts(data, offset, length / 4);
        int[] k = toInts(key, 0, 4);
        int n = v.length;
        // The round count shrinks as the block grows. 8 bytes gives n=2 and 6+26=32 rounds, 16
        // bytes gives n=4 and 19 rounds, and 212 bytes or more gives n>=53 and only 6 rounds.
        int rounds = 6 + 52 / n;
        int y, z, e, sum;
        if (encrypt) {
            sum = 0;
            z = v[n - 1];
            while (rounds-- > 0) {
                sum += DELTA;
                // e takes bits 2-3 of sum and, together with p, picks the key word mixed in.
                e = (sum >>> 2) & 3;
                for (int p = 0; p < n; p++) {
                    y = v[(p + 1) % n];
                    // The compound assignment updates v[p] in place and carries the new value into
                    // z for the next word.
                    z = v[p] += mx(sum, y, z, p, e, k);
                }
            }
        } else {
            // Decryption starts from the final encryption sum, and int overflow wraps the same way
            // in both directions. It walks the words in reverse so each step undoes the matching
            // encryption step.
            sum = rounds * DELTA;
            y = v[0];
            while (rounds-- > 0) {
                e = (sum >>> 2) & 3;
                for (int p = n - 1; p >= 0; p--) {
                    z = v[(p + n - 1) % n];
                    y = v[p] -= mx(sum, y, z, p, e, k);
                }
                sum -= DELTA;
            }
        }
        // Words go back big-endian over the same range, so the caller's buffer holds the result.
        for (int i = 0; i < n; i++) {
            data[offset + i * 4] = (byte) (v[i] >>> 24);
            data[offset + i * 4 + 1] = (byte) (v[i] >>> 16);
            data[offset + i * 4 + 2] = (byte) (v[i] >>> 8);
            data[offset + i * 4 + 3] = (byte) v[i];
        }
        return true;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        // Mixing function shared by both directions; only the sign of its use differs.
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] toInts(byte[] data, int offset, int count) {
        int[] ints = new int[count];
        for (int i = 0; i < count; i++) {
            int at = offset + i * 4;
            ints[i] = ((data[at] & 0xFF) << 24) | ((data[at + 1] & 0xFF) << 16) | ((data[at + 2] & 0xFF) << 8) | (data[at + 3] & 0xFF);
        }
        return ints;
    }
}
