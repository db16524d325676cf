package com.obtania.obtania.classes.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

/**
 * As Activity
 *
 * Obtain an Activity from a Context.
 * @receiver Context the Context
 * @return Activity? the Activity or null
 */
fun Context.asActivity() = when (this) {
    is Activity -> {
        this
    }
    is ContextWrapper -> {
        // A wrapper whose base is not an Activity falls back to the most recently resumed
        // activity, which may be unrelated to this context or already cleared.
        when (baseContext) {
            is Activity -> {
                baseContext as Activity
            }
            else -> {
                ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivityWeakReference()?.get()
            }
        }
    }
    else -> {
        null
    }
}

/**
 * As Glide Safe Context
 *
 * Obtain a Glide-Safe Context.
 * @receiver Context the Context
 * @return Context? null if invalid or the Context
 */
fun Context.asGlideSafeContext(): Context? {
    val activity = asActivity()

    return when {
        // A destroyed activity is treated like a missing one, so callers get null instead of
        // loading into a dead context.
        activity == null || activity.isDestroyed -> {
            ObtaniaLog.debugOnly("I just saved you from a Glide crash.  You're welcome.")
            null
        }
        else -> {
            // The original context is returned, not the resolved activity.
            this
        }
    }
}

fun Context.asObtaniaBaseActivity() = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(this)
/**
 * Returns null rather than throwing when the activity is not a refresh activity.
 */
fun Activity.asObtaniaBaseRefreshActivity() = this as? ObtaniaBaseRefreshActivity
