/*
 * Shows one album channel: a toolbar with a favorite toggle and a sort/filter sheet, a header with
 * the channel's thumbnail, title, stats and release date, and a tabbed pager of set pages.
 * Fragment arguments decide the theme, the channel id and which tabs exist, and they feed the
 * pager adapter. Channel data and favorite state come from AlbumChannelSetListViewModel LiveData,
 * and filter chips come from AlbumSortAndFilterViewModel. All wiring happens in onViewCreated,
 * where the toolbar menu must be inflated and its items looked up before any observer runs,
 * because the observers use those items.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayoutMediator
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.rank.AlbumLeaderboardActivity
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.AlbumSortAndFilterViewModel
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.AlbumsSortAndFilterBottomSheetDialogFragment
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asMediumDateString
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.AlbumDetailsFragmentBinding
import com.obtania.obtania.models.realm.ObtaniaThemeColors
import com.obtania.obtania.ui.extensions.loadRoundedCornerChannelThumbnail

/**
 * Expects a "THEME" parcelable and a "CHANNEL_ID" int in its arguments, plus optional shiny and
 * award flags, normally supplied through newInstance.
 */
class AlbumChannelSetListFragment : ObtaniaBaseRefreshFragment() {
    private lateinit var tabMediator: TabLayoutMediator
    private lateinit var binding: AlbumDetailsFragmentBinding
    private lateinit var viewAdapterChannel: AlbumChannelSetsListFragmentStateAdapter
    private lateinit var chipAdapter: ChipFilterAdapter
    /**
     * Assigned from the inflated toolbar menu in onViewCreated; the chip observer swaps its icon,
     * so that lookup must come first.
     */
    private lateinit var sortAndFilterMenuItem: MenuItem

    /**
     * Stays null when the favorite menu item has no action view holding like_button; every use
     * goes through a safe call.
     */
    private var favoriteButton: MaterialCheckBox? = null
    private var originalTabBarLayoutPadding = 0
    /**
     * Keeps the last sort sheet shown so that tapping the filter item again dismisses it before a
     * new one is shown.
     */
    private var dialog: AlbumsSortAndFilterBottomSheetDialogFragment? = null

    private val viewModel: AlbumChannelSetListViewModel by viewModels()
    private val sortViewModel: AlbumSortAndFilterViewModel by viewModels()

