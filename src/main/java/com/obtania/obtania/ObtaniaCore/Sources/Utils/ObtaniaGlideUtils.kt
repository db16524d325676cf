/*
 * Loads remote and local images into ObtaniaImageView through Glide, with optional bitmap
 * transformations, placeholders, error images and a listener. The category overloads build the URL
 * with UrlHelper.GetImageUrl and then funnel into the general loadNetworkImage. That method picks
 * a pipeline from the URL's extension: APNG decoding for "png" and the standard Glide request for
 * everything else. Both pipelines turn placeholder and error resource IDs into drawables through
 * loadDrawable, optionally transform them the same way as the image, and deliver the result into
 * SimpleObtaniaImageViewTarget. That target starts and stops CircularProgressDrawable spinners and
 * reports to the listener. Every entry point does nothing when the view or its context is null.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v4.widget.CircularProgressDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.StreamEncoder
import com.bumptech.glide.load.model.stream.StreamStringLoader
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.ImageViewTarget
import com.obtania.obtania.Networking.UrlHelper
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.Ui.GlideDecoders.Apng.ApngBitmapTransformation
import com.obtania.obtania.ObtaniaCore.Sources.Ui.GlideDecoders.Apng.ApngDrawable
import com.obtania.obtania.ObtaniaCore.Sources.Ui.GlideDecoders.Apng.ApngSimpleFileDecoder
import com.obtania.obtania.ObtaniaCore.Sources.Ui.GlideDecoders.Apng.ApngSimpleStreamDecoder
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaImageView
import com.obtania.obtania.R
import jp.wasabeef.glide.transformations.CropCircleTransformation
import java.io.InputStream

/**
 * Generic Glide utility methods for common image loading operations, with extra capabilities
 * for dealing with ObtaniaImageView
 */
object ObtaniaGlideUtils {
  /**
   * Callbacks for one load; on success the Boolean returned by onLoadFinish decides whether the
   * target still displays the resource itself, while on failure it is ignored.
   */
  interface ObtaniaGlideImageLoading {
    fun onLoadStarted(view: ObtaniaImageView, placeholderDrawable: Drawable?)
    fun onLoadFinish(view: ObtaniaImageView, resource: Drawable?, isSuccess: Boolean, e: Exception?): Boolean
  }

  /**
   * Every callback casts view back to ObtaniaImageView, which holds because the constructor
   * accepts only that type.
   */
  private class SimpleObtaniaImageViewTarget<T : Drawable>(view: ObtaniaImageView, private val listener: ObtaniaGlideImageLoading?) : ImageViewTarget<T>(view) {

    override fun setResource(resource: T) {
      (view as ImageView).setImageDrawable(resource)
    }

    @SuppressWarnings("unchecked")
    override fun onResourceReady(resource: T, glideAnimation: GlideAnimation<in T>?) {
      // Stops a spinner still shown as placeholder so it does not keep animating after being
      // replaced.
      stopCurrent()

      val listener = listener
      // With no listener, or a listener returning true, Glide shows the image and runs the
      // fade-in; returning false leaves the display to the listener.
      if (listener == null || listener.onLoadFinish(view as ObtaniaImageView, resource, true, null)) {
        super.onResourceReady(resource, glideAnimation)
      }
    }

    override fun onLoadStarted(placeholder: Drawable?) {
      // Only a non-null placeholder replaces what the view shows; with null the current image
      // stays and only the listener is told.
      placeholder?.let {
        if (it is CircularProgressDrawable) {
          it.start()
        }
        // currentDrawable is still the previous drawable here, so this stops an earlier spinner
        // before the new placeholder is set.
        stopCurrent()
        super.onLoadStarted(placeholder)
      }
      listener?.onLoadStarted(view as ObtaniaImageView, placeholder)
    }

    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
      // An error drawable may itself be a spinner, which must be started to animate.
      if (errorDrawable is CircularProgressDrawable) {
        errorDrawable.start()
      }
      stopCurrent()
      super.onLoadFailed(e, errorDrawable)
      // The result is passed as null and isSuccess as false.
      listener?.onLoadFinish(view as ObtaniaImageView, null, false, e)
    }

