package com.calrolix.astrology.tellmyluck

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

fun ViewGroup.inflate2(layoutId: Int): View {
    // attachToRoot is false: the parent supplies the layout params, but the caller must add
    // the returned view itself.
    return LayoutInflater.from(context).inflate(layoutId, this, false)
}

/**
 * Returns null and shows nothing when the context is null.
 */
fun Context?.showToast(charSequence: CharSequence, duration: Int = 0): Unit? {
    // An omitted duration becomes 0, Toast.LENGTH_SHORT.
    var result: Unit? = null
    if (this != null) {
        Toast.makeText(this, charSequence, duration).show()
        result = Unit
    }
    return result
}

fun View.show2() {
    // 0 is View.VISIBLE.
    visibility = 0
}

fun View.hide() {
    // 8 is View.GONE, so the hidden view also gives up its layout space.
    visibility = 8
}

// The same calls with the view, or the context, passed as the first argument.
@JvmName("showView")
fun show2(view: View) = view.show2()

@JvmName("hideView")
fun hide(view: View) = view.hide()

@JvmName("showToastIn")
fun showToast(context: Context?, charSequence: CharSequence, duration: Int = 0) = context.showToast(charSequence, duration)
