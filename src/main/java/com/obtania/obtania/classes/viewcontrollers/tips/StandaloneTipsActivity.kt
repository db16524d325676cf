/*
 * Opens the tips screen as its own activity. StartMe builds the launch intent with getIntent and
 * passes it to ObtaniaBaseActivity.startMe, and the FragmentDrivenActivity base asks
 * getFragmentNewInstance for the TipsFragment that drives it.
 */
package com.obtania.obtania.classes.viewcontrollers.tips

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.settings.TipsFragment
import com.obtania.obtania.core.managers.resource.ResourceManager

class StandaloneTipsActivity: FragmentDrivenActivity()
{
   companion object
   {
      fun StartMe(context: Context)
      {
         // Launches through ObtaniaBaseActivity.startMe so the intent built by getIntent, with its
         // action bar colour extra, is what opens the screen.
         ObtaniaBaseActivity.startMe(context, getIntent(context))
      }

      fun getIntent(context: Context): Intent
      {
         val retval = Intent(context, StandaloneTipsActivity::class.java)
         val bundle = Bundle()
         // The bar colour is read through ResourceManager each time an intent is built and is
         // stored as an int under KEY_ACTION_BAR_COLOR.
         bundle.putInt("KEY_ACTION_BAR_COLOR", ResourceManager.getResourceColor(R.color.barColorListing))
         retval.putExtras(bundle)
         return retval
      }
   }

   override fun getFragmentNewInstance(): ObtaniaBaseFragment
   {
      // Each call returns a new TipsFragment.
      return TipsFragment.newInstance()
   }
}
