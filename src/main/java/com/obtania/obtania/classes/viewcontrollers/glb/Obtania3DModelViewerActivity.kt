/*
 * Hosts the 3D model viewer fragment on a single screen and forwards every intent extra to it
 * unchanged. The companion launcher packs the owner, purchased set, shiny flag, print identifiers
 * and optional prior count into extras. onCreate then hands that bundle straight to the fragment's
 * factory.
 */
package com.obtania.obtania.classes.viewcontrollers.glb

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity
import com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer.Obtania3DModelViewerFragment
import com.obtania.obtania.models.realm.ObtaniaPrint

class Obtania3DModelViewerActivity : ObtaniaRootActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launching without extras fails here at once, because the fragment is built entirely from
        // them.
        val intent = intent ?: throw IllegalStateException("Please give me an intent")
        val extras = intent.extras ?: throw IllegalStateException("Please give me an intent")
        val transaction = supportFragmentManager.beginTransaction()
        // Enter fades in and exit slides out to the left; the pop pair slides in from the left and
        // fades out.
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            R.anim.slide_out_full_to_left,
            R.anim.slide_in_full_from_left,
            android.R.anim.fade_out
        )
        transaction.replace(
            R.id.fragment_container,
            Obtania3DModelViewerFragment.newInstance(extras),
            "ObtaniaGlbViewerFrag"
        )
        transaction.commit()
    }

    companion object {
        fun startPurchaseBundleViewerInstance(
            context: Context,
            userOwnerId: Int,
            purchasedSetId: Int,
            obtaniaPrints: List<ObtaniaPrint>,
            countsBeforePurchase: Int? = null,
            hasShiny: Boolean
        ) {
            // An empty print list starts nothing, so the viewer never opens without models.
            if (obtaniaPrints.isEmpty()) return
            Intent(
                context,
                Obtania3DModelViewerActivity::class.java
            ).apply {
                putExtra("OBTANIA_USER_OWNER_ID", userOwnerId)
                putExtra("PURCHASED_SET_ID", purchasedSetId)
                putExtra("HAS_SHINY", hasShiny)
                // Only identifiers travel, packed as a LongArray; the print objects themselves are
                // not put in the intent.
                putExtra("PRINTS_IDS", obtaniaPrints.map { it.identifier }.toLongArray())
                countsBeforePurchase?.let { // Only passed when a count was given
                    putExtra("COUNTS_BEFORE_PURCHASE_ID", it)
                }
                context.startActivity(this)
            }
        }
    }
}
