/*
 * Launches the given Intent unchanged. It returns true only when the result code is -445326 and
 * the data holds CoinToCash set to true. Any other code, or missing data or extra, gives false.
 */
package com.obtania.obtania.classes.components

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class WalletContract : ActivityResultContract<Intent, Boolean>() {
	companion object {}
	
	override fun createIntent(context: Context, input: Intent): Intent {
		return input
	}
	
	override fun parseResult(resultCode: Int, intent: Intent?): Boolean {

		val shouldOpenCoinToCashPage = resultCode == -445326 && intent?.getBooleanExtra("CoinToCash", false) == true
		return if (resultCode == -445326) {
			shouldOpenCoinToCashPage
		} else false
	}
}
