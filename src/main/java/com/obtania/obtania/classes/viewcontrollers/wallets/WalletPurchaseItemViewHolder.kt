/*
 * Binds one cash product row, showing a price button and a title that is hidden when the price
 * currency is USD. The selected row gets a dark purple button with white text; other rows get the
 * default button colours.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asColorStateList
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.databinding.WalletPurchaseItemBinding
import com.obtania.obtania.ui.extensions.getContext
import com.obtania.obtania.ui.extensions.getLayoutInflater

class WalletPurchaseItemViewHolder(
    private val binding: WalletPurchaseItemBinding,
    onItemPressed: (item: CashProductUI) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Set on each bind, so the single listener created in init always reports the item currently
     * shown after the holder is recycled. Before the first bind it is null, and a tap does
     * nothing.
     */
    private var boundItem: CashProductUI? = null
    init {
        binding.priceButton.setOnClickListener {
            boundItem?.let { onItemPressed(it) }
        }
    }

    fun onBind(cashProductUi: CashProductUI) {
        boundItem = cashProductUi
        binding.priceButton.text = cashProductUi.inAppProduct.cashPrice.asFormattedCurrency()
        binding.titleTextView.text = cashProductUi.inAppProduct.title

        // A missing skuDetails gives a null code, and null is not "USD", so the title is shown.
        binding.titleTextView.isVisible = cashProductUi.inAppProduct.skuDetails?.priceCurrencyCode != "USD"

        // Both branches set all three colours, so a recycled row never carries over the styling of
        // a previously selected item.
        when {
            cashProductUi.isSelected -> {
                binding.priceButton.backgroundTintList = R.color.darkPurple.asColorStateList(getContext())

                binding.priceButton.setTextColor(R.color.white_100_100.asColor(getContext()))
                binding.titleTextView.setTextColor(R.color.darkTextColor.asColor(getContext()))
            }
            else -> {
                binding.priceButton.backgroundTintList = R.color.button_background_color.asColorStateList(getContext())

                binding.priceButton.setTextColor(R.color.darkPurple.asColor(getContext()))
                binding.titleTextView.setTextColor(R.color.mediumTextColor.asColor(getContext()))
            }
        }
    }

    companion object {
        fun newInstance(viewGroup: ViewGroup, onItemPressed: (item: CashProductUI) -> Unit) : WalletPurchaseItemViewHolder =
            WalletPurchaseItemViewHolder(WalletPurchaseItemBinding.inflate(viewGroup.getLayoutInflater(), viewGroup, false), onItemPressed)
    }
}
