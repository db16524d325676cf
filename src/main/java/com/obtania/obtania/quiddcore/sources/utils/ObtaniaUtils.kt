/*
 * Static helpers for showing numbers and images. The public formatter picks a Chinese or a Western
 * abbreviation ladder by language. Each ladder cuts the amount to one decimal and adds a localized
 * unit symbol. getImage turns any drawable into a bitmap, reusing the drawable's own bitmap where
 * it has one. screenShot draws a laid-out view into a new bitmap.
 */
package com.obtania.obtania.quiddcore.sources.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.obtania.obtania.R
import com.obtania.obtania.core.ObtaniaApplication
import java.util.Locale

object ObtaniaUtils {

	/**
	 * Checks thresholds from largest to smallest, so the first match wins. Each branch divides by
	 * a tenth of its unit, so integer division truncates to one decimal place rather than
	 * rounding.
	 */
	private fun formatLongAsAbbreviatedDecimalImperial(
		amount: Long,
		context: Context
	): String {
		val result: String

		when {
			(amount >= 1000000000000000000L) -> {
				// For example, 2,500,000,000,000,000,000 / 10^17 = 25, which shows as 2.5 plus the
				// quintillion symbol.
				val whole = amount / 100000000000000000L
				result = java.lang.String
					.format(Locale.getDefault(), "%.1f" + context.getString(R.string.quintillion_symbol), whole / 10.0)
			}
			(amount >= 1000000000000000L) -> {
				val whole = amount / 100000000000000L
				result = java.lang.String
						.format(Locale.getDefault(), "%.1f" + context.getString(R.string.quadrillion_symbol), whole / 10.0)
			}
			(amount >= 1000000000000L) -> {
				val whole = amount / 100000000000L
				result = java.lang.String
						.format(Locale.getDefault(), "%.1f" + context.getString(R.string.trillion_symbol), whole / 10.0)
			}
			(amount >= 1000000000L) -> {
				val whole = amount / 100000000
				result = java.lang.String
						.format(Locale.getDefault(), "%.1f" + context.getString(R.string.billion_symbol), whole / 10.0)
			}
			(amount >= 1000000L) -> {
				val whole = amount / 100000
				result = java.lang.String
						.format(Locale.getDefault(), "%.1f" + context.getString(R.string.million_symbol), whole / 10.0)
			}
			(amount >= 1000L) -> {
				// 1,999 / 100 = 19, so it shows 1.9 plus the thousand symbol, not 2.0. Negative
				// amounts skip every branch and print unchanged.
				val whole = amount / 100
				result = java.lang.String
						.format(Locale.getDefault(), "%.1f" + context.getString(R.string.thousand_symbol), whole / 10.0)
			}
			else -> {
				result = amount.toString()
			}
		}
		return result
	}

	@JvmStatic
	fun formatLongAsAbbreviatedDecimalString(
		amount: Long,
		locale: Locale = Locale.getDefault(),
		context: Context = ObtaniaApplication.getStaticContext()
	): String{
		// Only the language part is compared, so any zh locale takes the Chinese ladder whatever
		// its region. The decimal separator still comes from Locale.getDefault() inside each
		// ladder.
		val isoLanguageCode: String = locale.language

		return if (isoLanguageCode == Locale.CHINA.language) {
			formatLongAsAbbreviatedIntegerChina(amount, context)
		} else {
			formatLongAsAbbreviatedDecimalImperial(amount, context)
		}
	}

	/**
	 * Uses ten-thousand and hundred-million units between the thousand and trillion steps, so
	 * amounts from 1,000 to 9,999 still use the thousand symbol.
	 */
	private fun formatLongAsAbbreviatedIntegerChina(
		amount: Long,
		context: Context
	): String {
		val result: String

		when {
			(amount >= 1000000000000L) -> {
				val whole = amount / 100000000000L
				result = java.lang.String
					.format(Locale.getDefault(), "%.1f" + context.getString(R.string.trillion_symbol), whole / 10.0)
			}
			(amount >= 100000000L) -> {
				// 250,000,000 / 10,000,000 = 25, which shows as 2.5 plus the hundred million
				// symbol.
				val whole = amount / 10000000L
				result = java.lang.String
					.format(Locale.getDefault(), "%.1f" + context.getString(R.string.hundred_million_symbol), whole / 10.0)
				}
			(amount >= 10000L) -> {
				val whole = amount / 1000L
				result = java.lang.String
					.format(Locale.getDefault(), "%.1f" + context.getString(R.string.ten_thousand_symbol), whole / 10.0)
			}
			(amount >= 1000L) -> {
				val whole = amount / 100
				result = java.lang.String
						.format(Locale.getDefault(), "%.1f" + context.getString(R.string.thousand_symbol), whole / 10.0)
			}
			else -> {
				result = amount.toString()
			}
		}
		return result
	}

	/**
	 * Returns the backing bitmap for a BitmapDrawable, Glide's first frame for a GifDrawable, and
	 * recurses on frame 0 of an AnimationDrawable. Anything else is drawn at its intrinsic size.
	 */
	@JvmStatic
	fun getImage(drawable: Drawable?): Bitmap? {
		if (drawable == null) {
			return null
		}
		var bitmap: Bitmap?
		if (drawable is BitmapDrawable) {
			bitmap = drawable.bitmap
		} else if (drawable is GifDrawable) {
			bitmap = drawable.firstFrame
		} else if (drawable is AnimationDrawable) {
			bitmap = getImage(drawable.getFrame(0))
		} else {
			bitmap = Bitmap.createBitmap(
				drawable.intrinsicWidth,
				drawable.intrinsicHeight,
				Bitmap.Config.ARGB_8888
			)
			val canvas = Canvas(bitmap)
			drawable.setBounds(0, 0, canvas.width, canvas.height)
			drawable.draw(canvas)
		}

		return bitmap
	}

	/**
	 * Function to create bitmap from a view
	 * @param view View to screen capture
	 * @return Bitmap
	 */
	@JvmStatic
	fun screenShot(view: View?): Bitmap? {
		// Bitmap.createBitmap rejects zero sizes, so a view that is not yet laid out gives null
		// instead of throwing.
		if (view == null || view.height <= 0 || view.width <= 0) {
			return null
		}

		val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
		view.draw(Canvas(bitmap))

		return bitmap
	}

	@JvmStatic
	fun collectionIsNullOrEmpty(collection: Collection<*>?): Boolean {
		return collection == null || collection.isEmpty()
	}
}
