/*
 * Binds one picker row from one of three item kinds. Obtania and ObtaniaPrint both go through
 * onBindBaseObtania, which loads the image and title, formats the edition as an ordinal and puts
 * the print number next to the edition's print count, and makes a tap report the obtania
 * identifier. ShelfieRecentObtania rows show only the image and title, and they blank the edition
 * and number fields. Because the listener is held weakly, taps do nothing once it has been
 * collected.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieObtaniaPicker

import androidx.recyclerview.widget.RecyclerView
import android.view.View

import com.obtania.obtania.R
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ShelfieRecentObtania
import com.obtania.obtania.ObtaniaCore.Sources.asCommaString
import com.obtania.obtania.ObtaniaCore.Sources.asOrdinalString
import com.obtania.obtania.ObtaniaCore.Sources.findViewById
import com.obtania.obtania.ObtaniaCore.Sources.getResourceString
import com.obtania.obtania.ObtaniaCore.Sources.loadObtaniaImage
import com.obtania.obtania.ObtaniaCore.Sources.loadShelfieRecentObtaniaImage
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView

import java.lang.ref.WeakReference

class ShelfieObtaniaViewHolder(itemView: View, val listener: WeakReference<ShelfieObtaniaPickerListener>) : RecyclerView.ViewHolder(itemView) {

    /**
     * The views are looked up once, when the holder is created, so the inflated layout must
     * contain all four ids.
     */
    private val obtaniaImageView: ObtaniaImageView = findViewById(R.id.shelfie_obtania_picker_obtania_item_image)
    private val obtaniaNameTextView: ObtaniaTextView = findViewById(R.id.shelfie_obtania_picker_item_obtania_name_text_view)
    private val obtaniaEditionTextView: ObtaniaTextView = findViewById(R.id.obtania_obtania_item_edition_name_text_view)
    private val obtaniaNumberTextView: ObtaniaTextView = findViewById(R.id.obtania_obtania_item_edition_count_text_view)

    private fun onBindBaseObtania(obtania: Obtania, printNumber: Long, edition: Int) {
        obtaniaImageView.loadObtaniaImage(obtania)
        obtaniaNameTextView.setText(obtania.title)

        obtaniaEditionTextView.setText(getResourceString(R.string.edition_parentheses, edition.asOrdinalString()))
        // The print number and the edition's print count both pass through asCommaString before
        // they fill the label's two format slots.
        obtaniaNumberTextView.setText(getResourceString(R.string.obtania_obtania_item_print_label, printNumber.asCommaString(), obtania.getCountOfPrintsInEdition(edition).asCommaString()))

        // The click listener is replaced on every bind, so a recycled row reports the item it
        // shows now.
        itemView.setOnClickListener {
            listener.get()?.onObtaniaItemPicked(obtania.identifier)
        }
    }

    fun onBindObtania(obtania: Obtania) {
        // The obtania's most valuable print supplies the number and edition shown.
        val latestPrint = obtania.mostValuablePrint
        onBindBaseObtania(obtania, latestPrint.printNumber, latestPrint.edition)
    }

    fun onBindObtaniaPrint(obtaniaPrint: ObtaniaPrint) {
        val obtania = obtaniaPrint.obtania
        onBindBaseObtania(obtania, obtaniaPrint.printNumber, obtaniaPrint.edition)
    }

    fun onBindShelfieRecentObtania(shelfieRecentObtania: ShelfieRecentObtania) {
        obtaniaImageView.loadShelfieRecentObtaniaImage(shelfieRecentObtania)
        obtaniaNameTextView.setText(shelfieRecentObtania.title)

        // These fields are cleared because a recycled holder may still hold text from an earlier
        // Obtania or print binding.
        obtaniaEditionTextView.setText(null)
        obtaniaNumberTextView.setText(null)

        itemView.setOnClickListener {
            listener.get()?.onObtaniaItemPicked(shelfieRecentObtania.identifier)
        }
    }
}
