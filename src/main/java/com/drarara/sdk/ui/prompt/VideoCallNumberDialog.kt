/*
 * Shows a video call number in a dialog and walks the user through numbered steps: share a WeChat
 * mini program card, then open the recording screen. For a tripartite record there are three
 * steps: share to the policyholder, share to the insured, then start the call. Otherwise there are
 * two: one share for both roles, then the call. The getters read every setting from the arguments
 * bundle. The views are bound in onCreateView before any listener uses them, onViewCreated makes
 * the dialog non-cancelable, and onResume sets the window width.
 */
package com.drarara.sdk.ui.prompt

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.drarara.sdk.R
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.data.type.RecordType
import com.drarara.sdk.data.type.RoleType
import com.drarara.sdk.ui.record.RecordActivity
import com.drarara.sdk.util.convertHighlightText
import java.io.ByteArrayOutputStream
import java.util.Locale

/**
 * The empty constructor is needed because the fragment manager recreates fragments through it; it
 * leaves the arguments unset.
 */
internal class VideoCallNumberDialog() : AppCompatDialogFragment() {

    constructor(
        recordType: RecordType,
        videoCallNumber: Int,
        transactionId: Int,
        transactionNo: String,
        locationInfo: String,
        isQuality: Boolean,
        showAreaFlag: Boolean
    ) : this() {
        // The values live in the arguments, so the dialog that the fragment manager makes anew
        // (the device turns, the process is restored) has them too.
        arguments = bundleOf(
            "recordType" to recordType, "videoCallNumber" to videoCallNumber, "transactionId" to transactionId,
            "transactionNo" to transactionNo, "locationInfo" to locationInfo, "isQuality" to isQuality,
            "showAreaFlag" to showAreaFlag
        )
    }

    /**
     * Each getter reads the bundle on every access. requireArguments throws if no arguments were
     * set, and a missing recordType fails the cast. Missing strings become empty, ints 0 and
     * booleans false.
     */
    private val recordType: RecordType get() = requireArguments().getSerializable("recordType") as RecordType
    private val videoCallNumber: Int get() = requireArguments().getInt("videoCallNumber")
    val transactionId: Int get() = requireArguments().getInt("transactionId")
    val transactionNo: String get() = requireArguments().getString("transactionNo").orEmpty()
    val locationInfo: String get() = requireArguments().getString("locationInfo").orEmpty()
    val isQuality: Boolean get() = requireArguments().getBoolean("isQuality")
    val showAreaFlag: Boolean get() = requireArguments().getBoolean("showAreaFlag")

