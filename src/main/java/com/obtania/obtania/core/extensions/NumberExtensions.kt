/*
 * Resolves string, plural, colour, drawable, dimension and layout resources, converts dp and sp to
 * pixels, and formats counts. Each extension on a resource id has a top-level twin whose JVM name
 * ends in "Of". Without that name, both would compile to the same static method in the shared
 * NumberExtensionsKt class. Calls made without a context use the Application from
 * ApplicationContextHolder, so it must be initialised, and they get the application's theme and
 * configuration.
 */
@file:JvmMultifileClass
@file:JvmName("NumberExtensionsKt")

package com.obtania.obtania.core.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.obtania.obtania.core.ApplicationContextHolder
import com.obtania.obtania.core.ObtaniaApplication
import java.text.NumberFormat
import kotlin.math.ceil

/*
 * Resource ids, numbers and timestamps turned into what the screens show. Without a context the
 * Application's resources are used.
 */

private val appContext: Context get() = ApplicationContextHolder.context

/**
 * JvmOverloads lets Java call this with or without a Context.
 */
@JvmOverloads
fun @receiver:StringRes Int.asString(context: Context = appContext): String = context.getString(this)

fun @receiver:StringRes Int.asString(vararg formatArgs: Any?): String = appContext.getString(this, *formatArgs)

/**
 * The format arguments fill the string's placeholders, so "%1$d items" with 3 gives "3 items".
 */
fun @receiver:StringRes Int.asString(context: Context, vararg formatArgs: Any?): String = context.getString(this, *formatArgs)

/**
 * This twin has no JvmOverloads, so Java callers must pass a context; the vararg twin below covers
 * calls without one.
 */
@JvmName("asStringOf")
fun asString(@StringRes id: Int, context: Context = appContext): String = id.asString(context)

@JvmName("asStringOf")
fun asString(@StringRes id: Int, vararg formatArgs: Any?): String = id.asString(appContext, *formatArgs)

@JvmName("asStringOf")
fun asString(@StringRes id: Int, context: Context, vararg formatArgs: Any?): String = id.asString(context, *formatArgs)

/**
 * The text with its styling and <annotation> spans kept, for the span helpers.
 */
fun @receiver:StringRes Int.asCharacterSequence(context: Context = appContext): CharSequence = context.getText(this)

/**
 * The count picks the plural form and is also the first format argument when none are given.
 */
fun @receiver:PluralsRes Int.asQuantityString(count: Int): String = appContext.resources.getQuantityString(this, count, count)

/**
 * With no formatArgs the plural text comes back unformatted. The count-only overload, by contrast,
 * passes count as its argument.
 */
fun @receiver:PluralsRes Int.asQuantityString(context: Context, count: Int, vararg formatArgs: Any?): String =
    if (formatArgs.isEmpty()) context.resources.getQuantityString(this, count)
    else context.resources.getQuantityString(this, count, *formatArgs)

/**
 * A count of zero shows the zeroResId string instead of the plural.
 */
fun @receiver:PluralsRes Int.asQuantityString(@StringRes zeroResId: Int, count: Int): String =
    if (count == 0) zeroResId.asString() else asQuantityString(count)

@JvmName("asQuantityStringOf")
fun asQuantityString(@PluralsRes id: Int, count: Int): String = id.asQuantityString(count)

@JvmName("asQuantityStringOf")
fun asQuantityString(@PluralsRes id: Int, context: Context, count: Int, vararg formatArgs: Any?): String =
    id.asQuantityString(context, count, *formatArgs)

/**
 * ContextCompat resolves theme-dependent colours against the given context's theme.
 */
@JvmOverloads
fun @receiver:ColorRes Int.asColor(context: Context = appContext): Int = ContextCompat.getColor(context, this)

@JvmName("asColorOf")
fun asColor(@ColorRes id: Int, context: Context = appContext): Int = id.asColor(context)

/**
 * The id must name a colour or a colour state list, since a null result throws
 * NullPointerException here.
 */
