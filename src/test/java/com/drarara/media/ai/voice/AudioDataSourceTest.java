/*
 * Checks how written little-endian bytes become 16-bit samples, and when a read is satisfied.
 */
package com.drarara.media.ai.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The remote party's audio, queued for the speech recogniser's reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioDataSourceTest {

    @Test
    public void aReadThatFindsTooFewSamplesLeavesThemForTheNextRead() {
        AudioDataSource source = new AudioDataSource();
        source.start();
        source.writeByte(new byte[] {1, 0, 2, 0});
        short[] pcm = new short[3];
        // {1,0,2,0} makes two samples, 1 and 2. A read asking for 3 gets 0, and both samples stay
        // queued.
        assertEquals(0, source.read(pcm, 3));

        source.writeByte(new byte[] {3, 0});
        // The extra {3,0} makes three samples, which is enough for the whole read.
        assertEquals(3, source.read(pcm, 3));
        assertArrayEquals(new short[] {1, 2, 3}, pcm);
    }
}
