/*
 * Records the kind of interaction, the element type and the element text, and writes the set ones
 * into a map under snake-case keys.
 */
package com.obtania.networking.analytics.models

class InteractionAttributeAnalytics : BaseAnalyticsAttributes() {

    enum class InteractionType (val title: String) {
        Viewed("viewed"),
        Clicked("clicked"),
        Followed("followed"),
        Bought("bought"),
        Got("got")
    }

    enum class ElementType(val title: String) {
        Post("post"),
        Link("link"),
        Button("button"),
        User("user"),
        Banner("banner"),
        Tile("tile"),
        Item("item"),
        Bundle("bundle")
    }

    /**
     * Written under the key "interaction_type", not a key derived from this field's name.
     */
    private var interactionName: InteractionType? = null
    private var elementType: ElementType? = null
    private var elementText: String? = null


    override fun asMap(): HashMap<String, Any> {
        val dict = HashMap<String, Any>()
        interactionName?.let {
            dict["interaction_type"] = it.title
        }
        elementType?.let {
            dict["element_type"] = it.title
        }
        elementText?.let {
            dict["element_text"] = it
        }
        return dict
    }

    /**
     * Every setter here accepts null, which removes that key from the next asMap result.
     */
    fun setElementText(text: String?): InteractionAttributeAnalytics {
        elementText = text
        return this
    }

    fun setElementType(type: ElementType?): InteractionAttributeAnalytics {
        elementType = type
        return this
    }

    fun setInteractionType(type: InteractionType?): InteractionAttributeAnalytics {
        interactionName = type
        return this
    }
}
