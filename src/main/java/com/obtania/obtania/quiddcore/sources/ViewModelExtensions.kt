package com.obtania.obtania.quiddcore.sources

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.core.ObtaniaApplication

/**
 * Returns null when there is no activity instead of failing; otherwise the ViewModel is scoped to
 * that activity.
 */
fun <T : ViewModel> Class<T>.getActivityViewModel(activity: ObtaniaBaseActivity?): T? {
    return if (activity != null) {
        return ViewModelProvider(activity).get(this)
    } else {
        null
    }
}

/**
 * Returns the instance scoped to the application, shared across all activities.
 */
fun <T : ViewModel> Class<T>.getApplicationViewModel(): T {
    return ObtaniaApplication.getApplicationViewModel<T>(this)
}
