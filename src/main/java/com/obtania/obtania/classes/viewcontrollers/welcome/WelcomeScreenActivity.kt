/*
 * Runs the welcome flow as one activity that swaps fragments in a container, starting from the
 * sliders fragment, in response to integer states emitted by WelcomeScreenViewModel. The view
 * model also drives a loading indicator that blocks touches and a credentials error dialog, and it
 * receives intent data through initBranch and Firebase results through onActivityResult. startMe
 * launches the activity as the root of a fresh task and can carry a deep link, which state 0
 * forwards to the splash screen. The tosDialog field tracks an open terms dialog so that a back
 * press closes it before doing anything else.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager

import androidx.activity.viewModels
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment

import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity
import com.obtania.obtania.classes.viewcontrollers.webview.WebViewActivity
import com.obtania.obtania.classes.viewcontrollers.welcome.welcomescreensliders.WelcomeScreenSlidersFragment
import com.obtania.obtania.coppa.CoppaBirthdayPickerFragment
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.TosDialog

class WelcomeScreenActivity : ObtaniaBaseActivity() {

    companion object {
        @JvmStatic
        fun startMe(context: Context, bundle: Bundle?) {
            val intent = Intent(context, WelcomeScreenActivity::class.java)
            // These flags clear any existing task, so this activity becomes its root and earlier
            // screens cannot be reached with back.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK

            if(bundle != null) {
                // The link under "DEEP_LINK_TAG" becomes the intent data, which onCreate later
                // reads from intent.data for initBranch and for the hand-off to the splash screen.
                val deepLink = Uri.parse(bundle.getString("DEEP_LINK_TAG", ""))
                if (deepLink != null) {
                    intent.data = deepLink
                }
            }
            ObtaniaBaseActivity.startMe(context, intent)
        }
    }

    override fun getLayoutForActivity(): Int = R.layout.welcome_activity

    override fun getStartupMode(): Int = 0

    override fun subscribeToTopics() {}

    override fun unsubscribeFromTopics() {}

    override fun getFragmentForActivity(): Fragment = WelcomeScreenSlidersFragment.newInstance()

    /**
     * Assigned in onCreate, so the loading observer is the first code that uses it.
     */
    private lateinit var progressBar: ContentLoadingProgressBar

    internal val viewModel: WelcomeScreenViewModel by viewModels()

    /**
     * Non-null only while a terms dialog opened by state 3 is on screen. Its result callback, its
     * dismiss callback and a back press all reset it to null.
     */
    private var tosDialog: TosDialog? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code are ignored here.
        if ( requestCode == 1337) {
            viewModel.handleFirebaseResult(resultCode, data)
        }
    }

    override fun onBackPressed() {
        // A back press while the terms dialog is open only closes that dialog and does not leave
        // the current screen.
        if (tosDialog != null) {
            tosDialog?.onDismiss()
            tosDialog = null
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if welcome_activity has no progress_bar view.
        progressBar = findViewById(R.id.progress_bar)!!

        viewModel.initBranch(intent.data, this)
        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) {
                progressBar.show()
                // FLAG_NOT_TOUCHABLE drops all touch input to the window while loading. The else
                // branch must clear it, or the screen would stay unresponsive after loading ends.
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            } else {
                progressBar.hide()
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }

        viewModel.showCredentialsDialog.observe(this) {
            // Inflating against rootViewGroup with attachToRoot false resolves layout params while
            // leaving the view for the dialog to own.
            val view = LayoutInflater.from(this).inflate(R.layout.credentials_error_dialog, rootViewGroup, false)
            val dialog = MaterialAlertDialogBuilder(this)
                .setView(view)
                .show()
            // The dialog is dismissed first so it does not stay over the web view when the user
            // returns.
            view.findViewById<MaterialButton>(R.id.reset_button)!!.setOnClickListener {
                // Send to reset password
                dialog.dismiss()
                WebViewActivity.StartMe(this, R.string.obtania_link_forgot_passowrd)
            }
            view.findViewById<MaterialButton>(R.id.cancel_button)!!.setOnClickListener {
                dialog.dismiss()
            }
        }

        viewModel.state.observe(this) {
            ObtaniaLog.log("Welcome Screen Activity state $it")
            // Each state code selects one action. Codes without a branch are only logged.
            when (it) {
                // Pop Back stack until you are at the first slider
                7 -> {
                    // Nothing happens when no fragment manager is available.
                    val manager = fragmentManager ?: return@observe
                    val backStackEntryCount = manager.backStackEntryCount
                    // The loop pops backStackEntryCount minus one entries, so one entry stays. For
                    // example, a count of 3 pops 2, and a count of 0 or 1 pops none.
                    for (i in 1 until backStackEntryCount) {
                        manager.popBackStack()
                    }
                }
                // Go to main activity
                0 -> {
                    hideSoftKeyboard()
                    // If the activity was started with a deep link, the splash screen receives it.
                    // Otherwise the plain startMe is used.
                    val data = intent.data
                    if (data != null) {
                        SplashScreenActivity.startMe(this, data, false)
                    } else {
                        SplashScreenActivity.startMe(this)
                    }
                }
                // Log in
                2 -> {
                    // The transaction is added to the back stack so back returns to the previous
                    // fragment. The four animations are for enter, exit, pop-enter and pop-exit,
                    // in that order.
                    fragmentManager?.beginTransaction()
                        ?.addToBackStack(null)
                        ?.setCustomAnimations(
                            android.R.anim.fade_in,
                            R.anim.slide_out_full_to_left,
                            R.anim.slide_in_full_from_left,
                            android.R.anim.fade_out
                        )
                        ?.replace(R.id.fragment_container, LogInFragment.newInstance())
                        ?.commit()
                }
                // Terms of service for Facebook sign up
                3 -> {
                    hideSoftKeyboard()
                    // The choice made in the dialog goes to updateTosState, and the field is
                    // cleared first.
                    val tempDialog = TosDialog(this, TosDialog.Mode.SignUpFacebook) {
                        tosDialog = null
                        viewModel.updateTosState(it)
                    }
                    // Closing the dialog without a choice reports this to onTOSDialogDismissed
                    // instead.
                    tempDialog.setOnDismissCallback(object : BaseDialog.BaseDialogCallback {
                        override fun run() {
                            tosDialog = null
                            viewModel.onTOSDialogDismissed()
                        }
                    })
                    FloatingViewManager.addTosDialog(this, tempDialog)
                    tosDialog = tempDialog
                }
                // Sign up
                4 -> {
                    // Skip if the sign up fragment is already showing
                    val fragment = fragmentManager?.findFragmentByTag("SignupFragment")
                    // This prevents a second sign-up fragment from being stacked when state 4 is
                    // emitted again while one is showing. The tag given to replace below is what
                    // findFragmentByTag looks up.
                    if (fragment == null || fragment.isVisible == false) {
                        fragmentManager?.beginTransaction()
                            ?.addToBackStack(null)
                            ?.setCustomAnimations(
                                android.R.anim.fade_in,
                                R.anim.slide_out_full_to_left,
                                R.anim.slide_in_full_from_left,
                                android.R.anim.fade_out
                            )
                            ?.replace(R.id.fragment_container, SignUpFragment.newInstance(), "SignupFragment")
                            ?.commit()
                    }
                }
                // Firebase log in
                5 -> {
                    // The activity itself is passed to the view model.
                    viewModel.onFirebaseLoginPressed(this)
                }
                // Birthday picker
                1 -> {
                    fragmentManager?.beginTransaction()
                        ?.addToBackStack(null)
                        ?.setCustomAnimations(
                            android.R.anim.fade_in,
                            R.anim.slide_out_full_to_left,
                            R.anim.slide_in_full_from_left,
                            android.R.anim.fade_out
                        )
                        ?.replace(R.id.fragment_container, CoppaBirthdayPickerFragment.newInstance(true))
                        ?.commit()
                }
                // Username picker
                6 -> {
                    // Unlike the other screens, this replacement is not added to the back stack,
                    // so back does not return to the fragment it replaces.
                    fragmentManager?.beginTransaction()
                        ?.setCustomAnimations(
                            android.R.anim.fade_in,
                            R.anim.slide_out_full_to_left,
                            R.anim.slide_in_full_from_left,
                            android.R.anim.fade_out
                        )
                        ?.replace(R.id.fragment_container, UsernamePickerFragment.newInstance())
                        ?.commit()
                }
            }
        }
    }

    override fun overrideOnFinishAnimations() {
        // The activity fades out when it finishes instead of using the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
