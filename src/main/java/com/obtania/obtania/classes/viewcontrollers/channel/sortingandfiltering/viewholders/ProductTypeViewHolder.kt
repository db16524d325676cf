/*
 * Shows a titled, horizontally scrolling row of toggle buttons, one for each entry in the
 * product-type SparseBooleanArray from the filter states. Each button keeps its own selected flag
 * and redraws itself on tap. Once taps pause for the update delay, it reports the type and the
 * final flag to the bottom sheet's view model. The array supplies only each button's starting
 * state; the buttons never write to it.
 */
package com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.viewholders

import android.content.res.ColorStateList
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.channel.sortingandfiltering.ChannelSortFilterBottomSheet
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asDrawable
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.ext.getProductTypeByOrdinal
import com.obtania.obtania.quiddcore.sources.ui.BaseMaterialButton
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.ui.extensions.enums.getTitle
import com.obtania.obtania.ui.extensions.enums.getObtaniaSetFilterImageResId
import com.obtania.obtania.ui.extensions.findViewById

class ProductTypeViewHolder(parent: ViewGroup, private val bottomSheet: ChannelSortFilterBottomSheet) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.view_holder_title_recyclerview, parent, false)
) {

    private val titleTextView = findViewById<ObtaniaTextView>(R.id.title_textView)
    private val recyclerView = findViewById<LinearRecyclerView>(R.id.recyclerView_primary)

    fun onBind(productTypesSparseArray: SparseBooleanArray) {
        titleTextView.text = asString(R.string.Product_Type)
        // A fresh adapter and layout manager are installed on every bind, so the inner list always
        // reflects the array as it was passed.
        recyclerView.adapter = ProductTypesAdapter(productTypesSparseArray)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
    }

    inner class ProductTypesAdapter(private val productTypesSparseArray: SparseBooleanArray): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * There is one button per stored entry; SortAndFilterStates never puts Unknown into the
         * array, so Unknown gets no button.
         */
        override fun getItemCount(): Int = productTypesSparseArray.size()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ProductTypesViewHolder(parent)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Positions index the array's entries in key order, and keyAt turns a position into
            // the enum ordinal used as the key; for example, position 0 is the lowest stored
            // ordinal.
            val index = productTypesSparseArray.keyAt(position)
            val productTypeIsSelected = productTypesSparseArray[index]
            (holder as ProductTypesViewHolder).onBind(Enums.ObtaniaProductType.getProductTypeByOrdinal(index), productTypeIsSelected)
        }
    }

    inner class ProductTypesViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.material_button, parent, false)
    ) {

        private val button = findViewById<BaseMaterialButton>(R.id.button)
        /**
         * Local copy of the selection, flipped on each tap and read by the delayed runnable.
         */
        private var isCurrentlySelected = true
        private lateinit var currentObtaniaProductType: Enums.ObtaniaProductType
        private val updateDelay: Long = 200L

        /**
         * Reads the fields when it runs, not when it is created, so it reports whatever type and
         * selection the holder has at that moment.
         */
        private val viewModelUpdateRunnable = Runnable {
            bottomSheet.viewModel.onProductFilterSelected(currentObtaniaProductType, isCurrentlySelected)
        }

        fun onBind(obtaniaProductType: Enums.ObtaniaProductType, isCurrentlySelected: Boolean) {
            currentObtaniaProductType = obtaniaProductType
            // Qualified because the parameter shadows the field of the same name.
            this@ProductTypesViewHolder.isCurrentlySelected = isCurrentlySelected
            button.text = obtaniaProductType.getTitle(2).capitalize()

            button.icon = asDrawable(obtaniaProductType.getObtaniaSetFilterImageResId())

            button.iconSize = 16f.dpToPxInt()
            val whiteTint = asColor(R.color.white_100_100)

            // Selected buttons get white text and a white icon on pink; unselected ones get
            // medium-colour text and icon on the light background.
            val buttonBackgroundColor = if (this@ProductTypesViewHolder.isCurrentlySelected) {
                button.setTextColor(whiteTint)
                button.iconTint = ColorStateList.valueOf(whiteTint)
                ColorStateList.valueOf(asColor(R.color.obtania_pink))
            } else {
                val textColor = asColor(R.color.mediumTextColor)
                button.setTextColor(textColor)
                button.iconTint = ColorStateList.valueOf(textColor)
                ColorStateList.valueOf(asColor(R.color.lightBackgroundColor2))
            }

            button.backgroundTintList = buttonBackgroundColor

            // Each bind replaces the listener, which captures the type bound last.
            button.setOnClickListener {
                this@ProductTypesViewHolder.isCurrentlySelected = !this@ProductTypesViewHolder.isCurrentlySelected
                // Rebinding with the flipped flag redraws the colours.
                onBind(obtaniaProductType, this@ProductTypesViewHolder.isCurrentlySelected)
                // Debounce view model updates while the filter is toggled repeatedly
                button.handler.removeCallbacks(viewModelUpdateRunnable)
                // Example: taps at 0 ms and 100 ms cancel the first post, so only one update runs,
                // at 300 ms, with the final flag; two taps that return to the start still send an
                // update.
                button.handler.postDelayed(viewModelUpdateRunnable, updateDelay)
            }
        }
    }
}
