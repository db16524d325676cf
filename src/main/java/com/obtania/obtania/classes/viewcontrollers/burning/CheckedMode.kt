/*
 * Three check states for burning: none, duplicates, or all.
 */
package com.obtania.obtania.classes.viewcontrollers.burning

enum class CheckedMode {
    None,
    Dupes,
    All
}
