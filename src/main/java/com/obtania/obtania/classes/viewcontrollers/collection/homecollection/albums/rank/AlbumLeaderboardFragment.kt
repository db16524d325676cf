/*
 * Shows a paged ranking list for the category found in its arguments. Tapping a rank row opens
 * that user's profile. For the four handled categories, the fragment sets the title and a divider,
 * then observes the view model's refresh state for the progress bar and its ranks for the adapter.
 * Pull-to-refresh does nothing here.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.rank

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.RankCategory
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.RankUI
import com.obtania.obtania.classes.viewcontrollers.users.profile.BaseProfileFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ChannelLeaderboardBinding
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration

class AlbumLeaderboardFragment : ObtaniaBaseRefreshFragment() {

  private val viewModel: AlbumLeaderboardViewModel by viewModels()

  private lateinit var rankPagedAdapter: RankPagedAdapter
  private lateinit var binding: ChannelLeaderboardBinding

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Null arguments or a missing "rank_cat" both fall back to CHANNEL. A stored number outside
    // the enum's range makes the array lookup throw.
    val rankCategory = arguments?.run {
      val rankCategoryId = getInt("rank_cat", RankCategory.CHANNEL.ordinal)
      RankCategory.values()[rankCategoryId]
    } ?: RankCategory.CHANNEL

    // Only RankRow items open a profile, using the rank's identifier. Taps on any other item kind
    // are ignored.
    rankPagedAdapter = RankPagedAdapter { rank -> if (rank is RankUI.RankRow) RemoteUserProfileActivity.StartMe(requireContext(), BaseProfileFragment.getLaunchBundle(rank.rank.identifier)) }

    binding = ChannelLeaderboardBinding.bind(view).apply {
      materialToolbar.setNavigationOnClickListener { lifecycleActivity?.finish() }

      // Any category not listed here leaves the list with no adapter, no title and no observers.
      when (rankCategory) {
        RankCategory.CHANNEL, RankCategory.SETS, RankCategory.AWARD_SETS, RankCategory.SET_VALUE_EDITION -> {
          materialToolbar.title = R.string.Most_Valuable_Rankings.asString(requireContext())

          recyclerView.adapter = rankPagedAdapter
          // Dividers are drawn only between album rank rows. One also goes after the last row but
          // none before the first, with extra left margin.
          recyclerView.addItemDecoration(DividerDecoration(recyclerView.context, recyclerView.context.resources.getDimensionPixelSize(R.dimen.padding_list_default), color = R.color.darkTextColor.asColor(requireContext())).apply {
            addViewTypeApplicable(R.layout.view_holder_album_rank_row)
            addDividerAtStart = false
            addDividerAtEnd = true
            addExtraLeftMargin = true
          })

          viewModel.apply {
            // Observing with viewLifecycleOwner stops these updates when the view is destroyed,
            // even if the fragment itself lives on.
            refreshState.observe(viewLifecycleOwner) { networkState ->
              if (networkState == NetworkState.LOADING) progressBar.show() else progressBar.hide()
            }

            ranksUI.observe(viewLifecycleOwner, rankPagedAdapter::submitList)
          }
        }
      }
    }
  }

  override fun onRefresh() = Unit

  override fun getLayoutForFragment() = R.layout.channel_leaderboard

  companion object {
    /**
     * The extras are copied into a new Bundle, so the fragment's arguments are a separate object
     * from the bundle passed in.
     */
    fun newInstance(extras: Bundle) = AlbumLeaderboardFragment().apply {
      arguments = Bundle().apply {
        putAll(extras)
      }
    }
  }
}
