/*
 * AnimationDrawable whose frames are filled in by an ApngDecodeAsyncTask started from the
 * constructor. One instance can be drawn by several views, each registered as a weak
 * Drawable.Callback. invalidateSelf sends invalidation to every live registered callback.
 * scheduleSelf borrows the first live one when no regular callback is set. Entries for collected
 * views are removed only when cleanCallback is called.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.GlideDecoders.Apng

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable

import java.io.InputStream
import java.lang.ref.WeakReference

class ApngDrawable : AnimationDrawable {

    private val decoderAsyncTask: ApngDecodeAsyncTask
    /**
     * Keyed by hashCode, so registering the same callback again replaces its entry, and two
     * callbacks with equal hash codes overwrite each other.
     */
    private val callbackViews: MutableMap<Int, WeakReference<Drawable.Callback>> = HashMap()

    val context: Context
    val inputStream: InputStream

    constructor(context: Context, inputStream: InputStream) : super() {
        this.context = context
        this.inputStream = inputStream
        // The task must be created after inputStream is assigned, because its constructor reads
        // that stream.
        this.decoderAsyncTask = ApngDecodeAsyncTask(this)
        this.decoderAsyncTask.execute()
    }

    fun addCallbackView(drawableCallback: Drawable.Callback) {
        callbackViews[drawableCallback.hashCode()] = WeakReference(drawableCallback)
    }

    fun removeCallbackView(drawableCallback: Drawable.Callback) {
        callbackViews.remove(drawableCallback.hashCode())
    }

    fun cleanCallback() {
        if (callbackViews.isEmpty()) {
            return
        }
        val iterator = callbackViews.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value.get() == null) {
                iterator.remove()
            }
        }
    }

    override fun invalidateSelf() {
        // Without registered views, invalidation takes the normal single-callback path.
        if (callbackViews.isEmpty()) {
            super.invalidateSelf()
            return
        }
        var callback: Drawable.Callback?
        for (weakCallback in callbackViews.values) {
            callback = weakCallback.get()
            callback?.invalidateDrawable(this)
        }
    }

    override fun scheduleSelf(runnable: Runnable, when_: Long) {
        // Applies only while no callback is set; once one live weak callback is installed via
        // setCallback, later calls go to super. If none is alive, nothing is scheduled.
        if (!callbackViews.isEmpty() && callback == null) {
            val optionalWeakCallback = callbackViews.values.find { input ->
                input.get() != null
            }
            optionalWeakCallback?.let {
                val callback = optionalWeakCallback.get()
                callback?.let {
                    setCallback(it)
                    callback.scheduleDrawable(this, runnable, when_)
                }
            }
            return
        }

        super.scheduleSelf(runnable, when_)
    }
}
