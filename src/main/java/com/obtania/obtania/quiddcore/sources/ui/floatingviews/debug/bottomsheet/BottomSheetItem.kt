/*
 * Describes one bottom sheet row: its label, its text color, the action run on tap, and whether
 * the sheet closes afterwards.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.debug.bottomsheet

import android.view.View
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor

data class BottomSheetItem(
    val text: String = "",
    val textColor: Int = R.color.darkTextColor.asColor(),
    val dismissOnClick: Boolean = true,
    val onClickListener: ((View) -> Unit)
)
