package com.obtania.obtania.classes.viewcontrollers.quiddsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

/** Cancels the old bind job, if any, then binds the set and its bundles **/
internal suspend fun CoroutineScope.rebindSetAndBundles(oldJob: Job?, activity: ObtaniaSetDetailsActivity, setAndBundles: SetAndBundle) {
    // Waits for the old job to finish cancelling, so two binds never run at the same time on the
    // activity.
    oldJob?.cancelAndJoin()
    // Null bundles are bound as an empty list.
    activity.bindSetAndBundles(this, setAndBundles.set, setAndBundles.bundles.orEmpty())
}
