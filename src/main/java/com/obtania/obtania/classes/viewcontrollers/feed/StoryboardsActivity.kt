/*
 * Hosts StoryboardsFragment. newInstance packs the feed type and starting post id into launch
 * extras, and getFragmentNewInstance reads them back to build the fragment.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import android.content.Context
import android.os.Bundle
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment

class StoryboardsActivity : FragmentDrivenActivity(){
    companion object{
        /**
         * Despite its name, this starts the activity and returns nothing.
         */
        fun newInstance(context: Context, feedType: Int, startingPostId:Int) {
            val bundle = Bundle()
            bundle.putInt("FEED_TYPE", feedType)
            bundle.putInt("POST_ID", startingPostId)
            ObtaniaBaseActivity.startMe(
                context,
                bundle,
                StoryboardsActivity::class.java,
            )
        }
    }

    override fun getFragmentNewInstance(): ObtaniaBaseFragment {
        // Missing extras read as -1. A missing FEED_TYPE makes StoryboardsFragment.newInstance
        // throw, while a missing POST_ID is passed on as -1.
        return StoryboardsFragment.newInstance(
            intent.getIntExtra("FEED_TYPE", -1), intent.getIntExtra("POST_ID", -1))
    }
}
