/*
 * Gives code without a Context access to the Application once init has been called.
 */
package com.obtania.obtania.core

import android.content.Context

/**
 * Holds the Application for code that has no Context of its own; set by CoreStartupInitializer at
 * start-up, before any other initializer runs.
 */
object ApplicationContextHolder {
    /**
     * Reading any accessor before init throws UninitializedPropertyAccessException.
     */
    private lateinit var app: ObtaniaApplication

    /**
     * The JVM name keeps this getter from clashing with getContext() below.
     */
    val context: Context @JvmName("contextProperty") get() = app

    @JvmStatic
    fun getContext(): Context = app

    @JvmStatic
    fun getApplication(): ObtaniaApplication = app

    @JvmStatic
    fun init(application: ObtaniaApplication) {
        app = application
    }
}
