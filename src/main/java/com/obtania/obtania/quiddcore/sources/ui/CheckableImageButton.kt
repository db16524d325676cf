/*
 * An ImageButton that implements Checkable and can draw an extra background beneath its image and
 * an extra foreground above it. The checked flag adds state_checked through onCreateDrawableState,
 * is kept across recreation by SavedState, and is reported to accessibility by the delegate set in
 * init. The extra background gets its bounds lazily in onDraw, while the foreground's bounds
 * follow onMeasure and onSizeChanged. The init block reads the initial background, its tint, the
 * foreground and the checked flag from attributes.
 */
package com.obtania.obtania.quiddcore.sources.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.view.accessibility.AccessibilityEvent
import android.widget.Checkable
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.view.AbsSavedState
import com.obtania.obtania.R

/**
 * A checkable image button that is styleable.<br/>
 *
 * The view can be used as a checkbox, with following additional and enhanced methods:
 *
 * [.isCheckable]
 *
 * [.isChecked]
 *
 * [.setChecked]
 *
 * [.toggle]
 *
 * <br></br>
 * <br></br>
 * The view accepts following additional attributes:
 *
 *
 *
 * <pre>
 * &lt;declare-styleable name="CheckableImageButton">
 * &lt;attr name="checked" format="boolean" /> <br></br>
 * &lt;attr name="extraBackground" format="reference" /> <br></br>
 * &lt;attr name="extraBackgroundTint" format="color" /> <br></br>
 * &lt;attr name="extraForeground" format="reference" /> <br></br>
 * &lt;/declare-styleable>
</pre> *
 *
 *
 * <br></br>
 * <br></br>
 * Exactly like in simple [ImageButton][android.widget.ImageButton] `android:src` attribute can be
 * placed to specify the drawable resource in the XML layout.
 */
