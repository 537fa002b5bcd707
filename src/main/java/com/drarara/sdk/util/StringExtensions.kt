/*
 * Colours the first occurrence of a keyword in a string and falls back to the plain string on
 * failure.
 */
package com.drarara.sdk.util

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

fun String.convertHighlightText(keyword: String, color: Int): CharSequence {
    var spannableString: CharSequence = this
    try {
        val ss = SpannableString(this)
        // Only the first match is coloured. For example, "abcabc" with keyword "bc" gets the span
        // from 1 to 3. If the keyword is absent, indexOf returns -1, setSpan throws, and the
        // unmodified string is returned.
        ss.setSpan(
            ForegroundColorSpan(color),
            this.indexOf(keyword),
            this.indexOf(keyword) + keyword.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString = ss
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return spannableString
}
