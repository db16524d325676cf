/*
 * Lays out RecyclerView items either as a stack of up to four centered cards or as pages, with the
 * current item centered and its neighbours parked one width to either side. It also animates the
 * top card away or back when a drag ends. onLayoutChildren stores the Recycler, rebuilds the
 * visible window around currentVisibleItemPosition through fillStackScreen or fillPageScreen, and
 * then reports the current item to the ItemListener. discardOrResetTopCard reads where the top
 * view was dragged, moves currentVisibleItemPosition and starts animations whose finish listeners
 * request the next layout. Both paths share lastAnimation: a running one stops stack relayouts,
 * and starting a new one cancels the old.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews.layoutmanagers

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.core.math.MathUtils
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * The recycler field is set only in onLayoutChildren, so createAndAttachChildView returns null for
 * any call made before the first layout pass.
 */
class ObtaniaViewerLayoutManager : RecyclerView.LayoutManager() {
    interface ItemListener {
        /**
         * view is null when the adapter is empty or the position has run past the last item, and
         * may also be null if no view is attached for that position.
         */
        fun onCurrentItemChanged(view: View?, adapterPosition: Int)
    }

    /**
     * Holds where a stack card ended its discard, keyed by adapter position, so a rewind can
     * restore it from that spot; itemExitX and itemExitY hold the offset from the center, not the
     * absolute target.
     */
    private data class StackItemExitInfo(val itemPosition: Int,
                                         val itemExitX: Float,
                                         val itemExitY: Float,
                                         val itemExitRotation: Float
    )

    companion object {
        enum class LayoutMode {
            STACK_MODE, PAGE_MODE
        }
    }

    /**
     * Entries are added only when a discard animation finishes, and are cleared whenever the
     * adapter, listener or mode changes.
     */
    private val stackItemExitInfos = SparseArray<StackItemExitInfo>()
    private var recycler: RecyclerView.Recycler? = null
    /**
     * In stack mode this can equal itemCount once the last card is gone; it becomes NO_POSITION
     * for an empty adapter or a page-mode upward swipe.
     */
    private var currentVisibleItemPosition = 0
    /**
     * fillStackScreen and animateItems both cancel the old value before replacing it, so only one
     * animation is tracked at a time.
     */
    private var lastAnimation: Animator? = null
    private var mode = LayoutMode.PAGE_MODE
    /**
     * While true, the stack rotation animation gets a 1000 ms start delay; it turns false only
     * when that animation ends without being canceled.
     */
    private var initialLayout = true
    /**
     * notifyNewCurrent compares against this so the listener hears about each position only once
     * in a row.
     */
    private var lastNotifyItemPosition = -1
    /**
     * When set, each stack layout restores one discarded card, until currentVisibleItemPosition
     * drops to targetTop.
     */
    private var animatingRewind = false
    private var targetTop = 0
    private var itemListener: ItemListener? = null

