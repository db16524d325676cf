package com.obtania.obtania.quiddcore.sources

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.core.ApplicationContextHolder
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

/**
 * `val vm: X by applicationViewModels()`: the one instance kept by the Application, the same that
 * getApplicationViewModel returns, from any screen or view model.
 */
inline fun <reified VM : ViewModel> applicationViewModels(
    application: ObtaniaApplication = ApplicationContextHolder.getApplication()
): Lazy<VM> = ViewModelLazy(VM::class, ApplicationViewModelStoreProvider(application), ApplicationViewModelFactoryProvider(application))

/**
 * `val vm: X by parentFragmentViewModels()`: the instance scoped to the parent fragment, shared by
 * its child fragments; reading it without a parent fragment throws IllegalStateException.
 */
inline fun <reified VM : ViewModel> Fragment.parentFragmentViewModels(): Lazy<VM> =
    ViewModelLazy(VM::class, ParentFragmentViewModelStoreProvider(ParentFragmentProvider(this)), {
        requireParentFragment().defaultViewModelProviderFactory
    })

@JvmName("applicationViewModelOf")
fun <T : ViewModel> getApplicationViewModel(viewModelClass: Class<T>): T = viewModelClass.getApplicationViewModel()
