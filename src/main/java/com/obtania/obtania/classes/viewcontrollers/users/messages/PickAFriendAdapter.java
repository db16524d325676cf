/*
 * Shows users alphabetically, grouped under one-letter headers, in a RecyclerView. Users with an
 * incoming friend request also get accept and decline buttons. Callers clear the data, add batches
 * of users, then call onAllDataAdded. That sorts the full list, filters it by the current
 * uppercase prefix and rebuilds two position-keyed sparse arrays, one for users and one for
 * headers, which together define every row. Typing a search only re-runs the filter and rebuild,
 * reusing the existing sort. Accept and decline results update or remove the user and refresh the
 * rows, and taps on a user row go to the owning fragment through a weak reference.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Messages;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Networking.ApiCallbacks.RemoteUserProfileResultsApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.RemoteUserProfileResults;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class PickAFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Weak, so the adapter held by the RecyclerView does not keep a destroyed fragment alive; row
     * taps are dropped once the reference has been cleared.
     */
    final WeakReference<PickAFriendFragment> pickAFriendFragmentWeakReference;

    /**
     * Every user added since the last clearData, kept in added order until onAllDataAdded or a
     * removal sorts it by username ignoring case; duplicates are kept as added.
     */
    ArrayList<User> unfilteredItems = new ArrayList<>();
    /**
     * Subset of unfilteredItems whose uppercased username starts with currentFilter, in the same
     * order; filter rebuilds it from scratch each time.
     */
    ArrayList<User> filteredItems = new ArrayList<>();

    /**
     * Both arrays are keyed by adapter position and never share a key, so their combined size is
     * the row count and getItemViewType only has to test headers.
     */
    SparseArray<User> items = new SparseArray<>();
    SparseArray<Header> headers = new SparseArray<>();

    /**
     * Always uppercase, because setFilterString uppercases it; empty means no filtering. clearData
     * leaves it alone, so a refresh keeps the current search.
     */
    String currentFilter = "";

    PickAFriendAdapter(@NonNull final PickAFriendFragment pickAFriendFragment) {
        this.pickAFriendFragmentWeakReference = new WeakReference<>(pickAFriendFragment);
    }

    /**
     * Empties only the source lists; items and headers still describe the old rows until the next
     * rebuild, so the list stays on screen while new data loads.
     */
    public void clearData() {
        this.unfilteredItems.clear();
        this.filteredItems.clear();
    }

    /**
     * Appends without sorting or rebuilding; nothing new is shown until onAllDataAdded runs.
     */
    public void addData(@NonNull ArrayList<User> users) {
        this.unfilteredItems.addAll(users);
    }

    /**
     * Order matters: filter copies unfilteredItems in order, so sorting first makes filteredItems
     * sorted, and the rebuild needs that order to keep each initial letter's users together under
     * a single header.
     */
    public void onAllDataAdded() {
        this.sort();
        this.filter();
        this.buildItemsAndHeaders();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public HeaderViewHolder(View v) {
            super(v);
            // The header layout's root view must itself be a TextView, or this cast throws.
            textView = (TextView)v;
        }
    }

    public class Header {
        public final String text;

        public Header(final String text) {
            this.text = text;
        }
    }

    /**
     * Marks only the first user with this id as an accepted friend and does not notify; the caller
     * refreshes the rows afterwards.
     */
    private void setFriendByUserId(final int id) {
        for (final User user : this.unfilteredItems) {
            if (user.realmGet$identifier() == id) {
                user.setFriendRequestStatus(Enums.FriendRequestStatus.Accepted);
                break;
            }
        }
    }

    /**
     * Removes the element equal to a new User carrying only this id, so the match depends on how
     * User defines equality; every derived list is then rebuilt so positions stay consistent.
     */
    private void removeUserWithId(final int id) {
        final User user = new User();
        user.realmSet$identifier(id);
        this.unfilteredItems.remove(user);

        this.sort();
        this.filter();
        this.buildItemsAndHeaders();
    }

    private void sort() {
        Collections.sort(this.unfilteredItems, (user1, user2) -> user1.realmGet$username().compareToIgnoreCase(user2.realmGet$username()));
    }

    /**
     * Prefix match of the uppercased username against the already uppercased filter; for example
     * filter "AL" keeps "alice" and "Alan" but not "Sal".
     */
    private void filter() {
        this.filteredItems.clear();

        for (final User user : this.unfilteredItems) {
            if (this.currentFilter.length() == 0) {
                this.filteredItems.add(user);
            }
            else if (user.realmGet$username().toUpperCase().startsWith(this.currentFilter)) {
                this.filteredItems.add(user);
            }
        }
    }

    /**
     * Assigns consecutive positions to the filtered users, inserting a header whenever the
     * uppercased first letter changes. For "adam", "Alice", "bob" this gives header A at 0, users
     * at 1 and 2, header B at 3, a user at 4, and a row count of 5.
     */
    private void buildItemsAndHeaders() {
        this.items.clear();
        this.headers.clear();

        // An empty result still notifies, so previously shown rows disappear.
        if (this.filteredItems.size() == 0) {
            this.notifyDataSetChanged();
            return;
        }

        // Starting empty guarantees a header before the first user.
        String currentIndexer = "";
        int currentIndex = 0;

        for (final User user : this.filteredItems) {
            final String statIndexes = user.realmGet$username().substring(0, 1).toUpperCase();

            if (!currentIndexer.equals(statIndexes)) {
                currentIndexer = statIndexes;
                this.headers.put(currentIndex, new Header(currentIndexer));
                currentIndex++;
            }

            this.items.put(currentIndex, user);
            currentIndex++;
        }

        this.notifyDataSetChanged();
    }

    /**
     * Null clears the filter. Only filter and rebuild run here, since unfilteredItems is already
     * sorted.
     */
    public void setFilterString(@Nullable final String filterString) {
        this.currentFilter = (filterString == null) ? "" : filterString.toUpperCase();
        this.filter();
        this.buildItemsAndHeaders();
    }

    /**
     * View type 1 is a user row; any other value, which is 0 from getItemViewType, gets the header
     * layout, whose root view doubles as the header's TextView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        if (viewType != 1) {
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(2131427565, parent, false);
            return new HeaderViewHolder(v);
        }

        final View v = LayoutInflater.from(parent.getContext())
                .inflate(2131427598, parent, false);

        return new UserRowViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Get element from your dataset at this position and replace the contents of the view
        // with that element
        if (this.getItemViewType(position) != 0) {
            // Listeners are reattached on every bind and capture this binding's user, so a
            // recycled holder never acts on the user of a row it showed earlier.
            final UserRowViewHolder userRowViewHolder = (UserRowViewHolder) viewHolder;
            final User user = this.items.get(position);

            ObtaniaViewUtils.loadUserImage(user, userRowViewHolder.profileIconImageView);
            userRowViewHolder.usernameTextView.setText(user.realmGet$username());

            // Only incoming requests show the buttons; every other status hides them, because a
            // recycled holder may still show them from an earlier request row.
            switch (user.getFriendRequestStatus()) {
                case RequestedByThem: {
                    userRowViewHolder.acceptButton.setVisibility(View.VISIBLE);
                    userRowViewHolder.acceptButton.setOnClickListener(view -> {
                        // Nothing in the list changes until onSuccessResult runs, so the row keeps
                        // its buttons while the request is in flight.
                        ApiRequest.RequestOrAcceptFriend(user.realmGet$identifier(), new RemoteUserProfileResultsApiCallback(null) {
                            @Override
                            public void onSuccessResult(ObtaniaResponse<RemoteUserProfileResults> response) {


                                // Updates the matching entry in unfilteredItems, which need not be
                                // the same object as the captured user.
                                PickAFriendAdapter.this.setFriendByUserId(user.realmGet$identifier());

                                // Marks the clicked user itself, because the row may have moved,
                                // been recycled or left the list since the click.
                                user.setFriendRequestStatus(Enums.FriendRequestStatus.Accepted);
                                PickAFriendAdapter.this.notifyDataSetChanged();

                                AnalyticsLibraryManager.INSTANCE.trackFriendRequest(user.realmGet$identifier(), user.realmGet$username());

                            }
                        });
                    });

                    userRowViewHolder.declineButton.setVisibility(View.VISIBLE);
                    userRowViewHolder.declineButton.setOnClickListener(view -> {
                        ApiRequest.RejectFriendRequest(user.realmGet$identifier(), new RemoteUserProfileResultsApiCallback(null) {
                            @Override
                            public void onSuccessResult(ObtaniaResponse<RemoteUserProfileResults> response) {
                                // A declined requester is dropped from every list, and the rows
                                // are rebuilt with new positions.
                                PickAFriendAdapter.this.removeUserWithId(user.realmGet$identifier());
                            }
                        });
                    });
                } break;

                default: {
                    userRowViewHolder.acceptButton.setVisibility(View.GONE);
                    userRowViewHolder.declineButton.setVisibility(View.GONE);
                } break;
            }

            userRowViewHolder.itemView.setOnClickListener(view -> {
                final PickAFriendFragment pickAFriendFragment = pickAFriendFragmentWeakReference.get();
                if (pickAFriendFragment == null)
                    return;

                pickAFriendFragment.onUserClicked(user);
            });
        }
        else {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            final Header header = this.headers.get(position);
            headerViewHolder.textView.setText(header.text);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size() + this.headers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A header at this key means type 0; every other position in range holds a user and is
        // type 1.
        return (this.headers.get(position) == null) ? 1 : 0;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class UserRowViewHolder extends RecyclerView.ViewHolder {
        public ImageView profileIconImageView;
        public TextView usernameTextView;
        ImageButton declineButton;
        ImageButton acceptButton;

        /**
         * Both buttons need a StateListDrawable background whose per-state drawables are
         * LayerDrawables with a GradientDrawable layer whose id is background, otherwise the casts
         * below throw.
         */
        UserRowViewHolder(final View itemView) {
            super(itemView);

            this.profileIconImageView = itemView.findViewById(R.id.profileIconImageView);
            this.usernameTextView = itemView.findViewById(R.id.usernameTextView);

            this.declineButton = itemView.findViewById(R.id.decline_button);
            this.acceptButton = itemView.findViewById(R.id.accept_button);

            {
                // Tint the background layer of every state, then the icon
                final int color = ObtaniaApplication.getResourceColor(2131034207);
                // MULTIPLY scales each colour channel of the original pixels by the tint, so white
                // areas take the full colour and darker areas stay darker.
                PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);

                StateListDrawable drawable = (StateListDrawable) this.declineButton.getBackground();
                final ArrayList<int[]> statesList = new ArrayList<>();
                statesList.add(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed});
                statesList.add(new int[]{android.R.attr.state_activated});
                statesList.add(new int[]{android.R.attr.state_selected});
                statesList.add(new int[]{android.R.attr.state_pressed});
                // The empty set comes last so the background ends in its default, unpressed state
                // once tinting is done.
                statesList.add(new int[]{});

                // Moving the background through these states makes each state's drawable current
                // in turn, so that drawable's background layer can be tinted.
                for (final int[] states : statesList) {
                    if (drawable.setState(states)) {
                        GradientDrawable gradientDrawable = (GradientDrawable) ((LayerDrawable) drawable.getCurrent()).findDrawableByLayerId(R.id.background);
                        gradientDrawable.setColorFilter(porterDuffColorFilter);
                    }
                }
                this.declineButton.getDrawable().setColorFilter(porterDuffColorFilter);
            }

            {
                // Tint the background layer of every state, then the icon
                final int color = ObtaniaApplication.getResourceColor(2131034200);
                // Same tinting as the decline button, with its own colour.
                PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);

                StateListDrawable drawable = (StateListDrawable) this.acceptButton.getBackground();
                final ArrayList<int[]> statesList = new ArrayList<>();
                statesList.add(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed});
                statesList.add(new int[]{android.R.attr.state_activated});
                statesList.add(new int[]{android.R.attr.state_selected});
                statesList.add(new int[]{android.R.attr.state_pressed});
                statesList.add(new int[]{});

                for (final int[] states : statesList) {
                    if (drawable.setState(states)) {
                        GradientDrawable gradientDrawable = (GradientDrawable) ((LayerDrawable) drawable.getCurrent()).findDrawableByLayerId(R.id.background);
                        gradientDrawable.setColorFilter(porterDuffColorFilter);
                    }
                }
                this.acceptButton.getDrawable().setColorFilter(porterDuffColorFilter);
            }
        }
    }
}
