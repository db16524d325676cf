/*
 * Holds app-wide state and SDK setup shared across screens. This covers a queue of MQTT messages
 * not yet handled and the Fyber settings created by initAdmob. It also has helpers that post
 * timestamped events to the shared events view model and refresh the OneSignal identity after
 * login. initAdmob must run before updateLoginUserInfo, or the Fyber user id update is skipped.
 */
package com.obtania.obtania.app.core

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.applovin.sdk.AppLovinPrivacySettings
import com.fyber.Fyber
import com.fyber.user.User
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.onesignal.OneSignal
import com.obtania.networking.mqtt.MqttDataHolder
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.viewmodels.ObtaniaEventsViewModel
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.data.ObtaniaEvent
import com.tapjoy.Tapjoy
import org.json.JSONObject
import java.util.LinkedList

object ApplicationStateHolder {
	/**
	 * Filled by the coin-topic handler registered in AppStartupInitializer, and entries stay
	 * queued until other code removes them.
	 */
	val unhandledMqttDataHolders = LinkedList<MqttDataHolder>()
	private var fyberSettings: Fyber.Settings? = null

	@JvmStatic
	fun postEvent(topic: String, message: String) {
		// Returns without posting when the application has no events view model.
		val viewModel = ObtaniaApplication.getApplicationViewModel(ObtaniaEventsViewModel::class.java) ?: return
		viewModel.postObtaniaEvent(ObtaniaEvent(topic, message, System.currentTimeMillis()))
	}

	@JvmStatic
	fun updateLoginUserInfo() {
		val id = AppPrefs.getLocalUserId()
		// Copied to a local so the null check smart-casts the mutable property.
		val fyberSettings = fyberSettings
		if (fyberSettings != null) {
			// Only a settings object still holding "-1" as its user id is switched to the
			// logged-in id, so an id that is already set is never overwritten.
			if (TextUtils.equals(fyberSettings.userId, "-1")) {
				fyberSettings.updateUserId(id.toString())
			}
		}

		val tagMap = HashMap<String, String?>()
		// Sends the same external id, email and tag keys as AppStartupInitializer.initOneSignal,
		// but reads them from stored prefs instead of the account object.
		OneSignal.setExternalUserId(id.toLong().toString())
		OneSignal.setEmail(AppPrefs.getInstance().retrieveEmail())
		tagMap["username"] = AppPrefs.getInstance().retrieveLocalUsername()
		tagMap["loginType"] = AppPrefs.getInstance().retrieveLoginType().toString()

		OneSignal.sendTags(JSONObject(tagMap))
	}

	fun initAdmob(activity: AppCompatActivity?) {
		User.setGdprConsent(true, activity)
		val fyberAppId = ResourceManager.getResourceString(R.string.fyber_app_id)
		// activity must be non-null at this point, because the !! throws otherwise.
		this.fyberSettings = Fyber.with(fyberAppId, activity!!).withUserId(AppPrefs.getLocalUserId().toString()).withSecurityToken(
			ResourceManager.getResourceString(R.string.fyber_security_token)).start()

		MobileAds.initialize(activity)
		val testDevices = ArrayList<String>()
		testDevices.add("88A2C8973C45E92034572D6A7EBE0887")
		MobileAds.setRequestConfiguration(
			RequestConfiguration.Builder()
				.setTestDeviceIds(testDevices)
				.build()
		)

		// Consent is granted unconditionally to Tapjoy and AppLovin, matching the Fyber consent
		// given above.
		Tapjoy.setUserConsent("1")
		AppLovinPrivacySettings.setHasUserConsent(true, activity)
	}
}
