/*
 * Shows sales data for one item in a single fragment. startMe packs the item's ids, edition,
 * current print, title, sort and filter options and two info objects into an intent, then starts
 * the activity. onCreate passes those extras unchanged to SalesDataFragment.newInstance. The
 * fragment is added only on a fresh start.
 */
package com.obtania.obtania.classes.viewcontrollers.sales

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.listing.ObtaniaInfo
import com.obtania.obtania.classes.viewcontrollers.listing.ObtaniaPrintInfo
import com.obtania.obtania.models.realm.Obtania

class SalesDataActivity : ObtaniaRootActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starting this screen without extras fails here at once, because the fragment is built
        // from the bundle that startMe fills.
        val startingBundle = intent?.extras ?: throw IllegalStateException("Please give me an intent")

        // On recreation, such as after rotation, the fragment manager restores the existing
        // fragment, so replacing it again here would build a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                android.R.anim.fade_in, R.anim.slide_out_full_to_left,
                R.anim.slide_in_full_from_left, android.R.anim.fade_out
            )
            // The tag lets this fragment be looked up by name later.
            replace(R.id.fragment_container, SalesDataFragment.newInstance(startingBundle), "SalesDataFrag")
            commit()
        }

    }

    companion object {
        /**
         * Starts the sales data screen.
         *
         * @param context              the context to start from
         * @param obtaniaId              the obtania id
         * @param edition              the edition
         * @param title                the title
         * @param currentPrint         The current print
         * @param obtania                the obtania
         * @param options              the current sort and filter options
         */
        fun startMe(
            context: Context,
            obtaniaId: Int,
            edition: Int,
            title: String?,
            currentPrint: Long,
            obtania: Obtania,
            options: CurrentSortAndFilterOptions?
        ) {
            val intent = Intent(context, SalesDataActivity::class.java)
            intent.putExtra("OBTANIA_ID", obtaniaId)
            intent.putExtra("OBTANIA_EDITION", edition)
            intent.putExtra("OBTANIA_TITLE", title)
            intent.putExtra("CURRENT_PRINT", currentPrint)
            // Objects built by ObtaniaInfo.from and ObtaniaPrintInfo.from go into the intent, not
            // the Obtania passed in.
            intent.putExtra("OBTANIA_INFO", ObtaniaInfo.from(obtania))
            intent.putExtra("Fields", options)
            intent.putExtra("PRINT_INFO", ObtaniaPrintInfo.from(obtania))

            // The same id, edition and print values go in again under lower-case keys, so the
            // bundle carries both key sets.
            intent.putExtra("obtania_id", obtaniaId)
            // From this entry point basic_post_id is always -1.
            intent.putExtra("basic_post_id", -1)
            intent.putExtra("edition", edition)
            intent.putExtra("print_id", currentPrint)

            context.startActivity(intent)
        }
    }
}
