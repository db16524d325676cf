/*
 * Information dialog explaining the suggested price. Its title and body come from string
 * resources, and it keeps the base defaults for the beta labels and the button.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.information

import android.view.View
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString

class SuggestedPriceDialog: InformationDialog() {

    override fun getTitle(): String {
        return R.string.Suggested_Price.asString()
    }

    override fun getDescription(): String {
        return R.string.Suggested_Price_body.asString()
    }

    override fun onSetupDialog(view: View) {

    }
}
