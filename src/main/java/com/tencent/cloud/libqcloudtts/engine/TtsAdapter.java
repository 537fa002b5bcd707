/*
 * Queues text-to-speech requests on a single background thread and passes their results to a
 * TtsResultListener supplied by the caller. synthesize picks an OnlineTask, OfflineTask or MixTask
 * from the shared UserConfig mode and hands it to executeWork. executeWork submits the task to a
 * lazily built one-thread pool and returns at once. Each task reports back through the inner
 * TaskResultListener, which copies audio out of the ByteBuffer, forwards errors on a new thread,
 * and sends streamed chunks through a second one-thread executor. stopExecutor sets the shared
 * isCancel flag, shuts the pool down and clears it, so the next synthesize call starts a fresh
 * pool and clears the flag again.
 */
package com.tencent.cloud.libqcloudtts.engine;

import com.tencent.cloud.libqcloudtts.BuildConfig;
import com.tencent.cloud.libqcloudtts.TtsError;
import com.tencent.cloud.libqcloudtts.TtsErrorCode;
import com.tencent.cloud.libqcloudtts.TtsMode;
import com.tencent.cloud.libqcloudtts.TtsResultListener;
import com.tencent.cloud.libqcloudtts.utils.AAILogger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TtsAdapter {
    private static final String TAG = "TtsAdapter";
    private TtsResultListener mCallback;
    /**
     * One listener shared by every task this adapter submits, so all of them report through the
     * same cancel check.
     */
    private TaskResultListener mTtsResultListener;
    private ThreadPoolExecutor mExecutor;
    /**
     * Set by stopExecutor and cleared at the start of synthesize; while it is true, onResult drops
     * results.
     */
    private boolean isCancel = false;

    public TtsAdapter(TtsResultListener callback) {
        super();
        mCallback = callback;
        mTtsResultListener = new TaskResultListener() {
            // Core size 0, maximum 1 and an unbounded queue mean at most one thread exists, so
            // chunks reach the callback in the order onChunk received them, on a thread other than
            // the task's.
            private Executor executors = new ThreadPoolExecutor(0, 1,
                    0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

            @Override
            public void onResult(final ByteBuffer audioData, final TtsText text, final int segmentIndex,
                                 final String sessionId, final Map<String, Object> response, final TtsError error) {
                // Results that arrive after stopExecutor are discarded, errors included.
                if (isCancel) {
                    AAILogger.d(TAG, "tts onResult, isCancel = " + isCancel);
                    return;
                }
                if (mCallback != null) {
                    if (audioData != null) {
                        AAILogger.d(TAG, "tts onResult, audioData != null, remaining: " + audioData.remaining());
                        // The copy advances the buffer's position to its limit, leaving no bytes
                        // remaining; a remainder of 4096 bytes gives a 4096-byte array.
                        byte[] data = new byte[audioData.remaining()];
                        audioData.get(data, 0, data.length);
                        AAILogger.d(TAG, "tts onResult, after got audio data.");
                        // The same byte array goes to three onSynthesizeData overloads in turn,
                        // the later ones adding sessionId and then the response JSON, so a
                        // listener that overrides several of them sees the chunk several times.
                        mCallback.onSynthesizeData(data, text.getUtteranceId(), text.getText(), segmentIndex);
                        mCallback.onSynthesizeData(data, text.getUtteranceId(), text.getText(), segmentIndex,
                                sessionId);
                        AAILogger.d(TAG, "tts onResult, after onSynthesizeData1");
                        String respJson = null;
                        // respJson stays null when the response map is absent or lacks the key;
                        // the cast expects a String value.
                        if (response != null && response.containsKey("respJson")) {
                            respJson = (String) response.get("respJson");
                        }
                        mCallback.onSynthesizeData(data, text.getUtteranceId(), text.getText(), segmentIndex,
                                sessionId, respJson);
                        AAILogger.d(TAG, "tts onResult, after onSynthesizeData2");
                    } else if (error != null) {
                        AAILogger.d(TAG, "tts onResult, error != null, error: " + error.getCode() + ", " + error.getMessage());
                        // A new thread per error keeps onError off the reporting thread, so two
                        // errors are not guaranteed to arrive in order.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onError(error, text.getUtteranceId(), text.getText());
                            }
                        }).start();
                    }
                } else {
                    AAILogger.d(TAG, "tts onResult, mCallback == null");
                }
            }

            @Override
            public void onChunk(final ByteBuffer data) {
                if (mCallback != null) {
                    executors.execute(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onChunk(data);
                        }
                    });
                } else {
                    AAILogger.d(TAG, "tts onChunk, mCallback == null");
                }
            }
        };
    }

    /**
     * Returns null when the task was queued, not when synthesis succeeded; audio and errors come
     * later through mCallback. A non-null result means this build does not support the mode, or
     * the queue refused the task.
     */
    public TtsError synthesize(final String text, final String utteranceId) {
        this.isCancel = false;
        // Online-only builds do not support the offline and mixed modes
        if (UserConfig.getInstance().getTtsmode() == TtsMode.OFFLINE && BuildConfig.IsOnline
                || UserConfig.getInstance().getTtsmode() == TtsMode.MIX && BuildConfig.IsOnline) {
            return new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_NOSUPPORT);
        } else {
            TtsError error = null;
            switch (UserConfig.getInstance().getTtsmode()) {
                case ONLINE:
                    error = executeWork(new OnlineTask(new TtsText(text, utteranceId), mTtsResultListener));
                    break;
                case OFFLINE:
                    error = executeWork(new OfflineTask(new TtsText(text, utteranceId), mTtsResultListener));
                    break;
                case MIX:
                    error = executeWork(new MixTask(new TtsText(text, utteranceId), mTtsResultListener));
                    break;
            }
            return error;
        }
    }

    /**
     * Built lazily and rebuilt after stopExecutor clears it; synchronized so concurrent first
     * calls share one pool. One worker means submitted texts are synthesized strictly one after
     * another, with up to 20000 waiting.
     */
    private synchronized ExecutorService getExecutorService() {
        if (mExecutor == null) {
            try {
                mExecutor = new ThreadPoolExecutor(1, 1,
                        0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(20000)) {
                    @Override
                    protected void beforeExecute(Thread t, Runnable r) {
                        super.beforeExecute(t, r);
                        // Names the worker thread before each task runs.
                        t.setName(TAG);
                    }
                };
            } catch (IllegalArgumentException e) {
                Thread.currentThread().interrupt();
            }
        }
        return mExecutor;
    }

    /**
     * The Future is dropped, so the TtsError returned by the task never reaches the caller, and
     * exceptions thrown by the task are only logged.
     */
    private TtsError executeWork(final Callable<TtsError> task) {
        try {
            getExecutorService().submit(new Callable<TtsError>() {
                @Override
                public TtsError call() {
                    try {
                        return task.call();
                    } catch (Exception e1) {
                        AAILogger.d(TAG, "Inner Error " + e1.toString());
                        return null;
                    }
                }
            });
            return null;
        } catch (RejectedExecutionException e) {
            // Reached when the 20000-slot queue is full or the pool has been shut down; the queue
            // size is logged before QUEUE_IS_FULL is reported.
            int count = ((ThreadPoolExecutor) getExecutorService()).getQueue().size();
            AAILogger.e(TAG, " tts-Queue count=" + count);
            return new TtsError(TtsErrorCode.TTS_ERROR_CODE_QUEUE_IS_FULL, e);
        } catch (Exception e) {
            // Any other submit failure is also reported as a full queue.
            return new TtsError(TtsErrorCode.TTS_ERROR_CODE_QUEUE_IS_FULL, e);
        }
    }

    /**
     * Interrupts the running task, drops queued ones and waits up to 5000 ms for the worker to
     * end. Returns CANCEL_FAILURE if it does not end in time or this thread is interrupted while
     * waiting, and null otherwise.
     */
    public synchronized TtsError stopExecutor() {
        isCancel = true;
        TtsError error = null;
        if (mExecutor != null) {
            if (!mExecutor.isShutdown()) {
                mExecutor.shutdownNow();
            }
            try {
                if (!mExecutor.awaitTermination(5000, TimeUnit.MILLISECONDS)) {
                    error = new TtsError(TtsErrorCode.TTS_ERROR_CODE_CANCEL_FAILURE);
                }
            } catch (InterruptedException e1) {
                error = new TtsError(TtsErrorCode.TTS_ERROR_CODE_CANCEL_FAILURE, e1);
            }
        }
        // Cleared even when termination failed, so the next synthesize builds a new pool instead
        // of submitting to one that is shut down.
        mExecutor = null;
        return error;
    }
}
