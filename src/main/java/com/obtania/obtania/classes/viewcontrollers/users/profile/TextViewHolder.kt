/*
 * Shows a single text row in a profile list, and only a network-error post sets the text, taken
 * from its string resource.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.classes.components.repositories.ProfilePost
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.TextViewHolderBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class TextViewHolder (private val binding: TextViewHolderBinding) : RecyclerView.ViewHolder(binding.root)  {

    fun onBind(post: ProfilePost?){
        // A null post or any other post type leaves the previous text in place, which on a
        // recycled holder may be the earlier row's.
        if (post == null) return
        if (post is ProfilePost.NetworkError) {
            binding.bodyTextView.text = post.stringResId.asString(context = context)
        }
    }

    companion object{
        fun newInstance(parent: ViewGroup): TextViewHolder =
                TextViewHolderBinding.inflate(parent.layoutInflater, parent, false).let {
                    TextViewHolder(it)
                }
    }
}