    /**
     * fillStackScreen returns early while this is true, so views are not rebuilt under a running
     * animation.
     */
    val isAnimating: Boolean get() = lastAnimation?.isRunning ?: false

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * Unlike reset, this does not request a layout itself; the adapter change is relied on to
     * trigger one.
     */
    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        initialLayout = true
        currentVisibleItemPosition = 0
        stackItemExitInfos.clear()
        removeAllViews()
    }

    override fun supportsPredictiveItemAnimations() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        this.recycler = recycler

        // The empty branch calls the listener directly and leaves lastNotifyItemPosition
        // unchanged.
        if (itemCount == 0) {
            detachAndScrapAttachedViews(recycler)
            currentVisibleItemPosition = RecyclerView.NO_POSITION
            itemListener?.onCurrentItemChanged(null, RecyclerView.NO_POSITION)
            return
        }

        // Nothing is laid out in the pre-layout pass, so predictive animations get no pre-layout
        // positions from this manager.
        if (state.isPreLayout) {
            return
        }

        when (mode) {
            LayoutMode.STACK_MODE -> fillStackScreen(recycler)
            LayoutMode.PAGE_MODE -> fillPageScreen(recycler)
        }

        if (currentVisibleItemPosition >= itemCount) {
            itemListener?.onCurrentItemChanged(null, RecyclerView.NO_POSITION)
        } else {
            notifyNewCurrent()
        }
    }

    override fun scrollToPosition(position: Int) {
        // Example: with itemCount 5, position 9 becomes 4; with itemCount 0 every position becomes
        // 0, and the next layout then takes the empty branch.
        currentVisibleItemPosition = MathUtils.clamp(position, 0, kotlin.math.max(0, itemCount - 1))
        requestLayout()
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        // Jumps without any scroll animation.
        scrollToPosition(position)
    }

    val topPosition: Int
        get() = currentVisibleItemPosition

    val topView: View?
        get() = findViewByPosition(topPosition)

    /**
     * Setting a listener also calls reset, which returns to the first item.
     */
    fun setItemListener(listener: ItemListener) {
        itemListener = listener
        reset()
    }

    fun discardOrResetTopCard() {
        // Uses the view's drawn x and y, which include any translation, so it only reflects where
        // the caller dragged the card; it does nothing if the current position has no attached
        // view.
        val topView = findViewByPosition(currentVisibleItemPosition) ?: return

        // Pick a discard direction from where the card's center was dragged to, or -1 to reset it
        val cardCenterX = topView.x + topView.measuredWidth / 2.0f
        val cardCenterY = topView.y + topView.measuredHeight / 2.0f
        // Each margin is 30% of the side. With width 1000, a center x at or below 300 counts as
        // left and at or above 700 as right. The vertical checks run first, so a card dropped in a
        // corner counts as top or bottom.
        val leftBounds = width * 0.3f
        val rightBounds = width * 0.3f
        val topBounds = height * 0.3f
        val bottomBounds = height * 0.3f

        var resetDirection = -1

        if (cardCenterY <= topBounds) {
            resetDirection = 1
        } else if (cardCenterY >= height - bottomBounds) {
            resetDirection = 3
        } else if (cardCenterX <= leftBounds) {
            resetDirection = 0
        } else if (cardCenterX >= width - rightBounds) {
            resetDirection = 2
        }

        // In stack mode any discard advances by one; the next card is already laid out underneath,
        // so only the top view animates.
        if (mode == LayoutMode.STACK_MODE) {
            if (resetDirection != -1) {
                currentVisibleItemPosition++
            }
            animateItems(topView, null, resetDirection)
        } else {
            // In page mode, left brings in the next item parked at +width and right brings in the
            // previous one at -width. Top clears the position, and bottom turns into a reset. At
            // either end the neighbour lookup returns null, so only the top card animates while
            // the position still moves.
            var lastView: View? = null
            when (resetDirection) {
                0 -> { // left
                    lastView = findViewByPosition(currentVisibleItemPosition + 1)
                    currentVisibleItemPosition++
                }
                2 -> { // right
                    lastView = findViewByPosition(currentVisibleItemPosition - 1)
                    currentVisibleItemPosition--
                }
                1 -> { // top
                    lastView = null
                    currentVisibleItemPosition = RecyclerView.NO_POSITION
                }
                3 -> { // Bottom
                    lastView = null
                    resetDirection = -1
                }
            }

            animateItems(topView, lastView, resetDirection)
        }
    }

    fun setMode(newMode: LayoutMode) {
        mode = newMode
        reset()
    }

    private fun reset() {
        initialLayout = true
        currentVisibleItemPosition = 0
        stackItemExitInfos.clear()
        removeAllViews()
        requestLayout()
    }

    private fun fillPageScreen(recycler: RecyclerView.Recycler) {
        // A position equal to itemCount passes this check; then only the previous item is laid out
        // and onLayoutChildren reports NO_POSITION.
        if (currentVisibleItemPosition < 0 || currentVisibleItemPosition > itemCount) {
            currentVisibleItemPosition = RecyclerView.NO_POSITION
            detachAndScrapAttachedViews(recycler)
            return
        }

        val previousPosition = currentVisibleItemPosition - 1
        val nextPosition = currentVisibleItemPosition + 1
        // Every child is detached and keyed by adapter position. Children still in the window are
        // reattached without rebinding, and the rest are recycled at the end.
        val existingViews = SparseArray<View>(childCount)

        val xc = width / 2.0f
        val yc = height / 2.0f

        val childCount = childCount

        if (childCount > 0) {
            run {
                var i = 0
                while (i < childCount) {
                    val view = getChildAt(i)
                    if (view != null) {
                        existingViews.put(getPosition(view), view)
                    }
                    i++
                }
            }

            run {
                var i = 0
                val size = existingViews.size()
                while (i < size) {
                    detachView(existingViews.valueAt(i))
                    i++
                }
            }
        }

        if (previousPosition in 0..(itemCount - 1)) {
            var view: View? = existingViews.get(previousPosition)

            if (view != null) {
                attachView(view, 0)
                existingViews.remove(previousPosition)
            } else {
                view = createAndAttachChildView(previousPosition, xc, yc, 0f, true)
            }

            // The previous page waits one full width to the left until a right swipe slides it in.
            view?.translationX = -width.toFloat()
            view?.translationY = 0f
            view?.rotation = 0f
        }

        val maxPosition = itemCount - 1
        if (currentVisibleItemPosition in 0..maxPosition) {
            var view: View? = existingViews.get(currentVisibleItemPosition)

            if (view != null) {
                attachView(view, 0)
                existingViews.remove(currentVisibleItemPosition)
            } else {
                view = createAndAttachChildView(currentVisibleItemPosition, xc, yc, 0f, true)
            }

            view?.translationX = 0f
            view?.translationY = 0f
            view?.rotation = 0f
        }

        if (nextPosition in 0..(itemCount - 1)) {
            var view: View? = existingViews.get(nextPosition)

            if (view != null) {
                attachView(view, 0)
                existingViews.remove(nextPosition)
            } else {
                view = createAndAttachChildView(nextPosition, xc, yc, 0f, true)
            }

            // The next page waits one full width to the right until a left swipe slides it in.
            view?.translationX = width.toFloat()
            view?.translationY = 0f
            view?.rotation = 0f
        }

        for (i in 0 until existingViews.size()) {
            recycler.recycleView(existingViews.valueAt(i))
        }
    }

    private fun fillStackScreen(recycler: RecyclerView.Recycler) {
        // Layouts requested during a stack animation are ignored; the animation's finish listener
        // requests a fresh one.
        if (isAnimating) {
            return
        }

        val centerX = width / 2.0f
        val centerY = height / 2.0f

        lastAnimation?.cancel()
        lastAnimation = null

        val maxPosition = itemCount - 1
        if (currentVisibleItemPosition in 0..maxPosition) {
            val minPosition = kotlin.math.max(0, currentVisibleItemPosition)
            // The stack is at most four cards. Example: current 7 with itemCount 9 lays out
            // positions 7 and 8 only.
            val maxItems = kotlin.math.min(itemCount, minPosition + 4)
            val existingViews = SparseArray<View>(childCount)

            if (childCount > 0) {
                val childCount = childCount
                var i = 0
                while (i < childCount) {
                    val view = getChildAt(i)
                    if (view != null) {
                        existingViews.put(getPosition(view), view)
                    }
                    i++
                }

                var i1 = 0
                val size = existingViews.size()
                while (i1 < size) {
                    detachView(existingViews.valueAt(i1))
                    i1++
                }
            }

            for (i in minPosition until maxItems) {
                var view: View? = existingViews.get(i)

                if (view != null) {
                    // Each card goes in at child index 0, so later positions sit beneath earlier
                    // ones and the current item ends up as the last child, drawn on top.
                    attachView(view, 0)
                    existingViews.remove(i)
                } else {
                    view = createAndAttachChildView(i, centerX, centerY, 0f, false)
                }

                view?.translationX = 0f
                view?.translationY = 0f
            }

            var i = 0
            while (i < existingViews.size()) {
                recycler.recycleView(existingViews.valueAt(i))
                i++
            }

            // Tilts the lower cards. Its finish listener requests another layout, and that layout
            // finds the rotations already set and gets null here, which ends the cycle.
            val animation = createStackRotationAnimation(false, if (initialLayout) 1000L else 0L)

            if (animation != null) {
                lastAnimation = animation
                lastAnimation?.addListener(object : AnimationFinishListener() {
                    override fun onAnimationFinish(animator: Animator, canceled: Boolean) {
                        if (!canceled) {
                            initialLayout = false
                        }
                        requestLayout()
                    }
                })
                lastAnimation?.start()
            }
        } else {
            // Out-of-range positions are pinned to itemCount, meaning no card is left on the
            // stack.
            currentVisibleItemPosition = itemCount
        }

        if (animatingRewind) {
            // The rewind stops once the top has come back down to targetTop.
            if (targetTop >= currentVisibleItemPosition) {
                animatingRewind = false
                return
            }

            if (lastAnimation == null) {
                val newTopPosition = currentVisibleItemPosition - 1

                // Without recorded exit info for the card above, the rewind cannot place it and
                // this layout stops.
                val info = stackItemExitInfos[newTopPosition] ?: return

                // The restored card goes in as the last child, so it draws on top. It starts at
                // its recorded exit offset and rotation and animates back to center before
                // becoming current.
                val view = createAndAttachChildView(newTopPosition, centerX, centerY, 0f, true)

                view?.translationX = info.itemExitX
                view?.translationY = info.itemExitY
                view?.rotation = info.itemExitRotation

                if (view != null) {
                    lastAnimation = createResetAnimation(view)
                    lastAnimation?.addListener(object : AnimationFinishListener() {
                        override fun onAnimationFinish(animator: Animator, canceled: Boolean) {
                            currentVisibleItemPosition = newTopPosition
                            notifyNewCurrent()
                            requestLayout()
                        }
                    })
                    lastAnimation?.start()
                }
            }
        }
    }

    private fun notifyNewCurrent() {
        if (lastNotifyItemPosition != currentVisibleItemPosition) {
            lastNotifyItemPosition = currentVisibleItemPosition
            val topView = findViewByPosition(currentVisibleItemPosition)
            itemListener?.onCurrentItemChanged(topView, currentVisibleItemPosition)
        }
    }

    /**
     * Returns null when position is outside 0..itemCount-1 or no Recycler has been stored yet.
     * Otherwise the new view is added last or first, measured, and centered on (xc, yc).
     */
    private fun createAndAttachChildView(position: Int,
                                         xc: Float,
                                         yc: Float,
                                         rotation: Float,
                                         addAtEnd: Boolean,
    ): View? {
        if (position in 0..(itemCount - 1)) {
            val recycler = recycler ?: return null
            val child = recycler.getViewForPosition(position) ?: return null

            if (addAtEnd) {
                addView(child)
            } else {
                addView(child, 0)
            }

            measureChildWithMargins(child, 0, 0)
            layoutChildAtCenter(child, xc, yc, rotation)

            return child
        }

        return null
    }

    private fun animateItems(currentView: View?, lastView: View?, direction: Int) {
        val animations = ArrayList<Animator>()

        if (currentView != null) {
            // A direction of -1 returns the card to center; any other direction flies it off.
            animations.add(if (direction == -1) createResetAnimation(currentView) else createDiscardAnimation(currentView, direction))
        }

        when (mode) {
            LayoutMode.PAGE_MODE -> {
                if (lastView != null) {
                    animations.add(createPageSlideIntoCenterAnimation(lastView))
                }
            }
            LayoutMode.STACK_MODE -> {
            }
        }

        val animatorSet = AnimatorSet()
        // Played in sequence, so in page mode the neighbour slides in only after the top card's
        // animation ends.
        animatorSet.playSequentially(animations.toList())
        animatorSet.addListener(object : AnimationFinishListener() {
            override fun onAnimationFinish(animator: Animator, canceled: Boolean) {
                requestLayout()
            }
        })

        lastAnimation?.cancel()
        animatorSet.start()

        lastAnimation = animatorSet
    }

    /**
     * Returns null when no child needs a new rotation, which lets callers skip starting an
     * animation.
     */
    private fun createStackRotationAnimation(skipTopAnimation: Boolean = false, startDelay: Long = 0L): Animator? {
        val animators = mutableListOf<Animator>()
        for (i in 0 until childCount) {
            // index counts from the last child, the top card. With four cards the rotations are 0,
            // -3, 3 and 0 from the top down.
            val index = childCount - i - 1

            if (index == 0 && skipTopAnimation) {
                continue
            }

            val child = getChildAt(i) ?: continue
            val rotation = when (index % 3) {
                0 -> 0f
                1 -> -3f
                else -> 3f
            }

            child.translationX = 0f
            child.translationY = 0f

            if (child.rotation == rotation) {
                continue
            }

            animators.add(ObjectAnimator.ofFloat(child, "rotation", rotation))
        }

        if (animators.isEmpty()) {
            return null
        }

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animators.toList())
        animatorSet.duration = 300L
        animatorSet.startDelay = startDelay

        return animatorSet
    }

    private fun createDiscardAnimation(view: View, direction: Int): Animator {
        // Moves child away from the center, along its current offset from the center
        val xc = (width / 2f)
        val yc = (height / 2f)
        val centerX = view.x + view.measuredWidth / 2f
        val centerY = view.y + view.measuredHeight / 2f
        val diffX = (centerX - xc).toDouble()
        val diffY = (centerY - yc).toDouble()
        val offsetLength = sqrt((diffX.pow(2) + diffY.pow(2)))
        val directionX = (height * 2) * (diffX / offsetLength)
        val directionY = (height * 2) * (diffY / offsetLength)
        val targetX = xc + directionX
        val targetY = yc + directionY
        // A card tilted 10 degrees or more either way also spins a full turn while leaving.
        val targetRotation = view.rotation + (if (view.rotation >= 10) 360f else if (view.rotation <= -10) -360f else 0f)
        val translationXAnimator = ObjectAnimator.ofFloat(view, "translationX", targetX.toFloat())
        val translationYAnimator = ObjectAnimator.ofFloat(view, "translationY", targetY.toFloat())
        val rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", targetRotation.toFloat())
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(translationXAnimator, translationYAnimator, rotationAnimator)
        animatorSet.duration = 300L
        animatorSet.addListener(object : AnimationFinishListener() {
            override fun onAnimationFinish(animator: Animator, canceled: Boolean) {
                // The exit offset is recorded before the view is detached and recycled, so a later
                // rewind can rebuild the card there.
                stackItemExitInfos.put(getPosition(view), StackItemExitInfo(
                    itemPosition = getPosition(view),
                    itemExitX = directionX.toFloat(),
                    itemExitY = directionY.toFloat(),
                    itemExitRotation = targetRotation
                ))
                detachViewAndRecyclerIfPossible(view)
            }
        })

        return animatorSet
    }

    private fun createPageSlideIntoCenterAnimation(view: View): Animator {
        val animator = ObjectAnimator.ofFloat(view, "translationX", 0f)
        animator.duration = 300L

        return animator
    }

    /**
     * Animates from the view's current rotation and translation back to zero over 200 ms.
     */
    private fun createResetAnimation(view: View): Animator {
        val rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", view.rotation, 0f)
        val translationXAnimator = ObjectAnimator.ofFloat(view, "translationX", view.translationX, 0f)
        val translationYAnimator = ObjectAnimator.ofFloat(view, "translationY", view.translationY, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(rotationAnimator, translationXAnimator, translationYAnimator)
        animatorSet.duration = 200L

        return animatorSet
    }

    private fun detachViewAndRecyclerIfPossible(view: View) {
        // recycler is null only before the first layout, and then the view is just detached.
        detachView(view)
        recycler?.recycleView(view)
    }

    private fun layoutChildAtCenter(view: View, xc: Float, yc: Float, rotation: Float) {
        // The view is measured again here. x and y are set and then both translations reset, so
        // the view's final place comes from layoutDecorated. Example: width 1000 and a child 600
        // wide give left 200.
        measureChildWithMargins(view, 0, 0)
        val left = xc - view.measuredWidth / 2f
        val top = yc - view.measuredHeight / 2f
        view.x = left
        view.y = top
        view.rotation = rotation
        view.translationX = 0f
        view.translationY = 0f
        layoutDecorated(view, left.toInt(), top.toInt(), (left + view.measuredWidth).toInt(), (top + view.measuredHeight).toInt())
        view.invalidate()
    }

    /**
     * On Android, cancel() calls onAnimationCancel and then onAnimationEnd. wasCanceled stops the
     * second call, so onAnimationFinish runs once per run, with canceled true in that case.
     */
    private abstract class AnimationFinishListener : Animator.AnimatorListener {
        abstract fun onAnimationFinish(animator: Animator, canceled: Boolean)

        private var wasCanceled = false

        /**
         * Clears the flag so a restarted animator reports its normal end again.
         */
        override fun onAnimationStart(animator: Animator) {
            wasCanceled = false
        }

        override fun onAnimationEnd(animator: Animator) {
            if (!wasCanceled) {
                onAnimationFinish(animator, false)
            }
        }

        override fun onAnimationCancel(animator: Animator) {
            wasCanceled = true
            onAnimationFinish(animator, true)
        }

        override fun onAnimationRepeat(animator: Animator) {

        }
    }
}
