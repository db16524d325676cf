/*
 * Renders one print row of the appraisal collection list. A null row shows a loading spinner.
 * Otherwise the row number, thumbnail, title, edition line, the price from the first history
 * entry, the chips and the set title are filled in. The click listener is set once in init and
 * reads the item stored by each onBind, so a tap reports the row bound last and does nothing while
 * the placeholder is shown. Holders are created through newInstance.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asMutatedSizedDrawable
import com.obtania.obtania.core.extensions.spToPx
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.databinding.CollectionPrintItemBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaSmallChipComponent
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaDrawableSpan
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.loadObtaniaThumbnailImage
import com.obtania.obtania.ui.extensions.loadShinyImageThumbnail
import com.obtania.obtania.ui.extensions.visible

class CollectionItemsPrintViewHolder(
    private val binding: CollectionPrintItemBinding,
    onItemPressed: (CollectionItemsUI) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Created once per holder over the root view, rebound with each print and fully hidden in the
     * loading state.
     */
    private val obtaniaSmallChipComponent: ObtaniaSmallChipComponent

    /**
     * Written by every onBind call, including null, so the shared click listener always sees the
     * current binding.
     */
    private var currentItem: CollectionItemsUI? = null

    init {
        with(binding) {
            obtaniaSmallChipComponent = ObtaniaSmallChipComponent(root)
            itemView.setOnClickListener {
                currentItem?.run {
                    onItemPressed(this)
                }
            }
        }
    }

    /**
     * A null row switches to the loading state and clears the stored item before returning, so
     * taps on a placeholder are ignored.
     */
    fun onBind(currentItem: CollectionItemsUI.PrintRow?) {
        this.currentItem = currentItem

        if (currentItem == null) {
            with(binding) {
                normalGroup.gone()
                loadingProgressBar.visible()
                obtaniaSmallChipComponent.hideAll()
            }
            return
        }
        val print = currentItem.print
        // A print without a obtania returns here and keeps whatever visibility the holder had from
        // its last bind.
        val obtania = print.obtania ?: return
        with(binding) {
            normalGroup.visible()
            loadingProgressBar.gone()
            rowTextView.text = currentItem.index.toString()

            // Shiny prints take their thumbnail and title from print.shiny, which may leave the
            // title null; other prints use the obtania itself.
            if (print.isShiny()) {
                imageView.loadShinyImageThumbnail(print.shiny)
                obtaniaTitleTextView.text = print.shiny?.title
            } else {
                imageView.loadObtaniaThumbnailImage(obtania)
                obtaniaTitleTextView.text = obtania.title
            }
            // The edition goes through asOrdinalString and the print number through asCommaString,
            // and both fill the two slots of the format resource.
            obtaniaEditionTextView.text = ResourceManager.getResourceString(
                R.string.ordinal_pipe_hashtag_print_number,
                print.edition.asOrdinalString(),
                print.printNumber.asCommaString()
            )

            // Only the first history entry counts as the price paid. A null or empty history takes
            // the elvis branch and hides the price view.
            print.history
                ?.firstOrNull()
                ?.let { obtaniaPricePaid ->
                    pricePaidTextView.isVisible = true
                    pricePaidTextView.text = SpannableStringBuilder().apply {
                        when (obtaniaPricePaid.currency) {
                            Enums.CurrencyType.Usd -> append(obtaniaPricePaid.amount?.asFormattedCurrency())
                            Enums.CurrencyType.Coins -> {
                                // 12sp is converted to pixels so the coin icon scales with the
                                // user's font size setting.
                                val spanSize =
                                    12f.spToPx().toInt()
                                val coinDrawable = R.drawable.shiny_gold_coin.asMutatedSizedDrawable(
                                    spanSize
                                )
                                val imgSpan =
                                    ObtaniaDrawableSpan(coinDrawable, ImageSpan.ALIGN_CENTER)
                                // start and end bracket the single space appended next, so the
                                // image span covers exactly that one character.
                                val start = length
                                append(" ")
                                val end = length
                                setSpan(imgSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                // toLong drops the fraction, so an amount of 1500.7 is shown as
                                // 1,500 next to the coin.
                                append(" ").append(obtaniaPricePaid.amount?.toLong()?.asCommaString())
                            }
                            else -> {
                            }
                        }
                    }
                }
                ?: run { pricePaidTextView.isVisible = false }

            obtaniaSmallChipComponent.bind(print)
            obtaniaSetTextView.text = obtania.obtaniaSet?.title
        }
    }

    companion object {
        /**
         * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
         */
        fun newInstance(
            parent: ViewGroup,
            onItemPressed: (CollectionItemsUI) -> Unit
        ): CollectionItemsPrintViewHolder {
            return CollectionItemsPrintViewHolder(
                binding = CollectionPrintItemBinding.inflate(parent.layoutInflater, parent, false),
                onItemPressed = onItemPressed
            )
        }
    }
}
