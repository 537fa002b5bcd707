/*
 * Chooses the MultiType binder class for a tip row from its template type alone, because the
 * position is ignored. Any template type not listed here renders through the text binder.
 */
package com.drarara.sdk.ui.record

import com.drakeet.multitype.ItemViewDelegate
import com.drarara.sdk.data.type.TemplateType
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.ui.record.type.CopyCAItemViewBind
import com.drarara.sdk.ui.record.type.CopyItemViewBind
import com.drarara.sdk.ui.record.type.FaceIDItemViewBind
import com.drarara.sdk.ui.record.type.IDCardItemViewBind
import com.drarara.sdk.ui.record.type.SignVoiceItemViewBind
import com.drarara.sdk.ui.record.type.SignatureItemViewBind
import com.drarara.sdk.ui.record.type.TextItemViewBind
import com.drarara.sdk.ui.record.type.VoiceItemViewBind
import kotlin.reflect.KClass

/**
 * Each class returned must be one of the delegates registered for TipWrapModel in the same
 * one-to-many mapping.
 */
internal val RecordActivityTipBinderSelector: (position: Int, item: TipWrapModel) -> KClass<out ItemViewDelegate<TipWrapModel, *>> =
    { _, item ->
        when (item.tip.templateType) {
            // Plain and CA signatures share a single binder, while copy and CA copy get separate
            // binders below.
            TemplateType.SIGNATURE,
            TemplateType.SIGNATURE_CA
                -> SignatureItemViewBind::class

            TemplateType.COPY -> CopyItemViewBind::class
            TemplateType.COPY_CA -> CopyCAItemViewBind::class
            TemplateType.ID_CARD -> IDCardItemViewBind::class
            TemplateType.FACE_ID -> FaceIDItemViewBind::class
            TemplateType.SIGNATURE_VOICE -> SignVoiceItemViewBind::class
            // Voice and PDF voice tips share the voice binder, and SIGNATURE_VOICE has its own
            // binder above.
            TemplateType.VOICE,
            TemplateType.PDF_VOICE
                -> VoiceItemViewBind::class

            else -> TextItemViewBind::class
        }
    }
