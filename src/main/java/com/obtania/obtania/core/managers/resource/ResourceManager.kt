package com.obtania.obtania.core.managers.resource

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.obtania.obtania.core.ObtaniaApplication

/**
 * Every lookup goes through ObtaniaApplication.getStaticContext(), so these helpers only work once
 * that context has been set.
 */
object ResourceManager {

	@JvmStatic
	fun getMutatedResourceDrawable(@DrawableRes drawableResId: Int): Drawable {
		// mutate() gives this drawable its own state, so tinting or alpha changes don't reach
		// other users of the same resource.
		return getResourceDrawable(drawableResId).mutate() ?: ColorDrawable()
	}

	/**
	 * Application Context should be available, so resources should not be null.
	 *
	 * @param colorResId Resource color Id
	 * @return a color resource
	 */
	@ColorInt
	@JvmStatic
	fun getResourceColor(@ColorRes colorResId: Int): Int {
		return ContextCompat.getColor(ObtaniaApplication.getStaticContext(), colorResId)
	}

	/**
	 * Application Context should be available, so resources should not be null.
	 *
	 * @param dimenResId Resource dimen Id
	 * @return a float resource dimen
	 */
	@JvmStatic
	fun getResourceDimension(@DimenRes dimenResId: Int): Float {
		return ObtaniaApplication.getStaticContext().resources.getDimension(dimenResId)
	}

	/**
	 * Application Context should be available, so resources should not be null.
	 *
	 * @param drawableResId Resource drawable Id
	 * @todo This can return vector drawables, need to check
	 * @return a drawable resource
	 */
	@JvmStatic
	fun getResourceDrawable(@DrawableRes drawableResId: Int): Drawable {
		// If ResourcesCompat throws, the id is retried as a vector drawable; a null result becomes
		// an empty ColorDrawable, so callers never get null.
		return try {
			ResourcesCompat.getDrawable(
					ObtaniaApplication.getStaticContext().resources,
					drawableResId,
					ObtaniaApplication.getStaticContext().theme
			) ?: ColorDrawable()
		} catch (exception: Exception) {
			// The failure is only logged; the vector fallback below still returns a drawable.
			exception.printStackTrace()
			getVectorResourceDrawable(drawableResId)
		}
	}

	/**
	 * The string resource reference to fetch.
	 *
	 * @param pluralResId Resource string plural id.
	 * @param quantity The quantity of content to display.
	 * @return String Resource with a singular or plural quantity variance.
	 */
	@JvmStatic
	fun getResourceQuantity(@PluralsRes pluralResId: Int, quantity: Int): String {
		// Passing 0 as the singular id turns off the zero-quantity override, so 0 uses the plural
		// resource too.
		return getResourceQuantity(pluralResId, 0, quantity)
	}

	/**
	 * Gets a string resource based on the resource ID of the string.
	 *
	 * @param stringResId Resource string id.
	 * @return The resource string to return, or an empty string on failure
	 */
	@JvmStatic
	fun getResourceString(@StringRes stringResId: Int): String {
		// Any lookup failure, such as an unknown id, gives "" instead of an exception, unlike the
		// formatArgs overload below.
		return try {
			ObtaniaApplication.getStaticContext().getString(stringResId)
		} catch (exception: Exception) {
			""
		}
	}

	/**
	 * Gets a vector drawable resource
	 *
	 * @param drawableResId Resource vector drawable id
	 * @return a vector drawable resource
	 */
	@JvmStatic
	fun getVectorResourceDrawable(@DrawableRes drawableResId: Int): Drawable {
		try {
			// If VectorDrawableCompat throws, the AppCompatResources lookup below is the last
			// fallback; a null from either becomes an empty ColorDrawable.
			return VectorDrawableCompat.create(
					ObtaniaApplication.getStaticContext().resources,
					drawableResId,
					ObtaniaApplication.getStaticContext().theme
			) ?: ColorDrawable()
		} catch (exception: Exception) {
			exception.printStackTrace()
		}
		return AppCompatResources.getDrawable(ObtaniaApplication.getStaticContext(), drawableResId) ?: ColorDrawable()
	}

	/**
	 * The string resources to fetch based on the quantity.
	 *
	 * @param pluralResId Plural resource string id.
	 * @param stringResId Singular resource string id.
	 * @param quantity The resource to base the resource string off of
	 * @return The string resource to return
	 */
	@JvmStatic
	fun getResourceQuantity(@PluralsRes pluralResId: Int, @StringRes stringResId: Int, quantity: Int): String {
		// The quantity is formatted with the app's integer format and passed as the only format
		// argument, so 1234 can show as "1,234" for a %s placeholder.
		return getResourceQuantity(pluralResId, stringResId, quantity, ObtaniaApplication.integerNumberFormat.format(quantity.toLong()))
	}

	/**
	 * The string resources to fetch based on the quantity.
	 *
	 * @param pluralResId Plural resource string id.
	 * @param stringResId Singular resource string id.
	 * @param quantity The resource to base the resource string off of
	 * @param formatArgs Format arguments for the resource string.
	 * @return The string resource to return
	 */
	@JvmStatic
	fun getResourceQuantity(@PluralsRes pluralResId: Int, @StringRes stringResId: Int, quantity: Int, vararg formatArgs: Any?): String {
		// Quantity 0 with a nonzero stringResId uses that string, for text like "None"; other
		// counts go to the plural resource.
		return if (quantity == 0 && stringResId != 0) {
			getResourceString(stringResId)
		} else {
			ObtaniaApplication.getStaticContext().resources.getQuantityString(pluralResId, quantity, *formatArgs)
		}
	}

	/**
	 * Gets a string resource based on the resource ID of the string.
	 *
	 * @param stringResId Resource string id of the string to display.
	 * @param formatArgs Format arguments for the resource string.
	 * @return The resource string to return
	 */
	@JvmStatic
	fun getResourceString(@StringRes stringResId: Int, vararg formatArgs: Any?): String {
		// Not wrapped in try, so a bad id or a format mismatch throws to the caller.
		return ObtaniaApplication.getStaticContext().getString(stringResId, *formatArgs)
	}
}
