/*
 * Shows a vertical list of posts from FeedListViewModel inside a home back-stack screen.
 * onViewCreated builds the adapter and RecyclerView, registers an empty-state view, and observes
 * the view model's post LiveData, handing each emitted list to the adapter. Refresh requests are
 * forwarded to the view model, which answers through that same LiveData. The fragment's arguments
 * shape its behaviour: KEY_POST_ID turns off pull-to-refresh, and KEY_CHANNEL_ID turns off the
 * navigate-to call after creation.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaEmptyViewRecyclerView
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible

class FeedListFragment : BackStackHomeFragment() {

    /**
     * Created in onViewCreated, so it must not be read before the view exists.
     */
    private lateinit var feedAdapter: BasicPostRowAdapter

    private val viewModel by viewModels<FeedListViewModel>()

    private lateinit var feedRecyclerView: ObtaniaEmptyViewRecyclerView
    private var emptyFeedTitleTextView: ObtaniaTextView? = null
    private var emptyFeedDescriptionTextView: ObtaniaTextView? = null
    /**
     * Copied into the adapter in onViewCreated, once the adapter has been created.
     */
    private var commentViewColor = asColor(R.color.barColorListing)

    companion object {
        // Builds arguments for opening the feed on one post. KEY_POST_ID is read here by
        // pullToRefreshEnabled. The view model's default SavedStateHandle is seeded from fragment
        // arguments, so the view model also sees it as the post to load.
        fun getSinglePostLaunchBundle(postId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(
                "KEY_FRAGMENT_BACK_STACK_ID",
                FragmentBackStackIds.FeedList.ordinal,
            )
            bundle.putInt("KEY_POST_ID", postId)
            return bundle
        }

        fun newInstance() = FeedListFragment()
    }

    /**
     * @return the layout resource file for this fragment (ex. R.layout.my_fragment)
     */
    override fun getLayoutForFragment(): Int = R.layout.fragment_feed

    override fun getActionBarColor(): Int = asColor(R.color.barColorListing)

    override fun getScreenTitle(): String = asString(R.string.feed_screen_title)

    override fun getSwipeRefreshColorSchemeResources(): IntArray =
        intArrayOf(R.color.barColorListing)

    override fun getSwipeRefreshColorSchemeColors(): IntArray? = null

    /**
     * True when there are no arguments or KEY_CHANNEL_ID is absent (defaulting to -1). For
     * example, a channel id of 5 gives false.
     */
    override fun callNavigateToAfterOnCreate(): Boolean {
        return arguments?.let {
            val channelId = it.getInt("KEY_CHANNEL_ID", -1)
            channelId == -1
        } ?: true
    }

    override fun onNavigateTo() {
        AnalyticsLibraryManager.trackScreenViewed(AnalyticsLibraryManager.Screen.HomeFeed)
    }

    override fun scrollToTop() {
        // scrollToTop can arrive before onViewCreated assigns the view, and reading an unassigned
        // lateinit throws UninitializedPropertyAccessException.
        if (::feedRecyclerView.isInitialized) {
            feedRecyclerView.layoutManager?.startSmoothScroll(linearSmoothScroller)
        }
    }

    /**
     * Works like callNavigateToAfterOnCreate, but keyed on KEY_POST_ID. A bundle from
     * getSinglePostLaunchBundle(42) yields false, so a single-post screen cannot be pulled to
     * refresh.
     */
    override val pullToRefreshEnabled: Boolean
        get() = arguments?.let {
            val postId = it.getInt("KEY_POST_ID", -1)
            postId == -1
        } ?: true

    /**
     * Reloads the post list.
     */
    override fun onRefresh() {
        // Does not return data; the reloaded list arrives later through the post observer set up
        // in onViewCreated.
        viewModel.onRefresh()
    }

    /**
     * @return the color for the card highlight in the Feed
     */
    override fun highlightColor(): Int {
        return asColor(R.color.barColorListing)
    }

    @SuppressLint("SetTextI18n")
    private fun updateEmptyFeedView() {
        // If either text view is unset, for example before onViewCreated runs, nothing changes.
        val titleTextView = emptyFeedTitleTextView ?: return
        val description = emptyFeedDescriptionTextView ?: return
        titleTextView.visible()
        titleTextView.text = asString(R.string.Updates_coming_soon)
        description.gone()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        feedAdapter = BasicPostRowAdapter()

        // layout
        val emptyFeedForUserFeedLayout = view.findViewById<View>(R.id.empty_userfeed_view)
        // Only this newsfeed empty view is registered with the list; the user-feed variant below
        // is just hidden.
        val emptyFeedView = view.findViewById<View>(R.id.empty_newsfeed_view)
        emptyFeedTitleTextView = emptyFeedView.findViewById(R.id.empty_newsfeed_title)
        emptyFeedDescriptionTextView = emptyFeedView.findViewById(R.id.empty_newsfeed_description)

        feedRecyclerView = view.findViewById(R.id.recyclerview)
        feedRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            adapter = feedAdapter
            addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
            emptyFeedView.visible()
            emptyFeedForUserFeedLayout.gone()
            setEmptyView(emptyFeedView)
        }
        // Must run after the adapter is created on the line above.
        feedAdapter.commentViewColor = commentViewColor

        // Tying the observer to viewLifecycleOwner stops delivery once the view is destroyed, so
        // no list is pushed into a dead RecyclerView.
        viewModel.post.observe(viewLifecycleOwner) { data ->
            feedAdapter.submitList(data)
            // Only an empty list rewrites the empty view's text; a non-empty list leaves the
            // layout's text as it is.
            if (data.isEmpty()) {
                updateEmptyFeedView()
            }
        }
    }
}
