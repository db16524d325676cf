/*
 * Fetches the set from the network before opening its details screen by id. A restricted age
 * rating shows the restricted error instead, and a null fetch result shows an Oops dialog asking
 * the user to try again.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import android.content.Context

import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.SingleButtonDialog

internal suspend fun startMeCoroutine(obtaniaSetId: Int, context: Context) {
    val repo = ObtaniaSetRepository()
    repo.getObtaniaSetFromNetwork(obtaniaSetId)?.let { obtaniaSet ->
        if (ObtaniaCoppaManager.IsAgeRatingRestricted(obtaniaSet.ageRating))
            // The age check uses the freshly fetched set.
            ObtaniaSetDetailsActivity.showRestrictedError(context, obtaniaSet)
        else ObtaniaSetDetailsActivity.internalStartMe(context, obtaniaSetId)
    } ?: FloatingViewManager.addDialog(context, SingleButtonDialog(R.string.Oops.asString(), "Something went wrong retrieving the set, please try again.").setAcceptText(R.string.OK))
}
