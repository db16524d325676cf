package com.obtania.obtania.classes.components

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Passes this fragment and the optional producer through; with no producer, null is passed on.
 */
@Suppress("unused")
fun <T> Fragment.autoCleaned(valueProducer: (() -> T)? = null) =
        AutoCleanedValue(this, valueProducer)

/**
 * A fragment property that is dropped when the fragment's view is destroyed, so view-bound objects
 * (bindings, adapters) do not outlive their view. Reading it while unset builds it with the
 * producer when one was given, else throws.
 */
class AutoCleanedValue<T>(
        val fragment: Fragment,
        private val valueProducer: (() -> T)? = null
) : ReadWriteProperty<Fragment, T> {
    private var value: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Each new view lifecycle gets an observer that clears the value when that view goes.
            val viewLifecycleOwnerObserver = Observer<LifecycleOwner?> { viewLifecycleOwner ->
                viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        value = null
                    }
                })
            }

            override fun onCreate(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.observeForever(viewLifecycleOwnerObserver)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.removeObserver(viewLifecycleOwnerObserver)
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        value?.let { return it }
        val producer = valueProducer
                ?: throw IllegalStateException("${property.name} is read while unset (outside the view's lifetime)")
        return producer().also { value = it }
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }
}
