/*
 * Feeds a RecyclerView with a list of users, showing one empty-state row when the list is empty
 * and otherwise one user cell per entry. setData replaces the list and refreshes the view.
 * getItemCount, getItemViewType and onCreateViewHolder agree that view type 0 is the empty row and
 * type 1 is a user row. Tapping any user other than the local one opens that user's remote profile
 * through the activity of the owning fragment, which is held weakly.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.BlockedUsers;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.RemoteUserProfileFragment;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaEmptyViewViewHolder;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;

class BlockedUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final ArrayList<User> items = new ArrayList<>();
	/**
	 * Read once when the adapter is built; the local user's row shows a fixed string instead of
	 * the username and ignores taps.
	 */
	private final int localUserId = AppPrefs.getInstance().retrieveLocalUserId();
	/**
	 * Held weakly so the adapter does not keep the fragment alive; click handling gives up once
	 * the fragment has been collected.
	 */
	private final WeakReference<BlockedUserListFragment> blockedUserListFragmentWeakReference;

	BlockedUserAdapter(BlockedUserListFragment blockedUserListFragment) {
		this.blockedUserListFragmentWeakReference = new WeakReference<>(blockedUserListFragment);
	}

	public void setData(final AbstractList<User> users) {
		// Clearing before the null check means setData(null) empties the list, so the adapter
		// falls back to the empty row.
		items.clear();
		if (users != null)
			items.addAll(users);

		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// An empty list still reports one item so the empty-state row can appear; for example, 0
		// users gives 1 and 3 users gives 3.
		return items.size() == 0 ? 1 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The type depends only on whether the list is empty, never on position, so all rows in
		// one state share a type.
		return items.size() == 0 ? 0 : 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 0)
			return ObtaniaEmptyViewViewHolder.Companion.newInstance(parent);

		View view;
		view = LayoutInflater.from(parent.getContext())
				.inflate(2131427495, parent, false);
		return new UserCellViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof ObtaniaEmptyViewViewHolder) {
			ObtaniaEmptyViewViewHolder obtaniaEmptyViewViewHolder = (ObtaniaEmptyViewViewHolder) holder;
			obtaniaEmptyViewViewHolder.setTitleTextSize(16f);
			obtaniaEmptyViewViewHolder.onBind(2131755163, 2131755027, 0, null);
		} else {
			UserCellViewHolder userCellViewHolder = (UserCellViewHolder) holder;
			// Position indexes items directly, which holds because user rows exist only when the
			// list is non-empty and the count equals its size.
			final User user = items.get(position);

			ObtaniaViewUtils.loadUserImage(user, userCellViewHolder.profileIconImageView);
			userCellViewHolder.usernameTextView.setText(user.realmGet$identifier() == this.localUserId ?
					ObtaniaApplication.getResourceString(2131755138) : user.realmGet$username());

			// The listener is set again on every bind, so a recycled holder always opens the user
			// it currently shows.
			userCellViewHolder.itemView.setOnClickListener(view -> {
				// cant do anything if the user clicks on himself.
				if (user.realmGet$identifier() == localUserId)
					return;

				BlockedUserListFragment blockedUserListFragment = blockedUserListFragmentWeakReference.get();
				if (blockedUserListFragment == null)
					return;

				FragmentActivity activity = blockedUserListFragment.getActivity();
				if (activity == null)
					return;

				RemoteUserProfileFragment.StartMe(activity, RemoteUserProfileFragment.getLaunchBundle(user.realmGet$identifier()));

			});
		}
	}

	/**
	 * Looks up the image and name views once at creation, so binds reuse them instead of searching
	 * the layout each time.
	 */
	private static class UserCellViewHolder extends RecyclerView.ViewHolder {
		public ImageView profileIconImageView;
		public TextView usernameTextView;

		UserCellViewHolder(View view) {
			super(view);
			profileIconImageView = view.findViewById(R.id.profileIconImageView);
			usernameTextView = view.findViewById(R.id.usernameTextView);
		}
	}
}
