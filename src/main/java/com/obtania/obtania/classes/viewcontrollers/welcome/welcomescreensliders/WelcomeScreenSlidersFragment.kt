/*
 * Shows the welcome slides as a horizontal, page-snapping list below login and sign-up buttons.
 * Once the view exists, initViews wires both buttons, configures the list and starts observing the
 * activity-scoped view model, which pushes each slide list into the adapter. Back presses move
 * back one slide before handing off to the base class.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome.welcomescreensliders

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.welcome.WelcomeScreenViewModel
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.databinding.FragmentWelcomeScreenBinding

class WelcomeScreenSlidersFragment : ObtaniaBaseFragment() {

    companion object {
        fun newInstance(): WelcomeScreenSlidersFragment {
            return WelcomeScreenSlidersFragment()
        }
    }

    private lateinit var binding: FragmentWelcomeScreenBinding

    private lateinit var welcomeScreenSliderAdapter: WelcomeScreenSliderAdapter
    /**
     * Attaching it in initViews makes flings settle on exactly one slide.
     */
    private val pagerSnapHelper: PagerSnapHelper = PagerSnapHelper()
    private val activityViewModel: WelcomeScreenViewModel by activityViewModels()

    /**
     * Returns true when the press is handled here. With slide 2 fully visible, it scrolls to slide
     * 1 and returns true. On slide 0, or when no slide is fully visible (-1), the base class
     * decides.
     */
    override fun onBackPressed(): Boolean {
        val linearLayoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager
        return if (linearLayoutManager != null) {
            val visibleItemIndex = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
            if (visibleItemIndex <= 0) {
                super.onBackPressed()
            } else {
                binding.recyclerView.smoothScrollToPosition(visibleItemIndex - 1)
                true
            }
        } else {
            // Without a LinearLayoutManager the press is consumed and nothing moves.
            true
        }
    }

    override fun onNavigateTo() {
        AnalyticsLibraryManager.trackScreenViewed(AnalyticsLibraryManager.Screen.Welcome, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before initViews and onBackPressed, which read the lateinit binding and
        // would throw without it.
        binding = FragmentWelcomeScreenBinding.bind(view)
        initViews()
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_welcome_screen
    }

    private fun initViews() {
        // Both buttons open the same bottom sheet under the same tag, differing only in mode.
        binding.logInButton.setOnClickListener {
            WelcomeScreenLoginOptionsBottomDialogFragment.newInstance(
                WelcomeScreenLoginOptionsBottomDialogFragment.Companion.Mode.Login
            ).show(childFragmentManager, "WelcomeScreenLogBottomFrag")
        }
        binding.signUpButton.setOnClickListener {
            WelcomeScreenLoginOptionsBottomDialogFragment.newInstance(
                WelcomeScreenLoginOptionsBottomDialogFragment.Companion.Mode.SignUp
            ).show(childFragmentManager, "WelcomeScreenLogBottomFrag")
        }
        welcomeScreenSliderAdapter = WelcomeScreenSliderAdapter()
        with(binding.recyclerView) {
            pagerSnapHelper.attachToRecyclerView(this)
            adapter = welcomeScreenSliderAdapter
            setHasFixedSize(true)
            // onBackPressed relies on this being a LinearLayoutManager.
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            addItemDecoration(
                CirclePagerIndicatorDecoration(
                    R.color.darkPurple.asColor(requireContext()),
                    R.color.mediumTextColor.asColor(requireContext())
                )
            )
        }
        // Tied to viewLifecycleOwner so updates stop once the view is destroyed.
        activityViewModel.welcomeScreenSliderHelper.welcomeScreenLiveData.observe(
            viewLifecycleOwner
        ) {
            welcomeScreenSliderAdapter.submitState(it)
        }
    }
}
