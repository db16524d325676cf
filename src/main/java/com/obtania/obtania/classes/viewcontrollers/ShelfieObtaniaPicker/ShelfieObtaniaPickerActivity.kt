package com.obtania.obtania.Classes.ViewControllers.ShelfieObtaniaPicker

import com.obtania.obtania.core.managers.resource.ResourceManager

import android.os.Bundle

import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R

/**
 * Hosts the shelfie obtania picker with pull-to-refresh turned off and logs an analytics event each
 * time it is created.
 */
class ShelfieObtaniaPickerActivity : FragmentDrivenActivity(){

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setRefreshEnable(false)
		AnalyticsLibraryManager.trackShelfieCreatorOpened()
	}

	override fun getFragmentNewInstance(): ObtaniaBaseFragment = ShelfieObtaniaPickerFragment.newInstance(intent)

	override fun getToolbarColor() = ResourceManager.getResourceColor(R.color.SHELFIE)

	override fun getStartupMode(): Int = 4

	companion object {

		fun startMeForResult(parentFragment: ObtaniaBaseFragment, shelfiePosition: Int){
			// The picker's result reaches the parent fragment under request code 100, carrying
			// "SHELFIE_OBTANIA_POSITION" and "SHELFIE_OBTANIA_ID".
			ObtaniaBaseFragment.startMeForResult(parentFragment, ShelfieObtaniaPickerFragment.getBundle(shelfiePosition), ShelfieObtaniaPickerActivity::class.java, 100)
		}
	}
}
