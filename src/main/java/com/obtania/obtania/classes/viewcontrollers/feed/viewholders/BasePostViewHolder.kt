/*
 * Defines what every feed post holder must supply: the bound post, optional options, image and
 * list views, the card's current horizontal translation, and card motions for sliding, flinging,
 * settling, bouncing and closing.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.viewholders

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.models.realm.BasicPost

abstract class BasePostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var basicPostAttached: BasicPost? = null

    abstract val optionsContainer: View?
    abstract val cardViewTranslationX: Float
    abstract val mainImageView: ImageView?
    abstract val obtaniaListRecyclerView: RecyclerView?

    abstract fun postBounceCardView()
    abstract fun postSettleCardView()
    abstract fun closeCardView()
    abstract fun slideCardView(translation: Float)
    abstract fun flingCardView(velocity: Float, expanding: Boolean = false)
}
