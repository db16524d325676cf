/*
 * Kotlin extension functions for Android views cover several areas: visibility toggles with and
 * without alpha fades, shake, pop and slide-in animations, padding and compound-drawable helpers,
 * RecyclerView holder iteration, bottom sheet expansion, and progress bar tinting. Shake and pop
 * share the R.id.tag_is_animating view tag: while either one runs, the other will not start until
 * the running one's end action clears the flag. The fade helpers reuse the view's single
 * ViewPropertyAnimator, so a listener set by one fade stays attached until the next fade replaces
 * or clears it.
 */
package com.obtania.obtania.ui.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.Resources
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.obtania.obtania.R
import com.obtania.obtania.quiddcore.sources.text.TextMutatingTextWatcher
import com.obtania.obtania.quiddcore.sources.ui.displayitems.FinalScreen
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ItemUpdateRunnable
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.quiddcore.sources.utils.VibrationUtils

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Alpha is reset to 1 at start, so the fade always begins fully opaque even if an earlier fade was
 * cut off. At the end the view becomes GONE by default, or INVISIBLE to keep its layout space.
 */
fun View.animateAlphaGone(invisibleInsteadGone: Boolean = false, duration: Long = 250L) {
    animate()
        .withStartAction { alpha = 1F }
        .alpha(0F)
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (invisibleInsteadGone) {
                    invisible()
                } else {
                    gone()
                }
            }
        }).start()
}

/**
 * start() is not called, because a ViewPropertyAnimator starts on its own at the next frame.
 * setListener(null) removes the hide-on-end listener that animateAlphaGone may have left on the
 * same animator; without it, the view would be hidden again when the fade-in ends.
 */
fun View.animateAlphaIn() {
    animate()
        .alpha(1f)
        .setDuration(250L)
        .withStartAction {
            alpha = 0f
            visible()
        }
        .setListener(null)
}

/**
 * A fade-in always ends VISIBLE, so invisibleInsteadGone only matters when hiding.
 */