    /**
     * These are assigned in onCreateView; reading one before that throws.
     */
    private lateinit var ivClose: ImageView
    private lateinit var tvContent: MaterialTextView
    private lateinit var btnStep1: MaterialButton
    private lateinit var btnStep2: MaterialButton
    private lateinit var ivLine2: ImageView
    private lateinit var ivDot3: ImageView
    private lateinit var tvStep3: MaterialTextView
    private lateinit var btnStep3: MaterialButton

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.drarara_dialog_video_call_number, container, false)

        ivClose = view.findViewById(R.id.iv_close)
        tvContent = view.findViewById(R.id.tv_content)
        btnStep1 = view.findViewById(R.id.btn_step1)
        btnStep2 = view.findViewById(R.id.btn_step2)
        ivLine2 = view.findViewById(R.id.iv_line2)
        ivDot3 = view.findViewById(R.id.iv_dot3)
        tvStep3 = view.findViewById(R.id.tv_step3)
        btnStep3 = view.findViewById(R.id.btn_step3)

        ivClose.setOnClickListener { dismiss() }
        // The format string gets the number using the default locale. The number's decimal text
        // (for 1234, "1234") and the red color go to convertHighlightText, with Color.RED used
        // when there is no context.
        tvContent.text = String.format(
            Locale.getDefault(),
            getString(R.string.drarara_dialog_video_call_number_content_format),
            videoCallNumber
        ).convertHighlightText(
            videoCallNumber.toString(),
            context?.let { ContextCompat.getColor(it, R.color.drarara_red) } ?: Color.RED
        )

        // Both branches set visibility explicitly, so the result does not depend on the layout's
        // defaults for the third step.
        if (recordType == RecordType.TRIPARTITE) {
            ivLine2.visibility = View.VISIBLE
            ivDot3.visibility = View.VISIBLE
            tvStep3.visibility = View.VISIBLE
            btnStep3.visibility = View.VISIBLE

            btnStep2.text = getString(R.string.drarara_dialog_video_call_number_share_to_insured)
            btnStep3.text = getString(R.string.drarara_dialog_video_call_number_video_call)

            btnStep1.setOnClickListener { shareToWeChat(RoleType.POLICYHOLDER) }
            btnStep2.setOnClickListener { shareToWeChat(RoleType.INSURED) }
            btnStep3.setOnClickListener {
                // The context is read after dismiss(); if it is null, the recording activity is
                // not started.
                dismiss()
                context?.let {
                    RecordActivity.start(
                        it, recordType, videoCallNumber, transactionId,
                        locationInfo, isQuality, showAreaFlag
                    )
                }
            }
        } else {
            ivLine2.visibility = View.GONE
            ivDot3.visibility = View.GONE
            tvStep3.visibility = View.GONE
            btnStep3.visibility = View.GONE

            // With no third step, the second button becomes the call button, and the single share
            // uses RoleType.BOTH.
            btnStep2.text = getString(R.string.drarara_dialog_video_call_number_video_call)

            btnStep1.setOnClickListener { shareToWeChat(RoleType.BOTH) }
            btnStep2.setOnClickListener {
                dismiss()
                context?.let {
                    RecordActivity.start(
                        it, recordType, videoCallNumber, transactionId,
                        locationInfo, isQuality, showAreaFlag
                    )
                }
            }
        }
        return view
    }

    /**
     * The mini program path carries the call number and the role code as query parameters, for
     * example "<path>?id=1234&identity=<code>". The title and description are the same text: a
     * label, the number, then the role name.
     */
    private fun shareToWeChat(type: RoleType) {
        val miniProgram = WXMiniProgramObject().apply {
            webpageUrl = DraraRaSDK.weChat.miniProgramWebpageUrl
            miniprogramType = DraraRaSDK.weChat.miniProgramType.type
            userName = DraraRaSDK.weChat.miniProgramId
            path = "${DraraRaSDK.weChat.miniProgramPath}?id=$videoCallNumber&identity=${type.code}"
        }
        val message = WXMediaMessage(miniProgram).apply {
            title = "通话编号：$videoCallNumber${type.roleName}"
            description = "通话编号：$videoCallNumber${type.roleName}"
            // The drawable is decoded and compressed to JPEG at quality 80 into the stream, which
            // use closes after its bytes are copied. requireContext throws if the fragment is
            // detached.
            thumbData = ByteArrayOutputStream().use {
                BitmapFactory.decodeResource(
                    requireContext().resources,
                    R.drawable.drarara_ic_wechat_share_picture
                ).compress(Bitmap.CompressFormat.JPEG, 80, it)
                it.toByteArray()
            }
        }
        val req = SendMessageToWX.Req().apply {
            // The current time in milliseconds makes the transaction tag differ between requests
            // sent at different moments.
            transaction = "miniProgram${System.currentTimeMillis()}"
            this.message = message
            // WXSceneSession sends the card to a chat session, not to moments or favorites.
            scene = SendMessageToWX.Req.WXSceneSession
        }
        // The result of sendReq is ignored, so a failed send leaves the dialog unchanged.
        WXAPIFactory.createWXAPI(context, DraraRaSDK.weChat.appId)
            .sendReq(req)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the window spans the full screen width while its height follows
        // the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The back key and touches outside no longer close the dialog; only the close icon and the
        // call button dismiss it.
        setCancelable(false)
    }
}
