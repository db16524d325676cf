/*
 * Handles the result of a bundle purchase in stages. It first writes the bought prints found under
 * key "p" into Realm and parses the whole result. Then it asks for the local user's print counts
 * and writes them onto the stored quidds. Only when that counts request reaches onFinish are the
 * parsed prints given Realm copies of their quidds, passed to onGotResult and shown.
 * isForOnboarding and the update interface have to be set before the purchase response arrives.
 */
package com.obtania.obtania.network.badcallbacks

import com.google.gson.JsonObject
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.data.ObtaniaBundlePurchaseResults
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.JSONObjectApiCallback
import com.obtania.obtania.network.callbacks.LocalUserObtaniaPrintCountsApiCallback
import com.obtania.obtania.network.badcallbacks.ObtaniaBundlePurchaseResultApiCallback.UpdateObtaniaBundleInterface
import com.obtania.obtania.quiddcore.sources.ui.displayitems.BaseDisplayItem
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaPrintDisplayItem
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragmentBuilder
import com.obtania.obtania.utils.RealmUtils
import java.util.HashMap

open class ObtaniaBundlePurchaseApiCallback : JSONObjectApiCallback<ObtaniaBundlePurchaseResults>(
    ObtaniaBundlePurchaseResults::class.java
) {
    /** Set by the older onboarding free bundle step: the bought prints open in the onboarding viewer. */
    protected var isForOnboarding = false
    /**
     * This is optional; it is told of the bundle only when the result carries one.
     */
    private var updateObtaniaBundleInterface: UpdateObtaniaBundleInterface? = null

    fun setUpdateBundleInterface(updateObtaniaBundleInterface: UpdateObtaniaBundleInterface) {
        this.updateObtaniaBundleInterface = updateObtaniaBundleInterface
    }

    /**
     * For each print, it looks up the quidd by obtaniaId and attaches a detached copy, so the
     * result stays usable after the realm closes. Prints with no stored quidd keep their current
     * obtania, and a null list does nothing.
     */
    private fun updateResultWithRealmData(obtaniaBundlePurchase: ObtaniaBundlePurchaseResults) {
        val realm = RealmManager.getDefaultRealm()
        val obtaniaPrints = obtaniaBundlePurchase.obtaniaPrints
        if (obtaniaPrints != null) {
            for (obtaniaPrint in obtaniaPrints) {
                RealmUtils.findObtania(realm, obtaniaPrint.obtaniaId)?.let {
                    obtaniaPrint.obtania = realm.copyFromRealm(it)
                }
            }
        }
        realm.close()
    }

    override fun onSuccessResult(response: ObtaniaResponse<JsonObject>) {
        // The parent handling runs first, before any Realm work here.
        super.onSuccessResult(response)
        // Prints under key "p" are written to Realm before the counts request, so findObtania can
        // see any new quidds when the results are filled in.
        val jsonArray = response.results?.get("p")?.asJsonArray
        // jsonArray is null when results or "p" is missing. getAsJsonArray throws if "p" exists
        // but is not an array.
        onUpdateArrayObjectRealm(jsonArray, ObtaniaPrint::class.java)
        val purchaseResults = GsonUtils.defaultGson.fromJson(
            response.results, ObtaniaBundlePurchaseResults::class.java
        )

        // purchaseResults is captured by this callback, and all further processing happens only
        // through it.
        NetworkHelper.GetUserObtaniaPrintCounts(
            AppPrefs.getLocalUserId(),
            object : LocalUserObtaniaPrintCountsApiCallback() {
                override fun onSuccessResult(response: ObtaniaResponse<HashMap<Int, Int>>) {
                    super.onSuccessResult(response)
                    val realm = RealmManager.getDefaultRealm()
                    // All count updates are written in one transaction.
                    realm.beginTransaction()
                    for (obtaniaId in response.results.keys) {
                        // Each entry maps a quidd id to the owned count, with a null count stored
                        // as 0. Ids that have no stored quidd are skipped.
                        val countPrints = response.results[obtaniaId] ?: 0
                        RealmUtils.findObtania(realm, obtaniaId)?.run {
                            countPrintsOwned = countPrints
                            realm.copyToRealmOrUpdate(this)
                        }
                    }
                    realm.commitTransaction()
                    realm.close()
                }

                // The steps run in this order so that onGotResult and the viewer get prints whose
                // quidds carry the counts written above. For example, a count response of {12: 3}
                // leaves a print with obtaniaId 12 holding a copy whose countPrintsOwned is 3.
                override fun onFinish() {
                    super.onFinish()
                    updateResultWithRealmData(purchaseResults)
                    onGotResult(purchaseResults)
                    showBoughtPrints(purchaseResults)
                }
            })
    }

    /**
     * This is a hook for subclasses, and the default does nothing.
     */
    open fun onGotResult(result: ObtaniaBundlePurchaseResults) {}

    /**
     * Tells the update interface of the bundle as it now stands and, when an activity is attached,
     * opens the bought prints in the viewer (the onboarding viewer when isForOnboarding is set).
     */
    private fun showBoughtPrints(results: ObtaniaBundlePurchaseResults) {
        results.bundle?.let { updateObtaniaBundleInterface?.updateBundle(it) }
        // Without an attached activity, only the bundle update goes out and no viewer opens.
        if (attachedActivity == null) return
        // A null print list gives an empty set of display items.
        val builder = ObtaniaViewerDialogFragmentBuilder()
            .setDisplayItems(results.obtaniaPrints.orEmpty().map<ObtaniaPrint, BaseDisplayItem> { ObtaniaPrintDisplayItem(it) })
            .setDisplayMode(ObtaniaViewerDialogFragment.DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS)
        builder.obtaniaBundle = results.bundle
        if (isForOnboarding) builder.setIsOnboarding()
        builder.show()
    }
}
