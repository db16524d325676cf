/*
 * Feeds a RecyclerView with the ranking screen for one set. The screen has an optional summary of
 * the viewer's own result, a horizontal strip of newest completions, up to ten value ranks and up
 * to ten completion ranks, and each section has a header. The owner hands lists in through the
 * setters and then calls refreshData, which rebuilds rowInfos. onCreateViewHolder picks a layout
 * from each row's view type, and onBindViewHolder fills it from the list entry the row points at.
 * Colors are derived once from the set in the constructor. The circle transformation and
 * placeholder that every image load uses are created in onAttachedToRecyclerView, which
 * RecyclerView calls before binding any row.
 */
package com.obtania.obtania.Classes.ViewControllers.Ranks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.GenericRequestBuilder;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.models.realm.Rank;
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileFragment;
import com.obtania.obtania.classes.viewcontrollers.webview.WebViewActivity;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration;
import com.obtania.obtania.quiddcore.sources.ui.spans.ObtaniaTypefaceSpan;
import com.obtania.obtania.quiddcore.sources.ui.transformations.ObtaniaCircleTransformation;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaTimeUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * Builds a flat list of rows from the set and its three rank lists. rowInfos maps each adapter
 * position to a view type and an index into the matching list. The rank setters and updateObtaniaSet
 * only store references, and nothing changes on screen until refreshData rebuilds the rows.
 */
class RankRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Summary row for the viewer's own completion and value rank. Colors are applied once when the
	 * holder is created, so a recycled holder keeps the colors the adapter had at inflation.
	 */
	private static class ObtaniaSetCompleteRowViewHolder extends RecyclerView.ViewHolder
	{

		private ImageView profileImageView;
		private TextView finishTextView;
		private TextView finishRankTextView;
		private TextView finishDateTextView;
		private TextView valueTextView;
		private TextView valueRankTextView;
		private TextView valueScoreTextView;
		private TextView meTextView;

		ObtaniaSetCompleteRowViewHolder(View view, int textColor, int backgroundColor)
		{
			super(view);

			finishTextView = (TextView)view.findViewById(R.id.finishTextView);
			finishRankTextView = (TextView)view.findViewById(R.id.finishRankTextView);
			finishDateTextView = (TextView)view.findViewById(R.id.finishDateTextView);
			valueTextView = (TextView)view.findViewById(R.id.valueTextView);
			valueRankTextView = (TextView)view.findViewById(R.id.valueRankTextView);
			valueScoreTextView = (TextView)view.findViewById(R.id.valueScoreTextView);
			profileImageView = (ImageView)view.findViewById(R.id.profileImageView);
			meTextView = (TextView)view.findViewById(2131231066);

			finishTextView.setTextColor(textColor);
			finishRankTextView.setTextColor(textColor);
			finishDateTextView.setTextColor(textColor);
			valueTextView.setTextColor(textColor);
			valueRankTextView.setTextColor(textColor);
			valueScoreTextView.setTextColor(textColor);
			meTextView.setTextColor(textColor);

			// Only this row type gets the lighter background, which sets the summary apart from
			// the list rows below it.
			itemView.setBackgroundColor(backgroundColor);
		}
	}

	/**
	 * Each holder owns its own nested adapter, built once here. Binding only swaps the rank list
	 * inside it, so the layout manager and adapter are not recreated on every scroll.
	 */
	private static class NewestCompleteRowViewHolder extends RecyclerView.ViewHolder
	{
		public RecyclerView recyclerView;
		public NewestCompleteRowAdapter adapter;

		NewestCompleteRowViewHolder(View view, int textColor)
		{
			super(view);

			recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);

			adapter = new NewestCompleteRowAdapter(textColor);
			Context context = itemView.getContext();

			// The layout is horizontal and not reversed, so the first newest rank sits at the left
			// edge.
			recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
			recyclerView.setAdapter(adapter);
		}
	}

	/**
	 * Shared by every header type. The subtitle uses the dimmer color, and for one header type it
	 * doubles as a link.
	 */
	private static class HeaderRowViewHolder extends RecyclerView.ViewHolder
	{
		public TextView titleTextView;
		TextView subTitleTextView;

		HeaderRowViewHolder(View view, int textColor, int subTextColor)
		{
			super(view);

			titleTextView = (TextView)view.findViewById(R.id.titleTextView);
			subTitleTextView = (TextView)view.findViewById(R.id.subTitleTextView);

			titleTextView.setTextColor(textColor);
			subTitleTextView.setTextColor(subTextColor);
		}
	}

	/**
	 * Row for one entry of the value list. Only text colors are set here, and onBindViewHolder
	 * fills the content.
	 */
	static class ValueRankRowViewHolder extends RecyclerView.ViewHolder
	{
		ImageView profileImageView;
		TextView rankTextView;
		public TextView usernameTextView;
		TextView valueTextView;

		ValueRankRowViewHolder(View view, int textColor)
		{
			super(view);

			rankTextView = (TextView)view.findViewById(R.id.rankTextView);
			profileImageView = (ImageView)view.findViewById(R.id.profileImageView);
			usernameTextView = (TextView)view.findViewById(2131231419);
			valueTextView = (TextView)view.findViewById(2131231215);

			rankTextView.setTextColor(textColor);
			usernameTextView.setTextColor(textColor);
			valueTextView.setTextColor(textColor);
		}
	}

	/**
	 * Row for one entry of the completion list, with separate date and time fields taken from the
	 * same timestamp.
	 */
	static class CompleteRankRowViewHolder extends RecyclerView.ViewHolder
	{
		TextView rankTextView;
		ImageView profileImageView;
		public TextView usernameTextView;
		TextView dateTextView;
		TextView timeTextView;

		CompleteRankRowViewHolder(View view, int textColor)
		{
			super(view);

			rankTextView = (TextView)view.findViewById(R.id.rankTextView);
			profileImageView = (ImageView)view.findViewById(R.id.profileImageView);
			usernameTextView = (TextView)view.findViewById(2131231419);
			dateTextView = (TextView)view.findViewById(R.id.dateTextView);
			timeTextView = (TextView)view.findViewById(R.id.timeTextView);

			rankTextView.setTextColor(textColor);
			usernameTextView.setTextColor(textColor);
			dateTextView.setTextColor(textColor);
			timeTextView.setTextColor(textColor);
		}
	}

	private static class SeeAllRowViewHolder extends RecyclerView.ViewHolder
	{
		private TextView seeAllTextView;

		SeeAllRowViewHolder(View view, int textColor, final int backgroundColor)
		{
			super(view);

			seeAllTextView = (TextView)view.findViewById(R.id.seeAllTextView);
			seeAllTextView.setText(R.string.SeeAllRankings);
			seeAllTextView.setTextColor(textColor);

			// MULTIPLY keeps the drawable's shape and shading but tints it. A white pixel times
			// the highlight color yields the highlight color itself, so white areas of the
			// background take the set's highlight color.
			ObtaniaViewUtils.modifyBackground(seeAllTextView, new ObtaniaViewUtils.DrawableModifyCallback()
			{
				@Override
				public void onModifyBackground(Drawable layerDrawable)
				{
					layerDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);
				}
			});
		}
	}


	private ObtaniaSet obtaniaSet;
	/**
	 * Captured only in the constructor, and updateObtaniaSet leaves it unchanged. The see-all
	 * buttons therefore open the leaderboard of the set the adapter was built with.
	 */
	private int obtaniaSetId;
	/**
	 * completedRanks and valueRanks start as empty lists, but newestRank stays null until
	 * setNewestRank is called. refreshData checks all three for null before reading them.
	 */
	private ArrayList<Rank> completedRanks;
	private ArrayList<Rank> newestRank;
	private ArrayList<Rank> valueRanks;

	private DividerDecoration dividerDecoration;
	/**
	 * One entry per adapter position, in display order. getItemCount and getItemViewType read it
	 * directly, so it must match what the RecyclerView was last notified of.
	 */
	private ArrayList<RowInformation> rowInfos;
	private String meProfileImage;
	/**
	 * Both this and placeholder stay null until the adapter is attached. The image modifiers read
	 * them at load time, not at bind time.
	 */
	private ObtaniaCircleTransformation transformation;
	private BitmapDrawable placeholder;

	/**
	 * The defaults below apply when no set is given. In that case the two button colors keep the
	 * int default of 0.
	 */
	private int mainColor;
	private int subColor;
	private int lightBackgroundColor;
	private int buttonTextColor;
	private int buttonBackgroundColor;

	RankRowAdapter(ObtaniaSet obtaniaSet, String meProfileImage)
	{
		super();

		this.obtaniaSet = obtaniaSet;
		completedRanks = new ArrayList<>();
		valueRanks = new ArrayList<>();
		rowInfos = new ArrayList<>();

		mainColor = Color.BLACK;
		subColor = Color.LTGRAY;
		lightBackgroundColor = Color.LTGRAY;
		this.meProfileImage = meProfileImage;

		if(obtaniaSet != null)
		{
			obtaniaSetId = obtaniaSet.getIdentifier();
			mainColor = obtaniaSet.getTextColor();
			subColor = obtaniaSet.getDimTextColor();
			buttonBackgroundColor = obtaniaSet.getHighlightColor();
			// A dark background is lifted 12% toward white and a light one is pulled 12% toward
			// black. For example, if a background with all channels at 0 is judged dark, blending
			// gives channels of about 30 out of 255, a faint grey that stays close to the page
			// color.
			int blendColor = ObtaniaViewUtils.isColorDark(obtaniaSet.getBackgroundColor()) ? Color.WHITE : Color.BLACK;
			lightBackgroundColor = ColorUtils.blendARGB(obtaniaSet.getBackgroundColor(), blendColor, .12f);
			// The button text picks white or black by the darkness of the button fill, so it
			// contrasts with the highlight color.
			buttonTextColor = ObtaniaViewUtils.isColorDark(buttonBackgroundColor) ? Color.WHITE : Color.BLACK;
		}
	}

	// View types: 0 set completion summary, 1 header, 2 "see all" button, 3 newest completions, 4 value rank, 5 completion rank
	private static class RowInformation
	{
		enum HeaderType
		{
			NEWEST_TO_COMPLETE,
			MOST_VALUEABLE,
			FIRST_TO_COMPLETE
		}

		/**
		 * Decides which holder class onCreateViewHolder builds and which branch of
		 * onBindViewHolder fills it.
		 */
		int viewType;
		/**
		 * For value and completion rows, this is the position in the matching list, always below
		 * 10. For see-all rows it holds a view type, and for headers it is -1.
		 */
		int index;
		HeaderType headerType;

		RowInformation(int viewType, int index)
		{
			this.viewType = viewType;
			this.index = index;
			this.headerType = null;
		}

		/**
		 * Headers all share view type 1. The enum alone tells onBindViewHolder which title and
		 * subtitle to show.
		 */
		RowInformation(HeaderType headerType)
		{
			viewType = 1;
			index = -1;
			this.headerType = headerType;
		}
	}

	/**
	 * Any view type not handled by the switch leaves viewHolder null, so getItemViewType must only
	 * yield the six known types for real rows.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view;

		switch(viewType)
		{
			case 0:
				view = inflater.inflate(R.layout.list_item_finish_rank, parent, false);
				viewHolder = new ObtaniaSetCompleteRowViewHolder(view, mainColor, lightBackgroundColor);
				break;

			case 1:
				view = inflater.inflate(R.layout.list_item_with_two_text_left_aligned, parent, false);
				viewHolder = new HeaderRowViewHolder(view, mainColor, subColor);
				break;

			case 3:
				view = inflater.inflate(R.layout.list_item_horizontal_recycler, parent, false);
				viewHolder =  new NewestCompleteRowViewHolder(view, mainColor);
				break;


			case 4:
				view = inflater.inflate(R.layout.list_item_value_rank, parent, false);
				viewHolder = new ValueRankRowViewHolder(view, mainColor);
				break;

			case 5:
				view = inflater.inflate(R.layout.list_item_complete_row, parent, false);
				viewHolder = new CompleteRankRowViewHolder(view, mainColor);
				break;

			case 2:
				view = inflater.inflate(R.layout.list_item_see_all, parent, false);
				// The see-all button is the only row that uses the button colors instead of the
				// main text color.
				viewHolder = new SeeAllRowViewHolder(view, buttonTextColor, buttonBackgroundColor);
				break;
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		RowInformation rowInfo = rowInfos.get(position);
		final Context context = holder.itemView.getContext();
		// The same thumbnail width is requested for every profile image on this screen.
		final int imageSize = ImageSizesUtils.GetDefaultUserThumbnailWidth();

		switch(rowInfo.viewType)
		{
			case 0:
			{
				final ObtaniaSetCompleteRowViewHolder obtaniaSetCompleteViewHolder = (ObtaniaSetCompleteRowViewHolder)holder;
				// Date takes milliseconds, so the stored timestamp is divided by 1000. For
				// example, a stored value of 1,500,000,000,000,000 becomes 1,500,000,000,000 ms.
				Date dateCompleted = new Date(obtaniaSet.getTimestampCompleted() / 1000L);

				obtaniaSetCompleteViewHolder.finishRankTextView.setText(ObtaniaStringUtils.ordinalString(obtaniaSet.getRankCompleted()));
				obtaniaSetCompleteViewHolder.finishDateTextView.setText(ObtaniaTimeUtils.sdf_Mdyy.format(dateCompleted));

				obtaniaSetCompleteViewHolder.valueRankTextView.setText(ObtaniaStringUtils.ordinalString(obtaniaSet.getRankValue()));

				String formattedNumber = ObtaniaApplication.decimalNumberFormat.format(obtaniaSet.getValue());
				SpannableString spannableNumber = new SpannableString(formattedNumber);
				// The formatted value is split at the first '.'. For "1,234.56" the index is 5, so
				// characters 0–4 get the main color and ".56" gets the dim color and the other
				// typeface. An index of -1 (no '.') or 0 (leading '.') skips all spans, and the
				// text keeps the holder's default color.
				int decimalIndex = formattedNumber.indexOf(".");

				if(decimalIndex > 0)
				{
					spannableNumber.setSpan(new ForegroundColorSpan(mainColor),
						                       0,
						                       decimalIndex,
						                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					spannableNumber.setSpan(new ForegroundColorSpan(subColor),
						                       decimalIndex,
						                       spannableNumber.length(),
						                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					spannableNumber.setSpan(new ObtaniaTypefaceSpan(2),
						                       decimalIndex,
						                       spannableNumber.length(),
						                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				else
				{
					ObtaniaLog.log("Couldn't find Decimal inside Complete Rank: " + obtaniaSet.getIdentifier() + " :: " + obtaniaSet.getValue());
				}

				obtaniaSetCompleteViewHolder.valueScoreTextView.setText(spannableNumber);

				// Skips Glide's memory cache and uses the pre-rounded placeholder while loading,
				// on error and for a null source. Only images that are not PNG and whose builder
				// is a DrawableRequestBuilder are passed through the circle transformation, so
				// PNGs are shown unshaped.
				ObtaniaGlide.ObtaniaGlideGenericRequestBuilderModifier modifier = new ObtaniaGlide.ObtaniaGlideGenericRequestBuilderModifier()
				{
					@Override
					public GenericRequestBuilder run(ObtaniaGlide.ImageFileType imageFileType, GenericRequestBuilder drawableRequestBuilder, ImageView imageView)
					{
						GenericRequestBuilder modifiedBuilder = drawableRequestBuilder.skipMemoryCache(true)
						                                                              .placeholder(placeholder)
						                                                              .error(placeholder)
						                                                              .fallback(placeholder);

						if(imageFileType != ObtaniaGlide.ImageFileType.PNG && modifiedBuilder instanceof DrawableRequestBuilder)
							return ((DrawableRequestBuilder)modifiedBuilder).bitmapTransform(transformation);

						return modifiedBuilder;
					}
				};

				// This row shows the viewer's own image from meProfileImage, not an image from any
				// Rank.
				ObtaniaGlide.loadIfnToImageView(context, meProfileImage, obtaniaSetCompleteViewHolder.profileImageView, UrlHelper.ImageCategory.User, imageSize, modifier);
				break;
			}

			case 1:
			{
				final HeaderRowViewHolder headerVH = (HeaderRowViewHolder)holder;

				// Every branch sets both the subtitle text and its listener because holders are
				// recycled. Without clearing, a reused header would keep the previous header's
				// link and text.
				if(rowInfo.headerType == RowInformation.HeaderType.MOST_VALUEABLE)
				{
					headerVH.titleTextView.setText(R.string.TopThirtyMostValuable);
					headerVH.subTitleTextView.setText(R.string.WhatsThis);
					headerVH.subTitleTextView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							WebViewActivity.StartMe(headerVH.itemView.getContext(), R.string.LinkValue);
						}
					});
				}
				else if(rowInfo.headerType == RowInformation.HeaderType.FIRST_TO_COMPLETE)
				{
					headerVH.titleTextView.setText(R.string.FirstToCompleteObtania);
					headerVH.subTitleTextView.setText(null);
					headerVH.subTitleTextView.setOnClickListener(null);
				}
				else
				{
					// Reached for NEWEST_TO_COMPLETE, the only remaining header type.
					headerVH.titleTextView.setText(R.string.HighestFinals);
					headerVH.subTitleTextView.setText(null);
					headerVH.subTitleTextView.setOnClickListener(null);
				}

				break;
			}

			case 3:
			{
				final NewestCompleteRowViewHolder vh = (NewestCompleteRowViewHolder)holder;
				// The strip row ignores rowInfo.index and hands over the whole newestRank list.
				vh.adapter.setRanks(newestRank);
				break;
			}

			case 4:
			{
				final ValueRankRowViewHolder valueRankViewHolder = (ValueRankRowViewHolder)holder;
				// The index was assigned by refreshData when it was below min(size, 10). If the
				// list is replaced with a shorter one before refreshData runs, this lookup can
				// fall outside it.
				final Rank rank = valueRanks.get(rowInfo.index);

				valueRankViewHolder.rankTextView.setText(ObtaniaApplication.integerNumberFormat.format(rank.completionRank));
				valueRankViewHolder.usernameTextView.setText(rank.username);

				String formattedNumber = ObtaniaApplication.decimalNumberFormat.format(rank.val);
				SpannableString spannableNumber = new SpannableString(formattedNumber);
				int decimalIndex = formattedNumber.indexOf(".");

				if(decimalIndex > 0)
				{
					spannableNumber.setSpan(new ForegroundColorSpan(mainColor),
						                       0,
						                       decimalIndex,
						                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					spannableNumber.setSpan(new ForegroundColorSpan(subColor),
						                       decimalIndex,
						                       spannableNumber.length(),
						                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					spannableNumber.setSpan(new ObtaniaTypefaceSpan(2),
						                       decimalIndex,
						                       spannableNumber.length(),
						                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				else
				{
					ObtaniaLog.log("Couldn't find Decimal inside Rank: " + obtaniaSet.getIdentifier() + " :: " + rank.val);
				}

				valueRankViewHolder.valueTextView.setText(spannableNumber);

				// Same loader setup as the summary row, here applied to the ranked user's image.
				ObtaniaGlide.ObtaniaGlideGenericRequestBuilderModifier modifier = new ObtaniaGlide.ObtaniaGlideGenericRequestBuilderModifier()
				{
					@Override
					public GenericRequestBuilder run(ObtaniaGlide.ImageFileType imageFileType, GenericRequestBuilder drawableRequestBuilder, ImageView imageView)
					{
						GenericRequestBuilder modifiedBuilder = drawableRequestBuilder.skipMemoryCache(true)
						                                                              .placeholder(placeholder)
						                                                              .error(placeholder)
						                                                              .fallback(placeholder);

						if(imageFileType != ObtaniaGlide.ImageFileType.PNG && modifiedBuilder instanceof DrawableRequestBuilder)
							return ((DrawableRequestBuilder)modifiedBuilder).bitmapTransform(transformation);

						return modifiedBuilder;
					}
				};


				ObtaniaGlide.loadIfnToImageView(context, rank.imageNameProfile, valueRankViewHolder.profileImageView, UrlHelper.ImageCategory.User, imageSize, modifier);
				// A new listener replaces the previous one on every bind, so a recycled row never
				// opens the wrong profile. The row's context must be an Activity for the cast in
				// onClick.
				valueRankViewHolder.itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						RemoteUserProfileFragment.StartMe((Activity)context, RemoteUserProfileFragment.getLaunchBundle(rank.identifier));
					}
				});

				break;
			}

			case 5:
			{
				final CompleteRankRowViewHolder completeRankRowViewHolder = (CompleteRankRowViewHolder)holder;
				final Rank rank = completedRanks.get(rowInfo.index);

				completeRankRowViewHolder.rankTextView.setText(ObtaniaApplication.integerNumberFormat.format(rank.completionRank));
				completeRankRowViewHolder.usernameTextView.setText(rank.username);
				// The date and time fields both format this one Date, converted from the same
				// microsecond-scale value as in the summary row.
				Date dateRank = new Date(rank.completionTimestamp / 1000L);
				completeRankRowViewHolder.dateTextView.setText(ObtaniaTimeUtils.sdf_Mdyy.format(dateRank));
				completeRankRowViewHolder.timeTextView.setText(ObtaniaTimeUtils.sdf_hmmss_aa.format(dateRank));

				ObtaniaGlide.ObtaniaGlideGenericRequestBuilderModifier modifier = new ObtaniaGlide.ObtaniaGlideGenericRequestBuilderModifier()
				{
					@Override
					public GenericRequestBuilder run(ObtaniaGlide.ImageFileType imageFileType, GenericRequestBuilder drawableRequestBuilder, ImageView imageView)
					{
						GenericRequestBuilder modifiedBuilder = drawableRequestBuilder.skipMemoryCache(true)
						                                                              .placeholder(placeholder)
						                                                              .error(placeholder)
						                                                              .fallback(placeholder);

						if(imageFileType != ObtaniaGlide.ImageFileType.PNG && modifiedBuilder instanceof DrawableRequestBuilder)
							return ((DrawableRequestBuilder)modifiedBuilder).bitmapTransform(transformation);

						return modifiedBuilder;
					}
				};

				ObtaniaGlide.loadIfnToImageView(context, rank.imageNameProfile, completeRankRowViewHolder.profileImageView, UrlHelper.ImageCategory.User, imageSize, modifier);
				completeRankRowViewHolder.itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						RemoteUserProfileFragment.StartMe((Activity)context, RemoteUserProfileFragment.getLaunchBundle(rank.identifier));
					}
				});

				break;
			}

			case 2:
			{
				final SeeAllRowViewHolder seeAllVH = (SeeAllRowViewHolder)holder;

				// The button is hidden unless one of the branches below finds a full list.
				boolean show = false;

				// index holds the view type of the rows this button belongs to
				if(rowInfo.index == 4)
				{
					// The button appears only when the list reaches 10 entries, that is, when it
					// fills every row this screen shows. With 9 entries, all 9 are already on
					// screen and the button stays hidden.
					if(valueRanks != null && valueRanks.size() >= 10)
						show = true;

					seeAllVH.seeAllTextView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							RankLeaderboardActivity.startMe(view.getContext(), obtaniaSetId, 1);
						}
					});
				}

				if(rowInfo.index == 5)
				{
					if(completedRanks != null && completedRanks.size() >= 10)
						show = true;

					seeAllVH.seeAllTextView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							RankLeaderboardActivity.startMe(view.getContext(), obtaniaSetId, 2);
						}
					});
				}

				// INVISIBLE keeps the row's space, so the layout does not shift. Disabling it as
				// well stops a hidden button from taking clicks.
				seeAllVH.seeAllTextView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
				seeAllVH.seeAllTextView.setEnabled(show);

				break;
			}
		}
	}

	/**
	 * Only stores the new set and image name. The colors and obtaniaSetId keep their constructor
	 * values, and nothing is redrawn until refreshData runs.
	 */
	void updateObtaniaSet(ObtaniaSet obtaniaSet, String meProfileImage)
	{
		this.obtaniaSet = obtaniaSet;
		this.meProfileImage = meProfileImage;
	}

	/**
	 * Stores the reference without copying it. A null list is allowed, since refreshData and the
	 * see-all check both test for null.
	 */
	void setCompletedRanks(ArrayList<Rank> completedRanks)
	{
		this.completedRanks = completedRanks;
	}

	void setValueRanks(ArrayList<Rank> valueRanks)
	{
		this.valueRanks = valueRanks;
	}

	/**
	 * Rebuilds every row and notifies a full removal followed by a full insertion. For example, a
	 * completed set with no newest ranks, 25 value ranks and 3 completion ranks gives 1 + (1 + 10
	 * + 1) + (1 + 3 + 1) = 18 rows.
	 */
	void refreshData()
	{
		// The removal must be notified with the old count, before clear() empties the list.
		notifyItemRangeRemoved(0, rowInfos.size());
		rowInfos.clear();

		// A positive completion timestamp is the only condition for the summary row, so a set with
		// a timestamp of 0 gets no summary.
		if(obtaniaSet != null && obtaniaSet.getTimestampCompleted() > 0L)
		{
			rowInfos.add(new RowInformation(0, 0));
		}

		if(newestRank != null && newestRank.size() > 0)
		{
			rowInfos.add(new RowInformation(RowInformation.HeaderType.NEWEST_TO_COMPLETE));
			rowInfos.add(new RowInformation(3, 0));
		}

		if(valueRanks != null && valueRanks.size() > 0)
		{
			rowInfos.add(new RowInformation(RowInformation.HeaderType.MOST_VALUEABLE));
			int limit = Math.min(valueRanks.size(), 10);

			for(int i = 0; i < limit; i++)
				rowInfos.add(new RowInformation(4, i));

			// Passing 4 as the index ties this button to the value list, which the see-all branch
			// checks.
			rowInfos.add(new RowInformation(2, 4));
		}

		if(completedRanks != null && completedRanks.size() > 0)
		{
			rowInfos.add(new RowInformation(RowInformation.HeaderType.FIRST_TO_COMPLETE));
			int limit = Math.min(completedRanks.size(), 10);

			for(int i = 0; i < limit; i++)
				rowInfos.add(new RowInformation(5, i));

			// Likewise, 5 ties this button to the completion list.
			rowInfos.add(new RowInformation(2, 5));
		}

		notifyItemRangeInserted(0, rowInfos.size());
	}

	@Override
	public int getItemViewType(int position)
	{
		// Returns -1 for negative positions and for positions greater than the row count;
		// otherwise it returns the stored type.
		return position > rowInfos.size() || position < 0 ? -1 : rowInfos.get(position).viewType;
	}

	@Override
	public int getItemCount()
	{
		return rowInfos.size();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView)
	{
		super.onAttachedToRecyclerView(recyclerView);

		Context context = recyclerView.getContext();
		// Dividers are drawn only under headers, value rows and completion rows, in the main text
		// color, with one after the last row and none before the first.
		int dividerThickness = context.getResources().getDimensionPixelSize(R.dimen.dividerThickness);
		dividerDecoration = new DividerDecoration(recyclerView.getContext(), dividerThickness, mainColor);
		dividerDecoration.addViewTypeApplicable(1);
		dividerDecoration.addViewTypeApplicable(4);
		dividerDecoration.addViewTypeApplicable(5);

		dividerDecoration.setAddDividerAtStart(false);
		dividerDecoration.setAddDividerAtEnd(true);
		dividerDecoration.setAddExtraLeftMargin(true);

		int imageSize = context.getResources().getDimensionPixelSize(R.dimen.largerImageSize);
		// The placeholder is rendered through the same transformation that loaded photos use, so
		// placeholders and real images share the same round frame and border color.
		transformation = new ObtaniaCircleTransformation(context, mainColor, 4);
		placeholder = ObtaniaViewUtils.applyBitmapTransformation(R.drawable.ic_user_placeholder, transformation, imageSize);

		recyclerView.addItemDecoration(dividerDecoration);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	/**
	 * Removing the decoration here matters because onAttachedToRecyclerView adds a new one each
	 * time. Without removal, re-attaching would stack two dividers under each row.
	 */
	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView)
	{
		super.onDetachedFromRecyclerView(recyclerView);
		recyclerView.removeItemDecoration(dividerDecoration);
		recyclerView.setItemAnimator(null);
		dividerDecoration = null;
	}

	/**
	 * Until this is called, newestRank is null, and refreshData adds no newest-completions
	 * section.
	 */
	void setNewestRank(ArrayList<Rank> newestRank)
	{
		this.newestRank = newestRank;
	}
}
