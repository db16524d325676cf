/*
 * Compares two nullable row lists for DiffUtil, treating a null list as empty so its size is zero
 * and no position is ever read.
 */
package com.obtania.obtania.classes.viewcontrollers.explore

import androidx.recyclerview.widget.DiffUtil

class ExploreScreenRowDiffCallback(private val currentItems: List<Any>?, private val newItems: List<Any>?) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return currentItems?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newItems?.size ?: 0
    }

    /**
     * Items match when they share a runtime class and hashCode; null matches only null.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = currentItems?.get(oldItemPosition)
        val newItem = newItems?.get(newItemPosition)

        return if (oldItem == null) {
            newItem == null
        } else oldItem.javaClass == newItem?.javaClass && newItem != null && oldItem.hashCode() == newItem.hashCode()
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = currentItems?.get(oldItemPosition)
        val newItem = newItems?.get(newItemPosition)

        // Contents fall back to equals, so rows without an overridden equals differ whenever the
        // instance changes.
        return when {
            oldItem == null -> newItem == null
            newItem == null -> false
            else -> oldItem == newItem
        }
    }
}
