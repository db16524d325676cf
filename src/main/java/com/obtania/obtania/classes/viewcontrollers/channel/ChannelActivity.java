/*
 * Shows one channel as a set of swipeable pages under a themed header. StartMe looks the channel
 * up in the default Realm by identifier and, if it is absent, runs a channel fetch and a
 * data-update fetch before trying again. internalStartMe then either shows the age-restriction
 * dialog or launches this activity with only the channel id. onCreate reloads the channel into the
 * shared channel field, which the color, title and header overrides and the page suppliers all
 * read. A Realm change listener, held between onResume and onPause, redraws the favorite icon when
 * the channel changes.
 */
package com.obtania.obtania.Classes.ViewControllers.Channel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.util.SparseArray;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Classes.ViewControllers.Feed.FeedListFragment;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshFragment;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaSets.ObtaniaSetListFragment;
import com.obtania.obtania.Classes.ViewControllers.Shop.ChannelShopFragment;
import com.obtania.obtania.Classes.ViewControllers.Trades.TradePostSearchListFragment;
import com.obtania.obtania.classes.viewcontrollers.users.friends.InviteFriendFragment;
import com.obtania.obtania.Classes.ViewControllers.ViewPagerActivity;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.Networking.ApiCallbacks.ChannelToggleApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.ChainFetcher.ChannelFetcher;
import com.obtania.obtania.Networking.ChainFetcher.DataUpdateFetcher;
import com.obtania.obtania.Networking.ChainFetcher.FetcherManager;
import com.obtania.obtania.Networking.UrlHelper;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.ObtaniaHelpView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ViewPager.Page;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Locale;

public class ChannelActivity extends ViewPagerActivity
{

    /**
     * Managed Realm Channel assigned in onCreate before super.onCreate; of the overrides, only
     * getSwipeRefreshColorSchemeColors tolerates a null value.
     */
    Channel channel;

    public static void StartMe(final Context ctx, final int channelId)
    {
        final Realm realm = ObtaniaApplication.getDefaultRealm();

        final Channel channel = realm.where(Channel.class)
                .equalTo("identifier", channelId)
                .findFirst();

        // On a cache miss both fetchers run through one FetcherManager, and the callback reads the
        // channel back from Realm once they finish.
        if (channel == null)
        {
            final FetcherManager manager = new FetcherManager();
            manager.addFetcher(new ChannelFetcher(channelId));
            manager.addFetcher(new DataUpdateFetcher(channelId));
            manager.setCallback(finishedManager -> {
                final Channel tempChannel = ObtaniaApplication.getDefaultRealm().where(Channel.class)
                        .equalTo("identifier", channelId).findFirst();
                // If the channel is still not stored after fetching, the launch is dropped without
                // any message.
                if (tempChannel == null)
                {
                    return;
                }

                internalStartMe(ctx, tempChannel);
            });

            manager.execute();
        }
        else
        {
            internalStartMe(ctx, channel);
        }

        // Closed only once internalStartMe has read the cached channel's fields.
        realm.close();
    }

