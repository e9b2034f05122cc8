/*
 * Strips <b> and </b> tag pairs from a string and returns the plain text with each formerly tagged
 * run shown bold in the theme color. Ranges are recorded in the coordinates of the
 * already-stripped text, so they line up with the final string.
 */
package com.pelveno.pdfreader.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.pelveno.pdfreader.R

object HtmlBoldSpanner {
    @JvmStatic
    fun highlightBold(context: Context, input: String): SpannableString {

        var text = input
        val boldRanges = mutableListOf<Pair<Int, Int>>()
        var index = 0

        while (true) {
            val start = text.indexOf("<b>", index)
            if (start < 0) break

            text = text.replaceFirst("<b>", "")

            // The opening tag is removed first, so start already points at the first bold
            // character; for "a<b>bc</b>d" this gives start 1 and end 3 in "abcd", covering "bc".
            // An unclosed <b> is removed but gets no span.
            val end = text.indexOf("</b>", start)
            if (end < 0) break

            text = text.replaceFirst("</b>", "")

            boldRanges.add(start to end)
            index = end
        }

        val spannable = SpannableString(text)

        boldRanges.forEach { (start, end) ->
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(context, R.color.theme_color)
                ),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }
}
