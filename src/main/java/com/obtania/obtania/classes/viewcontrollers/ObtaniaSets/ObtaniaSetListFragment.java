/*
 * Lists the sets stored locally for one channel, highest positionInChannel first, in a staggered
 * recycler view. When the channel is found in realm, it also shows a bottom bar tinted with the
 * channel's colours, whose two sides open bottom sheets for picking a display mode and a sort
 * mode. The channel id is passed in through the arguments bundle built by newInstance and read
 * back in onViewCreated, which also creates the adapter that onResume later refills from a fresh
 * realm query before it calls onRefresh. onRefresh registers pending call ids 0 and 1, and each
 * request's callback passes the server results into the adapter. A mode choice updates the
 * adapter, the bar label and AppPrefs, and the bottom sheets read AppPrefs to mark the current
 * row.
 */
package com.obtania.obtania.Classes.ViewControllers.ObtaniaSets;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtania.obtania.R;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment;
import com.obtania.obtania.network.callbacks.ChannelListApiCallback;
import com.obtania.obtania.network.callbacks.ObtaniaSetListWithRelatedObtaniaSetsApiCallback;
import com.obtania.networking.ApiRequest;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.StaggeredRecyclerView;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;

public class ObtaniaSetListFragment extends ObtaniaBaseRefreshFragment {

    StaggeredRecyclerView recyclerView;
    ObtaniaSetCellAdapter adapter;
    /**
     * Live realm query for this channel's sets; onResume replaces it with a fresh query each time.
     */
    RealmResults<ObtaniaSet> obtaniaSetList;
    /**
     * Null when no channel id was passed or the channel is not in realm, so every later use checks
     * it or sits behind the early return in onViewCreated.
     */
    Channel channel;

    // Bottom section views
    RelativeLayout bottomSection;
    ImageView displayModeImageView;
    /**
     * Kept as a field so onDisplayModeSelected can relabel it after a new choice.
     */
    ObtaniaTextView displayTypeTextView;
    ImageView sortModeImageView;
    /**
     * Kept as a field so onSortModeSelected can relabel it after a new choice.
     */
    ObtaniaTextView sortTypeTextView;

    /**
     * -1 means no id argument; the set query then matches sets whose channelId is -1, and
     * onRefresh still requests sets for -1.
     */
    int channelId = -1;

