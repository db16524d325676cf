package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.os.Bundle
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity

/**
 * Open base for themeable screens; adds nothing yet beyond ObtaniaRootActivity.
 */
open class ObtaniaThemeableActivity: ObtaniaRootActivity() {

    /**
     * Empty companion, so extension functions can be declared on it.
     */
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
