/*
 * Holds a RecyclerView row that shows a single message taken from a string resource. newInstance
 * inflates the row's layout against the parent, and onBind sets the text each time the row is
 * bound.
 */
package com.obtania.obtania.classes.viewcontrollers.burning

import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.NetworkStateViewHolderBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class NetworkStateViewHolder(private val binding: NetworkStateViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun onBind(@StringRes noItemsMessageResId: Int) {
        binding.bodyTextView.text = noItemsMessageResId.asString(context)
    }

    companion object {
        fun newInstance(parent: ViewGroup): NetworkStateViewHolder {
            // Passing false leaves the view unattached, because RecyclerView attaches item views
            // itself.
            return NetworkStateViewHolder(NetworkStateViewHolderBinding.inflate(parent.layoutInflater, parent, false))
        }
    }
}
