package com.obtania.obtania.notifications

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.welcome.WelcomeScreenActivity
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.managers.network.NetworkManager
import com.obtania.obtania.core.managers.network.NetworkManagerBackOnline
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums.DeepLinkLocationType
import com.obtania.obtania.models.ext.getLocalUserAccount
import com.obtania.obtania.models.mqtt.DeepLinkMqtt
import com.obtania.obtania.models.realm.Coins
import com.obtania.obtania.network.MqttManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.ClaimCoinsCallback
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils

object ObtaniaNotificationManager {

    @JvmStatic
    var nextObdaDorTimestamp: Long = 0
        private set

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChatMessagesChannel(context: Context): NotificationChannel {
        val name = context.getString(R.string.messages_channel_name)

        // The channel id string must stay stable: the system keys the user's channel settings on
        // it, and pushes pick a channel by this value through the "oth_chnl" field.
        val channel = NotificationChannel("com.obtania.obtania.notification_channel_messages", name, NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = context.getString(R.string.messages_channel_description)

        return channel
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createObdaDorChannel(context: Context): NotificationChannel {
        val name = context.getString(R.string.coin_claim_channel_name)

        val channel = NotificationChannel("com.obtania.obtania.notification_channel_coin_claim", name, NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = context.getString(R.string.coin_claim_channel_description)

        return channel
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createMaintenanceChannel(context: Context): NotificationChannel {
        val name = context.getString(R.string.maintenance_channel_name)

        // Maintenance, news and wishlist use IMPORTANCE_HIGH (heads-up). The other channels use
        // the default importance. Importance can't be raised on an existing channel once created.
        val channel = NotificationChannel("com.obtania.obtania.notification_channel_maintenance", name, NotificationManager.IMPORTANCE_HIGH)
        channel.description = context.getString(R.string.maintenance_channel_description)

        return channel
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNewReleasesChannel(context: Context): NotificationChannel {
        val name = context.getString(R.string.new_content_channel_name)

        val channel = NotificationChannel("com.obtania.obtania.notification_channel_new_content", name, NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = context.getString(R.string.new_content_channel_description)

        return channel
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNewsChannel(context: Context): NotificationChannel {
        val name = context.getString(R.string.News)

        val channel = NotificationChannel("com.obtania.obtania.notification_channel_news", name, NotificationManager.IMPORTANCE_HIGH)
        channel.description = context.getString(R.string.news_channel_description)

        return channel
    }

    @JvmStatic
    /**
     * This creates the all the Notification Channels required for the App.
     */
    fun createNotificationChannels(context: Context) {
        // Channels exist only from API 26. On older devices this does nothing, and notifications
        // there are gated by in-app preferences instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val obdaDorChannel = createObdaDorChannel(context)
            val promotionsChannel = createPromotionsChannel(context)
            val messagesChannel = createChatMessagesChannel(context)
            val newReleasesChannel = createNewReleasesChannel(context)
            val maintenanceChannel = createMaintenanceChannel(context)
            val newsChannel = createNewsChannel(context)
            val wishListChannel=   createWishlistChannel(context)
            val list = listOf(
                obdaDorChannel, promotionsChannel, messagesChannel, newReleasesChannel, maintenanceChannel,
                newsChannel,wishListChannel
            )
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose id already exists only updates its name and description.
            // That makes this safe to call again, for example after a locale change, to refresh
            // the localized strings.
            notificationManager.createNotificationChannels(list)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createPromotionsChannel(context: Context): NotificationChannel {
        val name = context.getString(R.string.promotion_channel_name)

        val channel = NotificationChannel("com.obtania.obtania.notification_channel_promotions", name, NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = context.getString(R.string.promotion_channel_description)

        return channel
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createWishlistChannel(context: Context): NotificationChannel {
        val name = context.getString(R.string.Wishlist)

        val channel = NotificationChannel("com.obtania.obtania.notification_channel_wishlist", name, NotificationManager.IMPORTANCE_HIGH)
        channel.description = context.getString(R.string.news_channel_wishlist)

        return channel
    }


    //region Free coins claim (join of the older ClaimCoinsNotificationManager)
    private const val OBDA_DOR_CHANNEL_ID = "com.obtania.obtania.notification_channel_coin_claim"

    /**
     * Schedules the alarm that fires ClaimCoinsAlarmReceiver when the next free coins are due.
     * Elapsed time since boot is used, so wall-clock changes do not shift it; request code 1000
     * with FLAG_CANCEL_CURRENT keeps only the latest schedule.
     */
    @JvmStatic
    fun scheduleClaimCoins(context: Context, millisecondsFromNow: Long) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        nextObdaDorTimestamp = System.currentTimeMillis() + millisecondsFromNow
        val intent = Intent(context, ClaimCoinsAlarmReceiver::class.java).setAction("CLAIM_COINS_ALARM_BROADCAST")
        val pendingIntent = PendingIntent.getBroadcast(
            context, 1000, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + millisecondsFromNow, pendingIntent)
    }

    /**
     * Claims the due coins for a screen in front (the foreground receiver calls this). The coin
     * balance component picks up the claim through ClaimCoinsCallback, so the screen itself is not
     * kept.
     */
    @JvmStatic
    fun showClaimCoinsDialog(@Suppress("UNUSED_PARAMETER") obtaniaBaseActivity: ObtaniaBaseActivity) {
        showClaimCoinsPopUp()
    }

    @JvmStatic
    fun showClaimCoinsDialog(@Suppress("UNUSED_PARAMETER") obtaniaBaseFragment: ObtaniaBaseFragment) {
        showClaimCoinsPopUp()
    }

    private fun showClaimCoinsPopUp() {
        // A pending deep link takes the screen; no claim pop-up then.
        if (DeepLinker.isDeeplinkTargetSet()) {
            return
        }
        val appPrefs = AppPrefs.getInstance()
        // With no local account the alert flag is cleared, so the alert is not retried.
        if (appPrefs.getLocalUserAccount() == null) {
            appPrefs.setShouldShowClaimCoinAlert(false)
            return
        }
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isNetworkOnline()) {
            // Retried once the network returns, for whichever screen is in front then.
            networkManager.registerBackOnlineListener(object : NetworkManagerBackOnline {
                override fun onBackOnline() {
                    ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()?.let { showClaimCoinsDialog(it) }
                }
            })
            return
        }
        // The claim is only sent while a screen of the app is in front.
        ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() ?: return
        NetworkHelper.ClaimCoins(ClaimCoinsCallback())
    }

    /**
     * After a claim: the in-app message with the claimed amount, the coin sound, and a refresh of
     * a refreshable screen that shows the coin balance.
     */
    @JvmStatic
    fun onSuccessfulClaim(coins: Coins) {
        val activity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() ?: return
        val deepLinkMqtt = DeepLinkMqtt()
        deepLinkMqtt.text = getClaimMessage(activity, coins.obdaDorAmountNow)
        MqttManager.ShowMqttInAppDialog(activity.rootViewGroup, "", DeepLinkLocationType.Nowhere, null, deepLinkMqtt)
        SoundUtils.play("coin_claim.mp3")
        if (activity is ObtaniaBaseRefreshActivity && activity.findComponent(AppComponentId.CoinBalance) != null) {
            activity.onRefresh()
        }
    }

    /**
     * The "free coins are ready" notification, shown when no screen of the app took the claim
     * broadcast. A tap opens Home for a signed-in user, else Welcome.
     */
    @JvmStatic
    fun showObdaDorNotification(context: Context) {
        val appPrefs = AppPrefs.getInstance(context)
        // An empty stored username is taken as signed out.
        val isLoggedIn = appPrefs.retrieveLocalUsername().isNotEmpty()
        val appIntent = if (isLoggedIn) {
            HomeActivity.getIntent(context, null)
        } else {
            Intent(context, WelcomeScreenActivity::class.java)
        }
        val pendingIntent = PendingIntent.getActivity(
            context, 1000, appIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val amount = appPrefs.getLocalUserAccount()?.coins?.obdaDorAmountNow
        val builder = NotificationCompat.Builder(context, OBDA_DOR_CHANNEL_ID)
            .setSmallIcon(R.drawable.obtania_logo)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_round))
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(getClaimMessage(context, amount))
            .setAutoCancel(true)
            .setVibrate(longArrayOf(500, 500, 500, 500, 500))
            .setLights(0xff0000ff.toInt(), 1, 1)
            .setSound(Uri.parse("android.resource://${context.packageName}/${R.raw.succeed}"))
            .setContentIntent(pendingIntent)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A constant id of 0: a new claim notification replaces the previous one.
        notificationManager.notify(0, builder.build())
    }

    /**
     * The claimed amount in words, or the generic free-coins text when it is unknown.
     */
    private fun getClaimMessage(context: Context, amount: Int?): String {
        return if (amount == null) {
            context.getString(R.string.Free_Coins)
        } else {
            context.getString(R.string.x_coins_are_ready_for_youBang, ObtaniaApplication.integerNumberFormat.format(amount))
        }
    }
    //endregion
}
