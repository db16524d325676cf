/*
 * Decodes an animated PNG for an ApngDrawable in stages. The constructor reads the whole input
 * stream into memory. onPreExecute, on the UI thread, decodes those bytes as one still bitmap and
 * adds it as a first frame so something can be drawn at once. doInBackground parses every frame
 * and its duration from the same bytes. onPostExecute then appends those frames unless the task
 * was cancelled. The drawable is held only weakly, so if it has been collected each stage quietly
 * does nothing.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.GlideDecoders.Apng

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask

import com.bumptech.glide.util.ByteArrayPool

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.lang.ref.WeakReference

import net.ellerton.japng.argb8888.Argb8888Processor
import net.ellerton.japng.reader.DefaultPngChunkReader
import net.ellerton.japng.reader.PngReadHelper

@SuppressLint("StaticFieldLeak")
class ApngDecodeAsyncTask(apngDrawable: ApngDrawable) :
    AsyncTask<Void, Void, List<ApngDecodeAsyncTask.Companion.ApngFrame>>() {

    companion object {
        /**
         * One decoded animation frame with its display time, as reported by
         * AnimationDrawable.getDuration.
         */
        data class ApngFrame(
            val drawable: Drawable,
            val duration: Int
        )
    }

    private val weakApngDrawable: WeakReference<ApngDrawable> = WeakReference(apngDrawable)
    /**
     * Null when reading the stream failed; every later stage then skips its work.
     */
    private val data: ByteArray?

    init {
        // Reading here consumes the stream synchronously during construction, so a caller may
        // close it as soon as the drawable has been built.
        data = readData(apngDrawable.inputStream)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        data?.let { data ->
            try {
                val drawable = BitmapDrawable.createFromStream(ByteArrayInputStream(data), null)
                // The still image gets duration 0 and stays ahead of the decoded frames appended
                // later.
                weakApngDrawable.get()?.addFrame(drawable!!.mutate(), 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun doInBackground(vararg voids: Void?): List<ApngFrame> {
        weakApngDrawable.get()?.let { apngDrawable ->
            val context: Context = apngDrawable.context
            data?.let { data ->
                decodeApngFrames(context, ByteArrayInputStream(data))
                    .takeIf { apngFrameList -> apngFrameList.any() }
                    ?.let { apngFrameList -> return apngFrameList }
            }
        }
        return emptyList()
    }

    override fun onPostExecute(result: List<ApngFrame>) {
        super.onPostExecute(result)
        if (!isCancelled && result.any()) {
            weakApngDrawable.get()?.let { apngDrawable ->
                for (apngFrame in result) {
                    apngDrawable.addFrame(apngFrame.drawable, apngFrame.duration)
                }
            }
        }
    }

    private fun readData(inputStream: InputStream): ByteArray? {
        return try {
            val buffer = ByteArrayOutputStream()
            // A pooled byte array serves only as a read buffer; each pass appends just the nRead
            // bytes actually read.
            val data = ByteArrayPool.get().bytes
            var nRead: Int
            while (inputStream.read(data).also { nRead = it } != -1) {
                buffer.write(data, 0, nRead)
            }
            buffer.toByteArray()
        } catch (e: Exception) {
            null
        }
    }

    private fun decodeApngFrames(
        context: Context,
        inputStream: InputStream
    ): List<ApngFrame> {
        try {
            val builder = PngViewBuilder(context)
            val processor = Argb8888Processor(builder)
            val reader = DefaultPngChunkReader(processor)
            val readDrawable = PngReadHelper.read(inputStream, reader)
            // Only an AnimationDrawable result is split into frames; any other decoded drawable
            // gives an empty list.
            if (readDrawable is AnimationDrawable) {
                val size: Int = (readDrawable as AnimationDrawable).getNumberOfFrames()
                val apngFrameList = ArrayList<ApngFrame>()
                for (i in 0 until size) {
                    // mutate gives each frame its own drawable state before it is handed to
                    // another AnimationDrawable.
                    val frameDrawable: Drawable = (readDrawable as AnimationDrawable)
                        .getFrame(i).mutate()
                    val duration =
                        (readDrawable as AnimationDrawable).getDuration(i)
                    apngFrameList.add(ApngFrame(frameDrawable, duration))
                }
                return apngFrameList
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptyList()
    }
}
