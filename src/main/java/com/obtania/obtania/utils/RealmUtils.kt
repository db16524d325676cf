/*
 * Looks up, creates and saves Realm records of users, sets, Obtania, channels, prints and badges,
 * and repairs the links between them. Lookups match the identifier field and return the first
 * managed object or null. Each fix method copies its object in with copyToRealmOrUpdate, then
 * finds related records by their foreign id fields and links them. With withTransaction true a
 * method opens and commits its own write transaction; with false the caller must already be inside
 * one, which lets the list forms batch many items, since Realm rejects nested transactions.
 */
package com.obtania.obtania.utils

import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.ext.copyFromRealm
import com.obtania.obtania.models.ext.executeTransactionAndClose
import com.obtania.obtania.models.realm.Badge
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.ShowcaseBody
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.UserAccount
import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import kotlin.io.use

object RealmUtils {
    /**
     * Returns a managed User bound to the given realm, or null when none has that identifier.
     */
    @JvmStatic
    fun findUser(realm: Realm, identifier: Int): User? {
        return findRealmObject(realm, identifier, User::class.java)
    }

    /**
     * When no stored user matches, a placeholder is saved with username GUEST_ plus the id, so
     * identifier 42 becomes GUEST_42; the caller gets the managed copy returned by
     * copyToRealmOrUpdate, not the new local object.
     */
    @JvmStatic
    fun findOrCreateUser(realm: Realm, identifier: Int, withTransaction: Boolean): User {
        findUser(realm, identifier)?.let { return it }

        val u = User(identifier)
        u.username = "GUEST_$identifier"

        if (withTransaction) realm.beginTransaction()
        val savedUser = realm.copyToRealmOrUpdate(u)
        if (withTransaction) realm.commitTransaction()
        return savedUser
    }

    @JvmStatic
    fun findObtaniaSet(realm: Realm, identifier: Int): ObtaniaSet? {
        return findRealmObject(realm, identifier, ObtaniaSet::class.java)
    }

    /**
     * Same find-or-create flow as for users; a new set carries only its identifier.
     */
    fun findOrCreateObtaniaSet(realm: Realm, identifier: Int, withTransaction: Boolean): ObtaniaSet {
        findObtaniaSet(realm, identifier)?.let { return it }

        val qs = ObtaniaSet()
        qs.identifier = identifier
        if (withTransaction) realm.beginTransaction()
        val savedQS = realm.copyToRealmOrUpdate(qs)
        if (withTransaction) realm.commitTransaction()

        return savedQS
    }

    /**
     * The list form of fixObtaniaSet, as in the older RealmUtils.
     */
    @JvmStatic
    fun fixObtaniaSets(realm: Realm, obtaniaSets: List<ObtaniaSet>, withTransaction: Boolean) {
        // One transaction wraps the whole list and each set is fixed with withTransaction false,
        // because beginning a second transaction inside an open one fails.
        if (withTransaction) realm.beginTransaction()
        obtaniaSets.forEach { fixObtaniaSet(realm, it, false) }
        if (withTransaction) realm.commitTransaction()
    }

    /**
     * Ensures that the object we're saving has the channel we need
     */
    @JvmStatic
    fun fixObtaniaSet(realm: Realm, qs: ObtaniaSet?, withTransaction: Boolean) {
        if (qs == null) {
            return
        }
        if (withTransaction) {
            realm.beginTransaction()
        }

        // The channel is taken off the incoming set before copying, so copyToRealmOrUpdate does
        // not also write the set's embedded channel over a stored one; the old value is kept as a
        // fallback.
        val oldChannel = qs.channel
        qs.channel = null
        val copyQS = realm.copyToRealmOrUpdate(qs)
        // A stored channel whose identifier equals channelId takes precedence.
        copyQS.channel = realm.where(Channel::class.java).equalTo("identifier", copyQS.channelId)
                .findFirst()

        // Only when no channel is stored is the embedded one saved and used, so a set arriving
        // with a channel never ends up without one.
        if (copyQS.channel == null && oldChannel != null) {
            copyQS.channel = realm.copyToRealmOrUpdate(oldChannel)
        }
        // Every stored Obtania whose obtaniaSetIdentifier matches is linked both ways to the saved
        // set.
        realm.where(Obtania::class.java).equalTo("obtaniaSetIdentifier", copyQS.identifier).findAll()?.let {
            if (it.size > 0) {
                for (q in it) {
                    copyQS.addObtania(q)
                    q.updateObtaniaSet(copyQS)
                    realm.copyToRealmOrUpdate(q)
                }
            }
        }
        realm.copyToRealmOrUpdate(copyQS)
        if (withTransaction) {
            realm.commitTransaction()
        }
    }

