package com.obtania.obtania.enums

/**
 * All sends false under "shiny", so it filters to non-shiny items when the key is sent.
 */
public enum class ShinyFilterField(public var queryValue: Boolean) {
    All(false),
    Shiny(true);

    companion object {
        public var queryKey: String = "shiny"
    }
}
