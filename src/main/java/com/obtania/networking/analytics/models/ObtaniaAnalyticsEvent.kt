/*
 * Builds an event whose attribute list is the user group followed by the given interaction, object
 * and navigation groups, in that order.
 */
package com.obtania.networking.analytics.models

open class ObtaniaAnalyticsEvent(
    interactionAttributes: InteractionAttributeAnalytics,
    objectAttributes: ObjectAttributeAnalytics,
    navigationAttributes: NavigationAttributeAnalytics
) : BaseObtaniaAnalyticsEvent() {
    /**
     * Runs after the base class has created its list, and the order of these adds decides which
     * group wins on shared keys.
     */
    init {
        getAttributes().let {
            it.add(interactionAttributes)
            it.add(objectAttributes)
            it.add(navigationAttributes)
        }
    }
}
