/*
 * Records microphone audio as 16 kHz, 16-bit mono PCM into a WAV file in the app's external cache
 * directory, and reports each state change to an optional callback. start() opens the AudioRecord,
 * writes a 44-byte header with zero lengths, and launches a writer thread that copies reads into
 * the file while running stays true. pause() and resume() only toggle a flag that the thread
 * checks. stop() ends the loop, joins the thread, closes the file and patches the two length
 * fields, while cancel() does the same teardown but deletes the file. convertToBase64() turns a
 * finished file into a Base64 string.
 */
package com.dalvevio.msp.webview.recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class WavRecorder {

    private AudioRecord audioRecord;
    /**
     * Bytes per read and the AudioRecord buffer size; the 32000 fallback is one second of audio at
     * 16000 samples of 2 bytes each.
     */
    private int bufferSize;
    /**
     * Absolute path of the current recording, kept after stop() so the header patch and cancel()
     * can find the file.
     */
    private String filePath;
    private FileOutputStream outputStream;
    private boolean recording = false;
    /**
     * Read by the writer thread on each loop pass; while it is true the thread skips reads and
     * sleeps.
     */
    private boolean paused = false;
    /**
     * Counts the PCM bytes written after the 44-byte header, which stop() then writes into the
     * header; for example, 3 seconds of audio gives 96000.
     */
    private int bytesWritten = 0;
    /**
     * Joined by stop() and cancel() before the stream is closed, so no write lands on a closed
     * stream.
     */
    private Thread recordThread;
    /**
     * Starts true, and start() sets it true again, because stop() and cancel() clear it to end
     * the writer loop.
     */
    private final AtomicBoolean running = new AtomicBoolean(true);

    /**
     * onError is also raised from the writer thread when a write fails; the other callbacks run on
     * the thread that called the matching method.
     */
    public interface RecorderCallback {
        void onStart();
        void onPause();
        void onResume();
        void onStopped(String path);
        void onCancel();
        void onError(String message);
    }

    private RecorderCallback listener;
    private final Context context;


    public WavRecorder(Context context) {
        this.context = context;
        // Asks for the smallest buffer the device accepts for the same rate, channel and encoding
        // used in start(). The writer thread's read size is also this value.
        this.bufferSize = AudioRecord.getMinBufferSize(
                16000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT
        );
        // Both error codes are negative, so without this fallback the buffer array and the
        // AudioRecord would be given an invalid size.
        if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE) {
            bufferSize = 16000 * 2; // Fallback buffer size
        }
    }

    // 设置回调
    public void setCallback(RecorderCallback callback) {
        this.listener = callback;
    }

    // 启动录音
    @SuppressLint("MissingPermission")
    @Nullable
    public String start() {
        // A second start() leaves the running recording alone and only reports an error.
        if (recording) {
            String msg = "Already recording";
            Log.e("WavRecorder", msg);
            if (listener != null) {
                listener.onError(msg);
            }
            return null; // 已经在录音了
        }

        // 生成文件名和路径
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new java.util.Date());
        String fileName = "recording_" + timestamp + ".wav";
        File dir = context.getExternalCacheDir();
        File file = new File(dir, fileName);
        filePath = file.getAbsolutePath();

        // 重置计数
        bytesWritten = 0;
        running.set(true);

        // 初始化录音器
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,16000 ,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT,bufferSize);
        // The failed AudioRecord is released here and the field cleared. recording stays
        // false, so stop() will not touch it.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            String msg = "AudioRecord initialization failed";
            Log.e("WavRecorder", msg);
            if (listener != null) {
                listener.onError(msg);
            }
            return null;
        }
        try {
            // The stream stays open until stop() or cancel(); the writer thread appends to it
            // after the header.
            outputStream = new FileOutputStream(filePath);
            // 写一个无效的 header（稍后回填）
            writeWavHeader(outputStream, 0);

            // Capture starts before the recording flag is set and the thread is launched, so the
            // first read already has a started source.
            audioRecord.startRecording();
            recording = true;
            paused = false;
            // 启动写线程（使用 outputStream）
            startWriteThread();
            if (listener != null) {
                listener.onStart();
            }

            return filePath;
        } catch (IOException e) {
            audioRecord.release();
            audioRecord = null;
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
                outputStream = null;
            }
            String msg = "Start recording failed: " + e.getMessage();
            Log.e("WavRecorder", msg);
            if (listener != null) {
                listener.onError(msg);
            }
            return null;
        }

    }

    // 暂停录音
    public void pause() {
        if (!recording || paused) return;
        // The AudioRecord keeps running; only the writer loop stops reading, sleeping in 100 ms
        // steps until resumed.
        paused = true;
        if (listener != null) {
            listener.onPause();
        }
    }

    // 继续录音
    public void resume() {
        if (!recording || !paused) return;
        paused = false;
        if (listener != null) {
            listener.onResume();
        }
    }

    // 停止录音
    public void stop() {
        if (!recording) return;

        // Clearing running before audioRecord.stop() lets the writer loop end after its current
        // read instead of starting another one.
        recording = false;
        paused = false;
        running.set(false);

        try {
            // 清理录音相关资源
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }

            // 确保录音线程已终止
            if (recordThread != null) {
                // Waits for the last write to finish, so bytesWritten is final before the header
                // is patched.
                recordThread.join();
                recordThread = null;
            }

            // 关闭文件流
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }

            // 更新 WAV 头部
            updateWavHeader(filePath, bytesWritten);


            if (listener != null) {
                listener.onStopped(filePath);
            }

        } catch (IllegalStateException | InterruptedException | IOException e) {
            String msg = "Stop recording failed: " + e.getMessage();
            Log.e("WavRecorder", msg);
            if (listener != null) {
                listener.onError(msg);
            }
        }
    }

    // 取消录音
    public void cancel() {
        if (!recording) return;

        recording = false;
        paused = false;
        running.set(false);

        try {
            // 清理录音相关资源
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }

            // 确保录音线程已终止
            if (recordThread != null) {
                recordThread.join();
                recordThread = null;
            }

            // 关闭文件流
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }

            // 删除已创建的录音文件
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }

            if (listener != null) {
                listener.onCancel();
            }

        } catch (IllegalStateException | InterruptedException | IOException e) {
            String msg = "Cancel recording failed: " + e.getMessage();
            Log.e("WavRecorder", msg);
            if (listener != null) {
                listener.onError(msg);
            }
        }
    }

    // 启动录音写线程
    private void startWriteThread() {
        // A local copy keeps the thread's reads on this recorder even after stop() or cancel()
        // sets the field to null.
        final AudioRecord recorder = audioRecord;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] audioData = new byte[bufferSize];
                    while (running.get()) {
                        if (!paused) {
                            int bytesRead = recorder.read(audioData, 0, audioData.length);
                            // Zero and negative results, which are AudioRecord error codes, are
                            // skipped and the loop simply reads again.
                            if (bytesRead > 0) {
                                outputStream.write(audioData, 0, bytesRead);
                                bytesWritten += bytesRead;
                            }
                        } else {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                Log.e("WavRecorder", "Recording thread sleep interrupted: " + e.getMessage());
                            }
                        }
                    }
                } catch (IOException e) {
                    String msg = "Recording thread error: " + e.getMessage();
                    Log.e("WavRecorder", msg);
                    if (listener != null) {
                        listener.onError(msg);
                    }
                }
            }
        }, "AudioRecorder Thread");
        recordThread.start();
    }

    // 写 WAV 头
    private void writeWavHeader(FileOutputStream fos, int pcmLen) throws IOException {
        int sampleRate = 16000;
        int channels = 1;
        int bitsPerSample = 16;
        // 16000 × 1 × 16 / 8 = 32000 bytes per second.
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        // The RIFF size excludes the 8 bytes of the ChunkID and size fields: 44 − 8 = 36 header
        // bytes plus the data.
        int totalDataLen = pcmLen + 36;

        ByteBuffer header = ByteBuffer.allocate(44);
        // WAV stores all numeric fields little-endian, while ByteBuffer defaults to big-endian.
        header.order(ByteOrder.LITTLE_ENDIAN);

        header.put("RIFF".getBytes()); // ChunkID
        header.putInt(totalDataLen); // ChunkSize
        header.put("WAVE".getBytes()); // Format
        header.put("fmt ".getBytes()); // Subchunk1ID
        header.putInt(16); // Subchunk1Size for PCM
        header.putShort((short) 1); // AudioFormat (1 = PCM)
        header.putShort((short) channels); // NumChannels
        header.putInt(sampleRate); // SampleRate
        header.putInt(byteRate); // ByteRate
        header.putShort((short) (channels * bitsPerSample / 8)); // BlockAlign
        header.putShort((short) bitsPerSample); // BitsPerSample
        header.put("data".getBytes()); // Subchunk2ID
        header.putInt(pcmLen); // Subchunk2Size

        fos.write(header.array());
    }

    // 更新 WAV 头
    private void updateWavHeader(String filePath, int pcmLen) {
        try (RandomAccessFile raf = new RandomAccessFile(filePath, "rw")) {
            int totalDataLen = pcmLen + 36;
            // Offset 4 is ChunkSize and offset 40 is Subchunk2Size, matching the layout in
            // writeWavHeader; 96000 PCM bytes give 96036 and 96000.
            raf.seek(4);
            // RandomAccessFile.writeInt writes big-endian, so the bytes are reversed to keep the
            // little-endian order.
            raf.writeInt(Integer.reverseBytes(totalDataLen));
            raf.seek(40);
            raf.writeInt(Integer.reverseBytes(pcmLen));
        } catch (IOException e) {
            Log.e("WavRecorder", "Update WAV header error: " + e.getMessage());
        }
    }

    /**
     * Returns null for a null path, a missing file or a read error; otherwise it loads the whole
     * file into memory in 1024-byte chunks and encodes it with Base64.DEFAULT, which wraps lines.
     */
    public static String convertToBase64(String filePath) {
        if (filePath == null) return null;

        File file = new File(filePath);
        if (!file.exists()) return null;

        try (FileInputStream fis = new FileInputStream(file);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
            byte[] audioData = bos.toByteArray();
            return Base64.encodeToString(audioData, Base64.DEFAULT);
        } catch (IOException e) {
            Log.e("WavRecorder", "Convert WAV to Base64 error: " + e.getMessage());
            return null;
        }
    }

    // 释放资源
    public void release() {
        // Finishing through stop() patches the header and fires onStopped; the check below frees
        // any recorder that stop() left behind.
        if (recording) {
            stop();
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