    @JvmStatic
    fun findObtania(realm: Realm, identifier: Int): Obtania? {
        return findRealmObject(realm, identifier, Obtania::class.java)
    }

    @JvmStatic
    fun fixObtania(realm: Realm, quidds: List<Obtania>, withTransaction: Boolean) {
        // Same batching as fixObtaniaSets: one transaction for the list, none per item.
        if (withTransaction) {
            realm.beginTransaction()
        }
        for (q in quidds) {
            fixObtania(realm, q, false)
        }
        if (withTransaction) {
            realm.commitTransaction()
        }
    }

    fun fixObtania(realm: Realm, obtania: Obtania?, withTransaction: Boolean) {
        if (obtania == null) {
            return
        }

        if (withTransaction) {
            realm.beginTransaction()
        }

        // The Obtania is saved first, so it is stored even when no set matches its
        // obtaniaSetIdentifier.
        val copyObtania = realm.copyToRealmOrUpdate(obtania)
        val qs = realm.where(ObtaniaSet::class.java).equalTo("identifier", copyObtania.obtaniaSetIdentifier).findFirst()
        // The obtania is already saved by now; with no stored set there is nothing to link, but an
        // open transaction must still be committed.
        if (qs == null) {
            if (withTransaction) {
                realm.commitTransaction()
            }
            return
        }

        // The link is made in both directions, then both records are written.
        qs.addObtania(copyObtania)
        copyObtania.updateObtaniaSet(qs)
        realm.copyToRealmOrUpdate(qs)
        realm.copyToRealmOrUpdate(copyObtania)

        if (withTransaction) {
            realm.commitTransaction()
        }
    }

    /**
     * Saves the given user. Any user other than the local one is merged
     * into its stored record (or a new one) before being saved.
     */
    fun saveOrUpdateUser(realm: Realm?, u: User?, withTransaction: Boolean = true): User? {
        // A null realm or user returns null before any transaction is opened.
        if (u == null || realm == null) {
            return null
        }
        if (withTransaction) {
            realm.beginTransaction()
        }

        var createdUser: User = u
        // The local user is saved exactly as given, replacing its stored record. Any other user is
        // merged: only the fields below are copied onto the stored record, so stored fields
        // outside that list keep their old values, and a user not yet stored starts from a fresh
        // User.
        if (u.identifier != AppPrefs.getLocalUserId()) {
            createdUser = findUser(realm, u.identifier) ?: User(u.identifier)

            //these items will be updated regardless
            createdUser.username = u.username
            createdUser.isBlocked = u.isBlocked
            createdUser.countFriends = u.countFriends
            createdUser.countPrints = u.countPrints
            createdUser.countSetsCompleted = u.countSetsCompleted
            createdUser.countTrades = u.countTrades
            createdUser.isModerator = u.isModerator
            createdUser.isReported = u.isReported
            createdUser.joinDateTimestamp = u.joinDateTimestamp
            createdUser.blurb = u.blurb
            createdUser.setImageNameProfile(u.getImageNameProfile())
            createdUser.setFriendRequestStatus(u.getFriendRequestStatus())
        }
        val user = realm.copyToRealmOrUpdate(createdUser)
        if (withTransaction) {
            realm.commitTransaction()
        }
        return user
    }

    /**
     * Saves or updates
     */
    fun saveOrUpdateUser(user: User?) {
        // Uses the default withTransaction of true, so the save runs in its own transaction before
        // the realm is closed.
        val realm = RealmManager.getDefaultRealm()
        saveOrUpdateUser(realm, user)
        realm.close()
    }

    /**
     * @return all saved quidds
     */
    @JvmStatic
    fun getAllSavedObtania(realm: Realm): RealmResults<Obtania> {
        // The results are live and tied to the given realm, so they are only valid while it stays
        // open.
        return realm.where(Obtania::class.java).findAll()
    }

    /**
     * The account is found under the local user id kept in AppPrefs.
     */
    fun findLocalUserAccount(realm: Realm): UserAccount? {
        val localUserId = AppPrefs.getLocalUserId()
        return findRealmObject(realm, localUserId, UserAccount::class.java)
    }

    @JvmStatic
    fun findChannel(realm: Realm, identifier: Int): Channel? {
        return findRealmObject(realm, identifier, Channel::class.java)
    }

    /**
     * The list form of fixChannel, as in the older RealmUtils (the older startup task fixes every
     * stored channel with it inside its own transaction).
     */
    @JvmStatic
    fun fixChannels(realm: Realm, channels: List<Channel>, withTransaction: Boolean) {
        if (withTransaction) realm.beginTransaction()
        channels.forEach { fixChannel(realm, it, false) }
        if (withTransaction) realm.commitTransaction()
    }

