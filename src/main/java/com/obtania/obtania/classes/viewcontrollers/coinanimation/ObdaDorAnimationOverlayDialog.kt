/*
 * Builds a full-screen FrameLayout in code and, when play is called, flies coin ImageViews from
 * the source view's centre to the target view's centre, both measured relative to that layout. The
 * dialog holds all the state: the overlay, weak references to the two views, the completion
 * callback and a completed flag, so the callback runs at most once whichever path ends the
 * animation. setAnimationCompleteCallback has to come before play, since a missing overlay or
 * source completes synchronously inside play.
 */
package com.obtania.obtania.classes.viewcontrollers.coinanimation

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.obdador.ObdaDorRunnable
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.dpToPx
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog

import java.lang.ref.WeakReference

/**
 * Full-screen overlay in which the claimed coins fly from the claim button to the card that
 * shows the amount, after which "+amount" pops up on the card and the completion callback runs.
 * The overlay draws nothing else; the screen beneath stays visible.
 */
class ObdaDorAnimationOverlayDialog(targetView: View, sourceView: View, private val amount: Long) :
    BaseDialog<ObdaDorAnimationOverlayDialog>(false) {

    /**
     * Weak, so the dialog does not keep the screen's views alive; a cleared reference ends the
     * animation through complete instead of flying coins.
     */
    private val targetViewReference = WeakReference(targetView)
    private val sourceViewReference = WeakReference(sourceView)
    private var overlay: FrameLayout? = null
    private var animationCompleteCallback: (() -> Unit)? = null
    private var completed = false

    /**
     * No layout resource: onInflateView builds the root view itself.
     */
    override val layoutId: Int = 0

    override fun getLocalReference() = this

    override fun onInflateView(context: Context?, parent: ViewGroup?): View {
        val view = FrameLayout(context!!).apply {
            id = R.id.floating_view_root
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        overlay = view
        onViewInflated(view)
        return view
    }

    fun setAnimationCompleteCallback(callback: () -> Unit) {
        animationCompleteCallback = callback
    }

    /**
     * Starts once the overlay is laid out, because the flight is measured in its coordinates. A
     * dialog whose views are gone completes at once.
     */
    fun play() {
        val overlay = overlay
        val source = sourceViewReference.get()
        if (overlay == null || source == null) {
            complete()
            return
        }
        overlay.post {
            val (startX, startY) = centerIn(overlay, source)
            // One coin per 10 claimed, 5 to 30 coins, released over 10 steps in rows of 3.
            val coinCount = (amount / 10).toInt().coerceIn(5, 30)
            // For example 250 gives 25 coins, 40 gives 4 raised to 5, and 1000 gives 100 lowered
            // to 30. The values passed follow runCoinAnimation's parameter order: scale 1, the
            // current uptime as start time, the coin count, the source centre, 3 columns and 10
            // steps over 1200 ms.
            overlay.post(ObdaDorRunnable(this, amount.toDouble(), 1f, SystemClock.uptimeMillis(), coinCount, startX, 3, startY, 10, 1200L))
        }
    }

    /**
     * The view's centre in the overlay's pixel coordinates: a 100 by 40 view at screen (300, 500)
     * in an overlay at (0, 80) gives (350, 440).
     */
    private fun centerIn(overlay: View, view: View): Pair<Float, Float> {
        val overlayLocation = IntArray(2).also { overlay.getLocationOnScreen(it) }
        val viewLocation = IntArray(2).also { view.getLocationOnScreen(it) }
        return Pair(
            (viewLocation[0] - overlayLocation[0] + view.width / 2).toFloat(),
            (viewLocation[1] - overlayLocation[1] + view.height / 2).toFloat()
        )
    }

    private fun complete() {
        // complete can be reached from play, runCoinAnimation and showAmount; the flag makes the
        // callback fire only the first time.
        if (completed) return
        completed = true
        animationCompleteCallback?.invoke()
    }

    companion object {
        private const val COIN_SIZE_DP = 32f

        /**
         * Releases coinCount coins from (startX, startY), in rowCount side-by-side columns, one
         * group per step over duration from startTime; each flies to the target's centre and
         * vanishes. When the last one lands, the amount pops up and the dialog completes.
         */
        @JvmStatic
        fun runCoinAnimation(dialog: ObdaDorAnimationOverlayDialog, amount: Double, scale: Float,
                             startTime: Long, coinCount: Int, startX: Float, rowCount: Int,
                             startY: Float, stepCount: Int, duration: Long) {
            val overlay = dialog.overlay
            val target = dialog.targetViewReference.get()
            // Without an overlay, a target or any coin, nothing would ever land, so the dialog
            // completes here.
            if (overlay == null || target == null || coinCount <= 0) {
                dialog.complete()
                return
            }
            val (targetX, targetY) = dialog.centerIn(overlay, target)
            val size = COIN_SIZE_DP.dpToPx(overlay.context) * scale
            val steps = stepCount.coerceAtLeast(1)
            // Half of duration is each coin's flight and the other half is split into release
            // steps: 1200 ms over 10 steps gives 600 ms flights released 60 ms apart.
            val flightDuration = duration / 2
            val stepDelay = (duration - flightDuration) / steps
            // A late start shortens the wait, it never makes a delay negative.
            val lateBy = (SystemClock.uptimeMillis() - startTime).coerceAtLeast(0)
            var landed = 0
            for (i in 0 until coinCount) {
                // Column offset centred on zero: with 3 columns, coins 0, 1 and 2 get -1, 0 and 1,
                // then the pattern repeats; each unit moves a coin by half its size.
                val column = i % rowCount.coerceAtLeast(1) - (rowCount - 1) / 2f
                val coin = ImageView(overlay.context).apply {
                    setImageResource(R.drawable.shiny_gold_coin)
                    layoutParams = FrameLayout.LayoutParams(size.toInt(), size.toInt())
                    x = startX - size / 2 + column * size / 2
                    y = startY - size / 2
                }
                overlay.addView(coin)
                // Coin i leaves at step i * steps / coinCount in integer division, so with 25
                // coins and 10 steps coins 0 to 2 leave at once and coin 24 leaves at step 9, 540
                // ms in, less any lateness.
                coin.animate()
                    .x(targetX - size / 2)
                    .y(targetY - size / 2)
                    .scaleX(0.5f)
                    .scaleY(0.5f)
                    .setStartDelay(((i * steps / coinCount) * stepDelay - lateBy).coerceAtLeast(0))
                    .setDuration(flightDuration)
                    .withEndAction {
                        overlay.removeView(coin)
                        if (++landed == coinCount) showAmount(dialog, overlay, amount, targetX, targetY)
                    }
                    .start()
            }
        }

        private fun showAmount(dialog: ObdaDorAnimationOverlayDialog, overlay: FrameLayout, amount: Double, x: Float, y: Float) {
            val label = TextView(overlay.context).apply {
                text = "+" + amount.toLong().asCommaString()
                alpha = 0f
            }
            overlay.addView(label)
            // Posted so the label has been measured; its size is needed to centre it on the target
            // point.
            label.post {
                label.x = x - label.width / 2
                label.y = y - label.height / 2
                // Fades in over 400 ms while rising by its own height, and only then completes the
                // dialog.
                label.animate().alpha(1f).translationYBy(-label.height.toFloat()).setDuration(400L)
                    .withEndAction { dialog.complete() }
                    .start()
            }
        }
    }
}
