/*
 * Shows one purchasable item, a bundle or a coin product, in a bottom sheet and lets the user
 * choose how to pay for it. The item travels as a parcelable argument under the "product" key:
 * newInstance stores it, onCreate reads it back, and onViewCreated uses it both to fill the header
 * and to decide what each row click does. The rows come from the fragment-scoped
 * PaymentPickerViewModel. A deposit choice opens another sheet, and an in-app purchase choice goes
 * to the BillingViewModel. Either way this sheet then dismisses itself.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bumptech.glide.request.RequestOptions
import com.obtania.obtania.R
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.databinding.DialogFragmentPaymentPickerBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.gone

class PaymentPickerBottomDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Both branches store the item under the same key, so getParcelable in onCreate finds it
         * whichever subtype was passed.
         */
        fun newInstance(product: PurchaseProduct): PaymentPickerBottomDialogFragment {
            return PaymentPickerBottomDialogFragment().apply {
                when (product) {
                    is PurchaseProduct.Bundle -> arguments = bundleOf("product" to product)
                    is PurchaseProduct.Product -> arguments = bundleOf("product" to product)
                }
            }
        }
    }

    private lateinit var binding: DialogFragmentPaymentPickerBinding
    private val billingViewModel: BillingViewModel by applicationViewModels()
    /**
     * Scoped to this fragment, so its row list is kept across configuration changes while the
     * sheet lives.
     */
    private val paymentPickerViewModel: PaymentPickerViewModel by viewModels()
    private lateinit var paymentPickerAdapter: PaymentPickerAdapter
    private lateinit var purchaseProduct: PurchaseProduct

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast when the fragment was built without the "product" argument. This assignment
        // runs before onViewCreated, so the lateinit is set by the time the click handler and
        // header code read it.
        purchaseProduct = arguments?.getParcelable("product") ?: throw IllegalStateException("Hello?")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentPaymentPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click handler routes by row type and by the product kind captured in onCreate.
        paymentPickerAdapter = PaymentPickerAdapter {
            when (it) {
                is PaymentPickerUI.PaymentPickerDeposit -> {
                    // Unverified users younger than 12 can't use a cash account
                    if (it.user.kycState == Enums.KycStatus.Verified.ordinal || it.userAge >= 12) {
                        // For example, an unverified user aged 11 fails both checks and gets the
                        // not-old-enough sheet. A verified user aged 10 passes and reaches the
                        // wallet purchase.
                        when (purchaseProduct) {
                            is PurchaseProduct.Bundle -> {
                                // Either inAppProduct or its cashPrice may be null for a bundle,
                                // and then the wallet sheet is opened without a price.
                                val walletPurchaseFragment = (purchaseProduct as PurchaseProduct.Bundle).bundle.inAppProduct?.cashPrice?.let { price ->
                                    WalletPurchaseBottomDialogFragment.newInstance(false, price)
                                } ?: WalletPurchaseBottomDialogFragment.newInstance(false)
                                walletPurchaseFragment.show(parentFragmentManager, "WalletPurchaseBttmFrag")
                            }
                            is PurchaseProduct.Product -> {
                                // A plain product always carries an inAppProduct, so its cash
                                // price is passed straight through.
                                WalletPurchaseBottomDialogFragment.newInstance(false, (purchaseProduct as PurchaseProduct.Product).inAppProduct.cashPrice).show(parentFragmentManager, "WalletPurchaseBttmFrag")
                            }
                        }
                    } else {
                        // Shown on the parent manager, so it outlives this sheet when
                        // dismiss() runs just below.
                        CashAccountNotOldEnoughFragment.newInstance().show(parentFragmentManager, "CashAcctNotOldEnoughFrg")
                    }
                }
                is PaymentPickerUI.PaymentPickerIAP -> {
                    when (purchaseProduct) {
                        is PurchaseProduct.Bundle -> billingViewModel.purchaseObtaniaIAPBundle((purchaseProduct as PurchaseProduct.Bundle).bundle)
                        is PurchaseProduct.Product -> billingViewModel.purchaseCoinIAP((purchaseProduct as PurchaseProduct.Product).inAppProduct.productIdentifier)
                    }
                }
            }
            // Runs after every click, whatever branch was taken. Follow-up sheets are shown on
            // parentFragmentManager so they stay up after this one closes.
            dismiss()
        }

        // purchaseProduct is a mutable property, so Kotlin cannot smart-cast it here, which is why
        // each branch casts explicitly.
        when(purchaseProduct) {
            is PurchaseProduct.Bundle -> {
                val bundle = (purchaseProduct as PurchaseProduct.Bundle).bundle
                binding.titleTextView.setText(bundle.title)
                binding.subtitleTextView.setText(bundle.text)
                ObtaniaGlideUtils.genericObtaniaGlideWrapper(binding.imageView, UrlHelper.ImageCategory.Bundle, bundle.imageNameThumbnail, ImageSizesUtils.GetDefaultObtaniaThumbnailWidth())
            }
            is PurchaseProduct.Product -> {
                val product = (purchaseProduct as PurchaseProduct.Product).inAppProduct
                binding.titleTextView.setText(product.title)
                binding.subtitleTextView.setText(product.text)
                // Coin images are scaled with fitCenter, and the coin placeholder drawable is used
                // instead of the bundle defaults.
                ObtaniaGlideUtils.genericObtaniaGlideWrapper(binding.imageView, UrlHelper.ImageCategory.Coins, product.ifn, -1, R.drawable.ic_coin_placeholder, glideRequestOptions = RequestOptions().fitCenter())
            }
        }

        // Checked after setText, so an empty product text hides the row instead of leaving a blank
        // gap.
        if (binding.subtitleTextView.text.isNullOrEmpty()) {
            binding.subtitleTextView.gone()
        }

        binding.recyclerView.adapter = paymentPickerAdapter

        // Tied to the view lifecycle, so updates stop once the sheet's view is destroyed.
        paymentPickerViewModel.uiData.observe(viewLifecycleOwner) {
            paymentPickerAdapter.submitList(it)
        }
    }

}
