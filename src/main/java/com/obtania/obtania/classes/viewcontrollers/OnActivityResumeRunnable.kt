package com.obtania.obtania.classes.viewcontrollers

/**
 * Runs an action on a resumed activity after an optional delay, posted to its root view.
 * When a target activity class is given, only an activity of exactly that class is used.
 */
abstract class OnActivityResumeRunnable(private val targetActivity: Class<out ObtaniaBaseActivity>? = null) {
    var delay: Long = 0
    var hasBeenProcessed = false
        private set
    abstract fun run(activity: ObtaniaBaseActivity)
    fun tryToRunWith(obtaniaBaseActivity: ObtaniaBaseActivity) {

        // Exact class match: subclasses of the target activity are rejected.
        if (targetActivity != null && obtaniaBaseActivity.javaClass != targetActivity) {
            return
        }

        // With no root view nothing is posted and hasBeenProcessed stays false, so the caller can
        // try again later.
        obtaniaBaseActivity.rootViewGroup?.let { rootViewGroup ->
            rootViewGroup.postDelayed({ run(obtaniaBaseActivity) }, delay)
            // Marked processed when posted, before run actually executes after the delay.
            hasBeenProcessed = true
        }
    }
}
