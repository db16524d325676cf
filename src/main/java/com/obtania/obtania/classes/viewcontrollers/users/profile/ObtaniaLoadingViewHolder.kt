/*
 * Supplies the placeholder row that a RecyclerView adapter shows while more items load, built from
 * its own inflated layout.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.databinding.ObtaniaLoadingPlaceholderBinding
import com.obtania.obtania.ui.extensions.layoutInflater

class ObtaniaLoadingViewHolder(private val binding: ObtaniaLoadingPlaceholderBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup): ObtaniaLoadingViewHolder {
            // The row is inflated against the parent for its layout params but not attached,
            // because RecyclerView attaches holder views itself.
            val binding = ObtaniaLoadingPlaceholderBinding.inflate(parent.layoutInflater, parent, false)
            return ObtaniaLoadingViewHolder(binding)
        }
    }
}
