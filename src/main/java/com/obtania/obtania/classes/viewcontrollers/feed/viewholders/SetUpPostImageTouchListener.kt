package com.obtania.obtania.classes.viewcontrollers.feed.viewholders

import android.view.View

import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.ShowcaseData
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragmentBuilder
import com.obtania.obtania.quiddcore.sources.utils.ShowcaseFeedTouchListener

/**
 * Touch handling for a showcase image in a feed post; only taps on a obtania item do anything.
 */
class SetUpPostImageTouchListener internal constructor(data: ShowcaseData?) :
    ShowcaseFeedTouchListener(data) {
    override fun onBackgroundClicked(view: View?) {
    }

    /**
     * Opens the viewer for the tapped obtania in the local user's context, paging through single
     * quidds.
     */
    override fun onObtaniaItemClicked(view: View?, obtaniaId: Int) {
        ObtaniaViewerDialogFragmentBuilder()
            .setUserId(AppPrefs.getLocalUserId())
            .setObtaniaId(obtaniaId)
            .setDisplayMode(ObtaniaViewerDialogFragment.DisplayMode.MANY_PAGES_WITH_SINGLE_QUIDDS)
            .show()
    }

    override fun onTextItemClicked(view: View?, text: String?, position: Int) {
    }
}
