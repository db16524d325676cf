/*
 * A MaterialButton that picks its typeface from the fontFamilyID attribute through
 * TypefaceManager, falling back to 203 when no attributes are given. It also turns the TOP|START
 * gravity into CENTER and starts with a placeholder click listener that shows a toast.
 */
package com.obtania.obtania.quiddcore.sources.ui

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import com.google.android.material.button.MaterialButton
import com.obtania.obtania.R
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.quiddcore.sources.utils.TypefaceManager

open class BaseMaterialButton @JvmOverloads constructor(
				context: Context,
				attrs: AttributeSet?,
				defStyleAttr: Int = R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

		init {
				// A View holds one click listener, so any later setOnClickListener call replaces
				// this toast.
				setOnClickListener { ObtaniaToast.show("Missing OnClickListener") }

				// 203 is the default typeface id
				val typefaceID: Int
				if (attrs != null) {
						val ta: TypedArray =
								context.obtainStyledAttributes(attrs, R.styleable.ObtaniaTextView, defStyleAttr, 0)
						typefaceID = ta.getInt(R.styleable.ObtaniaTextView_fontFamilyID, 203)
						// The TypedArray is handed back once the id has been read and must not be
						// used after this.
						ta.recycle()
				} else {
						typefaceID = 203
				}
				typeface = TypefaceManager.obtainTypeface(context, typefaceID)

				// If set to TOP/START, center it
				if (gravity == Gravity.TOP or Gravity.START) {
						gravity = Gravity.CENTER
				}
		}

		override fun setStrokeColor(strokeColor: ColorStateList?) {
				// Padding and gravity are captured before the super call and reapplied after it,
				// so changing the stroke color leaves the text placement as it was.
				val padding =
						intArrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
				val gravity = gravity
				super.setStrokeColor(strokeColor)
				setPadding(padding[0], padding[1], padding[2], padding[3])
				setGravity(gravity)
		}
}
