/*
 * Draws a blurred, tinted copy of its own drawable behind the image as a custom shadow whose size
 * depends on the elevation. RenderScript and its blur and colour-matrix scripts are created on
 * attach and destroyed on detach, and both steps are skipped in edit mode. The shadow bitmap is
 * cached and cleared by the overridden invalidate, then rebuilt lazily in onDraw when the
 * elevation is above zero. To build it, the drawable is rendered into a bitmap padded by the blur
 * radius on every side, passed through a colour matrix, then blurred.
 */
package com.obtania.obtania.quiddcore.sources.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.Matrix4f
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.renderscript.ScriptIntrinsicColorMatrix
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.obtania.obtania.R

open class ObtaniaShadowImageView : AppCompatImageView {
  private var customElevation = 0f
  private var clipShadow = false
  private var isTranslucent = false
  private var forceClip = false
  private lateinit var rs: RenderScript
  private lateinit var blurScript: ScriptIntrinsicBlur
  private lateinit var colorMatrixScript: ScriptIntrinsicColorMatrix
  private var shadowBitmap: Bitmap? = null
  private var rect: Rect = Rect()

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init(attrs)
  }

  private fun generateShadow() {
    // With no drawable, shadowBitmap stays null and onDraw draws no shadow.
    drawable ?: return
    shadowBitmap = getShadowBitmap(getBitmapFromDrawable())
  }

  private fun getBitmapFromDrawable(): Bitmap {
    val drawable = drawable
    val blurRadius = blurRadius
    // Pads the bitmap so the blur can spread past the image; for example, a width of 100 with a
    // radius of 12.5 (truncated to 12) gives 124.
    val bitmapWidth = width + blurRadius.toInt() * 2
    val bitmapHeight = height + blurRadius.toInt() * 2
    // Before layout the width and height can be 0; a 1×1 bitmap keeps createBitmap from failing.
    val bmp = if (bitmapWidth > 0 && bitmapHeight > 0) {
      Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
    } else {
      Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }
    val canvas = Canvas(bmp)
    val matrix = imageMatrix
    // Places the image inside the padding margin and applies the image matrix, so the shadow
    // matches what the ImageView draws.
    canvas.translate(paddingLeft + blurRadius, paddingTop + blurRadius)
    if (matrix != null) {
      canvas.concat(matrix)
    }
    drawable.draw(canvas)
    return bmp
  }

  private val blurRadius: Float
    get() {
      val defaultElevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics)
      // Elevation relative to 24 dp, mapped onto 25 and capped at 25, the largest radius
      // ScriptIntrinsicBlur accepts; for example, 12 dp gives 12.5.
      return (customElevation / defaultElevation * 25).coerceAtMost(25f)
    }

  private fun getShadowBitmap(bitmap: Bitmap): Bitmap {
    val sourceAllocation = Allocation.createFromBitmap(rs, bitmap)
    val destAllocation = Allocation.createTyped(rs, sourceAllocation.type)
    // Diagonal matrices: translucent keeps 40% of each colour and 60% of alpha; otherwise the
    // colour is zeroed and alpha is scaled to 40%, giving a dark shadow.
    colorMatrixScript.setColorMatrix(
      if (isTranslucent) Matrix4f(floatArrayOf(0.4f, 0f, 0f, 0f, 0f, 0.4f, 0f, 0f, 0f, 0f, 0.4f, 0f, 0f, 0f, 0f, 0.6f))
      else Matrix4f(floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0.4f))
    )
    colorMatrixScript.forEach(sourceAllocation, destAllocation)
    blurScript.setRadius(blurRadius)
    blurScript.setInput(destAllocation)
    // The blur reads the tinted allocation and writes back into the source allocation, which is
    // then copied over the input bitmap, so the same bitmap object is returned.
    blurScript.forEach(sourceAllocation)
    sourceAllocation.copyTo(bitmap)
    sourceAllocation.destroy()
    destAllocation.destroy()
    return bitmap
  }

  private fun init(attrs: AttributeSet?) {
    val a = context.obtainStyledAttributes(attrs, R.styleable.ObtaniaShadowImageView)
    customElevation = a.getDimensionPixelSize(R.styleable.ObtaniaShadowImageView_civ_elevation,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) customElevation.toInt() else 0).toFloat()
    clipShadow = a.getBoolean(R.styleable.ObtaniaShadowImageView_civ_clipShadow, false)
    setTranslucent(a.getBoolean(R.styleable.ObtaniaShadowImageView_civ_translucent, false))
    setForceClip(a.getBoolean(R.styleable.ObtaniaShadowImageView_civ_forceClipShadow, false))
    a.recycle()
  }

  private fun setForceClip(forceClip: Boolean) {
    this.forceClip = forceClip
    invalidate()
  }

  override fun invalidate() {
    // Every invalidate discards the cached shadow, so any redraw request rebuilds it on the next
    // onDraw.
    shadowBitmap = null
    super.invalidate()
  }

  override fun onAttachedToWindow() {
    if (!isInEditMode) {
      // Lets the shadow draw past this view's bounds by turning off child clipping on the parent,
      // which is cast to ViewGroup.
      if (forceClip) {
        val parent = parent as ViewGroup
        parent.clipChildren = false
      }
      // The lateinit scripts are only set here, so onDetachedFromWindow and onDraw also skip them
      // in edit mode.
      rs = RenderScript.create(context)
      val element = Element.U8_4(rs)
      blurScript = ScriptIntrinsicBlur.create(rs, element)
      colorMatrixScript = ScriptIntrinsicColorMatrix.create(rs, element)
    }
    super.onAttachedToWindow()
  }

  override fun onDetachedFromWindow() {
    if (!isInEditMode) {
      blurScript.destroy()
      colorMatrixScript.destroy()
      rs.destroy()
    }
    super.onDetachedFromWindow()
  }

  override fun onDraw(canvas: Canvas?) {
    if (!isInEditMode && canvas != null) {
      // An elevation of 0 never builds a shadow.
      if (shadowBitmap == null && customElevation > 0f) {
        generateShadow()
      }
      val d = drawable
      if (d != null) {
        val bounds = d.copyBounds()
        shadowBitmap?.let {
          canvas.save()
          if (!clipShadow) {
            canvas.getClipBounds(rect)
            // Grows the clip by twice the blur radius on every side, so the blurred edge is not
            // cut off at the view bounds.
            rect.inset(blurRadius.toInt() * -2, blurRadius.toInt() * -2)
            if (forceClip) {
              canvas.clipRect(rect)
            } else {
              canvas.save()
              canvas.clipRect(rect)
            }
          }
          // Offsets by the blur radius to undo the padding added in getBitmapFromDrawable.
          canvas.drawBitmap(it, bounds.left - blurRadius, bounds.top - blurRadius / 2, null)
          canvas.restore()
        }
      }
    }
    // The image itself is drawn after the shadow, so it sits on top.
    super.onDraw(canvas)
  }

  override fun setElevation(elevation: Float) {
    // The value is stored only as the shadow elevation, in pixels; super is not called.
    customElevation = elevation
    invalidate()
  }

  fun setElevationDp(elevation: Float) {
    // Converts dp to pixels before storing, unlike setElevation.
    customElevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, elevation, resources.displayMetrics)
    invalidate()
  }

  fun setTranslucent(translucent: Boolean) {
    isTranslucent = translucent
    invalidate()
  }
}
