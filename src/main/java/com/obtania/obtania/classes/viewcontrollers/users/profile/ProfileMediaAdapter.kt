/*
 * Feeds a list of profile media items into a RecyclerView, where each item is bound to a
 * ProfileMediaViewHolder. New showcase data replaces the whole list and triggers a full redraw.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup

import com.obtania.obtania.models.realm.ShowcaseBody

class ProfileMediaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	private var currentData: List<ProfileMediaWrapper> = arrayListOf()

	fun submitShowcaseData(showcaseData: List<ShowcaseBody>) {
		// Turns the showcase bodies into wrappers and replaces the old list instead of appending
		// to it.
		currentData = ProfileMediaWrapper.extractShowcaseList(showcaseData)
		notifyDataSetChanged()
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// Only one view type exists, so every row uses the same holder.
		return ProfileMediaViewHolder.getInstance(parent)
	}

	override fun getItemCount(): Int {
		return currentData.size
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Rows whose holder is of any other type are left unbound.
		if (holder is ProfileMediaViewHolder) {
			holder.onBind(currentData[position])
		}
	}
}
