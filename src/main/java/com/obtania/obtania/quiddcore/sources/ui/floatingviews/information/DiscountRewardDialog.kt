/*
 * Information dialog for the pack discount reward. Its title and description come from string
 * resources, its setup adds nothing, and it hides both beta labels.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.information

import android.view.View
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString

class DiscountRewardDialog: InformationDialog() {

    override fun getTitle(): String {
        return R.string.Pack_Discount_title.asString()
    }

    override fun getDescription(): String {
        return R.string.Pack_Discount_description.asString()
    }

    override fun onSetupDialog(view: View) {

    }

    override fun hideTopRightBetaTextView() = true
    override fun hideBottomBetaBlurbTextView() = true
}
