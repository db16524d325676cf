package com.obtania.obtania.enums

/**
 * eventParamValue is the string reported for each keyboard kind.
 */
public enum class KeyboardType(public val eventParamValue: String) {

    ObtaniaKeyboard("android_keyboard"),
    QBoard("android_qboard")
}
