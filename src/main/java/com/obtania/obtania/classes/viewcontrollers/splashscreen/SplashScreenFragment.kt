/*
 * Shows splash progress and routes the user once SplashScreenViewModel reports a LoginState.
 * onCreateView binds the layout, stores the post-sign-in default home page and reads SHOULD_LOGIN.
 * Each onResume asks the view model to run its work with that flag, and onViewCreated observes the
 * progress text and state. Login and Error both open the welcome screen, while Done opens a passed
 * web deep link, otherwise the forced coin conversion screen when coins are non-zero, otherwise
 * home. Each route passes on the fragment's arguments.
 */
package com.obtania.obtania.classes.viewcontrollers.splashscreen

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.autoCleaned
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.home.CoinToCashForcedConversionActivity
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.welcome.WelcomeScreenActivity
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.databinding.FragmentSplashScreenBinding
import com.obtania.obtania.models.data.LocalUserProfileResults
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.storeCurrentHomePage

class SplashScreenFragment : ObtaniaBaseFragment() {

    companion object {
        /**
         * With null arguments none are set, and the fragment later reads shouldLogin as true.
         */
        fun newInstance(arguments: Bundle?): SplashScreenFragment {
            val mFragment = SplashScreenFragment()
            if (arguments != null) {
                mFragment.setArguments(arguments)
            }
            return mFragment
        }
    }

    private var binding: FragmentSplashScreenBinding by autoCleaned()

    private val splashScreenViewModel by viewModels<SplashScreenViewModel>()

    /**
     * Overwritten in onCreateView, which runs before onResume uses it.
     */
    private var shouldLogin: Boolean = true

    override fun getLayoutForFragment()= R.layout.fragment_splash_screen

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentSplashScreenBinding.bind(v)

        // Start on the default home page after sign in
        val appPrefs = AppPrefs.getInstance()
        appPrefs.storeCurrentHomePage(HomeActivity.HomePage.DefaultPagePostSignIn())

        // The fallback true covers only a null bundle; a bundle without the key yields false from
        // getBoolean.
        shouldLogin = arguments?.getBoolean("SHOULD_LOGIN") ?: true
        return v
    }

    // The splash work is performed on every resume
    override fun onResume() {
       super.onResume()
        // Repeats on every return to the screen, so the view model may post new states each time.
        performSplashScreenWork()
    }

    private fun performSplashScreenWork() {
        splashScreenViewModel.performSplashScreenWork(shouldLogin)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ObtaniaViewUtils.setColorFilter(binding.progressBar, ResourceManager.getResourceColor(R.color.splashScreenProgressBarColor))
        splashScreenViewModel.progressTextLiveData.observe(viewLifecycleOwner, {
            binding.progressTextview.text = it
        })

        // FetchingData falls to the else branch and leaves the screen as it is.
        splashScreenViewModel.stateLiveData.observe(viewLifecycleOwner, {state->
            when (state) {
                 LoginState.Error -> {
                     goToWelcomeScreen(arguments)
                 }
                LoginState.Login ->{
                    goToWelcomeScreen(arguments)
                }
                is LoginState.Done -> {
                    handleSuccessLoading(state.userResult)
                }
                else -> Unit
            }
        })
    }

    private fun goToWelcomeScreen(arguments: Bundle?) {
        // While the deprecation dialog is shown, the user stays on the splash instead of moving
        // on.
        if (FloatingViewManager.isAppDeprecationDialogAlreadyShowing()) {
            return
        }
        // Without an attached activity nothing is started or finished.
        lifecycleActivity?.let {
            WelcomeScreenActivity.startMe(it, arguments)
            it.finish()
            // Called right after finish so the exit uses the same fade as the activity's own
            // close.
            it.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    private fun handleSuccessLoading(userResult: LocalUserProfileResults) {
        val arguments = arguments
        // When a web deep link is found, DeepLinker handles it, and this method neither opens home
        // nor finishes the activity.
        var foundWebDeepLinkUri = false
        if (arguments != null) {
            val deepLinkUri = arguments.getString("WEB_DEEP_LINK_URI")
            if (!TextUtils.isEmpty(deepLinkUri)) {
                foundWebDeepLinkUri = true
                DeepLinker.handleUrl(context, deepLinkUri)
            }
        }
        if (!foundWebDeepLinkUri) {
            // Any non-zero balance, negative included, forces the conversion screen before home.
            if(userResult.coins != 0L) {
                ObtaniaLog.log("SplashScreenFrag", "Detecting a remaining coin amount. Showing force convert dialog.")
                CoinToCashForcedConversionActivity.startMe(requireContext(), arguments)
            } else {
                HomeActivity.startMe(requireContext(), arguments)
            }
            // Finishes the splash only after one of the two screens has been started.
            lifecycleActivity?.finish()
        }

    }
}
