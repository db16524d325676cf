/*
 * Loads images into ImageViews through Glide from local URIs, raw or drawable resources and remote
 * URLs, and builds spinner drawables to show while loading. The loaders return without loading
 * when the view or URL is null, or when asGlideSafeContext yields null; genericObtaniaGlideWrapper
 * skips that context check if useSafeGlideContext is false. genericObtaniaGlideWrapper asks
 * UrlHelper for a set of URLs and chains three attempts through Glide error requests, while
 * genericObtaniaGlideWrapperUrl loads one URL as given. Both pick a disk cache strategy from the
 * URL's extension. Both can show the opaque spinner, which is kept in a volatile field and rebuilt
 * under the object's lock on each request.
 */
package com.obtania.obtania.quiddcore.sources.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asGlideSafeContext
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.url.UrlHelper.ImageCategory
import com.obtania.obtania.quiddcore.sources.ui.glide.GlideApp
import java.util.Locale

object ObtaniaGlideUtils {
    /**
     * Last transparent spinner built. It is read without the lock for a quick tint and replaced
     * only inside synchronized(this); volatile makes that unlocked read see the latest write.
     */
    @Volatile
    private var clearLoadingDrawable: Drawable? = null
    /**
     * Last opaque spinner built, with the same locking rules as clearLoadingDrawable.
     */
    @Volatile
    private var internalLoadingDrawable: Drawable? = null

    /**
     * No placeholder or error image is set; the optional listener is told of success or failure.
     */
    fun loadLocalImage(view: ImageView?, localFileUri: Uri, listener: RequestListener<Drawable>? = null) {
        val context = view?.context?.asGlideSafeContext() ?: return
        Glide.with(context)
            .load(localFileUri)
            .listener(listener)
            .into(view)
    }

    /**
     * Same as the Uri overload, but Glide resolves the raw resource id itself.
     */
    fun loadLocalImage(view: ImageView?, @RawRes localFileResource: Int, listener: RequestListener<Drawable>? = null) {
        val context = view?.context?.asGlideSafeContext() ?: return
        Glide.with(context)
            .load(localFileResource)
            .listener(listener)
            .into(view)
    }

    fun loadPngResource(
        view: ImageView?,
        @DrawableRes localFileResource: Int,
        @DrawableRes placeholderFileResource: Int = 0,
        @DrawableRes errorFileResource: Int = 0,
        listener: RequestListener<Drawable>? = null
    ) {
        val safeContext = view?.context?.asGlideSafeContext() ?: return
        val resourcePath = Uri.parse("android.resource://" + safeContext.packageName + "/" + localFileResource)
        view.context?.asGlideSafeContext()?.let {
            Glide.with(it)
                .load(resourcePath)
                .placeholder(placeholderFileResource)
                .error(errorFileResource)
                .addListener(listener)
                .into(view)
        }
    }

    /**
     * The color defaults to R.color.purple when null. The returned drawable animates while a view
     * shows it and has a transparent background.
     */
    fun getClearLoadingDrawable(context: Context, @ColorInt color: Int? = null): Drawable {
        //Keep building until it is shared//
        clearLoadingDrawable?.tintLoadingDrawable(color)

        // The lock lets only one caller build and store at a time. The value returned is always a
        // newly built drawable, never the stored one.
        return synchronized(this) {

            val existingClearDrawable = clearLoadingDrawable
            if (existingClearDrawable != null) {
                // Tints the stored drawable in place, so a view still showing it takes the new
                // color before it is replaced below.
                existingClearDrawable.tintLoadingDrawable(color)
            }
            // With no color given, the spinner is purple; the previous tint is not kept.
            val colorToUse = color ?: ResourceManager.getResourceColor(R.color.purple)
            // Uses a 1 dp stroke and a 20 dp radius, converted to pixels. transparent = true gives
            // a Color.TRANSPARENT background.
            val clearColorDrawable = createObtaniaInternalLoadingDrawable(
                context,
                strokeWidth = ObtaniaViewUtils.convertDpToPx(1f),
                centerRadius = ObtaniaViewUtils.convertDpToPx(20f),
                transparent = true,
                colorToUse
            )
            // Stores the new drawable for the next caller's tint and returns it as the value of
            // synchronized.
            clearColorDrawable.also { clearLoadingDrawable = it }
        }
    }

    /**
     * Tints the loading drawable to the passed color or leaves it as is if no color is given
     *
     * @return The modified drawable (same reference)
     */
    private fun Drawable.tintLoadingDrawable(@ColorInt color: Int?): Drawable {
        // mutate() gives this drawable its own state, so the filter does not reach drawables
        // sharing its constant state. MULTIPLY multiplies each channel of the arc by the color's
        // channel.
        return if (color != null) {
            this.mutate().apply {
                colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
            }
        } else {
            this
        }
    }

