/*
 * Text view used as a button whose default click listener shows a "Missing OnClickListener" toast
 * until callers replace it with their own listener.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui

import android.content.Context
import android.util.AttributeSet
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast

open class ObtaniaTextViewButton
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : ObtaniaTextView(context, attrs, defStyleAttr) {

    init {
        setOnClickListener { ObtaniaToast.show("Missing OnClickListener") }
    }
}
