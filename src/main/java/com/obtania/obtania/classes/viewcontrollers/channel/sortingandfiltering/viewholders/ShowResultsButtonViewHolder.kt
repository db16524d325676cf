/*
 * Shows the sheet's show-results button, styled as a pink outlined button that closes the bottom
 * sheet when tapped; its label can be replaced later through updateButtonText.
 */
package com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.ChannelSortFilterBottomSheet
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asColorStateList
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.quiddcore.sources.ui.BaseMaterialButton
import com.obtania.obtania.ui.extensions.findViewById

class ShowResultsButtonViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.material_button, parent, false)
) {

    private val button = findViewById<BaseMaterialButton>(R.id.button)

    fun onBind(bottomSheet: ChannelSortFilterBottomSheet) {
        val marginLeftAndRight = 8f.dpToPxInt()
        // Despite the name, this is used below as top and bottom padding, not as margins.
        val margins = 20f.dpToPxInt()
        val linearLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Only horizontal margins are set; vertical spacing comes from the padding.
            setMargins(marginLeftAndRight, 0, marginLeftAndRight, 0)
        }
        button.apply {
            strokeWidth = 1f.dpToPxInt()
            // Starts with a count of 0; the real label arrives only through updateButtonText.
            text = asString(R.string.Show_n_Results, 0)
            setTextColor(asColor(R.color.obtania_pink))
            strokeColor = asColorStateList(R.color.obtania_pink)
            rippleColor = asColorStateList(R.color.lightBackgroundColor2)
            backgroundTintList = asColorStateList(R.color.white_100_100)
            layoutParams = linearLayoutParams
            setPadding(0, margins, 0, margins)
            setOnClickListener {
                // Tapping only dismisses the sheet; no result is passed back from here.
                bottomSheet.dismiss()
            }
        }
    }

    /**
     * Sets the label directly, replacing the count-0 text from onBind until the next bind resets
     * it.
     */
    fun updateButtonText(buttonText: String) {
        button.text = buttonText
    }
}
