/*
 * Keeps an email only when Android's email pattern matches it, otherwise returns empty.
 */
package com.obtania.obtania.models.realm

import android.util.Patterns

internal fun validateEmailOrEmpty(email: String) =
    when {
        email.isEmpty() -> ""
        Patterns.EMAIL_ADDRESS.matcher(email).matches() -> email
        else -> ""
    }
