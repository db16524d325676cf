/*
 * Shows start-up progress and decides where the user goes next. On each resume it either runs the
 * start-up task (JWT refresh or sign-in) or, when offline with a saved session, skips it. Success
 * goes to the deep-link handler when a WEB_DEEP_LINK_URI argument is present. Otherwise it goes to
 * the home or onboarding screen, depending on whether any stored channel is followed. Failure goes
 * to the welcome screen. Task callbacks update the progress text and are dropped once the fragment
 * is detached.
 */
package com.obtania.obtania.Classes.ViewControllers.SplashScreen;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.Onboarding.OnboardingIntroActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.Classes.ViewControllers.Welcome.WelcomeScreenActivity;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.FloatingViewManager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.DeepLinker;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.NetworkManager.NetworkManager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import io.realm.RealmResults;

public class SplashScreenFragment extends ObtaniaBaseFragment {

    ContentLoadingProgressBar progressBar;
    TextView progressTextView;
    /**
     * Task started by the latest resume; it is kept so onPause can cancel it.
     */
    SplashScreenStartupTask asyncTask;
    /**
     * Gates cancellation in onPause. While it is false, the task keeps running across pauses.
     */
    boolean cancelAsyncTaskOnPause = false;

    public SplashScreenFragment() {
        // Required empty public constructor
    }

    /**
     * Null extras leave the arguments unset, so getArguments returns null and the routing methods
     * pass null on.
     */
    public static SplashScreenFragment newInstance(Bundle extras) {
        SplashScreenFragment fragment = new SplashScreenFragment();
        if (extras != null){
            fragment.setArguments(extras);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        progressBar = (ContentLoadingProgressBar) v.findViewById(R.id.progressBar);
        progressTextView = (TextView) v.findViewById(R.id.progressTextView);

        // Stored each time the view is created, before any routing happens.
        AppPrefs.getInstance().storeCurrentHomePage(HomeActivity.HomePage.DefaultPagePostSignIn());

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

       ObtaniaViewUtils.setColorFilter(progressBar, ObtaniaApplication.getResourceColor(R.color.obtania_white));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the fragment starts a new task or routes again.
        startAsyncTask();
    }

    @Override
    public void onPause() {
        if (cancelAsyncTaskOnPause)
            stopAccountLoadingTask();

        super.onPause();
    }

    @SuppressLint("StaticFieldLeak")
    private void startAsyncTask() {
        String jwt = AppPrefs.getInstance().retrieveJwt();
        String email = AppPrefs.getInstance().retrieveLocalUsername();
        // The task runs when online, or when the JWT or username is missing. Only the offline case
        // with both saved skips it. For example, no network plus a saved JWT and username calls
        // handleSuccessLoading without signing in.
        if (NetworkManager.Companion.isNetworkOnline() || TextUtils.isEmpty(jwt) || TextUtils.isEmpty(email)){
            asyncTask = new SplashScreenStartupTask() {
                @Override
                public void onStartupProgressUpdate(String message) {
                    // Callbacks may arrive after the fragment is detached. These guards drop them,
                    // so no view or activity is touched.
                    if (getActivity() == null || !isAdded()) return;

                    if (progressTextView == null) return;

                    progressTextView.setText(message);
                }

                @Override
                public void onStartupFinish(boolean success, int errorCode, String errorMessage) {
                    if (getActivity() == null || !isAdded()) return;

                    if (success) {
                        handleSuccessLoading();
                    } else {
                        // Any failure, whatever its error code, goes to the welcome screen with
                        // the same arguments.
                        goToWelcomeScreen(getArguments());
                    }
                }
            };

            //noinspection unchecked
            asyncTask.execute();
        } else {
            handleSuccessLoading();
        }
    }

    private void handleSuccessLoading() {
        Bundle bundle = getArguments();
        if (bundle != null){
            String deepLinkTag = bundle.getString("WEB_DEEP_LINK_URI");
            // A non-empty deep link is handed to DeepLinker and the method returns early, so
            // neither home routing nor finish() happens here.
            if (!TextUtils.isEmpty(deepLinkTag)){
                DeepLinker.handleUrl(getActivity(), deepLinkTag);
                return;
            }
        }

        goToHomeScreen(getArguments());
    }

    private void stopAccountLoadingTask() {
        // Covers the cases of no task yet and a repeated cancel. cancel(true) lets the running
        // background work be interrupted.
        if (asyncTask == null || asyncTask.isCancelled()) return;
        asyncTask.cancel(true);
    }

    private void goToHomeScreen(Bundle extras) {
        boolean hasFollowedChannels = false;
        // Scans all stored channels and stops at the first followed one. For example, with three
        // channels and only the second followed, it stops after two checks and opens HomeActivity.
        // With no channels, or none followed, onboarding opens and gets no extras.
        RealmResults<Channel> channelRealmResults = getRealm().where(Channel.class).findAll();
        if (channelRealmResults.size() > 0){
            for (Channel channel : channelRealmResults){
                if (channel.realmGet$isUserFollowing()){
                    hasFollowedChannels = true;
                    break;
                }
            }
        }

        if (hasFollowedChannels){
            HomeActivity.startMe(getActivity(), extras);
        } else {
            OnboardingIntroActivity.startMe(getActivity());
        }
        // The splash activity is finished in both branches, so back does not return to it.
        getActivity().finish();
    }

    private void goToWelcomeScreen(Bundle extras) {
        // While the deprecation dialog is showing, nothing is started and the splash activity
        // stays open.
        if (FloatingViewManager.isAppDeprecationDialogAlreadyShowing()) return;

        WelcomeScreenActivity.startMe(getActivity(), extras);
        getActivity().finish();
        // Called right after finish so the closing splash fades.
        getActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    protected int getLayoutForFragment() {
        return R.layout.fragment_splash_screen;
    }
}
