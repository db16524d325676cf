/*
 * Maps ObtaniaProductType to its plural count labels, product names, container names, icons and
 * default image ratio. Titles and container names resolve through ResourceManager with a count
 * that picks the plural form, while getPlural uses a passed Context directly. The capitalizing
 * helpers build on those resolved strings, uppercasing only their first character.
 */
package com.obtania.obtania.ui.extensions.enums

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.models.ext.fallback
import java.util.Locale

/**
 * Plural used by getPlural; Unknown falls back to the generic item_count plural.
 */
@PluralsRes
fun ObtaniaProductType.getQuantityResId(): Int {
    return when (this) {
        ObtaniaProductType.Card -> R.plurals.count_cards
        ObtaniaProductType.Figure -> R.plurals.count_figures
        ObtaniaProductType.Sticker -> R.plurals.count_stickers
        ObtaniaProductType.Unknown -> R.plurals.item_count
    }
}

/**
 * Resolves the product name for count via getTitle and uppercases only its first character with
 * the default locale, e.g. a resolved "cards" becomes "Cards"; substring(0, 1) throws if the
 * resolved title is empty.
 */
fun ObtaniaProductType.getCapitalizedName(count: Int): String {
    val title = getTitle(count)
    return title.substring(0, 1).uppercase(Locale.getDefault()) + title.substring(1)
}

@PluralsRes
fun ObtaniaProductType.getProductNameResId(): Int {
    return when (this) {
        ObtaniaProductType.Card -> R.plurals.product_type_card
        ObtaniaProductType.Figure -> R.plurals.product_type_figure
        ObtaniaProductType.Sticker -> R.plurals.product_type_sticker
        ObtaniaProductType.Unknown -> R.plurals.product_type_unknown
    }
}

fun ObtaniaProductType.getCapitalizedContainerName(count: Int): String {
    // The !! throws if ResourceManager returns null for the container plural, so this expects a
    // resolved name.
    val containerName = getContainerName(count)!!
    return containerName.substring(0, 1).uppercase(Locale.getDefault()) + containerName.substring(1)
}

@get:StringRes
val ObtaniaProductType.titleResId: Int @JvmName("titleResIdOf") get() = getTitleResId()
fun ObtaniaProductType.getTitleResId(): Int {
    return when (this) {
        ObtaniaProductType.Card -> R.string.Cards
        ObtaniaProductType.Figure -> R.string.Figures
        ObtaniaProductType.Sticker -> R.string.Stickers
        ObtaniaProductType.Unknown -> R.string.Obtania
    }
}

fun ObtaniaProductType.getContainerName(count: Int): String? {
    return ResourceManager.getResourceQuantity(getContainerNameResId(), count)
}

/**
 * Unknown maps to the same product_type_unknown plural that getProductNameResId uses, not a
 * capitalized one.
 */
@get:PluralsRes
val ObtaniaProductType.productNameCapitalizedResId: Int @JvmName("productNameCapitalizedResIdOf") get() = getProductNameCapitalizedResId()
fun ObtaniaProductType.getProductNameCapitalizedResId(): Int {
    return when (this) {
        ObtaniaProductType.Card -> R.plurals.product_type_card_capitalized
        ObtaniaProductType.Figure -> R.plurals.product_type_figure_capitalized
        ObtaniaProductType.Sticker -> R.plurals.product_type_sticker_capitalized
        ObtaniaProductType.Unknown -> R.plurals.product_type_unknown
    }
}

@PluralsRes
fun ObtaniaProductType.getContainerNameResId(): Int {
    return when (this) {
        ObtaniaProductType.Card -> R.plurals.product_container_cards
        ObtaniaProductType.Figure -> R.plurals.product_container_figures
        ObtaniaProductType.Sticker -> R.plurals.product_container_stickers
        ObtaniaProductType.Unknown -> R.plurals.product_container_unknown
    }
}

/**
 * count is passed twice: first to pick the plural form, then as the format argument, so count 3
 * for Card selects the count_cards form for 3 and fills 3 into it.
 */
fun ObtaniaProductType.getPlural(context: Context, @IntRange(from = 0) count: Int): String {
    return context.resources.getQuantityString(getQuantityResId(), count, count)
}

/**
 * Works on a null receiver by falling back to ObtaniaProductType.fallback(), so a missing type still
 * gets a product name.
 */
fun ObtaniaProductType?.getTitle(@IntRange(from = 0) count: Int): String {
    return ResourceManager.getResourceQuantity(this?.getProductNameResId() ?: ObtaniaProductType.fallback().getProductNameResId(), count)
}

@get:DrawableRes
val ObtaniaProductType.obtaniaSetFilterImageResId: Int @JvmName("obtaniaSetFilterImageResIdOf") get() = getObtaniaSetFilterImageResId()
/**
 * The set filter uses the same icon as getImageResId.
 */
fun ObtaniaProductType.getObtaniaSetFilterImageResId(): Int {
    return getImageResId()
}

@DrawableRes
fun ObtaniaProductType.getImageResId(): Int {
    return when (this) {
        ObtaniaProductType.Sticker -> R.drawable.ic_stickers
        ObtaniaProductType.Figure -> R.drawable.ic_figures
        // Unknown shares the card icon.
        ObtaniaProductType.Card, ObtaniaProductType.Unknown -> R.drawable.ic_cards
    }
}

/**
 * Card and Figure get their own ratio; Sticker and Unknown both fall to the else branch and use
 * the sticker ratio.
 */
fun ObtaniaProductType.getDefaultRatioOfHeightToWidth(): Float {
    return when (this) {
        ObtaniaProductType.Card -> ImageSizesUtils.GetDefaultCardRatio()
        ObtaniaProductType.Figure -> ImageSizesUtils.GetDefaultFigureRatio()
        else -> ImageSizesUtils.GetDefaultStickerRatio()
    }
}
