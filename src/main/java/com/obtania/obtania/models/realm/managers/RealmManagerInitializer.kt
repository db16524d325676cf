/*
 * Lets AndroidX App Startup call RealmManager.init during app start; it lists no dependencies, so
 * nothing else must initialize first.
 */
package com.obtania.obtania.models.realm.managers

import android.content.Context
import androidx.startup.Initializer

internal class RealmManagerInitializer : Initializer<RealmManager> {
    override fun create(context: Context): RealmManager {
        return RealmManager.also { it.init(context = context) }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = mutableListOf()
}