    /**
     * The id is stored under KEY_CHANNEL_ID, the key onViewCreated reads back; arguments survive
     * fragment recreation, unlike plain fields.
     */
    public static ObtaniaSetListFragment newInstance(int channelId) {
        ObtaniaSetListFragment fragment = new ObtaniaSetListFragment();

        Bundle args = new Bundle();
        args.putInt("KEY_CHANNEL_ID", channelId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reference local realm
        Realm realm = getRealm();
        // Load channel
        if (getArguments() != null) {
            channelId = getArguments().getInt("KEY_CHANNEL_ID", -1);
            if (channelId != -1) {
                // Stays null if the channel is not in the local realm; the bottom bar is then
                // hidden below.
                channel = realm.where(Channel.class).equalTo("identifier", channelId).findFirst();
            }
        }
        // Descending sort, so sets at positions 1, 3 and 2 list as 3, 2, 1; onResume repeats this
        // exact query.
        obtaniaSetList = realm.where(ObtaniaSet.class).equalTo("channelId", channelId).sort("positionInChannel", Sort.DESCENDING).findAll();

        // Init recycler view
        // The adapter reads the channel's id and colours, so a channel not found gets a blank one.
        adapter = new ObtaniaSetCellAdapter(obtaniaSetList, channel != null ? channel : new Channel());
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Get Bottom section
        bottomSection = view.findViewById(R.id.bottom_section);
        // Returning here leaves the bottom-bar fields unset, but it also skips attaching the click
        // listeners, so the mode handlers that use those fields can't be reached.
        if (channel == null) {
            bottomSection.setVisibility(View.GONE);
            return;
        }

        // Init bottom section background
        float radius = 100.0f;
        // Eight values give an x and a y radius for each of the four corners, rounding every
        // corner of the bar by 100px.
        float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
        ObtaniaViewUtils.GradientDrawableModifyCallback strokeCallback = drawable -> {
            drawable.setStroke(1, channel.getHighlightColor());
            drawable.setCornerRadii(radii);
        };

        ObtaniaViewUtils.GradientDrawableModifyCallback fillCallback = drawable -> {
            drawable.setColor(channel.getBackgroundColor());
            drawable.setCornerRadii(radii);
        };

        // The ids and callbacks are passed in matching order, so layer1 gets the 1px
        // highlight-coloured stroke and layer2 the background-colour fill, both with the same
        // corners.
        ObtaniaViewUtils.setLayerListBackgroundColorFilters(bottomSection, new int[]{R.id.layer1, R.id.layer2}, new ObtaniaViewUtils.GradientDrawableModifyCallback[]{strokeCallback, fillCallback});

        // Init bottom section
        int alphaColor = ColorUtils.setAlphaComponent(channel.getHighlightColor(), 102);
        // MULTIPLY tints the icons with the highlight colour, and their transparent areas stay
        // transparent.
        PorterDuffColorFilter channelColorFilter = new PorterDuffColorFilter(channel.getHighlightColor(), PorterDuff.Mode.MULTIPLY);

        RelativeLayout leftSide = bottomSection.findViewById(R.id.left_side);
        displayModeImageView = leftSide.findViewById(R.id.display_mode_imageview);
        displayModeImageView.setColorFilter(channelColorFilter);
        ObtaniaTextView displayModeTextView = leftSide.findViewById(R.id.display_mode_textview);
        displayModeTextView.setTextColor(alphaColor);
        displayModeTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        displayTypeTextView = leftSide.findViewById(R.id.display_type_textview);
        displayTypeTextView.setTextColor(channel.getHighlightColor());
        displayTypeTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);

        displayTypeTextView.setMaxLines(1);
        displayTypeTextView.setSingleLine(true);
        // The single-line label auto-sizes between 12sp and 8sp in steps of 1, so a longer mode
        // title plus " View" still fits.
        displayTypeTextView.setAutoMinTextSize((int) ObtaniaViewUtils.convertSpToPx(8));
        displayTypeTextView.setAutoMaxTextSize((int) ObtaniaViewUtils.convertSpToPx(12));
        displayTypeTextView.setAutoStep(1);
        displayTypeTextView.setAutoTextSizeEnable(true);
        // Built from the stored mode's title plus " View", the same string onDisplayModeSelected
        // sets after a change.
        displayTypeTextView.setText(AppPrefs.getInstance().retrieveObtaniaSetDisplayMode().getTitle() + " View");
        displayTypeTextView.postDelayed(() -> displayModeTextView.requestLayout(), 200);

        // Opens a bottom sheet with one row per display mode, the stored mode in black and the
        // rest in grey; tapping a row applies that mode and closes the sheet.
        leftSide.setOnClickListener(v -> {
            ObtaniaSetCellAdapter.DisplayMode displayMode = AppPrefs.getInstance().retrieveObtaniaSetDisplayMode();
            BaseBottomSheetDialogFragment dialog = new BaseBottomSheetDialogFragment();
            for (ObtaniaSetCellAdapter.DisplayMode mode : ObtaniaSetCellAdapter.DisplayMode.values()) {
                dialog.addSimpleTextRow(mode.title, displayMode == mode ? Color.BLACK : Color.GRAY, currentView -> {
                    onDisplayModeSelected(mode);
                    dialog.dismiss();
                });
            }
            // Assumes the hosting activity is a ObtaniaBaseActivity; any other host fails with a
            // ClassCastException.
            dialog.show((ObtaniaBaseActivity)getActivity());
        });

        RelativeLayout rightSide = bottomSection.findViewById(R.id.right_side);
        sortModeImageView = rightSide.findViewById(R.id.sort_mode_image_view);
        sortModeImageView.setColorFilter(channelColorFilter);
        ObtaniaTextView sortModeTextView = rightSide.findViewById(R.id.sort_mode_textview);
        sortModeTextView.setTextColor(alphaColor);
        sortModeTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        sortTypeTextView = rightSide.findViewById(R.id.sort_type_textview);
        sortTypeTextView.setTextColor(channel.getHighlightColor());
        sortTypeTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);

        sortTypeTextView.setMaxLines(1);
        sortTypeTextView.setSingleLine(true);
        sortTypeTextView.setAutoMinTextSize((int) ObtaniaViewUtils.convertSpToPx(8));
        sortTypeTextView.setAutoMaxTextSize((int) ObtaniaViewUtils.convertSpToPx(12));
        sortTypeTextView.setAutoStep(1);
        sortTypeTextView.setAutoTextSizeEnable(true);
        sortTypeTextView.setText(AppPrefs.getInstance().retrieveObtaniaSetSortMode().getTitle());
        sortTypeTextView.postDelayed(() -> sortTypeTextView.requestLayout(), 200);

