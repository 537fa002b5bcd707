/*
 * Relays Tencent TTS player callbacks to RecordViewModel by mirroring each playback stage into its
 * playerState. Playback start and end are also signalled through onAudioStart and onAudioStop. The
 * view model is held weakly, so callbacks that arrive after it is collected only log.
 */
package com.drarara.sdk.viewmodel

import com.tencent.qcloudtts.callback.QCloudPlayerCallback
import com.drarara.ai.tencent.tts.type.PlayerState
import timber.log.Timber
import java.lang.ref.WeakReference

class RecordViewModelTTSCallback(private val viewModelReference: WeakReference<RecordViewModel>) : QCloudPlayerCallback {
  override fun onTTSPlayWait() {
    Timber.d("腾讯语音合成: %s", "onTTSPlayWait")
    viewModelReference.get()?.playerState = PlayerState.WAIT
  }

  override fun onTTSPlayText(text: String?, index: Int) {
    Timber.d("腾讯语音合成：onTTSPlayText - $text | $index")
  }

  /**
   * Progress updates are ignored.
   */
  override fun onTTSPlayProgress(text: String?, progress: Int) {
  }

  override fun onTTSPlayStart() {
    Timber.d("腾讯语音合成: %s", "onTTSPlayStart")
    val viewModel = viewModelReference.get()
    viewModel?.playerState = PlayerState.START
    // playerState is already START by the time onAudioStart runs.
    viewModel?.onAudioStart()
  }

  override fun onTTSPlayResume() {
    Timber.d("腾讯语音合成: %s", "onTTSPlayResume")
    viewModelReference.get()?.playerState = PlayerState.RESUME
  }

  override fun onTTSPlayStop() {
    Timber.d("腾讯语音合成: %s", "onTTSPlayStop")
    viewModelReference.get()?.playerState = PlayerState.STOP
  }

  override fun onTTSPlayNext() {
    Timber.d("腾讯语音合成: %s", "onTTSPlayNext")
    viewModelReference.get()?.playerState = PlayerState.NEXT
  }

  override fun onTTSPlayEnd() {
    Timber.d("腾讯语音合成: %s", "onTTSPlayEnd")
    val viewModel = viewModelReference.get()
    viewModel?.playerState = PlayerState.END
    // playerState is already END by the time onAudioStop runs.
    viewModel?.onAudioStop()
  }

  /**
   * The audio cache path is ignored.
   */
  override fun onTTSPlayAudioCachePath(path: String?) {
  }
}
