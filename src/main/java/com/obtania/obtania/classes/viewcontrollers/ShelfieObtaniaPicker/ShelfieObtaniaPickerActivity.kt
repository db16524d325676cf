package com.obtania.obtania.Classes.ViewControllers.ShelfieObtaniaPicker

import android.os.Bundle

import com.obtania.obtania.Classes.ViewControllers.FragmentDrivenActivity
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager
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

	override fun getToolbarColor() = ObtaniaApplication.getResourceColor(R.color.SHELFIE)

	override fun getStartupMode(): Int = 4

	companion object {

		fun startMeForResult(parentFragment: ObtaniaBaseFragment, shelfiePosition: Int){
			// The picker's result reaches the parent fragment under request code 100, carrying
			// "SHELFIE_OBTANIA_POSITION" and "SHELFIE_OBTANIA_ID".
			ObtaniaBaseFragment.startMeForResult(parentFragment, ShelfieObtaniaPickerFragment.getBundle(shelfiePosition), ShelfieObtaniaPickerActivity::class.java, 100)
		}
	}
}
