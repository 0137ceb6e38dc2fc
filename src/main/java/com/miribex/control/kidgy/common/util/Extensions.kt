/*
 * Small extension helpers for Android views, text spans, locations, JSON parsing, keyboard control
 * and unit conversion. Each works alone on its receiver; visible delegates to visibleWithAction.
 */
package com.miribex.control.kidgy.common.util

import android.content.Context
import android.location.Location
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

fun Location.getLatLng(): LatLng {
    return LatLng(latitude, longitude)
}

/**
 * With attachToRoot false the parent only supplies layout params and the inflated root is
 * returned; with true, LayoutInflater returns the parent instead.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

/**
 * Only the first occurrence of clickablePart becomes clickable; a null or absent part leaves the
 * string unchanged.
 */
fun SpannableString.withClickableSpan(clickablePart: String?, onClickListener: () -> Unit): SpannableString {
    clickablePart ?: return this

    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClickListener()
        }

        // Left empty so the clickable text keeps its normal look, without the default link colour
        // or underline.
        override fun updateDrawState(ds: TextPaint) { }
    }

    val start = indexOf(clickablePart)
    val end = start + clickablePart.length

    if (start == -1) return this

    setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    return this
}

/**
 * The anonymous TypeToken subclass keeps the full generic type, such as List<Foo>, which is why
 * the function must be inline with a reified T.
 */
inline fun <reified T> Gson.fromJsonToGeneric(json: String) =
        fromJson<T>(json, object : TypeToken<T>() {}.type)

fun View.visible(visible: Boolean, useGone: Boolean = true) {
    visibleWithAction(visible, useGone = useGone)
}

/**
 * The action runs only when the view is being made visible, before visibility changes; hiding
 * never calls it.
 */
fun View.visibleWithAction(visible: Boolean, action: (() -> Unit)? = null, useGone: Boolean = true) {
    visibility = if (visible) {
        action?.invoke()
        View.VISIBLE
    } else {
        if (useGone) View.GONE else View.INVISIBLE
    }
}

/**
 * As with visibleWithAction, the action runs only on enabling.
 */
fun View.enableWithAction(enable: Boolean, action: (() -> Unit)?) {
    isEnabled = if (enable) {
        action?.invoke()
        true
    } else {
        false
    }
}

/**
 * Removes every non-digit character, e.g. "+1 (555) 12" becomes "155512".
 */
fun String.onlyDigits(): String = replace("\\D*".toRegex(), "")

fun View.showKeyboard(show: Boolean) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    if (show) {
        // The keyboard is requested only if this view actually took focus.
        if (requestFocus()) {
            imm.showSoftInput(this, 0)
        }
    } else {
        clearFocus()
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}

fun Int.toPx(context: Context): Int {
    val density = context.resources.displayMetrics.density
    // The result is truncated, not rounded: 10 at density 2.75 gives 27.5, then 27.
    return (density * this).toInt()
}
