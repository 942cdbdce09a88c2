/*
 * Extension helpers on Context and Fragment that switch a View's visibility, writing the property
 * only when it differs from the target state, plus a Context shortcut that forwards text to
 * ToastUtils.
 */
package com.bramelor.tourism.util

import android.content.Context
import android.support.v4.app.Fragment
import android.view.View

fun Context.showView(view: View) {
    if (view.visibility != View.VISIBLE) view.visibility = View.VISIBLE
}

fun Context.hidenView(view: View) {
    if (view.visibility != View.GONE) view.visibility = View.GONE
}

fun Context.invisibleView(view: View) {
    if (view.visibility != View.INVISIBLE) view.visibility = View.INVISIBLE
}

/**
 * With flag true the view becomes VISIBLE; with false it becomes INVISIBLE, so it keeps its layout
 * space instead of collapsing as GONE does.
 */
fun Context.invisibleView(view: View, flag: Boolean) {
    if (flag) showView(view)
    else invisibleView(view)
}

fun Context.showToast(text: String) {
    ToastUtils.showToast(text)
}

fun Fragment.showView(view: View) {
    if (view.visibility != View.VISIBLE) view.visibility = View.VISIBLE
}

fun Fragment.hidenView(view: View) {
    if (view.visibility != View.GONE) view.visibility = View.GONE
}
