/*
 * Shows one set's detail screen. onViewCreated reads the theme, set id, edition count, product
 * type, set type and mintable flag from the arguments, wires the toolbar, buttons and observers,
 * then attaches a pager of edition tabs. Each emission of the view model's obtaniaSet redraws the
 * header through bindObtaniaSet. View model events end the flow: a removed set finishes the
 * activity with a result, and finished placement shows a dialog and a confetti stream. A
 * successful listing purchase reported by billingViewModel triggers a refresh. bindObtaniaSet and
 * playSetCompleteAnimation need onViewCreated to have run first, because the lateinit binding is
 * assigned there.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayoutMediator
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.classes.viewcontrollers.burning.BurnSetChoiceBottomDialogFragment
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asDrawable
import com.obtania.obtania.core.extensions.asMediumDateString
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.AlbumDetailsFragmentBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.ext.productType
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.ObtaniaThemeColors
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaLargeChipComponent
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.PurchaseItemType
import com.obtania.obtania.quiddcore.sources.ui.particleeffects.KonfettiView
import com.obtania.obtania.quiddcore.sources.ui.particleeffects.ParticleSystem
import com.obtania.obtania.quiddcore.sources.ui.particleeffects.listeners.OnParticleSystemUpdateListener
import com.obtania.obtania.quiddcore.sources.ui.particleeffects.models.Shape
import com.obtania.obtania.quiddcore.sources.ui.particleeffects.models.Size
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.loadObtaniaSetThumbnailImageRoundedCorner
import com.obtania.obtania.ui.extensions.visible

class AlbumSetObtaniaListFragment : ObtaniaBaseRefreshFragment() {
    override fun getLayoutForFragment(): Int = R.layout.album_details_fragment

    private lateinit var binding: AlbumDetailsFragmentBinding
    private val viewModel by viewModels<AlbumSetObtaniaListViewModel>()

    private var originalTabBarLayoutPadding = 0

    private lateinit var viewAdapter: AlbumsSetObtaniaListFragmentStateAdapter

    private lateinit var obtaniaLargeChipComponent: ObtaniaLargeChipComponent

    private lateinit var tabMediator: TabLayoutMediator

    private val billingViewModel by applicationViewModels<BillingViewModel>()

    /**
     * A null set returns early, so the views keep whatever the last non-null set wrote into them.
     */
    private fun bindObtaniaSet(obtaniaSet: ObtaniaSet?) {
        if (obtaniaSet == null) return

        val toolbar = binding.materialToolbar
        // isInUserAlbum is compared with true, so null counts as not in the album.
        if (obtaniaSet.countQuiddsOwned == 0 && obtaniaSet.isInUserAlbum == true) {
            //Only show this menu item if collector is currently viewing his album collection
            // and doesn't own anything in the set
            toolbar.menu?.let {
                // The remove item is revealed only while the menu has no visible items. If any
                // other item is showing, it stays hidden.
                if (!it.hasVisibleItems())
                    it.findItem(R.id.menu_item_remove_from_album)?.isVisible = true
            }
        }

        binding.imageView.loadObtaniaSetThumbnailImageRoundedCorner(obtaniaSet)
        binding.titleTextView.text = obtaniaSet.title

        // Builds "count phrase, tab separators, channel title". For a Card with countQuidds 3, the
        // count_cards_set plural is picked for quantity 3 and formatted with 3. Unknown product
        // types show a fixed string with no count.
        binding.collectionStatisticsTextView.text = SpannableStringBuilder().append(when (obtaniaSet.productType) {
            Enums.ObtaniaProductType.Sticker -> R.plurals.count_stickers_set.asQuantityString(requireContext(), obtaniaSet.countQuidds, obtaniaSet.countQuidds)
            Enums.ObtaniaProductType.Card -> R.plurals.count_cards_set.asQuantityString(requireContext(), obtaniaSet.countQuidds, obtaniaSet.countQuidds)
            Enums.ObtaniaProductType.Figure -> R.plurals.count_figures_set.asQuantityString(requireContext(), obtaniaSet.countQuidds, obtaniaSet.countQuidds)
            Enums.ObtaniaProductType.Unknown -> R.string.Obtania.asString(requireContext())
        }).append("\t\t|\t\t").append(obtaniaSet.channel?.title)

        obtaniaSet.timestampPublished.asMediumDateString(true).let {
            binding.collectionDateTextView.text = R.string.Released_x.asString(requireContext(), it)
        }

        // A null pending count leaves the FAB untouched. A count of 0 hides it. A count of 2 shows
        // it, sets the add_count text with 2 and extends it.
        obtaniaSet.countPendingPlacement?.toInt()?.let { pendingCount ->
            with(binding.extendedFab) {
                visibility = if (pendingCount > 0) View.VISIBLE else View.GONE

                if (visibility == View.VISIBLE) {
                    text = R.string.add_count.asString(requireContext(), pendingCount)
                    extend()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing THEME key yields null and throws. The Bundle getInt and getBoolean calls below
        // return 0 or false for a missing key, so their throws fire only when arguments itself is
        // null.
        val theme = arguments?.getParcelable<ObtaniaThemeColors>("THEME")
                ?: throw IllegalStateException("Give me a theme")
        val obtaniaSetId = arguments?.getInt("OBTANIA_SET_ID")
                ?: throw IllegalStateException("Give me a Set")
        val setEditionCount = arguments?.getInt("SET_EDITION_COUNT")
                ?: throw IllegalStateException("Give me an edition count")
        val setProductType = arguments?.getInt("PRODUCT_TYPE")
                ?: throw IllegalStateException("Give me a product type")
        // The stored SET_TYPE is an ordinal into Enums.ObtaniaSetType; a value outside its range
        // throws ArrayIndexOutOfBoundsException before any view is bound.
        val setType = Enums.ObtaniaSetType.values()[arguments?.getInt("SET_TYPE")
                ?: throw IllegalStateException("Give me a set type")]
        // Unlike the keys above, a missing mintable flag defaults to false without throwing.
        val isMintable = arguments?.getBoolean("IS_MINTABLE") ?: false

        // binding must be assigned before any observer below can call bindObtaniaSet.
        binding = AlbumDetailsFragmentBinding.bind(view)
        obtaniaLargeChipComponent = ObtaniaLargeChipComponent(view)

        with(binding.materialToolbar) {
            inflateMenu(R.menu.menu_set_obtania_list)
            title = R.string.Set.asString(requireContext())

            // Finishes the hosting activity. The safe call does nothing when lifecycleActivity is
            // null.
            setNavigationOnClickListener {
                lifecycleActivity?.finish()
            }

            // Returns true for the two handled items and false for any other, leaving those to
            // other handlers.
            setOnMenuItemClickListener { item ->
                return@setOnMenuItemClickListener when (item.itemId) {
                    R.id.menu_item_burn -> {
                        BurnSetChoiceBottomDialogFragment.startMe(childFragmentManager, obtaniaSetId)
                        true
                    }
                    R.id.menu_item_remove_from_album -> {
                        // The outcome comes back through albumDeletedEvent, observed further down.
                        viewModel.deleteFromAlbum()
                        true
                    }
                    else -> false
                }
            }
        }

        originalTabBarLayoutPadding = binding.tabLayout.paddingTop
        binding.collectionDateTextView.setCompoundDrawablesRelative(null, null, null, null)

        obtaniaLargeChipComponent.bind(setType, isMintable)
        // The button is disabled for the click and re-enabled 1000 ms later, so repeated taps
        // inside that window don't call onPlaceAlbumsPressed again.
        binding.extendedFab.setOnClickListener { fab ->
            fab.isEnabled = false

            // Collapse AppBar
            binding.appBarLayout.setExpanded(false, true)

            // Switch to the first tab
            binding.viewPager.setCurrentItem(0, true)

            viewModel.onPlaceAlbumsPressed()

            // postDelayed runs on the button's own message queue.
            fab.postDelayed({
                fab.isEnabled = true
            }, 1000)
        }

        // The confetti view is only shown while a particle system runs and is hidden again when
        // one ends.
        binding.konfetti.onParticleSystemUpdateListener = object : OnParticleSystemUpdateListener {
            override fun onParticleSystemEnded(view: KonfettiView, system: ParticleSystem, activeSystems: Int) {
                binding.konfetti.gone()
            }

            override fun onParticleSystemStarted(view: KonfettiView, system: ParticleSystem, activeSystems: Int) {
                binding.konfetti.visible()
            }
        }

        binding.filterRecyclerView.gone()

        viewModel.obtaniaSet.observe(viewLifecycleOwner) { obtaniaSet ->
            bindObtaniaSet(obtaniaSet)
        }

        // Only non-null content finishes the activity, so an event without content leaves the
        // screen open.
        viewModel.albumDeletedEvent.observe(viewLifecycleOwner) { albumId ->
            albumId.contentIfNotHandled?.let {
                lifecycleActivity?.apply {
                    // The caller receives the removed set's id under OBTANIA_SET_ID together with
                    // RESULT_OK.
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("OBTANIA_SET_ID", it)
                    })
                    finish()
                }

            }
        }

        // Refreshes only when the purchase succeeded and the item was a PurchaseItemListing. Any
        // other status or item type is ignored.
        billingViewModel.currentPurchaseFlowStatusSingleEventLiveData.observe(viewLifecycleOwner) {
            if(it?.purchaseFlow?.purchaseStatus == Enums.PurchaseFlowStatus.PURCHASE_SUCCESSFUL
                && it.purchaseFlow?.itemType is PurchaseItemType.PurchaseItemListing)
                viewModel.onRefresh()
        }

        viewModel.albumOnDonePlacingEvent.observe(viewLifecycleOwner) { result ->
            val success = result.contentIfNotHandled
            // The content is nullable, so both null and false skip the animation.
            if (success == true) {
                playSetCompleteAnimation()
            }
        }


        // The pager pages are built from the set id, edition count, product type and theme read
        // above.
        viewAdapter = AlbumsSetObtaniaListFragmentStateAdapter(this, obtaniaSetId, setEditionCount, setProductType, theme)

        // With setEditionCount 1 there is a single tab titled with the ordinal of 1. Otherwise tab
        // 0 is "All" and tab n carries n's ordinal, so position 2 reads as the second edition.
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = if (setEditionCount == 1) {
                R.string.string_Edition.asString(requireContext(), setEditionCount.asOrdinalString())
            } else {
                when (position) {
                    0 -> {
                        R.string.All.asString(requireContext())
                    }
                    else -> {
                        R.string.string_Edition.asString(requireContext(), position.asOrdinalString())
                    }
                }
            }
        }

        // The adapter is set before attach, because TabLayoutMediator.attach throws if the
        // ViewPager2 has no adapter yet.
        binding.viewPager.adapter = viewAdapter
        tabMediator.attach()
    }

    /**
     * Shows a completion dialog whose OK button only dismisses it, then streams confetti over the
     * whole view.
     */
    private fun playSetCompleteAnimation() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.You_did_it)
            .setMessage(R.string.collected_every_obtania)
            .setPositiveButton(resources.getString(R.string.OK)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()

        // Tints the logo drawable.
        val darkPurpleColor = R.color.darkPurple.asColor(requireContext())
        val vectorDrawable = R.drawable.obtania_logo.asDrawable().apply {
            colorFilter =  PorterDuffColorFilter(darkPurpleColor, PorterDuff.Mode.SRC_ATOP)
        }

        // Particles start on a line at y -50, running from 50 px left of the view to 50 px past
        // its right edge. They go in any direction from 0 to 359 degrees, fade out, and are
        // rectangles or logo bitmaps in three sizes.
        binding.konfetti.build()
            .addColors(
                R.color.obtania_pink.asColor(requireContext()),
                R.color.darkGreenColor.asColor(requireContext())
            )
            .setDirection(0.0, 359.0)
            .setSpeed(1f, 5f)
            .addBitmapFromVectorResource(R.drawable.obtania_logo)
            .setFadeOutEnabled(true)
            .setTimeToLive(2000L)
            .addShapes(Shape.RECT, Shape.BITMAP)
            .addSizes(Size(12), Size(14), Size(16))
            .setPosition(-50f, binding.root.width + 50f, -50f, -50f)
            .stream(300, 5000L)
    }

    companion object {
        /**
         * Copies extras into a fresh Bundle, so later puts into the caller's bundle don't change
         * this fragment's arguments.
         */
        fun newInstance(extras: Bundle): AlbumSetObtaniaListFragment {
            return AlbumSetObtaniaListFragment().apply {
                val b = Bundle()
                b.putAll(extras)
                arguments = b
            }
        }
    }

    /**
     * Refresh requests from the base class do nothing in this fragment. Data reloads go through
     * viewModel.onRefresh after a purchase.
     */
    override fun onRefresh() {
    }
}
