/*
 * Pages a set's ranks from the network into a recycler view, 25 per page. The base paging adapter
 * calls fetchNextPage with an offset. The request chosen by type hands its results, or an empty
 * list on error, to appendItems together with the generation. Every data row uses the set-rank row
 * holder, bound differently per type, and a loading row is tinted with the set's highlight colour.
 * Attaching to a recycler view installs a divider decoration and an item animator, and detaching
 * removes them. The class is abstract, and the fragment subclasses it anonymously to react when
 * the initial load finishes.
 */
package com.obtania.obtania.classes.viewcontrollers.ranks;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBasePagingAdapter;
import com.obtania.obtania.classes.viewcontrollers.quiddsets.viewholders.ObtaniaSetRankRowViewHolder;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.models.realm.Rank;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.BaseApiCallback;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration;
import com.obtania.obtania.quiddcore.sources.ui.transformations.ObtaniaCircleTransformation;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

import java.util.ArrayList;

// applies to both complete set rank and first to complete
abstract class RankLeaderboardAdapter extends ObtaniaBasePagingAdapter<RecyclerView.ViewHolder, RankLeaderboardAdapter.LoadingViewHolder, Rank> {
	private ObtaniaSet obtaniaSet;
	private int obtaniaSetId;
	private int type;
	/**
	 * Copied once from the set at construction, so later changes to the Realm object do not
	 * recolour the list.
	 */
	private int mainColor, subColor, highlightColor;
	private DividerDecoration dividerDecoration;
	/**
	 * Both this and the placeholder are built in onAttachedToRecyclerView and stay null until
	 * then.
	 */
	private ObtaniaCircleTransformation transformation;
	private BitmapDrawable placeholder;

	/**
	 * Loads 25 ranks per page. obtaniaSet must be non-null, and its colours are read once here.
	 */
	RankLeaderboardAdapter(ObtaniaSet obtaniaSet, int type) {
		super(true, 25);
		this.type = type;
		this.obtaniaSet = obtaniaSet;
		obtaniaSetId = obtaniaSet.getIdentifier();

		mainColor = obtaniaSet.getTextColor();
		subColor = obtaniaSet.getDimTextColor();
		highlightColor = obtaniaSet.getHighlightColor();
	}

	@Override
	public void bindLocalViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The position is a local index into the loaded ranks, so the loading row never reaches
		// here.
		Rank rank = getLocalItem(position);
		// The view type always equals type, so the holder created for it is always a
		// ObtaniaSetRankRowViewHolder. Complete rank binds complete data; first to complete binds
		// value data.
		switch (type){
			case RankLeaderboardFragment.RANK_TYPE_COMPLETE_RANK:
				ObtaniaSetRankRowViewHolder rankViewHolder = (ObtaniaSetRankRowViewHolder) holder;
				rankViewHolder.onBindCompleteRank(rank, obtaniaSet);
				break;
			case RankLeaderboardFragment.RANK_TYPE_FIRST_TO_COMPLETE:
				((ObtaniaSetRankRowViewHolder)holder).onBindValueRank(rank, obtaniaSet);
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder createLocalViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		// Both known types share one row holder; any other view type returns null.
		switch (viewType){
			case RankLeaderboardFragment.RANK_TYPE_COMPLETE_RANK:
			case RankLeaderboardFragment.RANK_TYPE_FIRST_TO_COMPLETE: {
				return ObtaniaSetRankRowViewHolder.Companion.newInstanceFromParent(parent);
			}
		}
		return null;
	}

