/*
 * Launches the given Intent unchanged. For code -445326 it builds a WishlistResult from the
 * WishlistResultItem and WishlistResultAction extras, each null if data or extra is absent. An
 * action extra of another type makes the cast throw. Other codes give null.
 */
package com.obtania.obtania.classes.components

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.obtania.obtania.classes.viewcontrollers.wishlist.NetworkAction
import com.obtania.obtania.models.realm.Wishlist

class WishlistContract : ActivityResultContract<Intent, WishlistResult?>() {
	companion object {}
	
	override fun createIntent(context: Context, input: Intent): Intent {
		return input
	}
	
	override fun parseResult(resultCode: Int, intent: Intent?): WishlistResult? {
		return if (resultCode == -445326) {
			val wishlist = intent?.getParcelableExtra<Wishlist>("WishlistResultItem")
			val networkAction = intent?.getSerializableExtra("WishlistResultAction") as NetworkAction?
			WishlistResult(wishlist, networkAction)
		} else null
	}
}
