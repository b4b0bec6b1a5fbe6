/*
 * encode reads the PCM two bytes at a time, and linearToALaw packs each sample's segment and four
 * mantissa bits into a byte.
 */
package com.drarivan.eyecar.DisplayManager.audio;

/** G.711 A-law: each 16-bit little-endian PCM sample becomes one byte. */
public class LuG711Encoder {
    public static int encode(byte[] pcm, int offset, int length, byte[] out) {
        // A trailing odd byte is ignored; out needs room for length / 2 bytes, which is also the
        // returned count.
        int count = length / 2;
        for (int i = 0; i < count; i++) {
            short sample = (short) ((pcm[offset + 2 * i] & 0xff) | (pcm[offset + 2 * i + 1] << 8));
            out[i] = linearToALaw(sample);
        }
        return count;
    }

    private static byte linearToALaw(short sample) {
        int pcm = sample >> 3; // 13-bit magnitude range
        int mask;
        if (pcm >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int segment = 0;
        int bound = 0x1F;
        while (segment < 8 && pcm > bound) {
            segment++;
            bound = (bound << 1) | 1;
        }
        if (segment >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int value = segment << 4;
        // Sample 1000: pcm 125 falls in segment 2 (bound 127), value 0x20 | 15 = 0x2F, and 0x2F ^
        // 0xD5 = 0xFA.
        value |= segment < 2 ? (pcm >> 1) & 0x0F : (pcm >> segment) & 0x0F;
        return (byte) (value ^ mask);
    }
}
