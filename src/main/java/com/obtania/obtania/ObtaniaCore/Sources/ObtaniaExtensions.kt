/*
 * Extension helpers shared by list and image UI code. ViewHolder extensions route view lookups to
 * itemView and resource lookups to ResourceManager, and the ObtaniaImageView loaders pick an image
 * category, file name and placeholder for each model type, then hand off to ObtaniaGlideUtils,
 * most of them through the loadNetworkImage extension. The praise and like loaders set local icons
 * instead and record a resource-based key in imageUrl so an unchanged state is not reapplied. The
 * number helpers delegate their formatting to application and utility formatters.
 */
package com.obtania.obtania.ObtaniaCore.Sources

import com.obtania.obtania.core.managers.resource.ResourceManager

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.FeatureBanner
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.ShelfieRecentObtania
import com.obtania.obtania.models.realm.TradePost
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.quiddcore.sources.ui.displayitems.FinalScreen
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ItemUpdateRunnable
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaTimeUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.R

/**
 * Searches within itemView, and the caller chooses the view type through T.
 */
fun <T : View> RecyclerView.ViewHolder.findViewById(@IdRes id: Int): T {
    return itemView.findViewById(id)
}

/**
 * Colours, drawables and strings come from the shared ResourceManager rather than from itemView's
 * context.
 */
fun RecyclerView.ViewHolder.getResourceColor(@ColorRes id: Int): Int {
    return ResourceManager.getResourceColor(id)
}

fun RecyclerView.ViewHolder.getResourceDrawable(@DrawableRes id: Int): Drawable? {
    return ResourceManager.getResourceDrawable(id)
}

fun RecyclerView.ViewHolder.getResourceString(@StringRes id: Int): String {
    return ResourceManager.getResourceString(id)
}

fun RecyclerView.ViewHolder.getResourceString(@StringRes id: Int, vararg formattedArgs: Any): String {
    return ResourceManager.getResourceString(id, *formattedArgs)
}

/**
 * Inflates with attachToRoot false so the parent's layout params apply while the RecyclerView
 * attaches the view itself.
 */
fun RecyclerView.Adapter<*>.createInflatedView(parent: ViewGroup, @LayoutRes resId: Int): View {
    return LayoutInflater.from(parent.context).inflate(resId, parent, false)
}

/**
 * Only children currently attached to the RecyclerView are collected, not every adapter position;
 * the cast needs an adapter to be set, since a null adapter makes it throw.
 */
fun RecyclerView.updateItems(itemUpdateRunnable: ItemUpdateRunnable) {
    val viewHolders = mutableListOf<RecyclerView.ViewHolder>()

    for (childIndex in 0 until childCount) {
        viewHolders.add(this.getChildViewHolder(this.getChildAt(childIndex)))
    }

    itemUpdateRunnable.run(this.adapter as RecyclerView.Adapter<*>, viewHolders)
}

fun ObtaniaImageView.loadTradePostImage(item: TradePost) {
    // A missing obtania falls back to an empty image name, and the placeholder spans the screen
    // width.
    loadNetworkImage(UrlHelper.ImageCategory.Obtania, item.obtania?.imageNameThumbnail ?: "", placeholderResId = R.drawable.image_white_big, placeholderWidth = ObtaniaViewUtils.getScreenWidth())
}

fun ObtaniaImageView.loadFeatureBannerImage(item: FeatureBanner) {
    loadNetworkImage(UrlHelper.ImageCategory.Features, item.imageName, placeholderResId = R.drawable.image_white_big, placeholderWidth = ObtaniaViewUtils.getScreenWidth())
}

fun ObtaniaImageView.loadObtaniaBundleImage(item: ObtaniaBundle) {
    loadNetworkImage(UrlHelper.ImageCategory.Bundle, item.imageNameLarge, placeholderResId = R.drawable.image_white_big, placeholderWidth = ObtaniaViewUtils.getScreenWidth())
}

/**
 * Unlike most loaders here, no placeholder width is given, so it stays at the default of 0.
 */
fun ObtaniaImageView.loadObtaniaThumbnailImage(item: Obtania) {
    loadNetworkImage(UrlHelper.ImageCategory.Obtania, item.imageNameThumbnail, placeholderResId = R.drawable.image_white_big)
}

/**
 * Passes 0 as the placeholder resource and width as the placeholder width, by position.
 */
fun ObtaniaImageView.loadObtaniaThumbnailImageAtWidth(item: Obtania, width: Int) {
    this.loadNetworkImage(UrlHelper.ImageCategory.Obtania, item.imageNameThumbnail, 0, width)
}

fun ObtaniaImageView.loadCoinBundleImage(item: InAppProduct) {
    loadNetworkImage(UrlHelper.ImageCategory.Coins, item.ifn, placeholderResId = R.drawable.image_white_big, placeholderWidth = ObtaniaViewUtils.getScreenWidth())
}

fun ObtaniaImageView.loadObtaniaSetImage(item: ObtaniaSet) {
    loadNetworkImage(UrlHelper.ImageCategory.Set, item.imageNameThumbnail, placeholderResId = R.drawable.image_white_big, placeholderWidth = ImageSizesUtils.GetDefaultObtaniaSetThumbnailWidth())
}

fun ObtaniaImageView.loadObtaniaImage(item: Obtania) {
    loadNetworkImage(UrlHelper.ImageCategory.Obtania, item.imageNameThumbnail, placeholderResId = R.drawable.image_white_big, placeholderWidth = ImageSizesUtils.GetDefaultObtaniaThumbnailWidth())
}

