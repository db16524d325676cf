/*
 * Gates features and content for the local user and shows the related dialogs. Permission checks
 * go through restrictionsMap, a cache of AppPrefs filled by SetRestrictionsMap and guarded by
 * locking on the map. Age checks read the user's rating and birthday from AppPrefs on every call.
 * Dialogs go through FloatingViewManager onto the given screen or, for ShowRestrictedDialog, onto
 * currentActivity as set by the reference calls.
 */
package com.obtania.obtania.coppa

import android.content.Context
import android.util.SparseArray
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums.DeepLinkLocationType
import com.obtania.obtania.enums.Enums.Restriction
import com.obtania.obtania.enums.Enums.RestrictionDialogType
import com.obtania.obtania.models.ext.retrieveRestriction
import com.obtania.obtania.models.ext.retrieveUserRating
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ChannelRemoveDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.SingleButtonDialog
import java.util.Calendar

/**
 * The local user's COPPA state: the per-feature permissions stored in AppPrefs (kept in a map
 * that SetRestrictionsMap rebuilds), the content age rating, and the dialogs that tell the user a
 * feature or content is restricted.
 */
object ObtaniaCoppaManager {
    /**
     * Empty until SetRestrictionsMap runs; every read and write holds this map's own lock.
     */
    private val restrictionsMap = HashMap<Restriction, Boolean>()

    /**
     * The screen that restricted dialogs are shown on when a caller passes none.
     */
    @JvmField
    var currentActivity: ObtaniaBaseActivity? = null

    /**
     * Pair with UnReferenceCurrentActivity when that screen goes away, so dialogs are not sent to
     * a finished activity.
     */
    @JvmStatic
    fun ReferenceCurrentActivity(activity: ObtaniaBaseActivity?) {
        currentActivity = activity
    }

    @JvmStatic
    fun UnReferenceCurrentActivity() {
        currentActivity = null
    }

    /**
     * Reads every stored permission into the map; run at start and after new permissions arrive.
     */
    @JvmStatic
    fun SetRestrictionsMap() {
        val appPrefs = AppPrefs.getInstance()
        synchronized(restrictionsMap) {
            // Overwrites every Restriction entry in one locked pass, so readers wait until the
            // whole pass is done.
            Restriction.values().forEach { restrictionsMap[it] = appPrefs.retrieveRestriction(it) }
        }
    }

    @JvmStatic
    fun IsUserPermitted(restriction: Restriction): Boolean {
        synchronized(restrictionsMap) {
            // Before the map is filled, the stored value is read straight from AppPrefs, and that
            // read is not cached.
            return restrictionsMap[restriction] ?: AppPrefs.getInstance().retrieveRestriction(restriction)
        }
    }

    /**
     * Content rated above the user's content rating is restricted.
     */
    @JvmStatic
    fun IsAgeRatingRestricted(ageRating: Int): Boolean {
        // Equal ratings pass. With a user rating of 12, content rated 12 is allowed and content
        // rated 13 is restricted.
        return ageRating > AppPrefs.getInstance().retrieveUserRating()
    }

    /**
     * False when no birthday is stored.
     */
    @JvmStatic
    fun IsUserOldEnough(age: Int): Boolean {
        // The stored birthday is taken as epoch milliseconds.
        val birthday = AppPrefs.getInstance().retrieveLocalUserBirthday() ?: return false
        // Moving the birthday forward by age calendar years gives the moment the user reaches that
        // age.
        val oldEnoughFrom = Calendar.getInstance().apply {
            timeInMillis = birthday
            add(Calendar.YEAR, age)
        }
        // Reaching the age at exactly this moment counts as old enough, since only a threshold
        // after now fails.
        return !oldEnoughFrom.after(Calendar.getInstance())
    }

    /**
     * Deep link paths start with a DeepLinkLocationType name; null for any other first segment.
     */
    @JvmStatic
    fun GetDeepLinkLocationType(segment: String?): DeepLinkLocationType? {
        // Matching is exact and case-sensitive on the enum name, and a null segment matches
        // nothing.
        return DeepLinkLocationType.values().firstOrNull { it.name == segment }
    }

    /**
     * Stops following, in the stored channels, every channel rated above the user's rating.
     */
    @JvmStatic
    fun UnfavoriteRestrictedChannels() {
        // use closes the Realm afterwards, and the transaction commits all the unfollows together.
        RealmManager.getDefaultRealm().use { realm ->
            realm.executeTransaction {
                // The query names the fields ageRating and isUserFollowing as strings, so renaming
                // those Channel fields breaks it at run time.
                val channels = it.where(Channel::class.java)
                    .greaterThan("ageRating", AppPrefs.getInstance().retrieveUserRating())
                    .equalTo("isUserFollowing", true)
                    .findAll()
                for (channel in channels) {
                    channel.isUserFollowing = false
                }
            }
        }
    }

    /**
     * params may carry the content's age rating at key 0, which the message then names.
     */
    @JvmStatic
    @JvmOverloads
    fun ShowRestrictedDialog(type: RestrictionDialogType, context: Context? = null, params: SparseArray<*>? = null) {
        // An absent entry, or one that is not an Int, selects the feature message instead of the
        // content message.
        val ageRating = params?.get(0) as? Int
        val description = if (ageRating != null)
            ResourceManager.getResourceString(R.string.coppa_restricted_content_dialog_desc_text, ageRating)
        else
            ResourceManager.getResourceString(R.string.coppa_restricted_feature_dialog_desc_text)
        val dialog = SingleButtonDialog(ResourceManager.getResourceString(R.string.coppa_restrictions_dialog_title), description)
        // An explicit context wins over currentActivity.
        FloatingViewManager.addDialog(context ?: currentActivity, dialog)
    }

    @JvmStatic
    fun ShowOtherUserRestrictedDialog(activity: ObtaniaBaseActivity?, message: String?) {
        val dialog = SingleButtonDialog(ResourceManager.getResourceString(R.string.coppa_restrictions_dialog_title), message)
        FloatingViewManager.addDialog(activity, dialog)
    }

    @JvmStatic
    fun ShowChannelRemovedDialog(activity: ObtaniaBaseActivity?, channels: List<Channel>, onAccept: BaseDialog.BaseDialogCallback?) {
        // onAccept becomes the dialog's accept callback, passed on as given even when null.
        FloatingViewManager.addDialog(activity, ChannelRemoveDialog(channels).setOnAcceptCallback(onAccept))
    }

    /**
     * The parent center closes once the dialog is dismissed.
     */
    @JvmStatic
    fun ShowParentGateDeniedDialog(activity: ObtaniaBaseActivity) {
        val dialog = SingleButtonDialog(R.string.coppa_restrictions_dialog_title, R.string.coppa_parent_gate_denied_dialog_desc_text)
            .setOnDismissCallback(object : BaseDialog.BaseDialogCallback {
                override fun run() {
                    // Ends the activity that showed the dialog, however the dialog is dismissed.
                    activity.finish()
                }
            })
        FloatingViewManager.addDialog(activity, dialog)
    }
}
