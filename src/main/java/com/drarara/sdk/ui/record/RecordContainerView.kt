/*
 * Builds the recording screen as one ConstraintLayout. A local camera preview fills the left 60%,
 * and two smaller remote video panes sit along its bottom edge; tab and tip lists and a bottom
 * tool bar are added beside them. Every child view is created lazily on first access, and the init
 * block attaches the panes in a fixed order so that later panes draw over the camera. The public
 * show and hide pairs add or remove overlays inside one pane, such as face masks, face counters,
 * role tags, location text and loading tips. Toasts and dialogs are added to the root last, so
 * they draw above everything else. Callers drive all state; the class itself keeps only the
 * current local tag view and the time of the last toast.
 */
package com.drarara.sdk.ui.record

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextClock
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.tencent.rtmp.ui.TXCloudVideoView
import com.drarara.common.extension.addViewNotContains
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.colorStateListCompat
import com.drarara.common.extension.colorStateListFromAttr
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.parentId
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.wrapContent
import com.drarara.media.ai.graphic.GraphicOverlay
import com.drarara.media.camera.FocusView
import com.drarara.sdk.R
import com.drarara.sdk.view.HollowOutMaskView
import com.drarara.sdk.view.ToastView
import java.util.Locale

class RecordContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 本地预览区域 上层
    private val localContainer: ConstraintLayout by lazy { ConstraintLayout(context) }
    /**
     * Exposed so the caller can attach camera output; it is added first to localContainer, so the
     * focus view, the clock and any later overlay draw above it.
     */
    val localPreview: PreviewView by lazy { PreviewView(context) }
    val focusView: FocusView by lazy { FocusView(context) }
    /**
     * Created on first access by the TextClockFactory delegate; init adds it to localContainer
     * without passing layout params.
     */
    private val textClock: TextClock by lazy(TextClockFactory(this))

    // 本地图形区域
    val localGraphicOverlay: GraphicOverlay by lazy { GraphicOverlay(context, null) }
    /**
     * The circular hole in this mask is sized by showLocalFaceForeground from localContainer's
     * size at the moment of the call.
     */
    private val localFaceForeground: HollowOutMaskView by lazy { HollowOutMaskView(context) }
    private val localFaceSize: MaterialTextView by lazy { MaterialTextView(context) }
    private val localIDCardForeground: AppCompatImageView by lazy { AppCompatImageView(context) }
    val localLocation: MaterialTextView by lazy { MaterialTextView(context) }

    // 远端预览区域 下层
    private val remoteContainer: ConstraintLayout by lazy { ConstraintLayout(context) }
    val cautions: CautionsView by lazy { CautionsView(context) }
    /**
     * Created by the RemotePreviewFactory delegate on first access; it enters remoteContainer only
     * through addRemotePreviewView.
     */
    val remotePreview: TXCloudVideoView by lazy(RemotePreviewFactory(this))

    // 远端图形区域
    val remoteGraphicOverlay: GraphicOverlay by lazy(RemoteGraphicOverlayFactory(this))
    val remoteFaceForeground: HollowOutMaskView by lazy { HollowOutMaskView(context) }
    val remoteFaceSize: MaterialTextView by lazy { MaterialTextView(context) }
    val remoteLocationView: MaterialTextView by lazy(RemoteLocationViewFactory(this))
    private val remoteLoadingView: LinearLayout by lazy(RemoteLoadingViewFactory(this))
    private val remoteLoadingIcon: AppCompatImageView by lazy(RemoteLoadingIconFactory(this))

    // 角色标识
    private val policyHolderTagView: MaterialTextView by lazy { MaterialTextView(context) }

    // 被保险人区域 下层
    val insuredContainer: ConstraintLayout by lazy { ConstraintLayout(context) }
    /**
     * Attached only by addInsuredPreviewView, which first clears insuredContainer, so the video
     * becomes the bottom layer of that pane.
     */
    val insuredPreview: TXCloudVideoView by lazy { TXCloudVideoView(context) }

    // 被保险人图形区域
    val insuredGraphicOverlay: GraphicOverlay by lazy { GraphicOverlay(context, null) }
    val insuredFaceForeground: HollowOutMaskView by lazy { HollowOutMaskView(context) }
    val insuredFaceSize: MaterialTextView by lazy { MaterialTextView(context) }
    val insuredLocationView: MaterialTextView by lazy { MaterialTextView(context) }

    // 被保险人loading
    private val insuredLoadingView: LinearLayout by lazy { LinearLayout(context) }
    private val insuredLoadingIcon: AppCompatImageView by lazy { AppCompatImageView(context) }

    // 被保险人标识
    private val insuredTagView: MaterialTextView by lazy { MaterialTextView(context) }

    /**
     * init does not set layout params for these two lists, so their placement depends on what the
     * delegate factories build.
     */
    val tabPager: RecyclerView by lazy(TabPagerFactory(this))
    val tipPager: RecyclerView by lazy(TipPagerFactory(this))

    /**
     * Added last in init, so where it overlaps the lists or the panes it draws above them.
     */
    val bottomTool: RecordBottomToolView by lazy { RecordBottomToolView(context) }

    // 对话 弹窗
    private val dialogContainer: FrameLayout by lazy { FrameLayout(context) }

    // Toast类型弹窗
    private val toastView: ToastView by lazy(ToastViewFactory(this))

    // 设置显示弹窗时间
    private var toastAddTime: Long = 0L

    init {
        setBackgroundColor(context.colorInt(R.color.drarara_white))
        // Keeps the display awake while this view is visible, so the screen does not dim during a
        // recording.
        keepScreenOn = true

        // Children draw in the order added, so later ones paint over earlier ones where they
        // overlap. The toast and dialog container are added later and draw above all of these.
        // The camera fills the left 60%; the two remote videos sit along its bottom edge.
        localContainer.id = R.id.localContainer
        // Width is 60% of the parent, and height runs from the top to the bottom of the parent; on
        // a parent 1280 pixels wide the camera is 768 pixels wide.
        localContainer.layoutParams = constraintLayoutParams(matchConstraint, matchConstraint) {
            leftToLeft = parentId
            topToTop = parentId
            bottomToBottom = parentId
            matchConstraintPercentWidth = 0.6f
        }
        // Preview first, focus view over it, clock on top; overlays added later by the show
        // methods stack above all three.
        localContainer.addView(localPreview, constraintLayoutParams(matchParent, matchParent))
        localContainer.addView(focusView, constraintLayoutParams(matchParent, matchParent))
        localContainer.addView(textClock)
        // The remote pane needs an id because insuredContainer's leftToRight points at it, just as
        // both panes point at localContainer's id.
        remoteContainer.id = R.id.remoteContainer
        // Width is 25% of the parent, and the 4:3 ratio derives the height from it. On a
        // 1280-pixel parent the pane is 320 by 240, aligned to the camera's bottom-left corner.
        remoteContainer.layoutParams = constraintLayoutParams(matchConstraint, matchConstraint) {
            leftToLeft = R.id.localContainer
            bottomToBottom = R.id.localContainer
            matchConstraintPercentWidth = 0.25f
            dimensionRatio = "4:3"
        }
        // Same size as the remote pane and placed directly to its right; on a 1280 parent the two
        // panes together span 640 of the camera's 768 pixels.
        insuredContainer.layoutParams = constraintLayoutParams(matchConstraint, matchConstraint) {
            leftToRight = R.id.remoteContainer
            bottomToBottom = R.id.localContainer
            matchConstraintPercentWidth = 0.25f
            dimensionRatio = "4:3"
        }
        // Add order sets draw order: the camera first, then the two panes over its lower edge,
        // then the lists and the bottom tool.
        addView(localContainer)
        addView(remoteContainer)
        addView(insuredContainer)
        addView(tabPager)
        addView(tipPager)
        addView(bottomTool)
    }

    /**
     * Holds the tag added by showLocalTag so the next call can remove it; it stays null until the
     * first call.
     */
    private var localTagView: MaterialTextView? = null

    fun showLocalTag(roleName: String) {
        // Each call builds a new tag view through createRoleTag and replaces the previous one.
        localTagView?.let { localContainer.removeView(it) }
        localTagView = createRoleTag(roleName).also { localContainer.addViewNotContains(it) }
    }

    // 创建角色标识
    internal fun createRoleTag(roleName: String) = MaterialTextView(context).apply {
        textSize = 12f
        gravity = Gravity.CENTER
        text = roleName
        setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
        setBackgroundResource(R.drawable.drarara_bg_role_name)
        // Pinned to the top-left corner of whichever container the tag is added to, because
        // PARENT_ID resolves against that container.
        layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            horizontalBias = 0f
        }
    }

    /**
     * Resets the counter to 0 before attaching, so a freshly shown counter never carries the count
     * from an earlier session.
     */
    fun showLocalFaceSize() {
        updateLocalFaceSize(count = 0)
        localContainer.addViewNotContains(localFaceSize)
    }

    /**
     * Formats count into the face-size string using the default locale. The badge tint is purple
     * for any count above 0 and the theme's colorPrimary otherwise, so count 2 gives purple and
     * count 0 gives colorPrimary.
     */
    fun updateLocalFaceSize(count: Int) {
        localFaceSize.text = String.format(
            Locale.getDefault(),
            getContext().getString(R.string.drarara_record_face_size_format),
            count
        )
        localFaceSize.backgroundTintList = if (count > 0) {
            context.colorStateListCompat(R.color.drarara_purple)
        } else {
            context.colorStateListFromAttr(R.attr.colorPrimary)
        }
    }

    fun hideLocalFaceSize() {
        localContainer.removeView(localFaceSize)
    }

    /**
     * Sets the text before attaching, so calling again with another role only retitles the same
     * view.
     */
    fun showPolicyHolderTag(roleName: String) {
        policyHolderTagView.text = roleName
        remoteContainer.addViewNotContains(policyHolderTagView)
    }

    fun hidePolicyHolderTag() {
        remoteContainer.removeView(policyHolderTagView)
    }

    fun showInsuredTag() {
        insuredContainer.addViewNotContains(insuredTagView)
    }

    fun hideInsuredTag() {
        insuredContainer.removeView(insuredTagView)
    }

    fun addRemotePreviewView() {
        remoteContainer.addViewNotContains(remotePreview)
    }

    fun addCautionsView() {
        remoteContainer.addViewNotContains(cautions)
    }

    /**
     * Removes every child of insuredContainer, including its tag, mask, counter, overlay, location
     * and loading views, before the preview goes in; any of these has to be shown again
     * afterwards.
     */
    fun addInsuredPreviewView() {
        insuredContainer.removeAllViews()
        insuredContainer.addViewNotContains(insuredPreview)
    }

    /**
     * Attaches the mask and cuts a circle centred in the container with radius min(width, height)
     * / 2.5. A 768 by 540 container gives centre (384, 270) and radius 216. Sizes are read at call
     * time, so before layout all three values are 0.
     */
    fun showLocalFaceForeground() {
        localContainer.addViewNotContains(localFaceForeground)
        localFaceForeground.setCircleHollowOut(
            localContainer.width / 2f,
            localContainer.height / 2f,
            localContainer.width.coerceAtMost(
                localContainer.height
            ) / 2.5f
        )
    }

    fun hideLocalFaceForeground() {
        localContainer.removeView(localFaceForeground)
    }

    /**
     * Same circle rule, applied to remoteContainer: a 320 by 240 pane gives centre (160, 120) and
     * radius 96.
     */
    fun showRemoteFaceForeground() {
        remoteContainer.addViewNotContains(remoteFaceForeground)
        remoteFaceForeground.setCircleHollowOut(
            remoteContainer.width / 2f,
            remoteContainer.height / 2f,
            remoteContainer.width.coerceAtMost(
                remoteContainer.height
            ) / 2.5f
        )
    }

    fun hideRemoteFaceForeground() {
        remoteContainer.removeView(remoteFaceForeground)
    }

    /**
     * Same circle rule, applied to insuredContainer's current width and height.
     */
    fun showInsuredFaceForeground() {
        insuredContainer.addViewNotContains(insuredFaceForeground)
        insuredFaceForeground.setCircleHollowOut(
            insuredContainer.width / 2f,
            insuredContainer.height / 2f,
            insuredContainer.width.coerceAtMost(
                insuredContainer.height
            ) / 2.5f
        )
    }

    fun hideInsuredFaceForeground() {
        insuredContainer.removeView(insuredFaceForeground)
    }

    fun showRemoteFaceSize() {
        updateRemoteFaceSize(count = 0)
        remoteContainer.addViewNotContains(remoteFaceSize)
    }

    /**
     * Same formatting and tint rule as updateLocalFaceSize, applied to the remote counter.
     */
    fun updateRemoteFaceSize(count: Int) {
        remoteFaceSize.text = String.format(
            Locale.getDefault(),
            getContext().getString(R.string.drarara_record_face_size_format),
            count
        )
        remoteFaceSize.backgroundTintList = if (count > 0) {
            context.colorStateListCompat(R.color.drarara_purple)
        } else {
            context.colorStateListFromAttr(R.attr.colorPrimary)
        }
    }

    fun hideRemoteFaceSize() {
        remoteContainer.removeView(remoteFaceSize)
    }

    fun showInsuredFaceSize() {
        updateInsuredFaceSize(count = 0)
        insuredContainer.addViewNotContains(insuredFaceSize)
    }

    /**
     * Same formatting and tint rule as updateLocalFaceSize, applied to the insured counter.
     */
    fun updateInsuredFaceSize(count: Int) {
        insuredFaceSize.text = String.format(
            Locale.getDefault(),
            getContext().getString(R.string.drarara_record_face_size_format),
            count
        )
        insuredFaceSize.backgroundTintList = if (count > 0) {
            context.colorStateListCompat(R.color.drarara_purple)
        } else {
            context.colorStateListFromAttr(R.attr.colorPrimary)
        }
    }

    fun hideInsuredFaceSize() {
        insuredContainer.removeView(insuredFaceSize)
    }

    /**
     * Shows the text, attaches the toast and stamps toastAddTime. After 2000 ms the posted check
     * removes the toast only if at least 1950 ms have passed since the latest stamp. For toasts at
     * 0 and 1500 ms, the first check at 2000 sees 500 ms and keeps the toast; the second check at
     * 3500 sees 2000 ms and removes it.
     */
    fun showToast(resId: Int) {
        toastView.showToast(resId)
        addViewNotContains(toastView)
        toastAddTime = System.currentTimeMillis()
        postDelayed({
            if (System.currentTimeMillis() - toastAddTime >= 2000 - 50) {
                removeView(toastView)
            }
        }, 2000)
    }

    /**
     * Uses the same timing as the resource-id overload; because both share toastAddTime, mixing
     * the two still leaves only the newest timer able to hide the toast.
     */
    fun showToast(message: CharSequence) {
        toastView.showToast(message)
        addViewNotContains(toastView)
        toastAddTime = System.currentTimeMillis()
        postDelayed({
            if (System.currentTimeMillis() - toastAddTime >= 2000 - 50) {
                removeView(toastView)
            }
        }, 2000)
    }

    fun hideCameraPreviewIDCardForeground() {
        localContainer.removeView(localIDCardForeground)
    }

    fun showCameraPreviewIDCardForeground() {
        localContainer.addViewNotContains(localIDCardForeground)
    }

    /**
     * The local overlay is added after the preview, so it draws over the camera image and over
     * overlays attached before it.
     */
    fun hideCameraPreviewGraphicOverlay() {
        localContainer.removeView(localGraphicOverlay)
    }

    fun showCameraPreviewGraphicOverlay() {
        localContainer.addViewNotContains(localGraphicOverlay)
    }

    fun hideRemotePreviewIDCardForeground() {
        remoteContainer.removeView(localIDCardForeground)
    }

    fun showRemotePreviewIDCardForeground() {
        remoteContainer.addViewNotContains(localIDCardForeground)
    }

    fun hideRemotePreviewGraphicOverlay() {
        remoteContainer.removeView(remoteGraphicOverlay)
    }

    fun showRemotePreviewGraphicOverlay() {
        remoteContainer.addViewNotContains(remoteGraphicOverlay)
    }

    fun hideInsuredPreviewGraphicOverlay() {
        insuredContainer.removeView(insuredGraphicOverlay)
    }

    fun showInsuredPreviewGraphicOverlay() {
        insuredContainer.addViewNotContains(insuredGraphicOverlay)
    }

    /**
     * Sets the text before attaching, so repeated calls only change the content of the one view.
     */
    fun showRemoteLocation(content: String) {
        remoteLocationView.text = content
        remoteContainer.addViewNotContains(remoteLocationView)
    }

    fun hideRemoteLocation() {
        remoteContainer.removeView(remoteLocationView)
    }

    fun showInsuredLocation(content: String) {
        insuredLocationView.text = content
        insuredContainer.addViewNotContains(insuredLocationView)
    }

    fun hideInsuredLocation() {
        insuredContainer.removeView(insuredLocationView)
    }

    /**
     * Fills the loading row with the icon and a tips line naming executeRole, then attaches the
     * row. hideRemoteLoadingView empties the row, so the next show starts from an empty row.
     */
    fun showRemoteLoadingView(executeRole: String) {
        remoteLoadingView.addView(remoteLoadingIcon)
        remoteLoadingView.addView(createRemoteLoadingTips(executeRole))
        remoteContainer.addViewNotContains(remoteLoadingView)
    }

    /**
     * Empties the row before detaching so that a later show can add a fresh tips view, possibly
     * for a different role.
     */
    fun hideRemoteLoadingView() {
        remoteLoadingView.removeAllViews()
        remoteContainer.removeView(remoteLoadingView)
    }

    /**
     * Works like the remote loading view, but the role name passed to createRemoteLoadingTips is
     * fixed to the literal 被保人.
     */
    fun showInsuredLoadingView() {
        insuredLoadingView.addView(insuredLoadingIcon)
        insuredLoadingView.addView(createRemoteLoadingTips("被保人"))
        insuredContainer.addViewNotContains(insuredLoadingView)
    }

    fun hideInsuredLoadingView() {
        insuredLoadingView.removeAllViews()
        insuredContainer.removeView(insuredLoadingView)
    }

    /**
     * 创建远端加载提示视图
     */
    private fun createRemoteLoadingTips(roleName: String) = MaterialTextView(context).apply {
        // Centres the tips text within the loading LinearLayout.
        layoutParams = linearLayoutParams(
            wrapContent,
            wrapContent
        ) {
            gravity = Gravity.CENTER
        }
        // Formats the role into the loading string, then colours the span from the first
        // occurrence of roleName to its end. If roleName starts at index 4 and has length 3, the
        // span covers indexes 4 to 7. INCLUSIVE_EXCLUSIVE means text inserted at the start of the
        // span takes the colour, while text inserted at its end does not.
        text = SpannableString.valueOf(
            String.format(
                Locale.getDefault(),
                context.getString(R.string.drarara_enter_room_loading_tips),
                roleName
            )
        ).also { spannableString ->
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.drarara_remote_loading_role
                    )
                ), spannableString.toString()
                    .indexOf(roleName), spannableString.toString()
                    .indexOf(roleName) + roleName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // The base text is white, so only the role-name span shows the loading-role colour.
        textSize = 12f
        setTextColor(
            ContextCompat.getColor(
                context,
                R.color.drarara_white
            )
        )
    }

    /**
     * 显示弹窗
     * @param replace 是否替换弹窗内容,默认false,不替换如果已经有弹窗,会显示本弹窗,如果是true替换原始弹窗
     */
    fun showDialogContent(contentView: View, replace: Boolean = false) {
        // Attaching the container to the root after the init children makes dialogs draw over the
        // panes, lists and bottom tool.
        addViewNotContains(dialogContainer)
        // With replace set, existing dialogs are cleared first; otherwise the new content stacks
        // above them inside the same FrameLayout.
        if (replace) {
            dialogContainer.removeAllViews()
        }
        dialogContainer.addViewNotContains(contentView)
    }

    /**
     * 关闭弹窗 传入view时只关闭该弹窗,传入null时关闭全部弹窗
     */
    fun hideDialog(viewToFind: View? = null) {
        // With a view, only that dialog is removed, and the container is detached once it is
        // empty; with null, all dialogs and the container go at once.
        if (viewToFind != null) {
            dialogContainer.removeView(viewToFind)
            if (dialogContainer.childCount == 0) { // 如果是最后一个,则containerView也一并删除掉
                removeView(dialogContainer)
            }
        } else {
            dialogContainer.removeAllViews()
            removeView(dialogContainer)
        }
    }

    /**
     * True only while the dialog container has at least one child.
     */
    fun hasDialogShowing(): Boolean {
        return dialogContainer.childCount > 0
    }
}
