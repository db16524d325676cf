/*
 * Shows trending hashtags as outlined chips in a chip group. An adapter creates the holder through
 * newInstance, which inflates the header layout, then calls onBind with a list. onBind clears the
 * group, picks a color for each tag by its position, and passes it to addHashTag, which builds and
 * adds one chip.
 */
package com.obtania.obtania.Classes.ViewControllers.Feed.ViewHolders

import android.content.res.ColorStateList
import android.graphics.Color
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obtania.obtania.R
import com.obtania.obtania.models.realm.HashTag
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.quiddcore.sources.utils.TypefaceManager

class HashTagTrendingViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    private val titleTextView = findViewById<ObtaniaTextView>(R.id.title_text_view)
    private val hashtagGroup = findViewById<ChipGroup>(R.id.hashtag_group)
    private val hashtagColors = listOf<Int>(Color.parseColor("#634AFA"), Color.parseColor("#FF8473"),Color.parseColor("#5BC1FF"), Color.parseColor("#FF65D5"), Color.parseColor("#711AD8"))

    fun onBind(hashTags: List<HashTag>){
        // Recycled holders keep their earlier chips, so without this each rebind would add to the
        // old set.
        hashtagGroup.removeAllViews()
        hashTags.indices.forEach { index ->
            val color = getColorForPosition(index)
            // A tag with a null name throws here, and the chips after it are not added.
            addHashTag(hashTags[index].name!!, color)
        }
    }

    private fun getColorForPosition(i: Int): Int {
        // Wraps around the five-color palette; index 7 gives 7 % 5 = 2, the third color.
        return hashtagColors[i % hashtagColors.size]
    }

    private fun addHashTag(hashTagString: String, color: Int) {
        // Same hue at alpha 80 of 255, used as the pressed background.
        val transparentColor = ColorUtils.setAlphaComponent(color, 80)
        val tagChip = Chip(itemView.context)
        tagChip.text = "#$hashTagString"
        tagChip.setTextColor(color)
        tagChip.setTypeface(TypefaceManager.obtainTypeface(itemView.context, 202))
        tagChip.rippleColor = ColorStateList.valueOf(Color.YELLOW)
        // The first matching state wins, so a chip that is not pressed is white and a pressed one
        // shows the translucent tint.
        tagChip.setChipBackgroundColor(ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_pressed), intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_focused)), intArrayOf(Color.WHITE, transparentColor, transparentColor)))
        tagChip.chipStrokeColor = ColorStateList.valueOf(color)
        tagChip.chipStrokeWidth = ObtaniaViewUtils.convertDpToPx(1.5F)
        hashtagGroup.addView(tagChip, ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        fun newInstance(parent: ViewGroup): HashTagTrendingViewHolder {
            // Passing false leaves the RecyclerView to attach the view itself.
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.shared_hashstag_feed_header_item, parent, false)
            return HashTagTrendingViewHolder(view)
        }
    }
}
