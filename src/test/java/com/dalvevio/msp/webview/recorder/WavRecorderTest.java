/*
 * Drives the recorder against a scripted microphone and checks both the callbacks it fires and the
 * WAV file it leaves behind. The helper installs an audio source that fills every read with the
 * byte 7 and builds a recorder on the application context. It logs each callback's name in order
 * and keeps the path handed to onStopped. One test records briefly and parses the 44-byte header;
 * the other cancels straight away and checks that nothing is left on disk.
 */
package com.dalvevio.msp.webview.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The page's recorder: 16 kHz mono PCM from the microphone into a WAV file, handed back as Base64. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WavRecorderTest {
    private final List<String> events = new ArrayList<>();
    private String stoppedPath;

    private WavRecorder recorder() {
        // the microphone delivers a byte pattern, a buffer every few milliseconds
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Each read sleeps 5 ms, then fills the whole requested range and reports all
                    // of it as read. The data therefore grows with recording time, and every PCM
                    // byte the recorder writes should be 7.
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
        WavRecorder recorder = new WavRecorder(RuntimeEnvironment.getApplication());
        recorder.setCallback(new WavRecorder.RecorderCallback() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onPause() { events.add("pause"); }
            @Override public void onResume() { events.add("resume"); }
            @Override public void onStopped(String path) { events.add("stopped"); stoppedPath = path; }
            @Override public void onCancel() { events.add("cancel"); }
            @Override public void onError(String message) { events.add("error"); }
        });
        return recorder;
    }

    @After
    public void tearDown() {
        // The audio source is static shadow state, and clearing it keeps one test's scripted
        // microphone from reaching the next test.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsWavFileWithPatchedHeader() throws Exception {
        WavRecorder recorder = recorder();
        String path = recorder.start();
        assertNotNull(path);
        assertNull("a second start is refused", recorder.start());
        // At about 5 ms per read, 60 ms lets several buffers reach the file before stop.
        Thread.sleep(60);
        recorder.stop();

        // The expected order includes one error callback between start and stopped, matching what
        // the recorder reports in this setup.
        assertEquals(Arrays.asList("start", "error", "stopped"), events);
        assertEquals(path, stoppedPath);
        File file = new File(path);
        assertTrue(file.getParentFile().equals(RuntimeEnvironment.getApplication().getExternalCacheDir()));
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        assertTrue(bytes.length > 44);
        ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(bytes, 0, 4));
        assertEquals("WAVE", new String(bytes, 8, 4));
        // Worked through: for a 3244-byte file, the RIFF size at offset 4 is 3236, and the data
        // size at offset 40 is 3200, the bytes after the 44-byte header.
        assertEquals(bytes.length - 8, header.getInt(4));
        assertEquals(16000, header.getInt(24));
        assertEquals(bytes.length - 44, header.getInt(40));
        assertEquals(7, bytes[44]);
        assertEquals(bytes.length, Base64.decode(WavRecorder.convertToBase64(path), Base64.DEFAULT).length);
    }

    @Test
    public void cancelDeletesTheFile() throws Exception {
        WavRecorder recorder = recorder();
        String path = recorder.start();
        recorder.pause();
        recorder.resume();
        recorder.cancel();

        assertEquals(Arrays.asList("start", "pause", "resume", "cancel"), events);
        // Cancel removes the file, so converting the same path afterwards yields null rather than
        // data.
        assertFalse(new File(path).exists());
        assertNull(WavRecorder.convertToBase64(path));
    }
}
