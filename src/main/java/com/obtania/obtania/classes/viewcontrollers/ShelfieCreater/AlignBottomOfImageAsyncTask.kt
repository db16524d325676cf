/*
 * Shifts an ImageView down so that the lowest visibly opaque pixel row of its drawable lines up
 * with the view's bottom edge. doInBackground finds that row by drawable type: GIF and
 * frame-animation drawables are scanned frame by frame, bitmaps row by row, and any other drawable
 * reports its intrinsic height. The row found so far is passed along as a floor, so an animation
 * yields the lowest row visible in any scanned frame. onPostExecute then applies the drawable and
 * the scaled offset on the main thread.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.widget.ImageView

import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.load.resource.gif.GifDrawable

import java.lang.ref.WeakReference

open class AlignBottomOfImageAsyncTask(imageView: ImageView, private val drawable: Drawable?) : AsyncTask<Void, Void, Int>() {
    /**
     * Held weakly so the background work does not keep the view alive; a collected view makes
     * onPostExecute do nothing.
     */
    private val weakImageReference: WeakReference<ImageView> = WeakReference(imageView)

    // Computes how far the image must be moved down so that its lowest visible row
    // touches the bottom of the view, scaled to the view's measured height.
    override fun doInBackground(vararg params: Void?): Int {
        val drawable = this.drawable ?: return 0
        val lowestRow = findDrawableLowestVisibleRow(drawable)

        // Example: measuredHeight 600, bitmap height 200, lowest visible row 149 gives 600 / 200 *
        // (200 - 149) = 153 pixels. A row of 0 or less skips scaling and yields no shift.
        return if (lowestRow > 0) {
            val desiredHeight = getDrawableHeight(drawable)
            val imageView = weakImageReference.get()
            (((imageView?.measuredHeight ?: 0) / desiredHeight.toFloat()) * (desiredHeight - lowestRow)).toInt()
        } else {
            0
        }
    }

    override fun onPostExecute(result: Int) {
        super.onPostExecute(result)
        if (isCancelled) return

        val imageView = weakImageReference.get() ?: return
        imageView.setImageDrawable(drawable)
        // Adds to the current y rather than setting it, so running the task again on the same view
        // moves it further.
        imageView.y = imageView.y + result
        imageView.invalidate()
    }

    private fun findDrawableLowestVisibleRow(drawable: Drawable?, minRow: Int = 0, buffer: IntArray? = null): Int {
        // For the else branch the result equals the drawable's height, so doInBackground computes
        // desiredHeight - lowestRow = 0 and no shift.
        return when (drawable) {
            is GifDrawable -> findGifDrawableLowestVisibleRow(drawable, minRow, buffer)
            is AnimationDrawable -> findAnimationDrawableLowestVisibleRow(drawable, minRow, buffer)
            is BitmapDrawable -> getLowestVisibleRow(drawable.bitmap, minRow, buffer)
            else -> drawable!!.intrinsicHeight
        }
    }

    private fun findGifDrawableLowestVisibleRow(drawable: GifDrawable, minRow: Int, buffer: IntArray?): Int {
        var newBuffer = createOrReuseBuffer(buffer, getDrawableWidth(drawable))
        val decoder: GifDecoder = drawable.decoder
        val numFrames = decoder.frameCount - 1
        val desiredHeight = getDrawableHeight(drawable)
        var newMinRow = minRow

        decoder.resetFrameIndex()
        // Rewinds the decoder and scans frames until the last frame index is reached or the floor
        // reaches the full height, sharing one pixel buffer that grows only if a frame is wider.
        do {
            decoder.advance()
            val bitmap = decoder.nextFrame!!
            newBuffer = createOrReuseBuffer(newBuffer, bitmap.width)
            newMinRow = getLowestVisibleRow(bitmap, newMinRow, newBuffer)
        } while (decoder.currentFrameIndex < numFrames && newMinRow < desiredHeight)

        return newMinRow
    }

    private fun findAnimationDrawableLowestVisibleRow(drawable: AnimationDrawable, minRow: Int, buffer: IntArray?): Int {
        var newMinRow = minRow
        val desiredHeight = getDrawableHeight(drawable)
        var newBuffer = createOrReuseBuffer(buffer, getDrawableWidth(drawable))
        val numberOfFrames = drawable.numberOfFrames
        for (frameIndex in 0 until numberOfFrames) {
            val frame = drawable.getFrame(frameIndex)
            if (frame != null) {
                newMinRow = findDrawableLowestVisibleRow(frame, newMinRow, newBuffer)
            }

            // Stops early once a frame has raised the floor to the full drawable height.
            if (newMinRow == desiredHeight) {
                break
            }
        }
        return newMinRow
    }

    // Scans rows from the bottom up to minRow and returns the first row containing a non-transparent pixel.
    private fun getLowestVisibleRow(bitmap: Bitmap?, minRow: Int, buffer: IntArray?): Int {
        // With no usable bitmap, or a floor already at the bitmap height, the incoming floor is
        // returned unchanged.
        if (bitmap == null || bitmap.width <= 0 || bitmap.height <= 0 || minRow == bitmap.height) {
            return minRow
        }

        val buffer = createOrReuseBuffer(buffer, bitmap.width)
        if (bitmap.height - 1 >= minRow) {
            // Rows are read one at a time from the bottom up, so the first hit is the lowest
            // visible row and rows above minRow are never read.
            for (row in bitmap.height - 1 downTo minRow) {
                bitmap.getPixels(buffer, 0, bitmap.width, 0, row, bitmap.width, 1)

                for (pixel in buffer) {
                    // Only pixels with alpha above 35 count as visible; fainter ones are treated
                    // as transparent.
                    if (pixel != 0 && Color.alpha(pixel) > 35) {
                        return row
                    }
                }

                if (row == minRow) {
                    break
                }
            }
        }

        return minRow
    }

    private fun createOrReuseBuffer(buffer: IntArray?, size: Int): IntArray {
        // Returns the passed buffer whenever it is at least size long, so it may be longer than
        // one row.
        return if (buffer == null || buffer.size < size) IntArray(size) else buffer
    }

    private fun getDrawableWidth(drawable: Drawable?): Int {
        return when {
            drawable is BitmapDrawable -> {
                val bitmap = drawable.bitmap!!
                bitmap.width
            }
            drawable is AnimationDrawable -> getDrawableHeight(drawable.getFrame(0))
            drawable is GifDrawable -> {
                val bitmap = drawable.firstFrame!!
                bitmap.width
            }
            drawable != null -> drawable.intrinsicWidth
            else -> 0
        }
    }

    private fun getDrawableHeight(drawable: Drawable?): Int {
        return when {
            drawable is BitmapDrawable -> {
                val bitmap = drawable.bitmap!!
                bitmap.height
            }
            drawable is AnimationDrawable -> getDrawableHeight(drawable.getFrame(0))
            drawable is GifDrawable -> {
                val bitmap = drawable.firstFrame!!
                bitmap.height
            }
            drawable != null -> drawable.intrinsicHeight
            else -> 0
        }
    }
}