    /**
     * Follows the same build-and-store steps as getClearLoadingDrawable, but with a translucent
     * white background. The two wrapper loaders use this drawable as their loading placeholder.
     */
    fun getInternalLoadingDrawable(context: Context, @ColorInt color: Int? = null): Drawable {
        internalLoadingDrawable?.tintLoadingDrawable(color)

        return synchronized(this) {
            val existingInternalDrawable = internalLoadingDrawable
            if (existingInternalDrawable != null) {
                existingInternalDrawable.tintLoadingDrawable(color)
            }

            val colorToUseForDrawable = color ?: ResourceManager.getResourceColor(R.color.purple)
            val newInternalDrawable = createObtaniaInternalLoadingDrawable(
                context,
                strokeWidth = ObtaniaViewUtils.convertDpToPx(1f),
                centerRadius = ObtaniaViewUtils.convertDpToPx(20f),
                transparent = false,
                colorToUseForDrawable
            )
            newInternalDrawable.also { internalLoadingDrawable = it }
        }
    }

    /**
     * Callers pass a single color, so the spinner does not cycle through a color scheme.
     */
    private fun createObtaniaInternalLoadingDrawable(
        context: Context,
        strokeWidth: Float,
        centerRadius: Float,
        transparent: Boolean,
        vararg colors: Int
    ): CircularProgressDrawable {
        // The drawable runs only while a view shows it: a view hides its drawable when it replaces
        // it or leaves the window, which stops the endless animation.
        return object : CircularProgressDrawable(context) {
            /**
             * Hiding stops the animation. Showing starts it only if it is not already running, so
             * repeated visible calls do not restart the arc. super still records the visibility
             * and supplies the return value.
             */
            override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
                if (!visible) stop() else if (!isRunning) start()
                return super.setVisible(visible, restart)
            }
        }.apply {
            setStyle(CircularProgressDrawable.LARGE) //Can't find difference between default/large

            //For some reason negative inputs work better to fill
            setStrokeWidth(strokeWidth * -1)
            setCenterRadius(centerRadius)

            // Alpha 100 of 255 gives white at about 39% opacity behind the arc.
            setBackgroundColor(if (transparent) Color.TRANSPARENT else Color.argb(100, 255, 255, 255))
            setColorSchemeColors(*colors)
        }
    }

    /**
     * Lower-cases with the default locale, then checks the endings in order. For example,
     * "a/B.JPEG" becomes "a/b.jpeg", fails the gif, png and webp tests, and matches the JPG
     * pattern. A null URL, or any other ending including a query string after the extension, gives
     * OTHER.
     */
    fun getImageFileType(url: String?): ImageFileType {
        if (url == null)
            return ImageFileType.OTHER
        val urlLc = url.lowercase(Locale.getDefault())
        return when {
            urlLc.endsWith(".gif") -> ImageFileType.GIF
            urlLc.endsWith(".png") -> ImageFileType.PNG
            urlLc.endsWith(".webp") -> ImageFileType.WEBP
            // matches needs the whole string to fit, so only a final ".jpg" or ".jpeg" is
            // accepted.
            Regex(".*\\.jp[e]{0,1}g").matches(urlLc) -> ImageFileType.JPG
            else -> ImageFileType.OTHER
        }
    }

    /**
     * Pairs a MIME string with a file extension. WEBP and WHATSAPP_WEBP share ".webp", and
     * getImageFileType returns WEBP for that ending, never a WHATSAPP entry.
     */
    @Suppress("unused")
    enum class ImageFileType(typeString: String, extension: String) {
        GIF("image/gif", ".gif"),
        PNG("image/png", ".png"),
        JPG("image/jpeg", ".jpg"),
        WHATSAPP_WEBP("image/webp.wasticker", ".webp"),
        WHATSAPP_MP4("video/x.looping_mp4", ".mp4"),
        WEBP("image/webp", ".webp"),
        OTHER("", "");

        /**
         * The setters are internal, so a change made in this module alters that constant for every
         * user of the enum.
         */
        var typeString: String = typeString
            internal set
        var extension: String = extension
            internal set

        companion object {
            /**
             * Returns the first entry, in declaration order, whose typeString equals the argument
             * exactly, case included. "image/webp" gives WEBP; "IMAGE/GIF" or null gives OTHER.
             */
            fun getFileTypeWithMimeString(mimeString: String?): ImageFileType {
                for (type in values())
                    if (type.typeString.equals(mimeString))
                        return type

                return OTHER
            }
        }
    }

    interface ObtaniaGlideLoadingCallback {
        fun onOnFail()

        fun onSuccess()
    }

    /**
     * Uses the text after the last dot, case-sensitive. "a/b.gif" caches only the source data
     * (DATA). "a/b.GIF", "a/b.webp", a URL without a dot, or one with a query after the extension
     * falls to ALL, which caches both the source and the transformed result.
     */
    private fun getDiskCacheStrategyForImageType(imageUrl: String): DiskCacheStrategy {
        return when (imageUrl.substringAfterLast(".")) {
            "gif" -> DiskCacheStrategy.DATA
            "jpg" -> DiskCacheStrategy.DATA
            "png" -> DiskCacheStrategy.DATA
            else -> DiskCacheStrategy.ALL
        }
    }

    @JvmOverloads
    fun genericObtaniaGlideWrapper(
        view: ImageView?,
        category: ImageCategory,
        imageUrlUnsized: String?,
        widthOrHeightSize: Int = -1,
        @DrawableRes placeholderResource: Int = 0,
        @DrawableRes errorResource: Int = 0,
        glideRequestOptions: RequestOptions? = null,
        listener: RequestListener<Drawable>? = null,
        optionalTransform: Transformation<Bitmap>? = null,
        glideTransformation: Transformation<Bitmap>? = null,
        useLoadingPlaceholder: Boolean = false,
        useSafeGlideContext: Boolean = true
    ) {
        imageUrlUnsized ?: return
        view ?: return
        // With useSafeGlideContext false, the view's own context is used without the
        // asGlideSafeContext check.
        val context = if (useSafeGlideContext) view.context?.asGlideSafeContext() ?: return else view.context
        val imageUrls = UrlHelper.GetUrlImages(category, imageUrlUnsized, widthOrHeightSize, -1)
        // Settings apply in call order, so the placeholder chosen below overrides any placeholder
        // carried in glideRequestOptions.
        GlideApp.with(context)
            .load(imageUrls.imagesSizedUrl)
            .diskCacheStrategy(getDiskCacheStrategyForImageType(imageUrls.imagesSizedUrl))
            .error(errorResource)
            .listener(listener)
            .apply { glideRequestOptions?.let { apply(it) } }
            .apply { optionalTransform?.let { this.optionalTransform(it) } }
            .apply { glideTransformation?.let { transform(it) } }
            .run {
                // The loading spinner uses the default purple color, and fetching it rebuilds and
                // replaces the stored drawable.
                if (useLoadingPlaceholder)
                    placeholder(getInternalLoadingDrawable(context))
                else
                    placeholder(placeholderResource)
            }
            .run {
                // Fall back to the unsized image, then to the sized image from the imager service
                error(
                    clone()
                        .load(imageUrls.imagesUnsizedUrl)
                        .addListener(object : RequestListener<Drawable> {
                            // Both clone() calls copy the request as built so far, before this
                            // error request is attached. Each fallback therefore keeps the
                            // listener, cache strategy, transforms, placeholder and error
                            // drawable, and changes only the URL. If the sized load fails, the
                            // unsized URL is tried, then imagerSizedUrl. Returning false lets
                            // Glide move on to the next request.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                return false
                            }
                            // When the unsized fallback succeeds, imagerSizedUrl is preloaded
                            // through plain Glide so that later loads of it can come from cache.
                            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                view.context?.asGlideSafeContext()?.also { safeContext ->
                                    Glide
                                        .with(safeContext)
                                        .load(imageUrls.imagerSizedUrl)
                                        .preload()
                                }
                                // Returning false lets the target show the resource as usual.
                                return false
                            }
                        })
                        .error(
                            clone()
                                .load(imageUrls.imagerSizedUrl)
                        )
                )
            }.into(view)
    }

    /**
     * Applies the same cache choice, options, transforms and placeholder handling as
     * genericObtaniaGlideWrapper.
     */
    @JvmOverloads
    fun genericObtaniaGlideWrapperUrl(
        view: ImageView?,
        imageUrlUnsized: String?,
        @DrawableRes placeholderResource: Int = 0,
        @DrawableRes errorResource: Int = 0,
        glideRequestOptions: RequestOptions? = null,
        listener: RequestListener<Drawable>? = null,
        optionalTransform: Transformation<Bitmap>? = null,
        glideTransformation: Transformation<Bitmap>? = null,
        useLoadingPlaceholder: Boolean = false
    ) {
        // Unlike genericObtaniaGlideWrapper, the URL is loaded as given, with no sizing and no
        // fallback chain.
        imageUrlUnsized ?: return
        // The log runs before the view check, so a null view still produces a log line.
        ObtaniaLog.log("ObtaniaGlide", "Loading image $imageUrlUnsized")
        view ?: return
        // Unlike genericObtaniaGlideWrapper, there is no switch to skip asGlideSafeContext.
        val context = view.context?.asGlideSafeContext() ?: return
        GlideApp.with(context)
            .load(imageUrlUnsized)
            .diskCacheStrategy(getDiskCacheStrategyForImageType(imageUrlUnsized))
            .error(errorResource)
            .listener(listener)
            .apply { glideRequestOptions?.let { apply(it) } }
            .apply { optionalTransform?.let { this.optionalTransform(it) } }
            .apply { glideTransformation?.let { transform(it) } }
            .run {
                if (useLoadingPlaceholder)
                    placeholder(getInternalLoadingDrawable(context))
                else
                    placeholder(placeholderResource)
            }
            .into(view)
    }
}
