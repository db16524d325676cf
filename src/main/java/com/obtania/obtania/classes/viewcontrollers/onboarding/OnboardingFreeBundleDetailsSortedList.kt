/*
 * Replaces the shop's bundle-detail rows with a fixed pair for onboarding: setBundle clears the
 * list, then adds header type 0 and type 10 between one begin and end of batched updates.
 */
package com.obtania.obtania.Classes.ViewControllers.Onboarding

import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsAdapter
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsSortedList

class OnboardingFreeBundleDetailsSortedList(onboardingFreeBundleDetailsAdapter: OnboardingFreeBundleDetailsAdapter):
    BundleDetailsSortedList(onboardingFreeBundleDetailsAdapter as BundleDetailsAdapter) {

    companion object {
        val TYPE_ONBOARDING_HEADER: Int = 0
    }

    override fun setBundle(obtaniaBundle: ObtaniaBundle) {
        beginBatchedUpdates()
        // Clearing first means repeated calls still leave exactly two rows.
        clear()

        // Add headers
        add(TYPE_ONBOARDING_HEADER)
        add(10)

        endBatchedUpdates()
    }
}
