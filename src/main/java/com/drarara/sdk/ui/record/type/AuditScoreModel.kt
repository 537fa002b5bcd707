/*
 * Holds an audit score and its maximum, and picks a title and a color for them.
 */
package com.drarara.sdk.ui.record.type

import android.graphics.Color
import com.drarara.sdk.R

data class AuditScoreModel(
    val score: Int,
    val totalScore: Int
) {

    val titleRes: Int
        get() {
            // Based on the share of points earned: 45 of 60 is 0.75, which is the yellow title; a
            // totalScore of 0 makes NaN for a score of 0 (red) and infinity otherwise (green).
            return (score / totalScore.toFloat()).let {
                if (it >= 0.8f) {
                    R.string.drarara_record_audit_score_green
                } else if (it >= 0.6f) {
                    R.string.drarara_record_audit_score_yellow
                } else {
                    R.string.drarara_record_audit_score_red
                }
            }
        }

    val colorInt: Int
        get() = when {
            score >= 80 -> Color.parseColor("#1CA718")
            score >= 60 -> Color.parseColor("#FF9C00")
            else -> Color.parseColor("#D31146")
        }
}