    private fun stopCurrent() {
      val drawable = currentDrawable
      if (drawable is CircularProgressDrawable) {
        drawable.stop()
      }
    }
  }

  /**
   * A placeholder or error resource of 0 means none is set.
   */
  fun loadCircularNetworkImage(view: ObtaniaImageView?, category: UrlHelper.ImageCategory, imageUrl: String?, @DrawableRes placeholderDrawable: Int = 0, @DrawableRes errorDrawable: Int = 0, transformPlaceholders: Boolean = true) {
    loadCircularNetworkImage(view, UrlHelper.GetImageUrl(category, imageUrl), placeholderDrawable, errorDrawable, transformPlaceholders)
  }

  fun loadCircularNetworkImage(view: ObtaniaImageView?, imageUrl: String?, @DrawableRes placeholderDrawable: Int,
      @DrawableRes errorDrawable: Int, transformPlaceholders: Boolean) {
    // The circle crop needs a context, so a null view or context skips the load entirely.
    view?.context?.let { context ->
      loadNetworkImage(view, imageUrl, placeholderDrawable, errorDrawable, CropCircleTransformation(context), transformPlaceholders)
    }
  }

  /**
   * Same as the next overload but asks UrlHelper for a URL at the given size.
   */
  fun loadNetworkImage(view: ObtaniaImageView?, category: UrlHelper.ImageCategory, imageUrl: String?, size: Int, @DrawableRes placeholderDrawable: Int = 0,
      @DrawableRes errorDrawable: Int = 0, transformation: Transformation<Bitmap>? = null, transformPlaceholders: Boolean = true) {
    loadNetworkImage(view, UrlHelper.GetImageUrl(category, imageUrl, size), placeholderDrawable, errorDrawable, transformation, transformPlaceholders)
  }

  fun loadNetworkImage(view: ObtaniaImageView?, category: UrlHelper.ImageCategory, imageUrl: String?, @DrawableRes placeholderDrawable: Int = 0,
      @DrawableRes errorDrawable: Int = 0, transformation: Transformation<Bitmap>? = null, transformPlaceholders: Boolean = true) {
    loadNetworkImage(view, UrlHelper.GetImageUrl(category, imageUrl), placeholderDrawable, errorDrawable, transformation, transformPlaceholders, null)
  }

  /**
   * Every call builds a new spinner; when no colors are passed it uses the app accent color.
   */
  fun createObtaniaInternalLoadingDrawable(context: Context, vararg colors: Int = intArrayOf(ContextCompat.getColor(context, R.color.obtania_accent_color))): CircularProgressDrawable = CircularProgressDrawable(context).apply {
    setStyle(CircularProgressDrawable.LARGE)
    strokeWidth = -35f
    centerRadius = 65f
    // Semi-transparent white backdrop (alpha 100 of 255) behind the spinner.
    setBackgroundColor(Color.argb(100, 255, 255, 255))
    setColorSchemeColors(*colors)
  }

  /**
   * The internal loading resource ID is mapped to a freshly built spinner, so every load gets its
   * own instance that it can start and stop independently.
   */
  private fun loadDrawable(@DrawableRes resId: Int, context: Context): Drawable?
      = if (resId == R.drawable.obtania_internal_loading) {
    createObtaniaInternalLoadingDrawable(context)
  } else {
    ObtaniaApplication.getResourceDrawable(resId)
  }

  @SuppressWarnings("unchecked")
  @Suppress("SameParameterValue")
  fun loadNetworkImage(view: ObtaniaImageView?, imageUrl: String?, @DrawableRes placeholderDrawable: Int = 0,
      @DrawableRes errorDrawable: Int = 0, transformation: Transformation<Bitmap>? = null,
      transformPlaceholders: Boolean = true, listener: ObtaniaGlideImageLoading? = null) {
    // Takes the text after the last dot. For example "a/b.PNG" gives "PNG", which matches
    // case-insensitively, while "a/b.png?x=1" gives "png?x=1" and takes the generic path. A null
    // URL gives null and also takes the generic path.
    val ext = imageUrl?.substringAfterLast(".")
    when {
      "png".equals(ext, true) -> loadPNGNetworkImage(view, imageUrl, placeholderDrawable, errorDrawable, transformation, transformPlaceholders, listener)
      else -> {
        view?.context?.let { context ->
          val b = Glide.with(context).load(imageUrl).apply {
            // GIFs cache only the source data; other formats cache both the source and the
            // transformed result.
            if ("gif".equals(ext, true)) {
              diskCacheStrategy(DiskCacheStrategy.SOURCE)
            } else {
              diskCacheStrategy(DiskCacheStrategy.ALL)
            }
            transformation?.let {
              bitmapTransform(it)
            }
            // When transformPlaceholders is set, the error image gets the same transformation as
            // the loaded image so their shapes match.
            if (errorDrawable != 0) {
              error(loadDrawable(errorDrawable, context).let {
                if (transformation != null && transformPlaceholders) {
                  ObtaniaViewUtils.applyBitmapTransformation(it, transformation)
                } else {
                  it
                }
              })
            }
            if(placeholderDrawable != 0) {
              placeholder(
                  loadDrawable(placeholderDrawable, context).let {
                    if (transformation != null && transformPlaceholders) {
                      ObtaniaViewUtils.applyBitmapTransformation(it, transformation)
                    } else {
                      it
                    }
                  }
              )
            }
            // This fade-in runs only if the target passes the resource on to
            // super.onResourceReady.
            animate(R.anim.obtania_fade_in)
          }
          // Routing through the custom target is what enables the spinner handling and listener
          // callbacks.
          b.into(SimpleObtaniaImageViewTarget(view, listener))
        }
      }
    }
  }

  /**
   * Fetches the raw stream and decodes it into an ApngDrawable. The stream decoder handles fresh
   * downloads, and the file decoder reads the cached source, which is the only thing stored on
   * disk.
   */
  @SuppressWarnings("unchecked")
  private fun loadPNGNetworkImage(view: ObtaniaImageView?, imageUrl: String?, @DrawableRes placeholderDrawable: Int,
      @DrawableRes errorDrawable: Int, transformation: Transformation<Bitmap>?, transformPlaceholders: Boolean, listener: ObtaniaGlideImageLoading?) {
    // We only support APNG technically.
    view?.context?.let { context ->
      val b = Glide.with(context)
          .using(StreamStringLoader(context), InputStream::class.java)
          .load(imageUrl)
          .`as`(ApngDrawable::class.java)
          .sourceEncoder(StreamEncoder())
          .decoder(ApngSimpleStreamDecoder(context))
          .cacheDecoder(ApngSimpleFileDecoder(context))
          .diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .apply {
            // The bitmap transformation is wrapped so it can be applied to an ApngDrawable instead
            // of a plain bitmap.
            transformation?.let {
              transform(ApngBitmapTransformation(it))
            }
            if (errorDrawable != 0) {
              error(loadDrawable(errorDrawable, context).let {
                if (transformation != null && transformPlaceholders) {
                  ObtaniaViewUtils.applyBitmapTransformation(it, transformation)
                } else {
                  it
                }
              })
            }
            if(placeholderDrawable != 0) {
              placeholder(
                  loadDrawable(placeholderDrawable, context).let {
                    if (transformation != null && transformPlaceholders) {
                      ObtaniaViewUtils.applyBitmapTransformation(it, transformation)
                    } else {
                      it
                    }
                  }
              )
            }
            animate(R.anim.obtania_fade_in)
          }
      b.into(SimpleObtaniaImageViewTarget(view, listener))
    }
  }

  /**
   * Loads straight into the view with Glide's default target, so there is no spinner handling,
   * placeholder or listener.
   */
  @SuppressWarnings("unchecked")
  @Suppress("unused")
  fun loadLocalImage(view: ObtaniaImageView?, @DrawableRes resId: Int, transformation: Transformation<Bitmap>? = null) {
    view?.context?.let { context ->
      Glide.with(context).load(resId).apply {
        transformation?.let {
          bitmapTransform(it)
        }
      }.into(view)
    }
  }
}
