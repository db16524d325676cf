/*
 * Shows one user's product timeline. onViewCreated reads the user, obtania and set ids from the
 * arguments, builds a ProductTimelineAdapter with the user's name from Realm, and hands the ids to
 * a ProductTimelineViewModel scoped to the activity. Three LiveData observers push the obtania,
 * its set and its prints into the adapter as they arrive, and the obtania also recolors the root
 * view. Every onResume calls onRefresh, which registers pending API call ids 1 to 3 before asking
 * the view model to reload.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.producttimeline

import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.ui.extensions.backgroundColor
import com.obtania.obtania.utils.RealmUtils

class ProductTimelineFragment : BackStackHomeFragment() {

    companion object {
        fun newInstance(): ProductTimelineFragment {
            return ProductTimelineFragment()
        }
    }

    /**
     * Stays 0 until onViewCreated reads the arguments.
     */
    private var userId: Int = 0

    private var obtaniaId: Int = 0
    private var obtaniaSetId: Int = 0

    /**
     * Set in onViewCreated, which runs before onResume, so onRefresh called from onResume finds it
     * initialized.
     */
    private lateinit var productTimelineViewModel: ProductTimelineViewModel
    private var productTimeLineAdapter: ProductTimelineAdapter? = null

    override var recyclerView: LinearRecyclerView? = null

    override fun getActionBarColor(): Int = ResourceManager.getResourceColor(R.color.barColorExplore)

    override fun getScreenTitle(): String = ""

    override val pullToRefreshEnabled: Boolean = true

    @ColorInt
    override fun highlightColor(): Int = ResourceManager.getResourceColor(R.color.barColorExplore)

    override fun getSwipeRefreshColorSchemeColors(): IntArray? = null

    override fun getSwipeRefreshColorSchemeResources(): IntArray? = intArrayOf(R.color.barColorExplore)

    @LayoutRes
    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_product_timeline
    }

    override fun onRefresh() {
        // All three ids are registered before the view model reload is started.
        addPendingApiCallId(1)
        addPendingApiCallId(2)
        addPendingApiCallId(3)

        productTimelineViewModel.onRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, the first one included, so the data reloads each time the screen
        // returns.
        onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val localUserId = AppPrefs.getLocalUserId()

        // A missing user id defaults to the local user; missing obtania and set ids default to 0.
        userId = arguments?.getInt("KEY_USER_ID", localUserId) ?: localUserId
        obtaniaId = arguments?.getInt("KEY_OBTANIA_ID", 0) ?: 0
        obtaniaSetId = arguments?.getInt("KEY_OBTANIA_SET_ID", 0) ?: 0

        recyclerView = view.findViewById(R.id.recyclerview)

        // With no realm or no matching user, the username is null and the adapter is still
        // created.
        val user = realm?.let { RealmUtils.findUser(it, userId) }
        productTimeLineAdapter = ProductTimelineAdapter(userId, user?.username)
        recyclerView?.setAdapter(productTimeLineAdapter)

        // Scoped to the activity, so it outlives this fragment's view; the ids and fragment are
        // passed in again on each onViewCreated.
        productTimelineViewModel = ViewModelProvider(requireActivity()).get(ProductTimelineViewModel::class.java)
        productTimelineViewModel.setUserId(userId)
        productTimelineViewModel.setObtaniaIdentifier(obtaniaId)
        productTimelineViewModel.setObtaniaSetIdentifier(obtaniaSetId)
        productTimelineViewModel.setProductTimelineFragment(this)

        // Observing with viewLifecycleOwner drops the observers when the view is destroyed; null
        // values are ignored.
        productTimelineViewModel.getObtania().observe(viewLifecycleOwner) { obtania ->
            if(obtania != null) {
                productTimeLineAdapter?.setObtania(obtania)
                view.setBackgroundColor(obtania.backgroundColor)
            }
        }

        productTimelineViewModel.getObtaniaSet().observe(viewLifecycleOwner) { obtaniaSet ->
            if(obtaniaSet != null) {
                productTimeLineAdapter?.setObtaniaSet(obtaniaSet)
            }
        }

        productTimelineViewModel.getObtaniaPrints().observe(viewLifecycleOwner) { prints ->
            if(prints != null) {
                productTimeLineAdapter?.setObtaniaPrints(prints)
            }
        }
    }

    /**
     * Position 0 is the obtania's item row once one is set, otherwise the header row.
     */
    override fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }
}
