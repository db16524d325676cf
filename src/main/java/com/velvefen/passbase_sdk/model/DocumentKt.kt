/*
 * Lookup helpers over a Document array that compare ids after applying toLowerCaseA to both sides
 * and use the first match. When nothing matches, getName returns null and isNeedBack returns
 * false.
 */
@file:JvmName("DocumentKt")

package com.velvefen.passbase_sdk.model

import android.content.Context
import com.velvefen.passbase_sdk.extension.toLowerCaseA

internal fun Array<Document>.getName(context: Context, id: String?): String? {
    return this
        .find { it.id.toLowerCaseA() == id?.toLowerCaseA() }
        ?.name(context)
}

internal fun Array<Document>.isNeedBack(id: String?): Boolean {
    return this
        .find { it.id.toLowerCaseA() == id?.toLowerCaseA() }
        ?.isNeedBackSide
        ?: false
}
