/*
 * Shows a centered signature card with a title that counts down, a QR code image, a tips line and
 * a close button, laid out with constraints inside a fixed-width container. Callers supply the
 * bitmap and tips text, and setTitle starts the countdown. The countdown rewrites the title once
 * per second. The single shared timer is replaced by each setTitle call and cancelled by close().
 * Tapping close or letting the countdown finish posts the same CLOSE DialogActionEvent to the
 * default EventBus, with this view as the source.
 */
package com.drarara.sdk.ui.record.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.frameLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.dpFloat
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.parentId
import com.drarara.common.extension.wrapContent
import com.drarara.common.extension.onClick
import com.drarara.sdk.R
import com.drarara.sdk.eventbus.DialogActionEvent
import com.drarara.sdk.eventbus.DialogActionType
import com.drarara.sdk.util.DateTimeFormat
import com.drarara.sdk.util.getTimeFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/**
 * 二维码签名视图
 */
@SuppressLint("ViewConstructor")
class QrCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {

    /**
     * Single-line title stretched across the container with 24dp side margins. Long text is cut
     * with an ellipsis. The Timer rewrites its text on every tick.
     */
    private val title by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvTitle
            textSize = 13F
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(context.colorInt(R.color.drarara_black_title))
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = parentId
                leftToLeft = parentId
                rightToRight = parentId
                topMargin = 20.dp
                leftMargin = 24.dp
                rightMargin = 24.dp
            }
        }
    }

    /**
     * 112dp square placed below the title by its id. Its image comes only from setQrCode.
     */
    private val qrCode by lazy {
        AppCompatImageView(context).apply {
            id = R.id.ivQrCode
            layoutParams = constraintLayoutParams(112.dp, 112.dp) {
                topToBottom = R.id.tvTitle
                leftToLeft = parentId
                rightToRight = parentId
                topMargin = 16.dp
                leftMargin = 24.dp
                rightMargin = 24.dp
            }
        }
    }

    /**
     * Top and bottom are tied to the title, so the icon sits vertically centered on the title row
     * at the right edge.
     */
    private val close by lazy {
        AppCompatImageView(context).apply {
            id = R.id.ivClose
            setImageResource(R.drawable.yunacore_ic_record_close)
            layoutParams = constraintLayoutParams(24.dp, 24.dp) {
                rightToRight = parentId
                bottomToBottom = R.id.tvTitle
                topToTop = R.id.tvTitle
                rightMargin = 12.dp
            }
            onClick {
                close()
            }
        }
    }

    /**
     * Bottom is tied to the parent with a 20dp margin, so this view ends the wrap-content
     * container's height.
     */
    private val tips by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvTips
            textSize = 13F
            setTextColor(context.colorInt(R.color.drarara_black_title))
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                rightToRight = R.id.tvTitle
                leftToLeft = R.id.tvTitle
                topToBottom = R.id.ivQrCode
                bottomToBottom = parentId
                topMargin = 12.dp
                bottomMargin = 20.dp
            }
        }
    }

    /**
     * Reading this property creates the four lazy children, whose ids must already be set for the
     * sibling constraints to resolve.
     */
    private val container by lazy {
        ConstraintLayout(context).apply {
            setBackgroundResource(R.drawable.drarara_shape_record_qr_code_signature_container)
            layoutParams = frameLayoutParams(320.dp, wrapContent) {
                gravity = Gravity.CENTER
            }
            addView(title)
            addView(qrCode)
            addView(close)
            addView(tips)
        }
    }

    /**
     * Countdown currently running, or null before the first setTitle call.
     */
    private var timer: Timer? = null

    init {
        setBackgroundResource(R.drawable.drarara_shape_record_qr_code_signature)
        addView(container)
        elevation = 4.dpFloat
        // A clickable view consumes touches, so taps on the backdrop do not reach views behind it.
        isClickable = true
    }

    /**
     * 设置二维码图片
     */
    fun setQrCode(bitmap: Bitmap) {
        qrCode.setImageBitmap(bitmap)
    }

    /**
     * 设置提示信息
     */
    fun setTips(role: String, name: String, @StringRes resId: Int) {
        tips.run {
            // The resource string is formatted with role first and name second.
            val text = context.getString(resId).format(Locale.getDefault(), role, name)
            val sp: Spannable = SpannableString.valueOf(text)
            // Offsets assume the formatted text starts with role, then two characters, then name.
            // For example, a 4-character role and a 3-character name give the span 6 to 9.
            sp.setSpan(
                UnderlineSpan(),
                role.length + 2,
                role.length + name.length + 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Bolds the same range that is underlined above.
            sp.setSpan(
                StyleSpan(Typeface.BOLD),
                role.length + 2,
                role.length + name.length + 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            this.text = sp
        }
    }

    /**
     * 设置标题
     */
    fun setTitle(second: Int) {
        // Each call cancels any running timer and starts a new countdown.
        timer?.cancel()
        // The argument is in seconds and the interval is one second. For example, setTitle(60)
        // runs 60000 ms with a tick every 1000 ms.
        Timer(second, 1).apply {
            timer = this
            start()
        }
    }

    /**
     * 关闭
     */
    fun close() {
        timer?.cancel()
        // Cancelling first stops a later onFinish from posting a second CLOSE event.
        EventBus.getDefault().post(DialogActionEvent(DialogActionType.CLOSE, null, 0, this))
    }

    /**
     * Both arguments are in seconds and are multiplied by 1000 for CountDownTimer.
     */
    inner class Timer(millisInFuture: Int, countDownInterval: Int) : CountDownTimer(
        millisInFuture * 1000L, countDownInterval * 1000L
    ) {
        override fun onTick(millisUntilFinished: Long) {
            // The remaining milliseconds are wrapped in a Date, formatted with the FORMAT_MS
            // pattern and placed into the title template.
            title.text = context.getString(R.string.drarara_record_signature_qr_code_title_format)
                .format(Locale.getDefault(), getTimeFormat(Date(millisUntilFinished), DateTimeFormat.FORMAT_MS))
        }

        override fun onFinish() {
            // Runs when the countdown ends and posts the same event that close() sends.
            EventBus.getDefault().post(DialogActionEvent(DialogActionType.CLOSE, null, 0, this@QrCodeView))
        }
    }
}
