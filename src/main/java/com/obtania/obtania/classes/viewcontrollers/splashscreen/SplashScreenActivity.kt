/*
 * Hosts the splash screen and prepares its fragment. onCreate first resets the home feed filter,
 * then, if the launching intent has a URI, turns its host and path into a WEB_DEEP_LINK_URI extra
 * on the activity's intent, points DeepLinker at a target and starts AdMob, all before calling
 * super.onCreate. getFragmentForActivity copies the raw URI, that extra and the SHOULD_LOGIN flag
 * into the fragment's arguments. Topic subscriptions and claim-coins receivers are deliberately
 * empty here.
 */
package com.obtania.obtania.classes.viewcontrollers.splashscreen

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.obtania.obtania.app.core.ApplicationStateHolder
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.feed.HomeFeedScreen
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker

class SplashScreenActivity : ObtaniaBaseActivity() {

    companion object {
        /**
         * Starts the splash without data or SHOULD_LOGIN extra, so the fragment later gets
         * SHOULD_LOGIN as true.
         */
        fun startMe(context: Context) {
            val newIntent = Intent(context, SplashScreenActivity::class.java)
            ObtaniaBaseActivity.startMe(context, newIntent)
        }

        /**
         * The URI becomes the intent data, which onCreate parses and getFragmentForActivity
         * forwards as DEEP_LINK_TAG.
         */
        fun startMe(context: Context, deeplinkUri: Uri, shouldLogin: Boolean) {
            val newIntent = Intent(context, SplashScreenActivity::class.java)
            newIntent.putExtra("SHOULD_LOGIN", shouldLogin)

            newIntent.data = deeplinkUri
            ObtaniaBaseActivity.startMe(context, newIntent)
        }
    }



    /**
     * Arguments carry DEEP_LINK_TAG only when the intent has data, while WEB_DEEP_LINK_URI is
     * always put, as null if onCreate did not set it.
     */
    override fun getFragmentForActivity(): Fragment {
        val arguments = Bundle()

        if (intent.data != null) {
            arguments.putString("DEEP_LINK_TAG", intent.dataString)
        }
        arguments.putString("WEB_DEEP_LINK_URI", intent.getStringExtra("WEB_DEEP_LINK_URI"))

        // Whether the login screen should be forced, defaulting to true
        val shouldLogin = intent.getBooleanExtra("SHOULD_LOGIN", true)
        arguments.putBoolean("SHOULD_LOGIN", shouldLogin)

        return SplashScreenFragment.newInstance(arguments)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val appPrefs = AppPrefs.getInstance(this)
        // Reset the selected home feed filter to the "All" feed
        appPrefs.storeHomeFeedSelectedFeedPostsFilterId(HomeFeedScreen.ALL_FEED.id)
        // This local shadows the activity's intent property.
        var intent = intent
        if (intent != null) {

            val rawUri = intent.data
            if (rawUri != null) {
                val sBuilder = StringBuilder("")

                // Example: authority "host" and path "/a/b" build "host/a/b"; an authority
                // starting with the app's package prefix is dropped, leaving "/a/b".
                val authority = rawUri.authority
                val path = rawUri.path

                // Skip the app's own authority, keep any other host
                if (!TextUtils.isEmpty(authority)
                    && authority != null
                    && !authority.startsWith("com.obtania.obtania")) {
                    sBuilder.append(authority)
                }

                if (!TextUtils.isEmpty(path)) {
                    sBuilder.append(path)
                }

                val scheme = rawUri.scheme
                // The extra is set only when something was built, the scheme is present and the
                // scheme differs from the literal string NOTIFICATION_DEEP_LINK_SCHEME.
                if (!TextUtils.isEmpty(sBuilder.toString())
                    && scheme != null
                    && scheme != "NOTIFICATION_DEEP_LINK_SCHEME") {
                    // getIntent() returns the activity's own intent, so the extra lands where
                    // getFragmentForActivity reads it.
                    intent = getIntent()
                    intent.putExtra("WEB_DEEP_LINK_URI", sBuilder.toString())
                }

                // Any non-empty URI sets DeepLinker's target to DeepLinker's own class name.
                if (Uri.EMPTY != rawUri) {
                    val deeplinkTag = DeepLinker::class.java.name
                    DeepLinker.setDeeplinkTarget(deeplinkTag)
                }
            }
        }

        // Init ads in this screen

        ApplicationStateHolder.initAdmob(this)
        // Called last so the intent already holds the added extra.
        super.onCreate(savedInstanceState)
    }

    override fun unsubscribeFromTopics() { }

    override fun subscribeToTopics() { }

    // The splash takes no claim-coins broadcast (as the older splash screen).
    override fun registerUserClaimCoinsReceiver() { }

    override fun unRegisterUserClaimCoinsReceiver() { }

    /**
     * Returns a fixed startup mode of 0.
     */
    override fun getStartupMode(): Int = 0

    /**
     * The splash closes with a fade in and fade out.
     */
    override fun overrideOnFinishAnimations() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }


}
