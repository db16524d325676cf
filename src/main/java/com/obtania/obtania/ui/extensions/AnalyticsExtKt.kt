/*
 * Turns app actions into analytics events sent through trackObtaniaEvent, keyed by an
 * ObtaniaAnalyticsLibrary event type title. Session and offer-dialog events pass either no
 * properties or the caller's map. The three post events build the same six-entry map from the
 * post, the current time and the view location. The praise event adds the post's like count, and
 * the share event adds the destination title.
 */
package com.obtania.obtania.ui.extensions

import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary.BasicPostViewLocation
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary.ShareDestination
import com.obtania.obtania.models.realm.BasicPost

fun AnalyticsLibraryManager.startTrackingSession() {
    val eventType = ObtaniaAnalyticsLibrary.EventType.SESSION.title
    // No properties accompany a session event.
    AnalyticsLibraryManager.trackObtaniaEvent(eventType, null)
}

fun AnalyticsLibraryManager.trackOfferDialogInteraction(properties: Map<String, Any>? = null) {
    val eventType = ObtaniaAnalyticsLibrary.EventType.OFFER_DIALOG_INTERACTION.title
    AnalyticsLibraryManager.trackObtaniaEvent(eventType, properties)
}

fun AnalyticsLibraryManager.trackPostViewed(post: BasicPost, location: BasicPostViewLocation) {
    val eventType = ObtaniaAnalyticsLibrary.EventType.VIEW_SHELFIE.title
    // The event type is repeated inside the map under "t". "ts-c" is the post timestamp
    // integer-divided by 1000 (1_699 becomes 1), while "ts" is the raw current epoch milliseconds,
    // so the two differ in scale.
    val properties = hashMapOf<String, Any>(
        "t" to eventType,
        "id-p" to post.identifier,
        "id-u" to post.userId,
        "ts-c" to post.timestamp / 1000L,
        "ts" to System.currentTimeMillis(),
        "l" to location.title
    )
    trackObtaniaEvent(eventType, properties)
}

fun AnalyticsLibraryManager.trackShelfiePraised(post: BasicPost, location: BasicPostViewLocation) {
    val eventType = ObtaniaAnalyticsLibrary.EventType.PRAISE_SHELFIE.title
    // "cpc" carries the like count as read from the post at the moment of the call.
    val properties = hashMapOf<String, Any>(
        "t" to eventType,
        "id-p" to post.identifier,
        "id-u" to post.userId,
        "ts-c" to post.timestamp / 1000L,
        "ts" to System.currentTimeMillis(),
        "l" to location.title,
        "cpc" to post.countLikes
    )
    AnalyticsLibraryManager.trackObtaniaEvent(eventType, properties)
}

fun AnalyticsLibraryManager.trackShelfieShared(post: BasicPost, location: BasicPostViewLocation, sharingMethod: ShareDestination) {
    val eventType = ObtaniaAnalyticsLibrary.EventType.SHARE_SHELFIE.title
    // "s-n" records the share destination's title alongside the usual post fields.
    val properties = hashMapOf<String, Any>(
        "t" to eventType,
        "id-p" to post.identifier,
        "id-u" to post.userId,
        "ts-c" to post.timestamp / 1000L,
        "ts" to System.currentTimeMillis(),
        "l" to location.title,
        "s-n" to sharingMethod.title
    )
    AnalyticsLibraryManager.trackObtaniaEvent(eventType, properties)
}
