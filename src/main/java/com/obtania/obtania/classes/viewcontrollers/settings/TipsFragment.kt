/*
 * Lists tips as settings rows. onRefresh fetches the tips over the network, sorts them into the
 * tips field and rebuilds the rows. buildRows turns that list into one header plus one option per
 * tip, and tapping an option opens the tip's url through DeepLinker. The action bar and refresh
 * colours come from the launch bundle and fall back to a resource colour. StartMe pushes onto
 * HomeActivity's back stack when that is the host, and otherwise opens the standalone tips
 * activity.
 */
package com.obtania.obtania.classes.viewcontrollers.settings

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.settings.items.SettingHeader
import com.obtania.obtania.classes.viewcontrollers.settings.items.SettingOption
import com.obtania.obtania.classes.viewcontrollers.tips.StandaloneTipsActivity
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.models.realm.Tip
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker

class TipsFragment : SettingsFragment() {
    /**
     * Only onRefresh's success callback fills this list, and buildRows reads it, so no tip rows
     * exist until a fetch succeeds.
     */
    private val tips: ArrayList<Tip> = ArrayList()

    override fun getActionBarColor(): Int {
        // Falls back to defaultColor when the key is absent, but requireArguments throws if the
        // fragment was given no arguments at all.
        return requireArguments().getInt("KEY_ACTION_BAR_COLOR", defaultColor)
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray? =
        intArrayOf(requireArguments().getInt("KEY_ACTION_BAR_COLOR", defaultColor))

    override fun buildRows(): ArrayList<Any>? {
        // Returns null rather than a header-only list, so the header appears only once at least
        // one tip is loaded.
        if (tips.isEmpty()) return null

        val rows: ArrayList<Any> = ArrayList()
        rows.add(SettingHeader(R.string.tips_screen_title.asString()))

        for (tip in tips) {
            rows.add(SettingOption(
                tip.title,
                item = tip,
                touchListener = object : SettingOptionTouchListener<Tip>() {
                    override fun onClick(rowView: View, settingOption: SettingOption<Tip>) {
                        super.onClick(rowView, settingOption)
                        // item is the Tip passed as item when this row was built, so the non-null
                        // assertion holds for these rows.
                        DeepLinker.handleUrl(rowView.context, settingOption.item!!.url)
                    }
                }
            ))
        }

        return rows
    }

    override fun getScreenTitle(): String = ResourceManager.getResourceString(R.string.Tips)

    override val pullToRefreshEnabled: Boolean
        get() = true

    override fun onRefresh() {
        NetworkHelper.GetTips(object : RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<Tip>>>(this@TipsFragment) {
            override fun onSuccessResult(response: ObtaniaResponse<ArrayList<Tip>>) {
                super.onSuccessResult(response)
                // The list is cleared first, so a success with null results leaves it empty and
                // buildRows then returns null.
                tips.clear()
                response.results?.let { results ->
                    tips.addAll(results.sortedWith(Tip.ComparatorTipsBySortOrderAndTimeStamp()))
                }
                rebuildRows()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Rows are already loaded: let the hosting activity refresh instead of refetching here
        if (adapter.itemCount > 1) {
            (lifecycleActivity as ObtaniaBaseRefreshActivity).refreshScreen()
        } else {
            // A count of one or less cannot include tip rows, since built rows are a header plus
            // at least one tip, so fetch directly.
            onRefresh()
        }
    }

    companion object {
        /**
         * Read once, when the companion object is initialised.
         */
        private val defaultColor: Int = ResourceManager.getResourceColor(R.color.barColorProfile)

        @JvmOverloads
        fun getLaunchBundle(actionBarColor: Int = defaultColor): Bundle {
            val launchBundle = Bundle()
            // Stores the enum ordinal, so reordering FragmentBackStackIds changes the value this
            // bundle carries.
            launchBundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.Tips.ordinal)
            launchBundle.putInt("KEY_ACTION_BAR_COLOR", actionBarColor)
            return launchBundle
        }

        fun StartMe(fragmentActivity: FragmentActivity, launchBundle: Bundle) {
            when (fragmentActivity) {
                is HomeActivity -> {
                    fragmentActivity.pushFragmentToFragmentBackStack(launchBundle)
                }
                else -> {
                    // On this path launchBundle is not passed on; the standalone activity is
                    // started with only the activity.
                    StandaloneTipsActivity.StartMe(fragmentActivity)
                }
            }
        }

        fun newInstance(): TipsFragment {
            return TipsFragment()
        }
    }
}
