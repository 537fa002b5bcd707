/*
 * Shows a two-column grid with one video view for the local user and one for each remote user,
 * kept current by RTC callbacks. onCreate registers the activity as a listener, starts the local
 * preview as the first entry, then adds an entry for every other uid the initializer already
 * tracks. It hands its own videoList instance to GridVideoAdapter, so later changes made by
 * onRemoteVideoStateChanged show up once it calls notifyDataSetChanged. onDestroy removes the
 * listener and then clears the list.
 */
package com.calvatra.syncit.rtc.ui.activity

import android.os.Build
import android.os.Bundle
import android.text.TextPaint
import android.view.SurfaceView
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.video.call.rtc.event.listener.RtcEventListener
import app.video.call.rtc.model.VideoStateEntry
import app.rtc.ui.click.FinishActivityClickListener
import app.rtc.ui.click.SwitchCameraClickListener
import com.calvatra.syncit.R
import com.calvatra.syncit.rtc.core.RtcManager
import com.calvatra.syncit.rtc.ui.adapter.GridVideoAdapter
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas

class VideoListActivity : AppCompatActivity(), RtcEventListener {
    @JvmField
    var rtcEngine: RtcEngine? = null
    /**
     * Stays 0 when the engine holder or its initializer is absent.
     */
    private var localUid = 0
    private lateinit var videoRecyclerView: RecyclerView
    private var adapter: GridVideoAdapter? = null
    /**
     * The same list object is read by the adapter. Each entry holds a uid, its render view and a
     * state value.
     */
    @Volatile
    private var videoList = ArrayList<VideoStateEntry>()

    /**
     * Binds a fresh render view to the remote uid in hidden render mode and appends it, without
     * notifying the adapter. It returns early while the activity is finishing, so a closing screen
     * gets no new views.
     */
    private fun addVideo(uid: Int, status: Int) {
        if (isFinishing) {
            return
        }
        // 设置同屏数据流
        val sv: SurfaceView = RtcEngine.CreateRendererView(this)
        rtcEngine?.setupRemoteVideo(
            VideoCanvas(
                sv,
                VideoCanvas.RENDER_MODE_HIDDEN,
                uid
            )
        )

        val entry = VideoStateEntry(uid, sv, status)
        videoList.add(entry)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ebiz_activity_video_list)
        setStatusBar()

        val rtcManager = RtcManager.getInstance()
        // 当前自己的uid
        localUid = rtcManager.engineHolder?.rtcInitializer?.uid ?: 0
        rtcEngine = rtcManager.rtcEngine
        // 讲自己添加到房间监听中
        rtcManager.engineHolder?.rtcInitializer?.registerListener(this)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(FinishActivityClickListener(this))
        val title = findViewById<TextView>(R.id.actionbar_title)
        val tf: TextPaint = title.paint
        tf.isFakeBoldText = true

        findViewById<ImageView>(R.id.iv_switch_camera).setOnClickListener(
            SwitchCameraClickListener(
                this
            )
        )

        videoRecyclerView = findViewById(R.id.recycler_view_video)
        // The grid has two columns and scrolls vertically.
        videoRecyclerView.layoutManager = GridLayoutManager(this, 2, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)

        val uid = localUid
        val sv: SurfaceView = RtcEngine.CreateRendererView(this)
        // The local canvas is set before startPreview so the preview has a view to draw into.
        rtcEngine?.setupLocalVideo(VideoCanvas(sv, VideoCanvas.RENDER_MODE_HIDDEN, localUid))
        rtcEngine?.startPreview()
        val videoEnable = rtcManager.enabled
        // A state of 1 makes the adapter hide the camera-closed icon. A state of 0 shows it.
        val curStatus = if (videoEnable) 1 else 0
        val localEntry = VideoStateEntry(uid, sv, curStatus)
        videoList.add(localEntry)
        val videoStates = rtcManager.engineHolder?.rtcInitializer?.videoList
        if (videoStates != null && videoStates.isNotEmpty()) {
            for (item in videoStates) {
                val ownerUid = item.uid
                // The local entry is already first in the list, so skipping its own uid here
                // prevents a duplicate cell.
                if (ownerUid != localUid) {
                    addVideo(ownerUid, item.state)
                }
            }
        }

        adapter = GridVideoAdapter(this, videoList)
        videoRecyclerView.adapter = adapter
    }

    /**
     * Requests dark status-bar icons on the toolbar colour. API 30 and up use the insets
     * controller, API 23 to 29 use systemUiVisibility, and older versions only get the colour.
     */
    private fun setStatusBar() {
        val statusBarColor = R.color.ebiz_toolbar_bg
        val window = window
        window?.let {
            // 实现状态栏图标和文字颜色的反色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                it.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }

            it.statusBarColor = ContextCompat.getColor(this, statusBarColor)
        }
    }

    override fun onDestroy() {
        val rtcManager = RtcManager.getInstance()
        // 取消监听
        rtcManager.engineHolder?.rtcInitializer?.eventDispatcher?.listeners?.remove(this)
        super.onDestroy()
        videoList.clear()
    }

    /**
     * Any non-zero error code closes the screen. A code of 0 is ignored.
     */
    override fun onError(errCode: Int) {
        if (errCode != 0) {
            finish()
        }
    }

    /**
     * Synchronized so concurrent callbacks do not interleave iteration and removal on videoList.
     * Only the first entry with a matching uid is changed. A uid not in the list is appended
     * with the given status, unless reason is 7 (the user went offline).
     */
    @Synchronized
    override fun onRemoteVideoStateChanged(uid: Int, status: Int, reason: Int) = runOnUiThread {
        // Example: uid 5 listed with reason 7 is removed. Unlisted uid 9 with status 2 and reason
        // 3 is appended with state 2, and its camera-closed icon is hidden.
        var found = false

        // 变更视频窗口
        val itr = videoList.iterator()
        while (itr.hasNext()) {
            val entry = itr.next()
            if (entry.uid == uid) {
                // 7：远端用户离线
                if (reason == 7) {
                    itr.remove()
                } else {
                    entry.state = status
                }
                found = true
                break
            }
        }

        if (!found && reason != 7) {
            addVideo(uid, status)
        }

        // The list change and the adapter notification both run on the UI thread.
        adapter?.notifyDataSetChanged()
    }

    override fun onConnectionLost() {
        // Posted to the UI thread whichever thread delivers the callback.
        runOnUiThread { Toast.makeText(this, "网络链接异常，请检查网络设置", Toast.LENGTH_LONG).show() }
    }

    fun onMessage(Message: String, duration: Int) {}
}
