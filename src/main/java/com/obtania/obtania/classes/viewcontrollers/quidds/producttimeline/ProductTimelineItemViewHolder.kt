/*
 * Inflates one product timeline card and fills it from an Obtania, its optional set and ownership
 * details, with every text view tinted by one shared color. onBind reads textColor only when it
 * runs, so a change made through setTextColor shows only after the holder is bound again.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.producttimeline

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.loadObtaniaThumbnailImageAtWidth

class ProductTimelineItemViewHolder(parentViewGroup: ViewGroup, private var textColor: Int) : RecyclerView.ViewHolder(
        LayoutInflater.from(parentViewGroup.context)
                .inflate(R.layout.item_product_timeline_item, parentViewGroup, false)
) {
    /**
     * The !! makes a layout that lacks one of these ids fail when the holder is built, not later
     * when it is bound.
     */
    private val thumbnailImageView = itemView.findViewById<SelfSizingImageView>(R.id.thumbnail_imageview)!!
    private val titleTextView = itemView.findViewById<ObtaniaTextView>(R.id.title_textview)!!
    private val setTitleTextView = itemView.findViewById<ObtaniaTextView>(R.id.set_title_textview)!!
    private val countTextView = itemView.findViewById<ObtaniaTextView>(R.id.count_textview)!!

    fun onBind(obtania: Obtania, set: ObtaniaSet?, isOwnUser: Boolean, username: String?) {
        // The thumbnail is loaded at a third of the screen width, using integer division; a 1080
        // px wide screen gives 360 px.
        thumbnailImageView.loadObtaniaThumbnailImageAtWidth(obtania, ObtaniaViewUtils.getScreenWidth() / 3)
        titleTextView.text = obtania.title
        titleTextView.setTextColor(textColor)
        setTitleTextView.setTextColor(textColor)
        // When there is no set, or the set has no title, the literal "UNKNOWN" fills the Set_title
        // string.
        setTitleTextView.text = ResourceManager.getResourceString(R.string.Set_title, set?.title ?: "UNKNOWN")

        countTextView.setTextColor(textColor)
        // A count of zero or less shows Not_Owned for every user. Otherwise the viewer's own items
        // use You_own_x_amount, and another user's items use the username form. Both forms get the
        // count formatted with commas.
        countTextView.text = if (isOwnUser && obtania.countPrintsOwned > 0) {
            ResourceManager.getResourceString(R.string.You_own_x_amount, obtania.countPrintsOwned.asCommaString())
        } else if (!isOwnUser && obtania.countPrintsOwned > 0) {
            ResourceManager.getResourceString(R.string.username_owns_x_amount, username, obtania.countPrintsOwned.asCommaString())
        } else {
            ResourceManager.getResourceString(R.string.Not_Owned)
        }
    }

    /**
     * The new color is stored only. It reaches the views on the next onBind call.
     */
    fun setTextColor(textColor: Int) {
        this.textColor = textColor
    }
}