fun ObtaniaImageView.loadShelfieRecentObtaniaImage(item: ShelfieRecentObtania) {
    loadNetworkImage(UrlHelper.ImageCategory.Obtania, item.thumbnailIfn, placeholderResId = R.drawable.image_white_big, placeholderWidth = ImageSizesUtils.GetDefaultObtaniaThumbnailWidth())
}

/**
 * The same placeholder resource is passed for both drawable arguments, and width and placeholder
 * default to 0 when omitted.
 */
fun ObtaniaImageView.loadNetworkImage(category: UrlHelper.ImageCategory, ifn: String, @DrawableRes placeholderResId: Int = 0, placeholderWidth: Int = 0) {
    ObtaniaGlideUtils.loadNetworkImage(this, category, ifn, placeholderWidth, placeholderResId, placeholderResId)
}

/**
 * Sticker, Card and Figure get their white icons; any other product type gets resource id 0.
 */
fun ObtaniaImageView.loadProductTypeIcon(productType: Enums.ObtaniaProductType) {
    @DrawableRes
    val iconResId = when (productType) {
        Enums.ObtaniaProductType.Sticker -> R.drawable.product_type_ic_stickers_white
        Enums.ObtaniaProductType.Card -> R.drawable.product_type_ic_trading_cards_white
        Enums.ObtaniaProductType.Figure -> R.drawable.product_type_ic_minifigures_white
        else -> 0
    }
    setImageResource(iconResId)
}

/**
 * Builds a key from the drawable id, such as QuiddresourceId followed by the filled star's id, and
 * returns early when isUrlImageLoaded matches that key, so repeated binds in the same state skip
 * resetting the drawable and tint. Otherwise the key is stored first, then the icon and a MULTIPLY
 * colour filter are applied, orange when praised and the icon colour when not.
 */
fun ObtaniaImageView.loadPraiseImage(isPraised: Boolean) {
    @DrawableRes val resId = if (isPraised) R.drawable.icon_star_filled else R.drawable.icon_star_empty
    @ColorRes val colorResId = if (isPraised) R.color.v3_obtania_orange else R.color.obtania_icon
    val url = "QuiddresourceId:$resId"
    if (isUrlImageLoaded(url)) {
        return
    }
    imageUrl = url
    setImageResource(resId)
    setColorFilter(ResourceManager.getResourceColor(colorResId), PorterDuff.Mode.MULTIPLY)
}

/**
 * Same keyed early return as loadPraiseImage, but the tint is orange whether liked or not.
 */
fun ObtaniaImageView.loadLikeImage(isLiked: Boolean) {
    @DrawableRes val resId = if (isLiked) R.drawable.icon_heart_filled else R.drawable.icon_heart_empty
    val url = "QuiddresourceId:$resId"
    if (isUrlImageLoaded(url)) {
        return
    }
    imageUrl = url
    setImageResource(resId)
    setColorFilter(ResourceManager.getResourceColor(R.color.v3_obtania_orange), PorterDuff.Mode.MULTIPLY)
}

/**
 * A null user passes a null image name, and the user drawable fills both drawable arguments.
 */
fun ObtaniaImageView.loadUserCircleCropImage(user: User?) {
    ObtaniaGlideUtils.loadCircularNetworkImage(this, UrlHelper.ImageCategory.User, user?.imageNameProfile, R.drawable.user, R.drawable.user)
}

/**
 * Passes isRoundedCorners = false, with the white logo for both drawable arguments.
 */
fun ObtaniaImageView.loadChannelCircleCropImage(channel: Channel?) {
    ObtaniaGlideUtils.loadCircularNetworkImage(this, UrlHelper.ImageCategory.Channel, channel?.imageNameThumbnail, R.drawable.obtania_logo_white, R.drawable.obtania_logo_white, isRoundedCorners = false)
}

/**
 * Unlike the other loaders, the two drawable arguments differ here: image_white_big and
 * obtania_icon_gradient.
 */
fun ObtaniaImageView.loadChannelThumbnailImage(channel: Channel?) {
    ObtaniaGlideUtils.loadNetworkImage(this, UrlHelper.ImageCategory.Channel, channel?.imageNameThumbnail, R.drawable.image_white_big, R.drawable.obtania_icon_gradient)
}

fun ObtaniaImageView.loadObtaniaLogoCircleCropImage() {
    ObtaniaGlideUtils.loadLocalImage(this, R.drawable.obtania_logo_white)
}

/**
 * Output follows ObtaniaApplication.integerNumberFormat, which the Long overload shares.
 */
fun Int.asCommaString(): String {
    return ObtaniaApplication.integerNumberFormat.format(this)
}

fun Int.asOrdinalString(): String {
    return ObtaniaStringUtils.ordinalString(this)
}

fun Long.asCommaString(): String {
    return ObtaniaApplication.integerNumberFormat.format(this)
}

fun Long.asCountDownTimeString(): String {
    return ObtaniaTimeUtils.formatCountDownTime(this)
}

/**
 * null and an empty collection both give true, while a list holding one element gives false.
 */
fun <T> Collection<T>?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

/**
 * Searches from finalScreenRoot rather than from an activity or window root.
 */
fun <T : View> FinalScreen.findViewById(@IdRes id: Int): T {
    return finalScreenRoot.findViewById(id)
}
