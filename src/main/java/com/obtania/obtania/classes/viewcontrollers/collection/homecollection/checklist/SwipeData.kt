/*
 * Holds the resource ids for one swipe action on a checklist row. After initResources(context)
 * runs, it also holds their resolved forms: colors, string, text size, a tinted icon and a text
 * Paint with measured bounds. Callers must run initResources before reading iconDrawable or
 * drawing with textPaint. Equality, hashing and toString use only the constructor values, never
 * the resolved ones.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.content.Context
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asDrawable
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.spToPx
import com.obtania.obtania.models.data.ChecklistItem

class SwipeData(
    private val backgroundColorRes: Int,
    private val textColorRes: Int,
    private val textResId: Int,
    private val textSizeDip: Float,
    private val iconDrawableRes: Int,
    val swipeAction: ChecklistItem.ChecklistStatus,
) {

    // Resolved values stay at their defaults until initResources is called
    var backgroundColor: Int = -1
        private set
    private var textColor: Int = -1
    var text: String = ""
        private set
    var textSizeSp: Float = 0f
        private set

    /**
     * Declared lateinit, so reading it before initResources throws
     * UninitializedPropertyAccessException.
     */
    lateinit var iconDrawable: Drawable
    val primaryTextBounds: Rect = Rect()
    val clipRect: RectF = RectF()
    val textPaint: Paint = Paint()

    fun initResources(context: Context) {
        iconDrawable = iconDrawableRes.asDrawable()
        // SRC_IN paints every visible pixel of the icon in the white_100_100 color and keeps the
        // icon's own alpha, so the shape stays and only its color changes.
        iconDrawable.setColorFilter(PorterDuffColorFilter(R.color.white_100_100.asColor(context), PorterDuff.Mode.SRC_IN))
        backgroundColor = backgroundColorRes.asColor(context)
        textColor = textColorRes.asColor(context)
        text = textResId.asString(context)
        // Stores whatever spToPx returns for textSizeDip, and textPaint.textSize is set to that
        // value below.
        textSizeSp = textSizeDip.spToPx(context)

        textPaint.apply {
            isAntiAlias = true
            textSize = textSizeSp
            color = textColor
            textAlign = Paint.Align.LEFT
            getTextBounds(text, 0, text.length, primaryTextBounds)
            typeface = Typeface.create("Arial", Typeface.BOLD)
        }
    }

    /**
     * Two instances built from the same six constructor values are equal whether or not
     * initResources has run on either.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SwipeData) return false

        if (backgroundColorRes != other.backgroundColorRes) return false
        if (textColorRes != other.textColorRes) return false
        if (textResId != other.textResId) return false
        if (textSizeDip.compareTo(other.textSizeDip) != 0) return false
        if (iconDrawableRes != other.iconDrawableRes) return false
        if (swipeAction != other.swipeAction) return false

        return true
    }


    /**
     * Mixes the same six fields as equals with the multiply-by-31 scheme, so equal instances
     * always hash alike; Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = backgroundColorRes
        result = 31 * result + textColorRes
        result = 31 * result + textResId
        result = 31 * result + textSizeDip.hashCode()
        result = 31 * result + iconDrawableRes
        result = 31 * result + swipeAction.hashCode()
        return result
    }

    override fun toString(): String {
        return "SwipeData(backgroundColorRes=$backgroundColorRes, textColorRes=$textColorRes, textResId=$textResId, textSizeDip=$textSizeDip, iconDrawableRes=$iconDrawableRes, swipeAction=$swipeAction)"
    }


}
