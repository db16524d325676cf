/*
 * Lets the user pick a content rating from a fixed list of age options and saves the choice on the
 * server and in AppPrefs. Each row shows an age, and the row matching the stored rating is
 * highlighted. Tapping a row first queries Realm for followed channels rated above the chosen age.
 * If any exist, a dialog lists them, and the rating is sent and those channels unfavorited only
 * after the user accepts; otherwise the rating is sent at once. The adapter is refreshed after
 * each stored change so the highlight moves.
 */
package com.obtania.obtania.coppa;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.data.CoppaRestrictionsResults;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.badcallbacks.CoppaRestrictionsApiCallback;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;

import io.realm.RealmResults;

import java.util.ArrayList;

public class CoppaContentRatingFragment extends ObtaniaBaseFragment {
	/**
	 * Rebuilt by initContentRating on every onViewCreated and shared with the adapter by
	 * reference.
	 */
	ArrayList<ContentRating> contentRatingoptions;
	ObtaniaTextView titleView;
	LinearRecyclerView optionsRecyclerView;
	ContentRatingOptionsAdapter adapter;
	DividerDecoration dividerDecoration;

	private void initContentRating() {
		contentRatingoptions = new ArrayList<>(3);
		contentRatingoptions.add(new ContentRating(Enums.Rating.NinePlus));
		contentRatingoptions.add(new ContentRating(Enums.Rating.Twelve));
		contentRatingoptions.add(new ContentRating(Enums.Rating.FourteenPlus));
		contentRatingoptions.add(new ContentRating(Enums.Rating.SeventeenPlus));
	}


	@Override
	protected int getLayoutForFragment() {
		return R.layout.fragment_content_rating;
	}

	public static CoppaContentRatingFragment newInstance() {
		return new CoppaContentRatingFragment();
	}

	@Override
	public String getScreenTitle() {
		return ResourceManager.getResourceString(R.string.coppa_content_rating_action_bar_title);
	}

	@Override
	public void onDestroyView() {
		// The decoration is created anew in each onViewCreated, so the old one is detached and its
		// reference dropped when the view goes away.
		optionsRecyclerView.removeItemDecoration(dividerDecoration);
		dividerDecoration = null;
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initContentRating();

		titleView = view.findViewById(R.id.title);
		optionsRecyclerView = view.findViewById(R.id.recyclerview);
		adapter = new ContentRatingOptionsAdapter(contentRatingoptions);
		optionsRecyclerView.setAdapter(adapter);

		dividerDecoration = new DividerDecoration(optionsRecyclerView.getContext(), optionsRecyclerView.getResources().getDimensionPixelSize(R.dimen.divider_extra_left_margin), 0, ContextCompat.getColor(optionsRecyclerView.getContext(), R.color.lightGrayColor));
		// Dividers apply only to view type 0, which is the type every row here gets because the
		// adapter does not override getItemViewType.
		dividerDecoration.addViewTypeApplicable(0);
		dividerDecoration.setAddExtraLeftMargin(false);
		dividerDecoration.setAddDividerAtEnd(true);
		dividerDecoration.setAddDividerAtStart(true);
		optionsRecyclerView.addItemDecoration(dividerDecoration);
	}

	/**
	 * Runs when the user accepts the channel-removal dialog, so the rating change happens only
	 * after that confirmation.
	 */
	class AcceptContentRatingChangeCallBack implements BaseDialog.BaseDialogCallback {
		Enums.Rating newRating;
		int index;
		AcceptContentRatingChangeCallBack(Enums.Rating newRating, int index) {
			this.newRating = newRating;
			this.index = index;
		}

		@Override
		public void run() {
			NetworkHelper.setUserContentRating(newRating, new CoppaRestrictionsApiCallback() {
				@Override
				public void onSuccessResult(ObtaniaResponse<CoppaRestrictionsResults> response) {
					super.onSuccessResult(response);
					// The rating stored is the one the server returns, not the one requested.
					AppPrefs.getInstance().storeUserRating(response.results.ageRating);
					// Only this confirmed path unfavorites channels; the direct path is taken only
					// when no followed channel is rated above the new age.
					ObtaniaCoppaManager.UnfavoriteRestrictedChannels();
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	class ContentRatingOptionsAdapter extends RecyclerView.Adapter {
		ArrayList<ContentRating> items;

		ContentRatingOptionsAdapter(ArrayList<ContentRating> items) {
			this.items = items;
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

			ContentRatingOptionViewHolder viewHolder = (ContentRatingOptionViewHolder) holder;
			// The label is the rating's age with a plus sign, so an age of 12 reads 12+.
			viewHolder.textView.setText(items.get(position).ageRating.getAge() + "+");

			// The position and item are kept on the holder because its click listener, set once in
			// the constructor, reads them at click time.
			viewHolder.index = position;
			viewHolder.currentItem = items.get(position);

			// The highlight compares ages, so the row whose age equals the stored user rating is
			// gray and all others are white.
			if (viewHolder.currentItem.ageRating.getAge() == AppPrefsDataExtKt.retrieveUserRating(AppPrefs.getInstance())) {
				viewHolder.itemView.setBackgroundColor(ResourceManager.getResourceColor(R.color.lightGrayColor));
			} else {
				viewHolder.itemView.setBackgroundColor(Color.WHITE);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_bottom_sheet_row, parent, false);
			return new ContentRatingOptionViewHolder(view);
		}
	}

	class ContentRatingOptionViewHolder extends RecyclerView.ViewHolder {
		ObtaniaTextView textView;
		ContentRating currentItem;
		int index;

		ContentRatingOptionViewHolder(View itemView) {
			super(itemView);
			textView = itemView.findViewById(R.id.message_textview);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Finds channels the user follows whose age rating is above the tapped age;
					// for example, choosing an age of 12 while following a channel rated 14
					// matches that channel.
					RealmResults<Channel> channels = RealmManager.getDefaultRealm().where(Channel.class)
							.greaterThan("ageRating", currentItem.ageRating.getAge())
							.equalTo("isUserFollowing", Boolean.TRUE)
							.findAll();

					// A non-empty result means some followed channels exceed the new rating, so
					// the change waits for the user's confirmation in the dialog.
					if (channels.size() > 0) {
						ObtaniaCoppaManager.ShowChannelRemovedDialog(
								(ObtaniaBaseActivity) getLifecycleActivity(),
								channels,
								new AcceptContentRatingChangeCallBack(currentItem.ageRating, index));
					} else {
						NetworkHelper.setUserContentRating(currentItem.ageRating, new CoppaRestrictionsApiCallback() {
							@Override
							public void onSuccessResult(ObtaniaResponse<CoppaRestrictionsResults> response) {
								super.onSuccessResult(response);
								AppPrefs.getInstance().storeUserRating(response.results.ageRating);
								adapter.notifyDataSetChanged();
							}
						});
					}

					// This refresh runs right away, before either request finishes, so the
					// highlight still shows the stored rating until a success callback stores the
					// new one and refreshes again.
					adapter.notifyDataSetChanged();

				}
			});
		}
	}

	static class ContentRating {
		Enums.Rating ageRating;

		ContentRating(Enums.Rating ageRating) {
			this.ageRating = ageRating;
		}
	}
}
