package com.drarara.media.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VoiceVolumeUtilTest {

    /** 16-bit little-endian samples of one constant amplitude. */
    private static byte[] pcm(int amplitude, int samples) {
        byte[] bytes = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            int value = i % 2 == 0 ? amplitude : -amplitude;
            bytes[2 * i] = (byte) value;
            bytes[2 * i + 1] = (byte) (value >> 8);
        }
        return bytes;
    }

    @Test
    public void volumeIsTenLog10OfTheMeanSquareAndSilenceIsZero() {
        // 1000 and -1000 alternate: mean square 10^6, so 60 dB; the sign byte is read as signed.
        assertEquals(60.0, VoiceVolumeUtil.INSTANCE.doublecalculateVolume(pcm(1000, 320)), 1e-9);
        assertEquals(0.0, VoiceVolumeUtil.INSTANCE.doublecalculateVolume(pcm(0, 320)), 0.0);
        assertEquals(0.0, VoiceVolumeUtil.INSTANCE.doublecalculateVolume(new byte[0]), 0.0);
    }
}
