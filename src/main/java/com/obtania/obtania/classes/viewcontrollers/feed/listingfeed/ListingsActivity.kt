package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed

import android.content.Context
import android.content.Intent

import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions

class ListingsActivity : FragmentDrivenActivity() {

    override fun getFragmentNewInstance(): ObtaniaBaseFragment {
        return ListingFragment.newInstance(intent.extras)
    }

    companion object {
        /**
         * Start this activity from the context.
         * @param context The context to start the activity from
         * @param listingOptions The filters and sort options to apply to the search results
         */
        fun newInstance(context: Context, listingOptions: CurrentSortAndFilterOptions?) {
            val intent = Intent(context, ListingsActivity::class.java)

            // The extra key must stay "Fields" to match the key the view model reads from its
            // saved state; with no options the extra is left out.
            listingOptions?.let {
                intent.putExtra("Fields", it)
            }

            context.startActivity(intent)
        }
    }
}
