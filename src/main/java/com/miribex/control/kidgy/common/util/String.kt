/*
 * Turns an HTML string into styled text, passing the legacy mode flag on API 24 and later.
 */
package com.miribex.control.kidgy.common.util

import android.os.Build
import android.text.Html
import android.text.Spanned

fun fromHtml(html: String): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(html)
    }
}
