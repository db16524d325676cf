/*
 * Hosts CollectionRoadmapFragment as the screen's only content. Its startMe helper builds an
 * explicit intent and passes it to ObtaniaBaseActivity.startMe.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.roadmap

import android.content.Context
import android.content.Intent

import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment

class CollectionRoadmapActivity : FragmentDrivenActivity() {
    override fun getFragmentNewInstance(): ObtaniaBaseFragment = CollectionRoadmapFragment()

    companion object {
        // The intent carries no extras, because the fragment is created without arguments.
        private fun getIntent(context: Context) = Intent(context, CollectionRoadmapActivity::class.java)
        fun startMe(context: Context) {
            ObtaniaBaseActivity.startMe(context, getIntent(context))
        }
    }
}
