/*
 * Hosts a TopSalesFragment in a single container, passing along the sort and filter options the
 * activity was started with. The companion's newInstance builds the launch intent and stores the
 * options under the "Fields" extra. onCreate reads that same key back, so the two must stay in
 * step. The fragment is added only on first creation, with custom enter, exit and back-stack
 * animations.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.databinding.ActivityFragmentHostBinding

class TopSalesActivity : ObtaniaRootActivity() {

    private lateinit var binding: ActivityFragmentHostBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentHostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would place a second copy.
        if (savedInstanceState != null) return
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            android.R.anim.fade_in,
            R.anim.slide_out_full_to_left,
            R.anim.slide_in_full_from_left,
            android.R.anim.fade_out
        )
        // The options are null when the caller passed none, because newInstance then leaves the
        // extra out.
        fragmentTransaction.replace(
            R.id.fragment_container,
            TopSalesFragment.newInstance(
                intent.getParcelableExtra<CurrentSortAndFilterOptions>("Fields")
            ),
            "TopSalesFrag"
        )
        fragmentTransaction.commit()
    }

    companion object {
        /**
         * Starts the activity right away and returns nothing, so callers cannot add further extras
         * or flags.
         */
        fun newInstance(
            context: Context,
            currentSortAndFilterOptions: CurrentSortAndFilterOptions?
        ) {
            val intent = Intent(context, TopSalesActivity::class.java)
            currentSortAndFilterOptions?.let {
                intent.putExtra("Fields", it)
            }
            context.startActivity(intent)
        }
    }
}