        // Same pattern as the left side, listing the sort modes and marking the stored one.
        rightSide.setOnClickListener(v -> {
            ObtaniaSetCellAdapter.SortMode sortMode = AppPrefs.getInstance().retrieveObtaniaSetSortMode();
            BaseBottomSheetDialogFragment dialog = new BaseBottomSheetDialogFragment();
            for (ObtaniaSetCellAdapter.SortMode mode : ObtaniaSetCellAdapter.SortMode.values()) {
                dialog.addSimpleTextRow(mode.title, sortMode == mode ? Color.BLACK : Color.GRAY, currentView -> {
                    onSortModeSelected(mode);
                    dialog.dismiss();
                });
            }
            dialog.show((ObtaniaBaseActivity)getActivity());
        });
    }

    @ColorInt
    @Override
    public int[] getSwipeRefreshColorSchemeResources() {
        return new int[]{ Color.RED };
    }

    @Override
    public void onRefresh() {
        // Both ids are marked pending here, and each request's callback is built with its matching
        // id, 0 for the sets and 1 for the publisher's channels.
        pendingApiCallIds.add(0);
        pendingApiCallIds.add(1);

        // On success the callback runs its base handling first, then replaces the adapter's data
        // with the returned sets; the adapter check covers a response that arrives when no adapter
        // has been set.
        ApiRequest.GetChannelObtaniaSetsWithRelatedObtaniaSets(channelId, new ObtaniaSetListWithRelatedObtaniaSetsApiCallback(channelId, this, 0) {
            @Override
            public void onSuccessResult(ObtaniaResponse<ArrayList<ObtaniaSet>> serverResponse) {
                super.onSuccessResult(serverResponse);
                if (adapter != null) {
                    adapter.setData(serverResponse.results);
                }
            }
        });

        // Without a known publisher there is no related-channels request, so id 1 is completed at
        // once instead of staying pending.
        if (channel != null && channel.getPublisher() != null) {
            ApiRequest.GetPublisherChannels(channel.getPublisher().getIdentifier(), new ChannelListApiCallback(this, 1) {
                @Override
                public void onSuccessResult(ObtaniaResponse<ArrayList<Channel>> serverResponse) {
                    super.onSuccessResult(serverResponse);
                    if (adapter != null) {
                        adapter.setRelatedChannels(serverResponse.results);
                    }
                }
            });
        } else {
            apiCallComplete(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requeries on each resume, so sets written to realm while the fragment was away are shown
        // before the server refresh; the adapter must already exist, which onViewCreated ensures.
        obtaniaSetList = getRealm().where(ObtaniaSet.class).equalTo("channelId", channelId).sort("positionInChannel", Sort.DESCENDING).findAll();
        adapter.setData(obtaniaSetList);
        onRefresh();
    }

    private void onDisplayModeSelected(ObtaniaSetCellAdapter.DisplayMode displayMode) {
        AppPrefs appPrefs = AppPrefs.getInstance();

        // If the mode they selected is already selected, don't do anything
        if (displayMode == appPrefs.retrieveObtaniaSetDisplayMode()) {
            return;
        }

        // Updates the list, then the bar label, then the stored preference; the stored value is
        // what the bottom sheet reads to mark the current row next time.
        adapter.setDisplayMode(displayMode);
        displayTypeTextView.setText(displayMode.getTitle() + " View");
        appPrefs.storeObtaniaSetDisplayMode(displayMode);
    }

    private void onSortModeSelected(ObtaniaSetCellAdapter.SortMode sortMode) {
        AppPrefs appPrefs = AppPrefs.getInstance();

        // If the mode they selected is already selected, don't do anything
        if (sortMode == appPrefs.retrieveObtaniaSetSortMode()) {
            return;
        }

        // Same steps as the display mode, except that the sort label has no " View" suffix.
        adapter.setSortMode(sortMode);
        sortTypeTextView.setText(sortMode.getTitle());
        appPrefs.storeObtaniaSetSortMode(sortMode);
    }

    @Override
    public void onNavigateTo() {
        // The id is always sent, and it is -1 when no channel id argument was given.
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("id", channelId);
        // The name is only sent when the channel was found in realm.
        if (channel != null) {
            properties.put("name", channel.getTitle());
        }
        AnalyticsLibraryManager.INSTANCE.trackScreenViewed(AnalyticsLibraryManager.Screen.Channel_Sets, properties);
    }

    @Override
    public boolean callNavigateToAfterOnCreate() { return false; }

    @Override
    protected int getLayoutForFragment() {
        return R.layout.fragment_obtania_set_list;
    }

    @Override
    public int[] getSwipeRefreshColorSchemeColors() {
        return null;
    }
}
