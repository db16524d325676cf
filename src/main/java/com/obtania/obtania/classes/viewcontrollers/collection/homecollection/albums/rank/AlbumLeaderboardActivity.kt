/*
 * Opens the album leaderboard screen. startMe packs the ids and the rank category into intent
 * extras, then onCreate hands all of those extras unchanged to AlbumLeaderboardFragment. Any id
 * the caller leaves out is sent as -1.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.rank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.RankCategory

class AlbumLeaderboardActivity : ObtaniaRootActivity() {
  companion object {
    fun startMe(context: Context,
                setId: Int = -1,
                edition: Int = -1,
                channelId: Int = -1,
                rankCategory: RankCategory) {

      val intent = Intent(context, AlbumLeaderboardActivity::class.java).apply {
        putExtra("channel_id", channelId)
        putExtra("set_id", setId)
        putExtra("edition", edition)
        // The category is stored as its ordinal. The fragment turns it back into a category by
        // indexing RankCategory.values(), so both sides depend on the enum keeping its order.
        putExtra("rank_cat", rankCategory.ordinal)
      }

      context.startActivity(intent)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Launching without any extras throws IllegalStateException. Starts made through startMe
    // always carry extras.
    val args = intent?.extras ?: error("Please give me an intent")
    supportFragmentManager.beginTransaction().apply {
      setCustomAnimations(android.R.anim.fade_in, R.anim.slide_out_full_to_left, R.anim.slide_in_full_from_left, android.R.anim.fade_out)
      replace(R.id.fragment_container, AlbumLeaderboardFragment.newInstance(args), "AlbumLeaderboard")
      commit()
    }
  }

}
