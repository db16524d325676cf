package com.obtania.obtania.quiddcore.sources.ui.transformations

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RSRuntimeException
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.math.cos
import kotlin.math.sin

/**
 * Transformation that adds a drop shadow around the source bitmap.
 */
class ObtaniaShadowTransformation : Transformation<Bitmap> {
	/**
	 * Specifies how hard the shadow should blur (how soft the shadow should be). The
	 * RenderScript blur intrinsic accepts a radius in the range 0.0f < radius <= 25.0f;
	 * larger values skip the shadow entirely.
	 *
	 * Default value: 25.0f
	 */
	private var blurRadius = 25f

	/**
	 * Specifies how far the shadow is offset from the image.
	 *
	 * Default value: 2.0f
	 */
	private var elevation = 2f

	/**
	 * Specifies the angle, in degrees, of the X axis from which the horizontal and vertical
	 * offsets of the shadow are calculated.
	 *
	 * Default value: 0.0f
	 */
	private var angle = 0f

	/**
	 * Color filter applied to the shadow (fill color).
	 *
	 * Default value: Color.argb(128, 0, 0, 0)
	 */
	private var color = Color.argb(128, 0, 0, 0)

	/**
	 * Scale applied to the source image when it is drawn over the shadow, around the center.
	 *
	 * Default value: 1.0f
	 */
	private val scale = 1f

	override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
		require(Util.isValidDimensions(outWidth, outHeight)) {
			"Cannot apply transformation on width: " + outWidth + " or height: " + outHeight +
				" less than or equal to zero and not Target.SIZE_ORIGINAL"
		}
		val pool = Glide.get(context).bitmapPool
		val toTransform = resource.get()
		val finalWidth = if (outWidth == Target.SIZE_ORIGINAL) toTransform.width else outWidth
		val finalHeight = if (outHeight == Target.SIZE_ORIGINAL) toTransform.height else outHeight
		val transformed = transform(context, pool, toTransform, finalWidth, finalHeight)
		// When the inner step returns the source bitmap, the original resource is kept, so it is
		// not wrapped a second time.
		return if (toTransform == transformed) {
			resource
		} else {
			BitmapResource.obtain(transformed, pool)!!
		}
	}

	/**
	 * Scale is left out of equality and hashing because it is a fixed value.
	 */
	override fun equals(other: Any?): Boolean {
		return (other is ObtaniaShadowTransformation
			&& blurRadius == other.blurRadius
			&& elevation == other.elevation
			&& angle == other.angle
			&& color == other.color)
	}

	override fun hashCode(): Int {
		return Util.hashCode(-1593593465,
			Util.hashCode(blurRadius, Util.hashCode(elevation, Util.hashCode(angle, Util.hashCode(color)))))
	}

	override fun updateDiskCacheKey(messageDigest: MessageDigest) {
		val ids = mutableListOf<ByteArray>()
		ids.add(ID_BYTES)
		ids.add(ByteBuffer.allocate(4).putFloat(blurRadius).array())
		ids.add(ByteBuffer.allocate(4).putFloat(elevation).array())
		ids.add(ByteBuffer.allocate(4).putFloat(angle).array())
		ids.add(ByteBuffer.allocate(4).putInt(color).array())
		// The current time goes into the disk cache key, so each run yields a different key and
		// disk cache entries are not reused.
		ids.add(ByteBuffer.allocate(64).putLong(System.currentTimeMillis()).array())
		for (b in ids) messageDigest.update(b)
	}

	private fun transform(context: Context, bitmapPool: BitmapPool, bitmap: Bitmap, width: Int, height: Int): Bitmap {
		// Blur radii above 25 and platforms before P return the source bitmap unchanged, with no
		// shadow.
		return if (blurRadius > 25F || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			bitmap
		} else {
			// Both bitmaps take the source size, not the requested size, so the shadow is clipped
			// at the edges when offset.
			val resultBitmap = bitmapPool[bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888]
			val scratch = bitmapPool[bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888]
			// Offset from elevation and angle: with elevation 2 and angle 90, x is about 0 and y
			// is -2, moving the shadow up.
			val xOffset = elevation * cos(Math.toRadians(angle.toDouble())).toFloat()
			val yOffset = -(elevation * sin(Math.toRadians(angle.toDouble())).toFloat())
			val shadowPaint = Paint()
			shadowPaint.isAntiAlias = true
			// SRC_IN keeps only the blurred alpha and fills it with the shadow color.
			shadowPaint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
			try {
				renderScriptBlur(context, bitmap, scratch, blurRadius)
			} catch (e: RSRuntimeException) {
				Log.e("ObtaniaShadowTransform", "Error creating blur", e)
				bitmapPool.put(resultBitmap)
				bitmapPool.put(scratch)
				return bitmap
			}
			val canvas = Canvas(resultBitmap)
			// Pooled bitmaps may hold old pixels, so the canvas is cleared first.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

			// Draw the blurred alpha shadow.
			canvas.drawBitmap(scratch, xOffset, yOffset, shadowPaint)

			// Draw the source image on top, scaled around the center if needed
			if (scale != 1f) {
				// The center is taken from the canvas center point used for the scale.
				val centerX = canvas.width / 2f
				val centerY = canvas.width / 2f
				var checkpoint = canvas.save()
				canvas.scale(scale, scale, centerX, centerY)
				try {
					canvas.drawBitmap(bitmap, 0F, 0F, null)
				} finally {
					// Restoring to the saved count undoes the scale even if drawing throws.
					canvas.restoreToCount(checkpoint)
				}
			} else {
				canvas.drawBitmap(bitmap, 0F, 0F, null)
			}

			// Return the scratch bitmap to the pool.
			bitmapPool.put(scratch)

			// Return new bitmap containing the drawn shadow + image
			return resultBitmap
		}
	}

	@Throws(RSRuntimeException::class)
	fun renderScriptBlur(context: Context, source: Bitmap?, copyTo: Bitmap, blurRadius: Float) {
		var rs: RenderScript? = null
		var input: Allocation? = null
		var output: Allocation? = null
		var blur: ScriptIntrinsicBlur? = null
		try {
			// Every RenderScript object is destroyed in finally, whether or not the blur succeeds.
			rs = RenderScript.create(context)
			rs.messageHandler = RenderScript.RSMessageHandler()
			input = Allocation.createFromBitmap(rs, source, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
			// The output allocation copies the input type, so copyTo must match the source size
			// and config.
			output = Allocation.createTyped(rs, input!!.type)
			blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
			blur.setRadius(blurRadius)
			blur.setInput(input)
			blur.forEach(output)
			output.copyTo(copyTo)
		} finally {
			rs?.destroy()
			input?.destroy()
			output?.destroy()
			blur?.destroy()
		}
	}

	companion object {
		private const val ID = "ObtaniaShadowTransform"
		private val ID_BYTES = ID.toByteArray()
	}
}
