package com.obtania.obtania.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.obtania.obtania.R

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
            // The variable names are swapped against what they hold: newsChannel gets the
            // maintenance channel and promotionNewsChannel gets the news channel. All seven go
            // into the list anyway.
            val newsChannel = createMaintenanceChannel(context)
            val promotionNewsChannel = createNewsChannel(context)
            val wishListChannel=   createWishlistChannel(context)
            val list = listOf(
                obdaDorChannel, promotionsChannel, messagesChannel, newReleasesChannel, newsChannel,
                promotionNewsChannel,wishListChannel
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

}
