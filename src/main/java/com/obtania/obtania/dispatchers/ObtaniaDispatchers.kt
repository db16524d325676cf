/*
 * Exposes one coroutine dispatcher backed by a single dedicated thread. Three accessors return
 * that same instance, so work sent through any of them runs one task at a time.
 */
package com.obtania.obtania.dispatchers

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/** Shared coroutine dispatchers for Obtania modules. */
object ObtaniaDispatchers {

    /** Single-thread dispatcher for Realm work. */
    @JvmStatic @get:JvmName("realmDispatcher")
    val Realm: CoroutineDispatcher = Executors.newFixedThreadPool(1) { runnable ->
        Thread(ThreadGroup("Obtania Realm Group"), runnable, "Obtania Realm Dispatcher")
    }.asCoroutineDispatcher()
    /**
     * The JvmName keeps this getter's JVM name from clashing with the getRealm function below.
     */
    val realm: CoroutineDispatcher @JvmName("realmLowercase") get() = Realm
    fun getRealm(): CoroutineDispatcher = Realm
}
