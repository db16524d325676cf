/*
 * A fragment that shows a paged list of trade posts limited to one channel, one obtania set or one
 * obtania, picked by the mode and id stored in its arguments. fetchModeAndId reads them into mode
 * and viewId before the base class sets up the view. onAttachLiveData then gets the
 * activity-scoped TradePostSearchViewModel, and getLiveData returns the feed for that mode. Each
 * mode gives the search button and the new-post button their own targets. The new-post path checks
 * email first, counts owned prints in Realm, and only then shows a bottom sheet. The title and
 * action-bar colour are looked up in Realm and may read the arguments early.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades

import com.obtania.obtania.models.realm.managers.RealmManager

import com.obtania.obtania.core.managers.resource.ResourceManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import android.content.Context
import android.os.Bundle
import android.view.View
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.datasource.ObtaniaDataSource
import com.obtania.obtania.Classes.Components.ViewModels.TradePostSearchViewModel
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.TradePost
import com.obtania.obtania.Classes.ViewControllers.Trades.Posts.CreateTradePostActivity
import com.obtania.obtania.Classes.ViewControllers.Trades.Posts.SelectObtaniaForTradePostActivity
import com.obtania.obtania.classes.viewcontrollers.welcome.emailverification.EmailVerificationActivity
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextViewButton
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.utils.RealmUtils
import com.obtania.obtania.ui.extensions.backgroundColor

class TradePostSearchListFragment : ViewTradePostListFragment() {
    /**
     * This is assigned only in onAttachLiveData, so calling getLiveData or updateSearchFilter
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var tradePostSearchViewModel : TradePostSearchViewModel

    /**
     * Subclasses can read this but only this class assigns it, in onViewCreated, from the layout's
     * search_button.
     */
    protected lateinit var searchButton : ObtaniaImageView
        private set
    protected lateinit var newTradePostButton : ObtaniaTextViewButton
        private set
    /**
     * Holds the id of the channel, obtania set or obtania, depending on mode. It stays 0 until
     * fetchModeAndId runs, and also when ID_KEY is missing.
     */
    protected var viewId : Int = 0 ; private set
    // 1 = channel, 2 = obtania set, 3 = obtania
    private var mode : Int = -1

    companion object {
        /**
         * The channel and obtania set factories fix the mode at 1 and 2. Mode 3 is reached only
         * through newInstance or the default.
         */
        fun newChannelInstance(id: Int) : TradePostSearchListFragment  { return newInstance(1, id) }
        fun newObtaniaSetInstance(id : Int) : TradePostSearchListFragment{ return newInstance(2, id) }
        /**
         * Any int is accepted as the mode. With mode 4, no button gets a listener, the title falls
         * back to the plain text, and getLiveData throws.
         */
        fun newInstance(mode: Int, id: Int) : TradePostSearchListFragment {
            val args = Bundle()
            args.putInt("MODE_KEY", mode)
            args.putInt("ID_KEY", id)

            val fragment = TradePostSearchListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The arguments are read before super.onViewCreated, so any override of this class that
        // the base calls during setup sees the chosen mode rather than -1.
        fetchModeAndId()
        super.onViewCreated(view, savedInstanceState)
        // The lookups run after super, and the layout from getLayoutForFragment must contain both
        // new_post_button and search_button, or these casts fail.
        newTradePostButton = view.findViewById(R.id.new_post_button)
        searchButton = view.findViewById(R.id.search_button)

        val buttonColor = ResourceManager.getResourceColor(R.color.securityBlueColor)
        newTradePostButton.setTextColor(buttonColor)
        ObtaniaViewUtils.setButtonColor(newTradePostButton, buttonColor)
        // When the host is already TradePostSearchListActivity, the button is hidden, so search
        // cannot be opened from inside search.
        searchButton.visibility = when (activity is TradePostSearchListActivity) {
            true -> View.GONE
            false -> View.VISIBLE
        }

        // For a mode outside 1 to 3, neither button gets a click listener.
        when (mode) {
            1 -> {
                newTradePostButton.setOnClickListener {v -> showChannelNewTradePostDialog(v.context, viewId) }
                searchButton.setOnClickListener { v -> TradePostSearchListActivity.startChannelSearch(v.context, viewId) }
            }
            2 -> {
                newTradePostButton.setOnClickListener {v -> showObtaniaSetNewTradePostDialog(v.context, viewId) }
                searchButton.setOnClickListener { v -> TradePostSearchListActivity.startObtaniaSetSearch(v.context, viewId) }
            }
            3 -> {
                newTradePostButton.setOnClickListener {v -> showObtaniaNewTradePostDialog(v.context, viewId) }
                searchButton.setOnClickListener { v -> TradePostSearchListActivity.startObtaniaSearch(v.context, viewId) }
            }
        }
    }

    override fun onAttachLiveData() {
        when (mode) {
            // All three modes set the same COMING_SOON_TRADE_POST type. A mode outside 1 to 3
            // leaves the adapter's current type as it is.
            1 -> feedAdapter.setNetworkFeedDataType(NetworkTradePostPageListAdapter.Companion.NetworkTradePostDataType.COMING_SOON_TRADE_POST)
            2 -> feedAdapter.setNetworkFeedDataType(NetworkTradePostPageListAdapter.Companion.NetworkTradePostDataType.COMING_SOON_TRADE_POST)
            3 -> feedAdapter.setNetworkFeedDataType(NetworkTradePostPageListAdapter.Companion.NetworkTradePostDataType.COMING_SOON_TRADE_POST)
        }
        // Scoping to the activity lets fragments in the same activity share one view model.
        // activity!! throws if the fragment is not attached. It is assigned before
        // super.onAttachLiveData, so getLiveData works if super calls it.
        tradePostSearchViewModel = ViewModelProvider(activity!!).get(TradePostSearchViewModel::class.java)
        super.onAttachLiveData()
    }

    /**
     * For example, mode 2 with viewId 17 returns getObtaniaSetTradePostLiveData(17).
     */
    override fun getLiveData(): LiveData<PagedList<TradePost>> {
        return when (mode) {
            1       -> tradePostSearchViewModel.getChannelTradePostLiveData(viewId)
            2       -> tradePostSearchViewModel.getObtaniaSetTradePostLiveData(viewId)
            3       -> tradePostSearchViewModel.getObtaniaTradePostLiveData(viewId)
            else    -> throw RuntimeException("Wrong View Mode in ${this.javaClass.simpleName} [$mode]")
        }
    }

    private fun fetchModeAndId() {
        // With no arguments, or no MODE_KEY in them, the mode falls back to 3 (obtania), so a bare
        // fragment never reaches the RuntimeException in getLiveData. A missing ID_KEY gives id 0.
        mode = arguments?.getInt("MODE_KEY", 3) ?: 3
        viewId = arguments?.getInt("ID_KEY", 0) ?: 0
    }

    fun updateSearchFilter(filter: String?) {
        // Only the data source behind the current PagedList is filtered. If the list has no value
        // yet, or its source is not a ObtaniaDataSource, the filter is silently dropped.
        val liveData = getLiveData().value?.dataSource
        if (liveData is ObtaniaDataSource) {
            liveData.setSearchFilter(filter)
        }
    }

    override fun getScreenTitle(): String {
        //mode and viewId may not be set yet when called before onViewCreated
        if (mode == -1) {
            fetchModeAndId()
        }

        // For example, mode 1 with a channel titled "X" gives "Search X Trade Posts". A missing
        // channel or a blank title gives "Search Trade Posts". realm!! throws if the inherited
        // realm is null.
        var title = when (mode) {
            1       -> RealmUtils.findChannel(realm!!, viewId)?.title
            2       -> (RealmUtils.findObtaniaSet(realm!!, viewId))?.title
            3       -> RealmUtils.findObtania(realm!!, viewId)?.title
            else    -> null
        }
        if (title.isNullOrBlank())
            title = "Search Trade Posts"
        else title = "Search $title Trade Posts"
        return title
    }

    override fun getLayoutForFragment(): Int = R.layout.fragment_trade_post_search_list

    /**
     * The dialog only appears from the verification listener's success callback. The Realm opened
     * there is closed before the sheet is built, so only the hasOwnedPrints Boolean reaches the
     * row lambdas.
     */
    private fun showChannelNewTradePostDialog(context: Context, channelId : Int) {
        EmailVerificationActivity.checkEmailAndStartMe(context, object: EmailVerificationActivity.Listener {
            override fun onCheckEmailSuccess() {
                //Check if some print is owned
                val realm = RealmManager.getDefaultRealm()
                // Counts the obtania sets in this channel whose countQuiddsOwned is above 0. Any
                // such set is enough to pass hasOwnedPrints as true to the My Quiddies row.
                val countPrintsOwned = realm.where(ObtaniaSet::class.java)
                        .equalTo("channelId", channelId)
                        .greaterThan("countQuiddsOwned", 0)
                        .count()
                val hasOwnedPrints = countPrintsOwned > 0L
                // The instance from getDefaultRealm is closed straight after the count, because
                // nothing after this point reads from it.
                realm.close()

                BaseBottomSheetDialogFragment.newInstance()
                    .addSimpleTextRow(R.string.none, {
                        // The third argument is true for a channel and false for a obtania set. The
                        // fourth is true only from the My Quiddies row.
                        SelectObtaniaForTradePostActivity.StartMe(context, channelId, true, false)
                    })
                    .addSimpleTextRow(R.string.my_quiddies, hasOwnedPrints, {
                        SelectObtaniaForTradePostActivity.StartMe(context, channelId, true, true)
                    })
                    .setDismissAfterClick(true)
                    .show(context)
            }
        })
    }
    /**
     * This follows the channel dialog, but passes false as the third StartMe argument so the id is
     * taken as an obtania set identifier.
     */
    private fun showObtaniaSetNewTradePostDialog(context: Context, obtaniaSetIdentifier : Int) {
        EmailVerificationActivity.checkEmailAndStartMe(context, object: EmailVerificationActivity.Listener {
            override fun onCheckEmailSuccess() {
                //Check if some print is owned
                val realm = RealmManager.getDefaultRealm()
                val countPrintsOwned = realm.where(Obtania::class.java)
                        .equalTo("obtaniaSetIdentifier", obtaniaSetIdentifier)
                        .greaterThan("countPrintsOwned", 0)
                        .count()
                // Here ownership is counted on Obtania rows of this set with countPrintsOwned > 0,
                // not on sets.
                val hasOwnedPrints = countPrintsOwned > 0L
                realm.close()

                BaseBottomSheetDialogFragment.newInstance()
                    .addSimpleTextRow(R.string.none, {
                        // As in the channel dialog, the None row passes false as the fourth
                        // argument and the My Quiddies row passes true.
                        SelectObtaniaForTradePostActivity.StartMe(context, obtaniaSetIdentifier, false, false)
                    })
                    .addSimpleTextRow(R.string.my_quiddies, hasOwnedPrints, {
                        SelectObtaniaForTradePostActivity.StartMe(context, obtaniaSetIdentifier, false, true)
                    })
                    .setDismissAfterClick(true)
                    .show(context)
            }
        })
    }
    /**
     * Unlike the other two dialogs, both rows open CreateTradePostActivity directly, keyed by this
     * obtania identifier.
     */
    private fun showObtaniaNewTradePostDialog(context: Context, obtaniaIdentifier : Int) {
        EmailVerificationActivity.checkEmailAndStartMe(context, object: EmailVerificationActivity.Listener {
            override fun onCheckEmailSuccess() {
                //Check if some print is owned
                val realm = RealmManager.getDefaultRealm()
                val countPrintsOwned = realm.where(Obtania::class.java)
                        .equalTo("identifier", obtaniaIdentifier)
                        .greaterThan("countPrintsOwned", 0)
                        .count()
                // For a single obtania the count is 0 or 1, because the query matches on its
                // identifier.
                val hasOwnedPrints = countPrintsOwned > 0L
                // Closed before the dialog is shown, for the same reason as in the other two
                // new-post dialogs.
                realm.close()

                BaseBottomSheetDialogFragment.newInstance()
                    .addSimpleTextRow(R.string.none, {
                        // A single obtania skips the selection screen and goes straight to creating
                        // the post. The Boolean tells it whether to use an owned print.
                        CreateTradePostActivity.StartMe(context, obtaniaIdentifier, false)
                    })
                    .addSimpleTextRow(R.string.my_quiddies, hasOwnedPrints, {
                        CreateTradePostActivity.StartMe(context, obtaniaIdentifier, true)
                    })
                    .setDismissAfterClick(true)
                    .show(context)
            }
        })
    }

    /**
     * The colour comes from the channel, set or obtania entity for the mode. It falls back to the
     * base class colour when the entity is not found or the mode is outside 1 to 3.
     */
    override fun getActionBarColor(): Int {
        //mode may not be set yet
        if (mode <= 0) {
            fetchModeAndId()
        }
        val realm = RealmManager.getDefaultRealm()
        var actionBarColor = super.getActionBarColor()
        when (mode) {
            // For example, mode 1 with a channel found for viewId returns that channel's
            // backgroundColor instead of the base colour.
            1 -> RealmUtils.findChannel(realm, viewId)?.let { f -> actionBarColor = f.backgroundColor }
            2 -> RealmUtils.findObtaniaSet(realm, viewId)?.let { f -> actionBarColor = f.backgroundColor }
            3 -> RealmUtils.findObtania(realm, viewId)?.let { f -> actionBarColor = f.backgroundColor }
        }
        return actionBarColor
    }
}
