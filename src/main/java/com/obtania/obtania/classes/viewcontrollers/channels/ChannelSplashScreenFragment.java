/*
 * Runs the loading screen that comes before a channel is opened. newInstance packs the channel id
 * and three colours into the arguments, and onViewCreated applies the colours to the text,
 * background and progress bar. onResume looks for the channel in the local Realm and, if it is not
 * cached, fetches it over the network. On success the splash image is shown and the channel screen
 * starts after 2 seconds. On failure a toast appears after 1 second and the host activity is
 * finished with its error flag set.
 */
package com.obtania.obtania.Classes.ViewControllers.Channels;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Classes.ViewControllers.Channel.ChannelActivity;
import com.obtania.obtania.Classes.ViewControllers.Channel.ChannelSplashScreenActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.Networking.ApiCallbacks.ChannelDetailsWithUserIdApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.UrlHelper;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import io.realm.Realm;

public class ChannelSplashScreenFragment extends ObtaniaBaseFragment {

    ContentLoadingProgressBar progressBar;
    TextView loadingTextView;
    ImageView splashscreenImageView;

    /**
     * Unmanaged copy from Realm or the network result; read later from delayed Runnables.
     */
    Channel channel;

    @Override
    protected int getLayoutForFragment() {
        return R.layout.fragment_channel_splashscreen;
    }

    /**
     * Argument keys are plain strings that onViewCreated and onResume read back, so the names must
     * match in all three places.
     */
    public static ChannelSplashScreenFragment newInstance(int channelId, int loadingTextColor,
                                                          int progressBarColor, int backgroundColor) {
        Bundle args = new Bundle();

        args.putInt("KEY_CHANNEL_ID", channelId);
        args.putInt("LOADING_TEXT_COLOR", loadingTextColor);
        args.putInt("PROGRESSBAR_COLOR", progressBarColor);
        args.putInt("BACKGROUND_COLOR", backgroundColor);

        ChannelSplashScreenFragment fragment = new ChannelSplashScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.progressbar);
        loadingTextView = view.findViewById(R.id.textview_loading);
        splashscreenImageView = view.findViewById(R.id.imageview_splash);

        splashscreenImageView.setVisibility(View.GONE);

        // Defaults apply only when a key is absent; instances built by newInstance always carry
        // all three colours.
        int loadingTextColor = getArguments().getInt("LOADING_TEXT_COLOR", Color.YELLOW);
        int progressBarColor = getArguments().getInt("PROGRESSBAR_COLOR", Color.YELLOW);
        int backgroundColor = getArguments().getInt("BACKGROUND_COLOR", Color.WHITE);

        loadingTextView.setTextColor(loadingTextColor);
        view.setBackgroundColor(backgroundColor);
        ObtaniaViewUtils.setColorFilter(progressBar, progressBarColor);

    }

    @Override
    public void onResume() {
        super.onResume();

        //Cache Check For Channel.
        int channelId = getArguments().getInt("KEY_CHANNEL_ID");

        // The Realm is closed right after the query; an unmanaged copy of the Channel is kept for
        // the later reads in startChannelSplashAnimation.
        Realm realm = Realm.getDefaultInstance();
        // onResume runs on every resume, so this lookup and any fetch repeat each time the
        // fragment returns to the foreground.
        Channel cachedChannel = realm.where(Channel.class).equalTo("identifier", channelId).findFirst();
        channel = cachedChannel != null ? realm.copyFromRealm(cachedChannel) : null;
        realm.close();

        // Cache miss: the network result later sets channel and resumes the same path through
        // startChannelSplashAnimation.
        if (channel == null) {
            fetchChannelDetails(channelId);
            return;
        }

        startChannelSplashAnimation();
    }

    /**
     * Sends the locally stored user id with the channel id; the two failure callbacks share one
     * error exit.
     */
    private void fetchChannelDetails(int channelId) {
        ApiRequest.GetChannelDetailsWithUserId(AppPrefs.getInstance().retrieveLocalUserId(), channelId,
                new ChannelDetailsWithUserIdApiCallback() {
                    @Override
                    public void onSuccessResult(ObtaniaResponse<Channel> obtaniaResponse) {
                        super.onSuccessResult(obtaniaResponse);
                        channel = obtaniaResponse.results;
                        startChannelSplashAnimation();
                    }

                    @Override
                    public void onFailResult() {
                        super.onFailResult();
                        finishWithChannelError();
                    }

                    @Override
                    public void onErrorResult(ObtaniaResponse obtaniaResponse) {
                        super.onErrorResult(obtaniaResponse);
                        finishWithChannelError();
                    }
                });
    }

    /**
     * A successful response with null results reaches here with channel null, and the activity
     * then finishes without a toast.
     */
    private void startChannelSplashAnimation() {
        if (channel != null) {

            ObtaniaGlide.loadIfnToImageView(getContext(), channel.realmGet$imageNameSplashTall(), splashscreenImageView,
                    UrlHelper.ImageCategory.Channel, ObtaniaViewUtils.getScreenWidth());
            splashscreenImageView.setVisibility(View.VISIBLE);
            // The image load and the activity start are not linked; the channel screen opens after
            // the fixed delay whether or not the image has appeared.
            startChannelActivity();
        } else {
            getActivity().finish();
        }
    }

    /**
     * The 1 second delay keeps the loading screen up briefly before the toast and exit.
     */
    private void finishWithChannelError() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObtaniaToast.show(R.string.there_was_an_issue_finding_the_channel);

                // The callback can arrive after the fragment is detached or the activity is
                // closing; the check keeps getActivity from being null or already finishing before
                // the cast.
                if (getActivity() != null && !getActivity().isFinishing() && isAdded())   {
                    ChannelSplashScreenActivity splashActivity = (ChannelSplashScreenActivity) getActivity();
                    splashActivity.setFinishingWithError(true);
                    getActivity().finish();
                }
            }
        }, 1000);

    }

    /**
     * The 2 second delay keeps the splash image on screen before moving on; the same attached
     * check guards the cast.
     */
    private void startChannelActivity(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (getActivity() != null && !getActivity().isFinishing() && isAdded())   {
                    ChannelSplashScreenActivity splashActivity = (ChannelSplashScreenActivity) getActivity();
                    splashActivity.setFinishingWithError(false);

                    // The splash activity is finished after the channel screen starts, so back
                    // navigation skips the splash.
                    ChannelActivity.StartMe(getActivity(), channel.realmGet$identifier());
                    getActivity().finish();
                }
            }
        }, 2000);
    }
}
