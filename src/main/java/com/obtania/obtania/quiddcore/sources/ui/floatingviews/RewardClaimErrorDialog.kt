/*
 * An information dialog for a reward claim refused because another reward is still active. It
 * gives a fixed title and description from string resources, hides both beta labels and does no
 * extra setup.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews

import android.view.View
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.information.InformationDialog

class RewardClaimErrorDialog : InformationDialog() {
    override fun hideTopRightBetaTextView(): Boolean = true

    override fun hideBottomBetaBlurbTextView(): Boolean = true

    override fun onSetupDialog(view: View) { }

    override fun getTitle(): String {
        return R.string.You_currently_have_another_reward_active.asString()
    }

    override fun getDescription(): String {
        return R.string.ERROR_SUBCODE_REWARD_OTHER_ALREADY_ACTIVE.asString()
    }
}