    /**
     * The mirror of fixObtaniaSet: that method pulls a stored channel into a set by channelId, and
     * this one pushes a saved channel into every stored set with that channelId, so the link forms
     * whichever of the two is saved first.
     */
    @JvmStatic
    fun fixChannel(realm: Realm, channel: Channel?, withTransaction: Boolean) {
        if (channel == null) {
            return
        }
        if (withTransaction) {
            realm.beginTransaction()
        }
        // Every stored ObtaniaSet with a matching channelId is pointed at the saved channel.
        val c = realm.copyToRealmOrUpdate(channel)
        realm.where(ObtaniaSet::class.java).equalTo("channelId", c.identifier).findAll()?.let { realmResults ->
            if (realmResults.size > 0) {
                for (obtaniaSet in realmResults) {
                    obtaniaSet.channel = c
                    realm.copyToRealmOrUpdate(obtaniaSet)
                }
            }
        }
        if (withTransaction) {
            realm.commitTransaction()
        }
    }

    fun findObtaniaPrint(realm: Realm, obtaniaPrintIdentifier: Long): ObtaniaPrint? {
        return findRealmObject(realm, obtaniaPrintIdentifier, ObtaniaPrint::class.java)
    }

    /**
     * All three fields must match; userId defaults to the local user, and only the first match is
     * returned.
     */
    fun findObtaniaPrintForObtania(realm: Realm, obtaniaId: Int, printNumber: Long, userId: Int = AppPrefs.getLocalUserId()): ObtaniaPrint? {
        return realm.where(ObtaniaPrint::class.java).equalTo("obtaniaId", obtaniaId)
                .equalTo("printNumber", printNumber)
                .equalTo("userId", userId)
                .findFirst()
    }

    fun fixObtaniaPrint(realm: Realm, obtaniaPrint: ObtaniaPrint?, withTransaction: Boolean) {
        if (obtaniaPrint == null) {
            return
        }
        if (withTransaction) {
            realm.beginTransaction()
        }
        // The print gets a detached copy of the stored Obtania, so the object passed in never holds
        // a live Realm reference.
        val obtania = realm.where(Obtania::class.java).equalTo("identifier", obtaniaPrint.obtaniaId).findFirst()
        // With no stored Obtania the print is saved without its obtania link.
        if (obtania == null) {
            realm.copyToRealmOrUpdate(obtaniaPrint)
            if (withTransaction) {
                realm.commitTransaction()
            }
            return
        }
        // copyFromRealm returns a detached copy, which copyToRealmOrUpdate then writes back
        // together with the print.
        obtaniaPrint.obtania = realm.copyFromRealm(obtania)
        realm.copyToRealmOrUpdate(obtaniaPrint)
        if (withTransaction) {
            realm.commitTransaction()
        }
    }

    /**
     * The realm is opened and closed by use; the found badge goes through copyFromRealm before
     * that, and a missing badge gives null.
     */
    fun getBadgeById(identifier: Int): Badge? {
        return RealmManager.getDefaultRealm().use { realm ->
            realm.where(Badge::class.java).equalTo("identifier", identifier).findFirst()?.let {
                it.copyFromRealm()
            }
        }
    }

    /**
     * copyToRealmOrUpdate inserts the badge or overwrites the stored one with the same primary
     * key.
     */
    suspend fun updateOrCreateBadge(badge: Badge) {
        executeTransactionAndClose { it.copyToRealmOrUpdate(badge) }
    }

    /**
     * Long and Int overloads exist because the identifier fields differ in type; both return the
     * first match or null.
     */
    fun <T : RealmObject?> findRealmObject(realm: Realm, identifier: Long, clazz: Class<T>?): T? {
        return realm.where(clazz).equalTo("identifier", identifier).findFirst()
    }
    fun <T : RealmObject?> findRealmObject(realm: Realm, identifier: Int, clazz: Class<T>?): T? {
        return realm.where(clazz).equalTo("identifier", identifier).findFirst()
    }

    /**
     * Fetches from the default realm, which this method does not close, so the result stays
     * managed by it.
     */
    fun findShowcaseBody(identifier: Int): ShowcaseBody? {
        return findShowcaseBody(RealmManager.getDefaultRealm(), identifier)
    }

    fun findShowcaseBody(realm: Realm, identifier: Int): ShowcaseBody? {
        return findRealmObject(realm, identifier, ShowcaseBody::class.java)
    }
}
