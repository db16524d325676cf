/*
 * Fills one product row in a RecyclerView from an Obtania record: the constructor inflates the
 * layout and finds each child view once, and onBind, called per position, writes the thumbnail,
 * title, owned-print chip, edition and sold and remaining counts.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.productdetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.loadObtaniaThumbnailImageAtWidth

class ProductDetailsViewHolder(parentViewGroup: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parentViewGroup.context).inflate(R.layout.item_product_detail, parentViewGroup, false)) {

    private val thumbnailImageView: SelfSizingImageView = itemView.findViewById(R.id.thumbnail_imageview)!!
    private val titleTextView: ObtaniaTextView = itemView.findViewById(R.id.title_textview)!!
    private val obtaniaCountChip: Chip = itemView.findViewById(R.id.obtania_count_chip)!!
    private val editionTextView: ObtaniaTextView = itemView.findViewById(R.id.edition_textview)!!
    private val soldTextView: ObtaniaTextView = itemView.findViewById(R.id.sold_textview)!!
    private val remainingTextView: ObtaniaTextView = itemView.findViewById(R.id.remaing_textview)!!

    fun onBind(obtania: Obtania) {
        // Loads the thumbnail at one third of the screen width; a 1080 px wide screen gives 360
        // px.
        thumbnailImageView.loadObtaniaThumbnailImageAtWidth(obtania, ObtaniaViewUtils.getScreenWidth() / 3)
        titleTextView.text = obtania.title
        // The chip text is set even for a zero count, because the next line then hides the chip
        // with GONE so it takes no space.
        obtaniaCountChip.text = "x${obtania.countPrintsOwned.asCommaString()}"
        obtaniaCountChip.visibility = if (obtania.countPrintsOwned > 0) View.VISIBLE else View.GONE
        editionTextView.text = obtania.currentEdition.asOrdinalString()
        // Sold is the current edition's print count minus the prints remaining; 500 and 120 give
        // 380.
        soldTextView.text = (obtania.countOfPrintsInCurrentEdition - obtania.countPrintsRemaining).asCommaString()
        remainingTextView.text = (obtania.countPrintsRemaining).asCommaString()
    }
}
