/*
 * Extension functions that load images into image views for the app's models, mostly by passing a
 * category, an image name taken from the model, and size or shape options to the private wrapper
 * above, which forwards them to ObtaniaGlideUtils' loader. The model supplies only the location,
 * while the category decides which ImageCategory the loader resolves it under. ImageSizesUtils or
 * the screen width sets the requested size. A suspending loader fetches a local drawable through
 * Glide and returns it when the request ends, and the remaining functions set fixed resources, a
 * tinted like icon and tint lists directly on the view.
 */
package com.obtania.obtania.ui.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.widget.ImageViewCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asGlideSafeContext
import com.obtania.obtania.core.extensions.asColorStateList
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.url.UrlHelper.ImageCategory
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.FeatureBanner
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.Rank
import com.obtania.obtania.models.realm.Shiny
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.transformations.ObtaniaShadowTransformation
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume

/**
 * The argument names the loaders below use, handed to ObtaniaGlideUtils' loader: width wins over
 * containerWidth, a loading drawable asks for the loader's own loading placeholder, and animate
 * and crossFade have no counterpart there (Glide's default transition applies).
 */
@Suppress("UNUSED_PARAMETER")
private fun ObtaniaGlideUtils.genericObtaniaGlideWrapper(
    obtaniaImageView: ImageView?,
    category: ImageCategory,
    location: String?,
    containerWidth: Int = -1,
    width: Int = containerWidth,
    @DrawableRes preloadDrawableId: Int = 0,
    @DrawableRes errorDrawableId: Int = 0,
    transformation: Transformation<Bitmap>? = null,
    requestOptions: RequestOptions? = null,
    listener: RequestListener<Drawable>? = null,
    loadingDrawable: Drawable? = null,
    animate: Boolean = false,
    crossFade: Boolean = true,
) = genericObtaniaGlideWrapper(
    obtaniaImageView, category, location, width, preloadDrawableId, errorDrawableId, requestOptions, listener,
    glideTransformation = transformation, useLoadingPlaceholder = loadingDrawable != null
)

/**
 * Loads the user's imageNameProfile with Glide's circleCropTransform, showing the profile
 * placeholder while loading and on error; a null user passes a null location on to the loader.
 */
fun ObtaniaImageView.loadUserCircleCropImage(user: User?) {
    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
        obtaniaImageView = this,
        category = ImageCategory.User,
        location = user?.imageNameProfile,
        preloadDrawableId = R.drawable.ic_profile_placeholder,
        errorDrawableId = R.drawable.ic_profile_placeholder,
        requestOptions = RequestOptions.circleCropTransform()
    )
}

/**
 * Same request as loadUserCircleCropImage, but the image name comes from the rank, still resolved
 * under the User category.
 */
fun ObtaniaImageView.loadUserRankCircleCropImage(rank: Rank?) {
    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
        obtaniaImageView = this,
        category = ImageCategory.User,
        location = rank?.imageNameProfile,
        preloadDrawableId = R.drawable.ic_profile_placeholder,
        errorDrawableId = R.drawable.ic_profile_placeholder,
        requestOptions = RequestOptions.circleCropTransform()
    )
}

/**
 * Uses ObtaniaGlideUtils' local loader with the round launcher mipmap instead of the network
 * wrapper, so no category or location is involved.
 */
fun ObtaniaImageView.loadObtaniaLogoCircleCropImage() {
    ObtaniaGlideUtils.loadLocalImage(this, R.mipmap.ic_launcher_round)
}

/**
 * Gives no placeholder or error ids, so the wrapper's defaults of 0 reach the loader for both.
 */
fun ObtaniaImageView.loadChannelCircleCropImage(channel: Channel?) {
    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
        obtaniaImageView = this,
        category = ImageCategory.Channel,
        location = channel?.imageNameThumbnail,
        requestOptions = RequestOptions.circleCropTransform(),
        animate = true
    )
}

/**
 * Rounds the corners with a 16 pixel radius; only containerWidth is set, and because the wrapper's
 * width defaults to it, the thumbnail width is what the loader receives.
 */
fun ObtaniaImageView.loadRoundedCornerChannelThumbnail(channel: Channel?) {
    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
        obtaniaImageView = this,
        category = ImageCategory.Channel,
        location = channel?.imageNameThumbnail,
        containerWidth = ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(),
        transformation = RoundedCorners(16),
        animate = true
    )
}

/**
 * Same sized channel request as loadRoundedCornerChannelThumbnail, without the corner rounding.
 */
fun ObtaniaImageView.loadChannelThumbnail(channel: Channel?) {
    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
        obtaniaImageView = this,
        category = ImageCategory.Channel,
        location = channel?.imageNameThumbnail,
        containerWidth = ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(),
        animate = true
    )
}

/**
 * Applies the shadow transformation at thumbnail width; the explicit errorDrawableId of 0 matches
 * the wrapper default.
 */
fun ObtaniaImageView.loadObtaniaImage(item: Obtania) {
    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
        obtaniaImageView = this,
        category = ImageCategory.Obtania,
        location = item.imageNameThumbnail,
        containerWidth = ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(),
        errorDrawableId = 0,
        transformation = ObtaniaShadowTransformation(),
        animate = true
    )
}

