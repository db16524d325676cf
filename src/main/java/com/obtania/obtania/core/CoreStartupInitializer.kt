/*
 * Registers the Application with ApplicationContextHolder during androidx.startup, after the Realm
 * initializer has run.
 */
package com.obtania.obtania.core

import android.content.Context
import androidx.startup.Initializer
import com.obtania.obtania.models.realm.managers.RealmManagerInitializer

/**
 * First androidx.startup initializer: makes the Application reachable through
 * ApplicationContextHolder once Realm is set up, so later initializers can use both.
 */
class CoreStartupInitializer : Initializer<Unit> {
    /**
     * The cast throws ClassCastException unless the application class is ObtaniaApplication.
     */
    override fun create(context: Context) = ApplicationContextHolder.init(context.applicationContext as ObtaniaApplication)

    /**
     * androidx.startup runs RealmManagerInitializer before calling create here.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf(RealmManagerInitializer::class.java)
}
