/*
 * Holds a loading placeholder row for the albums list. It has no bind method, so the inflated
 * placeholder layout is shown unchanged. newInstance inflates it with the parent's inflater
 * without attaching it, which leaves attachment to RecyclerView.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.databinding.ObtaniaLoadingPlaceholderBinding
import com.obtania.obtania.models.realm.ObtaniaThemeColors
import com.obtania.obtania.ui.extensions.layoutInflater

class AlbumItemPlaceholderViewHolder(private val binding: ObtaniaLoadingPlaceholderBinding, theme: ObtaniaThemeColors) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun newInstance(parent: ViewGroup, theme: ObtaniaThemeColors): AlbumItemPlaceholderViewHolder {
            val binding =
                ObtaniaLoadingPlaceholderBinding.inflate(parent.layoutInflater, parent,
                    false)
            return AlbumItemPlaceholderViewHolder(binding, theme)
        }
    }
}