fun @receiver:ColorRes Int.asColorStateList(context: Context = appContext): ColorStateList =
    AppCompatResources.getColorStateList(context, this)!!

@JvmName("asColorStateListOf")
fun asColorStateList(@ColorRes id: Int, context: Context = appContext): ColorStateList = id.asColorStateList(context)

/**
 * Drawables from one resource share state, which is why the mutated variants exist; a null result
 * throws here.
 */
@JvmOverloads
fun @receiver:DrawableRes Int.asDrawable(context: Context = appContext): Drawable = AppCompatResources.getDrawable(context, this)!!

@JvmName("asDrawableOf")
fun asDrawable(@DrawableRes id: Int, context: Context = appContext): Drawable = id.asDrawable(context)

/**
 * A drawable of its own, so tinting or bounds set on it leave other users of the resource alone.
 */
fun @receiver:DrawableRes Int.asMutatedDrawable(context: Context = appContext): Drawable = asDrawable(context).mutate()

/**
 * The drawable bounded to a square of sizePx pixels, for compound drawables and spans.
 */
fun @receiver:DrawableRes Int.asSizedDrawable(sizePx: Int, context: Context = appContext): Drawable =
    asDrawable(context).apply { setBounds(0, 0, sizePx, sizePx) }

/**
 * Mutated and bounded to a square of sizeDp density-independent pixels.
 */
fun @receiver:DrawableRes Int.asMutatedSizedDrawable(sizeDp: Int, context: Context = appContext): Drawable =
    asMutatedDrawable(context).apply { sizeDp.toFloat().dpToPxInt().let { setBounds(0, 0, it, it) } }

@JvmName("asMutatedSizedDrawableOf")
fun asMutatedSizedDrawable(@DrawableRes id: Int, sizeDp: Int, context: Context = appContext): Drawable =
    id.asMutatedSizedDrawable(sizeDp, context)

/**
 * Throws when the resource cannot be created as a vector drawable.
 */
fun @receiver:DrawableRes Int.asVectorDrawable(context: Context = appContext): VectorDrawableCompat =
    VectorDrawableCompat.create(context.resources, this, context.theme)!!

/**
 * Rounds to whole pixels and keeps any non-zero size at 1 px or more.
 */
fun @receiver:DimenRes Int.asDimensionInt(context: Context = appContext): Int = context.resources.getDimensionPixelSize(this)

/**
 * With attachToRoot false, the inflated view is returned and only takes its layout params from
 * parent. With true, the parent is returned.
 */
fun @receiver:LayoutRes Int.inflate(parent: ViewGroup, attachToRoot: Boolean = false): View =
    LayoutInflater.from(parent.context).inflate(this, parent, attachToRoot)

/**
 * A null context uses Resources.getSystem() metrics, so at density 2.75, 4 dp gives 11 px.
 */
@JvmOverloads
fun Float.dpToPx(context: Context? = null): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, (context?.resources ?: Resources.getSystem()).displayMetrics)

/**
 * Truncates: 4 dp at density 2.625 is 10.5 px and gives 10.
 */
fun Float.dpToPxInt(context: Context? = null): Int = dpToPx(context).toInt()

/**
 * Sp follows the user's font scale as well as the density.
 */
fun Float.spToPx(context: Context? = null): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, (context?.resources ?: Resources.getSystem()).displayMetrics)

fun Float.spToPxInt(context: Context? = null): Int = spToPx(context).toInt()

/**
 * Rounds toward positive infinity, so 2.1 gives 3.0 and -2.1 gives -2.0.
 */
fun Float.ceiling(): Float = ceil(this)

/**
 * Whole numbers with grouping separators through the app's integer format, e.g. 1234567 gives
 * "1,234,567" in an English locale.
 */
fun Number.asCommaString(): String = ObtaniaApplication.integerNumberFormat.format(this)

/**
 * Java name for asCommaString.
 */
@JvmName("commaStringOf")
fun asCommaString(number: Number): String = number.asCommaString()
