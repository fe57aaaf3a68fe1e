/*
 * Kotlin extensions for common view chores: inflating a layout against a parent without attaching
 * it, switching a view between visible and gone, and showing a toast only when a context exists.
 * The @JvmName functions repeat these under distinct JVM names so they can be called as plain
 * static functions.
 */
package com.calrolix.astrology.tellmyluck

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

fun ViewGroup.inflate(layoutId: Int): View {
    // attachToRoot is false: the parent supplies the layout params, but the caller must add
    // the returned view itself.
    return LayoutInflater.from(context).inflate(layoutId, this, false)
}

/**
 * Returns null and shows nothing when the context is null.
 */
fun Context?.showToast(charSequence: CharSequence, duration: Int = Toast.LENGTH_SHORT): Unit? {
    // Stays null unless a toast is actually shown, so a caller can use ?: to tell that nothing was
    // displayed.
    var result: Unit? = null
    if (this != null) {
        Toast.makeText(this, charSequence, duration).show()
        result = Unit
    }
    return result
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // Unlike INVISIBLE, the hidden view also gives up its layout space.
    visibility = View.GONE
}

// The same calls with the view, or the context, passed as the first argument.
@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("hideView")
fun hide(view: View) = view.hide()

@JvmName("showToastIn")
fun showToast(context: Context?, charSequence: CharSequence, duration: Int = Toast.LENGTH_SHORT) = context.showToast(charSequence, duration)
