/*
 * Binds one explore-screen row: a header of title, subtitle and optional link, plus a nested list
 * whose adapter depends on the row's content type. onBindRow resets the nested list when the type
 * changes, stores the row id and parent deselect interface, then dispatches to a per-type binder.
 * Each binder fills the header, reuses or creates its adapter, hooks an analytics callback to
 * child attachment, and submits the row's converted data. The holder also passes countdown ticks
 * to attached child holders, forwards deselect requests to the adapter, and saves or restores the
 * nested list's layout state.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.viewholders

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.explore.adapters.ExploreScreenChannelRowAdapter
import com.obtania.obtania.classes.viewcontrollers.explore.adapters.ExploreScreenCoinAwardRowAdapter
import com.obtania.obtania.classes.viewcontrollers.explore.adapters.ExploreScreenCoinBundlesRowAdapter
import com.obtania.obtania.classes.viewcontrollers.explore.adapters.ExploreScreenFeatureBannerRowAdapter
import com.obtania.obtania.classes.viewcontrollers.explore.adapters.ExploreScreenObtaniaBundlesRowAdapter
import com.obtania.obtania.classes.viewcontrollers.explore.adapters.ExploreScreenObtaniaRowAdapter
import com.obtania.obtania.classes.viewcontrollers.explore.adapters.ExploreScreenObtaniaSetRowAdapter
import com.obtania.obtania.classes.viewcontrollers.explore.globalsearch.GlobalSearchFragment
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.classes.viewcontrollers.quidds.seemore.ObtaniaProductListFragment
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.CoinAward
import com.obtania.obtania.models.realm.ExploreScreenRow
import com.obtania.obtania.models.realm.FeatureBanner
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView

class ExploreScreenRowViewHolder(itemView: View):
	RecyclerView.ViewHolder(itemView),
    CountDownListener,
    DeselectItemsInterface {

	private val titleTextView: ObtaniaTextView = itemView.findViewById(R.id.title_textview)
	private val subtitleTextView: ObtaniaTextView = itemView.findViewById(R.id.subtitle_textview)
	private val linkTextView: ObtaniaTextView = itemView.findViewById(R.id.link_textview)

	/**
	 * Item animations are turned off, so list submissions redraw changed items without animating
	 * them.
	 */
	private val contentRecyclerView = itemView.findViewById<LinearRecyclerView>(R.id.content_recyclerview).apply {
		itemAnimator = null
	}

	/**
	 * Both defaults are captured once from the inflated layout, so onBindRow can put them back
	 * after a channel row has swapped in its grid manager and disabled nested scrolling.
	 */
	private val defaultLayoutManager = contentRecyclerView.layoutManager
	private val defaultNestedScrollingEnabled = contentRecyclerView.isNestedScrollingEnabled

	/**
	 * Updated from row.id on every bind; it can only be written inside this class.
	 */
	var rowId = 0
		private set

	/**
	 * Remembers the content type of the previous bind, so onBindRow knows when the recycled holder
	 * must drop its adapter and layout settings.
	 */
	private var lastContentType: Enums.ExploreScreenContentType? = null
	private var parentDeselectItemsInterface: DeselectItemsInterface? = null

	/**
	 * Existing attach listeners are cleared first, so rebinding a recycled holder leaves one
	 * callback rather than a growing stack of duplicate analytics calls. If the recycler view is
	 * null, nothing is attached. The callback fires once per child view attached, not once per
	 * bind.
	 */
	private fun addChildAttachStateChangeListener(recyclerView: RecyclerView?, listener: () -> Unit) {
		recyclerView?.apply {
			clearOnChildAttachStateChangeListeners()
			addOnChildAttachStateChangeListener(
				object : RecyclerView.OnChildAttachStateChangeListener {
					override fun onChildViewAttachedToWindow(view: View) {
						listener.invoke()
					}

					override fun onChildViewDetachedFromWindow(view: View) {}
				}
			)
		}
	}

	// Reuses the current adapter when it is of the requested type, otherwise installs a new one.
	@Suppress("UNCHECKED_CAST")
	private fun <T: RecyclerView.Adapter<*>> getOrCreateAdapter(adapterClass: Class<T>): T {
		// The type check uses isAssignableFrom, so a subclass of the requested adapter also counts
		// as a match. Otherwise, newInstance builds a new adapter through reflection and needs a
		// public no-argument constructor. Since onBindRow sets the adapter to null on every type
		// change, a new adapter is created exactly when the type changes. Binds of the same type
		// keep it and only submit a new list.
		val currentAdapter = contentRecyclerView.adapter
		if (currentAdapter == null || !adapterClass.isAssignableFrom(contentRecyclerView.adapter!!::class.java))
			contentRecyclerView.adapter = adapterClass.newInstance()

		return contentRecyclerView.adapter as T
	}

	/**
	 * The link opens global search in the most recently resumed activity, using a launch bundle
	 * built from false.
	 */
	private fun onBindChannelRow(title: String?, description: String?, channels: List<Channel>?) {
		setActionHeader(
			title = title,
			subtitle = description,
			link = R.string.See_More.asString(),
			linkClick = { GlobalSearchFragment.StartMe(ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity(), GlobalSearchFragment.getLaunchBundle(false)) }
		)

		val adapter = getOrCreateAdapter(ExploreScreenChannelRowAdapter::class.java)
		addChildAttachStateChangeListener(adapter.recyclerViewWeakReference?.get()) {
		}

		// Channels are laid out as a three-column grid, replacing the layout manager on every
		// bind; other row types get the original one back when the row type changes.
		contentRecyclerView.layoutManager = GridLayoutManager(itemView.context, 3)
		contentRecyclerView.isNestedScrollingEnabled = false

		// If any channel reports it is not valid, the method returns before submitting, so the
		// adapter keeps its earlier list. A null list is still submitted.
		if (channels != null && channels.any { !it.isValid() })
			return

		adapter.submitList(channels)
	}

	/**
	 * Coin award and feature banner rows pass a null link and listener, so recycling clears any
	 * link text and click handler left over from an earlier row type.
	 */
	private fun onBindCoinAwardRow(title: String?, description: String?, coinAwards: List<CoinAward>?) {
		setActionHeader(title = title, subtitle = description, link = null, linkClick = null)
		val adapter = getOrCreateAdapter(ExploreScreenCoinAwardRowAdapter::class.java)
		addChildAttachStateChangeListener(adapter.recyclerViewWeakReference?.get()) {
			AnalyticsLibraryManager.trackViewedBanner(NavigationAttributeAnalytics.SegmentName.Explore)
		}
		adapter.submitList(coinAwards)
	}

	private fun onBindFeatureBannerRow(title: String?, description: String?, featureBanners: List<FeatureBanner>?) {
		setActionHeader(title = title, subtitle = description, link = null, linkClick = null)
		val adapter = getOrCreateAdapter(ExploreScreenFeatureBannerRowAdapter::class.java)
		addChildAttachStateChangeListener(adapter.recyclerViewWeakReference?.get()) {
			AnalyticsLibraryManager.trackViewedBanner(NavigationAttributeAnalytics.SegmentName.Explore)
		}
		adapter.submitList(featureBanners)
	}

	/**
	 * Product rows use the coin header, which always hides the link.
	 */
	private fun onBindInAppProductRow(title: String?, description: String?, inAppProducts: List<InAppProduct>?) {
		setCoinHeader(title = title, subtitle = description)
		val adapter = getOrCreateAdapter(ExploreScreenCoinBundlesRowAdapter::class.java)
		addChildAttachStateChangeListener(adapter.recyclerViewWeakReference?.get()) {
			AnalyticsLibraryManager.trackViewedTile(NavigationAttributeAnalytics.ScreenName.Shop)
		}
		// The parent deselect interface is read from the field that onBindRow sets just before
		// dispatching, so the adapter gets the current parent rather than the previous bind's
		// parent.
		adapter.parentDeselectItemsInterface = parentDeselectItemsInterface
		adapter.submitList(inAppProducts)
	}

	private fun onBindObtaniaBundleRow(title: String?, description: String?, obtaniaBundles: List<ObtaniaBundle>?) {
		setActionHeader(title = title, subtitle = description)
		val adapter = getOrCreateAdapter(ExploreScreenObtaniaBundlesRowAdapter::class.java)
		addChildAttachStateChangeListener(adapter.recyclerViewWeakReference?.get()) {
			AnalyticsLibraryManager.trackViewedTile(NavigationAttributeAnalytics.ScreenName.Shop)
		}
		adapter.parentDeselectItemsInterface = parentDeselectItemsInterface
		adapter.submitList(obtaniaBundles)
	}

	/**
	 * paramToSearchFor comes from row.url. The See More click does nothing unless an activity is
	 * available and both title and paramToSearchFor are non-null.
	 */
	private fun onBindObtaniaRow(title: String?, description: String?, paramToSearchFor: String?, quidds: List<Obtania>?) {
		setActionHeader(
			title = title,
			subtitle = description,
			link = ResourceManager.getResourceString(R.string.See_More),
			linkClick = { ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()?.let { if (title != null && paramToSearchFor != null) ObtaniaProductListFragment.StartMe(it, ObtaniaProductListFragment.getLaunchBundle(title, paramToSearchFor)) } }
		)

		val adapter = getOrCreateAdapter(ExploreScreenObtaniaRowAdapter::class.java)
		addChildAttachStateChangeListener(adapter.recyclerViewWeakReference?.get()) {
			AnalyticsLibraryManager.trackViewedTile(NavigationAttributeAnalytics.ScreenName.Shop)
		}

		adapter.submitList(quidds)
	}

	private fun onBindObtaniaSetRow(title: String?, description: String?, obtaniaSets: List<ObtaniaSet>?) {
		setActionHeader(title = title, subtitle = description)
		val adapter = getOrCreateAdapter(ExploreScreenObtaniaSetRowAdapter::class.java)
		addChildAttachStateChangeListener(adapter.recyclerViewWeakReference?.get()) {
			AnalyticsLibraryManager.trackViewedTile(NavigationAttributeAnalytics.ScreenName.Shop)
		}

		adapter.submitList(obtaniaSets)
	}

	/**
	 * A null link and a null listener are applied rather than skipped. This matters because
	 * holders are recycled and would otherwise keep the previous row's link text and click
	 * handler. The title uses option false, while the subtitle and link use option true.
	 */
	private fun setActionHeader(title: String?, subtitle: String?, link: String? = null, linkClick: View.OnClickListener? = null) {
		titleTextView.text = title
		titleTextView.hideIfEmptyText(option = false)

		subtitleTextView.text = subtitle
		subtitleTextView.hideIfEmptyText(option = true)

		linkTextView.text = link
		linkTextView.hideIfEmptyText(option = true)
		linkTextView.setOnClickListener(linkClick)
	}

	/**
	 * Unlike setActionHeader, this sets the link's visibility to GONE directly and removes its
	 * click listener.
	 */
	private fun setCoinHeader(title: String?, subtitle: String?) {
		titleTextView.text = title
		titleTextView.hideIfEmptyText(option = true)

		subtitleTextView.text = subtitle
		subtitleTextView.hideIfEmptyText(option = true)

		linkTextView.text = null
		linkTextView.visibility = View.GONE
		linkTextView.setOnClickListener(null)
	}

	/**
	 * This holder's own target time is fixed at 0. onTimeTick computes remaining time from each
	 * child's targetTime instead.
	 */
	override val targetTime: Long = 0

	/**
	 * Clearing the adapter before anything else means getOrCreateAdapter builds a fresh adapter of
	 * the new type. Restoring the default layout manager undoes the grid that a channel row
	 * installs.
	 */
	fun onBindRow(row: ExploreScreenRow, parentDeselectItemsInterface: DeselectItemsInterface?, itemPosition: Int) {
		if (lastContentType != row.type) {
			contentRecyclerView.adapter = null
			contentRecyclerView.layoutManager = defaultLayoutManager
			contentRecyclerView.isNestedScrollingEnabled = defaultNestedScrollingEnabled
			lastContentType = row.type
		}

		rowId = row.id
		// The interface is passed to the nested list and also stored, because the product and
		// bundle binders copy the stored value into their adapters.
		contentRecyclerView.setParentDeselectInterface(parentDeselectItemsInterface)
		this.parentDeselectItemsInterface = parentDeselectItemsInterface

		// Each branch sends getConvertedData() to a binder whose parameter sets the expected list
		// type. An unrecognised type is only logged: no header is set and no list is submitted.
		when (row.type) {
			Enums.ExploreScreenContentType.OBTANIA -> onBindObtaniaRow(row.title, row.description, row.url, row.getConvertedData())
			Enums.ExploreScreenContentType.OBTANIA_SET -> onBindObtaniaSetRow(row.title, row.description, row.getConvertedData())
			Enums.ExploreScreenContentType.OBTANIA_BUNDLE -> onBindObtaniaBundleRow(row.title, row.description, row.getConvertedData())
			Enums.ExploreScreenContentType.FEATURE_BANNER -> onBindFeatureBannerRow(row.title, row.description, row.getConvertedData())
			Enums.ExploreScreenContentType.PRODUCT -> onBindInAppProductRow(row.title, row.description, row.getConvertedData())
			Enums.ExploreScreenContentType.CHANNEL -> onBindChannelRow(row.title, row.description, row.getConvertedData())
			Enums.ExploreScreenContentType.COIN_AWARD -> onBindCoinAwardRow(row.title, row.description, row.getConvertedData())
			else -> ObtaniaLog.logCrashlyticsException(RuntimeException("ExploreScreenRowViewHolder: Need to add support for the Row Type: ${row.type}"))
		}
	}

	/**
	 * Only attached children are visited. Each one's remaining time is its own target minus now.
	 * For example, a targetTime of 10000 at 4000 gives 6000.
	 */
	override fun onTimeTick(currentTimeMillis: Long, timeRemainingInMillis: Long) {
		for (i in 0 until contentRecyclerView.childCount) {
			val viewHolder = contentRecyclerView.getChildViewHolder(contentRecyclerView.getChildAt(i))
			if (viewHolder is CountDownListener)
				viewHolder.onTimeTick(currentTimeMillis, viewHolder.targetTime - currentTimeMillis)
		}
		(contentRecyclerView.adapter as? ExploreScreenFeatureBannerRowAdapter)?.apply {
			onTimeTick(currentTimeMillis, this.targetTime - currentTimeMillis)
		}
	}

	/**
	 * This does nothing when the current adapter does not implement DeselectItemsInterface.
	 */
	override fun deselectAll() {
		(contentRecyclerView.adapter as? DeselectItemsInterface)?.deselectAll()
	}

	/**
	 * Feature banner rows return null, so their scroll position is neither saved nor restored.
	 * Other rows save the state of whichever layout manager the last bind installed.
	 */
	fun getLayoutSaveState(): Parcelable? {
		val adapter = contentRecyclerView.adapter
		if (adapter is ExploreScreenFeatureBannerRowAdapter)
			return null

		return contentRecyclerView.layoutManager?.onSaveInstanceState()
	}

	/**
	 * This should run after onBindRow for the same row. Otherwise the state is applied to the
	 * layout manager left by the previous row type, for example a channel grid instead of the
	 * default manager.
	 */
	fun onRestoreLayoutSaveState(layoutSaveState: Parcelable?) {
		val adapter = contentRecyclerView.adapter
		if (adapter is ExploreScreenFeatureBannerRowAdapter)
			return

		contentRecyclerView.layoutManager?.onRestoreInstanceState(layoutSaveState)
	}

	companion object {
		/**
		 * The layout is inflated with the parent for layout parameters but not attached to it,
		 * leaving attachment to the RecyclerView.
		 */
		fun newInstance(parent: ViewGroup?): ExploreScreenRowViewHolder {
			val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_row_explore_screen_row, parent, false)
			return ExploreScreenRowViewHolder(view)
		}
	}
}
