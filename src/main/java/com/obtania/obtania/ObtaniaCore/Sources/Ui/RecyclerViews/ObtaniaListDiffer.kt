/*
 * Holds the adapter's current list and turns list replacements into adapter notifications. Going
 * from null or empty to non-empty inserts every row, and going from non-empty to null or empty
 * removes every row. Going from non-empty to non-empty runs DiffUtil on the config's background
 * executor and applies the result on the UI thread. A generation counter shared by both entry
 * points discards any diff whose list was replaced before the diff finished.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews

import android.support.v7.recyclerview.extensions.AsyncDifferConfig
import android.support.v7.util.AdapterListUpdateCallback
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView

import com.obtania.obtania.ObtaniaCore.Sources.isNullOrEmpty

import java.util.Collections

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

internal class ObtaniaListDiffer<Item : Any>(private val adapter : RecyclerView.Adapter<*>,
		private val diffCallback : DiffUtil.ItemCallback<Item>) {
	private var list : List<Item>? = null
	/**
	 * A read-only view over list that is returned to callers; Collections.unmodifiableList wraps
	 * newList rather than copying it.
	 */
	private var readOnlyList : List<Item> = emptyList()
	private val updateCallback : AdapterListUpdateCallback = AdapterListUpdateCallback(adapter)
	internal val config : AsyncDifferConfig<Item>
	/**
	 * Incremented by every submitList and immediatelySetList; a pending diff is applied only if no
	 * later list change happened.
	 */
	internal var generation : Long = 0

	init {
		// Only the item callback is set, so the builder supplies its default background executor.
		this.config = AsyncDifferConfig.Builder(diffCallback).build()
	}

	fun getCurrentList() : List<Item> {
		return this.readOnlyList
	}

	fun immediatelySetList(newList : List<Item>, result : DiffUtil.DiffResult? = null) {
		++this.generation
		this.list = newList
		this.readOnlyList = Collections.unmodifiableList(newList)

		// With a null result, as on the adapter's immediate paths, the adapter receives no
		// notification here.
		result?.dispatchUpdatesTo(this.updateCallback)
	}

	fun submitList(list : List<Item>?) {
		val runGeneration = ++this.generation

		if (list.isNullOrEmpty()) {
			val countRemoved : Int?

			if (this.list != null) {
				countRemoved = this.list!!.size
				this.list = null
				this.readOnlyList = emptyList()
				// Removes rows 0 through size-1 in one call; if the old list was empty, this
				// reports a removal of zero rows.
				this.updateCallback.onRemoved(0, countRemoved)
			}

		} else if (this.list.isNullOrEmpty()) {
			val countInserted = list!!.size
			this.list = list
			this.readOnlyList = Collections.unmodifiableList(this.list!!)
			this.updateCallback.onInserted(0, countInserted)
		} else {
			val oldList = this.list
			// The old list reference is captured now, because this.list may be reassigned while
			// the diff runs.
			this.calculateDiffInBackground(runGeneration, oldList!!, list!!)
		}
	}

	private fun calculateDiffInBackground(runGeneration : Long, oldList : List<Item>, newList : List<Item>) {

		config.backgroundThreadExecutor.execute(object : Runnable {
			override fun run() {
				val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
					override fun getOldListSize() : Int {
						return oldList.size
					}

					override fun getNewListSize() : Int {
						return newList.size
					}

					override fun areItemsTheSame(oldItemPosition : Int, newItemPosition : Int) : Boolean {
						return config.diffCallback.areItemsTheSame(oldList[oldItemPosition], newList[newItemPosition])
					}

					override fun areContentsTheSame(oldItemPosition : Int, newItemPosition : Int) : Boolean {
						return config.diffCallback.areContentsTheSame(oldList[oldItemPosition], newList[newItemPosition])
					}
				})

				launch(UI) {
					// For example, submitting A (generation 5) and then B (6) before A's diff
					// returns makes A's result compare 5 with 6, so it is dropped.
					if (runGeneration == generation) {
						immediatelySetList(newList, result)
					}

				}

			}
		})
	}

}
