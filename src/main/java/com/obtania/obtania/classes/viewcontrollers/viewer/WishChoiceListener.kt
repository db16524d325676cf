/*
 * Handles a wishlist menu choice for one item, keyed by the chosen string resource id. Adding
 * opens the wishlist creator through the fragment's activity launcher, deleting goes through the
 * view model, and editing shows a bottom-sheet dialog as a child of the fragment.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer

import androidx.annotation.StringRes
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.wishlist.WishlistBottomSheetDialogFragment
import com.obtania.obtania.classes.viewcontrollers.wishlist.WishlistCreatorActivity

class WishChoiceListener(
    private val obtaniaId: Int,
    private val fragment: ItemDetailsFragment
) : (Int) -> Unit {


    override fun invoke(@StringRes stringResId: Int) {

        // There is no else branch, so any other resource id does nothing.
        when (stringResId){
            R.string.add_to_wishlist -> {
                // The result of the creator activity comes back through this fragment-owned
                // launcher, not through this listener.
                fragment.wishCreatorLauncher.let { launcher ->
                    WishlistCreatorActivity.startMeWithLauncher(
                        context = fragment.requireContext(),
                        activityLauncher = launcher,
                        obtaniaId = obtaniaId
                    )
                }
            }
            R.string.delete_wish -> {
                fragment.viewModel.deleteWish(obtaniaId)
            }
            R.string.edit_wishes -> {
                // The dialog is shown through the child fragment manager under a fixed tag.
                WishlistBottomSheetDialogFragment.newInstance(obtaniaId).let { f ->
                    f.show(fragment.childFragmentManager, "WishlistBttmShtDlg")
                }
            }
        }

    }


}
