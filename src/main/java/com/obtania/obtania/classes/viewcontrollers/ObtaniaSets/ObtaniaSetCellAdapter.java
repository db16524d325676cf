/*
 * Drives a staggered grid that shows a channel's sets as an optional filter strip, then the sets
 * or a single empty-view row, then related channels, then a trailing spacer row. Sets come in
 * through the constructor or setData and are ordered by position in channel, reversed. They are
 * grouped into product-line and product-type filters, narrowed by the selected filter into
 * obtaniaSets, and then sorted by the current sort mode. getItemViewType, getItemCount and
 * onBindViewHolder share one position layout, in which the filter row exists only when there is
 * more than one filter. While attached, a timer ticks twice a second so visible detail cells can
 * refresh their release countdown.
 */
package com.obtania.obtania.Classes.ViewControllers.ObtaniaSets;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Looper;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSetFilter;
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelSplashScreenActivity;
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.ObtaniaExtensionsKt;
import com.obtania.obtania.quiddcore.sources.ui.drawables.ObtaniaSetProgressBar;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaEmptyViewViewHolder;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaSetSquareThumbnailImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaTimeUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class ObtaniaSetCellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
	 * onBindViewHolder, so each value must stay distinct.
	 */
	private static final int ViewHolderTypeEmptyView = 0;
	private static final int ViewHolderTypeFilters = 1;
	private static final int ViewHolderTypeObtaniaSetDetail = 2;
	private static final int ViewHolderTypeObtaniaSetSummary = 3;
	private static final int ViewHolderTypeObtaniaSetList = 4;
	private static final int ViewHolderTypeRelatedChannel = 5;
	private static final int ViewHolderTypeBottomSpacer = 6;

	/**
	 * Held weakly so the adapter does not keep the RecyclerView alive after the screen lets it go;
	 * the countdown tick reads it on every run.
	 */
	private WeakReference<RecyclerView> recyclerViewWeakReference;
	/**
	 * Set only when the RecyclerView uses a StaggeredGridLayoutManager; otherwise it stays null
	 * and fixSpanCount does nothing.
	 */
	private WeakReference<StaggeredGridLayoutManager> layoutManagerWeakReference;
	/**
	 * Captured when the filter row's holder is created and used to redraw the filter chips after
	 * the selection changes; null until that row has been created.
	 */
	private WeakReference<ObtaniaSetFilterAdapter> obtaniaSetFilterAdapterWeakReference;

	/**
	 * Bound to the main looper because the Timer runs its tasks on its own background thread, and
	 * views may only be touched on the main thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private Timer timer = new Timer();

	/**
	 * Package-visible filter list; its size decides the layout, since more than one filter adds
	 * one leading row and shifts every set position by one.
	 */
	ArrayList<ObtaniaSetFilter> obtaniaSetFilters = new ArrayList<>();
	/**
	 * Source list in reversed position-in-channel order; filtering always reads from here, and
	 * sort modes never reorder it.
	 */
	private ArrayList<ObtaniaSet> unfilteredObtaniaSets = new ArrayList<>();
	/**
	 * Sets currently on screen, a filtered copy of unfilteredObtaniaSets sorted by
	 * obtaniaSetSortMode; set i sits at adapter position i, or i + 1 when the filter row is shown.
	 */
	private ArrayList<ObtaniaSet> obtaniaSets = new ArrayList<>();
	/**
	 * Related channels placed after the sets, never including this adapter's own channel.
	 */
	private ArrayList<Channel> relatedChannels = new ArrayList<>();

	private final int channelId;
	private final int textColor;
	private final int dimTextColor;
	final int highlightColor;
	final int highlightColorAlpha;
	final int backgroundColor;

	private DisplayMode obtaniaSetDisplayMode;
	private SortMode obtaniaSetSortMode;

	ObtaniaSetCellAdapter(AbstractList<ObtaniaSet> obtaniaSets, Channel channel)
	{
		// The caller's items are copied into the adapter's own list, so later changes to the
		// caller's list are not picked up without setData.
		this.unfilteredObtaniaSets.addAll(obtaniaSets);
		Collections.sort(unfilteredObtaniaSets, new ObtaniaSet.ComparatorPositionInChannel());
		// Sorting with ComparatorPositionInChannel and then reversing yields the comparator's
		// order back to front.
		Collections.reverse(unfilteredObtaniaSets);

		// obtaniaSets starts as the full list so the first filter pass has an old list to diff
		// against.
		this.obtaniaSets.addAll(unfilteredObtaniaSets);
		channelId = channel.getIdentifier();
		textColor = channel.getTextColor();
		// Alpha 153 of 255 is 60% opacity; this dimmed color is the track behind list-mode
		// progress bars.
		dimTextColor = ColorUtils.setAlphaComponent(textColor, 153);
		highlightColor = channel.getHighlightColor();
		// Alpha 76 of 255 is about 30% opacity; used as the fill of the related-channel pills.
		highlightColorAlpha = ColorUtils.setAlphaComponent(highlightColor, 76);
		backgroundColor = channel.getBackgroundColor();

		// Display and sort modes are restored from stored preferences rather than reset for each
		// adapter.
		obtaniaSetDisplayMode = AppPrefs.getInstance().retrieveObtaniaSetDisplayMode();
		obtaniaSetSortMode = AppPrefs.getInstance().retrieveObtaniaSetSortMode();

		// The order matters. Filters must exist before a stored selection can be applied, and
		// sorting runs last because filtering rebuilds obtaniaSets in unsorted order.
		buildObtaniaSetFilters();
		applySelectedObtaniaSetFilter();
		setSortMode(obtaniaSetSortMode);
	}

	/**
	 * Reruns the constructor's pipeline on new data. obtaniaSets is deliberately not cleared, so
	 * updateList diffs against what is on screen and animates only the differences.
	 */
	public void setData(AbstractList<ObtaniaSet> obtaniaSets)
	{
		unfilteredObtaniaSets.clear();
		unfilteredObtaniaSets.addAll(obtaniaSets);
		Collections.sort(unfilteredObtaniaSets, new ObtaniaSet.ComparatorPositionInChannel());
		Collections.reverse(unfilteredObtaniaSets);

		// Filter objects are rebuilt from the new data and the selection is restored from the
		// stored title, not carried over from the old filter objects.
		buildObtaniaSetFilters();
		applySelectedObtaniaSetFilter();
		setSortMode(obtaniaSetSortMode);
	}

	/**
	 * Related channels sit just before the spacer, so their range starts at itemCount - 1 - size.
	 * With 10 rows and 3 channels, positions 6 to 8 are removed; after adding 2 channels the count
	 * is 9 and positions 6 to 7 are inserted.
	 */
	void setRelatedChannels(ArrayList<Channel> relatedChannels)
	{
		// Notified before clearing because getItemCount must still include the old channels for
		// the start position to be right.
		notifyItemRangeRemoved(getItemCount() - 1 - this.relatedChannels.size(), this.relatedChannels.size());
		this.relatedChannels.clear();

		for (Channel channel : relatedChannels)
		{
			if (channel.getIdentifier() != channelId)
			{
				this.relatedChannels.add(channel);
			}
		}

		Collections.sort(this.relatedChannels, new Channel.ComparatorFavoriteThenTitle());
		notifyItemRangeInserted(getItemCount() - 1 - this.relatedChannels.size(), this.relatedChannels.size());
	}

	/**
	 * One filter is made per distinct product line id and one per distinct product type. The
	 * SparseArrays drop duplicates, so ten sets of one type produce one type filter. The two
	 * groups are then merged and sorted with ObtaniaSetFilterComparator.
	 */
	private void buildObtaniaSetFilters()
	{
		obtaniaSetFilters.clear();

		SparseArray<ObtaniaSetFilter> filtersByProductLineIdentifiers = new SparseArray<>();
		SparseArray<ObtaniaSetFilter> filtersByProductType = new SparseArray<>();

		for (ObtaniaSet obtaniaSet : unfilteredObtaniaSets)
		{
			// Sets without a product line contribute only a product-type filter.
			if (obtaniaSet.getProductLine() != null)
			{
				ObtaniaSetFilter filter = filtersByProductLineIdentifiers.get(obtaniaSet.getProductLineId());

				if (filter == null)
				{
					filtersByProductLineIdentifiers.put(obtaniaSet.getProductLineId(), new ObtaniaSetFilter(obtaniaSet.getProductLine()));
				}
			}

			Enums.ObtaniaProductType productType = obtaniaSet.getProductType();
			// Product types are keyed by enum ordinal, so each type maps to exactly one filter.
			ObtaniaSetFilter productTypeFilter = filtersByProductType.get(productType.ordinal());

			if (productTypeFilter == null)
			{
				filtersByProductType.put(productType.ordinal(), new ObtaniaSetFilter(productType));
			}
		}

		// SparseArray.valueAt walks keys in ascending order, but the sort below decides the final
		// order.
		for (int i = 0; i < filtersByProductLineIdentifiers.size(); i++)
		{
			obtaniaSetFilters.add(filtersByProductLineIdentifiers.valueAt(i));
		}

		for (int i = 0; i < filtersByProductType.size(); i++)
		{
			obtaniaSetFilters.add(filtersByProductType.valueAt(i));
		}

		Collections.sort(obtaniaSetFilters, new ObtaniaSetFilter.ObtaniaSetFilterComparator());

		// The stored selection is a title kept per channel and compared case-insensitively; if no
		// filter title matches, nothing is selected and every set is shown.
		String filterSelected = AppPrefs.getInstance().retrieveObtaniaSetSelectedProductFilter(channelId);

		for (ObtaniaSetFilter filter : obtaniaSetFilters)
		{
			if (filterSelected.equalsIgnoreCase(filter.title))
			{
				filter.isSelected = true;
				// Stops at the first match, so the stored title selects at most one filter.
				break;
			}
		}
	}

	/**
	 * Diffs with detectMoves on, swaps in the new contents, then shifts every notification by the
	 * filter-row offset. With the filter row shown, a set removed at list index 2 is reported at
	 * adapter position 3.
	 */
	private void updateList(ArrayList<ObtaniaSet> oldItems, ArrayList<ObtaniaSet> newItems)
	{
		// Computed before any notification, so the whole dispatch uses a single offset.
		int externalOffset = obtaniaSetFilters.size() <= 1 ? 0 : 1;
		DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(ObtaniaSet.getDiffCallback(oldItems, newItems), true);
		// The diff is computed against the old contents before obtaniaSets is replaced. The
		// dispatched notifications then describe the change from the old list to the new one.
		obtaniaSets.clear();
		obtaniaSets.addAll(newItems);

		diffResult.dispatchUpdatesTo(new ListUpdateCallback()
		{
			@Override
			public void onInserted(int position, int count)
			{
				notifyItemRangeInserted(position + externalOffset, count);
			}

			@Override
			public void onRemoved(int position, int count)
			{
				notifyItemRangeRemoved(position + externalOffset, count);
			}

			@Override
			public void onMoved(int fromPosition, int toPosition)
			{
				notifyItemMoved(fromPosition + externalOffset, toPosition + externalOffset);
			}

			@Override
			public void onChanged(int position, int count, Object payload)
			{
				notifyItemRangeChanged(position + externalOffset, count, payload);
			}
		});
	}

	/**
	 * Returns 0 for a null or empty filter list, which applySelectedObtaniaSetFilter treats as
	 * showing everything.
	 */
	private int countFilterSelected()
	{
		int count = 0;

		if (obtaniaSetFilters != null && obtaniaSetFilters.size() != 0)
		{
			for (ObtaniaSetFilter filter : obtaniaSetFilters)
			{
				if (filter.isSelected)
				{
					count++;
				}
			}
		}

		return count;
	}

	/**
	 * With no selection, every set is shown in unfiltered order. Otherwise each selected filter
	 * appends its matching sets in unfiltered order, and the list then diffs against the current
	 * obtaniaSets.
	 */
	private void applySelectedObtaniaSetFilter()
	{
		ArrayList<ObtaniaSet> newItems = new ArrayList<>();

		if (countFilterSelected() == 0)
		{
			newItems.addAll(unfilteredObtaniaSets);
			updateList(obtaniaSets, newItems);
			return;
		}

		for (ObtaniaSetFilter filter : obtaniaSetFilters)
		{
			if (!filter.isSelected)
			{
				continue;
			}

			// A set whose product line is null never matches a product-line filter, but can still
			// match by product type.
			for (ObtaniaSet obtaniaSet : unfilteredObtaniaSets)
			{
				// filter type 0 matches by product line, 1 by product type
				if ((filter.filterType == 0 && obtaniaSet.getProductLine() != null && obtaniaSet.getProductLine().getIdentifier() == filter.filterId)
						||
						(filter.filterType == 1 && obtaniaSet.getProductType().ordinal() == filter.filterId))
				{
					newItems.add(obtaniaSet);
				}
			}

			if (obtaniaSetFilterAdapterWeakReference != null)
			{
				ObtaniaSetFilterAdapter adapter = obtaniaSetFilterAdapterWeakReference.get();

				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
				}
			}
		}

		// The strip's adapter is refreshed after the list update so the chips show the new
		// selection state.
		updateList(obtaniaSets, newItems);

		if (obtaniaSetFilterAdapterWeakReference != null)
		{
			ObtaniaSetFilterAdapter adapter = obtaniaSetFilterAdapterWeakReference.get();

			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Works as a toggle. Tapping the selected filter clears every flag, because !isSelected is
	 * false for it, and all sets return. Tapping another filter selects only that one. Only a
	 * newly selected title is written to storage; clearing writes nothing.
	 */
	void selectFilter(int filterId, int filterType)
	{
		for (ObtaniaSetFilter filter : obtaniaSetFilters)
		{
			// Each filter is reassigned in this pass, so filters that do not match are deselected
			// in the same loop.
			filter.isSelected = (filter.filterType == filterType && filter.filterId == filterId && !filter.isSelected);

			if (filter.isSelected)
			{
				AppPrefs.getInstance().storeObtaniaSetSelectedProductFilter(channelId, filter.title);
			}
		}

		applySelectedObtaniaSetFilter();
		// Sorting is applied again because filtering replaced obtaniaSets in unsorted order.
		setSortMode(obtaniaSetSortMode);
	}

	/**
	 * Records weak references, applies the span count for the current display mode, then starts
	 * the countdown ticks.
	 */
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView)
	{
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerViewWeakReference = new WeakReference<>(recyclerView);

		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

		if (layoutManager instanceof StaggeredGridLayoutManager)
		{
			layoutManagerWeakReference = new WeakReference<>((StaggeredGridLayoutManager) layoutManager);
		}

		// Needed here because the layout manager is only known once attached; setDisplayMode calls
		// before attach change the mode but not the span.
		fixSpanCount();

		TimerTask timerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				// The task body only posts to the main thread; notifyAllAboutCountDown reads
				// views, so it must not run on the Timer thread.
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						notifyAllAboutCountDown();
					}
				});
			}
		};

		// Starts at once and repeats every 500 ms at a fixed rate, so countdown text changes at
		// most half a second late.
		timer.scheduleAtFixedRate(timerTask, 0, 500);
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView)
	{
		// A cancelled Timer cannot schedule again, so a new one is kept ready for a later attach
		// on the same adapter.
		timer.cancel();
		timer = new Timer();
		super.onDetachedFromRecyclerView(recyclerView);
	}

	/**
	 * Only views currently attached to the RecyclerView are ticked, so off-screen holders do no
	 * work; a newly bound cell shows its status on the next tick.
	 */
	private void notifyAllAboutCountDown()
	{
		if (recyclerViewWeakReference == null)
		{
			return;
		}

		RecyclerView recyclerView = recyclerViewWeakReference.get();

		if (recyclerView == null || recyclerView.getChildCount() < 1)
		{
			return;
		}

		for (int i = 0; i < recyclerView.getChildCount(); i++)
		{
			RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));

			if (viewHolder == null)
			{
				continue;
			}

			if (viewHolder instanceof CountDownListener)
			{
				notifyCountDownListener((CountDownListener) viewHolder);
			}
		}
	}

	/**
	 * The difference is the target minus now, so it turns negative once the target has passed; a
	 * target of 0 gives a large negative value.
	 */
	private void notifyCountDownListener(CountDownListener countDownListener)
	{
		long currentTime = System.currentTimeMillis();
		countDownListener.onTimeTick(currentTime, countDownListener.getTargetTime() - currentTime);
	}

	/**
	 * Changing the mode changes the view type of every set row, so the span count is reset and
	 * everything is rebound.
	 */
	void setDisplayMode(DisplayMode displayMode)
	{
		obtaniaSetDisplayMode = displayMode;
		fixSpanCount();
		notifyDataSetChanged();
	}

	/**
	 * Summary uses four columns, and Detail and List use two. Rows that set full span, such as
	 * list cells, filters, related channels and the spacer, take the whole width either way.
	 */
	private void fixSpanCount()
	{
		if (layoutManagerWeakReference == null)
		{
			return;
		}

		StaggeredGridLayoutManager layoutManager = layoutManagerWeakReference.get();

		if (layoutManager == null)
		{
			return;
		}

		if (obtaniaSetDisplayMode == DisplayMode.Summary)
		{
			layoutManager.setSpanCount(4);
		}
		else
		{
			layoutManager.setSpanCount(2);
		}
	}

	/**
	 * Sorts obtaniaSets in place and leaves the unfiltered source alone; SetTitle and any unknown
	 * mode use the title comparator. An in-place sort gives no per-item changes, so the whole list
	 * is rebound.
	 */
	void setSortMode(SortMode sortMode)
	{
		this.obtaniaSetSortMode = sortMode;

		switch (sortMode)
		{
			case Newest:
				Collections.sort(obtaniaSets, new ObtaniaSet.ComparatorNewest());
				break;
			case Easiest:
				Collections.sort(obtaniaSets, new ObtaniaSet.ComparatorEasiest());
				break;
			case ValueRank:
				Collections.sort(obtaniaSets, new ObtaniaSet.ComparatorValueRank());
				break;
			case FinishedRank:
				Collections.sort(obtaniaSets, new ObtaniaSet.ComparatorFinishedRank());
				break;
			case AlmostFinished:
				Collections.sort(obtaniaSets, new ObtaniaSet.ComparatorAlmostFinished());
				break;
			case SetTitle:
			default:
				Collections.sort(obtaniaSets, new ObtaniaSet.ComparatorSetTitle());
				break;
		}

		notifyDataSetChanged();
	}

	/**
	 * The empty view's content is fixed, so it is set up once here rather than in
	 * onBindViewHolder. Any unknown type throws.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder holder;

		switch (viewType)
		{
			case ViewHolderTypeEmptyView:
				holder = ObtaniaEmptyViewViewHolder.Companion.newInstance(parent);
				((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
				((ObtaniaEmptyViewViewHolder) holder).onBind(R.string.channel_obtania_sets_no_results, 0, 0, null);
				((ObtaniaEmptyViewViewHolder) holder).setTitleTextColor(textColor);
				((ObtaniaEmptyViewViewHolder) holder).setTitleTextSize(16f);
				break;
			case ViewHolderTypeFilters:
				View filterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_channel_pln_selector, parent, false);
				holder = new PlnFiltersViewHolder(filterView, this);
				// Only the most recently created filter holder's adapter is kept, and it replaces
				// any earlier reference.
				obtaniaSetFilterAdapterWeakReference = new WeakReference<>(((PlnFiltersViewHolder) holder).adapter);
				break;
			case ViewHolderTypeObtaniaSetDetail:
				View detailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_channel_obtania_set_detail, parent, false);
				holder = new ObtaniaSetDetailModeViewHolder(detailView);
				break;
			case ViewHolderTypeObtaniaSetSummary:
				View summaryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_channel_obtania_set_summary, parent, false);
				holder = new ObtaniaSetSummaryModeViewHolder(summaryView);
				break;
			case ViewHolderTypeObtaniaSetList:
				View listView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_channel_obtania_set_list, parent, false);
				holder = new ObtaniaSetListModeViewHolder(listView);
				break;
			case ViewHolderTypeRelatedChannel:
				View relatedChannelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_channel_related_channel, parent, false);
				holder = new RelatedChannelViewHolder(relatedChannelView);
				break;
			case ViewHolderTypeBottomSpacer:
				View spaceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_channel_bottom_spacer, parent, false);
				holder = new BottomSpacerViewHolder(spaceView);
				break;
			default:
				throw new RuntimeException("View type does not exist: " + viewType);
		}

		return holder;
	}

	/**
	 * Set rows map to obtaniaSets[position - 1] when the filter row exists and to
	 * obtaniaSets[position] otherwise; the empty, filter and spacer rows need no per-position
	 * binding.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		int viewType = getItemViewType(position);

		switch (viewType)
		{
			case ViewHolderTypeEmptyView:
			case ViewHolderTypeFilters:
			case ViewHolderTypeBottomSpacer:
				break;
			case ViewHolderTypeObtaniaSetDetail:
			{
				int obtaniaSetPosition = position - (obtaniaSetFilters.size() <= 1 ? 0 : 1);
				ObtaniaSet obtaniaSet = obtaniaSets.get(obtaniaSetPosition);
				((ObtaniaSetDetailModeViewHolder) holder).bind(obtaniaSet, channelId);
				break;
			}
			case ViewHolderTypeObtaniaSetSummary:
			{
				int obtaniaSetPosition = position - (obtaniaSetFilters.size() <= 1 ? 0 : 1);
				ObtaniaSet obtaniaSet = obtaniaSets.get(obtaniaSetPosition);
				ObtaniaSetSummaryModeViewHolder summaryHolder = (ObtaniaSetSummaryModeViewHolder) holder;
				// Fraction of items owned; for example 3 owned of 12 draws 0.25 of the thumbnail
				// as complete.
				summaryHolder.thumbnailImageView.setPercentComplete(((float) obtaniaSet.getCountQuiddsOwned()) / ((float) obtaniaSet.getCountQuidds()));
				summaryHolder.thumbnailImageView.setBackgroundColor(backgroundColor);
				ObtaniaGlide.loadIfnToImageView(summaryHolder.itemView.getContext(), obtaniaSet.getImageNameThumbnail(), summaryHolder.thumbnailImageView, UrlHelper.ImageCategory.Set, ImageSizesUtils.GetDefaultObtaniaSetThumbnailWidth());
				summaryHolder.iconImageView.setImageResource(obtaniaSet.getProductType().getObtaniaSetFilterImageResId());
				// MULTIPLY tints the product-type icon with the channel's text color.
				summaryHolder.iconImageView.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.MULTIPLY));
				ObtaniaViewUtils.modifyBackground(summaryHolder.iconImageView, new ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(backgroundColor));
				summaryHolder.currentItem = obtaniaSet;
				break;
			}
			case ViewHolderTypeObtaniaSetList:
			{
				int obtaniaSetPosition = position - (obtaniaSetFilters.size() <= 1 ? 0 : 1);
				ObtaniaSet obtaniaSet = obtaniaSets.get(obtaniaSetPosition);
				ObtaniaSetListModeViewHolder listHolder = (ObtaniaSetListModeViewHolder) holder;
				listHolder.titleTextView.setText(obtaniaSet.getTitle());
				listHolder.titleTextView.setTextColor(textColor);
				listHolder.progressBar.setColorInt(highlightColor);
				listHolder.progressBar.setBackgroundColorInt(dimTextColor);
				listHolder.progressBar.setProgress(obtaniaSet.getCountQuiddsOwned(), obtaniaSet.getCountQuidds());
				listHolder.iconImageView.setImageResource(obtaniaSet.getProductType().getObtaniaSetFilterImageResId());
				listHolder.iconImageView.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.MULTIPLY));
				listHolder.countTextView.setText(ObtaniaApplication.integerNumberFormat.format(obtaniaSet.getCountQuiddsOwned()) + " / " + ObtaniaApplication.integerNumberFormat.format(obtaniaSet.getCountQuidds()));
				listHolder.countTextView.setTextColor(textColor);
				listHolder.currentItem = obtaniaSet;
				break;
			}
			case ViewHolderTypeRelatedChannel:
			{
				// Subtracts the filter row and then either the set rows or the single empty row.
				// With the filter row shown and no sets, position 2 gives 2 - 1 - 1 = 0, the first
				// channel.
				int channelPosition = position - (obtaniaSetFilters.size() <= 1 ? 0 : 1) - (obtaniaSets.isEmpty() ? 1 : obtaniaSets.size());
				Channel channel = relatedChannels.get(channelPosition);
				RelatedChannelViewHolder channelHolder = (RelatedChannelViewHolder) holder;
				channelHolder.favoriteImageView.setVisibility(channel.isUserFollowing() ? View.VISIBLE : View.INVISIBLE);
				channelHolder.favoriteImageView.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.MULTIPLY));
				channelHolder.titleTextView.setText(channel.getTitle());
				channelHolder.titleTextView.setTextColor(textColor);

				int measuredHeight = channelHolder.container.getHeight();
				// Half the measured height makes the pill ends fully round; before layout the
				// height is 0, so 100 px is used instead. Integer division means a 45 px height
				// gives 22.
				float cornerSize = measuredHeight == 0 ? 100 : measuredHeight / 2;
				// GradientDrawable.setCornerRadii takes eight values, an x and y radius for each
				// of the four corners.
				final float[] corners = new float[]{cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize};

				ObtaniaViewUtils.GradientDrawableModifyCallback strokeModifyCallback = gradientDrawable ->
				{
					gradientDrawable.setStroke(1, highlightColor);
					gradientDrawable.setCornerRadii(corners);
				};
				ObtaniaViewUtils.GradientDrawableModifyCallback fillModifyCallback = gradientDrawable ->
				{
					gradientDrawable.setColor(highlightColorAlpha);
					gradientDrawable.setCornerRadii(corners);
				};
				// The stroke layer gets a 1 px highlight outline and the fill layer the 30%
				// highlight, both with the same radii so the two layers line up.
				ObtaniaViewUtils.setLayerListBackgroundColorFilters(channelHolder.container, new int[]{R.id.drawable_stroke, R.id.drawable_fill}, new ObtaniaViewUtils.GradientDrawableModifyCallback[]{strokeModifyCallback, fillModifyCallback});
				channelHolder.currentItem = channel;
				break;
			}
			default:
				throw new RuntimeException("View type does not exist: " + viewType);
		}
	}

	/**
	 * Rows run as filter row if shown, then sets or one empty row, then related channels, then the
	 * spacer. With 3 filters, 2 sets and 1 channel: 0 is filters, 1 and 2 are sets, 3 is the
	 * channel and 4 is the spacer.
	 */
	@Override
	public int getItemViewType(int position)
	{
		int externalOffset = obtaniaSetFilters.size() <= 1 ? 0 : 1;
		int obtaniaSetOffset = obtaniaSets.size();
		int relatedChannelCount = relatedChannels.size();

		// When there is no filter row, no set and no channel, every position reports the empty
		// view.
		if (externalOffset + obtaniaSetOffset + relatedChannelCount == 0)
		{
			return ViewHolderTypeEmptyView;
		}

		// If this position is less than the offset it's a header
		if (position < externalOffset)
		{
			return ViewHolderTypeFilters;
		}

		position -= externalOffset;

		// With no sets, one slot still belongs to the empty row, and position-- consumes it before
		// channel positions are checked.
		if (obtaniaSetOffset == 0)
		{
			if (position == 0)
			{
				return ViewHolderTypeEmptyView;
			}

			position--;
		}
		else
		{
			// If this position is less than the obtania set count it's a obtania set
			if (position < obtaniaSetOffset)
			{
				switch (obtaniaSetDisplayMode)
				{
					case Detail:
						return ViewHolderTypeObtaniaSetDetail;
					case Summary:
						return ViewHolderTypeObtaniaSetSummary;
					case List:
					default:
						return ViewHolderTypeObtaniaSetList;
				}
			}
		}

		position -= obtaniaSetOffset;

		// Else it's a RelatedChannel
		if (position < relatedChannelCount)
		{
			return ViewHolderTypeRelatedChannel;
		}

		return ViewHolderTypeBottomSpacer;
	}

	@Override
	public int getItemCount()
	{
		int countOffset = obtaniaSetFilters.size() <= 1 ? 0 : 1;
		// An empty set list still counts as one row, for the empty view, so obtaniaSetCount is never
		// below 1 here.
		int obtaniaSetCount = obtaniaSets.isEmpty() ? 1 : obtaniaSets.size();
		int relatedChannelCount = relatedChannels.size();
		int bottomSpaceOffset = countOffset == 0 && obtaniaSetCount == 0 && relatedChannelCount == 0 ? 0 : 1;
		// For example, 3 filters, no sets and 2 channels give 1 + 1 + 2 + 1 = 5 rows.
		return countOffset + obtaniaSetCount + relatedChannelCount + bottomSpaceOffset;
	}

	/**
	 * Holds the horizontal filter strip across the full grid width; its inner
	 * ObtaniaSetFilterAdapter receives the outer adapter.
	 */
	private static class PlnFiltersViewHolder extends RecyclerView.ViewHolder
	{
		LinearRecyclerView recyclerView;
		ObtaniaSetFilterAdapter adapter;

		PlnFiltersViewHolder(View itemView, ObtaniaSetCellAdapter adapter)
		{
			super(itemView);

			this.adapter = new ObtaniaSetFilterAdapter(adapter);
			recyclerView = itemView.findViewById(R.id.recycler_view);
			recyclerView.setOrientation(OrientationHelper.HORIZONTAL);
			recyclerView.setAdapter(this.adapter);
			((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
		}
	}

	/**
	 * Full-width row for one related channel; tapping it opens the splash screen for the channel
	 * stored in currentItem by onBindViewHolder.
	 */
	private class RelatedChannelViewHolder extends RecyclerView.ViewHolder
	{
		RelativeLayout container;
		ImageView favoriteImageView;
		public TextView titleTextView;

		public Channel currentItem;

		RelatedChannelViewHolder(View itemView)
		{
			super(itemView);

			container = itemView.findViewById(R.id.container);
			favoriteImageView = itemView.findViewById(R.id.image_view_favorite);
			titleTextView = itemView.findViewById(R.id.text_view_title);

			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ChannelSplashScreenActivity.StartMe(v.getContext(), currentItem.getIdentifier());
				}
			});

			((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
		}
	}

	/**
	 * Full-width list row whose progress bar is drawn by an ObtaniaSetProgressBar set as the
	 * progress view's background; tapping opens the set in currentItem.
	 */
	private class ObtaniaSetListModeViewHolder extends RecyclerView.ViewHolder
	{
		public ObtaniaSet currentItem;
		public TextView titleTextView;
		View progressView;
		ImageView iconImageView;
		TextView countTextView;
		ObtaniaSetProgressBar progressBar;

		ObtaniaSetListModeViewHolder(View itemView)
		{
			super(itemView);

			titleTextView = itemView.findViewById(R.id.title_text_view);
			progressView = itemView.findViewById(R.id.progress_view);
			iconImageView = itemView.findViewById(R.id.pln_image_view);
			countTextView = itemView.findViewById(R.id.count_text_view);

			progressBar = new ObtaniaSetProgressBar();
			progressView.setBackground(progressBar);

			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ObtaniaSetActivity.StartMe(v.getContext(), currentItem.getIdentifier());
				}
			});

			((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
		}
	}

	/**
	 * Not marked full span, so in Summary mode it shares a row with three other cells.
	 */
	private class ObtaniaSetSummaryModeViewHolder extends RecyclerView.ViewHolder
	{
		public ObtaniaSet currentItem;
		RelativeLayout cardViewContainer;
		ObtaniaSetSquareThumbnailImageView thumbnailImageView;
		ImageView iconImageView;

		ObtaniaSetSummaryModeViewHolder(View itemView)
		{
			super(itemView);

			cardViewContainer = itemView.findViewById(R.id.card_view_container);
			thumbnailImageView = itemView.findViewById(R.id.obtania_set_thumbnail);
			iconImageView = itemView.findViewById(R.id.pln_image_view);

			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ObtaniaSetActivity.StartMe(v.getContext(), currentItem.getIdentifier());
				}
			});
		}
	}

	/**
	 * Two-column card that binds itself and implements CountDownListener, so the adapter's timer
	 * updates its release status line.
	 */
	public static class ObtaniaSetDetailModeViewHolder extends RecyclerView.ViewHolder implements CountDownListener
	{
		public ObtaniaSet currentItem;

		CardView cardView;
		RelativeLayout cardViewContainer;
		SelfSizingImageView thumbnailImageView;
		public TextView titleTextView;
		public TextView descriptionTextView;
		View progressView;
		ImageView iconImageView;
		TextView countTextView;
		TextView oddsTextView;
		ObtaniaTextView releaseStatusTextView;
		ObtaniaSetProgressBar progressBar;

		public ObtaniaSetDetailModeViewHolder(View itemView)
		{
			super(itemView);

			cardView = itemView.findViewById(R.id.card_view);
			cardViewContainer = itemView.findViewById(R.id.card_view_container);
			thumbnailImageView = itemView.findViewById(R.id.obtania_set_thumbnail);
			titleTextView = itemView.findViewById(R.id.title_text_view);
			descriptionTextView = itemView.findViewById(R.id.description_text_view);
			progressView = itemView.findViewById(R.id.progress_view);
			iconImageView = itemView.findViewById(R.id.pln_image_view);
			countTextView = itemView.findViewById(R.id.count_text_view);
			oddsTextView = itemView.findViewById(R.id.odds_text_view);
			releaseStatusTextView = itemView.findViewById(R.id.release_status_text_view);

			progressBar = new ObtaniaSetProgressBar();
			progressView.setBackground(progressBar);

			itemView.setOnClickListener(v -> ObtaniaSetActivity.StartMe(v.getContext(), currentItem.getIdentifier()));
		}

		/**
		 * The description joins up to three parts: the channel title when the set belongs to
		 * another channel, the sold-out edition text after " ∙ ", and ranks on a new line. For
		 * example, another channel with a sold-out set ranked 5 and valued 2 gives "title ∙
		 * sold-out text" then "Finished 5 · Valued 2"; an empty description hides the view.
		 */
		public void bind(ObtaniaSet obtaniaSet, int channelId)
		{
			ObtaniaGlide.loadIfnToImageView(itemView.getContext(), obtaniaSet.getImageNameThumbnail(), thumbnailImageView, UrlHelper.ImageCategory.Set, ImageSizesUtils.GetDefaultObtaniaSetThumbnailWidth());
			cardView.setCardBackgroundColor(obtaniaSet.getBackgroundColor());
			titleTextView.setText(obtaniaSet.getTitle());
			titleTextView.setTextColor(obtaniaSet.getTextColor());

			String description = "";

			if (obtaniaSet.getChannelId() != channelId && obtaniaSet.getChannel() != null)
			{
				description += obtaniaSet.getChannel().getTitle();
			}

			if (obtaniaSet.getStatus() == Enums.ObtaniaSetStatus.SoldOut)
			{
				if (description.length() > 0)
				{
					description += " \u2219 ";
				}

				description += ResourceManager.getResourceString(R.string.obtania_set_number_issue_sold_out, ObtaniaStringUtils.ordinalString(obtaniaSet.getEdition()));
			}

			if (obtaniaSet.getRankCompleted() > 0)
			{
				if (description.length() > 0)
				{
					description += "\n";
				}

				description += "Finished " + obtaniaSet.getRankCompleted() + " \u00b7 Valued " + obtaniaSet.getRankValue();
			}

			if (description.length() == 0)
			{
				descriptionTextView.setVisibility(View.GONE);
			}
			else
			{
				descriptionTextView.setVisibility(View.VISIBLE);
				descriptionTextView.setTextColor(obtaniaSet.getTextColor());
				descriptionTextView.setText(description);
			}

			int countCollected = obtaniaSet.getCountQuiddsOwned();
			int countTotal = obtaniaSet.getCountQuidds();

			// The bar only appears for partial progress; 0 of 10 and 10 of 10 hide it, while 4 of
			// 10 shows it.
			if (countCollected == 0 || countCollected >= countTotal)
			{
				progressView.setVisibility(View.GONE);
			}
			else
			{
				progressView.setVisibility(View.VISIBLE);
				progressBar.setColorInt(obtaniaSet.getTextColor());
				progressBar.setProgress(obtaniaSet.getCountQuiddsOwned(), obtaniaSet.getCountQuidds());
			}

			iconImageView.setImageResource(obtaniaSet.getProductType().getObtaniaSetFilterImageResId());
			iconImageView.setColorFilter(new PorterDuffColorFilter(obtaniaSet.getTextColor(), PorterDuff.Mode.MULTIPLY));
			// Detail cards show only the total item count, unlike list rows, which show owned /
			// total.
			countTextView.setText(ObtaniaApplication.integerNumberFormat.format(obtaniaSet.getCountQuidds()));
			countTextView.setTextColor(obtaniaSet.getTextColor());
			oddsTextView.setText(obtaniaSet.getDifficultyLevelString());
			oddsTextView.setTextColor(obtaniaSet.getTextColor());

			this.currentItem = obtaniaSet;
		}

		/**
		 * Returns the bundle release time in milliseconds, or 0 when there is no bound set or no
		 * release date.
		 */
		@Override
		public long getTargetTime()
		{
			if (currentItem != null && currentItem.getBundleReleaseDate() != null)
			{
				return currentItem.getBundleReleaseDate().getTime();
			}

			return 0;
		}

		/**
		 * Sold-out wins over any countdown. Otherwise, 60 or more minutes left shows starting-in
		 * text. From 0 to 59 minutes it shows available-in text when under 30 minutes and a
		 * presale date has already passed, and presale-in text otherwise. Down to 30 minutes after
		 * the target it shows started, and beyond that the text is empty.
		 */
		@Override
		public void onTimeTick(long currentTime, long difference)
		{
			if (currentItem == null)
			{
				releaseStatusTextView.setVisibility(View.GONE);
				return;
			}

			if (currentItem.getStatus() == Enums.ObtaniaSetStatus.SoldOut)
			{
				releaseStatusTextView.setVisibility(View.VISIBLE);
				releaseStatusTextView.setText(R.string.countdown_sold_out);
				return;
			}

			long minutesLeft = ObtaniaTimeUtils.convertMillisToMinutes(difference);
			String countDownString = ObtaniaExtensionsKt.asCountDownTimeString(difference);
			String statusText = "";

			if (minutesLeft >= 60)
			{
				statusText = ResourceManager.getResourceString(R.string.countdown_starting_in);
			}
			else if (minutesLeft >= 0 && difference >= 0)
			{
				long presaleTime = currentItem.getBundlePresaleDate() == null ? 0 : currentItem.getBundlePresaleDate().getTime();
				// For example, 20 minutes left with a presale date an hour ago gives available-in;
				// 45 minutes left gives presale-in whatever the presale date.
				statusText = ResourceManager.getResourceString(minutesLeft < 30 && presaleTime != 0 && presaleTime < currentTime ? R.string.countdown_available_in : R.string.countdown_presale_in, countDownString);
			}
			else if ((minutesLeft) >= -30)
			{
				statusText = ResourceManager.getResourceString(R.string.countdown_started);
			}

			releaseStatusTextView.setText(statusText);
			releaseStatusTextView.hideIfEmptyText(true);
		}
	}

	/**
	 * Full-width blank row that always ends the list after the related channels.
	 */
	private class BottomSpacerViewHolder extends RecyclerView.ViewHolder
	{
		BottomSpacerViewHolder(View itemView)
		{
			super(itemView);
			((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
		}
	}

	/**
	 * Sort choices with display titles. getByOrdinal turns any out-of-range ordinal, such as 9 or
	 * -1, into Newest; reordering the constants changes which mode an ordinal maps to.
	 */
	public enum SortMode
	{
		Newest("Newest"),
		Easiest("Easiest"),
		ValueRank("Value Rank"),
		FinishedRank("Finished Rank"),
		AlmostFinished("Almost Finished"),
		SetTitle("Set Title");

		public static SortMode getByOrdinal(int ordinal)
		{
			if (ordinal < 0 || ordinal >= SortMode.values().length)
				return Newest;
			else
				return SortMode.values()[ordinal];
		}

		String title;

		SortMode(String title)
		{
			this.title = title;
		}

		public String getTitle()
		{
			return title;
		}
	}

	/**
	 * Display choices with display titles. getByOrdinal turns any out-of-range ordinal into
	 * Detail; the chosen mode sets both the set-row view type and the span count.
	 */
	public enum DisplayMode
	{
		Detail("Details"),
		Summary("Summary"),
		List("List");

		public static DisplayMode getByOrdinal(int ordinal)
		{
			if (ordinal < 0 || ordinal >= DisplayMode.values().length)
				return Detail;
			else
				return DisplayMode.values()[ordinal];
		}

		String title;

		DisplayMode(String title)
		{
			this.title = title;
		}

		public String getTitle()
		{
			return title;
		}
	}
}
