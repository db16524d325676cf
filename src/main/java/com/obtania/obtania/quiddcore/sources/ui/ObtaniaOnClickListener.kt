/*
 * Wraps a click action so the clicked view is disabled for disableDuration milliseconds, which
 * blocks repeated taps, and is re-enabled by a posted callback. With disableUponClick false, the
 * action runs directly; null views are ignored.
 */
package com.obtania.obtania.quiddcore.sources.ui

import android.view.View

/**
 * We use this to clean up our debounce views.
 */
open class ObtaniaOnClickListener(private var disableUponClick: Boolean = true,
                                private var disableDuration: Long = 200,
                                private var onClickAction: (View) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) {
        
        v?.let { view ->
            if (disableUponClick) {
                view.isEnabled = false
                view.postDelayed({ view.isEnabled = true },
                    disableDuration
                )
            }

            onClickAction(view)
        }

    }
}
