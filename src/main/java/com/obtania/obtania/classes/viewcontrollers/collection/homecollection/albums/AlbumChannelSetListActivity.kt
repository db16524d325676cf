/*
 * Hosts an AlbumChannelSetListFragment inside a themed activity, passing it the launching intent's
 * extras unchanged. Callers open it through startMe, which packs a channel's identifier, theme
 * colors and shiny/award flags into the intent.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.obtania.R
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.ObtaniaThemeColors

class AlbumChannelSetListActivity : ObtaniaThemeableActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Launching without extras fails immediately instead of showing an empty fragment.
        val intentExtras = intent?.extras?: throw IllegalStateException("Please give me an intent")

        val ft = supportFragmentManager.beginTransaction()
        // Order is enter, exit, pop-enter, pop-exit animations for this transaction.
        ft.setCustomAnimations(
            android.R.anim.fade_in, R.anim.slide_out_full_to_left,
            R.anim.slide_in_full_from_left, android.R.anim.fade_out
        )
        // replace swaps out whatever fragment is already in fragment_container, tagged for later
        // lookup.
        ft.replace(
            R.id.fragment_container, AlbumChannelSetListFragment.newInstance(intentExtras), "AlbumDetailsFrag")
        ft.commit()
    }


    companion object {
        /**
         * The extra keys set here must match the ones the fragment reads from the bundle it
         * receives.
         */
        fun startMe(context: Context,channel: Channel){
            with(Intent(context, AlbumChannelSetListActivity::class.java)) {
                putExtra("CHANNEL_ID", channel.identifier)
                putExtra("THEME",ObtaniaThemeColors.from(channel))
                putExtra("channel_has_shinies",channel.doesChannelHaveShinies)
                putExtra("channel_has_awards",channel.doesChannelHaveAwards)
                context.startActivity(this)
            }
        }
    }
}
