/*
 * Builds the rows that the SettingsFragment base shows: a header, one switch for both broadcast
 * topics, and a row that opens the system notification settings. The switch's starting state comes
 * from isSubscribed for each topic, which reads the subscriptions stored in AppPrefs and its
 * pending subscribe and unsubscribe queues. Flipping the switch passes each topic and the new
 * value to ObtaniaAmazonSNSManager.prepareSubscribeToTopic. Because the rows read the prefs again
 * each time they are built, the switch shows whatever has been stored or queued by then.
 */
package com.obtania.obtania.classes.viewcontrollers.settings

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.settings.items.SettingHeader
import com.obtania.obtania.classes.viewcontrollers.settings.items.SettingOption
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.notifications.ObtaniaAmazonSNSManager

/**
 * The push notification settings, opened from the Push Notifications row of the settings: one
 * switch for the app's broadcast topics (all devices and all Android devices) and a row that opens
 * the device's notification settings for the app.
 */
class NotificationsListFragment : SettingsFragment() {

    override fun getScreenTitle(): String = R.string.OptionTitle_Notifications.asString()

    override fun buildRows(): ArrayList<Any>? {
        val rows: ArrayList<Any> = ArrayList()
        // The header and the switch share the same title string.
        rows.add(SettingHeader(R.string.Push_Notifications.asString()))

        // The switch shows the choice last made: a topic counts as on once subscribed, or while its
        // subscription is still queued.
        rows.add(
            SettingOption<Any>(
                R.string.Push_Notifications.asString(),
                R.string.push_notifications_row_description.asString(),
                checkable = true,
                checked = broadcastTopics().all { isSubscribed(it) },
                touchListener = object : SettingOptionTouchListener<Any>() {
                    override fun onCheckStateChange(rowView: View, settingOption: SettingOption<Any>, isChecked: Boolean) {
                        super.onCheckStateChange(rowView, settingOption, isChecked)
                        // Keeps the option's checked value, which was fixed when the rows were
                        // built, in step with the switch the user just moved.
                        settingOption.checked = isChecked
                        // Both topics always receive the same value, so the switch moves them
                        // together. If they disagree when the rows are built, all() is false and
                        // the switch starts off; for example, alldevices subscribed but the
                        // Android topic not shows off, and switching on subscribes both.
                        broadcastTopics().forEach { topic ->
                            ObtaniaAmazonSNSManager.prepareSubscribeToTopic(topic, isChecked)
                        }
                    }
                })
        )

        rows.add(
            SettingOption<Any>(
                R.string.device_notification_settings_row_title.asString(),
                touchListener = object : SettingOptionTouchListener<Any>() {
                    override fun onClick(rowView: View, settingOption: SettingOption<Any>) {
                        super.onClick(rowView, settingOption)
                        val context = rowView.context
                        // From Android O the app has its own notification settings screen; older
                        // versions fall back to the app's details screen, addressed by a package
                        // URI.
                        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                        } else {
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(android.net.Uri.fromParts("package", context.packageName, null))
                        }
                        // Uses the fragment's startActivity, so it relies on the fragment still
                        // being attached when the row is tapped.
                        startActivity(intent)
                    }
                })
        )
        return rows
    }

    /**
     * The same two topics are used both to read the switch's state and to apply a change, so the
     * two always agree.
     */
    private fun broadcastTopics(): List<String> =
        listOf(ALL_DEVICES_TOPIC, ObtaniaAmazonSNSManager.OBTANIA_ALL_ANDROID_TOPIC)

    private fun isSubscribed(topic: String): Boolean {
        val prefs = AppPrefs.getInstance()
        // A queued unsubscribe wins over both a stored subscription and a queued subscribe. For
        // example, a topic that has a stored subscription and is also queued for unsubscribe
        // counts as off.
        if (prefs.pendingUnSubscribeNotifications.contains(topic)) {
            return false
        }
        // A non-empty stored value counts as a subscription; with no stored value, only a queued
        // subscribe makes the topic count as on.
        return prefs.getPushNotificationSubscriptionForTopic(topic).isNotEmpty() ||
            prefs.pendingSubscribeNotifications.contains(topic)
    }

    companion object {
        /** The topic every device is subscribed to by ObtaniaAmazonSNSManager.subscribeTopicsByDefault. */
        private const val ALL_DEVICES_TOPIC = "alldevices"

        fun getLaunchBundle(): Bundle {
            val bundle = Bundle()
            // The bundle holds only the back-stack id, stored as an ordinal, and it is what
            // StartMe hands to either host.
            bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.NotificationsList.ordinal)
            return bundle
        }

        fun newInstance(): NotificationsListFragment {
            return NotificationsListFragment()
        }

        /**
         * Inside HomeActivity the screen joins its fragment back stack; any other activity opens
         * the standalone activity with the same bundle.
         */
        fun StartMe(fragmentActivity: FragmentActivity, launchBundle: Bundle) {
            when (fragmentActivity) {
                is HomeActivity -> fragmentActivity.pushFragmentToFragmentBackStack(launchBundle)
                else -> StandaloneNotificationsListActivity.StartMe(fragmentActivity, launchBundle)
            }
        }
    }
}
