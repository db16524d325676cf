/*
 * On any broadcast it receives, with no check of the intent's action, this receiver deletes every
 * object of five cached model types from the default Realm, then finishes the most recently
 * resumed app screen if one is returned.
 */
package com.obtania.obtania.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.managers.RealmManager

// Clears locale-dependent cached content when the device language changes.
class LocaleChangeBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        ObtaniaLog.log("LocaleBroadcastRcv", "Received locale change receiver context: $context")

        val realm = RealmManager.getDefaultRealm()
        // All five deletions run between beginTransaction and commitTransaction, so they are
        // committed together, and Realm rejects writes made outside a transaction.
        realm.beginTransaction()

        // Channels, Sets, Quidds, Prints and BasicPosts are locale dependent, so delete all of them.
        realm.where(Channel::class.java).findAll().deleteAllFromRealm()
        realm.where(ObtaniaSet::class.java).findAll().deleteAllFromRealm()
        realm.where(Obtania::class.java).findAll().deleteAllFromRealm()
        realm.where(ObtaniaPrint::class.java).findAll().deleteAllFromRealm()
        realm.where(BasicPost::class.java).findAll().deleteAllFromRealm()

        realm.commitTransaction()

        // Finish the most recently resumed activity.
        val activity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
        // When no activity is returned, nothing is finished, but the deletions above stay
        // committed.
        activity?.finish()
    }

    companion object
}
