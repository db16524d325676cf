/*
 * Runs first on launch: it resets the home feed filter, turns the launching intent's URI into a
 * deep-link string stored as an intent extra, and marks a deep-link target. It then hands the rest
 * of start-up to the base activity, which shows the splash fragment. All of the URI work happens
 * before super.onCreate, so the intent already holds the extra when base-class creation runs.
 */
package com.obtania.obtania.Classes.ViewControllers.SplashScreen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.obtania.obtania.Classes.ViewControllers.Feed.HomeFeedScreen;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.DeepLinker;

public class SplashScreenActivity extends ObtaniaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Reset to ALL_FEED on every launch, so a filter chosen in an earlier session does not
        // carry over.
        AppPrefs.getInstance().storeHomeFeedSelectedFeedPostsFilterId(HomeFeedScreen.ALL_FEED.getId());

        Intent intent = getIntent();
        if (intent != null) {
            Uri intentUri = intent.getData();

            if (intentUri != null) {
                String intentUriStr = "";
                String auth = intentUri.getAuthority();
                String path = intentUri.getPath();

                // An authority that starts with the app package name is dropped. For example,
                // authority "host" with path "/post/5" gives "host/post/5", while a package-named
                // authority leaves just "/post/5".
                if (!TextUtils.isEmpty(auth) && !auth.startsWith("com.obtania.obtania")){
                    intentUriStr += auth;
                }

                if (!TextUtils.isEmpty(path)){
                    intentUriStr += path;
                }

                // Links that use the notification scheme get no WEB_DEEP_LINK_URI extra.
                if (!TextUtils.isEmpty(intentUriStr) && !intentUri.getScheme().equals("NOTIFICATION_DEEP_LINK_SCHEME")){
                    intent.putExtra("WEB_DEEP_LINK_URI", intentUriStr);
                }

                if (!Uri.EMPTY.equals(intentUri)){
                    DeepLinker.setDeeplinkTarget(DeepLinker.class.getName());
                }
            }
        }
        ObtaniaApplication.initFyber(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment getFragmentForActivity() {
        Bundle bundle = new Bundle();
        // A bundle is always created, so the fragment always has arguments. It holds only
        // DEEP_LINK_TAG, and only when the intent has data.
        if (getIntent().getData() != null){
            bundle.putString("DEEP_LINK_TAG", getIntent().getDataString());
        }
        return SplashScreenFragment.newInstance(bundle);
    }

    @Override
    protected void overrideOnFinishAnimations(){
        this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    protected int getStartupMode(){
        return 2;
    }

    @Override
    public boolean isObdaDorOn(){
        return false;
    }


    /**
     * The splash screen registers no coin receiver and subscribes to no topics, so these hooks are
     * left empty.
     */
    @Override
    protected void registerUserClaimCoinsReceiver(){

    }

    @Override
    protected void unRegisterUserClaimCoinsReceiver(){

    }

    @Override
    protected void subscribeToTopics(){

    }

    @Override
    protected void unsubscribeFromTopics(){

    }
}
