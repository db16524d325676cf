/*
 * Clears Glide's image disk cache on a background thread, then, back on the main thread, clears
 * its memory cache and runs endRunnable.
 */
package com.obtania.obtania.quiddcore.sources.asynctasks

import android.annotation.SuppressLint
import android.os.AsyncTask
import com.bumptech.glide.Glide
import com.obtania.obtania.core.ObtaniaApplication

/**
 * Async task for clearing the image cache
 */

@SuppressLint("StaticFieldLeak")
class ClearImageCacheAsyncTask
/**
 * Default Constructor
 */
(private val endRunnable: Runnable) : AsyncTask<Void, Void, Void>() {

    override fun doInBackground(vararg voids: Void): Void? {
        val glide = Glide.get(ObtaniaApplication.getStaticContext())
        glide.clearDiskCache()
        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
        // the work is split this way.
        Glide.get(ObtaniaApplication.getStaticContext()).clearMemory()
        endRunnable.run()
        super.onPostExecute(aVoid)
    }
}
