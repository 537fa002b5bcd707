package com.drarara.common.extension

import android.text.Html
import android.text.Spanned
import android.text.style.URLSpan

/** every punctuation or symbol character (Chinese or Latin) and whitespace replaced */
fun String.replaceAllSymbol(replacement: String): String =
    replace(Regex("[\\p{P}\\p{S}\\s]+"), replacement)

/** the link targets of the HTML text, in order, as a click on them reports them */
fun tipUrls(text: String): List<String> {
    val spanned: Spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
    return spanned.getSpans(0, spanned.length, URLSpan::class.java).map { it.url }
}
