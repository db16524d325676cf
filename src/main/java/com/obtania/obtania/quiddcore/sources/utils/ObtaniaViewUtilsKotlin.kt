package com.obtania.obtania.quiddcore.sources.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.core.log.ObtaniaLog

object ObtaniaViewUtilsKotlin {

	/**
	 * Screenshots the activity content, paints the overlay color and any
	 * dialog fragment on top of it and returns a blurred copy.
	 * Returns null if the content view is missing or memory runs out.
	 *
	 * @param activity Activity
	 * @param overlayColor color drawn over the screenshot
	 */
	fun blurActivityContentBackground(
		activity: Activity?,
		overlayColor: Int
	): Bitmap? {
		// Each step below can give null: no activity, no window, or no content view. Callers must
		// handle a null bitmap.
		val contentView = getContentView(activity)

		if (contentView == null) {
			return null
		}

		try {
			val contentBackgroundBitmap = ObtaniaUtils.screenShot(contentView)
			if (contentBackgroundBitmap == null) {
				return null
			}

			val dialogCanvas = Canvas(contentBackgroundBitmap)

			// The overlay is painted before the dialog so it tints only the background, while the
			// dialog stays unblurred in colour and sits on top.
			dialogCanvas.drawColor(overlayColor)

			// paint dialog onto canvas
			if (activity is ObtaniaBaseActivity) {
				activity.getDialogFragment()?.view?.draw(dialogCanvas)
			}
			return ObtaniaViewUtils.blur(activity, contentBackgroundBitmap)

		} catch (e: OutOfMemoryError) {
			ObtaniaLog.log("Out of memory creating background blue image")
			return null
		}
	}

	/**
	 * Inner custom wrapper for our getDecorView
	 * provides us an easier to call function
	 *
	 * @param activity Activity
	 *
	 * @return View
	 */
	fun getContentView(activity: Activity?): View? {
		if (activity != null) {
			val decorView: View? = activity.window?.decorView
			if (decorView != null) {
				val contentView = decorView.findViewById<View>(android.R.id.content)
				if (contentView != null) {
					return contentView
				}
			}
		}
		return null
	}
}
