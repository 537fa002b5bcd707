// Stand-in for Tencent Cloud ASR SDK (com.tencent.aai, not served). The recognition itself runs on Tencent's cloud,
// which is not reachable here: this client reads the request's PCM source on its own thread, reports the
// record state and the volume, detects silence as configured and, since no service can turn the audio into
// text, a recognition ends on silence or cancel and no result arrives.
package com.tencent.aai;

import android.content.Context;

import com.tencent.aai.auth.LocalCredentialProvider;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;

public class AAIClient {
    private final int appId;
    private final String secretId;
    private volatile Thread worker;
    private volatile boolean cancelled;

    public AAIClient(Context context, int appId, String secretId, LocalCredentialProvider provider) {
        this.appId = appId;
        this.secretId = secretId;
    }

    public synchronized void startAudioRecognize(final AudioRecognizeRequest request,
                                                 final AudioRecognizeResultListener resultListener,
                                                 final AudioRecognizeStateListener stateListener,
                                                 final AudioRecognizeConfiguration configuration) {
        cancelAudioRecognize();
        cancelled = false;
        worker = new Thread(() -> run(request, resultListener, stateListener, configuration), "aai-recognize");
        worker.start();
    }

    private void run(AudioRecognizeRequest request, AudioRecognizeResultListener resultListener,
                     AudioRecognizeStateListener stateListener, AudioRecognizeConfiguration configuration) {
        try {
            request.getPcmAudioDataSource().start();
        } catch (Exception e) {
            resultListener.onFailure(request, new ClientException(String.valueOf(e.getMessage())), null, null);
            return;
        }
        stateListener.onStartRecord(request);
        short[] buffer = new short[1600];
        long lastVoice = System.currentTimeMillis();
        while (!cancelled) {
            int n = request.getPcmAudioDataSource().read(buffer, buffer.length);
            long now = System.currentTimeMillis();
            if (n > 0) {
                long sum = 0;
                for (int i = 0; i < n; i++) sum += (long) buffer[i] * buffer[i];
                double rms = Math.sqrt(sum / (double) n);
                int volume = (int) Math.min(100, rms / 327.67);
                stateListener.onNextAudioData(buffer, n);
                stateListener.onVoiceVolume(request, volume);
                stateListener.onVoiceDb((float) (rms > 0 ? 20 * Math.log10(rms) : 0));
                if (volume > 2) lastVoice = now;
            }
            if (configuration != null && configuration.silentDetectTimeOut
                    && now - lastVoice > configuration.audioFlowSilenceTimeOut) {
                request.getPcmAudioDataSource().stop();
                stateListener.onStopRecord(request);
                stateListener.onSilentDetectTimeOut();
                return;
            }
            if (n <= 0) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        request.getPcmAudioDataSource().stop();
        stateListener.onStopRecord(request);
    }

    public synchronized void cancelAudioRecognize() {
        cancelled = true;
        Thread t = worker;
        if (t != null) t.interrupt();
        worker = null;
    }

    public void release() {
        cancelAudioRecognize();
    }
}