    private static void internalStartMe(final Context ctx, final Channel channel)
    {
        // A restricted rating never reaches the activity; key 0 of the SparseArray carries the
        // rating for the dialog.
        if (ObtaniaCoppaManager.IsAgeRatingRestricted(channel.realmGet$ageRating()))
        {
            final SparseArray<Object> array = new SparseArray<>();
            array.put(0, channel.realmGet$ageRating());
            ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.Channel, ctx, array);
        }
        else
        {
            final Intent intent = new Intent(ctx, ChannelActivity.class);
            // Only the identifier is passed, and onCreate reads the rest of the channel back out
            // of Realm.
            intent.putExtra("KEY_CHANNEL_ID", channel.realmGet$identifier());
            startMe(ctx, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Falls back to -1 when the extra is missing. If no channel has that identifier, the query
        // below returns null and the title is set to an empty string.
        final int channelId = getIntent().getIntExtra("KEY_CHANNEL_ID", -1);

        // Records the channel id as a Crashlytics custom key, so crash reports show the last
        // channel opened.
        Crashlytics.setInt("KEY_LAST_CHANNEL", channelId);
        channel = Realm.getDefaultInstance().where(Channel.class).equalTo("identifier", channelId).findFirst();
        setTitle(channel == null ? "" : channel.realmGet$shortTitle());

        super.onCreate(savedInstanceState);

        // Overwrites this channel's stored ObtaniaSet product filter with an empty string every
        // time the screen is created.
        AppPrefs.getInstance().storeObtaniaSetSelectedProductFilter(channelId, "");

        // The navigation bar color setter exists only from Lollipop on. Blending halves each color
        // channel toward black and truncates, so a background of 0xFFFF80C0 becomes 0xFF7F4060.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            //0.5 Converts the Color to a darker Version
            final int backgroundNavBarColor = ColorUtils.blendARGB(channel.getBackgroundColor(), Color.BLACK, 0.5f);
            getWindow().setNavigationBarColor(backgroundNavBarColor);
        }

        // favoriteButton UI
        favoriteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //Check if the channel's age rating allows favoriting
                if (ObtaniaCoppaManager.IsAgeRatingRestricted(channel.realmGet$ageRating()))
                {
                    final SparseArray<Object> array = new SparseArray<>(1);
                    array.put(0, channel.realmGet$ageRating());
                    // Uses the SetFavorite dialog type here, unlike the Channel type used when
                    // opening the screen.
                    ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.SetFavorite, getBaseContext(), array);
                }
                else
                {
                    // The refresh spinner stays on until the toggle callback's onFinish turns it
                    // off.
                    setRefreshing(true);
                    // Sends the current follow state. The bookmark icon is not touched here;
                    // updateUi redraws it when the Realm channel object changes while the listener
                    // from onResume is registered.
                    ApiRequest.ToggleChannelFavoriteStatus(channelId, channel.realmGet$isUserFollowing(),
                            new ChannelToggleApiCallback()
                            {
                                @Override
                                public void onFinish()
                                {
                                    // super.onFinish runs first, so the base callback's handling
                                    // is kept before the spinner is cleared.
                                    super.onFinish();
                                    setRefreshing(false);
                                }
                            });
                }
            }
        });

        long invitePointReward = AppPrefs.getInstance().retrieveRewardForInvitingAUser();
        // A reward of 0 or less hides the invite button and drops its listener. A reward of 50
        // shows it and opens the invite screen with this channel's launch bundle.
        if (invitePointReward <= 0)
        {
            inviteButton.setVisibility(View.GONE);
            inviteButton.setOnClickListener(null);
        }
        else
        {
            inviteButton.setVisibility(View.VISIBLE);
            inviteButton.setOnClickListener(v -> InviteFriendFragment.StartMe(this, InviteFriendFragment.getChannelLaunchBundle(channelId)));
        }

        // Formats the rating with the default locale, so 13 becomes "13+".
        ageRatingTextView.setText(String.format(Locale.getDefault(), "%d+", channel.realmGet$ageRating()));

        obtaniaHelpButton.setOnClickListener(view -> {
            // The help view is built and given its three rows on the first tap only, then reused,
            // so rows are never added twice.
            if (obtaniaHelpView == null)
            {
                obtaniaHelpView = new ObtaniaHelpView(this,
                        ObtaniaApplication.getResourceString(R.string.purchasing_tiles_info_help),
                        ObtaniaApplication.getResourceString(R.string.channel_info_help),
                        ObtaniaHelpView.Type.Channel);

                obtaniaHelpView.addTextViewRow(R.drawable.ic_tiles_sets, R.string.channel_info_help_segment_one);
                obtaniaHelpView.addTextViewRow(R.drawable.ic_date_calendar, R.string.channel_info_help_segment_two);
                obtaniaHelpView.addTextViewRow(R.drawable.ic_comments, R.string.channel_info_help_segment_three);
            }

            obtaniaHelpView.show();
        });
    }

    @Override
    protected ArrayList<Page<ObtaniaBaseRefreshFragment>> onCreatePages()
    {
        // Tab order is sets, feed, store, then trade posts. Each Page receives a supplier lambda,
        // so a fragment is created only when the lambda is invoked, and it reads the channel
        // identifier at that time.
        ArrayList<Page<ObtaniaBaseRefreshFragment>> pages = new ArrayList<>();
        pages.add(new Page(getString(R.string.quiddsets), () -> ObtaniaSetListFragment.newInstance(channel.realmGet$identifier()),
                ChannelActivity.this));
        pages.add(new Page(getString(R.string.feed), () -> FeedListFragment.newInstance(channel.realmGet$identifier()),
                ChannelActivity.this));
        pages.add(new Page(getString(R.string.storePlural), () -> ChannelShopFragment.newInstance(channel.realmGet$identifier()),
                ChannelActivity.this, true));
        pages.add(new Page(getString(R.string.tradePostsPlural), () -> TradePostSearchListFragment.Companion.newChannelInstance(channel.realmGet$identifier()),
                ChannelActivity.this));

        return pages;
    }

    @Override
    protected int[] getSwipeRefreshColorSchemeColors()
    {
        // Falls back to red when onCreate found no channel.
        return new int[] {channel == null ? Color.RED : channel.getHighlightColor()};
    }

    /**
     * These flags switch on header controls of the base ViewPagerActivity, which onCreate then
     * configures.
     */
    @Override
    protected boolean showFavoriteButton()
    {
        return true;
    }

    @Override
    protected boolean showInfoButton()
    {
        return true;
    }

    @Override
    protected boolean showInviteButton()
    {
        return true;
    }

    @Override
    protected boolean showAgeRatingText()
    {
        return true;
    }

    @Override
    protected int getBackgroundColor()
    {
        return channel.getBackgroundColor();
    }

    @Override
    protected int getHighlightColor()
    {
        return channel.getHighlightColor();
    }

    @Override
    protected int getTextColor()
    {
        return channel.getTextColor();
    }

    @Override
    protected String getFullTitle()
    {
        return channel.realmGet$title();
    }

    @Override
    protected String getHeaderImageUrl()
    {
        // Requests the header image at the current screen width.
        return UrlHelper.GetImageUrl(UrlHelper.ImageCategory.Channel, channel.realmGet$imageNameHeader(), ObtaniaViewUtils.getScreenWidth());
    }

    @Override
    protected int getStartupMode()
    {
        return 1;
    }

    @Override
    public void updateUi()
    {
        super.updateUi();
        // Skipped while favoriteButton is null. Otherwise the icon shows bookmark on for a
        // followed channel and bookmark off for one that is not followed.
        if (favoriteButton != null)
        {
            favoriteButton.setImageResource(channel.realmGet$isUserFollowing() ? R.drawable.ic_bookmark_on : R.drawable.ic_bookmark_off);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        addChangeListeners();
    }

    @Override
    public void onPause()
    {
        // Removed before super.onPause, mirroring onResume, so no redraw is triggered while the
        // screen is paused.
        removeChangeListeners();
        super.onPause();
    }

    private void addChangeListeners()
    {
        // updateUi reads the channel field, not the lambda's parameter.
        channel.addChangeListener(channel -> updateUi());
    }

    private void removeChangeListeners()
    {
        // Removes every listener on this channel object, not only the one added in
        // addChangeListeners.
        channel.removeAllChangeListeners();
    }
}
