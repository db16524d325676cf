/*
 * Shows one showcase fetched by the integer id in the fragment arguments: it draws the showcase
 * image and makes the items inside it tappable to open a viewer dialog. When the fetch returns a
 * body, the body is stored, the owner and reported flags are derived from it, and the options menu
 * is invalidated. The menu rebuild then calls setMenuItemsVisibility, which offers delete to the
 * owner and report to other users who have not yet reported it. A successful delete leaves the
 * screen. A successful report sets the reported flag and rebuilds the menu again.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile

import com.obtania.obtania.core.managers.resource.ResourceManager

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.gson.JsonObject
import com.obtania.obtania.models.realm.ShowcaseBody
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.network.callbacks.BaseApiCallback
import com.obtania.obtania.network.badcallbacks.ReportApiCallback
import com.obtania.obtania.network.NetworkHelper
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragmentBuilder
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaVideoImageView
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.quiddcore.sources.utils.ShowcaseFeedTouchListener
import com.obtania.obtania.R

class ShowcaseViewerFragment : BackStackHomeFragment() {
    private lateinit var showcaseVideoImageView: ObtaniaVideoImageView
    /**
     * Set only once the fetch succeeds, so the menu actions that read it check or assume that the
     * showcase has loaded.
     */
    private lateinit var showcaseBody: ShowcaseBody
    /**
     * Derived in setupActionBarIcons; until the fetch succeeds it stays false, so the menu takes
     * the report branch.
     */
    private var isLocalUserShowcase: Boolean = false
    /**
     * Seeded from showcaseBody.isReported, then set to true after a successful report request.
     */
    private var hasBeenReported: Boolean = false

    override fun getActionBarColor(): Int {
        // A cached value of 0 means the color has not been read yet. Missing arguments or a
        // missing key fall back to the resource color. A color passed as 0 is read again on every
        // call.
        if (mActionBarColor == 0) {
            mActionBarColor = arguments?.getInt("KEY_ACTION_BAR_COLOR", ResourceManager.getResourceColor(2131034147))
                    ?: ResourceManager.getResourceColor(2131034147)
        }
        return mActionBarColor
    }

    override fun getLayoutForFragment(): Int = 2131427648

    // A single showcase has no list to scroll.
    override fun scrollToTop() {}

    override val pullToRefreshEnabled: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parent = view.findViewById<ConstraintLayout>(androidx.constraintlayout.widget.R.id.parent)
        parent.setPadding(0, 0, 0, 0)

        showcaseVideoImageView = view.findViewById(R.id.videoImageView)

        // A missing argument sends id 0. Only a non-null results body continues; otherwise the
        // image, touch handling and menu flags stay unset.
        NetworkHelper.getApiService().getShowcaseById(arguments?.getInt("KEY_SHOWCASE_URL", 0) ?: 0).enqueue(object : BaseApiCallback<ObtaniaResponse<ShowcaseBody>>() {
            override fun onSuccessResult(result: ObtaniaResponse<ShowcaseBody>) {
                val showcaseBody = result.results
                if (showcaseBody != null) {
                    // The field must be assigned before setupActionBarIcons, which reads it.
                    this@ShowcaseViewerFragment.showcaseBody = showcaseBody
                    setupActionBarIcons()
                    showcaseVideoImageView.loadNetworkContent(UrlHelper.ImageCategory.User, showcaseBody.image)
                    // The listener is built from the showcase's own data. An item tap opens the
                    // viewer for the local user's id and the tapped obtaniaId; background and text
                    // taps do nothing.
                    showcaseVideoImageView.setOnTouchListener(object : ShowcaseFeedTouchListener(showcaseBody.showcaseData) {
                        override fun onObtaniaItemClicked(v: View, obtaniaId: Int) {
                            ObtaniaViewerDialogFragmentBuilder().setUserId(AppPrefs.getLocalUserId()).setObtaniaId(obtaniaId).setDisplayMode(ObtaniaViewerDialogFragment.DisplayMode.MANY_PAGES_WITH_SINGLE_QUIDDS).show()
                        }

                        override fun onBackgroundClicked(v: View) {}
                        override fun onTextItemClicked(v: View, text: String, obtaniaId: Int) {}
                    })
                }
            }
        })
    }

    /**
     * Both swipe-refresh color hooks return the single action bar color, even though
     * pull-to-refresh is off.
     */
    override fun getSwipeRefreshColorSchemeColors(): IntArray {
        return intArrayOf(getActionBarColor())
    }

    override fun getSwipeRefreshColorSchemeResources(): IntArray {
        return intArrayOf(getActionBarColor())
    }

    /**
     * For the owner, only the delete item is toggled and tinted. For everyone else, the report
     * item is toggled only while it is unreported; once reported, its visibility is left as the
     * menu set it. A null menu makes both finds return null.
     */
    override fun setMenuItemsVisibility(menu: Menu?, setVisible: Boolean) {
        if (isLocalUserShowcase) {
            val item = menu?.findItem(R.id.menu_delete_showcase)
            item?.isVisible = setVisible
            ObtaniaViewUtils.modifyDrawableColor(item?.icon
                    ?: null, 2131034337)
        } else {
            if (!hasBeenReported) {
                val item = menu?.findItem(R.id.menu_report)
                item?.isVisible = setVisible
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_delete_showcase -> {
                // On success the screen is left through onBackPressed; the response body is not
                // read.
                NetworkHelper.getApiService().deleteShowcase(showcaseBody.identifier).enqueue(object : BaseApiCallback<ObtaniaResponse<ShowcaseBody>>() {
                    override fun onSuccessResult(result: ObtaniaResponse<ShowcaseBody>) {
                        onBackPressed()
                    }
                })
                true
            }

            R.id.menu_report -> {
                // A tap that arrives before the fetch finishes is consumed without sending
                // anything.
                if (!::showcaseBody.isInitialized) return true
                NetworkHelper.getApiService().reportShowcase(showcaseBody.identifier).enqueue(object : ReportApiCallback() {
                    override fun onSuccessResult(result: ObtaniaResponse<JsonObject>) {
                        // Runs ReportApiCallback's own success handling before the local state
                        // changes.
                        super.onSuccessResult(result)

                        hasBeenReported = true
                        // The rebuild reruns setMenuItemsVisibility, which now skips the report
                        // item.
                        activity?.invalidateOptionsMenu()
                    }
                })
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupActionBarIcons() {
        // For example, a showcase userId of 42 with a local user id of 42 selects the delete
        // branch.
        isLocalUserShowcase = showcaseBody.userId == AppPrefs.getLocalUserId()
        hasBeenReported = showcaseBody.isReported
        activity?.invalidateOptionsMenu()
    }

    companion object {
        fun newInstance(): ShowcaseViewerFragment {
            return ShowcaseViewerFragment()
        }

        /**
         * The caller's showcaseId is an integer id that the fragment reads back under
         * KEY_SHOWCASE_URL.
         */
        fun getLaunchBundle(actionBarColor: Int, showcaseId: Int): Bundle {
            val bundle = Bundle()
            // Each fragment type stores its own fixed back stack id: 998 here and 999 in
            // ShowcasesGridFragment.
            bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", 998)
            bundle.putInt("KEY_ACTION_BAR_COLOR", actionBarColor)
            bundle.putInt("KEY_SHOWCASE_URL", showcaseId)
            return bundle
        }
    }
}
