package com.obtania.obtania.enums

/**
 * title is the string passed as the link type, not a display label.
 */
public enum class BranchLinkType(public val title: String) {

    Invite("app_invite"),
    SetShare("set_share"),
    ObtaniaShare("obtania_share"),
    ObtaniaPrintShare("obtania_print_share")
}
