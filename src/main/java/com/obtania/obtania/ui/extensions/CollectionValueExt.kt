/*
 * Turns a collection value's delta into a colour and a bracketed label: a zero delta gives the
 * no-change colour and "(--)", and a positive delta gets a leading plus.
 */
package com.obtania.obtania.ui.extensions

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.models.realm.CollectionValue

fun CollectionValue.getDeltaPair(): Pair<Int, String> {
    val shortDelta = delta.asCommaString()
    return if (delta == 0L) {
        Pair(R.color.cv_no_change.asColor(), "(--)")
    } else if (delta < 0) {
        Pair(R.color.cv_negative_change.asColor(), "($shortDelta)")
    } else {
        Pair(R.color.cv_positive_change.asColor(), "(+$shortDelta)")
    }
}