/**
 * Same request as loadObtaniaImage, built from the shiny's thumbnail name.
 */
fun ObtaniaImageView.loadShinyImageThumbnail(
    shiny: Shiny,
    animate: Boolean = true
) {
    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
        obtaniaImageView = this,
        category = ImageCategory.Obtania,
        location = shiny.imageNameThumbnail,
        containerWidth = ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(),
        transformation = ObtaniaShadowTransformation(),
        animate = animate,
        crossFade = false
    )
}

/**
 * Sends the same request as loadShinyImageThumbnail, built from an Obtania item.
 */
fun ObtaniaImageView.loadKeyboardObtaniaImage(item: Obtania) {
    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
        obtaniaImageView = this,
        category = ImageCategory.Obtania,
        location = item.imageNameThumbnail,
        containerWidth = ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(),
        transformation = ObtaniaShadowTransformation(),
        animate = true,
        crossFade = false
    )
}

/**
 * Declared on ImageView rather than ObtaniaImageView, so plain image views can show a shadowed
 * thumbnail too.
 */
fun ImageView.loadObtaniaThumbnailImage(
    item: Obtania,
    animate: Boolean = true,
    crossFade: Boolean = true
) {
    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
        obtaniaImageView = this,
        category = ImageCategory.Obtania,
        location = item.imageNameThumbnail,
        containerWidth = ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(),
        transformation = ObtaniaShadowTransformation(),
        animate = animate,
        crossFade = crossFade
    )
}

/**
 * Takes a raw location string instead of a model; a null url is forwarded as a null location.
 */
fun ObtaniaImageView.loadObtaniaImageUrl(url: String?) {
    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
        obtaniaImageView = this,
        category = ImageCategory.Obtania,
        location = url,
        containerWidth = ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(),
        errorDrawableId = 0,
        transformation = ObtaniaShadowTransformation(),
        animate = true
    )
}

/**
 * Uses the set thumbnail width rather than the item thumbnail width and resolves under the Set
 * category.
 */
fun ImageView.loadObtaniaSetThumbnailImage(
    item: ObtaniaSet,
) {
    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
        obtaniaImageView = this,
        category = ImageCategory.Set,
        location = item.imageNameThumbnail,
        containerWidth = ImageSizesUtils.GetDefaultObtaniaSetThumbnailWidth(),
        animate = true
    )
}

/**
 * Same as loadObtaniaSetThumbnailImage plus corners rounded with a 16 pixel radius.
 */
fun ImageView.loadObtaniaSetThumbnailImageRoundedCorner(
    item: ObtaniaSet
) {
    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
        obtaniaImageView = this,
        category = ImageCategory.Set,
        location = item.imageNameThumbnail,
        containerWidth = ImageSizesUtils.GetDefaultObtaniaSetThumbnailWidth(),
        transformation = RoundedCorners(16),
        animate = true
    )
}

/**
 * User posts resolve under UserPost and others under Post. The header name has ".mp4" replaced
 * with ".gif", so "clip.mp4" is requested as "clip.gif", while other names and null pass through
 * unchanged. No width is given, so the wrapper's -1 default reaches the loader.
 */
fun ObtaniaImageView.loadStoryboardPostImage(item: BasicPost) {
    ObtaniaGlideUtils.getInternalLoadingDrawable(context)
    // Videos are shown through their GIF rendition
    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
        obtaniaImageView = this,
        category = if (item.isUserPost()) ImageCategory.UserPost else ImageCategory.Post,
        location = item.imageNameHeader?.replace(".mp4", ".gif"),
        transformation = RoundedCorners(16),
        animate = true
    )
}

/**
 * Requests the bundle's large image sized to the full screen width from ObtaniaViewUtils.
 */
fun ObtaniaImageView.loadObtaniaBundleImage(item: ObtaniaBundle) {
    loadNetworkImageWithLoadingDrawable(
        category = ImageCategory.Bundle,
        location = item.imageNameLarge,
        loadingDrawable = ObtaniaGlideUtils.getInternalLoadingDrawable(context),
        width = ObtaniaViewUtils.getScreenWidth()
    )
}

/**
 * Requests the coin product's ifn image under the Coins category at screen width.
 */
fun ObtaniaImageView.loadCoinBundleImage(item: InAppProduct) {
    loadNetworkImageWithLoadingDrawable(
        category = ImageCategory.Coins,
        location = item.ifn,
        loadingDrawable = ObtaniaGlideUtils.getInternalLoadingDrawable(context),
        width = ObtaniaViewUtils.getScreenWidth()
    )
}

/**
 * Requests the banner's image under the Features category at screen width.
 */
fun ObtaniaImageView.loadFeatureBannerImage(item: FeatureBanner) {
    loadNetworkImageWithLoadingDrawable(
        category = ImageCategory.Features,
        location = item.imageName,
        loadingDrawable = ObtaniaGlideUtils.getInternalLoadingDrawable(context),
        width = ObtaniaViewUtils.getScreenWidth()
    )
}

