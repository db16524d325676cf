/*
 * Fills the text of the albums list's empty-state row. The adapter creates the holder through
 * newInstance and calls whichever onBind overload matches the row type; each overload picks a
 * string resource for bodyTextView.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.AlbumsEmptyBinding
import com.obtania.obtania.models.realm.ObtaniaThemeColors
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class AlbumsEmptyItemViewHolder(private val binding: AlbumsEmptyBinding, theme: ObtaniaThemeColors) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(
            parent: ViewGroup,
            theme: ObtaniaThemeColors
        ): AlbumsEmptyItemViewHolder = AlbumsEmptyItemViewHolder(
            binding = AlbumsEmptyBinding.inflate(parent.layoutInflater, parent, false),
            theme = theme
        )
    }

    /**
     * A set-level empty row always shows the undefined-error string, whatever the argument holds,
     * including null.
     */
    fun onBind(empty: AlbumUI.AlbumsSetEmpty?) = with(binding) {
        bodyTextView.text = R.string.ERROR_SUBCODE_UNDEFINED_IGNORE.asString(context)
    }

    fun onBind(empty: AlbumUI.AlbumsEmpty?) {
        if (empty == null) return
        // The network-error flag is checked before the sort/filter flag, so a row with both set
        // shows the error text. The "no albums found on this channel" text appears only when
        // neither flag is set.
        binding.bodyTextView.text = when {
            empty.isNetworkErrorRow -> R.string.ERROR_SUBCODE_UNDEFINED_IGNORE.asString(context)
            empty.isSortAndFiltered -> R.string.no_sets_match_your_selection.asString(context)
            else -> R.string.no_albums_found_on_this_channel.asString(context)
        }
    }
}