@SuppressLint("AppCompatCustomView")
class CheckableImageButton 
	@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, 
														defStyleAttr: Int = R.attr.imageButtonStyle
) : AppCompatImageButton(context, attrs, defStyleAttr), Checkable  {

	private var checked = false
	private var mExtraForeground: Drawable? = null
	// While this is false, setChecked ignores every request, so toggle and state restore do
	// nothing. Changing it sends an accessibility event of type 0.
	var isCheckable = true
		set(checkable) {
			if (field != checkable) {
				field = checkable
				sendAccessibilityEvent(0)
			}
		}
	// The extra background gets its bounds on the next draw, not on layout; a scroll or a resize
	// sets this again so the bounds are recomputed.
	private var needsBounds = true
	// When false, setPressed drops every call, so drawables never see the pressed state.
	private var isPressable = true
	private var extraBackgroundDrawable : Drawable? = null

	// Nothing is invalidated here, and the drawable is given bounds in onDraw only while
	// needsBounds is true.
	fun setExtraBackgroundDrawable(extraBackgroundDrawable : Drawable?) {
			this.extraBackgroundDrawable = extraBackgroundDrawable
	}

	fun getExtraBackgroundDrawable() = extraBackgroundDrawable

	// Only the extra foreground gets the new state here; the extra background keeps whatever state
	// it already has.
	override fun drawableStateChanged() {
		super.drawableStateChanged()

		mExtraForeground?.let {
			if (it.isStateful) it.state = drawableState
		}
	}

	override fun isChecked() = checked

	override fun jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState()

		mExtraForeground?.jumpToCurrentState()
	}

	// When checked, extra slots are reserved so mergeDrawableStates has room to append
	// state_checked to the array from super.
	override fun onCreateDrawableState(extraSpace: Int): IntArray {
		val drawableState = if (checked) {
			mergeDrawableStates(
					super.onCreateDrawableState(extraSpace + DRAWABLE_STATE_CHECKED.size),
					DRAWABLE_STATE_CHECKED)
		} else super.onCreateDrawableState(extraSpace)

		return drawableState
	}

	// Draw order is extra background, then the normal button content, then the extra foreground on
	// top.
	override fun onDraw(canvas: Canvas) {

		extraBackgroundDrawable?.let { bgDrawable ->
			if (needsBounds) {
				needsBounds = false
				// right - left and bottom - top give the view's width and height.
				// invalidateOutline makes the outline provider read the drawable again with its
				// new bounds.
				bgDrawable.setBounds(0, 0, right - left, bottom - top)
				if (Build.VERSION.SDK_INT >= 21) {
					invalidateOutline()
				}
			}
			bgDrawable.draw(canvas)
		}

		super.onDraw(canvas)

		mExtraForeground?.draw(canvas)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)

		// onSizeChanged sets these bounds again from the final size.
		mExtraForeground?.setBounds(0, 0, measuredWidth, measuredHeight)
		this.invalidate()
	}

	override fun onRestoreInstanceState(state: Parcelable) {
		// A state that is not a SavedState was not written by onSaveInstanceState, so it goes to
		// super unchanged.
		if (state !is SavedState) {
			super.onRestoreInstanceState(state)
			return
		}
		super.onRestoreInstanceState(state.superState)
		// This goes through setChecked, so it refreshes the drawable state and sends the
		// accessibility event, and it is skipped when isCheckable is false.
		isChecked = state.checked
	}

	override fun onSaveInstanceState(): Parcelable {
		val superState: Parcelable? = super.onSaveInstanceState()
		val ss = SavedState(superState)

		ss.checked = this.checked

		return ss
	}

	override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
		super.onScrollChanged(l, t, oldl, oldt)
		needsBounds = true
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)
		needsBounds = true

		mExtraForeground?.let { foreground ->
			foreground.setBounds(0, 0, w, h)
			this.invalidate()
		}
	}

	// Calls that are refused or leave the value unchanged return at once, so no redundant refresh
	// or event is sent.
	override fun setChecked(checked: Boolean) {
		if (isCheckable && this.checked != checked) {
			this.checked = checked
			refreshDrawableState()
			sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
		}
	}

	/**
	 * Sets a drawable that is drawn over the button's content.
	 *
	 * Passing null removes the current extra foreground.
	 *
	 * @param extraForeground a [Drawable]
	 */
	fun setExtraForeground(extraForeground: Drawable?) {
		// The old foreground loses its callback and any scheduled work. The new one gets this view
		// as callback and the current state, so its invalidations reach the view through
		// verifyDrawable.
		if (mExtraForeground == extraForeground) return
		mExtraForeground?.let {
			it.callback = null
			unscheduleDrawable(mExtraForeground)
		}
		mExtraForeground = extraForeground
		extraForeground?.let {
			it.callback = this
			if (it.isStateful) {
				it.state = drawableState
			}
		}
		// The layout pass runs onMeasure, which gives the new foreground its bounds.
		requestLayout()
		this.invalidate()
	}

	/**
	 * Sets whether the Image Button should appear *pressed* when touched.
	 *
	 * @param pressable - false to show no graphical feedback, true for *pressed* look is shown
	 */
	fun setPressable(pressable: Boolean) {
		isPressable = pressable
	}

	override fun setPressed(pressed: Boolean) {
		if (isPressable) {
			super.setPressed(pressed)
		}
	}

	override fun toggle() {
		isChecked = !checked
	}

	// The foreground counts as this view's drawable, so its invalidate and scheduling calls are
	// accepted.
	override fun verifyDrawable(who: Drawable): Boolean {
		return super.verifyDrawable(who) || who == mExtraForeground
	}

	// Parcel layout is the super state, then one int, 1 for checked and 0 otherwise.
	// readFromParcel reads the fields in the same order.
	class SavedState : AbsSavedState {
		/**
		 * The super state must not be null; a null value throws NullPointerException.
		 */
		constructor(superState: Parcelable?) : super(superState!!)

		override fun writeToParcel(out: Parcel, flags: Int) {
			super.writeToParcel(out, flags)
			out.writeInt(if (checked) 1 else 0)
		}

		private fun readFromParcel(`in`: Parcel) {
			checked = `in`.readInt() == 1
		}

		var checked = false

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<SavedState> =
				object : Parcelable.ClassLoaderCreator<SavedState> {
					override fun createFromParcel(parcel: Parcel, loader: ClassLoader): SavedState {
						return SavedState(parcel, loader)
					}

					override fun createFromParcel(parcel: Parcel): SavedState {
						return SavedState(parcel, null)
					}

					override fun newArray(i: Int): Array<SavedState?> {
						return arrayOfNulls(i)
					}
				}
		}

		constructor(
			source: Parcel,
			loader: ClassLoader?
		) : super(source, loader) {
			readFromParcel(source)
		}
	}

	companion object {
		private val DRAWABLE_STATE_CHECKED = intArrayOf(android.R.attr.state_checked)
	}

	// Runs after the property initializers above, because Kotlin runs initializers and init blocks
	// in source order.
	init {
		ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
			override fun onInitializeAccessibilityEvent(
				host: View,
				event: AccessibilityEvent
			) {
				super.onInitializeAccessibilityEvent(host, event)

				event.isChecked = isChecked
			}

			override fun onInitializeAccessibilityNodeInfo(
				host: View,
				info: AccessibilityNodeInfoCompat
			) {
				super.onInitializeAccessibilityNodeInfo(host, info)

				info.isCheckable = isCheckable
				info.isChecked = isChecked
			}
		})

		// No default style is passed, so values come only from the layout attributes and the
		// theme. -1 is the value these reads take as absent.
		val ta = context.theme
			.obtainStyledAttributes(
				attrs, R.styleable.CheckableImageButton, 0, 0
			)
		val speedBgResId = ta.getResourceId(R.styleable.CheckableImageButton_extraBackground, -1)
		this.extraBackgroundDrawable =
			if (speedBgResId != -1) AppCompatResources.getDrawable(context, speedBgResId) else null

		val iconTintColor = ta.getColor(R.styleable.CheckableImageButton_extraBackgroundTint, -1)
		extraBackgroundDrawable?.let {
			if (iconTintColor != -1) {
				// SRC_ATOP tints only the drawable's drawn pixels and keeps its alpha.
				it.colorFilter = PorterDuffColorFilter(iconTintColor, PorterDuff.Mode.SRC_ATOP)
			}
		}
		if (Build.VERSION.SDK_INT >= 21) {
			outlineProvider = object : ViewOutlineProvider() {
				override fun getOutline(view: View, outline: Outline) {
					// The extra background's outline wins, then the view background's. With
					// neither, a fully transparent rectangle gives no shadow.
					if (extraBackgroundDrawable != null || background != null) {
						extraBackgroundDrawable?.getOutline(outline) ?: background.getOutline(outline)
					} else {
						// Suppress shadow.
						outline.setRect(0, 0, view.width, view.height)
						outline.alpha = 0f
					}
				}
			}
		}
		val extraForegroundResId = ta.getResourceId(R.styleable.CheckableImageButton_extraForeground, -1)
		val extraForeground = if (extraForegroundResId != -1) AppCompatResources.getDrawable(context, extraForegroundResId) else null
		extraForeground?.let { setExtraForeground(it) }
		// This is set last, after the foreground is attached, so the refresh from setChecked
		// forwards state_checked to it. A false value matches the default and changes nothing.
		isChecked = ta.getBoolean(R.styleable.CheckableImageButton_checked, false)
		ta.recycle()
	}
}
