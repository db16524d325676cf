/*
 * Information dialog about collection value. It takes its title and body from string resources and
 * keeps the base defaults, which hide both beta labels and show the button.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.information

import android.view.View
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString

class CollectionValueDialog: InformationDialog() {

    override fun getTitle(): String {
        return R.string.Collection_value_title.asString()
    }

    override fun getDescription(): String {
        return R.string.Collection_value_body.asString()
    }

    override fun onSetupDialog(view: View) {

    }
}
