/*
 * Reacts to a posted listing by showing a short "Listing posted" snackbar and then passing the new
 * post to the item-details view model.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer

import com.google.android.material.snackbar.Snackbar
import com.obtania.obtania.R
import com.obtania.obtania.models.realm.BasicPost
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.showListingPosted(fragment: ItemDetailsFragment, newPost: BasicPost) {
    with(fragment.binding) {
        Snackbar.make(itemDetailsActions.primaryButton, R.string.Listing_posted, Snackbar.LENGTH_SHORT).show()
        // This runs after the snackbar is shown, so the confirmation appears whatever the view
        // model then does with the post.
        fragment.viewModel.updateBasicPost(newPost)
    }

}