	@Override
	public void fetchNextPage(boolean isPullToRefresh, int paginationCallId, int newSkipCount) {
		// newSkipCount is the offset of the next page, and isPullToRefresh is forwarded to the
		// request. A page that comes after a refresh is dropped by its generation.
		final int generation = getGeneration();
		switch (type){
			case RankLeaderboardFragment.RANK_TYPE_COMPLETE_RANK:
				NetworkHelper.GetSetCompletedRanks(obtaniaSetId, isPullToRefresh, paginationCallId, newSkipCount, new BaseApiCallback<ObtaniaResponse<ArrayList<Rank>>>() {
					@Override
					public void onErrorResult(ObtaniaResponse errorResponse) {
						// A failed request counts as an empty page, so the pager still gets an
						// answer for this call.
						appendItems(new ArrayList<Rank>(), generation);
					}

					@Override
					public void onSuccessResult(ObtaniaResponse<ArrayList<Rank>> response) {
						appendItems(response.results, generation);
					}
				});
				break;
			case RankLeaderboardFragment.RANK_TYPE_FIRST_TO_COMPLETE: {
				NetworkHelper.GetSetValueLeaderboardRanks(obtaniaSetId, isPullToRefresh, paginationCallId, newSkipCount, new BaseApiCallback<ObtaniaResponse<ArrayList<Rank>>>() {
					@Override
					public void onErrorResult(ObtaniaResponse errorResponse) {
						// Same handling as the complete-rank error path: an empty page tagged with
						// this request's generation.
						appendItems(new ArrayList<Rank>(), generation);
					}

					@Override
					public void onSuccessResult(ObtaniaResponse<ArrayList<Rank>> response) {
						appendItems(response.results, generation);
					}
				});
				break;
			}
			default:
				// An unknown type answers immediately with an empty page and passes no generation.
				appendItems(new ArrayList<Rank>());
				break;
		}
	}

	@Override
	public int getLocalItemViewType(int position) {
		// Every data row has the adapter's type as its view type, which is the value the create
		// and bind switches key on.
		return type;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		Context context = recyclerView.getContext();
		int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_list_default);
		// The divider is drawn in the set's text colour, using the default list padding as its
		// inset.
		dividerDecoration = new DividerDecoration(recyclerView.getContext(), padding, 0, mainColor);
		// Only rows of these two view types get dividers.
		dividerDecoration.addViewTypeApplicable(RankLeaderboardFragment.RANK_TYPE_FIRST_TO_COMPLETE);
		dividerDecoration.addViewTypeApplicable(RankLeaderboardFragment.RANK_TYPE_COMPLETE_RANK);
		// No divider above the first row, one below the last, plus extra left margin on each.
		dividerDecoration.setAddDividerAtStart(false);
		dividerDecoration.setAddDividerAtEnd(true);
		dividerDecoration.setAddExtraLeftMargin(true);

		int imageSize = context.getResources().getDimensionPixelSize(R.dimen.rank_profile_image_size);
		transformation = new ObtaniaCircleTransformation(mainColor, 4);

		// The profile placeholder is pre-rendered at the rank image size through the same circle
		// transformation.
		placeholder = ObtaniaViewUtils.applyBitmapTransformation(R.drawable.ic_profile_placeholder, transformation, imageSize);

		recyclerView.addItemDecoration(dividerDecoration);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		// Removing the decoration matters because each attach adds a fresh one, so a reattach
		// would otherwise stack two dividers.
		recyclerView.removeItemDecoration(dividerDecoration);
		recyclerView.setItemAnimator(null);
		dividerDecoration = null;
	}

	@Override
	public void bindLoadingViewHolder(LoadingViewHolder holder) {
	}

	@Override
	public LoadingViewHolder createLoadingViewHolder(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_cell_loading, parent, false);
		return new LoadingViewHolder(view, highlightColor);
	}

	/**
	 * The progress bar is tinted with the colour passed in, which is the set's highlight colour.
	 */
	static class LoadingViewHolder extends RecyclerView.ViewHolder {
		ContentLoadingProgressBar loadingProgressBar;
		LoadingViewHolder(View view, int tintColor){
			super(view);
			loadingProgressBar = view.findViewById(R.id.loading_progressbar);
			ObtaniaViewUtils.setColorFilter(loadingProgressBar, tintColor);
		}
	}

}