fun View.animateAlphaVisibility(shown: Boolean, invisibleInsteadGone: Boolean) {
    if (shown) {
        animateAlphaIn()
    } else {
        animateAlphaGone(invisibleInsteadGone = invisibleInsteadGone)
    }
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * INVISIBLE keeps the view's layout space, while GONE gives it up.
 */
fun View.visibleIf(shown: Boolean, invisibleInsteadGone: Boolean = false) {
    if (shown) {
        visible()
    } else if (invisibleInsteadGone) {
        invisible()
    } else {
        gone()
    }
}

/**
 * Only direct children are searched, in child order, and the first instance of the type (including
 * subclasses) is returned. Deeper descendants and views that are not groups give null.
 */
fun <T> View.findViewType(viewType: Class<T>): T? {
    if (this is ViewGroup) {
        val count = childCount
        repeat(count) {
            val child = getChildAt(it)
            if (viewType.isInstance(child)) {
                return child as T
            }
        }
    }
    return null
}

/**
 * CycleInterpolator(2f) swings translationX between -20 and +20 pixels twice over 500 ms. It ends
 * at sin(4π)=0, so the view comes back to rest. The haptic feedback fires even when the shake is
 * skipped because another animation holds the tag.
 */
fun View.shake(vibrate: Boolean = true) {
    // A missing tag reads as null, which is not true, so a view that has never been animated
    // counts as idle.
    if (this.getTag(R.id.tag_is_animating) != true) {
        this.setTag(R.id.tag_is_animating, true)
        animate()
            .setDuration(500L)
            .setInterpolator(CycleInterpolator(2f))
            .translationX(20f)
            .withEndAction {
                this.setTag(R.id.tag_is_animating, false)
            }
            .start()
    }
    
    if (vibrate) {
        VibrationUtils.provideShortHapticFeedback()
    }
}

/**
 * scaleXBy adds to the current scale. With the default 0.1 and 3 cycles, the scale swings about
 * 0.9–1.1 and ends at sin(6π)=0, back where it began. A non-integer cycle count would leave the
 * view scaled.
 */
fun View.pop(scale: Float = 0.1F, duration: Long = 500L, cycles: Float = 3f) {
    if (this.getTag(R.id.tag_is_animating) != true) {
        this.setTag(R.id.tag_is_animating, true)
        animate()
            .setDuration(duration)
            .setInterpolator(CycleInterpolator(cycles))
            .scaleXBy(scale)
            .scaleYBy(scale)
            .withEndAction {
                this.setTag(R.id.tag_is_animating, false)
            }
            .start()
    }
}

/**
 * -1 means "keep this side's current padding", so -1 itself can never be set as a padding value.
 */
fun View.padding(left: Int = -1, top: Int = -1, right: Int = -1, bottom: Int = -1) {
    setPadding(
        if (left == -1) paddingLeft else left,
        if (top == -1) paddingTop else top,
        if (right == -1) paddingRight else right,
        if (bottom == -1) paddingBottom else bottom
    )
}

fun View.coordsRelativeTo(otherView: View): PointF {
    return ObtaniaViewUtils.getViewACoordsRelativeToViewB(this, otherView)
}

fun RecyclerView.ViewHolder.getContext(): Context {
    return itemView.context
}

val RecyclerView.ViewHolder.context: Context @JvmName("contextOf") get() = itemView.context

fun ViewGroup.getLayoutInflater(): LayoutInflater {
    return LayoutInflater.from(context)
}

val ViewGroup.layoutInflater: LayoutInflater @JvmName("layoutInflaterOf") get() = getLayoutInflater()

fun RecyclerView.Adapter<*>.createInflatedView(parent: ViewGroup, layoutRes: Int): View {
    return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
}

/**
 * Only holders whose views are currently attached as children are visited, not every adapter
 * position. A null viewClass matches all holders, and isAssignableFrom also accepts subclasses.
 */
fun RecyclerView.updateViewHolders(viewClass: Class<*>?, updateViewHolder: (viewHolder: RecyclerView.ViewHolder) -> Unit) {
    val childCount = childCount
    var viewHolder : RecyclerView.ViewHolder?
    for (i in 0 until childCount) {
        viewHolder = getChildViewHolder(getChildAt(i))
        if (viewHolder != null && (viewClass == null || viewClass.isAssignableFrom(viewHolder.javaClass))) {
            updateViewHolder(viewHolder)
        }
    }
}

/**
 * All attached holders are gathered without filtering and handed over together with the adapter.
 * The cast throws if no adapter is set.
 */
fun RecyclerView.updateItems(itemUpdateRunnable: ItemUpdateRunnable) {
    val viewHolders = arrayListOf<RecyclerView.ViewHolder>()
    val childCount = childCount
    for (i in 0 until childCount) {
        viewHolders.add(getChildViewHolder(getChildAt(i)))
    }

    itemUpdateRunnable.run(adapter as RecyclerView.Adapter<*>, viewHolders)
}

/**
 * The enabled state comes from the argument, so this can also leave the button enabled. The
 * background alpha of 100 out of 255 dims it either way, and the button is made visible.
 */
fun MaterialButton.disable(enabled: Boolean) {
    this.background.alpha = 100
    this.isEnabled = enabled
    visible()
}

fun MaterialButton.enable() {
    this.background.alpha = 255
    this.isEnabled = true
    visible()
}

/**
 * The lambda is evaluated exactly once per call.
 */
fun View.visibleIf(block: () -> Boolean, invisibleInsteadGone: Boolean = false) {
    if (block()) {
        visible()
    } else if (invisibleInsteadGone) {
        invisible()
    } else {
        gone()
    }
}

/**
 * The search starts at finalScreenRoot, and T is inferred from the call site.
 */
fun <T : View> FinalScreen.findViewById(id: Int) : T = finalScreenRoot.findViewById<T>(id)

fun <T : View> RecyclerView.ViewHolder.findViewById(id: Int) : T = itemView.findViewById(id)

fun List<View>.gone() {
    forEach { it.gone() }
}

fun List<View>.visible() {
    forEach { it.visible() }
}

fun EditText.intrinsicDrawables(left: Drawable? = null, top: Drawable? = null, right: Drawable? = null, bottom: Drawable? = null) {
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}

fun TextView.intrinsicDrawables(left: Drawable? = null, top: Drawable? = null, right: Drawable? = null, bottom: Drawable? = null) {
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}

/**
 * A resource id of 0 means no drawable on that side.
 */
fun TextView.intrinsicDrawables(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}

/**
 * The array must hold exactly four entries in left, top, right, bottom order; any other size
 * returns without changing anything.
 */
fun TextView.intrinsicDrawables(drawables: Array<Drawable>) {
    if (drawables.size != 4) return

    setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3])
}

/**
 * Setting peekHeight to the sheet's own height, together with skipCollapsed, makes the sheet open
 * fully at its content height and close without a collapsed stop. The cast throws if the dialog is
 * null or not a BottomSheetDialog.
 */
fun BottomSheetDialogFragment.expandToContentHeight() {
    val dialog = this.dialog as BottomSheetDialog
    val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)

    if (bottomSheet != null) {
        if (ViewCompat.isLaidOut(bottomSheet) && !bottomSheet.isLayoutRequested) {
            // View already laid out, go ahead and use height
            val behavior = BottomSheetBehavior.from<View>(bottomSheet)

            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
            behavior.peekHeight = bottomSheet.height
        } else {
            // Wait until we have a layout to define the height.
            val listener: View.OnLayoutChangeListener = object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself first, so the behavior is configured on the
                    // first layout only.
                    v.removeOnLayoutChangeListener(this)

                    val behavior = BottomSheetBehavior.from<View>(bottomSheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.skipCollapsed = true
                    behavior.peekHeight = bottomSheet.height
                }
            }
            bottomSheet.addOnLayoutChangeListener(listener)
        }
    }
}

