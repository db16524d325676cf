/*
 * Hosts the shelfie creator screen: it starts with ShelfieCreatorFragment, records analytics on
 * open, and remembers whether a cover photo is being made. goToShelfieShare hands the finished
 * shelfie to the activity-scoped view model before swapping in the share fragment.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle

import com.obtania.obtania.Classes.ViewControllers.FragmentDrivenActivity
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager

class ShelfieCreatorActivity : FragmentDrivenActivity() {
    private var creatingCoverPhoto: Boolean = false

    fun goToShelfieShare(shelfie: Map<String, Any>, obtaniaBackgrounds: List<ShelfieSlot>?) {
        val shelfieCreatorViewModel = ViewModelProviders.of(this).get(ShelfieCreatorViewModel::class.java)
        // The model is scoped to this activity, so a fragment that obtains it the same way sees
        // this data after the replacement.
        shelfieCreatorViewModel.setShelfieData(shelfie, obtaniaBackgrounds)

        // The current fragment's state is written into a new Bundle that is then discarded.
        getCurrentFragment()?.onSaveInstanceState(Bundle())
        replaceFragment(ShelfieShareFragment())
        
        AnalyticsLibraryManager.trackShelfieCreatorContinuedToShareOptions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRefreshEnable(false)
        
        AnalyticsLibraryManager.trackShelfieCreatorOpened()

        val intent = intent
        // Absent extra means false; isUserCreatingCoverPhoto returns this value.
        creatingCoverPhoto = intent.getBooleanExtra("KEY_CREATING_COVER_PHOTO", false)
    }

    override fun getFragmentNewInstance(): ObtaniaBaseFragment {
        return ShelfieCreatorFragment()
    }

    fun isUserCreatingCoverPhoto(): Boolean {
        return creatingCoverPhoto
    }

    override fun getStartupMode(): Int {
        return 4
    }

    companion object {
        /**
         * Starts the activity with no bundle; the overload below forwards a bundle.
         */
        fun startMe(context: Context) {
            ObtaniaBaseActivity.startMe(context, null, ShelfieCreatorActivity::class.java)
        }

        fun startMe(context: Context, bundle: Bundle) {
            ObtaniaBaseActivity.startMe(context, bundle, ShelfieCreatorActivity::class.java)
        }
    }
}
