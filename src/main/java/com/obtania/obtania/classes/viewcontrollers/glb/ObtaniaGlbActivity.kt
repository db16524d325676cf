/*
 * Opens a GLB viewer screen for one print of an Obtania. Both objects go in as extras, which
 * onCreate forwards whole to ObtaniaGlbViewerFragment. The companion's init sets up Filament
 * before any launch or instance uses it.
 */
package com.obtania.obtania.classes.viewcontrollers.glb

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.filament.utils.Utils
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint

class ObtaniaGlbActivity : ObtaniaRootActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent ?: throw IllegalStateException("Please give me an intent")
        val extras = intent.extras ?: throw IllegalStateException("Please give me an intent")
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            R.anim.slide_out_full_to_left,
            R.anim.slide_in_full_from_left,
            android.R.anim.fade_out)
        transaction.replace(R.id.fragment_container, ObtaniaGlbViewerFragment.newInstance(extras), "ObtaniaGlbViewerFrag")
        transaction.commit()
    }

    companion object {
        /**
         * Companion init runs once, when the class is first loaded, so Filament's utilities are
         * ready before startMe or onCreate runs.
         */
        init {
            Utils.init()
        }

        fun startMe(context: Context, print: ObtaniaPrint, obtania: Obtania) {
            context.startActivity(
                Intent(context, ObtaniaGlbActivity::class.java).apply {
                    // Both objects go in whole, so their types must be Parcelable or Serializable
                    // for these putExtra calls to compile.
                    putExtra("PRINT", print)
                    putExtra("OBTANIA", obtania)
                }
            )
        }
    }
}
