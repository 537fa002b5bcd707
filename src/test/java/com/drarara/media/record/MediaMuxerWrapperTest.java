/*
 * Checks the muxer's start and stop counting against two registered encoders. A video encoder and
 * an audio encoder are built on the muxer, and then the track formats are added by hand. Start
 * only succeeds once both tracks exist. The record callback, logged into events, reports the start
 * once, and reports the stop only on the second stop.
 */
package com.drarara.media.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaMuxerWrapperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();

    @Test
    public void muxerStartsOnlyOnceBothEncodersHaveTheirTrackAndStopsAfterTheLast() throws Exception {
        String path = new File(folder.getRoot(), "record.mp4").getPath();
        MediaMuxerWrapper muxer = new MediaMuxerWrapper(path, new MediaMuxerWrapper.MediaRecordCallback() {
            @Override
            public void onRecordStarted() {
                events.add("started");
            }

            @Override
            public void onRecordStopped(String file) {
                events.add("stopped " + file);
            }
        });
        MediaEncoder.MediaEncoderListener listener = new MediaEncoder.MediaEncoderListener() {
            @Override
            public void onPrepared(MediaEncoder encoder) {
            }

            @Override
            public void onStopped(MediaEncoder encoder) {
            }
        };
        // The encoders take the muxer in their constructors and are not kept by the test. The
        // start and stop calls below expect two of them.
        new MediaVideoEncoder(muxer, listener, 640, 360);
        new MediaAudioEncoder(muxer, listener, (buffer, sampleRate, channel, result, length) -> { });

        muxer.addTrack(MediaFormat.createVideoFormat("video/avc", 640, 360));
        assertFalse(muxer.start());
        assertFalse(muxer.isStarted());
        assertTrue(events.isEmpty());
        muxer.addTrack(MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1));
        assertTrue(muxer.start());
        assertEquals(List.of("started"), events);

        // With two encoders, the first stop fires nothing; the second stop reports the file path.
        muxer.stop();
        assertEquals(1, events.size());
        muxer.stop();
        assertFalse(muxer.isStarted());
        assertEquals(List.of("started", "stopped " + path), events);
    }
}
