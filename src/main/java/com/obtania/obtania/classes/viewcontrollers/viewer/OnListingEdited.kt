/*
 * Confirms an edit with a short snackbar on the primary button, then hands the possibly null post
 * to the view model.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer

import com.google.android.material.snackbar.Snackbar
import com.obtania.obtania.R
import com.obtania.obtania.models.realm.BasicPost

fun ItemDetailsFragment.onListingEdited(basicPost: BasicPost?) {
    Snackbar.make(binding.itemDetailsActions.primaryButton, R.string.Listing_edited, Snackbar.LENGTH_SHORT).show()
    viewModel.updateBasicPost(basicPost)
}
