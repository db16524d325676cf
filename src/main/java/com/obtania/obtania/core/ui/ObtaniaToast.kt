package com.obtania.obtania.core.ui

import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.annotation.StringRes

import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.managers.resource.ResourceManager

/**
 * Toasts use the application context, so they work without an Activity, from any thread.
 */
object ObtaniaToast {

    /**
     * Shows a toast from a resource string id
     *
     * @param stringToShowResId String resource id to show
     */
    @JvmStatic
    fun show(@StringRes stringToShowResId: Int) {
        // getString throws on an unknown id, not falling back to "" like
        // ResourceManager.getResourceString(Int).
        show(ObtaniaApplication.getStaticContext().getString(stringToShowResId))
    }

    @JvmStatic
    fun showShort(@StringRes stringToShowResId: Int) {
        showShort(ObtaniaApplication.getStaticContext().getString(stringToShowResId))
    }

    @JvmStatic
    fun show(@StringRes stringToShowResId: Int, vararg formatArgs: Any?) {
        // Formatting goes through ResourceManager, so a bad id or format mismatch throws to the
        // caller.
        show(ResourceManager.getResourceString(stringToShowResId, *formatArgs))
    }

    /**
     * Shows a toast from a string
     *
     * @param stringToShow String to show
     */
    @JvmStatic
    fun showShort(stringToShow: String) {
        // Short duration; the plain show overloads use LENGTH_LONG.
        show(stringToShow, Toast.LENGTH_SHORT)
    }

    /**
     * Shows a toast from a string
     *
     * @param stringToShow String to show
     */
    @JvmStatic
    fun show(stringToShow: String) {
        show(stringToShow, Toast.LENGTH_LONG)
    }

    /**
     * Shows a toast from a string, posting to the main thread if needed
     *
     * @param stringToShow String to show
     * @param duration Toast duration
     */
    private fun show(stringToShow: String, duration: Int) {
        // Toast must be created on a thread with a Looper, so calls from other threads are posted
        // to the main looper and shown asynchronously.
        if (Looper.getMainLooper() !== Looper.myLooper()) {
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(ObtaniaApplication.getStaticContext(), stringToShow, duration).show()
            }
        } else {
            Toast.makeText(ObtaniaApplication.getStaticContext(), stringToShow, duration).show()
        }
    }
}
