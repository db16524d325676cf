/*
 * Makes the spark chart ignore scrubbing until an adapter with at least one point is set. Each
 * accepted scrub position is then passed to a single optional listener after the chart has handled
 * it.
 */
package com.obtania.obtania.quiddcore.sources.ui

import android.content.Context
import android.util.AttributeSet
import com.robinhood.spark.SparkView

class ObtaniaSparkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SparkView(context, attrs, defStyleAttr) {

    private var onScrubPositionListener: OnScrubPositionListener? = null

    // Scrubbing is ignored while the adapter is missing or has no data
    override fun onScrubbed(x: Float, y: Float) {
        val sparkAdapter = adapter ?: return
        if (sparkAdapter.count == 0) return

        super.onScrubbed(x, y)
        onScrubPositionListener?.onScrubbed(x, y)
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun setOnScrubPositionListener(onScrubPositionListener: OnScrubPositionListener) {
        this.onScrubPositionListener = onScrubPositionListener
    }

    interface OnScrubPositionListener {
        fun onScrubbed(x: Float, y: Float)
    }

}