/**
 * The watcher is returned so the caller can later detach it with removeTextChangedListener.
 */
fun TextView.mutateTextAsItChanges(textMutator: (charSequence: CharSequence) -> String) : TextWatcher {
    val watcher = TextMutatingTextWatcher(textMutator)
    addTextChangedListener(watcher)
    return watcher
}

/**
 * The drawable is mutated so the colour filters do not reach other bars that share its state. The
 * background layer gets the colour with the given alpha and the progress layer gets it fully
 * opaque, both multiplied. Layers that are missing or of another type are skipped by the safe
 * casts.
 */
fun ContentLoadingProgressBar.setBarColor(@ColorInt color: Int, @IntRange(from = 0, to = 255) alpha: Int) {
    var progressDrawable = progressDrawable ?: return

    progressDrawable = progressDrawable.mutate() ?: return
    progressDrawable as LayerDrawable

    (progressDrawable.findDrawableByLayerId(R.id.layer_background) as? GradientDrawable)?.colorFilter =
        PorterDuffColorFilter(ColorUtils.setAlphaComponent(color, alpha), PorterDuff.Mode.MULTIPLY);
    (progressDrawable.findDrawableByLayerId(R.id.layer_progress) as? ScaleDrawable)?.colorFilter =
        PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)

    // Assigning the drawable back lets the bar pick up the mutated instance.
    this.progressDrawable = progressDrawable
}

/**
 * A null colour leaves that layer untouched. SRC_ATOP paints the colour only where the layer
 * already has pixels, so each layer keeps its shape.
 */
fun ProgressBar.tint(@ColorInt progressColor: Int?, @ColorInt secondaryProgressColor: Int?, @ColorInt backgroundColor: Int?) {
    val progressDrawable = progressDrawable.mutate() as LayerDrawable? ?: return

    backgroundColor?.apply {
        progressDrawable.findDrawableByLayerId(android.R.id.background)?.let {
            it.setColorFilter(PorterDuffColorFilter(this, PorterDuff.Mode.SRC_ATOP))
            progressDrawable.setDrawableByLayerId(android.R.id.background, it)
        }
    }

    secondaryProgressColor?.apply {
        progressDrawable.findDrawableByLayerId(android.R.id.secondaryProgress)?.let {
            it.setColorFilter(PorterDuffColorFilter(this, PorterDuff.Mode.SRC_ATOP))
            progressDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, it)
        }
    }

    progressColor?.apply {
        progressDrawable.findDrawableByLayerId(android.R.id.progress)?.let {
            it.setColorFilter(PorterDuffColorFilter(this, PorterDuff.Mode.SRC_ATOP))
            progressDrawable.setDrawableByLayerId(android.R.id.progress, it)
        }
    }
}

/**
 * The start offset is the screen width minus x, so the view begins at the right screen edge. For
 * example, a width of 1080 and x of 100 give an offset of 980. The view slides in while shrinking
 * to 0.1, then grows back to full size over 500 ms.
 */
fun View.popIn(duration: Long = 250L, delay: Long = 100L) {
    translationX = Resources.getSystem().displayMetrics.widthPixels.toFloat() - x
    visible()
    animate()
        .setDuration(duration)
        .scaleY(0.1f)
        .scaleX(0.1f)
        .translationX(0f)
        .withEndAction {
            // This second animation has no start() call; it runs on the next frame anyway.
            animate()
                .setDuration(500L)
                .scaleX(1f)
                .scaleY(1f)
        }.start()
}

/**
 * Only ACTION_UP is checked. The left zone spans totalPaddingLeft, which includes the drawable and
 * its padding. With a width of 600 and totalPaddingRight of 80, taps at x ≥ 520 count as right.
 * Returning true consumes the tap, while false lets normal text handling proceed.
 */
fun TextView.setDrawableClickListener(onDrawableClick: (isLeft: Boolean, view: View) -> Unit) {
    setOnTouchListener { view, event ->
        if (event.action == MotionEvent.ACTION_UP) {
            // x is relative to the view, as are totalPaddingLeft and totalPaddingRight, so the
            // comparison holds wherever the view sits on screen.
            if (event.x <= totalPaddingLeft) {
                onDrawableClick(true, view)
                return@setOnTouchListener true
            }

            if (event.x >= (width - totalPaddingRight)) {
                onDrawableClick(false, view)
                return@setOnTouchListener true
            }
        }

        false
    }
}

/**
 * show() and hide() apply ContentLoadingProgressBar's built-in delays instead of switching
 * visibility at once.
 */
fun ContentLoadingProgressBar.setShowIf(visible: Boolean) {
    if (visible) show() else hide()
}
