/*
 * Shows one video full screen, with its path passed in the launching intent. The companion start()
 * puts the path under a fixed extra key, and onCreate reads it back. onCreate then builds the
 * view, hides the system bars and creates the player. It also ties the title bar's visibility to
 * the player controller, then loads the video. onStart and onStop play and pause the video, and
 * onDestroy releases the player.
 */
package com.drarara.sdk.ui.play

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.MediaItem

class VideoPlayActivity : AppCompatActivity() {

    companion object {

        /**
         * start() writes the path under this key and onCreate reads it.
         */
        private const val PARAM_VIDEO_PATH = "video_path"

        fun start(context: Context, videoPath: String) {
            val intent = Intent(context, VideoPlayActivity::class.java)
            intent.putExtra(PARAM_VIDEO_PATH, videoPath)
            context.startActivity(intent)
        }
    }

    private lateinit var videoPlayView: VideoPlayView
    /**
     * Stays empty when the launching intent carries no path extra.
     */
    private var videoPath = ""
    private lateinit var player: SimpleExoPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        videoPlayView = VideoPlayView(this)
        setContentView(videoPlayView)

        // With no extras at all, this block is skipped and the path keeps its default.
        intent.extras?.apply {
            videoPath = getString(PARAM_VIDEO_PATH, "")
        }


        // 让内容延伸到系统栏区域
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // 隐藏状态栏和导航栏
        val windowInsetsController = WindowInsetsControllerCompat(window, videoPlayView)
        // While the bars are hidden, a swipe from the screen edge shows them only for a while.
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())

        videoPlayView.titleView.toolbar.setNavigationOnClickListener {
            finish()
        }

        // Each activity instance creates one player, and onDestroy releases it.
        player = SimpleExoPlayer.Builder(this).build()
        videoPlayView.playerView.setPlayer(player)

        // 点击时隐藏控制器，并自动显示控制器
        videoPlayView.playerView.setControllerHideOnTouch(true)
        videoPlayView.playerView.setControllerAutoShow(true)
        // 监听控制器可见性，控制Toolbar显示
        videoPlayView.playerView.setControllerVisibilityListener() { visibility ->
            if (visibility == View.VISIBLE) {
                // 控制器显示时，显示Toolbar
                videoPlayView.titleView.visibility = View.VISIBLE
            } else {
                // 控制器隐藏时，隐藏Toolbar
                videoPlayView.titleView.visibility = View.GONE
            }
        }

        // prepare() only loads the media, and play() in onStart starts playback.
        player.setMediaItem(MediaItem.fromUri(videoPath))
        player.prepare()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 移除监听器
        videoPlayView.playerView.setControllerVisibilityListener(null as com.google.android.exoplayer2.ui.StyledPlayerControlView.VisibilityListener?)
        // The guard skips release() when the player was never assigned.
        if (::player.isInitialized) {
            player.release()
        }
    }

    override fun onStart() {
        super.onStart()
        // Playback runs only between onStart and onStop, so it pauses when the screen is not
        // visible and resumes on return.
        player.play()
    }

    override fun onStop() {
        super.onStop()
        player.pause()
    }


}
