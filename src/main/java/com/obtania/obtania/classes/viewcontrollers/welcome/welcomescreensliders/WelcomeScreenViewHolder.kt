/*
 * Holds one welcome slide page and fills its image, title, subtitle and optional body from a
 * WelcomeScreenSliderData.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome.welcomescreensliders

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.databinding.ItemWelcomeScreenSliderBinding
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.visible

class WelcomeScreenViewHolder(
    private val binding: ItemWelcomeScreenSliderBinding,
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Inflates with attachToRoot false because RecyclerView adds the item view to the parent
         * itself.
         */
        fun newInstance(parent: ViewGroup): WelcomeScreenViewHolder {
            return WelcomeScreenViewHolder(
                ItemWelcomeScreenSliderBinding.inflate(
                    parent.layoutInflater,
                    parent,
                    false
                )
            )
        }
    }

    fun onBind(data: WelcomeScreenSliderData) {
        with(binding) {
            imageView.setImageResource(data.imageResId)
            titleTextView.setText(data.titleResId)
            subtitleTextView.setText(data.subtitleResId)

            // Read into a local so the null check smart-casts it to a non-null resource id.
            val bodyResId = data.bodyResId
            // Both branches set the body view's visibility, since a recycled holder may still show
            // a body from an earlier slide.
            if (bodyResId != null) {
                bodyTextView.visible()
                bodyTextView.setText(bodyResId)
            } else {
                bodyTextView.gone()
            }
        }
    }

}
