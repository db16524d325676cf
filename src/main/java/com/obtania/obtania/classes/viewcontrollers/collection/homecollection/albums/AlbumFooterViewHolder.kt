/*
 * Shows a tappable tip footer at the end of the albums list. Its title depends on whether the
 * bound footer is the shiny tip or the award tip. The two onBind overloads differ only in the
 * title string. Each one stores the item, so the click listener set up in init passes the footer
 * bound at the moment to onTouch. A null item makes taps do nothing.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.AlbumShinyFooterTipMessageBinding
import com.obtania.obtania.models.realm.ObtaniaThemeColors
import com.obtania.obtania.ui.extensions.layoutInflater

class AlbumFooterViewHolder(
    private val binding: AlbumShinyFooterTipMessageBinding,
    theme: ObtaniaThemeColors,
    onTouch: (AlbumUI) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private var boundItem: AlbumUI? = null

    init {
        itemView.setOnClickListener {
            boundItem?.also { item ->
                onTouch(item)
            }
        }
    }

    fun onBind(boundItem: AlbumUIFooter.AlbumShiniesTipFooterMessage?) {
        this.boundItem = boundItem
        binding.titleTextView.text = R.string.shiny_tooltip_footer_title.asString(itemView.context)
    }

    fun onBind(boundItem: AlbumUIFooter.AlbumAwardsTipFooterMessage?) {
        this.boundItem = boundItem
        binding.titleTextView.text = R.string.award_tooltip_footer_title.asString(itemView.context)
    }

    companion object {

        fun newInstance(
            parent: ViewGroup,
            theme: ObtaniaThemeColors,
            onTouch: (AlbumUI) -> Unit
        ): AlbumFooterViewHolder {
            val binding =
                AlbumShinyFooterTipMessageBinding.inflate(parent.layoutInflater, parent,
                    false)
            return AlbumFooterViewHolder(binding, theme, onTouch)
        }
    }
}
