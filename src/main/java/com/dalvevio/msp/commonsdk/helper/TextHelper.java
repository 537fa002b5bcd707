/*
 * String helpers: a blank check, integer parsing with a zero fallback, and HTML rendering in which
 * web links open through the app's H5 route instead of the default URL handling.
 */
package com.dalvevio.msp.commonsdk.helper;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.calvatra.arms.base.BaseApplication;

public class TextHelper {

	public static boolean isBlank(String s) {
		if (s == null || "".equals(s)) return true;

		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Only space, tab, CR and LF count as blank. A string of other whitespace, such as a
			// non-breaking space, is not blank.
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') return false;
		}
		return true;
	}

	public static final boolean isInteger(String s) {
		if (isBlank(s)) return false;
		try {
			// parseInt rejects surrounding spaces and values outside int range. For example, " 12"
			// and "3000000000" both give false.
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	public static final int toIntOrZero(String s) {
		// Examples: "42" gives 42, while "4a", null or an overflowing value gives 0.
		return isInteger(s) ? Integer.parseInt(s) : 0;
	}

	public static CharSequence fromHtmlWithLinks(String text) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		Spanned htmlSpan = Html.fromHtml(text);
		URLSpan[] urlSpans = htmlSpan.getSpans(0, htmlSpan.length(), URLSpan.class);
		if (urlSpans.length == 0) {
			return htmlSpan;
		}
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(htmlSpan);
		for (final URLSpan urlSpan : urlSpans) {
			String url = urlSpan.getURL();
			// Only http and https links are replaced. Other schemes, such as mailto:, keep their
			// original URLSpan.
			if (url.startsWith("http://") || url.startsWith("https://")) {
				spannableStringBuilder.removeSpan(urlSpan);
				// The start and end positions are read from htmlSpan. The builder is a copy of it,
				// so the offsets are the same. Each link is drawn in the theme color without an
				// underline.
				spannableStringBuilder.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						RouteManager.getInstance()
								.navigationH5(url);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_theme));
						ds.setUnderlineText(false);
					}
				}, htmlSpan.getSpanStart(urlSpan), htmlSpan.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableStringBuilder;
	}
}
