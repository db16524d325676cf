/*
 * Makes the styled text view clickable from creation. Until a caller sets its own click listener,
 * which replaces this one, a tap shows a toast.
 */
package com.obtania.obtania.quiddcore.sources.ui

import android.content.Context
import android.util.AttributeSet
import com.obtania.obtania.core.ui.ObtaniaToast

open class ObtaniaTextViewButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ObtaniaTextView(context, attrs, defStyleAttr) {

    init {
        setOnClickListener { ObtaniaToast.show("Missing OnClickListener") }
    }

}
