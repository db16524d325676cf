/*
 * Builds an analytics event that carries commerce attributes alongside the interaction, object and
 * navigation attributes passed to its superclass.
 */
package com.obtania.networking.analytics.models

class ObtaniaCommerceAnalyticsEvent(
	commerceAttributeAnalytics: CommerceAttributeAnalytics,
	interactionAttributes: InteractionAttributeAnalytics,
	objectAttributes: ObjectAttributeAnalytics,
	navigationAttributes: NavigationAttributeAnalytics
) : ObtaniaAnalyticsEvent(interactionAttributes, objectAttributes, navigationAttributes) {
	init {
		getAttributes().add(commerceAttributeAnalytics)
	}
}
