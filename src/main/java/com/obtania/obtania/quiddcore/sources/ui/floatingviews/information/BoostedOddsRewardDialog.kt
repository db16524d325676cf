/*
 * Information dialog for the odds booster reward. Its title and description come from string
 * resources, it adds no extra setup, and it hides both beta labels.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.information

import android.view.View
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString

class BoostedOddsRewardDialog: InformationDialog() {

    override fun getTitle(): String {
        return R.string.Odds_Booster_title.asString()
    }

    override fun getDescription(): String {
        return R.string.Odds_Booster_description.asString()
    }

    /**
     * Adds nothing beyond what InformationDialog already sets up.
     */
    override fun onSetupDialog(view: View) {

    }

    override fun hideTopRightBetaTextView() = true
    override fun hideBottomBetaBlurbTextView() = true
}
