/*
 * Opens a colored splash screen for a channel before its content. StartMe resolves the channel
 * from the default Realm, fetching it with a channel fetcher and a data-update fetcher when it is
 * absent, and reads its text, highlight and background colors. internalStartMe asks buildIntent
 * for a launch intent, which is null after an age-restriction dialog. It then starts the intent
 * directly, or behind a synthetic Home entry on the back stack. getFragmentForActivity turns the
 * intent extras into the splash fragment, and the finishingWithError flag picks which finish
 * animation plays.
 */
package com.obtania.obtania.Classes.ViewControllers.Channel;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Classes.ViewControllers.Channels.ChannelSplashScreenFragment;
import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.Networking.ChainFetcher.ChannelFetcher;
import com.obtania.obtania.Networking.ChainFetcher.DataUpdateFetcher;
import com.obtania.obtania.Networking.ChainFetcher.FetcherManager;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast;

public class ChannelSplashScreenActivity extends ObtaniaBaseActivity
{

    /**
     * Stays false unless setFinishingWithError is called, so a normal finish uses the start
     * animation pair.
     */
    private boolean finishingWithError = false;

    /*
     * Starts the channel splash screen without adding Home to the back stack
     */
    public static void StartMe(Context context, int channelId)
    {
        StartMe(context, channelId, false);
    }

    public static void StartMe(Context context, int channelId, boolean addHomeToBackStack)
    {
        Channel channel = ObtaniaApplication.getDefaultRealm().where(Channel.class).equalTo("identifier", channelId).findFirst();
        if (channel == null)
        {
            FetcherManager manager = new FetcherManager();
            manager.addFetcher(new ChannelFetcher(channelId));
            manager.addFetcher(new DataUpdateFetcher(channelId));
            // Runs after both fetchers finish. A channel that is still missing is logged as a
            // non-fatal exception and reported with a toast instead of being launched.
            manager.setCallback(finishedManager -> {
                final Channel tempChannel = ObtaniaApplication.getDefaultRealm().where(Channel.class)
                        .equalTo("identifier", channelId).findFirst();
                if (tempChannel == null)
                {
                    ObtaniaApplication.getCrashlytics().core.logException(new RuntimeException("Channel Doesn't Exist: " + channelId));
                    ObtaniaToast.show("Channel Doesn't Exists!");
                    return;
                }

                // Colors are read from the Realm object now and passed as plain ints, so the
                // splash activity gets them from intent extras.
                internalStartMe(context, tempChannel, tempChannel.getTextColor(), tempChannel.getHighlightColor(), tempChannel.getBackgroundColor(), addHomeToBackStack);
            });

            manager.execute();
        }
        else
        {
            internalStartMe(context, channel, channel.getTextColor(), channel.getHighlightColor(), channel.getBackgroundColor(), addHomeToBackStack);
        }
    }

    private static void internalStartMe(Context context, Channel channel, int textColor, int highlightColor, int backgroundColor, boolean addHomeToBackStack)
    {
        Intent intent = buildIntent(context, channel, textColor, highlightColor, backgroundColor);
        // A null intent means the restriction dialog was already shown, so nothing is launched.
        if (intent == null) return;

        // Started directly when no back stack was asked for, or when the caller is already
        // HomeActivity and so already sits beneath the splash.
        if (!addHomeToBackStack || context instanceof HomeActivity)
        {
            startMe(context, intent);
        }
        else
        {
            // Builds a two-entry stack, Home then splash, so Back from the splash returns to Home.
            // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of any matching pending
            // intent.
            PendingIntent pendingIntent = TaskStackBuilder.create(context)
                    .addNextIntent(HomeActivity.getIntent(context, null))
                    .addNextIntent(intent)
                    .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            try
            {
                // The empty Intent adds no fill-in data to the stacked intents.
                pendingIntent.send(context, 0, new Intent());
            }
            catch (PendingIntent.CanceledException e)
            {
                // A cancelled pending intent is only printed, and no screen opens.
                e.printStackTrace();
            }
        }
    }

    private static Intent buildIntent(Context ctx, Channel channel, int textColor, int highlightColor, int backgroundColor)
    {
        // The restriction check runs here, so every launch path shows the dialog and gets null for
        // a restricted rating.
        if (ObtaniaCoppaManager.IsAgeRatingRestricted(channel.realmGet$ageRating()))
        {
            final SparseArray<Object> array = new SparseArray<>();
            array.put(0, channel.realmGet$ageRating());
            ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.Channel, ctx, array);
            return null;
        }
        else
        {
            final Intent intent = new Intent(ctx, ChannelSplashScreenActivity.class);
            intent.putExtra("KEY_CHANNEL_ID", channel.realmGet$identifier());
            intent.putExtra("LOADING_TEXT_COLOR", textColor);
            intent.putExtra("PROGRESSBAR_COLOR", highlightColor);
            intent.putExtra("BACKGROUND_COLOR", backgroundColor);

            return intent;
        }
    }

    @Override
    protected Fragment getFragmentForActivity()
    {
        // Missing extras fall back to id -1, yellow text, a yellow progress bar and a white
        // background.
        return ChannelSplashScreenFragment.newInstance(getIntent().getIntExtra("KEY_CHANNEL_ID", -1),
                getIntent().getIntExtra("LOADING_TEXT_COLOR", Color.YELLOW),
                getIntent().getIntExtra("PROGRESSBAR_COLOR", Color.YELLOW),
                getIntent().getIntExtra("BACKGROUND_COLOR", Color.WHITE));
    }

    public void setFinishingWithError(boolean finishingWithError)
    {
        this.finishingWithError = finishingWithError;
    }

    @Override
    protected void overrideOnFinishAnimations()
    {
        //Use the default finishing animations if we finished with an error. Otherwise make it look like we launched the next activity
        if (!finishingWithError)
        {
            ChannelSplashScreenActivity.this.overridePendingTransition(startEnterAnimId, startExitAnimId);
        }
        else
        {
            super.overrideOnFinishAnimations();
        }
    }

    @Override
    public boolean isObdaDorOn()
    {
        return false;
    }

    @Override
    protected int getStartupMode()
    {
        return 3;
    }
}
