/*
 * Lists the two colour themes, DARK and WHITE.
 */
package com.velvefen.passbase_sdk.model

enum class Theme {
    DARK,
    WHITE
}
