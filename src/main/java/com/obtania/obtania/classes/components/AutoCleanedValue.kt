package com.obtania.obtania.classes.components

import androidx.fragment.app.Fragment

/**
 * Passes this fragment and the optional producer through; with no producer, null is passed on.
 */
@Suppress("unused")
fun <T> Fragment.autoCleaned(valueProducer: (() -> T)? = null) =
        AutoCleanedValue(this, valueProducer)
