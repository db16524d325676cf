/*
 * Opens the default Realm as soon as the view model is constructed and closes it on clearing.
 * Subclasses use that single instance through realm.
 */
package com.obtania.obtania.classes.components.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.Realm

abstract class ObtaniaViewModel(
    application: Application
) : AndroidViewModel(application) {

    protected val realm: Realm = RealmManager.getDefaultRealm()

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }
}
