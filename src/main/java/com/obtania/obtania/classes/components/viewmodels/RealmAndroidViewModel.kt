/*
 * The default Realm opens only on first access to realm. When the view model is cleared, its
 * change listeners are removed and it is closed.
 */
package com.obtania.obtania.classes.components.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.Realm

open class RealmAndroidViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val realmLazyDelegate: Lazy<Realm> = lazy {
        RealmManager.getDefaultRealm()
    }

    protected val realm: Realm by realmLazyDelegate

    override fun onCleared() {
        super.onCleared()
        // Checking the delegate avoids opening a Realm only to close it.
        if (realmLazyDelegate.isInitialized()) {
            realm.removeAllChangeListeners()
            realm.close()
        }
    }
}
