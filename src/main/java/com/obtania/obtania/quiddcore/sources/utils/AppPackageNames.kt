/*
 * Maps the Android package names of several messaging and social apps to short display names, and
 * leaves any other name as given.
 */
package com.obtania.obtania.quiddcore.sources.utils

object AppPackageNames {
    val PACKAGE_NAME_VIBER = "com.viber.voip"
    val PACKAGE_NAME_WHATS_APP = "com.whatsapp"
    private val PACKAGE_NAME_GMAIL = "com.google.android.gm"
    val PACKAGE_NAME_TWITTER = "com.twitter.android"
    private val PACKAGE_NAME_FACEBOOK = "com.facebook.katana"
    private val PACKAGE_NAME_SNAPCHAT = "com.snapchat.android"
    val PACKAGE_NAME_INSTAGRAM = "com.instagram.android"
    val PACKAGE_NAME_FACEBOOK_MESSENGER = "com.facebook.orca"
    val PACKAGE_NAME_GOOGLE_HANGOUTS = "com.google.android.talk"
    val PACKAGE_NAME_ANDROID_MESSAGES = "com.google.android.apps.messaging"

    /**
     * Matches the exact string, so "com.facebook.orca" gives "FB Messenger", while an unlisted
     * name such as "com.unknown.app", or a known one in different case, comes back unchanged. The
     * private constants serve only this lookup.
     */
    public fun getDisplayNameByPackageName(packageName: String): String =
        when (packageName) {
            PACKAGE_NAME_VIBER -> "Viber"
            PACKAGE_NAME_WHATS_APP -> "WhatsApp"
            PACKAGE_NAME_GMAIL -> "GMail"
            PACKAGE_NAME_TWITTER -> "Twitter"
            PACKAGE_NAME_FACEBOOK -> "Facebook"
            PACKAGE_NAME_SNAPCHAT -> "Snapchat"
            PACKAGE_NAME_INSTAGRAM -> "Instagram"
            PACKAGE_NAME_FACEBOOK_MESSENGER -> "FB Messenger"
            PACKAGE_NAME_GOOGLE_HANGOUTS -> "Google Hangouts"
            PACKAGE_NAME_ANDROID_MESSAGES -> "Android Messages"
            else -> packageName
        }
}