/**
 * Gives no width, so this helper's default of 0, not the wrapper's -1, is passed as
 * containerWidth.
 */
fun ObtaniaImageView.loadObtaniaSetHeaderImage(item: ObtaniaSet) {
    loadNetworkImageWithLoadingDrawable(
        category = ImageCategory.Set,
        location = item.imageNameHeader,
        loadingDrawable = ObtaniaGlideUtils.getInternalLoadingDrawable(context)
    )
}

/**
 * Asks for the thumbnail at a caller-chosen width with 0 for both the placeholder and error ids.
 */
fun ObtaniaImageView.loadObtaniaThumbnailImageAtWidth(item: Obtania, width: Int) {
    loadNetworkImage(ImageCategory.Obtania, item.imageNameThumbnail, 0, width)
}

/**
 * The one preloadDrawableId serves as both placeholder and error drawable, and requestWidth
 * becomes containerWidth, which the wrapper also uses as width.
 */
fun ObtaniaImageView.loadNetworkImage(
    category: ImageCategory,
    location: String?,
    preloadDrawableId: Int,
    requestWidth: Int
) {
    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
        category = category,
        obtaniaImageView = this,
        location = location,
        containerWidth = requestWidth,
        preloadDrawableId = preloadDrawableId,
        errorDrawableId = preloadDrawableId
    )
}

/**
 * Forwards width as containerWidth, the error drawable id and an optional RequestListener, through
 * which callers learn whether the request succeeded or failed.
 */
fun ObtaniaImageView.loadNetworkImageWithLoadingDrawable(
    category: ImageCategory,
    location: String?,
    loadingDrawable: Drawable,
    width: Int = 0,
    errorDrawableId: Int = 0,
    listener: RequestListener<Drawable>? = null
) {
    ObtaniaGlideUtils.genericObtaniaGlideWrapper(
        category = category,
        obtaniaImageView = this,
        location = location,
        containerWidth = width,
        errorDrawableId = errorDrawableId,
        listener = listener,
        animate = true
    )
}

/**
 * The colour filter is set again after each resource swap. MULTIPLY scales the drawable's colours
 * by darkPurple, so white areas become darkPurple and transparent areas stay transparent.
 */
fun ObtaniaImageView.loadLikeImage(isLiked: Boolean) {
    if (isLiked) {
        setImageResource(R.drawable.ic_favorite_filled)
    } else {
        setImageResource(R.drawable.ic_favorite)
    }
    setColorFilter(
        ResourceManager.getResourceColor(R.color.darkPurple),
        PorterDuff.Mode.MULTIPLY
    )
}

/**
 * This safely fetches the drawable from local resources using Glide.
 */
@SuppressLint("CheckResult")
suspend fun ImageView.loadLocalImage(@DrawableRes resId: Int): Drawable? =
    suspendCancellableCoroutine { continuation ->
        this.context?.asGlideSafeContext()?.let { safeContext ->
            val listener = object : RequestListener<Drawable> {
                // A failed load resumes the caller with null; returning false lets Glide go on
                // with its normal failure handling on the view.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    consumer: Boolean
                ): Boolean {
                    continuation.resume(null)
                    return false
                }

                // Resumes the caller with the loaded drawable; returning false lets Glide still
                // set it into this view.
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    consumer: Boolean
                ): Boolean {
                    continuation.resume(resource)
                    return false
                }
            }
            // If the view has no context or asGlideSafeContext yields null, no request starts and
            // the caller gets null at once. The request manager is kept so that cancellation
            // clears the same target.
            val requestManager = Glide.with(safeContext)
            requestManager.load(resId)
                .listener(listener)
                .into(this)

            // Cancel the request if the coroutine is cancelled
            continuation.invokeOnCancellation {
                // Clearing this view's target cancels the pending load and releases its resource
                // when the awaiting coroutine is cancelled.
                requestManager.clear(this)
            }
        } ?: continuation.resume(null)
    }

/**
 * Figure, Card and Sticker each map to a tiny icon. Any other type yields 0, and
 * setImageResource(0) leaves the view with no drawable.
 */
fun ObtaniaImageView.loadProductTypeIcon(productType: ObtaniaProductType) {
    val imageResourceId = when (productType) {
        ObtaniaProductType.Figure -> R.drawable.ic_figures_tiny
        ObtaniaProductType.Card -> R.drawable.ic_cards_tiny
        ObtaniaProductType.Sticker -> R.drawable.ic_stickers_tiny
        else -> 0
    }
    this.setImageResource(imageResourceId)
}

/**
 * ImageViewCompat applies the tint list to the view's image on every supported API level.
 */
fun ImageView.setIconTint(color: ColorStateList) {
    ImageViewCompat.setImageTintList(this, color)
}

/**
 * The colour resource is turned into a ColorStateList with the given context before it is applied
 * as the image tint.
 */
fun ImageView.setIconTintResource(context: Context, @ColorRes colorRes: Int) {
    ImageViewCompat.setImageTintList(
        this,
        colorRes.asColorStateList(context)
    )
}
