/*
 * Row holding a nested list of Rank users. Each holder creates its own UserAdapter once and
 * attaches it during construction. onBind passes the new list to that adapter, and ListAdapter
 * diffs it against the previous one.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.productdetails

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.models.realm.Rank
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView

class ProductDetailsUserRecyclerViewViewHolder(parentViewGroup: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parentViewGroup.context).inflate(R.layout.item_product_details_recyclerview_row, parentViewGroup, false)) {

	companion object {
		/**
		 * Users match by identifier. Their contents count as equal only when both the profile
		 * image name and the username match. A change in either one rebinds that user, while an
		 * identical list rebinds nothing.
		 */
		val diffCallback = object : DiffUtil.ItemCallback<Rank>() {
			override fun areContentsTheSame(oldItem: Rank, newItem: Rank): Boolean {
				return oldItem.imageNameProfile == newItem.imageNameProfile &&
					oldItem.username == newItem.username
			}

			override fun areItemsTheSame(oldItem: Rank, newItem: Rank): Boolean {
				return oldItem.identifier == newItem.identifier
			}

		}

		/**
		 * Single view type: every position becomes a ProductDetailsUserViewHolder bound to the
		 * Rank at that position.
		 */
		class UserAdapter : ListAdapter<Rank, ProductDetailsUserViewHolder>(diffCallback) {
			override fun onBindViewHolder(holder: ProductDetailsUserViewHolder, position: Int) {
				holder.onBind(getItem(position))
			}

			override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductDetailsUserViewHolder {
				return ProductDetailsUserViewHolder(parent)
			}
		}
	}

	private val recyclerView: LinearRecyclerView = itemView.findViewById(R.id.recyclerView)!!

	private val adapter = UserAdapter()

	init {
		recyclerView.adapter = adapter
	}

	fun onBind(users: List<Rank>) {
		// ListAdapter runs the diff off the main thread. Submitting the same list instance again
		// is ignored.
		adapter.submitList(users)
	}
}
