/*
 * Hides the soft keyboard from an Activity or a Fragment.
 */
package com.obtania.obtania.core.extensions

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * Closes the soft keyboard of the window, whichever view has the focus.
 */
fun Activity.hideSoftKeyboard() {
    // hideSoftInputFromWindow needs any token of the window, so the decor view stands in when
    // nothing has focus. With no window, nothing happens.
    val view = currentFocus ?: window?.decorView ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Fragment.hideSoftKeyboard() {
    // A fragment that is not attached to an activity does nothing.
    activity?.hideSoftKeyboard()
}
