/*
 * Holds the list a RecyclerView adapter shows and turns each new list into change notifications
 * for that adapter. submitList reports an empty incoming list as a removal of every old row, and a
 * first non-empty list as an insertion of every new row. When both lists have items, it runs
 * DiffUtil on the config's background executor, then returns to the main dispatcher to apply the
 * result through immediatelySetList. The generation counter lets a diff that finishes after a
 * newer submit be dropped.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews

import androidx.annotation.AnyThread
import androidx.annotation.Keep
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.core.extensions.isNullOrEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Helper class that manages the async diff calculation for a RecyclerView.Adapter.
 */
@Keep
class ObtaniaListDiffer<Item : Any>(private val adapter: RecyclerView.Adapter<*>, diffCallback: DiffUtil.ItemCallback<Item>) {
	
	private val updateCallback: AdapterListUpdateCallback
	internal val config: AsyncDifferConfig<Item>

	private var list: List<Item>? = null

	val currentList: List<Item>
		get() = readOnlyList

	/**
	 * An unmodifiable view over the submitted list: currentList callers cannot change it, but
	 * later changes made to the submitted list itself still show through.
	 */
	private var readOnlyList: List<Item> = listOf()
	private var doneDiffCallback: ((List<Item>)->Unit)? = null

	internal var generation: Long = 0 //incremented on every submit and immediate set; a background diff is only applied if its generation is still the latest
	private val isListUpdateInProgress = AtomicBoolean(false)

	init {
		updateCallback = AdapterListUpdateCallback(adapter)
		// No executor is set on the builder, so the diff runs on the builder's default background
		// executor.
		config = AsyncDifferConfig.Builder(diffCallback).build()
	}
	
	@AnyThread
	private fun calculateDiffInBackground(runGeneration: Long, oldList: List<Item>, newList: List<Item>) {
		
		config.backgroundThreadExecutor
			.execute {
				
				// Positions are mapped back to items, and the configured item callback decides
				// both identity (moves) and content (change events).
				val result = DiffUtil.calculateDiff(object: DiffUtil.Callback() {
					override fun getOldListSize(): Int = oldList.size
					override fun getNewListSize(): Int = newList.size
					override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
						val oldItem = oldList[oldItemPosition]
						val newItem = newList[newItemPosition]
						return config.diffCallback.areItemsTheSame(oldItem, newItem)
					}
					override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
						val oldItem = oldList[oldItemPosition]
						val newItem = newList[newItemPosition]
						return config.diffCallback.areContentsTheSame(oldItem, newItem)
					}
				})
				
				//now back to the main thread
				GlobalScope.launch(Dispatchers.Main) {
					// Example: submit A takes generation 1, and submit B takes 2 before A's diff
					// ends; A's result sees 1 != 2 and is dropped.
					if(runGeneration == generation) { immediatelySetList(newList, result) }
				}
			}
		
	}
	
	private fun fireDoneDiffCallback() {
		isListUpdateInProgress.set(false)
		doneDiffCallback?.invoke(readOnlyList)
		doneDiffCallback = null
	}

	/**
	 * Raising the generation here discards any diff still running; with a null result the adapter
	 * is told nothing about the change.
	 */
	open fun immediatelySetList(newList: List<Item>, result: DiffUtil.DiffResult? = null) {
		
		generation++
		list = newList
		readOnlyList= Collections.unmodifiableList(newList)
		result?.dispatchUpdatesTo(updateCallback)
		fireDoneDiffCallback()
	}

	/**
	 * Sets a new list of items; when both the old and the new list are non-empty the diff is calculated in the background
	 */
	open fun submitList(list: List<Item>?) {
		
		isListUpdateInProgress.set(true)
		generation++
		val runGeneration = generation
		
		if(list.isNullOrEmpty()) {
			// No previous list means there is nothing to remove, so only the done callback fires.
			val size = this.list?.size ?: run {
				fireDoneDiffCallback()
				return
			}
			this.list = null
			readOnlyList = listOf()
			// Example: an old list of 5 items reports rows 0 to 4 as removed.
			updateCallback.onRemoved(0, size)
			fireDoneDiffCallback()
			
		} else if (this.list.isNullOrEmpty()) {
			this.list = list!!
			readOnlyList = Collections.unmodifiableList(list)
			updateCallback.onInserted(0, list.size)
			fireDoneDiffCallback()
			
		} else {
			// The old list stays current until the diff result is applied on the main thread.
			calculateDiffInBackground(runGeneration, this.list!!, list!!)
		}
	}
}
