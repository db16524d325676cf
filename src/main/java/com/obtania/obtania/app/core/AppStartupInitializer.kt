/*
 * Runs the app's one-time startup work through androidx.startup. Once CoreStartupInitializer has
 * finished, create calls initApp, which first clears a stale image cache. It then sets up emoji
 * fonts, notification channels, Crashlytics, Branch, OneSignal, networking and analytics. It also
 * fills the app-wide number formats. For a logged-in user, it registers an MQTT receiver that
 * queues coin-topic messages in ApplicationStateHolder. Push tags and the coin receiver are set
 * only when AppPrefs already holds a local account or user.
 */
package com.obtania.obtania.app.core

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Pair
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.provider.FontRequest
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig
import androidx.startup.Initializer
import com.onesignal.OneSignal
import com.obtania.networking.analytics.AdjustAnalyticsLibrary
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.FirebaseAnalyticsLibrary
import com.obtania.networking.mqtt.MqttDataHolder
import com.obtania.networking.mqtt.Topic
import com.obtania.obtania.R
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.CoreStartupInitializer
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.managers.branch.BranchManager
import com.obtania.obtania.core.managers.network.NetworkManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.ext.getLocalUser
import com.obtania.obtania.models.ext.getLocalUserAccount
import com.obtania.obtania.network.MqttTopicBroadcastReceiver
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.notifications.LocaleChangeBroadcastReceiver
import com.obtania.obtania.notifications.ObtaniaNotificationManager
import com.obtania.obtania.notifications.ObtaniaOneSignalNotificationOpenedHandler
import com.obtania.obtania.quiddcore.sources.asynctasks.ClearImageCacheAsyncTask
import java.text.DecimalFormat
import java.text.NumberFormat
import org.json.JSONObject

class AppStartupInitializer : Initializer<Unit> {
	override fun create(context: Context) = initApp(context)

	/**
	 * androidx.startup runs the listed initializers before this one, so the core setup they
	 * perform is done before initApp starts.
	 */
	override fun dependencies(): MutableList<Class<out Initializer<*>>> {
		return mutableListOf(CoreStartupInitializer::class.java)
	}

	private fun handleImageCacheUpdate(context: Context) {
		//A stored cache version that differs from this one clears the image cache.
		val currentCacheVersion = 1
		// With currentCacheVersion 1, a stored version of 0 triggers a clear, while a stored 1
		// skips it.
		if(currentCacheVersion != AppPrefs.getInstance(context).imageCacheVersion) {
			// The stored version is updated only in the callback handed to the task, not directly
			// here.
			ClearImageCacheAsyncTask { AppPrefs.getInstance().updateImageCacheVersion() }.execute()
		}
	}

	private fun initOneSignal(context: Context) {
		OneSignal.initWithContext(context)
		OneSignal.setAppId(context.getString(R.string.one_signal_app_id))
		OneSignal.setNotificationOpenedHandler(ObtaniaOneSignalNotificationOpenedHandler())

		val appPrefs = AppPrefs.getInstance()
		// Without a stored local account, the function returns after the basic OneSignal setup, so
		// no external id, email or tags are sent.
		val localUserAccount = appPrefs.getLocalUserAccount() ?: return

		val tagMap = HashMap<String, String?>()
		OneSignal.setExternalUserId(localUserAccount.identifier.toLong().toString())
		OneSignal.setEmail(localUserAccount.email)
		tagMap["username"] = localUserAccount.user.username
		tagMap["loginType"] = AppPrefs.getInstance().retrieveLoginType().toString()
		// The map becomes one JSONObject, so username and loginType go out as tags in a single
		// call.
		OneSignal.sendTags(JSONObject(tagMap))
	}

	fun initApp(context: Context) {
		handleImageCacheUpdate(context)

		val fontRequest = FontRequest(
			"com.example.fontprovider",
			"com.example",
			"emoji compat Font Query",
			R.array.com_google_android_gms_fonts_certs
		)

		// EmojiCompat loads its emoji font through the provider described by the request built
		// above.
		EmojiCompat.init(FontRequestEmojiCompatConfig(context, fontRequest))
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
		ObtaniaNotificationManager.createNotificationChannels(context)
		// The receiver is registered at runtime on the given context, and nothing in this class
		// unregisters it.
		context.registerReceiver(LocaleChangeBroadcastReceiver(), IntentFilter(Intent.ACTION_LOCALE_CHANGED))
		ObtaniaApplication.initCrashlytics()
		BranchManager.initBranch(context)
		initOneSignal(context)
		NetworkManager.create(context)
		// Every library passed here is registered with the manager in one call.
		AnalyticsLibraryManager.registerAnalyticsLibraries(
			context,
			AdjustAnalyticsLibrary(),
			ObtaniaAnalyticsLibrary(),
			FirebaseAnalyticsLibrary()
		)

		ObtaniaApplication.integerNumberFormat = NumberFormat.getIntegerInstance()
		ObtaniaApplication.decimalNumberFormat = NumberFormat.getInstance() as DecimalFormat
		// applyPattern caps the fraction at three digits, and the minimum of 3 below pads it. For
		// example, 1234.5 formats as 1,234.500 in a locale with comma grouping and a period
		// decimal point.
		ObtaniaApplication.decimalNumberFormat.applyPattern("###,###.###")
		ObtaniaApplication.decimalNumberFormat.minimumFractionDigits = 3

		NetworkHelper.init()
		ObtaniaCoppaManager.SetRestrictionsMap()

		//Queue the local user's coin messages until they are handled.
		val appPrefs = AppPrefs.getInstance()
		val localUser = appPrefs.getLocalUser()
		// The coin receiver is set up only when a local user exists at startup, and this code does
		// not run again after a later login.
		if (localUser != null) {
			val mqttReceiver = MqttTopicBroadcastReceiver(0)
			// Each coin message is appended to ApplicationStateHolder.unhandledMqttDataHolders.
			// The !! assertions throw if the topic, payload or extras arrives null.
			mqttReceiver.addTopicHandler({topic: String?, payload: String?, extras: Bundle? ->
				ApplicationStateHolder.unhandledMqttDataHolders.add(MqttDataHolder(topic!!, payload!!, extras!!))
			}, Pair(Topic.UserCoins(localUser.identifier), Topic.UserCoins(localUser.identifier)))
			mqttReceiver.register(context)
		}

		AppPrefs.getInstance().resetTradePostTimestampsIfThisFunctionHasNeverBeenCalledBefore()
	}
}
