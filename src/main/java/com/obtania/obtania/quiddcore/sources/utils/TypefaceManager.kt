/*
 * Loads app fonts from resources by an integer type code and caches them per code in a
 * process-wide array. obtainTypeface checks the cache first. Only on a miss does it build the font
 * through one of two matching code tables: one uses ResourcesCompat, the other calls
 * Resources.getFont directly when editMode is set. Codes 0–4 map to Lato weights, 50 to Maven Pro,
 * 100 to Monofonto, 150 to Impact, 200–211 to Larsseit styles and 300 to Filmotype Modern.
 */
package com.obtania.obtania.quiddcore.sources.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.SparseArray
import androidx.core.content.res.ResourcesCompat
import com.obtania.views.R

object TypefaceManager {
	/**
	 * Keyed by type code, it holds one typeface per code, whichever mode loaded it first.
	 */
	private val typefaceSparseArray = SparseArray<Typeface>(20)

	/**
	 * Any code not listed throws IllegalArgumentException, which obtainTypeface passes to its
	 * caller without caching anything.
	 */
	@Throws(IllegalArgumentException::class)
	private fun createTypeface(context: Context, typefaceType: Int): Typeface? {
		return when (typefaceType) {
			100 -> ResourcesCompat.getFont(context, R.font.monofonto)
			150 -> ResourcesCompat.getFont(context, R.font.impact)
			300 -> ResourcesCompat.getFont(context, R.font.filmotype_modern)
			200 -> ResourcesCompat.getFont(context, R.font.larsseit_family)
			201 -> ResourcesCompat.getFont(context, R.font.larsseit_italic)
			202 -> ResourcesCompat.getFont(context, R.font.larsseit_light)
			203 -> ResourcesCompat.getFont(context, R.font.larsseit_bold)
			204 -> ResourcesCompat.getFont(context, R.font.larsseit_bold_italic)
			205 -> ResourcesCompat.getFont(context, R.font.larsseit_extra_bold)
			206 -> ResourcesCompat.getFont(context, R.font.larsseit_extra_bold_italic)
			207 -> ResourcesCompat.getFont(context, R.font.larsseit_light_italic)
			208 -> ResourcesCompat.getFont(context, R.font.larsseit_medium)
			209 -> ResourcesCompat.getFont(context, R.font.larsseit_medium_italic)
			210 -> ResourcesCompat.getFont(context, R.font.larsseit_thin)
			211 -> ResourcesCompat.getFont(context, R.font.larsseit_thin_italic)
			0 -> ResourcesCompat.getFont(context, R.font.lato_black)
			1 -> ResourcesCompat.getFont(context, R.font.lato_bold)
			2 -> ResourcesCompat.getFont(context, R.font.lato_light)
			3 -> ResourcesCompat.getFont(context, R.font.lato_medium)
			4 -> ResourcesCompat.getFont(context, R.font.lato_regular)
			50 -> ResourcesCompat.getFont(context, R.font.maven_pro_light_300)
			else -> throw IllegalArgumentException("Unknown `typeface` attribute value $typefaceType")
		}
	}

	/**
	 * Calls Resources.getFont, an API 26 method, with the NewApi lint check suppressed and no
	 * runtime version check. Its code table matches createTypeface entry for entry.
	 */
	@SuppressLint("NewApi")
	private fun createTypefaceEditMode(
		context: Context,
		typefaceType: Int
	): Typeface? {
		return when (typefaceType) {
			100 -> context.resources.getFont(R.font.monofonto)
			150 -> context.resources.getFont(R.font.impact)
			300 -> context.resources.getFont(R.font.filmotype_modern)
			200 -> context.resources.getFont(R.font.larsseit_family)
			201 -> context.resources.getFont(R.font.larsseit_italic)
			202 -> context.resources.getFont(R.font.larsseit_light)
			203 -> context.resources.getFont(R.font.larsseit_bold)
			204 -> context.resources.getFont(R.font.larsseit_bold_italic)
			205 -> context.resources.getFont(R.font.larsseit_extra_bold)
			206 -> context.resources.getFont(R.font.larsseit_extra_bold_italic)
			207 -> context.resources.getFont(R.font.larsseit_light_italic)
			208 -> context.resources.getFont(R.font.larsseit_medium)
			209 -> context.resources.getFont(R.font.larsseit_medium_italic)
			210 -> context.resources.getFont(R.font.larsseit_thin)
			211 -> context.resources.getFont(R.font.larsseit_thin_italic)
			0 -> context.resources.getFont(R.font.lato_black)
			1 -> context.resources.getFont(R.font.lato_bold)
			2 -> context.resources.getFont(R.font.lato_light)
			3 -> context.resources.getFont(R.font.lato_medium)
			4 -> context.resources.getFont(R.font.lato_regular)
			50 -> context.resources.getFont(R.font.maven_pro_light_300)
			else -> throw IllegalArgumentException("Unknown `typeface` attribute value $typefaceType")
		}
	}

	/**
	 * Obtain a typeface from Resources, caching it per type.
	 * @param context the current context.
	 * @param typefaceType the type of typeface.
	 * @param editMode edit mode flag.
	 * @return android.graphics.Typeface
	 */
	@JvmStatic
	@JvmOverloads
	@Throws(IllegalArgumentException::class)
	fun obtainTypeface(
		context: Context,
		typefaceType: Int,
		editMode: Boolean = false
	): Typeface? {
		// The cache key ignores editMode, so a font cached by either path is returned for both.
		var typeface = typefaceSparseArray[typefaceType]
		if (typeface == null) {
			typeface = when {
				editMode -> createTypefaceEditMode(context, typefaceType)
				else -> createTypeface(context, typefaceType)
			}

			// A null result is stored too, but reading null counts as a miss, so that code is
			// loaded again on the next call.
			typefaceSparseArray.put(typefaceType, typeface)
		}

		return typeface
	}
}
