/*
 * Shows a bottom sheet listing the view model's wishlists. Tapping or editing an item opens the
 * creator activity through a result launcher, and deleting asks the view model to remove the item.
 * Both paths end the same way on success: the wishlist and its action go to the parent fragment
 * manager under the "WishlistResult" key, and the sheet dismisses. The refresh state swaps a
 * progress bar for the list, and each wishes update resubmits the list and grows the sheet to fit
 * its content.
 */
package com.obtania.obtania.classes.viewcontrollers.wishlist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.WishlistContract
import com.obtania.obtania.classes.components.WishlistResult
import com.obtania.obtania.classes.components.autoCleaned
import com.obtania.obtania.classes.viewcontrollers.feed.wishlist.WishlistBottomSheetAdapter
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.databinding.DialogBottomSheetWishlistBinding
import com.obtania.obtania.ui.extensions.expandToContentHeight

class WishlistBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to this fragment through viewModels(), so it outlives configuration changes of the
     * sheet.
     */
    private val viewModel: WishlistBottomSheetViewModel by viewModels()
    private var binding: DialogBottomSheetWishlistBinding by autoCleaned()
    private var wishlistBottomSheetAdapter: WishlistBottomSheetAdapter by autoCleaned()
    /**
     * Registered in onCreateView, before any adapter click can launch it; reading it earlier
     * throws.
     */
    private lateinit var activityLauncher: ActivityResultLauncher<Intent>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the root to the fragment.
        binding = DialogBottomSheetWishlistBinding.inflate(inflater, container, false)
        // Forwards the editor's result to the parent fragment and closes the sheet
        activityLauncher = registerForActivityResult(WishlistContract()) { wishlistResult: WishlistResult? ->
            wishlistResult ?: return@registerForActivityResult
            parentFragmentManager.setFragmentResult("WishlistResult", Bundle().apply {
                putParcelable("WishlistResultItem", wishlistResult.wishlist)
                putSerializable("WishlistResultAction", wishlistResult.action)
            })
            // Only a non-null editor result reaches here, so a null result leaves the sheet open.
            dismiss()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Item clicks and edit clicks open the creator with the same arguments. Deleting only
        // calls the view model, and its outcome comes back through apiResult.
        wishlistBottomSheetAdapter = WishlistBottomSheetAdapter(onItemClicked = { wishlist ->
            WishlistCreatorActivity.startMeWithLauncher(requireContext(), activityLauncher, wishlist.obtaniaId, wishlist)
        }, onEditClicked = { wishlist ->
            WishlistCreatorActivity.startMeWithLauncher(requireContext(), activityLauncher, wishlist.obtaniaId, wishlist)
        }, onDeleteClicked = { wishlist ->
            viewModel.removeWish(wishlist.id)
        })
        binding.recyclerView.adapter = wishlistBottomSheetAdapter
        // One 16 dp value, converted to pixels, serves as both the start and end insets of the
        // divider.
        val spacing = 16f.dpToPxInt()
        requireContext().dividerBuilder()
            .colorRes(R.color.lightGrayColor)
            .insets(spacing, spacing)
            .build()
            .addTo(binding.recyclerView)



        // Observing with viewLifecycleOwner ties each observer to the view, so updates stop once
        // the view is destroyed.
        viewModel.isRefreshing.observe(viewLifecycleOwner) { isRefreshing ->
            bindLoadingState(isRefreshing)
        }
        viewModel.wishes.observe(viewLifecycleOwner) { wishlists ->
            wishlistBottomSheetAdapter.submitList(wishlists)
            expandToContentHeight()
        }
        // Acts only when contentIfNotHandled yields a value; a null yield does nothing.
        viewModel.apiResult.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.also { handleApiResponse(it) }
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and keeps the sheet open. A
     * response that carries both an error and results shows the error message. Only a non-null
     * results value is forwarded with the same keys the editor path uses, and then the sheet
     * dismisses.
     */
    private fun handleApiResponse(result: NetworkActionAndResult) {
        if (result.response == null) {
            ObtaniaToast.show(R.string.ERROR_SUBCODE_UNDEFINED)
            return
        }
        result.response.error?.also { error ->
            ObtaniaToast.show(error.message)
            return
        }
        val wishlist = result.response.results
        wishlist ?: let {
            ObtaniaToast.show(R.string.ERROR_SUBCODE_UNDEFINED)
            return
        }
        parentFragmentManager.setFragmentResult("WishlistResult", Bundle().apply {
            putParcelable("WishlistResultItem", wishlist)
            putSerializable("WishlistResultAction", result.action)
        })
        dismiss()
    }

    /**
     * The progress bar and the list are never shown together; isGone also removes the list from
     * the layout.
     */
    private fun bindLoadingState(isLoading: Boolean) {
        binding.loadingProgressbar.isVisible = isLoading
        binding.recyclerView.isGone = isLoading
    }

    companion object {
        /**
         * The obtania id travels in the arguments so it survives recreation of the fragment.
         */
        fun newInstance(obtaniaId: Int) =
            WishlistBottomSheetDialogFragment().apply { arguments = Bundle().apply { putInt("OBTANIA_ID", obtaniaId) } }
    }
}
