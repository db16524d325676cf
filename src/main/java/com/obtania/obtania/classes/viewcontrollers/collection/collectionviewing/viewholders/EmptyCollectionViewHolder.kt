/*
 * Builds the placeholder cell shown when the collection has no items: an icon, a title and a
 * description from resources, and a button that opens SplashScreenActivity in a new task.
 * newInstance inflates the binding, and the init block fills it once, so nothing is bound per
 * position.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.viewholders

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity
import com.obtania.obtania.databinding.EmptyviewWithButtonBinding

class EmptyCollectionViewHolder(private val binding: EmptyviewWithButtonBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun newInstance(parent: ViewGroup): EmptyCollectionViewHolder {
            // The binding is inflated without a parent, so the root's XML layout params are not
            // resolved against the RecyclerView.
            val binding = EmptyviewWithButtonBinding.inflate(LayoutInflater.from(parent.context))
            return EmptyCollectionViewHolder(binding)
        }
    }

    init {
        binding.iconImageview.setImageResource(R.drawable.ic_praise_empty)
        binding.titleTextview.setText(R.string.collection_empty_view_title)
        binding.descriptionTextview.setText(R.string.collection_empty_view_description)
        binding.buttonTextview.text = itemView.context.getString(R.string.Launch_Obtania)
        binding.buttonTextview.setOnClickListener { view ->
            val intent = Intent(view.context, SplashScreenActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            itemView.context.startActivity(intent)
        }
    }
}
