/*
 * Hosts a single feed fragment chosen by an integer extra in the launch intent. The static
 * starters copy the caller's bundle into an intent, set FEED_TYPE_KEY and start the activity
 * through ObtaniaBaseActivity.startMe. getFragmentNewInstance reads that key back and builds the
 * matching fragment.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ChannelListingFeedFragment
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.SetListingFeedFragment

class HomeFeedActivity : FragmentDrivenActivity() {

 companion object {
  /**
   * Holds one of the three FEED_TYPE values below.
   */
  const val FEED_TYPE_KEY: String = "FEED_TYPE_KEY"
  const val FEED_TYPE_PERSONALIZED = 1
  const val FEED_TYPE_SET_LISTINGS = 2
  const val FEED_TYPE_CHANNEL_LISTINGS = 3

  private fun getIntent(context: Context, launchBundle: Bundle): Intent {
   val intent = Intent(context, HomeFeedActivity::class.java)
   // The extras are copied first, so the FEED_TYPE_KEY the starters put afterwards overrides any
   // same key in launchBundle.
   intent.putExtras(launchBundle)
   return intent
  }

  /**
   * Sets PERSONALIZED, which getFragmentNewInstance maps to the hashtag feed fragment.
   */
  fun StartHashtagFeedActivity(context: Context, launchBundle: Bundle) {
   val intent = getIntent(context, launchBundle)
   intent.putExtra(FEED_TYPE_KEY, FEED_TYPE_PERSONALIZED)
   ObtaniaBaseActivity.startMe(context, intent)
  }

  fun StartObtaniaSetListingFeedActivity(context: Context, launchBundle: Bundle) {
   val intent = getIntent(context, launchBundle)
   intent.putExtra(FEED_TYPE_KEY, FEED_TYPE_SET_LISTINGS)
   ObtaniaBaseActivity.startMe(context, intent)
  }
 }

 private fun createHashtagFeedFragment(): HashtagFeedFragment {
  return HashtagFeedFragment.newInstance()
 }

 private fun createSetListingFragment(): ObtaniaBaseFragment {
  return SetListingFeedFragment.newInstance()
 }
 private fun createChannelListingFragment(): ObtaniaBaseFragment {
  return ChannelListingFeedFragment.newInstance()
 }

 override fun getFragmentNewInstance(): ObtaniaBaseFragment {
  // A missing extra reads as PERSONALIZED.
  val fragmentType = intent.getIntExtra(FEED_TYPE_KEY, FEED_TYPE_PERSONALIZED) //default to personalized

  // Any unknown value, e.g. 7, also falls back to the hashtag feed fragment.
  return when (fragmentType) {
   FEED_TYPE_PERSONALIZED -> createHashtagFeedFragment()
   FEED_TYPE_SET_LISTINGS -> createSetListingFragment()
   FEED_TYPE_CHANNEL_LISTINGS -> createChannelListingFragment()
   else -> createHashtagFeedFragment()
  }
 }

}
