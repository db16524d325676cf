/*
 * Opens a screen of bundle details, drawn by a fragment that gets the launch intent's extras as
 * its arguments. The two StartMe overloads put the bundle id, and optionally three colors, into an
 * intent and launch it through the base class's startMe. When addHome is set and the caller is the
 * splash or welcome screen, a task stack places home beneath this screen. onCreate then darkens
 * the passed background color and uses it for the navigation bar.
 */
package com.obtania.obtania.classes.viewcontrollers.shop

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity
import com.obtania.obtania.classes.viewcontrollers.welcome.WelcomeScreenActivity

// Open: the older onboarding free bundle step extends it.
open class BundleDetailsActivity : ObtaniaBaseActivity() {

    companion object {
        private const val KEY_BUNDLE_ID = "KEY_BUNDLE_ID"
        private const val KEY_TEXT_COLOR = "KEY_TEXT_COLOR"
        private const val KEY_HIGHLIGHT_COLOR = "KEY_HIGHLIGHT_COLOR"
        private const val KEY_BACKGROUND_COLOR = "KEY_BACKGROUND_COLOR"

        /**
         * addHome only counts when context is SplashScreenActivity or WelcomeScreenActivity, and
         * otherwise a plain start follows. This overload sets no colors, so onCreate reads a
         * background of 0.
         */
        fun StartMe(context: Context, bundleId: Long, addHome: Boolean = false) {
            val intent = Intent(context, BundleDetailsActivity::class.java)
            intent.putExtra(KEY_BUNDLE_ID, bundleId)

            if (addHome && (context is SplashScreenActivity || context is WelcomeScreenActivity)) {
                @Suppress("DEPRECATION")
                val pendingIntent = TaskStackBuilder.create(context)
                    .addNextIntent(HomeActivity.getIntent(context, null))
                    .addNextIntent(intent)
                    .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                try {
                    // The PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so a
                    // matching pending intent that already exists keeps its identity but takes
                    // this intent's extras. It is sent with an empty fill-in intent.
                    pendingIntent!!.send(context, 0, Intent())
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }
            } else {
                startMe(context, intent)
            }
        }

        fun StartMe(context: Context, bundleId: Long, textColor: Int, highlightColor: Int, backgroundColor: Int) {
            val intent = Intent(context, BundleDetailsActivity::class.java)
            intent.putExtra(KEY_BUNDLE_ID, bundleId)
            intent.putExtra(KEY_TEXT_COLOR, textColor)
            intent.putExtra(KEY_HIGHLIGHT_COLOR, highlightColor)
            intent.putExtra(KEY_BACKGROUND_COLOR, backgroundColor)

            startMe(context, intent)
        }
    }


    override fun getStartupMode(): Int = 1

    override fun getLayoutForActivity(): Int {
        return R.layout.activity_base
    }

    override fun getFragmentForActivity(): Fragment? {
        // Missing extras become an empty Bundle, so the fragment always gets non-null arguments.
        return BundleDetailsFragmentKotlin.newInstance(intent.extras ?: Bundle())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The default of 0 is fully transparent black. Blending 0 with black at 0.5 gives roughly
        // half-transparent black. For example, white 0xFFFFFFFF blended 0.5 with black gives
        // 0xFF7F7F7F, a mid grey.
        val backgroundColor = intent.getIntExtra(KEY_BACKGROUND_COLOR, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val color = ColorUtils.blendARGB(backgroundColor, Color.BLACK, 0.5f)
            window.navigationBarColor = color
        }
    }

}
