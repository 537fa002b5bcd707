/*
 * Shows a picture display model's comma-separated image URLs in a vertical fast-scroll list below
 * a title bar, and lets the panel close only after the images have been read. setModel fills the
 * title and list, installs a scroll listener that sets isRead, and adds the "next page" tips bar
 * when there is more than one image. It then shows either a countdown label or the close button.
 * close() reads the shared model and isRead: it marks the tip link completed and posts a CLOSE
 * event through EventBus, or posts a MESSAGE event instead. Until setModel runs, model is null and
 * close() posts nothing when read.
 */
package com.drarara.sdk.ui.record.dialog

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.addViewNotContains
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.parentId
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.eventbus.DialogActionEvent
import com.drarara.sdk.eventbus.DialogActionType
import com.drarara.sdk.ui.record.data.PictureDisplayModel
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.util.DateTimeFormat
import com.drarara.sdk.util.getTimeFormat
import com.drarara.sdk.util.lastClickTime
import com.drarara.sdk.view.DividerItemDecoration
import com.drarara.sdk.view.FastScrollRecyclerView
import com.drarara.sdk.view.FastScroller
import java.util.Date
import timber.log.Timber
import org.greenrobot.eventbus.EventBus

class AgentLicenseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set by setModel and cleared after a successful close, so a repeated close call posts no
     * second CLOSE event.
     */
    private var model: PictureDisplayModel? = null

    private val title by lazy {
        DialogTitleView(context).apply {
            id = R.id.templateTitleView
            titleTintColor = context.colorInt(R.color.drarara_white)
            setBackgroundColor(context.colorInt(R.color.drarara_light_blue))
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                leftToLeft = parentId
                rightToRight = parentId
                topToTop = parentId
            }
        }
    }

    /**
     * Sits in the same spot beside the title as the close button, and CloseTimer.onFinish swaps
     * one for the other.
     */
    private val tvCloseTimer by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvCountDown
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_orange))
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                val id = R.id.templateTitleView
                topToTop = id
                bottomToBottom = id
                leftToLeft = id
                leftMargin = 10.dp
            }
        }
    }

    /**
     * Added only when the model has no countdown or once CloseTimer finishes; clicking it still
     * goes through the isRead check in close().
     */
    private val close by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvClose
            text = context.getString(R.string.drarara_dialog_close_btn)
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_white))
            setOnClickListener { close() }
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                val id = R.id.templateTitleView
                topToTop = id
                bottomToBottom = id
                leftToLeft = id
                leftMargin = 10.dp
            }
        }
    }

    /**
     * Fills the space from the title's bottom to the parent's bottom, and the tips bar, when
     * added, lies over its lower edge.
     */
    internal val recyclerView by lazy {
        FastScrollRecyclerView(context).apply {
            id = R.id.recyclerView
            val padding = 4.dp
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.drawable.drarara_ic_record_dialog_stroke_box)
            layoutParams = constraintLayoutParams(matchConstraint, matchConstraint) {
                leftToLeft = parentId
                rightToRight = parentId
                topToBottom = R.id.templateTitleView
                bottomToBottom = parentId
            }
        }
    }

    /**
     * Only added by setModel for models with more than one image; tips takes the remaining width
     * through weight 1, and closeTips sits at the end.
     */
    private val tipsContainer by lazy {
        LinearLayout(context).apply {
            id = R.id.llTipsContainer
            setBackgroundColor(Color.parseColor("#FDF6EC"))
            bringToFront()
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                bottomToBottom = parentId
                leftToLeft = parentId
                rightToRight = parentId
                this@apply.gravity = Gravity.CENTER_VERTICAL
            }
            addView(tips)
            addView(closeTips)
        }
    }

    internal val tips by lazy {
        MaterialTextView(context).apply {
            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            textSize = 14f
            setText(R.string.drarara_agent_licence_read_tips)
            setTextColor(Color.parseColor("#E6A23C"))
            setPadding(12.dp, 4.dp, 12.dp, 4.dp)
            layoutParams = linearLayoutParams(wrapContent, wrapContent) {
                weight = 1f
            }
        }
    }

    /**
     * Its click listener is set in setModel, where each accepted click scrolls the list one item
     * further.
     */
    internal val closeTips by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.drarara_ic_agent_license_move)
            val padding = 4.dp
            setPadding(padding, padding, padding, padding)
            layoutParams = linearLayoutParams(wrapContent, wrapContent) {
                marginEnd = 8.dp
            }
        }
    }

    /**
     * Becomes true once scroll progress reaches exactly 1f, or at once in setModel when there is
     * only one image.
     */
    private var isRead = false
    private var timer: CloseTimer? = null

    /**
     * Only the title and list are added here; the tips bar, the countdown label and the close
     * button are added by setModel.
     */
    init {
        setBackgroundResource(R.color.drarara_white)
        addView(title)
        addView(recyclerView)
        isClickable = true
    }

    /**
     * 关闭弹框
     */
    fun close() {
        // When the images are unread, the panel stays open and only a message event is posted.
        if (isRead) {
            model?.let {
                // handleIndex picks the current entry of tipWrapModel.items, and the cast throws
                // ClassCastException if that entry is not a TipItemModel.
                val tip = it.tipWrapModel.items[it.tipWrapModel.handleIndex] as TipItemModel
                tip.linkCompleted(it.linkIndex)
                val event = DialogActionEvent(DialogActionType.CLOSE, it.tipWrapModel, 0, this)
                EventBus.getDefault().post(event)
                // Cleared after posting so that later close calls skip the let block.
                model = null
            }
        } else {
            showToast(R.string.drarara_agent_licence_read_unfinished)
        }
    }

    private fun showToast(resId: Int) {
        // Posts with a null wrap model and the string resource id, leaving display of the text to
        // the event's subscriber.
        val event = DialogActionEvent(DialogActionType.MESSAGE, null, 0, this, resId)
        EventBus.getDefault().post(event)
    }

    fun setModel(model: PictureDisplayModel) {
        this.model = model
        title.setSubtitle(model.title, color = context.colorInt(R.color.drarara_white))
        // A value of "a,b,c" gives three URLs, and a value with no comma gives one, which takes
        // the single-image branch below.
        val imageUrls = model.pictureUrl.split(",")
        // 定义滑动监听事件
        val listener = object : FastScroller.FastScrollListener {
            override fun onFastScrollStart(fastScroller: FastScroller) {
            }

            override fun onFastScrollStop(fastScroller: FastScroller) {
            }

            // Only the exact value 1f counts as read, and the tips bar is hidden only in the
            // multi-image case where it was added.
            override fun onScrolled(progress: Float) {
                Timber.d("证件浏览进度：$progress")
                if (progress == 1f) {
                    isRead = true
                    if (imageUrls.size > 1) {
                        tipsContainer.visibility = View.GONE
                    }
                }
            }
        }
        recyclerView.fastScrollListener = listener
        val adapter = AgentLicenseAdapter(imageUrls)
        recyclerView.adapter = adapter
        // 定义线性列表
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        // 设置分割线
        val drawable = ContextCompat.getDrawable(context, R.drawable.drarara_divider_agent_license)
        if (drawable != null) {
            val decoration = DividerItemDecoration(RecyclerView.VERTICAL, drawable)
            recyclerView.addItemDecoration(decoration)
        }
        // With several images, reading starts unfinished and fast scrolling is turned on, so the
        // end must be reached by scrolling.
        if (imageUrls.size > 1) {
            isRead = false
            // 开启滑动监听
            recyclerView.setFastScrollEnabled(true)
            addView(tipsContainer)
            closeTips.setOnClickListener {
                val current = System.currentTimeMillis()
                // Clicks are ignored within 800 ms of the last accepted one, using the shared
                // lastClickTime; clicks at 1000 ms and 1500 ms accept only the first.
                if (current - lastClickTime > 800) {
                    lastClickTime = current
                    // Moves to the item after the first visible one. With 3 images and item 1
                    // first visible, it scrolls to 2; with item 2 first visible, it does nothing.
                    var position = linearLayoutManager.findFirstVisibleItemPosition()
                    Timber.d("当前position：$position")
                    if (position < imageUrls.size - 1) {
                        position += 1
                        recyclerView.smoothScrollToPosition(position)
                    }
                }
            }
        } else {
            // A single image counts as read at once, with fast scrolling off and no tips bar.
            isRead = true
            recyclerView.setFastScrollEnabled(false)
        }

        // addViewNotContains keeps the label or button from being added again if it is already a
        // child.
        if (model.countDown > 0) {
            addViewNotContains(tvCloseTimer)
            timer = CloseTimer(model.countDown).apply { start() }
        } else {
            addViewNotContains(close)
        }
    }

    /**
     * Runs for countDown seconds plus 100 ms with ticks of interval seconds; countDown 5 gives
     * 5100 ms with ticks every 1000 ms.
     */
    inner class CloseTimer(countDown: Int, interval: Int = 1) : CountDownTimer(
        100 + countDown * 1000L, interval * 1000L
    ) {
        override fun onFinish() {
            // Replaces the countdown label with the close button when time runs out.
            removeView(tvCloseTimer)
            addViewNotContains(close)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Wraps the remaining milliseconds in a Date, as an instant counted from the epoch,
            // and formats it with FORMAT_S for the label.
            val date = Date(millisUntilFinished)
            tvCloseTimer.text = getTimeFormat(date, DateTimeFormat.FORMAT_S)
        }
    }
}