    override fun onRefresh() {
        // No Op
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.album_details_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only a missing arguments Bundle reaches the throw for the channel id, since
        // Bundle.getInt returns 0 when the key is absent.
        val theme: ObtaniaThemeColors = arguments?.getParcelable("THEME") ?: throw IllegalStateException("Give me a theme")
        val channelId = arguments?.getInt("CHANNEL_ID")  ?: throw IllegalStateException("Give me a channel")
        // Both flags default to false, which leaves only the sets tab.
        val hasShinies = arguments?.getBoolean("channel_has_shinies", false) ?: false
        val hasAwards = arguments?.getBoolean("channel_has_awards", false) ?: false

        binding = AlbumDetailsFragmentBinding.bind(view)

        with(binding.materialToolbar) {
            inflateMenu(R.menu.menu_album)

            menu?.run {
                favoriteButton = findItem(R.id.menu_item_favorite)?.actionView?.findViewById(R.id.like_button)
                sortAndFilterMenuItem = findItem(R.id.menu_item_filter)
            }

            setNavigationOnClickListener {
                // Pop out if the "back/up" button is clicked
                lifecycleActivity?.finish()
            }

            favoriteButton?.setOnClickListener {
                viewModel.toggleFavoriteChannel()
            }

            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_item_filter -> {
                        // Dismisses only a sheet that is still attached, so two sheets never
                        // stack.
                        if (dialog?.isAdded == true) {
                            dialog?.dismiss()
                            dialog = null
                        }

                        dialog = AlbumsSortAndFilterBottomSheetDialogFragment.newInstance().also {
                            it.show(childFragmentManager, "AlbumSortAndFilter")
                        }

                        true
                    }
                    else -> false
                }
            }
        }

        originalTabBarLayoutPadding = binding.tabLayout.paddingTop

        binding.collectionDateTextView.setOnClickListener {
            // Set Statitics count
            val builder = MaterialAlertDialogBuilder(requireContext())
            builder.setView(R.layout.set_statistics_dialog)
            builder.setPositiveButton(R.string.OK) { dialog, _ ->
                dialog.dismiss()
            }
            builder.show()
        }

        binding.collectionStatisticsTextView.setOnClickListener {
            // Open the channel leaderboard
            AlbumLeaderboardActivity.startMe(requireContext(), 0, 0, channelId, RankCategory.CHANNEL)
        }
        
        chipAdapter = ChipFilterAdapter {
            sortViewModel.onChipItemClicked(it)
        }

        sortViewModel.chipListUI.observe(viewLifecycleOwner) { chips ->
            chipAdapter.submitList(chips)
            // An empty chip list means no active filter and gets the plain sort icon, while any
            // chip switches to the selected icon.
            if(chips.isEmpty()) {
                sortAndFilterMenuItem.setIcon(R.drawable.ic_action_bar_sort)
            } else {
                sortAndFilterMenuItem.setIcon(R.drawable.ic_action_bar_sort_selected)
            }
        }

        binding.filterRecyclerView.adapter = chipAdapter
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_micro)
        binding.filterRecyclerView.addItemDecoration(SpaceDecoration(padding, 0, padding, 0))

        viewModel.channel.observe(viewLifecycleOwner) { channel ->
            channel ?: return@observe

            // Only load the thumbnail and title while the image is still empty
            if (binding.imageView.drawable == null) {
                binding.imageView.loadRoundedCornerChannelThumbnail(channel)
                binding.titleTextView.text = channel.title
            }

            // Builds "item count | score | rank", separated by tab characters, in one builder so
            // that only the rank part can be colored afterwards.
            val s = SpannableStringBuilder()
                .append("${R.plurals.item_count.asQuantityString(requireContext(), channel.countQuiddsOwned, channel.countQuiddsOwned)}")
                .append("\t\t|\t\t")
                .append(R.string.score_double.asString(requireContext(), channel.channelScore))
                .append("\t\t|\t\t")

            val color = ForegroundColorSpan(R.color.darkPurple.asColor(requireContext()))
            // Arguments are evaluated left to right, so the start is the length before the rank
            // text is appended and the end is the length after it. For example, with 30 characters
            // already present and 8 added, the purple span covers 30 to 38, which is just the
            // rank.
            s.setSpan(color, s.length, s.append(R.string.value_rank.asString(requireContext(), channel.channelRank.asOrdinalString())).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.collectionStatisticsTextView.text = s

            channel.timestampPublished?.asMediumDateString(true)?.let { publishedDate ->
                val dateString = R.string.First_Release_x.asString(requireContext(), publishedDate)
                // Skips the assignment when the text is unchanged, because the observer fires on
                // every channel emission.
                if(binding.collectionDateTextView.text != dateString) {
                    binding.collectionDateTextView.text = dateString
                }
            }
        }

        viewModel.isChannelFavorite.observe(viewLifecycleOwner) {
            favoriteButton?.isChecked = it
        }

        // SETS is always first, then AWARDS, then SHINIES, each only when its flag is set. For
        // example, with shinies but no awards the list is [SETS, SHINIES], so page 1 is shinies.
        val tabList = mutableListOf<AlbumPageTab>().apply {
            add(AlbumPageTab.SETS)
            if (hasAwards) add(AlbumPageTab.AWARDS)
            if (hasShinies) add(AlbumPageTab.SHINIES)
        }

        viewAdapterChannel = AlbumChannelSetsListFragmentStateAdapter(this, tabList, channelId, theme)

        // Titles come from the same tabList that the adapter receives, so the tab labels stay in
        // step with the pages.
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabList[position].titleResId.asString(requireContext())
        }

        // Show the chip filters only on the sets and awards pages
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(pagePosition: Int) {
                // Hides the chip row on the shinies page, because the filters apply only to sets
                // and awards.
                binding.filterRecyclerView.isVisible = tabList[pagePosition] == AlbumPageTab.SETS || tabList[pagePosition] == AlbumPageTab.AWARDS
            }
        })

        // Set the adapter
        binding.viewPager.adapter = viewAdapterChannel
        // TabLayoutMediator.attach throws if the ViewPager2 has no adapter yet, so this call must
        // follow the adapter assignment.
        tabMediator.attach()
    }

    companion object {
        /**
         * Copies the extras' entries into a new Bundle, so the fragment's arguments are a
         * different Bundle object from the caller's.
         */
        fun newInstance(extras: Bundle): AlbumChannelSetListFragment {
            val fragment = AlbumChannelSetListFragment()
            fragment.arguments = Bundle().apply {
                putAll(extras)
            }
            return fragment
        }
    }
}
