/*
 * Runs the voice-recognition step of the prompt checks. When recognition starts, it shows a
 * loading dialog and a 20-second countdown on the activity. Whichever comes first (a matching
 * result, a failure or the timeout) ends the wait, records pass or fail on the activity, updates
 * its views and hands control to checkLocationState. Each callback switches to the main thread
 * before touching the activity's views, dialog and timer.
 */
package com.drarara.sdk.ui.prompt

import android.os.CountDownTimer
import android.view.View
import com.drarara.media.ai.voice.OnVoiceRecognizeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import timber.log.Timber

class CheckVoiceRecognizeStateListener(private val activity: PromptActivity) :
    OnVoiceRecognizeListener {

    // 语音识别开始
    override fun onStart() {
        Timber.tag("PromptActivity").d("语音识别 - onStart")
        MainScope().launch(Dispatchers.Main) {
            activity.loadingDialog.setMessage("正在识别，请大声说出“明白”")
            activity.loadingDialog.show()
            // 开始倒计时
            Timber.tag("PromptActivity").d("语音识别，开始倒计时")
            // The timer is stored on the activity so that onFailure and onResultBack can cancel
            // it. With 20000 ms and a 1000 ms interval, it logs about once per second and finishes
            // after 20 seconds.
            activity.countDownTimer = object : CountDownTimer(
                20000L, 1000
            ) {
                override fun onTick(millisUntilFinished: Long) {
                    Timber.tag("PromptActivity").d("正在倒计时：$millisUntilFinished")
                }

                // On timeout, no result has ended recognition, so this path stops it itself and
                // marks the check failed with state code 4.
                override fun onFinish() {
                    Timber.tag("PromptActivity").d("倒计时结束，识别未完成，停止识别")
                    activity.voiceRecognizeState = false
                    activity.ivVoiceRecognizeQuestion.visibility = View.VISIBLE
                    activity.changeState(activity.tvVoiceRecognizeState, 4)
                    activity.voiceManager?.stopVoiceRecognize()
                    activity.loadingDialog.dismiss()
                    activity.checkLocationState()
                }
            }
            activity.countDownTimer?.start()
        }
    }

    // 语音识别停止
    override fun onStop() {
        Timber.tag("PromptActivity").d("语音识别 - onStop")
    }

    // 语音识别失败
    override fun onFailure() {
        Timber.tag("PromptActivity").d("语音识别失败")
        MainScope().launch(Dispatchers.Main) {
            // Cancelling first keeps the timer's onFinish from later running a second failure and
            // a second checkLocationState.
            activity.countDownTimer?.cancel()
            activity.voiceRecognizeState = false
            activity.ivVoiceRecognizeQuestion.visibility = View.VISIBLE
            activity.changeState(activity.tvVoiceRecognizeState, 4)
            activity.loadingDialog.dismiss()
            activity.checkLocationState()
        }
    }

    // 语音识别结果返回
    override fun onResultBack(result: String) {
        Timber.tag("PromptActivity").d("语音识别结果：$result")
        // 比对识别结果，成功则停止识别
        MainScope().launch(Dispatchers.Main) {
            // Only an exact match passes. Any other result is ignored and the countdown keeps
            // running, so the right word can still arrive before time runs out.
            if ("明白" == result) {
                Timber.tag("PromptActivity").d("识别结果比对成功")
                activity.countDownTimer?.cancel()
                activity.voiceManager?.stopVoiceRecognize()
                activity.voiceRecognizeState = true
                activity.ivVoiceRecognizeQuestion.visibility = View.GONE
                activity.changeState(activity.tvVoiceRecognizeState, 2)
                activity.loadingDialog.dismiss()
                activity.checkLocationState()
            }
        }
    }
}
