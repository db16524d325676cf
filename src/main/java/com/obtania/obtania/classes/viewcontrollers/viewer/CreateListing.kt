/*
 * Saves a print to Realm off the main thread, then on the main thread opens the listing creator
 * for that print. If the print qualifies for a checklist, a dialog first asks the user to confirm.
 * The UI step starts only after the save has returned.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.shelfie.ShelfieCreatorActivity
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.managers.RealmManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun ItemDetailsFragment.createListing(obtaniaPrint: ObtaniaPrint) {
    withContext(Dispatchers.IO) {
        // The set is detached while the print is copied into Realm and restored afterwards
        val set = obtaniaPrint.obtania?.obtaniaSet
        obtaniaPrint.obtania?.obtaniaSet = null
        // The write runs on the Realm dispatcher, and `use` closes the Realm instance even if the
        // transaction throws.
        withContext(ObtaniaDispatchers.getRealm()) {
            RealmManager.getDefaultRealm().use { realm -> realm.executeTransaction { realm.copyToRealmOrUpdate(obtaniaPrint) } }
        }
        // If the copy throws, this line is skipped and the print keeps a null set.
        obtaniaPrint.obtania?.obtaniaSet = set
    }

    withContext(Dispatchers.Main) {
        // Cancellation during the save means no dialog is shown and nothing is launched.
        if (!isActive) return@withContext
        // A null flag counts as not qualified, so the launcher opens directly.
        if (obtaniaPrint.isChecklistQualifierItem == true) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.Checklist)
                .setMessage(R.string.This_item_is_currently_qualified_for_an_active_checklist_listing_it_could_disqualify_you_from_the_Checklist)
                .setPositiveButton(resources.getString(R.string.Confirm)) { dialogInterface, _ ->
                    ShelfieCreatorActivity.startMeWithLauncher(requireContext(), basicPostLauncher, obtaniaPrint.identifier)
                    // The launcher starts before the dialog closes, and only on confirm. Cancel
                    // just dismisses the dialog.
                    dialogInterface.dismiss()
                }
                .setNegativeButton(resources.getString(R.string.Cancel)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }.show()
        }
        else {
            ShelfieCreatorActivity.startMeWithLauncher(requireContext(), basicPostLauncher, obtaniaPrint.identifier)
        }
    }
}
